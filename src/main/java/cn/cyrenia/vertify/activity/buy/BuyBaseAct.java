package cn.cyrenia.vertify.activity.buy;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.cyrenia.vertify.activity.BaseAct;

/**
 * Base of the shop screens.
 */
public class BuyBaseAct extends BaseAct {

	/** A message with OK, which runs onOk, and cancel. */
	public void createMsgDialog(String title, String msg, DialogInterface.OnClickListener onOk) {
		// Cancel has no listener and only closes the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton("确定", onOk)
				.setNegativeButton("取消", null).create().show();
	}
}
