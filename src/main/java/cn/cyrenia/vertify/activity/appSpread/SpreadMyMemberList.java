/*
 * Shows the plain screen titled "我的会员", with an empty text and nothing added to its body.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/** 我的会员 */
public class SpreadMyMemberList extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlainScreen.setUp(this, "我的会员", "");
	}
}
