/*
 * Lists the coupons the member can use for one purchase and returns the chosen one to the caller.
 * onCreate reads the platform-activity flag, activity id, price and the caller's group and child
 * positions from the intent. initViews wires the views, issues the first request and sets a
 * pull-to-refresh that repeats it. CouponHandler either shows an error with a retry or parses the
 * reply's couponItem node and passes it to showCoupons, which refills the adapter. Tapping a
 * coupon sets result code 1 with the coupon id, its title and the echoed positions, then finishes.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.buy.BuyCouponListVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.buy.adapter.BuyCouponListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 可用优惠卷列表
 */
public class BuyUsefulCoupon extends BuyBaseAct implements View.OnClickListener {
	private RelativeLayout rootLayout;
	private CouponHandler handler;
	private LoadDataProgress loadProgress;
	private Button backButton;
	private PullDownListView listView;

	/**
	 * Row positions passed in by the caller (default -1). They are returned unchanged so the
	 * caller knows which row the chosen coupon belongs to.
	 */
	private int childPosition,groupPosition;
	/**
	 * Incremented after each non-empty reply. The request itself does not send it.
	 */
	private int pageIndex = 1;

	private ArrayList<BuyCouponListVo> couponList = new ArrayList<BuyCouponListVo>();
	private BuyCouponListAdapter adapter;
	private String plantActive,activeId,price;//是否平台活动、活动ID、价格
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.buy_couponcard);
		
		plantActive = this.getIntent().getStringExtra("isPlantActive");
		activeId = this.getIntent().getStringExtra("activeId");
		price = this.getIntent().getStringExtra("price");
		
		childPosition = this.getIntent().getIntExtra("childPosition", -1);
		groupPosition = this.getIntent().getIntExtra("groupPosition", -1);
		
		initViews();
	}

	private void initViews() {
		listView = (PullDownListView) findViewById(R.id.activity_coupon_lv);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		handler = new CouponHandler();

		backButton = (Button) findViewById(R.id.activity_coupon_back);
		rootLayout = (RelativeLayout) findViewById(R.id.activity_coupon_rl_root);
		// 动态设置颜色
		rootLayout.setBackgroundColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));// 设置topbar颜色
		backButton.setOnClickListener(this);
		// The first load starts before the refresh listener is attached. Both use what 1, so their
		// replies land in case 1.
		loadCoupons(plantActive,1,activeId, price);
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadCoupons(plantActive,1,activeId, price);
			}
		}, true);

	}

	/**
	 * Sends memberId, appId and the three intent values as JSON to getUseActiveCoupon. Any of the
	 * intent values is null if its extra was missing.
	 */
	private void loadCoupons(String plantActive,int what,String activeId, String price) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memberId", this.getInfo().getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("isPlantActive", plantActive);//判断是否平台活动
		map.put("price", price);//价格
		map.put("activeId", activeId);//活动ID
		WebServicePool webServicePool = new WebServicePool(what, handler, "json", map2Json(map), "http://ws.ckj.hqch.com", YYGYContants.BUY_SUBURL_PRODUCT, "getUseActiveCoupon");
		webServicePool.doRequest(webServicePool);
	}

	class CouponHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String result = data.getString("soresult");
			switch (msg.what) {
				case 1:
					// Ends the pull-to-refresh header on every reply, whether it came from the
					// first load or a refresh.
					listView.onHeadRefreshComplete();
					if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress() {
							@Override
							public void reloadData() {
								loadCoupons(plantActive,1,activeId, price);
							}
						});
					} else {
						loadProgress.hidden();
						// Only the couponItem node of the reply is parsed into the list.
						ArrayList<BuyCouponListVo> tempList = JsonParserBuy.parseToListByNode(result, new TypeToken<ArrayList<BuyCouponListVo>>()
						{
						}.getType(), "couponItem");
						showCoupons(tempList);
					}
					break;
			}
		}
	}

	private void showCoupons(ArrayList<BuyCouponListVo> tempList) {
		if (pageIndex == 1) {// 刷新
			couponList.clear();
		}
		// The list is emptied on every reply, so each response replaces the shown coupons instead
		// of appending to them. An empty reply leaves an empty list.
		couponList.clear();// 先清再添
		if (tempList != null && tempList.size() > 0) {
			couponList.addAll(tempList);
			pageIndex++;
		}
		// The adapter is built once over couponList and then refreshed in place, so couponList has
		// to be mutated rather than replaced.
		if (adapter == null) {
			adapter = new BuyCouponListAdapter(couponList, this, null);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		listView.onFootNodata(0, 0);
		// The click listener is set again on each reply. It reads couponList at tap time, so
		// positions match the list currently shown.
		adapter.setOnGetCouponListener(new BuyCouponListAdapter.onClickGetCoupon()
		{
			@Override
			public void onclickGetCoupon(int position, String shopLogo) {

				//返回所选优惠券
				Intent it = new Intent();
				it.putExtra("couponId", couponList.get(position).getCouponId());
				it.putExtra("groupPosition", groupPosition);
				it.putExtra("childPosition", childPosition);
				it.putExtra("couponTitle", couponList.get(position).getCouponTitle());
				// Uses result code 1 rather than RESULT_OK (-1), so the caller has to match on 1.
				setResult(1, it);
				
				finish();
				
			}

			@Override
			public void getCouponDetailProduct(int position) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_coupon_back:// 点击事件返回
				BuyUsefulCoupon.this.finish();
				break;
		}
	}
}
