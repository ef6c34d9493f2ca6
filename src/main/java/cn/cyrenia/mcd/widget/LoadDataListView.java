/*
 * Stacks three children in a FrameLayout: the pull-down list, a centered spinner and a full-size
 * message text. show() keeps just one of them visible. A new view starts in the loading state.
 * Callers fill the list through getListView, then call showList or showNull with a message. Each
 * state call sets all three visibilities, so the calls may come in any order.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A result list with its states: loading (a spinner), a message in place of the list (tapping it
 * runs the reload listener), or the list itself.
 */
public class LoadDataListView extends FrameLayout {

	public interface OnClickReloadListener {
		void onReload();
	}

	private final PullDownListView listView;
	private final ProgressBar progressBar;
	private final TextView nullText;
	private OnClickReloadListener reloadListener;

	public LoadDataListView(Context context) {
		super(context);
		listView = new PullDownListView(context);
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		nullText = new TextView(context);
		nullText.setGravity(Gravity.CENTER);
		nullText.setTextColor(Color.parseColor("#999999"));
		// The handler reads reloadListener at tap time, so a listener set after construction still
		// takes effect. With none set, a tap does nothing.
		nullText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (reloadListener != null) {
					reloadListener.onReload();
				}
			}
		});
		// Added last, so it is drawn above the list and the spinner. Being MATCH_PARENT, its tap
		// area covers the whole view while it is visible.
		addView(nullText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		showLoadData();
	}

	public PullDownListView getListView() {
		return listView;
	}

	public void setOnClickReloadListener(OnClickReloadListener listener) {
		this.reloadListener = listener;
	}

	public void showLoadData() {
		show(View.GONE, View.VISIBLE, View.GONE);
	}

	/** The message in place of the list; a tap on it reloads. */
	public void showNull(String msg) {
		nullText.setText(msg);
		show(View.GONE, View.GONE, View.VISIBLE);
	}

	public void showList() {
		show(View.VISIBLE, View.GONE, View.GONE);
	}

	/**
	 * The arguments are visibility constants for the list, the spinner and the message, in that
	 * order. For example, showList passes VISIBLE, GONE, GONE.
	 */
	private void show(int list, int progress, int msg) {
		listView.setVisibility(list);
		progressBar.setVisibility(progress);
		nullText.setVisibility(msg);
	}
}
