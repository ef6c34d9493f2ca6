/*
 * Shows the categories as text rows built in code and keeps track of which one is selected.
 * changeSelected moves the selection and redraws the list. getView draws the selected row white
 * and bold and the others grey and normal.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayCategoryVo;

import java.util.ArrayList;

/**
 * 商品分类（左侧列表）：a category a row; the selected one is white and bold.
 */
public class LeftAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TakeawayCategoryVo> categories;
	/**
	 * Index of the selected row; 0 at start, so the first category is highlighted before any call
	 * to changeSelected.
	 */
	private int selected = 0;

	public LeftAdapter(Context context, ArrayList<TakeawayCategoryVo> categories) {
		this.context = context;
		this.categories = categories;
	}

	/** Marks the category at position as the selected one. */
	public void changeSelected(int position) {
		// Choosing the row that is already selected skips notifyDataSetChanged, so repeated taps
		// do not redraw the list.
		if (position != selected) {
			selected = position;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView = (TextView) convertView;
		if (nameView == null) {
			nameView = new TextView(context);
			nameView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(50)));
			nameView.setGravity(Gravity.CENTER);
			nameView.setTextSize(13);
			nameView.setTextColor(FunctionPublic.convertColor("333333"));
		}
		nameView.setText(categories.get(position).getName());
		boolean isSelected = position == selected;
		// Each bind sets all three styles in both directions, because a recycled view keeps the
		// look of the row it showed before.
		nameView.setSelected(isSelected);
		nameView.setBackgroundColor(FunctionPublic.convertColor(isSelected ? "FFFFFF" : "F5F5F5"));
		nameView.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
		return nameView;
	}
}
