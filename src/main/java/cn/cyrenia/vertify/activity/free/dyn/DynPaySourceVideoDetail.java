/*
 * Shows a paid video's content id on a plain screen headed 视频详情, and adds a 购买 button that opens
 * DynPaySourceOrderPay with the content id passed as "sourceId" and "type" set to "1".
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Intent;
import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/** 付费视频: a paid video ("payReadContentId"), with a button to buy it. */
public class DynPaySourceVideoDetail extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String contentId = getIntent().getStringExtra("payReadContentId");
		PlainScreen.addButton(this, PlainScreen.setUp(this, "视频详情", "payReadContentId: " + contentId), "购买",
				new Intent(this, DynPaySourceOrderPay.class).putExtra("sourceId", contentId).putExtra("type", "1"));
	}
}
