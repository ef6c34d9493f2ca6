/*
 * Lists Dyn3012ReturnNewsVo items in the platform's one-line row layout.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnNewsVo;

/** The advanced search's news results: one row per article, its title. */
public class DynSearch3012NewsAdapter extends ArrayAdapter<Dyn3012ReturnNewsVo> {

	public DynSearch3012NewsAdapter(Context context, ArrayList<Dyn3012ReturnNewsVo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView gives a TextView, reused when possible and holding the item's toString
		// text; the title overwrites it, and a null title shows as an empty row.
		TextView view = (TextView) super.getView(position, convertView, parent);
		Dyn3012ReturnNewsVo vo = getItem(position);
		view.setText(vo.getTitle());
		return view;
	}
}
