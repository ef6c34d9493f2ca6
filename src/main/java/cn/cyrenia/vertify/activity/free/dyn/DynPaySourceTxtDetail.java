/*
 * Shows a paid text's id on a plain screen headed 文章详情, and adds a 购买 button that opens
 * DynPaySourceOrderPay with the same id as "sourceId" and "type" set to "2".
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Intent;
import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/** 付费文章: a paid text ("sourceId"), with a button to buy it. */
public class DynPaySourceTxtDetail extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String sourceId = getIntent().getStringExtra("sourceId");
		PlainScreen.addButton(this, PlainScreen.setUp(this, "文章详情", "sourceId: " + sourceId), "购买",
				new Intent(this, DynPaySourceOrderPay.class).putExtra("sourceId", sourceId).putExtra("type", "2"));
	}
}
