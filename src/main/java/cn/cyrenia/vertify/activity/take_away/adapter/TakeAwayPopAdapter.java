/*
 * Lists sub-labels as text rows 44dp high, built in code, each showing its sub-label name;
 * gridMode is fixed at construction and only changes how the text is aligned.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductSubCategoryVo;

import java.util.ArrayList;

/**
 * 分类弹出框中的二级标签：one sub-label a cell, as list rows or grid cells.
 */
public class TakeAwayPopAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TakeawayProductSubCategoryVo> subLabels;
	/**
	 * True centres the text both ways, for grid cells; false centres it only vertically, for list
	 * rows.
	 */
	private boolean gridMode;

	public TakeAwayPopAdapter(Context context, ArrayList<TakeawayProductSubCategoryVo> subLabels, boolean gridMode) {
		this.context = context;
		this.subLabels = subLabels;
		this.gridMode = gridMode;
	}

	@Override
	public int getCount() {
		return subLabels == null ? 0 : subLabels.size();
	}

	@Override
	public Object getItem(int position) {
		return subLabels.get(position);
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
			nameView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(44)));
			// Alignment and padding are set only when a row is first made and a reused row keeps
			// them, which holds because one adapter's gridMode never changes.
			nameView.setGravity(gridMode ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
			nameView.setPadding(PublicUtil.dip2px(15), 0, 0, 0);
			nameView.setTextSize(13);
			nameView.setTextColor(FunctionPublic.convertColor("333333"));
		}
		nameView.setText(subLabels.get(position).getSubLabelName());
		return nameView;
	}
}
