/*
 * Shows the plain screen titled "佣金明细", with an empty text and nothing added to its body.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/** 佣金明细 */
public class SpreadPointHistory extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlainScreen.setUp(this, "佣金明细", "");
	}
}
