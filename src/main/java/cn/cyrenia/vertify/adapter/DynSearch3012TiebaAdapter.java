/*
 * Lists Dyn3012ReturnTiebaVo items as one line of text each in the platform's simple row layout.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnTiebaVo;

/** The advanced search's forum results: the topic's or comment's text. */
public class DynSearch3012TiebaAdapter extends ArrayAdapter<Dyn3012ReturnTiebaVo> {

	public DynSearch3012TiebaAdapter(Context context, ArrayList<Dyn3012ReturnTiebaVo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class inflates or reuses the row and fills it from toString; the content text
		// then replaces it, with null showing an empty row.
		TextView view = (TextView) super.getView(position, convertView, parent);
		Dyn3012ReturnTiebaVo vo = getItem(position);
		view.setText(vo.getContent());
		return view;
	}
}
