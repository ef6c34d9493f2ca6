/*
 * Binds product comments to rows of nickname, rating word, text and creation time, reusing
 * recycled rows. The list given at construction is read directly on each call.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.buy.BuyProCommentVo;

/**
 * Product comments: who, the rating (score 1 好评, 2 中评, 3 差评), the text and when.
 */
public class BuyProComment2Adapter extends BaseAdapter {
	/**
	 * Index 0 is a filler, so a score indexes its own word directly.
	 */
	private static final String[] SCORE_NAMES = {"", "好评", "中评", "差评"};

	private final Context context;
	private final ArrayList<BuyProCommentVo> comments;

	/** The flag is the callers' (always false): this list has no other mode. */
	public BuyProComment2Adapter(Context context, ArrayList<BuyProCommentVo> comments, boolean flag) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.buy_procomment_item, parent, false);
		}
		BuyProCommentVo vo = comments.get(position);
		// The score is read once here and used for both the range check and the lookup.
		int score = vo.getScore();
		((TextView) convertView.findViewById(R.id.buy_procomment_item_tv_name)).setText(vo.getNickName());
		((TextView) convertView.findViewById(R.id.buy_procomment_item_tv_score)).setText(score > 0 && score < 4 ? SCORE_NAMES[score] : "");
		((TextView) convertView.findViewById(R.id.buy_procomment_item_tv_content)).setText(vo.getContent());
		((TextView) convertView.findViewById(R.id.buy_procomment_item_tv_time)).setText(vo.getCreateTime());
		return convertView;
	}
}
