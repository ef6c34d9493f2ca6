/*
 * Lists Dyn3012ReturnShopVo items, one text line each, in the platform's simple row layout.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnShopVo;

/** The advanced search's shop results: one row per shop, its name. */
public class DynSearch3012ShopAdapter extends ArrayAdapter<Dyn3012ReturnShopVo> {

	public DynSearch3012ShopAdapter(Context context, ArrayList<Dyn3012ReturnShopVo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class supplies a TextView filled from the item's toString, reusing convertView
		// when given; the shop name replaces that text.
		TextView view = (TextView) super.getView(position, convertView, parent);
		Dyn3012ReturnShopVo vo = getItem(position);
		view.setText(vo.getName());
		return view;
	}
}
