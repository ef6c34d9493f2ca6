/*
 * Lists the selectable days as rows built in code, white when the day's TakeawayDayTimeVo is
 * selected and grey otherwise. Taps are passed by position to the onTakeawayCommitLeftItem set
 * with setItemClick. The adapter itself never changes isSelect, so the listener has to update the
 * flags and refresh the list.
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
import cn.cyrenia.mcd.vo.takeaway.TakeawayDayTimeVo;

import java.util.ArrayList;

/**
 * 选择送达时间：the days (left list); the selected day is white.
 */
public class TakeawayCommitSelectLeftAdapter extends BaseAdapter {

	/** A tap on a row of the time lists. */
	public interface onTakeawayCommitLeftItem {
		void onItemClick(int positon);
	}

	private Context context;
	private ArrayList<TakeawayDayTimeVo> days;
	/**
	 * Optional; while it is null, taps do nothing.
	 */
	private onTakeawayCommitLeftItem itemClick;

	public TakeawayCommitSelectLeftAdapter(Context context, ArrayList<TakeawayDayTimeVo> days) {
		this.context = context;
		this.days = days;
	}

	public void setItemClick(onTakeawayCommitLeftItem itemClick) {
		this.itemClick = itemClick;
	}

	@Override
	public int getCount() {
		return days == null ? 0 : days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView dayView = (TextView) convertView;
		if (dayView == null) {
			dayView = new TextView(context);
			dayView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(50)));
			dayView.setGravity(Gravity.CENTER);
			dayView.setTextSize(14);
			dayView.setTextColor(FunctionPublic.convertColor("333333"));
		}
		dayView.setText(days.get(position).getDayTime());
		dayView.setBackgroundColor(FunctionPublic.convertColor(days.get(position).isSelect() ? "FFFFFF" : "F5F5F5"));
		// A new listener is set on each bind, so a recycled row reports its current position, not
		// the one it was first made for.
		dayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClick != null) {
					itemClick.onItemClick(position);
				}
			}
		});
		return dayView;
	}
}
