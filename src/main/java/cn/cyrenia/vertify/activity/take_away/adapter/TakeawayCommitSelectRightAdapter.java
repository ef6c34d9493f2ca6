/*
 * Lists the times of one day picked in TakeawayCommitSelectLeftAdapter; UpData swaps in another
 * day's times and records that day's index. The selected time is drawn orange with a check mark.
 * Taps go by position to the same listener type the day list uses. For a delivery, the first time
 * of day 0 is labelled as the soonest delivery.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayHourTimeVo;

import java.util.ArrayList;

/**
 * 选择送达时间：the times of the chosen day (right list); the first time of the first day is
 * "尽快送达" for a delivery. The selected time is orange with a check mark.
 */
public class TakeawayCommitSelectRightAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TakeawayHourTimeVo> hours;
	private boolean isDelivery;
	/**
	 * Index of the day these times belong to; with isDelivery set, only day 0 gets the 尽快送达 label.
	 */
	private int leftIndex;
	private TakeawayCommitSelectLeftAdapter.onTakeawayCommitLeftItem itemClick;

	public TakeawayCommitSelectRightAdapter(Context context, ArrayList<TakeawayHourTimeVo> hours, boolean isDelivery, int leftIndex) {
		this.context = context;
		this.hours = hours;
		this.isDelivery = isDelivery;
		this.leftIndex = leftIndex;
	}

	/** Shows the times of the day at leftIndex. */
	public void UpData(ArrayList<TakeawayHourTimeVo> hours, int leftIndex) {
		this.hours = hours;
		this.leftIndex = leftIndex;
		notifyDataSetChanged();
	}

	public void setItemClick(TakeawayCommitSelectLeftAdapter.onTakeawayCommitLeftItem itemClick) {
		this.itemClick = itemClick;
	}

	@Override
	public int getCount() {
		return hours == null ? 0 : hours.size();
	}

	@Override
	public Object getItem(int position) {
		return hours.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView timeView = (TextView) convertView;
		if (timeView == null) {
			timeView = new TextView(context);
			timeView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(50)));
			timeView.setGravity(Gravity.CENTER_VERTICAL);
			timeView.setPadding(PublicUtil.dip2px(15), 0, PublicUtil.dip2px(15), 0);
			timeView.setTextSize(14);
		}
		TakeawayHourTimeVo hour = hours.get(position);
		// Example: a delivery, day 0, row 0 with time 12:30 reads "尽快送达（12:30）"; the same row on
		// day 1, or for an order that is not a delivery, reads just "12:30".
		if (isDelivery && leftIndex == 0 && position == 0) {
			timeView.setText("尽快送达（" + hour.getDetailTime() + "）");
		} else {
			timeView.setText(hour.getDetailTime());
		}
		// Colour and drawable are set on every bind, not only when the row is made, because a
		// reused row may have been the selected one.
		timeView.setTextColor(FunctionPublic.convertColor(hour.isSelect() ? "FD8F33" : "333333"));
		timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, hour.isSelect() ? R.drawable.icon_check_orange : 0, 0);
		timeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClick != null) {
					itemClick.onItemClick(position);
				}
			}
		});
		return timeView;
	}
}
