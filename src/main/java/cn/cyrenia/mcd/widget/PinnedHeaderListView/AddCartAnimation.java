package cn.cyrenia.mcd.widget.PinnedHeaderListView;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The fly-to-cart animation: a copy of the tapped image flies into the cart icon.
 */
public class AddCartAnimation {

	/**
	 * Flies count copies of start's picture, one after another, from start to the cart icon end,
	 * over layout (the view that holds the cart); each copy is removed when it lands.
	 */
	public static void AddToCart(ImageView start, ImageView end, Context context, final RelativeLayout layout, int count) {
		// With any of these null, nothing is drawn.
		if (start == null || end == null || layout == null) {
			return;
		}
		int[] layoutAt = new int[2];
		int[] startAt = new int[2];
		int[] endAt = new int[2];
		// All three are window coordinates, so the differences below are offsets between the
		// views, however their parents are scrolled.
		layout.getLocationInWindow(layoutAt);
		start.getLocationInWindow(startAt);
		end.getLocationInWindow(endAt);
		// count of 0 or less flies nothing.
		for (int i = 0; i < count; i++) {
			final ImageView flying = new ImageView(context);
			flying.setImageDrawable(start.getDrawable());
			// Falls back to 40 px when start has not been laid out yet.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(start.getWidth() > 0 ? start.getWidth() : 40,
					start.getHeight() > 0 ? start.getHeight() : 40);
			// Places the copy over start inside layout: start at (300, 500) and layout at (0, 100)
			// give margins 300 and 400.
			params.leftMargin = startAt[0] - layoutAt[0];
			params.topMargin = startAt[1] - layoutAt[1];
			layout.addView(flying, params);

			AnimationSet set = new AnimationSet(true);
			// Moves the copy by the start-to-end offset while it shrinks to 0.3 about its top-left
			// corner.
			set.addAnimation(new TranslateAnimation(0, endAt[0] - startAt[0], 0, endAt[1] - startAt[1]));
			set.addAnimation(new ScaleAnimation(1f, 0.3f, 1f, 0.3f));
			set.setDuration(500);
			// Staggers the copies by 150 ms: the third starts at 300 ms and lands at 800 ms.
			set.setStartOffset(i * 150L);
			set.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hidden at once, because an ended animation would otherwise draw the copy
					// back at its start until it is removed.
					flying.setVisibility(View.GONE);
					// Removal is posted, since onAnimationEnd runs while layout is drawing its
					// children.
					layout.post(new Runnable() {
						@Override
						public void run() {
							layout.removeView(flying);
						}
					});
				}
			});
			flying.startAnimation(set);
		}
	}
}
