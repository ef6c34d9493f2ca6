/*
 * Shows the plain screen titled "提现明细", with an empty text and nothing added to its body.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/** 提现明细 */
public class SpreadWithdrawHistory extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlainScreen.setUp(this, "提现明细", "");
	}
}
