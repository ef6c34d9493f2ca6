/*
 * Lists home services as single text rows, each showing the service name and then its price after
 * the money sign.
 */
package cn.cyrenia.vertify.activity.reserve.liveService.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceInfoVo;

/** Home services (随时到家): name and price. The list's flag and type are the callers' list mode. */
public class LiveServiceBaseAdapter extends ArrayAdapter<LiveServiceInfoVo> {

	public LiveServiceBaseAdapter(Context context, ArrayList<LiveServiceInfoVo> list, boolean flag, String type) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// simple_list_item_1 is a bare TextView, which is why the row from ArrayAdapter can be
		// cast and relabelled.
		TextView view = (TextView) super.getView(position, convertView, parent);
		LiveServiceInfoVo vo = getItem(position);
		// Two spaces separate the name and the price; a service priced 80 reads as its name, two
		// spaces, the money sign, then 80.
		view.setText(vo.getServiceName() + "  " + YYGYContants.moneyFlag + vo.getPrice());
		return view;
	}
}
