/*
 * Binds Baidu map search results (PoiInfo) to two-line rows, with the place name above its
 * address.
 */
package cn.cyrenia.vertify.activity.reserve.liveService.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Places near a point: the name, and the address under it.
 */
public class PoiSearchAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Held by reference, so the caller's list and this adapter see the same items.
	 */
	private final List<PoiInfo> list;

	public PoiSearchAdapter(Context context, List<PoiInfo> list) {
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
		if (convertView == null) {
			// Inflated against the parent without attaching, which lets the ListView add the row
			// itself; later calls reuse it.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(list.get(position).address);
		return convertView;
	}
}
