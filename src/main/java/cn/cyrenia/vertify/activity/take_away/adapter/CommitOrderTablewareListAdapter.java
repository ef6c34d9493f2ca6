/*
 * Lists tableware counts as text rows built in code rather than inflated. The row whose
 * TablewareVo is selected shows a check mark at its right. The caller owns the list and the
 * selection flags; after changing one item it calls UpdataItem, which redraws only that row while
 * it is on screen.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.takeaway.TablewareVo;

import java.util.ArrayList;

/**
 * 餐具份数：the counts "1份" to "10份"; the selected one has a check mark.
 */
public class CommitOrderTablewareListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TablewareVo> tablewares;

	public CommitOrderTablewareListAdapter(Context context, ArrayList<TablewareVo> tablewares) {
		this.context = context;
		this.tablewares = tablewares;
	}

	/** Rebinds the shown row of the item at index (the list's header row comes first). */
	public void UpdataItem(ArrayList<TablewareVo> tablewares, int index, ListView listView) {
		this.tablewares = tablewares;
		// Adapter index plus header count gives the list position; e.g. one header and index 2
		// give position 3, and with first visible position 1 that row is child 2.
		int row = index + listView.getHeaderViewsCount();
		int first = listView.getFirstVisiblePosition();
		View rowView = listView.getChildAt(row - first);
		// Passing the existing row as convertView rewrites it in place; a row that is off screen
		// falls back to a full refresh.
		if (rowView != null) {
			getView(index, rowView, listView);
		} else {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return tablewares == null ? 0 : tablewares.size();
	}

	@Override
	public Object getItem(int position) {
		return tablewares.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView can be cast straight to TextView because every row this adapter makes is
		// one.
		TextView numberView = (TextView) convertView;
		if (numberView == null) {
			numberView = new TextView(context);
			numberView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(50)));
			numberView.setGravity(Gravity.CENTER_VERTICAL);
			numberView.setPadding(PublicUtil.dip2px(15), 0, PublicUtil.dip2px(15), 0);
			numberView.setTextSize(14);
			numberView.setTextColor(FunctionPublic.convertColor("333333"));
		}
		numberView.setText(tablewares.get(position).getNumber());
		numberView.setCompoundDrawablesWithIntrinsicBounds(0, 0, tablewares.get(position).isSelect() ? R.drawable.icon_check_orange : 0, 0);
		return numberView;
	}
}
