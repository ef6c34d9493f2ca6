/*
 * Shows the plain screen with the "categoryName" extra as its title and the "categoryId" extra as
 * its text.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/** 商品列表 of a category */
public class SpreadProductList extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlainScreen.setUp(this, getIntent().getStringExtra("categoryName"), getIntent().getStringExtra("categoryId"));
	}
}
