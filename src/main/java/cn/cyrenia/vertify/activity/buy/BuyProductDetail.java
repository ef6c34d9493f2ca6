/*
 * Adds two buttons to the product screen: one starts the order confirmation for this product
 * alone, and the other opens its comments.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.buy.ShopCarRequestVo;
import cn.cyrenia.vertify.activity.PlainScreen;

/**
 * 商品详情 (plain form): buttons to buy the product ("id") at once and to read its comments.
 */
public class BuyProductDetail extends BuyPlainAct {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = getIntent().getStringExtra("id");
		// Immediate buy carries a one-element list whose only set field is the product id, flagged
		// by isImmediatelyBuy "1".
		ArrayList<ShopCarRequestVo> vos = new ArrayList<ShopCarRequestVo>();
		vos.add(new ShopCarRequestVo());
		vos.get(0).setIds(id);
		PlainScreen.addButton(this, bodyLayout, "立即购买",
				new Intent(this, BuyOrderTempNew.class).putExtra("isImmediatelyBuy", "1").putExtra("vos", vos));
		PlainScreen.addButton(this, bodyLayout, "评价", new Intent(this, BuyProCommentList2.class).putExtra("id", id));
	}
}
