/*
 * Lists Dyn3012ReturnProductVo items as one line of text each, in the platform's simple row
 * layout.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnProductVo;

/** The advanced search's product results: name and price. */
public class DynSearch3012ProductAdapter extends ArrayAdapter<Dyn3012ReturnProductVo> {

	public DynSearch3012ProductAdapter(Context context, ArrayList<Dyn3012ReturnProductVo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		Dyn3012ReturnProductVo vo = getItem(position);
		// Concatenation gives name, two spaces, the YYGYContants.moneyFlag sign and the price:
		// name "Tea", sign "¥" and price 12 give "Tea  ¥12"; a null name prints as "null".
		view.setText(vo.getName() + "  " + YYGYContants.moneyFlag + vo.getPrice());
		return view;
	}
}
