/*
 * Turns MsgCenterVo entries into p_msgcenter_item rows, reading the caller's list directly rather
 * than a copy.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.base.MsgCenterVo;

/**
 * 消息中心的行: icon, title and the unread count (shown only when above 0).
 */
public class PersonMsgCenterAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<MsgCenterVo> list;

	public PersonMsgCenterAdapter(Context context, ArrayList<MsgCenterVo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated only when no recycled row is given; otherwise every field below is set again
		// for the new item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.p_msgcenter_item, parent, false);
		}
		MsgCenterVo vo = list.get(position);
		((ImageView) convertView.findViewById(R.id.msgcenter_item_iv_logo)).setImageResource(vo.getLogoResource());
		((TextView) convertView.findViewById(R.id.msgcenter_item_tv_title)).setText(vo.getTitle());
		TextView count = (TextView) convertView.findViewById(R.id.msgcenter_item_tv_count);
		count.setText(String.valueOf(vo.getMsgNumber()));
		// Visibility is set both ways so a recycled row that showed a count hides it again; 3
		// shows "3", while 0 or a negative number hides the badge.
		count.setVisibility(vo.getMsgNumber() > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
