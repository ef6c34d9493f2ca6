/*
 * Shows a plain page titled 系统消息, passing an empty string where booking screens pass their intent
 * extras.
 */
package cn.cyrenia.vertify.activity.persion;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/** 系统消息 */
public class PersonLbsMsg extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlainScreen.setUp(this, "系统消息", "");
	}
}
