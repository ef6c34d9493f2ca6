/*
 * Binds release records to rows holding a remote picture and a title. The layout comes from
 * rowLayout, so a subclass such as InfoNineAdapter can swap the row design and keep this binding;
 * any such layout needs both views that getView looks up.
 */
package cn.cyrenia.vertify.activity.infoRelease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

/** The releases as list rows: picture on the left, title beside it. */
public class InfoListAdapter extends BaseAdapter {

	protected final Context context;
	protected final ArrayList<InfoListBaseVo> items;

	public InfoListAdapter(Context context, ArrayList<InfoListBaseVo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public InfoListBaseVo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The row layout, with info_list_item_iv and info_list_item_tv_title. */
	protected int rowLayout() {
		return R.layout.info_list_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is bound as is, which works while one adapter instance always returns
			// the same rowLayout.
			convertView = LayoutInflater.from(context).inflate(rowLayout(), parent, false);
		}
		InfoListBaseVo vo = getItem(position);
		((TextView) convertView.findViewById(R.id.info_list_item_tv_title)).setText(vo.getTitle());
		((RemoteImageView) convertView.findViewById(R.id.info_list_item_iv)).setImageUrl(vo.getPicUrl());
		return convertView;
	}
}
