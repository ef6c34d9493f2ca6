package cn.cyrenia.vertify.activity.buy;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.cyrenia.vertify.activity.PlainScreen;

/**
 * A shop screen in its plain form (PlainScreen): the manifest label as title and the extras it was
 * started with; subclasses add their body to the frame below.
 */
public class BuyPlainAct extends BuyBaseAct {
	protected LinearLayout bodyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses can add to bodyLayout only after super.onCreate returns; before that it is
		// null.
		bodyLayout = PlainScreen.setUp(this, getTitle(), PlainScreen.extras(this));
	}
}
