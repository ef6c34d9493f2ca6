package cn.cyrenia.vertify.activity.reserve.liveService.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceShopInfoVo;

/** Home-service (随时到家) shops: one row per shop, its name. The list's flag and type are the callers' list mode. */
public class LiveServiceShopBaseAdapter extends ArrayAdapter<LiveServiceShopInfoVo> {

	/**
	 * flag and type are accepted for the callers' sake and not used. Each row is the shop name
	 * alone.
	 */
	public LiveServiceShopBaseAdapter(Context context, ArrayList<LiveServiceShopInfoVo> list, boolean flag, String type) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView reuses convertView and fills it with the item's toString, which the next
		// line overwrites.
		TextView view = (TextView) super.getView(position, convertView, parent);
		LiveServiceShopInfoVo vo = getItem(position);
		view.setText(vo.getShopName());
		return view;
	}
}
