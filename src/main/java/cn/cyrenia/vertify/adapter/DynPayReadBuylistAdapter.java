/*
 * Shows each SortListItemVo in the platform's one-line list layout.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.free.SortListItemVo;

/** Paid content rows (sorts and pieces): one row each, its name. */
public class DynPayReadBuylistAdapter extends ArrayAdapter<SortListItemVo> {

	public DynPayReadBuylistAdapter(Context context, ArrayList<SortListItemVo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter inflates or reuses simple_list_item_1, whose root is a TextView, and
		// fills it with toString; setting the name here replaces that text.
		TextView view = (TextView) super.getView(position, convertView, parent);
		SortListItemVo vo = getItem(position);
		view.setText(vo.getName());
		return view;
	}
}
