/*
 * Shows the plain screen layout titled 贴吧消息, with an empty string as its other text.
 */
package cn.cyrenia.vertify.activity.tieba;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/** 贴吧消息 */
public class TMsg extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlainScreen.setUp(this, "贴吧消息", "");
	}
}
