/*
 * Shows one takeaway shop's menu and keeps its cart count in step with the server. onCreate binds
 * the views and calls requestDetail, which posts appId, memberId and shopId as JSON. The reply
 * comes back to DetailHandler as message detailCode. showDetail then fills the name, notice and
 * cart count, and on the first success it also adds the product fragment. The fragment's
 * add-to-cart callback and the return from the order screen both call requestDetail again, so the
 * count shown is always the one re-read from the server, never one counted here.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopDetailVo;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.ScrollableLayout;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

/**
 * 外卖商家详情：the shop's name and notice, its menu (TakeawayProductFragment) and the cart bar,
 * whose "去结算" submits the shop's cart (TakeAwayCommitOrder).
 */
public class TakeawayShopDetail extends FragmentActivity implements View.OnClickListener {

	/**
	 * Request code handed to WebServicePool; DetailHandler acts only on messages whose what equals
	 * it.
	 */
	private static final int detailCode = 1;
	private final String detailMethod = "getTakeawayShopDetail";

	private String shopId;
	private TakeawayShopDetailVo shopVo;
	private TextView nameText;
	private TextView noticeText;
	private TextView cartCountText;
	private ImageView cartIcon;
	private RelativeLayout cartLayout;
	private ScrollableLayout scrollableLayout;
	/**
	 * Null until the first successful showDetail creates it; it is never replaced after that.
	 */
	private TakeawayProductFragment productFragment;
	private ClientPersionInfo personInfo;
	/**
	 * Created with the activity on the main thread, so requestDetail's replies are handled there
	 * and can touch the views.
	 */
	private DetailHandler handler = new DetailHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_shopdetail_layout);
		shopId = getIntent().getStringExtra("shopId");
		personInfo = new ClientPersionInfo(this);
		scrollableLayout = (ScrollableLayout) findViewById(R.id.takeaway_shopdetail_scrollable);
		nameText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_name);
		noticeText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_notice);
		cartCountText = (TextView) findViewById(R.id.takeaway_shopdetail_tv_count);
		cartIcon = (ImageView) findViewById(R.id.takeaway_shopdetail_iv_cart);
		cartLayout = (RelativeLayout) findViewById(R.id.takeaway_shopdetail_rl_cart);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, findViewById(R.id.takeaway_shopdetail_topmenubg));
		((Button) findViewById(R.id.takeaway_shopdetail_btn_back)).setOnClickListener(this);
		findViewById(R.id.takeaway_shopdetail_tv_commit).setOnClickListener(this);
		// The views must be found before this call, since the reply handled in showDetail writes
		// into them.
		requestDetail();
	}

	/** 商家信息，also the number of products in this shop's cart. */
	private void requestDetail() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", personInfo.getUserId());
		map.put("shopId", shopId);
		WebServicePool pool = new WebServicePool(detailCode, handler, "json", PublicUtil.map2Json(map), "http://ws.shop.example",
				YYGYContants.TAKEAWAY_BASE, detailMethod);
		pool.doRequest(pool);
	}

	private void showDetail(String result) {
		shopVo = JsonParserUtil.parseJson2Vo(result, TakeawayShopDetailVo.class);
		nameText.setText(shopVo.getShopName());
		noticeText.setText(shopVo.getNotice());
		// The cart count is read as its own node of the reply, not from the parsed
		// TakeawayShopDetailVo.
		String count = JsonParserBuy.parseNodeResult(result, "shopCartCount");
		cartCountText.setText(count);
		// Example: a count of "3" shows the badge and "0" hides it; onClick later checks this same
		// text before ordering.
		cartCountText.setVisibility(FunctionPublic.str2int(count) > 0 ? View.VISIBLE : View.GONE);
		// Later refreshes only update the texts above; the fragment is added once, so the menu is
		// not stacked again on each cart change.
		if (productFragment == null) {
			// A missing layout style falls back to "1".
			productFragment = TakeawayProductFragment.newInstance(scrollableLayout, this,
					StringUtil.isNull(shopVo.getLayoutStyle()) ? "1" : shopVo.getLayoutStyle(), "1", shopVo.getOrderMode(), cartLayout,
					cartIcon, shopId);
			productFragment.setAddCartSuccessListener(new TakeawayProductFragment.onAddCartSuccessListener() {
				@Override
				public void addCartSuccess() {
					// Re-requests the whole detail so the badge shows the server's new cart count.
					requestDetail();
				}
			});
			getSupportFragmentManager().beginTransaction().add(R.id.takeaway_shopdetail_fl_products, productFragment).commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.takeaway_shopdetail_btn_back) {
			finish();
		} else if (v.getId() == R.id.takeaway_shopdetail_tv_commit) {
			// The badge text holds the cart count, so a count of 0 stops here with a toast instead
			// of opening an empty order.
			if (FunctionPublic.str2int(cartCountText.getText().toString()) <= 0) {
				Toast.makeText(this, "购物车是空的", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(this, TakeAwayCommitOrder.class);
			intent.putExtra("shopId", shopId);
			intent.putExtra("productIds", "");
			intent.putExtra("shopCartId", "");
			// Request code 1; onActivityResult does not check it.
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes for any request code and any result, cancel included, so the badge is re-read
		// whenever the order screen closes.
		requestDetail();
	}

	class DetailHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("soresult");
			// Messages with other codes are ignored; a failed check only shows loadfail and leaves
			// the earlier texts as they were.
			if (msg.what == detailCode) {
				if (YYGYContants.checkResult(result)) {
					showDetail(result);
				} else {
					Toast.makeText(TakeawayShopDetail.this, getString(R.string.loadfail), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
