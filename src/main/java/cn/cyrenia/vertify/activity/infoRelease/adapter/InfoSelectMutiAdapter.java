/*
 * Builds the rows of a multiple-choice option list. Each row shows the option's content, a
 * checkbox image drawn from its selected flag, and its picture only when showPic is "1". The
 * adapter never changes the selected flag itself. A tap on the row or on the checkbox goes to the
 * registered listener with that checkbox view and the position, and the listener decides what
 * changes.
 */
package cn.cyrenia.vertify.activity.infoRelease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.inforelease.ItemOptions;
import cn.cyrenia.mcd.widget.RemoteImageView;

/**
 * The options with a checkbox each (ticked when the option is selected), and the option's picture
 * when showPic is "1". A tap on a row goes to the checkbox listener.
 */
public class InfoSelectMutiAdapter extends BaseAdapter {

	/** Told of a tap on an option's checkbox. */
	public interface InfoCheckBoxClickListenner {
		void onCheckBoxClick(ImageView cb, int position);
	}

	private final Context context;
	private final ArrayList<ItemOptions> options;
	private final String showPic;
	private InfoCheckBoxClickListenner listener;

	public InfoSelectMutiAdapter(Context context, ArrayList<ItemOptions> options, String showPic) {
		this.context = context;
		// A null list becomes an empty one, so the other methods need no null checks.
		this.options = options == null ? new ArrayList<ItemOptions>() : options;
		this.showPic = showPic;
	}

	public void setClickListenner(InfoCheckBoxClickListenner listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public ItemOptions getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.info_select_muti_item, parent, false);
		}
		ItemOptions option = options.get(position);
		RemoteImageView pic = (RemoteImageView) convertView.findViewById(R.id.info_select_muti_item_iv);
		// Any other value, null included, hides the picture. Visibility is set on every bind
		// because a recycled row may still show the previous option's picture.
		if ("1".equals(showPic)) {
			pic.setVisibility(View.VISIBLE);
			pic.setImageUrl(option.getPicUrl());
		} else {
			pic.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.info_select_muti_item_tv)).setText(option.getContent());
		final ImageView cb = (ImageView) convertView.findViewById(R.id.info_select_muti_item_cb);
		cb.setImageResource(option.isSelect() ? R.drawable.checkbox_checked : R.drawable.checkbox_bg);
		// A fresh listener is made on each bind, so a recycled row reports its current position,
		// not the one it was first built for.
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before setClickListenner is called, taps do nothing.
				if (listener != null) {
					listener.onCheckBoxClick(cb, position);
				}
			}
		};
		cb.setOnClickListener(click);
		convertView.setOnClickListener(click);
		return convertView;
	}
}
