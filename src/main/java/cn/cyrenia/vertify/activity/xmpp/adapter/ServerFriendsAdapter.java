/*
 * Turns a list of XChartMsgVo into x_friend_item rows. The caller's own list is held, not a copy,
 * so rows follow whatever it holds when the ListView next asks.
 */
package cn.cyrenia.vertify.activity.xmpp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.xmpptool.XmppStringUtil;

/**
 * The conversations with merchants: head picture, name (the JID's name without one), the latest message
 * ("[图片]" for a picture) and its time.
 */
public class ServerFriendsAdapter extends BaseAdapter {

	private final Context context;
	private final List<XChartMsgVo> list;

	public ServerFriendsAdapter(Context context, List<XChartMsgVo> list) {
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
		// The id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused, else one is inflated without attaching, since the ListView
		// adds it; every field is set on each call, so no value from an earlier item stays.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.x_friend_item, parent, false);
		}
		XChartMsgVo vo = list.get(position);
		((RemoteImageView) view.findViewById(R.id.x_friend_item_iv_head)).setImageUrl(vo.getServerHeadUrl());
		// A null server name falls back to the user name taken from the server JID; an empty name
		// is kept and shows blank.
		String name = vo.getServerName();
		((TextView) view.findViewById(R.id.x_friend_item_tv_name))
				.setText(name != null ? name : XmppStringUtil.getUserNameByJid(vo.getServerJid()));
		((TextView) view.findViewById(R.id.x_friend_item_tv_msg))
				.setText(vo.getMsgContentType() == 2 ? "[图片]" : vo.getMsgContent());
		((TextView) view.findViewById(R.id.x_friend_item_tv_time)).setText(vo.getCreateTime());
		return view;
	}
}
