package cn.cyrenia.mcd.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.cyrenia.mcd.vo.buy.BuyComsuptionCodeVo;
import cn.cyrenia.mcd.widget.slideGridView.ViewPagerAdapter;

/**
 * Shows consumption codes one per page: the code and whether it has been used.
 */
public class DialogWithViewPager extends Dialog {

	public DialogWithViewPager(Context context) {
		super(context);
	}

	/** Fills the pages from the codes; type tells which module the codes are of. */
	public void setViewPager(ArrayList<BuyComsuptionCodeVo> codes, String type) {
		List<View> pages = new ArrayList<View>();
		for (BuyComsuptionCodeVo code : codes) {
			TextView page = new TextView(getContext());
			page.setGravity(Gravity.CENTER);
			page.setPadding(40, 40, 40, 40);
			// Only isUse "1" shows the used label; anything else, null included, shows the unused
			// one.
			page.setText("消费码：" + code.getConsumerCode() + "\n" + ("1".equals(code.getIsUse()) ? "已使用" : "未使用"));
			pages.add(page);
		}
		ViewPager pager = new ViewPager(getContext());
		pager.setAdapter(new ViewPagerAdapter(pages));
		// The pager is 400 px high, and the page padding is 40 px, whatever the screen density.
		setContentView(pager, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 400));
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Returns an empty dialog; call setViewPager before showing it.
		 */
		public DialogWithViewPager create() {
			return new DialogWithViewPager(context);
		}
	}
}
