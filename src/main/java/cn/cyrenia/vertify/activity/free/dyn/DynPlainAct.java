package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/**
 * A screen that the page elements only start, in its plain form (PlainScreen): its label as the
 * title, and the extras it was opened with.
 */
public class DynPlainAct extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is the activity's label, and the body lists the extras it was opened with.
		PlainScreen.setUp(this, getTitle(), PlainScreen.extras(this));
	}
}
