package cn.cyrenia.vertify.activity.reserve;

import android.widget.LinearLayout;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/**
 * The booking screens that the booking pages only open, in their plain form (PlainScreen).
 */
public class ReservePlainAct extends BaseAct {

	/** Shows the plain page with the title and the extras it was opened with; returns its body frame. */
	protected LinearLayout showPlain(String title) {
		return PlainScreen.setUp(this, title, PlainScreen.extras(this));
	}
}
