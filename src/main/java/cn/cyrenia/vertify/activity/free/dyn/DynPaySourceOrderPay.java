/*
 * Runs a purchase screen for a paid source: it loads up to three purchasable items and the enabled
 * payment methods from a web service, lets the user pick one item and either Alipay or WeChat Pay,
 * then creates an order and drives the chosen payment to a server-side status check. Network
 * replies and worker-thread results posted here go to the single PayResultHandler, which switches
 * on the message code. The flow is therefore a chain of codes: 1 loads the detail and 2 commits
 * the order, then 8, 5 and 7 for Alipay or 9 for WeChat, with 6 as the status check after a
 * reported success. WeChat outcomes arrive instead through a broadcast receiver, which also starts
 * code 6. State shared across the steps lives in fields: the item list, the selected item,
 * payMethod and the orderId returned by the commit, which every sign and status request sends.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.buy.BuySignVo;
import cn.cyrenia.mcd.vo.buy.BuyWeiXinSignVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.buy.PayResult;
import cn.cyrenia.mcd.vo.free.OrderIdVo;
import cn.cyrenia.mcd.vo.free.PayReadOrderPayVo;
import cn.cyrenia.mcd.vo.free.PaySourceOrderItemVo;
import cn.cyrenia.mcd.weibo.WeiXinShareUtil;
import cn.cyrenia.mcd.widget.DialogShowTxt;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.BaseAct;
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

/**
 * 模块支付
 */
public class DynPaySourceOrderPay extends BaseAct implements View.OnClickListener {
    
    /**
     * Name and price views for the three fixed item slots; only the middle slot has a subtitle.
     * showItems fills the slots from the bottom up, so for one to three items slot 3 holds the
     * last item.
     */
    private TextView item1Name, item1Price, item2Name, item2Subtitle, item2Price, item3Name, item3Price;
    
    /**
     * Payment-method rows, hidden by showItems when the order info does not report the method as
     * offered.
     */
    private LinearLayout weixinPayLayout, zhifubaoPayLayout,sortRoot;
    /**
     * These images are the only clickable selectors; each is toggled between the checkbox_checked
     * and checkbox_bg drawables, and the surrounding rows have no listener.
     */
    private ImageView weixinCheck, zhifubaoCheck,item1Check,item2Check,item3Check;
    private Button payButton, backButton;
    private RelativeLayout topMenuBg;
    private View centerLine;
    
    private LinearLayout item1Layout, item2Layout, item3Layout, descriptionLayout;
    private View itemLine1, itemLine2;
    
    /**
     * sourceId and sourceType come from the launching intent and are sent with the detail request;
     * orderId stays null until a commit succeeds and is then sent with every sign and status
     * request.
     */
    private String sourceId, sourceType,orderId;
    
    // 网络请求相关
    /** 获取订单详情*/
    private final String detailAction = "getPayOrderDetail";
    /** 提交订单*/
    private final String commitAction = "payReadCommitOrder";
    /**
     * These are used as case labels in PayResultHandler, so they must stay compile-time constants
     * and must not collide with the literal codes 5 to 9 used for the later payment steps.
     */
    private final int loadRequestCode = 1, commitRequestCode = 2;
    // 页面载入进度
    private LoadDataProgress loadProgress;
    /**
     * Null until the detail reply is parsed; the item click handlers index into it according to
     * its size.
     */
    private ArrayList<PaySourceOrderItemVo> items;//订单项目
    /**
     * Parsed from the same detail reply as items; supplies the payment tip and which payment
     * methods are offered.
     */
    private PayReadOrderPayVo payOrderInfo;
    private OrderIdVo orderIdInfo;
    /**
     * Set only by the item check handlers; both must be non-null before the pay button will commit
     * an order.
     */
    private String selectedItemId,selectedSourceType; //选择项目
    //支付方式：1支付宝，2微信
    private int payMethod = -1;
    /**
     * A Handler built without a Looper binds to the thread that creates it; it is created in
     * initViews during onCreate, so messages posted from the Alipay worker threads are handled on
     * the UI thread.
     */
    private PayResultHandler resultHandler;
    
    /**
     * One dialog instance is reused for every step; it is shown, hidden and dismissed across
     * several handler cases.
     */
    private Dialog loadingDialog;//加载进度框
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dyn_paysource_orderpay);
        // Registered before any request and removed in onDestroy; the WeChat payment outcome
        // reaches this screen only through this broadcast.
        registerReceiver(payResultReceiver, new IntentFilter("cn.cyrenia.weixinpayresult"));
        // Views, the dialog and resultHandler must exist before the detail request starts, because
        // its reply touches all of them.
        initViews();
        
        sourceId = getIntent().getStringExtra("sourceId");
        sourceType = getIntent().getStringExtra("type");
        
        
        // The reply comes back to resultHandler as code 1.
        requestOrderDetail(loadRequestCode);
    }
    
    private void initViews() {
        item1Name = (TextView) findViewById(R.id.pay_source_orderpay_item_tv_name1);
        item1Price = (TextView) findViewById(R.id.pay_source_orderpay_item_tv_price1);
        item1Check = (ImageView) findViewById(R.id.pay_source_orderpay_item_iv_check1);
        item2Name = (TextView) findViewById(R.id.pay_source_orderpay_item_tv_name2);
        item2Subtitle = (TextView) findViewById(R.id.pay_source_orderpay_item_tv_subtitle2);
        item2Price = (TextView) findViewById(R.id.pay_source_orderpay_item_tv_price2);
        item2Check = (ImageView) findViewById(R.id.pay_source_orderpay_item_iv_check2);
        item3Name = (TextView) findViewById(R.id.pay_source_orderpay_item_tv_name3);
        item3Price = (TextView) findViewById(R.id.pay_source_orderpay_item_tv_price3);
        item3Check = (ImageView) findViewById(R.id.pay_source_orderpay_item_iv_check3);
        
        item1Layout  = (LinearLayout) findViewById(R.id.pay_source_orderpay_item_ll_1);
        item2Layout = (LinearLayout) findViewById(R.id.pay_source_orderpay_item_ll_2);
        item3Layout = (LinearLayout) findViewById(R.id.pay_source_orderpay_item_ll_3);
        itemLine1 = findViewById(R.id.pay_source_orderpay_item_line1);
        itemLine2 = findViewById(R.id.pay_source_orderpay_item_line2);
        
        topMenuBg = (RelativeLayout) findViewById(R.id.dyn_pay_orderpay_topmenubg);
        descriptionLayout = (LinearLayout) findViewById(R.id.dyn_paysource_orderpay_description);
        weixinPayLayout = (LinearLayout) findViewById(R.id.dyn_paysource_payweixin);
        zhifubaoPayLayout = (LinearLayout) findViewById(R.id.dyn_paysource_payzhifubao);
        
        backButton = (Button) findViewById(R.id.dyn_pay_orderpay_btn_back);
        weixinCheck = (ImageView) findViewById(R.id.dyn_paysource_cb_weixin);
        zhifubaoCheck = (ImageView) findViewById(R.id.dyn_paysource_cb_zhifubao);
        payButton = (Button) findViewById(R.id.dyn_paysource_btn_pay);
        centerLine = findViewById(R.id.dyn_paysource_line_center);
        sortRoot = (LinearLayout) findViewById(R.id.dyn_sort_root);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuBg);
        
        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        // Created once here and reused for the commit and all payment steps.
        loadingDialog = createLoadingDialog(R.string.loaddata);
        
        // Listeners go on the check images and the description row, so tapping elsewhere in an
        // item row does nothing.
        descriptionLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        weixinCheck.setOnClickListener(this);
        zhifubaoCheck.setOnClickListener(this);
        item1Check.setOnClickListener(this);
        item2Check.setOnClickListener(this);
        item3Check.setOnClickListener(this);
        
        resultHandler = new PayResultHandler();
    }
    
    /**
     * Asks the web service for the purchase detail of the intent's source; one reply carries both
     * the item list and the order-level payment options.
     */
    private void requestOrderDetail(int requestCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        map.put("sourceId", sourceId);
        map.put("sourceType", sourceType);
        WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler,
                                                           "json",
                                                           map2Json(map),
                                                           "http://webservice.example",
                                                           YYGYContants.PAY_READ_BASE, detailAction);
        webServicePool.doRequest(webServicePool);
    }
    
    /**
     * Creates the server-side order for the chosen item; the sourceId sent here is the selected
     * item's id, not the intent's sourceId. The dialog shown here is hidden when code 2 is
     * handled.
     */
    private void commitOrder(int requestCode) {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        map.put("sourceId", selectedItemId); //商品ID
        map.put("type", selectedSourceType);  //商品类型
        WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler,
                                                           "json",
                                                           map2Json(map),
                                                           "http://webservice.example",
                                                           YYGYContants.PAY_READ_BASE, commitAction);
        webServicePool.doRequest(webServicePool);
    }
    
    /**
     * Fetches the Alipay sign for the committed order, so it depends on orderId having been set by
     * a successful commit; case 8 calls it with code 5.
     */
    private void requestZfbSign(int requestCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        map.put("memberId", getInfo().getUserId());
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        
        HttpPostRequestPool httpPostRequestPool = new HttpPostRequestPool(requestCode,
                                                                          YYGYContants.PAY_READ_GET_SIGN,
                                                                          resultHandler,
                                                                          PublicUtil.map2Json(map));
        httpPostRequestPool.doRequest(httpPostRequestPool);
    }
    
    /**
     * Same parameters as requestZfbSign but posted to the WeChat sign endpoint; case 2 calls it
     * with code 9.
     */
    private void requestWeixinSign(int requestCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        map.put("memberId", getInfo().getUserId());
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        
        HttpPostRequestPool httpPostRequestPool = new HttpPostRequestPool(requestCode,
                                                                          YYGYContants.PAY_READ_GET_SIGN_WEIXIN,
                                                                          resultHandler,
                                                                          PublicUtil.map2Json(map));
        httpPostRequestPool.doRequest(httpPostRequestPool);
    }
    
    /**
     * Asks the server for the order state after a client-side success report; case 6 handles the
     * reply, and only that path returns result 1 to the caller.
     */
    private void requestOrderState(int requestCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        map.put("memberId", getInfo().getUserId());
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        
        HttpPostRequestPool httpPostRequestPool = new HttpPostRequestPool(requestCode,
                                                                          YYGYContants.PAY_READ_SERVER_ORDERSTATE_PAYREAD,
                                                                          resultHandler,
                                                                          PublicUtil.map2Json(map));
        httpPostRequestPool.doRequest(httpPostRequestPool);
    }
    
    
    /**
     * 支付宝支付
     */
    public void payZFB(final int requestCode, String content, String sign) {
        
        // Spaces are turned back into '+' and the whole sign is then URL-encoded, e.g. "a b/"
        // becomes "a+b/" and then "a%2Bb%2F".
        sign = sign.replace(" ", "+");
        try{
            // If encoding throws, the stack trace is printed and the sign is used as it stands
            // after the replace.
            sign = URLEncoder.encode(sign, "UTF-8");
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        // The signed order string is built by appending quoted fields, e.g. content "a=1" and sign
        // "x%2By" give a=1&sign="x%2By"&sign_type="RSA".
        final String payInfo = content + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
        // PayTask.pay blocks until the payment UI returns, so it runs on a new thread and its
        // result goes back through resultHandler.
        Runnable payRunnable = new Runnable() {
            
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(DynPaySourceOrderPay.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo,true);
                
                // The result travels in obj, not in a bundle, so case 7 reads msg.obj while the
                // handler's result variable is null for this message.
                Message msg = new Message();
                msg.what = requestCode;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };
        
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    
    /**
     * 通知支付宝客户端存在（结果始终为true，消息码固定为8）
     */
    public void checkExistZFB(final int requestCode) {
        // Constructing the PayTask happens on a worker thread; the message it posts is what moves
        // the Alipay chain on to the sign request in case 8.
        Runnable checkRunnable = new Runnable() {
            
            @Override
            public void run() {
                // 构造PayTask 对象
                new PayTask(DynPaySourceOrderPay.this);
                
                Message msg = new Message();
                msg.what = 8;
                msg.obj = true;
                resultHandler.sendMessage(msg);
            }
        };
        
        Thread payThread = new Thread(checkRunnable);
        payThread.start();
    }
    
    /**
     * Single dispatcher for the whole payment flow: each request or worker thread tags its message
     * with a code and this switch advances to the next step. Network replies are read from the
     * bundle key soresult, while the Alipay messages built in this class carry no bundle and use
     * msg.obj instead.
     */
    class PayResultHandler extends Handler {
        private PayResultHandler() {}
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("soresult");
            
            switch (msg.what) {
                case loadRequestCode:
                    // Either error sentinel from WebServiceRequest shows the error panel; its
                    // reload callback re-shows progress and repeats the same detail request with
                    // code 1.
                    if (WebServiceRequest.NO_DATA.equals(result)
                            || WebServiceRequest.WEB_ERROR.equals(result)) {// 载入数据失败
                        
                        loadProgress.showError(R.string.loadfail, true, false, "255");
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {
                            @Override
                            public void reloadData() {
                                loadProgress.show(R.string.loaddata, true, true, "255");
                                requestOrderDetail(loadRequestCode);
                                
                            }
                        });
                        
                    }else{
                        loadProgress.hidden();
                        // 解析并更新界面
                        Type type = new TypeToken<ArrayList<PaySourceOrderItemVo>>() {}.getType();
                        items = JsonParserDyn.parseItem2Vo(result,type,"payItem");
                        
                        // The same reply is parsed a second time into the order-level info that
                        // showItems reads.
                        payOrderInfo = JsonParserUtil.parseJson2Vo(result, PayReadOrderPayVo.class);
                        
                        showItems(items);
                    }
 
                    break;
                    
                case commitRequestCode:
                    // The dialog is hidden rather than dismissed; the Alipay path shows the same
                    // instance again in case 5.
                    loadingDialog.hide();
                    boolean commitSuccess = checkResult(result, "提交订单失败，请重试", "提交订单成功");
                    if (commitSuccess) {
                        orderIdInfo = JsonParserUtil.parseJson2Vo(result, OrderIdVo.class);
                        // orderId is stored before either branch, since every later sign and
                        // status request sends it.
                        orderId = orderIdInfo.getOrderId();
                        
                        // The method is checked only now, after the server order exists; with
                        // payMethod still -1 the user is only asked to choose one, and pressing
                        // pay again repeats the commit.
                        if (payMethod == 1) {// 支付宝方式支付
                            checkExistZFB(8);
                        }else if (payMethod == 2) {// 微信方式支付
                            requestWeixinSign(9);
                        }else {
                            initToast("请选择支付方式", Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case 5:
                    // Shows the dialog again after case 2 hid it; the failure branches below
                    // dismiss it, while the success branch leaves it open until case 7.
                    loadingDialog.show();
                    BuySignVo buySignVo = JsonParserBuy.parseJson2Vo(result, BuySignVo.class);
                    if (buySignVo != null) {
                        // A null sign ends the attempt here; otherwise getSignStr is the order
                        // string that payZFB joins with the sign.
                        if (buySignVo.getSign() == null) {
                            loadingDialog.dismiss();
                            initToast("支付失败，签名为空", Toast.LENGTH_SHORT);
                        }else {
                            payZFB(7, buySignVo.getSignStr(), buySignVo.getSign());
                        }
                        
                    }else {
                        initToast("支付失败，请重试", Toast.LENGTH_SHORT);
                        loadingDialog.dismiss();
                    }
                    break;
                case 6://检测支付结果
                    loadingDialog.dismiss();
                    // On a confirmed state the screen sets result code 1 for its caller and
                    // closes; otherwise it stays open.
                    boolean isPayResultSuccess = checkResult(result, "支付失败", "支付成功");
                    if (isPayResultSuccess) {
                        setResult(1);
                        finish();
                    }
                    
                    break;
                case 7:// 支付宝支付结果
                    // Dismissed first; on status 9000 it is shown again to cover the server check.
                    loadingDialog.dismiss();
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    
                    // 9000 is treated as paid and verified with the server through code 6; 8000
                    // only tells the user the result is being confirmed and sends no status
                    // request; any other status is reported as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        loadingDialog.show();
                        requestOrderState(6);// 支付成功后并检测订单当前状态
                    }else if (TextUtils.equals(resultStatus, "8000")) {
                        initToast("支付结果确认中", Toast.LENGTH_SHORT);
                    }else {
                        initToast("支付失败", Toast.LENGTH_SHORT);
                    }
                    break;
                case 8:
                    // On true the Alipay sign is requested with code 5, continuing the chain.
                    boolean isExist = (Boolean) msg.obj;
                    if (isExist) {
                        requestZfbSign(5);
                    }else {
                        loadingDialog.dismiss();
                        initToast("支付宝客户端不存在，请检查", Toast.LENGTH_SHORT);
                    }
                    
                    break;
                case 9:
                    // Dismissed before the WeChat app takes over; the payment outcome later
                    // returns through payResultReceiver, not through this handler.
                    loadingDialog.dismiss();
                    boolean isSuccess = checkResult(result, "微信签名获取失败,请重试", "调用微信支付");
                    if (isSuccess) {
                        BuyWeiXinSignVo buyWeiXinSignVo = JsonParserBuy.parseJson2Vo(result,
                                                                                     BuyWeiXinSignVo.class);
                        // The WeChat app id is taken from the signed reply rather than from a
                        // constant.
                        WeiXinShareUtil weiXinShareUtil = new WeiXinShareUtil(DynPaySourceOrderPay.this,
                                                                              buyWeiXinSignVo.getAppid());
                        weiXinShareUtil.weiXinPay(buyWeiXinSignVo);
                        
                    }
                    break;
                default:
                    break;
            }
            
        }
    }
    
    /**
     * Applies the order info, then fills the three fixed slots from the bottom: with 3 items all
     * slots are used; with 2, slot 1 is hidden and items 0 and 1 go to slots 2 and 3; with 1,
     * slots 1 and 2 are hidden and item 0 goes to slot 3. Any other size leaves the slots as laid
     * out.
     */
    private void showItems(ArrayList<PaySourceOrderItemVo> items) {
        if (payOrderInfo != null) {
            String description = payOrderInfo.getPayTip();
            // The tip row is shown only when a tip exists, so the description dialog can only be
            // opened when there is a tip.
            if (description != null) {
                descriptionLayout.setVisibility(View.VISIBLE);
            }else {
                descriptionLayout.setVisibility(View.GONE);
            }
            
            // The divider between the two method rows is hidden as soon as either method is
            // missing; this method never shows it again.
            if ("1".equals(payOrderInfo.getHaveZhifubao())) {
                zhifubaoPayLayout.setVisibility(View.VISIBLE);
            }else {
                zhifubaoPayLayout.setVisibility(View.GONE);
                centerLine.setVisibility(View.GONE);
            }
            
            if ("1".equals(payOrderInfo.getHaveWeixin())) {
                weixinPayLayout.setVisibility(View.VISIBLE);
            }else {
                weixinPayLayout.setVisibility(View.GONE);
                centerLine.setVisibility(View.GONE);
            }
        }
        
        if (items.size() == 3) { //显示三项
            item1Name.setText("" + items.get(0).getName());
            item1Price.setText((YYGYContants.moneyFlag) + items.get(0).getPrice());
            item2Name.setText("" + items.get(1).getName());
            item2Subtitle.setText(items.get(1).getSubtitle());
            item2Price.setText((YYGYContants.moneyFlag + items.get(1).getPrice()));
            item3Name.setText("" + items.get(2).getName());
            item3Price.setText((YYGYContants.moneyFlag + items.get(2).getPrice()));
        }else if (items.size() == 2) { //显示两项
            item1Layout.setVisibility(View.GONE);
            itemLine1.setVisibility(View.GONE);
            
            item2Name.setText("" + items.get(0).getName());
            item2Subtitle.setText(items.get(0).getSubtitle());
            item2Price.setText((YYGYContants.moneyFlag + items.get(0).getPrice()));
            item3Name.setText("" + items.get(1).getName());
            item3Price.setText((YYGYContants.moneyFlag + items.get(1).getPrice()));
        }else if (items.size() == 1) { //显示一项
            item1Layout.setVisibility(View.GONE);
            item2Layout.setVisibility(View.GONE);
            itemLine1.setVisibility(View.GONE);
            itemLine2.setVisibility(View.GONE);
            
            item3Name.setText("" + items.get(0).getName());
            item3Price.setText((YYGYContants.moneyFlag + items.get(0).getPrice()));
        }
    }
    
    
    /** 
     *	点击事件 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dyn_pay_orderpay_btn_back: {
                finish();
                break;
            }
            
            case R.id.dyn_paysource_orderpay_description: {
                DialogShowTxt.Builder dialog = new DialogShowTxt.Builder(this);
                dialog.setTitle("购买须知");
                // The row that triggers this dialog is visible only when getPayTip is non-null,
                // and the dialog closes through its single button.
                dialog.setMessage(""+payOrderInfo.getPayTip())
                    .setPositiveButton(
                                       R.string.aboutOK,
                                       new DialogInterface.OnClickListener() {
                                           @Override
                                           public void onClick(DialogInterface dialog,
                                                               int which) {}
                                       }).create().show();
                break;
            }
            
            // The three item images act as a radio group: the tapped one is checked and the other
            // two cleared. Slot 1 is visible only with 3 items, so it maps to index 0.
            case R.id.pay_source_orderpay_item_iv_check1: {
                item1Check.setImageResource(R.drawable.checkbox_checked);
                item2Check.setImageResource(R.drawable.checkbox_bg);
                item3Check.setImageResource(R.drawable.checkbox_bg);
                selectedItemId = items.get(0).getId();
                selectedSourceType = items.get(0).getSourceType();
                
                break;
            }
                
            case R.id.pay_source_orderpay_item_iv_check2:
                item2Check.setImageResource(R.drawable.checkbox_checked);
                item1Check.setImageResource(R.drawable.checkbox_bg);
                item3Check.setImageResource(R.drawable.checkbox_bg);
                // Slot 2 maps to index size - 2, i.e. index 1 for 3 items and index 0 for 2; with
                // 1 item the slot is hidden and nothing is selected.
                if (items.size() == 3) {
                    selectedItemId = items.get(1).getId();
                    selectedSourceType = items.get(1).getSourceType();
                    
                }else if (items.size() == 2) {
                    selectedItemId = items.get(0).getId();
                    selectedSourceType = items.get(0).getSourceType();
                    
                }else if (items.size() == 1) {
                    
                }
                break;
                
            case R.id.pay_source_orderpay_item_iv_check3:
                item3Check.setImageResource(R.drawable.checkbox_checked);
                item1Check.setImageResource(R.drawable.checkbox_bg);
                item2Check.setImageResource(R.drawable.checkbox_bg);
                // Slot 3 always holds the last item, index size - 1: index 2, 1 or 0 for 3, 2 or 1
                // items.
                if (items.size() == 3) {
                    selectedItemId = items.get(2).getId();
                    selectedSourceType = items.get(2).getSourceType();
                    
                }else if (items.size() == 2) {
                    selectedItemId = items.get(1).getId();
                    selectedSourceType = items.get(1).getSourceType();
                    
                }else if (items.size() == 1) {
                    selectedItemId = items.get(0).getId();
                    selectedSourceType = items.get(0).getSourceType();
                }
                break;
                
            case R.id.dyn_paysource_cb_weixin:
                // The values follow the meaning given on payMethod, 2 for WeChat and 1 for Alipay;
                // the two method images act as a radio pair.
                payMethod = 2;
                weixinCheck.setImageResource(R.drawable.checkbox_checked);
                zhifubaoCheck.setImageResource(R.drawable.checkbox_bg);
                break;
            
            
            case R.id.dyn_paysource_cb_zhifubao:
                payMethod = 1;
                zhifubaoCheck.setImageResource(R.drawable.checkbox_checked);
                weixinCheck.setImageResource(R.drawable.checkbox_bg);
                break;
                
            case R.id.dyn_paysource_btn_pay:
                // Only the item choice is checked here; the payment method is checked when the
                // commit reply arrives.
                if (selectedItemId != null && selectedSourceType != null) {
                    commitOrder(commitRequestCode);
                }else {
                    initToast("请选择购买项目", Toast.LENGTH_SHORT);
                }
                
                break;
                
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(payResultReceiver);
    }
    
    /**
     * 微信支付广播接收器
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing msg extra defaults to 0 and is therefore treated as success, but success
            // is still confirmed by the server through requestOrderState with code 6 before the
            // screen closes.
            if (intent != null) {
                int msg = intent.getIntExtra("msg", 0);
                if (msg == 0) {//成功
                    loadingDialog.show();
                    requestOrderState(6);// 支付成功后并检测订单当前状态
                }else {//失败
                    initToast("支付失败,请重试", Toast.LENGTH_SHORT);
                }
            }
        }
    };
    
}
