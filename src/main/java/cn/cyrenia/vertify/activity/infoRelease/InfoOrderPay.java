/*
 * Drives payment for publishing or refreshing a released info item. It loads the price and the
 * payment methods on offer, commits an order, pays through Alipay or WeChat, then asks the server
 * to confirm the order state. Every network reply and each Alipay worker thread reports back
 * through one ResultHandler, whose message codes chain the steps: 1 for details and 2 for the
 * commit, then 8, 5, 7 and 6 for Alipay, or 9, a broadcast and 6 for WeChat. The later steps read
 * orderId from the commit reply and payType from the checkbox clicks. The receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.buy.BuySignVo;
import cn.cyrenia.mcd.vo.buy.BuyWeiXinSignVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.buy.PayResult;
import cn.cyrenia.mcd.vo.free.OrderIdVo;
import cn.cyrenia.mcd.vo.inforelease.InfoReleasePayOrderVo;
import cn.cyrenia.mcd.weibo.WeiXinShareUtil;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.HttpPostRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 信息发布订单支付
 */
public class InfoOrderPay extends BaseAct implements View.OnClickListener{

	private RelativeLayout topMenuLayout;
	private Button closeButton, payButton,checkButton,releaseOneButton;
	private TextView orderNameText,priceText;
	private ImageView zhifubaoCheckBox,weixinCheckBox;
	private LinearLayout zhifubaoLayout,weixinLayout,moneyLayout,paySuccessLayout;
	/**
	 * Created in initViews on the main thread, so replies posted from network callbacks and Alipay
	 * worker threads are handled on the UI thread.
	 */
	private ResultHandler handler;
	private LoadDataProgress loadDataProgress;
	/**
	 * Shown for the commit, sign and state-query steps; the handler branch that ends each step
	 * hides or dismisses it.
	 */
	private Dialog loadingDialog;
	
	private OrderIdVo orderIdVo;// 自己的订单实体
	/**
	 * Set from the commit reply in case 2 and sent by both sign requests and by queryPayState; it
	 * stays null until an order has been committed.
	 */
	private String orderId;
	
	/**
	 * Null until the detail reply parses; refreshOrderInfo does nothing while it is null.
	 */
	private InfoReleasePayOrderVo payOrderVo;
	private String infoReleaseId;
	
	private String type = "1";//操作类型,1=发布,其他为刷新
	
	private final String detailAction = "infoReleasePayDetail";
	private final String commitAction = "commitInfoReleaseOrder";
	
	private final int typeZhifubao = 1;// 支付宝
	private final int typeWeixin = 2;
	/**
	 * -1 means no method is chosen; only the two checkbox clicks set it, and it is read when the
	 * commit reply arrives.
	 */
	private int payType = -1; // 1支付宝, 2微信
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_orderpay_layout);
		
		// The WeChat outcome comes back as a broadcast with this action rather than as a handler
		// message; see payResultReceiver.
		IntentFilter filter = new IntentFilter("cn.cyrenia.weixinpayresult");
		registerReceiver(payResultReceiver, filter);
		
		infoReleaseId = getIntent().getStringExtra("infoReleaseId");
		// Replaces the "1" default with the extra; when the extra is absent, type becomes null and
		// every "1".equals(type) check takes the refresh branch.
		type = getIntent().getStringExtra("type");
		initViews();
	}

	private void initViews() {
		topMenuLayout = (RelativeLayout) findViewById(R.id.info_orderpay_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		
		loadDataProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		closeButton = (Button) findViewById(R.id.info_orderpay_btn_close);
		payButton = (Button) findViewById(R.id.info_paysource_btn_pay);
		orderNameText = (TextView) findViewById(R.id.info_orderpay_item_tv_name);
		priceText = (TextView) findViewById(R.id.info_orderpay_item_tv_price);
		zhifubaoCheckBox = (ImageView) findViewById(R.id.info_paysource_cb_zhifubao);
		weixinCheckBox = (ImageView) findViewById(R.id.info_paysource_cb_weixin);
		weixinLayout = (LinearLayout) findViewById(R.id.info_paysource_ll_payweixin);
		zhifubaoLayout = (LinearLayout) findViewById(R.id.info_paysource_ll_payzhifubao);
		moneyLayout = (LinearLayout) findViewById(R.id.info_paysource_paymoney);
		paySuccessLayout = (LinearLayout) findViewById(R.id.info_paysource_paySuccess);
		//发布成功页面的各种按钮
		loadingDialog = createLoadingDialog(R.string.loaddata);
		checkButton = (Button) findViewById(R.id.info_release_pay_check);
		releaseOneButton = (Button) findViewById(R.id.info_release_pay_release_one);
		
		payButton.setOnClickListener(this);
		zhifubaoCheckBox.setOnClickListener(this);
		weixinCheckBox.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		releaseOneButton.setOnClickListener(this);
		handler = new ResultHandler();
		// Code 1 routes the detail reply to case 1 of ResultHandler.
		loadOrderDetail(1);
	}
	
	//=========下面是逻辑部分============
	/**
	 * 获得支付单的详细接口
	 * @param requestCode
	 */
	private void loadOrderDetail(int requestCode){
		// The JSON body holds appId, memberId and infoReleaseId; the reply is matched in
		// ResultHandler by requestCode.
		Map<String, Object> map = new HashMap<>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("infoReleaseId", infoReleaseId);

		WebServicePool webServicePool = new WebServicePool(requestCode, handler, "json", map2Json(map), "http://ws.example", YYGYContants.INFO_RELEASE_BASE, detailAction);
		webServicePool.doRequest(webServicePool);
	}
	
	/**
	 * 提交支付单接口
	 * @param requestCode
	 */
	private void commitOrder(int requestCode){
		// Hidden again in case 2 of ResultHandler when the commit reply arrives.
		loadingDialog.show();
		
		Map<String, Object> map = new HashMap<>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		// Tells the server whether this order publishes or refreshes the item, matching the price
		// chosen in refreshOrderInfo.
		map.put("type", type);
		map.put("infoReleaseId", infoReleaseId);

		WebServicePool webServicePool = new WebServicePool(requestCode, handler, "json", map2Json(map), "http://ws.example", YYGYContants.INFO_RELEASE_BASE, commitAction);
		webServicePool.doRequest(webServicePool);
	}
	

	/**
	 * 支付宝支付,要求签名
	 * @param requestCode
	 */
	private void requestZhifubaoSign(int requestCode){
		// Needs orderId from a committed order; the sign reply arrives as case 5.
		Map<String, Object> map = new HashMap<>();
		map.put("orderId", orderId);
		map.put("memberId", getInfo().getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		
		HttpPostRequestPool httpPostRequestPool = new HttpPostRequestPool(requestCode, YYGYContants.INFO_RELEASE_SIGN, handler, PublicUtil.map2Json(map));
		httpPostRequestPool.doRequest(httpPostRequestPool);
	}

	/**
	 * 微信支付,要求签名
	 * @param requestCode
	 */
	private void requestWeixinSign(int requestCode){
		// The reply arrives as case 9 and is parsed into the fields passed to
		// WeiXinShareUtil.weiXinPay.
		Map<String, Object> map = new HashMap<>();
		map.put("orderId", orderId);
		map.put("memberId", getInfo().getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		
		HttpPostRequestPool httpPostRequestPool = new HttpPostRequestPool(requestCode, YYGYContants.INFO_RELEASE_SIGN_WEXIN, handler, PublicUtil.map2Json(map));
		httpPostRequestPool.doRequest(httpPostRequestPool);
	}
	
	/**
	 * 支付宝支付成功后验证订单状态
	 * @param requestCode
	 */
	private void queryPayState(int requestCode){
		// Runs after an Alipay 9000 status in case 7 and after a WeChat success broadcast; the
		// reply lands in case 6, which decides what the user sees.
		Map<String, Object> map = new HashMap<>();
		map.put("orderId", orderId);
		map.put("memberId", getInfo().getUserId());
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		
		HttpPostRequestPool httpPostRequestPool = new HttpPostRequestPool(requestCode, YYGYContants.PAY_READ_SERVER_ORDERSTATE_INFORELEASE, handler, PublicUtil.map2Json(map));
		httpPostRequestPool.doRequest(httpPostRequestPool);
	}
	
	/**
	 * Builds the Alipay order string from the server-signed parts and runs PayTask on a new
	 * thread, posting the raw result string to handler as msg.obj under code what, which is 7
	 * here.
	 */
	public void payZFB(final int what,String signStr,String sign){
		// Spaces become '+' and the sign is then URL-encoded, so "a b" becomes "a+b" and then
		// "a%2Bb".
		sign = sign.replace(" ", "+");
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Yields signStr followed by &sign="…"&sign_type="RSA", with the double quotes kept inside
		// the string.
		final String payInfo = signStr+"&sign=\""+sign+"\"&sign_type=\"RSA\""; 
		
		Runnable payRunnable = new Runnable() {  
	        
	        @Override  
	        public void run() {  
	            PayTask alipay = new PayTask(InfoOrderPay.this);  
	            // pay blocks until the Alipay flow returns, which is why it runs off the main
	            // thread; PayResult parses the string later, in case 7.
	            String result = alipay.pay(payInfo, true);  
	            Message msg = new Message();  
	            msg.what = what;  
	            msg.obj = result;  
	            handler.sendMessage(msg);
	        }  
	    };  
	    // 必须异步调用  
	    Thread payThread = new Thread(payRunnable);  
	    payThread.start(); 
	}
	
	/**
	 * 异步创建支付宝任务后,按客户端存在处理
	 */
	public void checkExistZFB(final int requestCode){
		// Constructs a PayTask on a worker thread and posts code 8 with true, so case 8 moves
		// straight on to requestZhifubaoSign.
		Runnable checkRunnable = new Runnable() {  
			
			@Override  
			public void run() {  
				PayTask alipay = new PayTask(InfoOrderPay.this);  
				boolean isExist = true;
				Message msg = new Message();  
				msg.what = 8;  
				msg.obj = isExist;  
				handler.sendMessage(msg);
			}  
		};  
		// 必须异步调用  
		Thread payThread = new Thread(checkRunnable);  
		payThread.start(); 
	}
	
	/**
	 * Shows each payment row only when its server flag is "1" and picks the release or refresh
	 * price by type. For type "1" and a release price of 5, the text is moneyFlag followed by 5.
	 */
	private void refreshOrderInfo(){
		if(payOrderVo!=null){
			if("1".equals(payOrderVo.getHaveWeixin())){
				this.weixinLayout.setVisibility(View.VISIBLE); 
			}else{
				this.weixinLayout.setVisibility(View.GONE); 
			}
			
			if("1".equals(payOrderVo.getHaveZhifubao())){
				this.zhifubaoLayout.setVisibility(View.VISIBLE); 
			}else{
				this.zhifubaoLayout.setVisibility(View.GONE); 
			}
			if("1".equals(type)){//发布
				this.priceText.setText(YYGYContants.moneyFlag + payOrderVo.getReleasePrice());
			}else{
				this.priceText.setText(YYGYContants.moneyFlag + payOrderVo.getRefleshPrice());
			}
			this.orderNameText.setText(""+payOrderVo.getOrderName());
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.info_orderpay_btn_close:
			finish();
			break;
		// The order is committed before payType is checked, so with no method chosen the user is
		// asked to pick one only after the commit reply.
		case R.id.info_paysource_btn_pay:
			commitOrder(2);
			break;
		// The two image views act as a radio pair: choosing one sets payType and swaps both
		// images.
		case R.id.info_paysource_cb_zhifubao:
			payType = typeZhifubao;
			zhifubaoCheckBox.setImageResource(R.drawable.checkbox_checked);
			weixinCheckBox.setImageResource(R.drawable.checkbox_bg);
			break;
		case R.id.info_paysource_cb_weixin:
			payType = typeWeixin;
			weixinCheckBox.setImageResource(R.drawable.checkbox_checked);
			zhifubaoCheckBox.setImageResource(R.drawable.checkbox_bg);
			break;
		// Both buttons sit in the success layout shown after a paid publish, and each closes this
		// screen after starting the next one.
		case R.id.info_release_pay_check:
			intent = new Intent(this,InfoReleaseDetail.class);
			intent.putExtra("infoReleaseId", infoReleaseId);
			startActivity(intent);
			finish();
			break;
		case R.id.info_release_pay_release_one:
			intent = new Intent(this,InfoCategoryNine.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	class ResultHandler extends Handler{
		private ResultHandler() {}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Network replies carry their text under soresult. Codes 7 and 8 come from local
			// threads with their data in msg.obj, so result is null for them.
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
				case 1://订单详情
					//判断是否网络异常
					if(WebServiceRequest.NO_DATA.equals(result)||WebServiceRequest.WEB_ERROR.equals(result)||!YYGYContants.checkResult(result)){
						loadDataProgress.showError(R.string.loadfail, true, false, "255");
						loadDataProgress.setInterfaceRef(new IReloadDataProgress() {

							@Override
							public void reloadData() {
								loadDataProgress.show(R.string.loaddata, true, true, "255");
								loadOrderDetail(1);
							}
						});
						break;
					}	
					loadDataProgress.hidden();
					
					payOrderVo = JsonParserUtil.parseJson2Vo(result, InfoReleasePayOrderVo.class);
					refreshOrderInfo();//刷新订单详细信息
					break;
				case 2:// 提交订单
					// hide keeps the dialog for reuse; the Alipay path shows it again in case 5.
					loadingDialog.hide();
					if (checkResult(result, "提交订单失败，请重试", "提交订单成功")) {
						orderIdVo = JsonParserUtil.parseJson2Vo(result, OrderIdVo.class);
						// Saved for the sign and state-query requests that follow.
						orderId = orderIdVo.getOrderId();
						if (payType == typeZhifubao) {//支付宝则进入单独支付流程
							//检查支付宝客户端
							checkExistZFB(8);
						}else if(payType == typeWeixin){
							//通知后台订单处理
							requestWeixinSign(9);
						}else{
							initToast("请选择支付方式", Toast.LENGTH_SHORT);
						}
					}
					break;
				case 5: {// 支付宝签名字符获取
					// Stays shown through the Alipay flow until case 7 dismisses it.
					loadingDialog.show();
					BuySignVo signvo = JsonParserBuy.parseJson2Vo(result, BuySignVo.class);
					if (signvo != null) {
						// A reply without a sign stops the flow here, because payZFB calls replace
						// on the sign.
						if (signvo.getSign() == null) {
							loadingDialog.dismiss();
							initToast("支付失败，签名为空", Toast.LENGTH_SHORT);
							break;
						}
						payZFB(7, signvo.getSignStr(), signvo.getSign());
					}else{
						initToast("支付失败，请重试", Toast.LENGTH_SHORT);
						loadingDialog.dismiss();
					}
				}
					break;
				case 6:// 支付宝检验订单
					loadingDialog.dismiss();

					// setResult(1) tells the caller a payment went through. A publish switches to
					// the success layout with its two buttons, while a refresh shows a toast and
					// closes.
					if (checkResult(result, "支付失败", "支付成功")) {
						setResult(1);
						if("1".equals(type)){
							moneyLayout.setVisibility(View.GONE);
							paySuccessLayout.setVisibility(View.VISIBLE);
						}else{
							initToast("刷新成功！");
							setResult(1);
							finish();
						}
					}
					break;
				case 7: {// 支付宝支付结果
					loadingDialog.dismiss();
					PayResult payResult = new PayResult((String) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultInfo, "9000")) {
						loadingDialog.show();
						queryPayState(6);
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultInfo, "8000")) {
							initToast("支付结果确认中", Toast.LENGTH_SHORT);
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							initToast("支付失败", Toast.LENGTH_SHORT);
						}
					}
				}
					break;
				case 8:
					// Posted by checkExistZFB; true moves on to the sign request, which is
					// answered in case 5.
					boolean isInstalledZFB = (Boolean) msg.obj;// 判断是否存在支付宝客户端
					if (isInstalledZFB) {// 安装支付宝则调用支付
						requestZhifubaoSign(5);
					} else {
						loadingDialog.dismiss();
						initToast("支付宝客户端不存在，请检查", Toast.LENGTH_SHORT);
					}
					break;
				case 9://微信支付
					// On success the reply is parsed into the WeChat pay fields and the WeChat app
					// is called; its outcome returns through payResultReceiver, not through this
					// handler.
					loadingDialog.dismiss();
					if (checkResult(result, "微信签名获取失败,请重试", "调用微信支付")) {
						BuyWeiXinSignVo vo = JsonParserBuy.parseJson2Vo(result, BuyWeiXinSignVo.class);
						//微信支付调用
						WeiXinShareUtil weiXinShareUtil = new WeiXinShareUtil(InfoOrderPay.this,vo.getAppid());
						weiXinShareUtil.weiXinPay(vo);
					}
					break;
				default:
					break;
			}
		}
		
	}
	
	private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null){
				// A missing msg extra defaults to 0 and is handled as success, so the server query
				// in case 6 decides the outcome.
				int msg_code = intent.getIntExtra("msg",0);
				
				if(msg_code == 0){// 支付成功,向服务端确认订单状态
					loadingDialog.show();
					queryPayState(6);
				}else{// 支付失败
					initToast("支付失败,请重试", Toast.LENGTH_SHORT);
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(payResultReceiver);
	}

}
