/*
 * Shows the orders just submitted and lets the user pay each one online by Alipay or WeChat.
 * onCreate registers a receiver for WeChat pay results and requests the order list. Each network
 * reply and background pay result comes back to ResultHandler keyed by msg.what: 1 for the list, 8
 * for the account check, 5 for the Alipay sign, 7 for the Alipay result and 9 for the WeChat sign.
 * payOnline stores selectedOrder, and the handler cases chain later requests through that shared
 * field. A successful payment on either path ends in openResultPage, which relies on orderList and
 * isGroup having been set by the list reply.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.buy.BuyOrderVo;
import cn.cyrenia.mcd.vo.buy.BuySignVo;
import cn.cyrenia.mcd.vo.buy.BuyWeiXinSignVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.buy.PayResult;
import cn.cyrenia.mcd.weibo.WeiXinShareUtil;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.buy.adapter.BuySubOrderResultAdapter;
import cn.cyrenia.vertify.network.request.HttpPostRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BuySubOrderResult extends BuyBaseAct implements View.OnClickListener {
	/**
	 * Web-service method for the list request. initViews overwrites it from the isVirtuals extra
	 * before loadOrders runs, so this initial value only serves as a default.
	 */
	public String METHOD = "orderList_sd_activity";
	private ResultHandler handler;
	private Button backButton;
	/**
	 * Holds the activity itself so inner classes such as ResultHandler can hand it to the adapter
	 * as a Context.
	 */
	private Context context = this;
	private ListView listView;
	private LinearLayout successLayout,returnOrderLayout;
	private LoadDataProgress loadProgress;
	private BuySubOrderResultAdapter adapter;
	/**
	 * Set by payOnline and read later by handler case 8 (its id) and by openResultPage (passed to
	 * the result page). It is null until the user taps pay.
	 */
	private BuyOrderVo selectedOrder;
	/**
	 * The ids extra from the launching intent, sent unchanged as the ids parameter of each list
	 * request.
	 */
	private String orderIds;
	private String isVirtuals,isGroup;// 是否虚拟订单、是否拼团订单

	/**
	 * Nothing in this class changes it, so the first load and any retry both request page 1 with a
	 * page size of 20.
	 */
	private int currentPage = 1;
	/**
	 * Replaced wholesale by the parsed list reply. The adapter, the pay listener and
	 * openResultPage all index into it, so row positions refer to this list.
	 */
	private ArrayList<BuyOrderVo> orderList = new ArrayList<BuyOrderVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.buy_suborderresult);

		orderIds = this.getIntent().getStringExtra("ids");
		// loadDialog is inherited. It is built here against the application's main activity and is
		// shown and dismissed around the payment steps.
		loadDialog = HQCHApplication.createLoadingDialog(HQCHApplication.mainActivity, R.string.loaddata);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);

		handler = new ResultHandler();
		// initViews must run before loadOrders because it picks METHOD from the isVirtuals extra.
		initViews();

		// Listens for the WeChat pay outcome broadcast. onDestroy unregisters it, so the two calls
		// must stay paired.
		registerReceiver(payResultReceiver, new IntentFilter("cn.cyrenia.weixinpayresult"));
		loadOrders(currentPage, 1);
		// Shown after the request is queued. Handler case 1 either hides it or switches it to the
		// error state with a retry.
		loadProgress.show(R.string.loaddata, true, true, "255");
	}

	private void initViews() {
		//设置顶部颜色
		RelativeLayout view = (RelativeLayout) findViewById(R.id.buy_rel_topmenubgs);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, view);
		returnOrderLayout = (LinearLayout) findViewById(R.id.buy_ordertemp_ll_returnorder);
		backButton = (Button) findViewById(R.id.buy_ordertemp_btn_back);
		listView = (ListView) findViewById(R.id.buy_ordertemp_listview);
		listView.setDividerHeight(0);// 去边框
		ButtonColorFilter.setButtonFocusChanged(backButton);
		successLayout = (LinearLayout) findViewById(R.id.buy_ordertemp_ll_success);

		backButton.setOnClickListener(this);
		returnOrderLayout.setOnClickListener(this);
		
		isVirtuals = this.getIntent().getStringExtra("isVirtuals");//是否虚拟订单
		if ("1".equals(isVirtuals)) {
			METHOD = "orderList_sd_virtual";
		}else {
			METHOD = "orderList_sd_activity";
		}
	}

	/**
	 * Builds the JSON parameters and posts them through WebServicePool. The reply reaches handler
	 * with msg.what equal to what, so callers pass 1 to land in the list case. For example, the
	 * first load sends currPage 1 and pageSize 20.
	 */
	private void loadOrders(int currentPage, int what) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ids", orderIds);
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", this.getInfo().getUserId());
		map.put("currPage", currentPage);
		map.put("pageSize", 20);
		WebServicePool webServicePool = new WebServicePool(what, handler, "json", map2Json(map), "http://ws.ckj.hqch.com", YYGYContants.BUY_SUBURL_BUSINESS, METHOD);
		webServicePool.doRequest(webServicePool);
	}

	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// Network replies carry their body under soresult. The Alipay result (case 7) and the
			// account check (case 8) carry their value in msg.obj instead.
			String result = data.getString("soresult");
			switch (msg.what) {
				case 1: // 1查询订单列表
					// Either sentinel shows the error view, whose retry re-runs the same page-1
					// list request.
					if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress() {
							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata, true, true, "255");
								loadOrders(currentPage, 1);
							}
						});
					} else {
						loadProgress.hidden();

						// -----解析json
						Type type = new TypeToken<ArrayList<BuyOrderVo>>()
						{
						}.getType();
						orderList = JsonParserBuy.parseJson2List(result, type);
						// A null or empty parse result counts as a failed submission: the success
						// banner is hidden and no adapter is set.
						if (orderList == null || orderList.size() == 0) {
							HQCHApplication.instance.initToast("订单提交失败", Toast.LENGTH_SHORT);
							successLayout.setVisibility(View.GONE);
							return;
						}
						// The first order decides whether the whole result is a group order.
						// openResultPage uses this flag and that order's group ids.
						isGroup = orderList.get(0).getIsGroup();
						successLayout.setVisibility(View.VISIBLE);
						// -----解析json end
						adapter = new BuySubOrderResultAdapter(context, orderList, BuySubOrderResult.this);
						listView.setAdapter(adapter);
						// A pay-type change is stored on the order and the list is redrawn. The
						// pay button calls payOnline with the row position.
						adapter.setOnPayTypeChangeListener(new BuySubOrderResultAdapter.OnPayTypeChangeListener() {

							@Override
							public void onTypeChange(int position, int selectType) {
								if (orderList != null) {
									orderList.get(position).setCurrentSelectType(selectType);
									if (adapter != null)
										adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onPayOnLine(int position) {
								payOnline(position);
							}
						});
					}
					break;
				case 5:// 订单支付宝签名
					// The dialog is already showing from payOnline. It stays up while the Alipay
					// task runs, and case 7 dismisses it.
					loadDialog.show();
					BuySignVo buySignVo = JsonParserBuy.parseJson2Vo(result, BuySignVo.class);
					if (buySignVo != null) {
						// A reply that parses but has no sign stops here. Otherwise the sign
						// string and sign go to payZFB, whose outcome returns as case 7.
						if (buySignVo.getSign() == null) {
							initToast("支付失败，签名为空", Toast.LENGTH_SHORT);
							loadDialog.dismiss();
						} else {
							payZFB(7, buySignVo.getSignStr(), buySignVo.getSign());
						}

					} else {
						initToast("支付失败，请重试", Toast.LENGTH_SHORT);
						loadDialog.dismiss();
					}
					break;
				case 6:
					loadDialog.dismiss();
					break;
				// 9000 订单支付成功
				// 8000 正在处理中 支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
				case 7:
					loadDialog.dismiss();
					// msg.obj is the raw string returned by PayTask.pay in payZFB.
					PayResult payResult = new PayResult((String) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultInfo, "9000")) {
						// 打开支付结果页
						openResultPage();
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果还在等待确认
						if (TextUtils.equals(resultInfo, "8000")) {
							initToast("支付结果确认中", Toast.LENGTH_SHORT);

						} else {
							// 其他值就可以判断为支付失败
							initToast("支付失败", Toast.LENGTH_SHORT);

						}
					}
					break;
				case 8:
					// Posted by checkExistZFB. True continues to the Alipay sign request for the
					// selected order while the dialog stays open.
					boolean isExist = (Boolean) msg.obj;
					if (isExist) {
						requestZfbSign(5, selectedOrder.getId());
					} else {
						loadDialog.dismiss();
						initToast("支付宝账号无效，请检查", Toast.LENGTH_SHORT);
					}
					break;
				case 9:// 获取订单微信签名
					loadDialog.dismiss();
					// Only a reply that passes the inherited checkResult is parsed. Its appid
					// starts the WeChat payment, whose outcome arrives later through
					// payResultReceiver.
					if (checkResult(result, "微信签名获取失败,请重试", "调用微信支付")) {
						BuyWeiXinSignVo weiXinSignVo = JsonParserBuy.parseJson2Vo(result, BuyWeiXinSignVo.class);
						WeiXinShareUtil util = new WeiXinShareUtil(BuySubOrderResult.this, weiXinSignVo.getAppid());
						util.weiXinPay(weiXinSignVo);
					}
					break;

			}
		}
	}

	/**
	 * Records the tapped order, then branches on payType. Type 1 starts the Alipay chain (cases 8,
	 * 5, then 7) and type 2 starts the WeChat chain (case 9).
	 */
	public void payOnline(int position) {
		loadDialog.show();
		selectedOrder = orderList.get(position);
		if (selectedOrder != null) {
			if (selectedOrder.getPayType() == 1) {
				checkExistZFB(8);
			} else if (selectedOrder.getPayType() == 2) {// 微信支付，请求签名后再调用微信支付功能
				requestWeixinSign(9, selectedOrder.getId());
			}
		}
	}

	/**
	 * 获取微信签名
	 * 
	 * @param orderId
	 */
	private void requestWeixinSign(int requestCode, String orderId) {
		// Posts orderId, memberId and appId as JSON. The reply comes to handler under requestCode,
		// which is 9 when called from payOnline.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", orderId);
		map.put("memberId", this.getInfo().getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		HttpPostRequestPool httpPostRequestPool = new HttpPostRequestPool(requestCode, YYGYContants.BUY_GET_SIGN_WEIXIN, handler, PublicUtil.map2Json(map));
		httpPostRequestPool.doRequest(httpPostRequestPool);
	}

	/**
	 * 获取订单签名
	 * 
	 * @param orderId
	 */
	private void requestZfbSign(int requestCode, String orderId) {
		// Posts the same three fields to the Alipay sign endpoint. The reply arrives under
		// requestCode, which is 5 when called from case 8.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", orderId);
		map.put("memberId", this.getInfo().getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		HttpPostRequestPool httpPostRequestPool = new HttpPostRequestPool(requestCode, YYGYContants.BUY_GET_SIGN_ZHIFUBAO, handler, PublicUtil.map2Json(map));
		httpPostRequestPool.doRequest(httpPostRequestPool);
	}

	public void payZFB(final int requestCode, String signStr, String sign) {
		// Spaces in the sign are turned back into '+' before URL-encoding. For example, "a b"
		// becomes "a+b" and then "a%2Bb", so the sign travels as a single value.
		String codeSign = sign.replace(" ", "+");
		try {
			codeSign = URLEncoder.encode(codeSign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If encoding throws, the '+'-restored but unencoded sign is used.
			e.printStackTrace();
		}
		// payInfo is the server's sign string followed by the quoted sign and sign_type RSA, and
		// it is passed to PayTask.pay exactly as built.
		final String payInfo = signStr + "&sign=\"" + codeSign + "\"" + "&sign_type=\"RSA\"";
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(BuySubOrderResult.this);
				// pay blocks until the Alipay flow ends, so it runs on this worker thread. Its
				// result string is posted back to the main thread through handler.
				String result = alipay.pay(payInfo, true);
				Message m = new Message();
				m.what = requestCode;
				m.obj = result;
				handler.sendMessage(m);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 监测支付宝账号有效性
	 */
	public void checkExistZFB(final int requestCode) {
		//          需异步调用
		Runnable payRunnable = new Runnable()
		{
			@Override
			public void run() {
				PayTask alipay = new PayTask(BuySubOrderResult.this);
				// The value posted is fixed at true, so handler case 8 goes on to request the
				// Alipay sign.
				boolean isExist = true;
				Message m = new Message();
				m.what = requestCode;
				m.obj = isExist;
				handler.sendMessage(m);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buy_ordertemp_btn_back:// 返回
				finish();
				break;
			case R.id.buy_ordertemp_ll_returnorder:// 返回我的订单
				// finish runs first, then the order list opens. Virtual orders are sent with
				// isVirtual 1 and status 0; all others with status -2.
				finish();
				if ("1".equals(isVirtuals)) {
					Intent intent = new Intent(this, BuyMyOrderList.class);
					intent.putExtra("isVirtual", "1");
					intent.putExtra("status", "0");
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, BuyMyOrderList.class);
					intent.putExtra("status", "-2");
					startActivity(intent);
				}
				break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(payResultReceiver);
	}

	private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {

				// A msg of 0 means success. A broadcast without the extra also reads as 0 and is
				// treated as success.
				int msg = intent.getIntExtra("msg", 0);
				if (msg == 0) {
					initToast("支付成功", Toast.LENGTH_SHORT);
					openResultPage();
				} else {
					initToast("支付失败,请重试", Toast.LENGTH_SHORT);
				}

			}
		}
	};

	private void openResultPage() {
		// Group orders open the group detail for the first order's group product and manager
		// order. Other orders open the pay result page with selectedOrder. Both branches finish
		// this screen.
		if ("1".equals(isGroup)) {
			Intent it = new Intent(BuySubOrderResult.this, GroupBuyDetail.class);
			it.putExtra("groupProductId", orderList.get(0).getGroupProductId());
			it.putExtra("managerOrderId", orderList.get(0).getManagerOrderId());// 拼团活动订单ID
			it.putExtra("isOrder", "0");
			BuySubOrderResult.this.startActivity(it);
			
			BuySubOrderResult.this.finish();
			
		}else {
			Intent it = new Intent(context, BuyPayResult.class);// 支付结果页面
			it.putExtra("buyOrderVo", selectedOrder);
			it.putExtra("isVirtual", isVirtuals);
			startActivity(it);
			finish();
		}
	}

}
