package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.cyrenia.ckj10888946.R;

/**
 * A ListView with pull-to-refresh and load-more. It holds one header row (so the adapter's rows
 * start at position 1): dragging the list down from its top opens it, and letting go once it is
 * open far enough calls OnRefreshListener.onRefresh() until onHeadRefreshComplete(). Its own
 * footer row shows "load more" while onFootNodata says rows are left; reaching it (scrolling to
 * the end) or tapping it calls OnFootRefreshListener.onFootRefresh() until onFootRefreshComplete().
 */
public class PullDownListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnFootRefreshListener {
		void onFootRefresh();
	}

	/**
	 * The header's states: closed, pulled short of refreshHeight, pulled far enough to refresh,
	 * and refreshing.
	 */
	private static final int HEAD_IDLE = 0;
	private static final int HEAD_PULL = 1;
	private static final int HEAD_RELEASE = 2;
	private static final int HEAD_REFRESHING = 3;

	private TextView headView;
	private LinearLayout footLayout;
	private TextView footText;
	private int headState = HEAD_IDLE;
	private int refreshHeight;
	/**
	 * -1 means no drag has started with the first row showing.
	 */
	private float downY = -1;

	private OnRefreshListener refreshListener;
	private boolean showTime;
	private String lastRefreshTime;

	private OnFootRefreshListener footRefreshListener;
	private boolean hasMore;
	private boolean footLoading;

	public PullDownListView(Context context) {
		this(context, null);
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 60 dp, the pull needed to refresh; for example, 120 px at density 2. The footer
		// row is three quarters of it (90 px).
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

		headView = new TextView(context);
		headView.setGravity(Gravity.CENTER);
		headView.setTextColor(Color.parseColor("#999999"));
		// The header row has height 0, so it stays hidden until pulled.
		headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// The header row is not selectable. It is list position 0, so the adapter's rows start at
		// 1.
		addHeaderView(headView, null, false);

		footLayout = new LinearLayout(context);
		footText = new TextView(context);
		footText.setGravity(Gravity.CENTER);
		footText.setTextColor(Color.parseColor("#999999"));
		footText.setVisibility(View.GONE);
		footText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startFootRefresh();
			}
		});
		footLayout.addView(footText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight * 3 / 4));
		addFooterView(footLayout, null, false);

		// The list listens to its own scrolling. Another setOnScrollListener call would replace
		// this listener and stop load-more on scroll.
		super.setOnScrollListener(this);
	}

	/** @param showTime whether the open header also tells when the list was last refreshed */
	public void setonRefreshListener(OnRefreshListener listener, boolean showTime) {
		this.refreshListener = listener;
		this.showTime = showTime;
	}

	public void setonFootRefreshListener(OnFootRefreshListener listener) {
		this.footRefreshListener = listener;
	}

	/** Shows the header as refreshing (the caller starts the refresh itself). */
	public void autoHeadRefresh() {
		setHeadState(HEAD_REFRESHING, refreshHeight);
		setSelection(0);
	}

	public void onHeadRefreshComplete() {
		// The time is recorded on completion and shown on the next pull when showTime is set.
		lastRefreshTime = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
		setHeadState(HEAD_IDLE, 0);
	}

	public void onFootRefreshComplete() {
		footLoading = false;
		updateFoot();
	}

	/** Shows "load more" while fewer than total rows (or pages) are loaded, else hides the footer. */
	public void onFootNodata(int total, int loaded) {
		// For example, total 45 with 20 loaded keeps the footer; 45 loaded hides it.
		hasMore = loaded < total;
		footLoading = false;
		updateFoot();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no listener, or while refreshing, the list behaves as a plain list.
		if (refreshListener == null || headState == HEAD_REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A drag counts only if it starts while the first row is showing; otherwise it can
			// begin later in the move, once the list reaches its top.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0 && getFirstVisiblePosition() == 0) {
				downY = ev.getY();
			}
			// The header opens by half the finger's travel; a 150 px drag gives 75 px.
			int height = downY < 0 ? 0 : (int) ((ev.getY() - downY) / 2);
			if (height > 0 && getFirstVisiblePosition() == 0) {
				// The event is consumed so the list does not scroll while the header opens.
				setHeadState(height >= refreshHeight ? HEAD_RELEASE : HEAD_PULL, height);
				return true;
			} else if (headState != HEAD_IDLE) {
				setHeadState(HEAD_IDLE, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (headState == HEAD_RELEASE || headState == HEAD_PULL) {
				// A cancel never refreshes, and neither does a release short of refreshHeight.
				boolean refresh = headState == HEAD_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP;
				setHeadState(refresh ? HEAD_REFRESHING : HEAD_IDLE, refresh ? refreshHeight : 0);
				// The list is handed a cancel rather than the up, so it does not treat the release
				// as a tap or a fling.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(ev);
				if (refresh) {
					refreshListener.onRefresh();
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// the footer row has a parent only while it is on screen
		if (scrollState == SCROLL_STATE_IDLE && footLayout.getParent() != null) {
			// This also runs when no rows are left; startFootRefresh checks for that itself.
			startFootRefresh();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void startFootRefresh() {
		// Only one load runs at a time, and only while rows are left.
		if (hasMore && !footLoading && footRefreshListener != null) {
			footLoading = true;
			updateFoot();
			footRefreshListener.onFootRefresh();
		}
	}

	private void updateFoot() {
		footText.setVisibility(hasMore ? View.VISIBLE : View.GONE);
		footText.setText(footLoading ? R.string.loaddata : R.string.widget_pulldown_more);
	}

	private void setHeadState(int state, int height) {
		headState = state;
		if (state == HEAD_PULL) {
			headView.setText(R.string.widget_pulldown_pull);
		} else if (state == HEAD_RELEASE) {
			headView.setText(R.string.widget_pulldown_release);
		} else if (state == HEAD_REFRESHING) {
			headView.setText(R.string.widget_pulldown_refreshing);
		}
		// The time line is added under the state text; an idle header is closed at height 0
		// anyway.
		if (showTime && lastRefreshTime != null && state != HEAD_IDLE) {
			headView.append("\n" + getResources().getString(R.string.widget_pulldown_updated, lastRefreshTime));
		}
		ViewGroup.LayoutParams params = headView.getLayoutParams();
		params.height = height;
		headView.setLayoutParams(params);
	}
}
