/*
 * Shows pages in a ViewPager with a row of dots along the bottom, and can advance them on a timer.
 * setPages builds every page view up front from the items through new holders, sets an adapter
 * over that list and redraws the dots. The page-change listener keeps the selected dot in step and
 * forwards each selection to listeners added with addPageChangeLisnter. start posts the advance
 * runnable on the main looper and pause removes it. The running flag keeps start from posting a
 * second chain.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.widget.mzbanner.MZHolderCreator;
import cn.cyrenia.mcd.widget.mzbanner.MZViewHolder;

/**
 * A banner: a ViewPager showing one page per item, made by the holders of a holder creator, with
 * dot indicators; once started it moves to the next page every few seconds, looping.
 */
public class MZBannerView extends FrameLayout {

	/** Told of a tap on a page. */
	public interface BannerPageClickListener {
		void onPageClick(View view, int position);
	}

	/**
	 * Milliseconds between automatic page moves, and also the wait before the first move after
	 * start.
	 */
	private static final long DELAY = 3000;

	private final ViewPager pager;
	private final LinearLayout indicator;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<View> pageViews = new ArrayList<View>();
	private BannerPageClickListener clickListener;
	private boolean running;

	/**
	 * Reposts itself on every run, so one start gives an endless chain until pause removes it.
	 * With three pages the current item goes 0, 1, 2, then (2+1)%3 wraps back to 0. With zero or
	 * one page it does not move but still reschedules.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (pageViews.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % pageViews.size());
			}
			handler.postDelayed(this, DELAY);
		}
	};

	public MZBannerView(Context context) {
		this(context, null);
	}

	public MZBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		// Gives the pager an id, which the platform needs to save and restore a view's state with
		// the hierarchy.
		pager.setId(View.generateViewId());
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		addView(indicator, lp);
		// setOnPageChangeListener holds a single listener, so further listeners are kept in
		// pageListeners and called from here.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
				for (ViewPager.OnPageChangeListener l : pageListeners) {
					l.onPageSelected(position);
				}
			}
		});
	}

	/**
	 * Java runs field initializers before the constructor body wherever they appear, so this list
	 * exists before the listener above can use it.
	 */
	private final List<ViewPager.OnPageChangeListener> pageListeners = new ArrayList<ViewPager.OnPageChangeListener>();

	/** Makes one page per item with the creator's holders and shows the first. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setPages(List<?> items, MZHolderCreator creator) {
		pageViews.clear();
		for (int i = 0; i < items.size(); i++) {
			// Each item gets a new holder, so no holder is shared between pages.
			MZViewHolder holder = creator.createViewHolder();
			View view = holder.createView(getContext());
			holder.onBind(getContext(), i, items.get(i));
			// Copied into a final local so each click handler reports its own index, which is the
			// item's index in items.
			final int position = i;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onPageClick(v, position);
					}
				}
			});
			pageViews.add(view);
		}
		// A new adapter is installed on every call, so the pager drops the pages of the previous
		// list.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Returns the stored view itself as the page's key object, which isViewFromObject
				// matches by identity.
				View v = pageViews.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		indicator.removeAllViews();
		// The dot size is 6dp turned into pixels. At density 3.0 it is 18px, with 9px margins at
		// the sides and 18px above and below.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pageViews.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			indicator.addView(dot, lp);
		}
		// Marks the first dot as selected right after the dots are rebuilt, before any page change
		// is reported.
		showDot(0);
	}

	private void showDot(int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			// Every dot's background is reset, so one dot shows as selected when position is in
			// range, and none when it is not.
			indicator.getChildAt(i).setBackgroundResource(i == position ? R.drawable.dot_selected : R.drawable.dot_normal);
		}
	}

	/** The pager that shows the pages. */
	public ViewPager getViewPager() {
		return pager;
	}

	public void start() {
		// Without the flag, a second start would post a second chain and pages would move twice as
		// often.
		if (!running) {
			running = true;
			handler.postDelayed(next, DELAY);
		}
	}

	public void pause() {
		// Clearing the flag lets a later start post the chain again.
		running = false;
		handler.removeCallbacks(next);
	}

	public void setIndicatorVisible(boolean visible) {
		indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setBannerPageClickListener(BannerPageClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Listeners are only ever added, and are called in the order added, for page selections only.
	 */
	public void addPageChangeLisnter(ViewPager.OnPageChangeListener listener) {
		pageListeners.add(listener);
	}
}
