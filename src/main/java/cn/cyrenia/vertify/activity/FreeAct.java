package cn.cyrenia.vertify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.base.FreePageItemVo;
import cn.cyrenia.mcd.vo.base.FreePageVo;

/**
 * 自定义页面: shows a page of the opened app, one view per element built by FreeViewFactory, in
 * its scroll view, and hands its lifecycle on to the elements with dynamic content. Pulling the
 * page down refreshes those elements; the indicator stops once each has reported its load's end.
 */
public class FreeAct extends BaseAct {

	/** The page's scroll view, which the elements receive. */
	public ScrollView scroll;
	/** The height of the title bar above the scroll view, in pixels. */
	public int topHeight;
	protected LinearLayout contentLayout;
	protected TextView titleText;
	protected FreePageVo pageVo;
	/**
	 * The views added by showPage, in page order; lifecycle calls go only to the ISelfViewDyn
	 * ones.
	 */
	protected ArrayList<ISelfView> selfViews = new ArrayList<ISelfView>();
	protected SwipeRefreshLayout refreshLayout;
	/** The refreshed elements that have not yet reported the end of their load. */
	private int refreshing;
	/**
	 * Success and failure both count as the end of a load, and requestCode is not used.
	 */
	private final ILoadDataEndListener loadEndListener = new ILoadDataEndListener() {
		@Override
		public void onLoadSuccess(int requestCode) {
			loadEnd();
		}

		@Override
		public void onLoadFail(int requestCode) {
			loadEnd();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_act);
		scroll = (ScrollView) findViewById(R.id.free_act_sv);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.free_act_srl);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		contentLayout = (LinearLayout) findViewById(R.id.free_act_ll_content);
		titleText = (TextView) findViewById(R.id.tv_title);
		// 48dp is the title bar's height, which elements receive through topHeight.
		topHeight = PublicUtil.dip2px(48);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Shows the page: its title and colours, and a view for each element; an element of an unknown type is skipped. */
	public void showPage(FreePageVo page) {
		pageVo = page;
		// Cleared before the null check, so a null page leaves an empty page with no elements.
		contentLayout.removeAllViews();
		selfViews.clear();
		if (page == null) {
			return;
		}
		titleText.setText(page.getTitle() == null ? "" : page.getTitle());
		if (page.getTopColor() != null) {
			FunctionPublic.setBackgroundColor(page.getTopColor(), findViewById(R.id.free_act_rel_top));
		}
		if (page.getBgColor() != null) {
			FunctionPublic.setBackgroundColor(page.getBgColor(), contentLayout);
		}
		// page.getItem() must not be null when page is not.
		for (FreePageItemVo item : page.getItem()) {
			ISelfView view = FreeViewFactory.getInstance(item.getViewType(), this, this, scroll,
					item.getCustomizedArgs(), page, item.getS());
			if (view == null) {
				continue;
			}
			// The cast relies on every element from the factory being a View.
			contentLayout.addView((View) view);
			selfViews.add(view);
			if (view instanceof ISelfViewDyn) {
				((ISelfViewDyn) view).setLoadendListener(loadEndListener);
			}
			view.initData();
		}
	}

	/** Reloads the elements with dynamic content. */
	public void refresh() {
		// Counting before any onRefresh stops an element that reports at once from ending the
		// indicator early. With no dynamic elements it is turned off right away.
		refreshing = 0;
		for (ISelfView view : selfViews) {
			if (view instanceof ISelfViewDyn) {
				refreshing++;
			}
		}
		refreshLayout.setRefreshing(refreshing > 0);
		for (ISelfView view : selfViews) {
			if (view instanceof ISelfViewDyn) {
				((ISelfViewDyn) view).onRefresh();
			}
		}
	}

	private void loadEnd() {
		// Reports beyond the count, or outside a refresh, leave it at 0 and are ignored.
		if (refreshing > 0 && --refreshing == 0) {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (ISelfView view : selfViews) {
			if (view instanceof ISelfViewDyn) {
				((ISelfViewDyn) view).onResume();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (ISelfView view : selfViews) {
			if (view instanceof ISelfViewDyn) {
				((ISelfViewDyn) view).onPause();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (ISelfView view : selfViews) {
			if (view instanceof ISelfViewDyn) {
				((ISelfViewDyn) view).onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Elements are told before the activity's own destroy.
		for (ISelfView view : selfViews) {
			if (view instanceof ISelfViewDyn) {
				((ISelfViewDyn) view).onDestroy();
			}
		}
		super.onDestroy();
	}
}
