/*
 * Runs the takeaway order confirmation screen. It takes the shop, cart and product ids from the
 * launching intent, checks the saved delivery address against the shop's range, loads the order
 * detail from the web service, and binds prices, products, pay options and time slots into the
 * layout. Every network reply and both Alipay worker threads report back to ResultHandler, which
 * switches on the request code: 1 full detail, 2 submit, 3 price refresh, 4 address check, 5 to 8
 * the Alipay steps, and 9 WeChat Pay signing. Most click handlers read detailVo, so they depend on
 * a detail load having succeeded first. isDelivery selects home delivery or self-pickup and
 * changes the parameters of both the detail request and the submit request.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.SpUtils;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.location.Location;
import cn.cyrenia.mcd.util.location.NativeDialog;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuySignVo;
import cn.cyrenia.mcd.vo.buy.BuyWeiXinSignVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.buy.PayResult;
import cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo;
import cn.cyrenia.mcd.vo.takeaway.TablewareVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayCommitDetailVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayHourTimeVo;
import cn.cyrenia.mcd.weibo.WeiXinShareUtil;
import cn.cyrenia.mcd.widget.DialogWithNewSysColor;
import cn.cyrenia.mcd.widget.DialogWithNewSysColor.Builder;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.take_away.adapter.CommitOrderTablewareListAdapter;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeawayCommitSelectLeftAdapter;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeawayCommitSelectRightAdapter;
import cn.cyrenia.vertify.network.request.HttpPostRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 外卖提交订单
 *
 */
public class TakeAwayCommitOrder extends BaseAct implements OnClickListener {

    /**
     * Tabs that switch between self-pickup and home delivery; their clicks flip isDelivery,
     * restyle both tabs, swap the address block and reload the detail with the matching type.
     */
    private TextView tvToShop, tvToHome;// 到店自取和送货到家
    private LinearLayout toShopLayout, toHomeLayout;// 到店自取和送货到家布局

    private Button btnBack;// 返回按钮

    private TextView tvMsgType;// 送货/自取
    private TextView tvAddress;// 地址
    private TextView tvName;// 姓名
    private TextView tvPhone;// 电话
    /**
     * Both are shown only in self-pickup mode, where the agreement must be ticked before a submit
     * is allowed.
     */
    private LinearLayout agreeLayout, lineLayout;// 同意选项布局
    private LinearLayout payTypeLayout;// 支付方式
    private ImageView ivOpenDrawing;// 打开发票
    private LinearLayout selectDrawingLayout;// 选择发票
    private ScrollView scrollView;// 滚动视图
    private RelativeLayout topMenuBg;// 顶部背景视图
    private LinearLayout baseMsgLayout;// 基础信息布局
    private TextView tvCommit;// 提交按钮
    private LinearLayout bottomLayout;// 底部按钮布局

    private TextView tvPayType;// 支付类型
    private LinearLayout tablewareLayout;// 选择餐具，环保打包布局
    private LinearLayout environmentalHelpLayout;// 用trun叶子来表示的环保小知识布局

    private TextView tvTablewareNumber, tvCompanyName, tvCompanyNumber, tvSelectName;

    private ImageView ivLeaf;// 绿色的叶子图片
    private LinearLayout selectCompanyLayout, selectPersonLayout;// 选择公司和个人布局
    private LinearLayout remarksLayout;// 订单备注布局
    private TextView tvRemarks;// 备注信息

    private LoadDataProgress loadDataProgress;// 加载进度

    private LinearLayout addressLayout, msgLayout;// 地址信息布局

    /**
     * Parent into which bindOrderDetail inflates one row per product after clearing it; its height
     * is capped at 212dp when there are more than three products, and the "more" toggle expands
     * it.
     */
    private LinearLayout addressRootLayout;// 动态加载可删除的商品列表的父布局

    /**
     * Codes for screens opened with startActivityForResult and compared in onActivityResult. They
     * are separate from the numbers passed to the network requests, which ResultHandler switches
     * on.
     */
    private static int requestInvoice = 1;// 发票请求码
    private static int requestAddress = 2;// 地址信息请求码
    private static int requestRemark = 3;// 订单备注请求码
    private static int requestCoupon = 4;// 选择优惠券请求码

    private TextView tvMore;// 查看更多

    private TextView tvDeliveryPrice, tvPacketFee, tvTotalPrice, tvPreference,
            tvPreferenceBottom, tvTotalPriceBottom;

    private LinearLayout expandLayout;

    private ImageView ivExpand;
    private RelativeLayout selfTakeTimeLayout;
    private EditText etSelfTakePhone;
    private TextView tvSelectTime;// 选择配送时间
    private ImageView ivNext;

    private TextView tvSelfTakeTime;
    private LinearLayout couponLayout;
    private ImageView ivAgree;
    private TextView tvAgree;
    private TextView tvCoupon;
    private ImageView ivReduce;
    private TextView tvReduce;
    private TextView tvReducePrice;
    private TextView tvNewUser;
    private LinearLayout reduceLayout;
    private LinearLayout drawingLayout;

    private View reduceLine;

    private LinearLayout ll_packetfee;
    private View line_drawing;
    private TextView tv_shopName;// 商家名称
    private TextView tv_packetfeename;// 费用名称
    private View view_tablewarenumber;

    /**
     * Sends type "1" (delivery) or "2" (self-pickup) in requestOrderDetail and submitOrder, and
     * decides whether the chosen address location or the device position is sent.
     */
    private boolean isDelivery = true;// 判断是送货还是自取 , 默认为送货
    /**
     * Toggled by clicks on agreeLayout and checked only when submitting in self-pickup mode.
     */
    private boolean agreeProtocol = false;// 是否同意协议

    /**
     * Null until the first successful code 1 reply. A full reload replaces it whole, while a code
     * 3 reply updates only its delivery and total prices.
     */
    private TakeawayCommitDetailVo detailVo;// 外卖详情返回vo

    /**
     * List shared with the right-hand time adapter. It is cleared and refilled in place, so the
     * adapter keeps the same list reference and shows the hours of the day chosen on the left.
     */
    private ArrayList<TakeawayHourTimeVo> hourTimes = new ArrayList<TakeawayHourTimeVo>();

    private int payMode = -1;// 默认的支付方式

    /**
     * Set true again when the matching mode tab is chosen; the time row handlers then mark the
     * first day as selected before opening the popup.
     */
    private boolean firstToHome = true;
    private boolean firstSelfTake = true;

    /**
     * Indexes of the chosen day and hour slot. The pair (0, 0) is treated as "as soon as
     * possible", both in the time popup and in submitOrder, which then sends an empty
     * deliveryTime.
     */
    private int selectedLeftIndex = 0;
    private int selectedRightIndex = 0;
    /**
     * Mirrors the invoice switch image; closing the switch also clears invoiceId.
     */
    private boolean drawerOpen = false;
    /**
     * "0" cash on delivery, "1" Alipay, "2" WeChat Pay. Handler case 2 picks the payment path from
     * this value, and after a successful submit it is saved to preferences as the next default.
     */
    private String payType;
    /**
     * Id returned by the invoice list screen. An empty value means no invoice, and that screen's
     * "*" reply is turned into empty.
     */
    private String invoiceId = "";
    private String remark = "";
    /**
     * Count kept with its trailing unit character. submitOrder drops the last character, so "3份"
     * is sent as "3" and "0份" (no tableware) is sent as "0".
     */
    private String tablewareNum = "1份";// 餐具份数
    /**
     * Hour slot sent as deliveryReloadTime on delivery detail requests. It is emptied when the
     * first slot of the first day is picked and when the delivery tab is chosen again.
     */
    private String reloadTime = "";

    private String shopId = "";
    private String productIds = "";
    private String shopCartId = "";
    /**
     * Location of the chosen delivery address. While it is empty, the delivery time picker and a
     * delivery submit are both refused with a toast.
     */
    private String location = "";
    private String addressId = "";
    /**
     * Built in the time popup from the selected day's text, a space and the tapped hour's text.
     */
    private String deliveryTime = "";
    private String couponId = "";//优惠券Id
    private String contactPerson;
    private String sex;
    private String contactPhone;
    private String addressName;
    /**
     * Parsed from the submit reply; it is sent with every signing request and passed to the order
     * detail screen.
     */
    private String orderId;

    private TakeawayCommitSelectLeftAdapter leftAdapter;
    private TakeawayCommitSelectRightAdapter rightAdapter;
    private CommitOrderTablewareListAdapter tablewareAdapter;
    /**
     * Address picked on the address list screen; the delivery tab uses it to redraw the address
     * block when switching back from self-pickup.
     */
    private MyAddressListInfroVo addressVo;//收货地址
    /**
     * Address written to preferences after the last successful submit and read in onCreate; null
     * on first use.
     */
    private MyAddressListInfroVo savedAddress;


    /**
     * Created in onCreate on the main thread, so network replies and the messages posted from the
     * Alipay worker threads are all handled on the UI thread.
     */
    private ResultHandler resultHandler;

    /**
     * Check marks inside the pay popup. They exist only after showPayPopup has built it, and each
     * pay option click moves the green mark to its own row.
     */
    private ImageView ivPopWechat, ivPopAlipay, ivPopToHome;
    /**
     * popPay and popTableware are built once and shown again on later calls, while popSelectTime
     * is rebuilt on every showTimePopup call.
     */
    private PopupWindow popPay;//支付方式
    private PopupWindow popSelectTime;//选择时间
    private PopupWindow popTableware;//选择餐具

    /**
     * Registered in onCreate for the "cn.cyrenia.weixinpayresult" broadcast and unregistered in
     * onDestroy. A status of 0 sets result 1, opens the order detail for orderId and closes this
     * screen; any other status only shows a retry toast.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int msg = intent.getIntExtra("msg", 0);// 支付结果状态码
                if (msg == 0) {// 成功
                    initToast("支付成功", Toast.LENGTH_SHORT);
                    // Result code 1 goes back to the launching screen when this one finishes, the
                    // same value handler case 6 sets after an Alipay payment.
                    TakeAwayCommitOrder.this.setResult(1);
                    Intent detailIntent = new Intent(TakeAwayCommitOrder.this, TakeAwayOrderDetail.class);
                    detailIntent.putExtra("orderId", orderId);
                    startActivity(detailIntent);
                    finish();
                } else {// 失败
                    initToast("支付失败,请重试", Toast.LENGTH_SHORT);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeaway_commitorder_layout);
        // The three ids come from the launching screen and are passed unchanged to both the detail
        // request and the submit request.
        shopId = getIntent().getStringExtra("shopId");
        productIds = getIntent().getStringExtra("productIds");
        shopCartId = getIntent().getStringExtra("shopCartId");
        resultHandler = new ResultHandler();
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(payResultReceiver, new IntentFilter("cn.cyrenia.weixinpayresult"));
        // Its location, if any, is what initViews sends to the range check. After a successful
        // check, refreshAddress fills the contact fields from it.
        savedAddress = SpUtils.getObject(this, MyAddressListInfroVo.class);
        initViews();
    }

    /******
     *
     * method desc：初始化所有view
     *
     */
    private void initViews() {

        // Binds every view, themes it with the app's top colour and routes clicks to onClick. It
        // then starts the load chain: range check (code 4), then refreshAddress, then the full
        // detail (code 1).
        loadDialog = createLoadingDialog(R.string.loaddata);
        tvToShop = (TextView) findViewById(R.id.takeaway_commitorder_tv_toshop);
        tvToHome = (TextView) findViewById(R.id.takeaway_commitorder_tv_tohome);
        toShopLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_toshop);
        toHomeLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_tohome);
        btnBack = (Button) findViewById(R.id.takeaway_commitorder_btn_back);
        tvMsgType = (TextView) findViewById(R.id.takeaway_commitorder_tv_msg_type);
        tvAddress = (TextView) findViewById(R.id.takeaway_commitorder_tv_address);
        tvName = (TextView) findViewById(R.id.takeaway_commitorder_tv_name);
        tvPhone = (TextView) findViewById(R.id.takeaway_commitorder_tv_phone);
        agreeLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_agree);
        lineLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_line);
        payTypeLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_paytype);
        ivOpenDrawing = (ImageView) findViewById(R.id.takeaway_commitorder_iv_opendrawing);
        selectDrawingLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_selectdrawing);
        scrollView = (ScrollView) findViewById(R.id.takeaway_commitorder_sv);
        topMenuBg = (RelativeLayout) findViewById(R.id.takeaway_commitorder_topmenubg);
        baseMsgLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_basemsg);
        tvCommit = (TextView) findViewById(R.id.takeaway_commitorder_tv_commit);
        bottomLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_bottom);

        tvPayType = (TextView) findViewById(R.id.takeaway_commitorder_tv_paytype);
        tablewareLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_tablewarenumber);
        environmentalHelpLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_environmentalhelp);
        tvTablewareNumber = (TextView) findViewById(R.id.takeaway_commitorder_tv_tablewarenumber);
        ivLeaf = (ImageView) findViewById(R.id.takeaway_commitorder_iv_leaf);
        selectCompanyLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_selectcompany);
        selectPersonLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_selectperson);
        tvCompanyName = (TextView) findViewById(R.id.takeaway_commitorder_tv_companyname);
        tvCompanyNumber = (TextView) findViewById(R.id.takeaway_commitorder_tv_companynumber);
        tvSelectName = (TextView) findViewById(R.id.takeaway_commitorder_tv_selectname);
        remarksLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_remarks);
        tvRemarks = (TextView) findViewById(R.id.takeaway_commitorder_tv_remarks);
        loadDataProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        addressLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_address);
        msgLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_msg);
        addressRootLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_addroot);
        tvMore = (TextView) findViewById(R.id.takeaway_commitorder_tv_more);
        tvDeliveryPrice = (TextView) findViewById(R.id.takeaway_commitorder_tv_deliveryprice);
        tvPacketFee = (TextView) findViewById(R.id.takeaway_commitorder_tv_packetfee);
        tvTotalPrice = (TextView) findViewById(R.id.takeaway_commitorder_tv_totalprice);
        tvPreference = (TextView) findViewById(R.id.takeaway_commitorder_tv_preference);
        tvPreferenceBottom = (TextView) findViewById(R.id.takeaway_commitorder_tv_preference_bottom);
        tvTotalPriceBottom = (TextView) findViewById(R.id.takeaway_commitorder_tv_totalprice_bottom);
        expandLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_expand);
        ivExpand = (ImageView) findViewById(R.id.takeaway_commitorder_iv_expand);
        selfTakeTimeLayout = (RelativeLayout) findViewById(R.id.takeaway_commitorder_ll_selftaketime);
        etSelfTakePhone = (EditText) findViewById(R.id.takeaway_commitorder_et_selttake);
        tvSelectTime = (TextView) findViewById(R.id.takeaway_commitorder_tv_selecttime);
        ivNext = (ImageView) findViewById(R.id.takeaway_commitorder_iv_next);
        tvSelfTakeTime = (TextView) findViewById(R.id.takeaway_commitorder_tv_selftaketime);
        couponLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_coupon);
        ivAgree = (ImageView) findViewById(R.id.takeaway_commitorder_iv_agree);
        tvAgree = (TextView) findViewById(R.id.takeaway_commitorder_tv_agree);
        tvCoupon = (TextView) findViewById(R.id.takeaway_commitorder_tv_coupon);
        ivReduce = (ImageView) findViewById(R.id.takeaway_commitorder_iv_reduce);
        tvReduce = (TextView) findViewById(R.id.takeaway_commitorder_tv_reduce);
        tvReducePrice = (TextView) findViewById(R.id.takeaway_commitorder_tv_reduceprice);
        tvNewUser = (TextView) findViewById(R.id.takeaway_commitorder_tv_newuser);
        //减配flag
        reduceLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_reducec);
        reduceLine = findViewById(R.id.takeaway_commitorder_reduceline);
        //开发票layout
        drawingLayout = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_drawing);
        line_drawing = findViewById(R.id.takeaway_commitorder_line_drawing);

        //配送费layout
        ll_packetfee = (LinearLayout) findViewById(R.id.takeaway_commitorder_ll_packetfee);
        //商家名称
        tv_shopName = (TextView) findViewById(R.id.takeaway_commitorder_tv_shopname);
        tv_packetfeename = (TextView) findViewById(R.id.takeaway_commitorder_tv_packetfeename);

        view_tablewarenumber = findViewById(R.id.line_tablewarenumber);

        // The accent colour marks the active tab, the pay type, the time and the agreement link;
        // the self-pickup time uses dark grey text.
        FunctionPublic.setTextColor(tvSelectTime, HQCHApplication.PERSIONCENTER_TOP_COLOR);
        FunctionPublic.setTextColor(tvPayType, HQCHApplication.PERSIONCENTER_TOP_COLOR);
        FunctionPublic.setTextColor(tvToHome, HQCHApplication.PERSIONCENTER_TOP_COLOR);
        FunctionPublic.setTextColor(tvAgree, HQCHApplication.PERSIONCENTER_TOP_COLOR);
        FunctionPublic.setTextColor(tvSelfTakeTime, "333333");

        loadDialog = createLoadingDialog(R.string.loaddata);
        // The page opens in delivery mode, so the self-pickup agreement rows are hidden and the
        // pay row gets the rounded-bottom background that goes with the delivery tab.
        lineLayout.setVisibility(View.GONE);
        agreeLayout.setVisibility(View.GONE);
        payTypeLayout.setBackgroundResource(R.drawable.shape_white_bottom_4cornor);
        //设置顶部颜色
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuBg);
        //设置底部颜色
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, tvCommit);
        //设置渐变背景色
        try {
            // A gradient from the theme colour with alpha prefix ff at the top to the same colour
            // with prefix 00 at the bottom. If the colour string fails to parse, only the stack
            // trace is printed and the background stays unchanged.
            int[] colors = {FunctionPublic.OxStringtoInt("0xff" + HQCHApplication.PERSIONCENTER_TOP_COLOR), FunctionPublic.str2int("0x00" + HQCHApplication.PERSIONCENTER_TOP_COLOR)};
            GradientDrawable drawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    colors);
            baseMsgLayout.setBackgroundDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every click goes to onClick, which switches on the view id; the popup rows register the
        // same listener later.
        tvToHome.setOnClickListener(this);
        tvToShop.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        ivOpenDrawing.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        payTypeLayout.setOnClickListener(this);
        toHomeLayout.setOnClickListener(this);
        selectDrawingLayout.setOnClickListener(this);
        tablewareLayout.setOnClickListener(this);
        selectCompanyLayout.setOnClickListener(this);
        selectPersonLayout.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        remarksLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        selfTakeTimeLayout.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        //检查地址是否在配送范围
        if (savedAddress != null) {
            if (savedAddress.getLocation() != null) {
                checkAddressRange(4, savedAddress.getLocation());
            } else {
                checkAddressRange(4, "");
            }
        } else {
            checkAddressRange(4, "");
        }

        // The full-page progress view stays until the detail reply; handler case 1 hides it on
        // success or turns it into a retry view.
        loadDataProgress.show(R.string.loaddata, true, true, "255");

    }


    /******
     *
     * method desc：显示支付方式选择弹出框
     *
     */
    private void showPayPopup() {
        // Builds the pay popup on the first call. The check marks follow the current payType, and
        // each option row is shown only when detailVo reports "1" for that method; later calls
        // show the window that already exists.
        if (popPay == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.takeaway_commitorder_poplayout, null);
            // Full screen and focusable, so taps outside the card land on emptyView, which closes
            // the popup through onClick.
            popPay = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

            View emptyView = popView.findViewById(R.id.takeaway_commitorder_pop_empty_view);
            ImageView ivClose = (ImageView) popView.findViewById(R.id.takeaway_commitorder_pop_iv_close);
            ivPopWechat = (ImageView) popView.findViewById(R.id.takeaway_commitorder_pop_iv_wechat);
            ivPopAlipay = (ImageView) popView.findViewById(R.id.takeaway_commitorder_pop_iv_alipay);
            ivPopToHome = (ImageView) popView.findViewById(R.id.takeaway_commitorder_pop_iv_tohome);
            //判断要保存的支付方式信息
            if ("0".equals(payType)) {//送货到付
                ivPopWechat.setBackgroundResource(R.drawable.icon_unclick_circle);
                ivPopAlipay.setBackgroundResource(R.drawable.icon_unclick_circle);
                ivPopToHome.setBackgroundResource(R.drawable.icon_click_green_circle);
            } else if ("1".equals(payType)) {//支付宝
                ivPopWechat.setBackgroundResource(R.drawable.icon_unclick_circle);
                ivPopAlipay.setBackgroundResource(R.drawable.icon_click_green_circle);
                ivPopToHome.setBackgroundResource(R.drawable.icon_unclick_circle);
            } else if ("2".equals(payType)) {//微信支付
                ivPopWechat.setBackgroundResource(R.drawable.icon_click_green_circle);
                ivPopAlipay.setBackgroundResource(R.drawable.icon_unclick_circle);
                ivPopToHome.setBackgroundResource(R.drawable.icon_unclick_circle);
            }
            LinearLayout llPopWechat = (LinearLayout) popView.findViewById(R.id.takeaway_commitorder_pop_ll_wechat);
            LinearLayout llPopAlipay = (LinearLayout) popView.findViewById(R.id.takeaway_commitorder_pop_ll_alipay);
            LinearLayout llPopToHome = (LinearLayout) popView.findViewById(R.id.takeaway_commitorder_pop_ll_tohome);
            //判断支付宝支付是否支持
            if("1".equals(detailVo.getHaveAlipay())){
                llPopAlipay.setVisibility(View.VISIBLE);
            }else{
                llPopAlipay.setVisibility(View.GONE);
            }
            //判断微信支付是否支持
            if("1".equals(detailVo.getHaveWexinPay())){
                llPopWechat.setVisibility(View.VISIBLE);
            }else{
                llPopWechat.setVisibility(View.GONE);
            }

            if("1".equals(detailVo.getHaveCod())){
                llPopToHome.setVisibility(View.VISIBLE);
            }else{
                llPopToHome.setVisibility(View.GONE);
            }

            emptyView.setOnClickListener(this);
            llPopWechat.setOnClickListener(this);
            llPopAlipay.setOnClickListener(this);
            llPopToHome.setOnClickListener(this);
            ivClose.setOnClickListener(this);

            // Anchored to the bottom bar and placed at the bottom of the window.
            popPay.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, 0);
        } else {
            popPay.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, 0);
        }
    }


    /******
     *
     * method desc：展示送货时间
     *
     */
    private void showTimePopup() {
        // Unlike the pay and tableware popups, this one is inflated again on each call, so fresh
        // adapters are built from detailVo's current delivery days every time.
        View popView = LayoutInflater.from(this).inflate(R.layout.takeaway_commitorder_popchosetime_layout, null);
        //绑定popupwindow
        popSelectTime = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        //绑定view
        ListView timeListLeft = (ListView) popView.findViewById(R.id.takeaway_commitorder_pop_selecttime_lv_left);
        final ListView timeListRight = (ListView) popView.findViewById(R.id.takeaway_commitorder_pop_selecttime_lv_right);
        TextView tvCancel = (TextView) popView.findViewById(R.id.takeaway_commitorder_pop_selecttime_tv_cancel);
        View emptyView = popView.findViewById(R.id.takeaway_commitorder_pop_selecttime_view_empty);

        //绑定adapter
        leftAdapter = new TakeawayCommitSelectLeftAdapter(this, detailVo.getDeliveryTime());
        timeListLeft.setAdapter(leftAdapter);

        //判断默认展示的hourtimes
        hourTimes.clear();
        // The right list starts with the first day's hours; if there are no delivery days, it
        // stays empty.
        if (detailVo.getDeliveryTime().size() > 0) {
            hourTimes.addAll(detailVo.getDeliveryTime().get(0).getHourTime());
        }
        // The adapter receives the shared hour list together with isDelivery and the current day
        // index.
        rightAdapter = new TakeawayCommitSelectRightAdapter(this, hourTimes, isDelivery, selectedLeftIndex);
        timeListRight.setAdapter(rightAdapter);


        //设置左侧日期信息的监听器
        leftAdapter.setItemClick(new TakeawayCommitSelectLeftAdapter.onTakeawayCommitLeftItem() {

            @Override
            public void onItemClick(int positon) {
                //点击左侧条目，展示对应条目下的hourTime
                selectedLeftIndex = positon;

                //更新右侧adapter
                hourTimes.clear();
                hourTimes.addAll(detailVo.getDeliveryTime().get(positon).getHourTime());
                rightAdapter.UpData(hourTimes, selectedLeftIndex);

                for (int i = 0; i < detailVo.getDeliveryTime().size(); i++) {
                    detailVo.getDeliveryTime().get(i).setSelect(false);
                }

                detailVo.getDeliveryTime().get(positon).setSelect(true);

                //更新左侧adapter
                leftAdapter.notifyDataSetChanged();
                //右侧列表滚动到第一个
                timeListRight.smoothScrollToPosition(0);


            }
        });

        //设置点击右侧的监听器
        rightAdapter.setItemClick(new TakeawayCommitSelectLeftAdapter.onTakeawayCommitLeftItem() {

            @Override
            public void onItemClick(int positon) {
                // Builds deliveryTime and the displayed time from the selected day and the tapped
                // hour. For example, day 0 with hour 0 in delivery mode shows the fastest-delivery
                // label and empties reloadTime, while any other pair shows the booked time and
                // sends its hour as reloadTime.
                selectedRightIndex = positon;
                // The day index is recovered from the day select flags, which the left click or
                // the time row handlers set, so the popup's day choice and the flags stay in
                // agreement.
                for (int i = 0; i < detailVo.getDeliveryTime().size(); i++) {
                    if (detailVo.getDeliveryTime().get(i).isSelect()) {
                        deliveryTime = detailVo.getDeliveryTime().get(i).getDayTime();
                        selectedLeftIndex = i;
                    }
                }

                // With day text "D" and hour text "H" the result is "D H".
                deliveryTime += " " + hourTimes.get(positon).getDetailTime();

                // In delivery mode the page is re-priced with code 3, whose reply updates only the
                // delivery and total prices. In self-pickup mode the chosen time is only
                // displayed.
                if (isDelivery) {//送货到家
                    //判断是尽快送达还是预约送达
                    if (selectedLeftIndex == 0 && selectedRightIndex == 0) {
                        tvSelectTime.setText("尽快送达（大约" + detailVo.getFastDeliveryTime() + "送达）");
                        reloadTime = ""; //清空预约时间
                    } else {
                        tvSelectTime.setText("预约送达" + deliveryTime);
                        reloadTime = hourTimes.get(positon).getDetailTime();
                    }
                    //刷新页面
                    requestOrderDetail(3);
                } else {//自取

                    tvSelfTakeTime.setText(deliveryTime);

                }


                //更新条目
                for (int i = 0; i < detailVo.getDeliveryTime().size(); i++) {
                    // Clears every hour flag across all days and sets only the slot at
                    // (selectedLeftIndex, selectedRightIndex), so exactly one slot stays marked
                    // for the next opening.
                    for (int j = 0; j < detailVo.getDeliveryTime().get(i).getHourTime().size(); j++) {
                        if (selectedLeftIndex == i && selectedRightIndex == j) {
                            detailVo.getDeliveryTime().get(i).getHourTime().get(j).setSelect(true);

                        } else {
                            detailVo.getDeliveryTime().get(i).getHourTime().get(j).setSelect(false);
                        }
                    }
                }


                rightAdapter.notifyDataSetChanged();
                //销毁当前窗口
                popSelectTime.dismiss();
            }
        });

        // Taps outside the card and on cancel both reach onClick, which dismisses popSelectTime.
        emptyView.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        popSelectTime.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, 0);
    }


    /******
     *
     * method desc：显示餐具选择
     *
     */
    private void showTablewarePopup() {
        // Built once. It offers 1 to 10 portions, plus a header row meaning no tableware and a
        // footer row.
        if (popTableware == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.takeaway_commitorder_poptableware, null);
            popTableware = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

            View emptyView = popView.findViewById(R.id.takeaway_commitorder_pop_tableware_empty_view);
            LinearLayout llCancel = (LinearLayout) popView.findViewById(R.id.takeaway_commitorder_pop_ll_tableware_cancel);
            final ListView lvTableware = (ListView) popView.findViewById(R.id.takeaway_commitorder_pop_lv_tableware);

            View listHeadView = LayoutInflater.from(this).inflate(R.layout.takeaway_commitorder_tableware_list_header, null);
            final ImageView trueIcon = (ImageView) listHeadView.findViewById(R.id.takeaway_commitorder_pop_iv_tableware_true);
            View listFootView = LayoutInflater.from(this).inflate(R.layout.takeaway_commitorder_tableware_list_footer, null);
            lvTableware.addHeaderView(listHeadView);
            lvTableware.addFooterView(listFootView);
            //填充数据
            final ArrayList<TablewareVo> tablewares = new ArrayList<TablewareVo>();

            // Labels are the count followed by the unit character; i = 2 gives "3份", which is
            // later stored in tablewareNum.
            for (int i = 0; i < 10; i++) {
                TablewareVo tableware = new TablewareVo();
                tableware.setNumber(i + 1 + "份");
                tableware.setSelect(false);
                tablewares.add(tableware);
            }

            tablewareAdapter = new CommitOrderTablewareListAdapter(this, tablewares);
            lvTableware.setAdapter(tablewareAdapter);
            //点击头部：无需餐具
            listHeadView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Chooses no tableware. It shows the header tick and the leaf, hides the
                    // environmental tip, stores "0份" and clears the selection of every numbered
                    // row.
                    trueIcon.setVisibility(View.VISIBLE);
                    tvTablewareNumber.setText("无需餐具");
                    FunctionPublic.setTextColor(tvTablewareNumber, "333333");
                    environmentalHelpLayout.setVisibility(View.GONE);
                    ivLeaf.setVisibility(View.VISIBLE);
                    //设置餐具数
                    tablewareNum = "0份";
                    popTableware.dismiss();
                    //取消其他item的选择
                    for (int i = 0; i < tablewares.size(); i++) {
                        tablewares.get(i).setSelect(false);
                        tablewareAdapter.UpdataItem(tablewares, i, lvTableware);
                    }
                }
            });


            lvTableware.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // ListView positions count the header, so position 1 maps to tablewares[0].
                    // The header and footer report id -1 and are skipped here; the header has its
                    // own listener. For example, tapping position 3 selects "3份".
                    if (id >= 0) {
                        trueIcon.setVisibility(View.GONE);

                        // Walks positions 1 to 10: it marks only the tapped entry, copies its
                        // label into the summary and tablewareNum, hides the leaf and the tip, and
                        // clears the other entries.
                        for (int i = 1; i <= tablewares.size(); i++) {
                            //选中点击的条目，取消其他条目
                            if (i == position) {
                                tablewares.get(i - 1).setSelect(true);
                                tvTablewareNumber.setText(tablewares.get(i - 1).getNumber());
                                FunctionPublic.setTextColor(tvTablewareNumber, "333333");
                                environmentalHelpLayout.setVisibility(View.GONE);
                                ivLeaf.setVisibility(View.GONE);
                                //设置餐具数
                                tablewareNum = tablewares.get(i - 1).getNumber();
                                tablewareAdapter.UpdataItem(tablewares, i - 1, lvTableware);
                            } else {
                                tablewares.get(i - 1).setSelect(false);
                            }
                        }
                        popTableware.dismiss();
                    }

                }
            });
            emptyView.setOnClickListener(this);
            llCancel.setOnClickListener(this);

            popTableware.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, 0);

        } else {
            popTableware.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, 0);
        }

    }


    @Override
    public void onClick(View v) {
        // One listener serves the page and all three popups. The cases that read detailVo assume a
        // detail load has already completed.
        switch (v.getId()) {
            case R.id.takeaway_commitorder_btn_back:
                finish();
                break;

            case R.id.takeaway_commitorder_iv_opendrawing://打开/关闭发票

                // Closing the switch also clears the invoice id and hides every invoice row.
                // Opening it shows the title selector and scrolls to it.
                if (drawerOpen) {
                    ivOpenDrawing.setImageResource(R.drawable.icon_switch_close);
                    drawerOpen = false;
                    invoiceId = "";
                    selectDrawingLayout.setVisibility(View.GONE);
                    selectCompanyLayout.setVisibility(View.GONE);
                    selectPersonLayout.setVisibility(View.GONE);
                } else {
                    ivOpenDrawing.setImageResource(R.drawable.icon_switch_open);
                    drawerOpen = true;
                    selectDrawingLayout.setVisibility(View.VISIBLE);

                    // Posted, so the scroll runs after the newly shown selector has been laid out
                    // and the full-height scroll includes it.
                    new Handler().post(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);//滚到底部
                        }
                    });
                }
                break;
            case R.id.takeaway_commitorder_ll_remarks:
                // Opens the remark editor with the current text; the reply comes back under
                // requestRemark with result code 1.
                startActivityForResult(new Intent(this, TakeAwayAddRemark.class).putExtra("remark", remark), requestRemark);
                break;
            case R.id.takeaway_commitorder_ll_address:
                // Choosing an address applies only to delivery; in self-pickup mode this row shows
                // the shop address. The current delivery price is passed along with the shop id.
                if (isDelivery) {
                    startActivityForResult(new Intent(this, TakeawayAddressList.class).putExtra("shopId", shopId).putExtra("deliveryPrice", detailVo.getDeliveryPrice()), requestAddress);
                }
                break;
            case R.id.takeaway_commitorder_ll_agree:
                // Toggles the self-pickup agreement and its check image; submit in self-pickup
                // mode refuses to go on while it is false.
                if (!agreeProtocol){
                    ivAgree.setImageResource(R.drawable.icon_square_check);
                    agreeProtocol = true;
                }else{
                    ivAgree.setImageResource(R.drawable.takeaway_unchoose);
                    agreeProtocol = false;
                }
                break;
            case R.id.takeaway_commitorder_ll_coupon://优惠券
                // Passes the current coupon id so the list can preselect it, and the original
                // price. The list answers with result 1 plus couponId and couponTitle, or -1 for
                // no coupon.
                Intent couponIntent = new Intent(this, TakeawayCouponList.class);
                couponIntent.putExtra("shopId", shopId);
                couponIntent.putExtra("selectId", couponId);
                couponIntent.putExtra("totalPrice", detailVo.getOriginalPrice());
                startActivityForResult(couponIntent, requestCoupon);
                break;
            case R.id.takeaway_commitorder_ll_paytype:
                showPayPopup();
                break;

            case R.id.takeaway_commitorder_ll_tablewarenumber://餐具份数
                showTablewarePopup();
                break;
            case R.id.takeaway_commitorder_ll_tohome://送货到家时间
                // A delivery time cannot be picked before an address with a location has been set.
                if (StringUtil.isNull(location)) {
                    initToast("请选择地址");
                    return;
                }
                // On the first opening after delivery is chosen, marks the first day as selected
                // and adds its hours to hourTimes before the popup is built.
                if (firstToHome) {//显示默认选中
                    if (detailVo.getDeliveryTime().size() > 0) {
                        detailVo.getDeliveryTime().get(0).setSelect(true);
                        hourTimes.addAll(detailVo.getDeliveryTime().get(0).getHourTime());
                    }
                    firstToHome = false;
                }

                //弹出选择框
                showTimePopup();
                break;

            // Switches to self-pickup. It hides the delivery rows and shows the agreement, puts
            // the shop address in the address line, and turns the phone text into the navigation
            // trigger handled by the tv_phone case. It hides the fee row and the arrow, then
            // reloads the detail as type 2.
            case R.id.takeaway_commitorder_tv_toshop://到店自取
                //改变当前的默认选中
                isDelivery = false;
                firstSelfTake = true;
                //改变显示布局
                toHomeLayout.setVisibility(View.GONE);
                toShopLayout.setVisibility(View.VISIBLE);
                agreeLayout.setVisibility(View.VISIBLE);
                lineLayout.setVisibility(View.VISIBLE);
                //显示地址信息
                tvAddress.setText(detailVo.getShopAddress());
                tvPhone.setText("地图导航");
                //填充msg
                msgLayout.setVisibility(View.VISIBLE);

                FunctionPublic.setTextColor(tvPhone, HQCHApplication.PERSIONCENTER_TOP_COLOR);
                //样式切换
                tvToHome.setBackgroundResource(R.drawable.transport);
                tvToShop.setBackgroundResource(R.drawable.shape_white_top_4cornor);
                FunctionPublic.setTextColor(tvToShop, HQCHApplication.PERSIONCENTER_TOP_COLOR);
                FunctionPublic.setTextColor(tvToHome, "ffffff");
                payTypeLayout.setBackgroundResource(R.drawable.white);

                tvMsgType.setText("自取地址");

                //关闭底部配送费
                ll_packetfee.setVisibility(View.GONE);
                //关闭箭头
                ivNext.setVisibility(View.GONE);

                //刷新页面
                requestOrderDetail(1);
                // A blocking dialog until the code 1 reply hides it.
                loadDialog.show();
                break;
            case R.id.takeaway_commitorder_ll_selftaketime://到店自取时间
                // Same first-opening default as the delivery time row: day 0 is marked and its
                // hours are added before the popup opens.
                if (firstSelfTake) {//显示默认选中
                    if (detailVo.getDeliveryTime().size() > 0) {
                        detailVo.getDeliveryTime().get(0).setSelect(true);
                        hourTimes.addAll(detailVo.getDeliveryTime().get(0).getHourTime());
                    }
                    firstSelfTake = false;
                }

                //弹出选择框
                showTimePopup();
                break;

            // Returns to delivery. It resets day and hour to (0, 0) and empties reloadTime so the
            // next request asks for the fastest slot, restores the address block from addressVo if
            // one was picked, shows the fee row and reloads the detail as type 1.
            case R.id.takeaway_commitorder_tv_tohome://送货到家
                //改变当前的默认选中
                isDelivery = true;
                //再次选中时会刷新一下数据
                firstToHome = true;
                //重置数据
                resetTimeSelection();
                reloadTime = "";
                //改变显示布局
                toHomeLayout.setVisibility(View.VISIBLE);
                toShopLayout.setVisibility(View.GONE);
                agreeLayout.setVisibility(View.GONE);
                lineLayout.setVisibility(View.GONE);
                //显示配送费
                ll_packetfee.setVisibility(View.VISIBLE);

                if (addressVo != null) {
                    //显示地址信息
                    tvAddress.setText(addressVo.getBaiduAddress() + "   " + addressVo.getDetailAddress());
                    // A sex value of "1" appends 先生 to the name; any other value appends 女士.
                    tvName.setText(addressVo.getContactPerson() + ("1".equals(addressVo.getSex()) ? "先生" : "女士"));
                    tvPhone.setText(addressVo.getContactPhone());
                    //填充msg
                    msgLayout.setVisibility(View.VISIBLE);
                } else {
                    tvAddress.setText("选择收货地址");
                    msgLayout.setVisibility(View.GONE);
                }

                // Restores the dark phone text that the self-pickup case had replaced with the
                // accent colour.
                FunctionPublic.setTextColor(tvPhone, "333333");
                //样式切换

                tvToHome.setBackgroundResource(R.drawable.shape_white_top_4cornor);
                tvToShop.setBackgroundResource(R.drawable.transport);
                FunctionPublic.setTextColor(tvToShop, "ffffff");
                FunctionPublic.setTextColor(tvToHome, HQCHApplication.PERSIONCENTER_TOP_COLOR);
                tvMsgType.setText("订单配送至");
                payTypeLayout.setBackgroundResource(R.drawable.shape_white_bottom_4cornor);
                //显示箭头
                ivNext.setVisibility(View.VISIBLE);
                //请求订单详情(优惠信息)
                requestOrderDetail(1);
                loadDialog.show();
                break;
            case R.id.takeaway_commitorder_pop_tableware_empty_view://餐具份数空白view
            case R.id.takeaway_commitorder_pop_ll_tableware_cancel:

                // The outside area and the cancel row of the tableware popup both just close it.
                popTableware.dismiss();
                break;
            case R.id.takeaway_commitorder_pop_empty_view://空白view
            case R.id.takeaway_commitorder_pop_iv_close:

                // The pay popup's outside area and close icon only dismiss it, leaving payType
                // unchanged.
                popPay.dismiss();
                break;
            case R.id.takeaway_commitorder_pop_ll_wechat://微信支付
                payMode = 2;
                // Each pay option updates the summary label, moves the green mark and sets
                // payType, which submit and handler case 2 read.
                tvPayType.setText("微信支付");
                popPay.dismiss();
                ivPopWechat.setBackgroundResource(R.drawable.icon_click_green_circle);
                ivPopAlipay.setBackgroundResource(R.drawable.icon_unclick_circle);
                ivPopToHome.setBackgroundResource(R.drawable.icon_unclick_circle);
                //设置支付类型
                payType = "2";
                break;

            case R.id.takeaway_commitorder_pop_ll_alipay://支付宝支付


                payMode = 1;
                tvPayType.setText("支付宝");
                popPay.dismiss();
                ivPopWechat.setBackgroundResource(R.drawable.icon_unclick_circle);
                ivPopAlipay.setBackgroundResource(R.drawable.icon_click_green_circle);
                ivPopToHome.setBackgroundResource(R.drawable.icon_unclick_circle);
                //设置支付类型
                payType = "1";
                break;

            case R.id.takeaway_commitorder_pop_ll_tohome://货到付款
                payMode = -1;
                tvPayType.setText("货到付款");
                popPay.dismiss();
                ivPopWechat.setBackgroundResource(R.drawable.icon_unclick_circle);
                ivPopAlipay.setBackgroundResource(R.drawable.icon_unclick_circle);
                ivPopToHome.setBackgroundResource(R.drawable.icon_click_green_circle);
                //设置支付类型
                payType = "0";
                break;

            case R.id.takeaway_commitorder_tv_agree://外卖协议
                Intent intent = new Intent(this, TakeAwayWebView.class);
                intent.putExtra("url", detailVo.getProtocol());
                startActivity(intent);

                break;

            case R.id.takeaway_commitorder_pop_selecttime_tv_cancel://取消选择

            case R.id.takeaway_commitorder_pop_selecttime_view_empty://空白view

                popSelectTime.dismiss();

                break;

            case R.id.takeaway_commitorder_ll_selectdrawing://选择发票抬头

            case R.id.takeaway_commitorder_ll_selectcompany:
            case R.id.takeaway_commitorder_ll_selectperson:
                startActivityForResult(new Intent(this, TakeAwayBillList.class).putExtra("invoiceId", invoiceId), requestInvoice);
                break;

            // Submits only after validation: a pay type is required, delivery needs an address
            // location, and self-pickup needs the agreement ticked; otherwise a dialog is shown
            // whose two buttons only close it. The reply arrives as handler code 2.
            case R.id.takeaway_commitorder_tv_commit://提交订单

                //检验支付方式
                if (StringUtil.isNull(payType)) {
                    initToast("请选择支付方式");
                    return;
                }
                //请求生成订单网络接口
                if (isDelivery) {//送货到家
                    if (StringUtil.isNull(location)) {
                        initToast("请选择配送地址");
                        return;
                    }
                } else {//自取
                    if (!agreeProtocol) {
                        Builder builder = new DialogWithNewSysColor.Builder(mContext, 1); // 创建该对象，并指定该Dialog的主题为leftRight
                        builder.setMessage("您没有同意并接受到店自取协议，同意后方可提交").setTitle("").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();


                        return;
                    }
                }
                submitOrder(2);
                break;
            case R.id.takeaway_commitorder_tv_more://查看更多

                // Switches the product list between its 212dp cap and its full height. The current
                // height decides which way to switch, so this depends on bindOrderDetail having
                // set the cap when there are more than three products.
                LayoutParams rootLayout = (LinearLayout.LayoutParams) addressRootLayout.getLayoutParams();//根栏目布局信息
                if (rootLayout.height == PublicUtil.dip2px(212)) {
                    rootLayout.height = LayoutParams.WRAP_CONTENT;

                    addressRootLayout.setLayoutParams(rootLayout);
                    tvMore.setText("收起");
                    ivExpand.setBackgroundResource(R.drawable.icon_tab_up);
                } else {
                    rootLayout.height = PublicUtil.dip2px(212);

                    addressRootLayout.setLayoutParams(rootLayout);
                    tvMore.setText("查看更多");
                    ivExpand.setBackgroundResource(R.drawable.liveservice_address_alldown);

                }

                break;

            case R.id.takeaway_commitorder_tv_phone://地图导航到商家

                // Acts only in self-pickup mode, where this text reads "地图导航", and only when the
                // shop has a location. Both points are split at the comma and their second part is
                // passed before the first; the device position comes from YYGYContants.LOCATION.
                if (!isDelivery) {
                    if (StringUtil.isNotNull(detailVo.getShopLocation())) {
                        String[] point = YYGYContants.LOCATION.split(",");
                        String[] shopPoint = detailVo.getShopLocation().split(",");

                        Location startLocation = new Location(Double.parseDouble(point[1]), Double.parseDouble(point[0]), "我的位置");

                        Location endLocation = new Location(Double.parseDouble(shopPoint[1]), Double.parseDouble(shopPoint[0]), detailVo.getShopName() + "");
                        // Opens the app's navigation dialog from the device position to the shop,
                        // labelled with the shop name.
                        NativeDialog dialog = new NativeDialog(this, startLocation, endLocation);
                        dialog.show();
                    }
                }
                break;


            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch checks its own request code. A return on null data ends only that reply,
        // because no other branch matches the same code.
        super.onActivityResult(requestCode, resultCode, data);
        // The invoice list replies with code 1. "*" means no invoice and switches the invoice
        // section off as the toggle does; otherwise invoiceType "1" shows the company title and
        // tax number, and any other type shows the personal title.
        if (requestCode == requestInvoice && resultCode == 1) {
            if (data == null) return;
            invoiceId = data.getStringExtra("invoiceId");
            //判断当前为无发票
            if (invoiceId.equals("*")) {
                //关闭发票
                ivOpenDrawing.setImageResource(R.drawable.icon_switch_close);
                drawerOpen = false;
                invoiceId = "";
                selectDrawingLayout.setVisibility(View.GONE);
                selectCompanyLayout.setVisibility(View.GONE);
                selectPersonLayout.setVisibility(View.GONE);
                return;
            }


            String invoiceType = data.getStringExtra("invoiceType");
            String lookup = data.getStringExtra("lookUp");
            String taxNumber = data.getStringExtra("taxNumber");
            if ("1".equals(invoiceType)) {//公司
                //改变布局
                selectDrawingLayout.setVisibility(View.GONE);
                selectCompanyLayout.setVisibility(View.VISIBLE);
                selectPersonLayout.setVisibility(View.GONE);
                //填充数据
                tvCompanyName.setText(lookup);
                tvCompanyNumber.setText(taxNumber);

                // Posted for the same reason as in the toggle: the company rows must be laid out
                // before scrolling to the bottom.
                new Handler().post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);//滚到底部
                    }
                });

            } else {//个人
                //改变布局
                selectDrawingLayout.setVisibility(View.GONE);
                selectCompanyLayout.setVisibility(View.GONE);
                selectPersonLayout.setVisibility(View.VISIBLE);
                //填充数据
                tvSelectName.setText(lookup);
            }
        }

        // Address replies are accepted with any result code as long as data is present. The picked
        // address fills the contact fields that are saved after a submit, and the detail is
        // reloaded for the new location.
        if (requestCode == requestAddress) {
            if (data == null) return;
            addressVo = (MyAddressListInfroVo) data.getSerializableExtra("addressVo");

            tvAddress.setText(addressVo.getBaiduAddress() + "   " + addressVo.getDetailAddress());
            tvName.setText(addressVo.getContactPerson() + ("1".equals(addressVo.getSex()) ? "先生" : "女士"));
            tvPhone.setText(addressVo.getContactPhone());

            // These fields, not addressVo, feed submitOrder and the address saved in handler case
            // 2.
            location = addressVo.getLocation();
            addressId = addressVo.getAddressId();
            contactPerson = addressVo.getContactPerson();
            addressName = addressVo.getBaiduAddress() + "   " + addressVo.getDetailAddress();
            sex = addressVo.getSex();
            contactPhone = addressVo.getContactPhone();
            msgLayout.setVisibility(View.VISIBLE);

            requestOrderDetail(1);
            loadDialog.show();
        }


        if (requestCode == requestRemark && resultCode == 1) {
            if (data == null) return;
            // Kept for submitOrder and passed back to the editor the next time it is opened.
            remark = data.getStringExtra("remark");
            tvRemarks.setText(remark);

        }

        // Result 1 applies the returned coupon and -1 clears it; both reload the detail so
        // discounts and totals follow. Any other result leaves the coupon unchanged.
        if (requestCode == requestCoupon) {//优惠券
            if (resultCode == 1) {
                if (data == null) return;
                couponId = data.getStringExtra("couponId");
                tvCoupon.setText("" + data.getStringExtra("couponTitle"));
                //重新刷新页面
                requestOrderDetail(1);
            } else if (resultCode == -1) {//不使用优惠券
                tvCoupon.setText("不使用优惠券");
                couponId = "";
                //重新刷新页面
                requestOrderDetail(1);
            }
        }

    }

    /**
     * Web service method names, passed to WebServicePool together with YYGYContants.TAKE_AWAY.
     */
    public static final String CHECK_LOCATIONVALUE = "addressIsOutRange";
    public static final String ORDERDETAIL = "getTakeawaySubmitOrderDetail_new";
    public static final String COMMITORDER = "takeawaySubmitOrder_new";

    /******
     *
     * method desc：请求计算地址是否在配送范围
     *
     */
    private void checkAddressRange(int requestCode, String location) {
        // Sends the shop, the address location (empty when none is saved) and the device position.
        // The reply is handled under requestCode, which initViews passes as 4.
        Map<String, String> parameters = new HashMap<String, String>();

        parameters.put("appId", HQCHApplication.CLIENT_FLAG);
        parameters.put("memberId", getInfo().getUserId());
        parameters.put("shopId", shopId);
        parameters.put("location", location);
        //当前所在位置
        parameters.put("currentLocation", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);

        // The request code and resultHandler go with the call, and the reply comes back as a
        // message whose what equals that code.
        WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler, "json", map2Json(parameters), "http://ws.service.example", YYGYContants.TAKE_AWAY, CHECK_LOCATIONVALUE);
        webServicePool.doRequest(webServicePool);

    }

    /******
     *
     * method desc: 刷新订单详情
     *
     */
    private void requestOrderDetail(int requestCode) {
        // Shared by full reloads (code 1) and price refreshes (code 3). Delivery sends the address
        // location and the chosen hour; self-pickup sends the device position and an empty hour.
        // The coupon id is included, so discounts follow the current coupon.
        Map<String, String> parameters = new HashMap<String, String>();

        parameters.put("appId", HQCHApplication.CLIENT_FLAG);
        parameters.put("memberId", getInfo().getUserId());

        if (isDelivery) {//送货到家

            parameters.put("location", location);
            parameters.put("deliveryReloadTime", reloadTime);

        } else {//自取
            parameters.put("deliveryReloadTime", "");
            parameters.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);
        }

        parameters.put("type", isDelivery ? "1" : "2");//送货到家还是到店自取
        parameters.put("shopId", shopId);
        parameters.put("shopCartId", shopCartId);
        parameters.put("productIds", productIds);
        parameters.put("couponId", couponId);

        WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler, "json", map2Json(parameters), "http://ws.service.example", YYGYContants.TAKE_AWAY, ORDERDETAIL);
        webServicePool.doRequest(webServicePool);

    }

    /******
     *
     * method desc：重置时间的选择
     *
     */
    private void resetTimeSelection() {
        //重置条目，默认选中第一天的第一个时间
        for (int i = 0; i < detailVo.getDeliveryTime().size(); i++) {
            // Selects day 0 and hour 0 of day 0 and clears every other flag, matching the
            // fastest-delivery state (0, 0). It reads detailVo, so it needs a loaded detail.
            if (i == 0) {//对左侧日期列表做默认处理
                selectedLeftIndex = 0;
                detailVo.getDeliveryTime().get(i).setSelect(true);
            } else {
                detailVo.getDeliveryTime().get(i).setSelect(false);
            }
            for (int j = 0; j < detailVo.getDeliveryTime().get(i).getHourTime().size(); j++) {
                if (i == 0 && j == 0) {//对右侧时间列表做默认处理
                    selectedRightIndex = 0;
                    detailVo.getDeliveryTime().get(i).getHourTime().get(j).setSelect(true);
                } else {
                    detailVo.getDeliveryTime().get(i).getHourTime().get(j).setSelect(false);
                }
            }
        }

    }

    /******
     *
     * method desc：提交订单
     *
     */
    private void submitOrder(int requestCode) {
        // Builds the order from the same ids used for the detail plus the address, mode, time, pay
        // type, remark, invoice, coupon and tableware count. The product count and discount are
        // copied from the last loaded detail, and the reply arrives as handler code 2.
        Map<String, String> parameters = new HashMap<String, String>();

        parameters.put("appId", HQCHApplication.CLIENT_FLAG);
        parameters.put("memberId", getInfo().getUserId());
        parameters.put("shopId", shopId);
        parameters.put("shopCartId", shopCartId);
        parameters.put("productIds", productIds);
        parameters.put("addressId", addressId);

        if (isDelivery) {
            parameters.put("location", location);
            parameters.put("pickUpPhone", "");
        } else {
            parameters.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);
            // Editable pickup phone, prefilled by bindOrderDetail with the phone from the detail.
            parameters.put("pickUpPhone", etSelfTakePhone.getText().toString());// 提货手机号
        }

        //判断是尽快送达还是预约送达
        if (selectedLeftIndex == 0 && selectedRightIndex == 0) {
            parameters.put("deliveryTime", "");
        } else {
            // For a booked time, the text before "(" and the text after ")" are joined with a
            // space, dropping the bracketed part; for example "A(B) C" gives "A  C".
            int start = deliveryTime.indexOf("("), end = deliveryTime.indexOf(")");
            parameters.put("deliveryTime", deliveryTime.substring(0, start) + " " + deliveryTime.substring(end + 1, deliveryTime.length()));
        }

        parameters.put("payType", payType);
        parameters.put("remark", remark);
        parameters.put("invoiceId", invoiceId);
        parameters.put("type", isDelivery ? "1" : "2");
        parameters.put("couponId", couponId);
        // Removes the trailing unit character, so "10份" becomes "10".
        parameters.put("tablewareNum", tablewareNum.substring(0, tablewareNum.length() - 1));
        parameters.put("proSumCount", detailVo.getProSumCount() + "");
        // Discount total from the last detail reply, which reflects the coupon sent with that
        // request.
        parameters.put("preferencePrice", detailVo.getPreferencePrice() + "");//优惠券价格

        WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler, "json", map2Json(parameters), "http://ws.service.example", YYGYContants.TAKE_AWAY, COMMITORDER);
        webServicePool.doRequest(webServicePool);
    }


    /******
     *
     * method desc：根据传入的地址信息更新当前地址
     *
     */
    private void refreshAddress(MyAddressListInfroVo addressVo) {
        //加载之前存到本地的地址信息

        Log.e("TakeAwayCommitOrder", "setAddress: mAddressListInfroVo--------->" + savedAddress);
        // Applies the saved address first. The checked address from handler case 4 then replaces
        // it when its isOutRange is "1" and it carries an address id. The contact block is hidden
        // when the checked address is null or has no id, and the detail is requested afterwards
        // with whichever location was set.
        if (savedAddress != null) {
            contactPerson = savedAddress.getContactPerson();
            sex = savedAddress.getSex();
            addressName = savedAddress.getAddressName();
            contactPhone = savedAddress.getContactPhone();
            addressId = savedAddress.getAddressId();
            location = savedAddress.getLocation();

            tvAddress.setText(addressName);
            tvName.setText(contactPerson + ("1".equals(sex) ? "先生" : "女士"));
            tvPhone.setText(contactPhone);
        }

        if (addressVo != null) {
            // Only a checked address with this flag set to "1" and a non-empty id overrides the
            // saved values.
            if ("1".equals(addressVo.getIsOutRange())) {

                if (StringUtil.isNotNull(addressVo.getAddressId())) {
                    contactPerson = addressVo.getContactPerson();
                    sex = addressVo.getSex();
                    addressName = addressVo.getAddressName();
                    contactPhone = addressVo.getContactPhone();
                    addressId = addressVo.getAddressId();
                    location = addressVo.getLocation();

                    tvAddress.setText(addressName);
                    tvName.setText(contactPerson + ("1".equals(sex) ? "先生" : "女士"));
                    tvPhone.setText(contactPhone);
                    msgLayout.setVisibility(View.VISIBLE);

                }
            }

            if (StringUtil.isNull(addressVo.getAddressId())) {
                msgLayout.setVisibility(View.GONE);
            }
        } else {
            msgLayout.setVisibility(View.GONE);
        }


        // Runs in every case, so the screen loads even when neither address applied.
        requestOrderDetail(1);//获取优惠信息
        loadDialog.show();
    }


    /******
     *
     * method desc：绑定结果
     *
     */
    private void bindOrderDetail() {
        //判断顶部是否含有自取 当没有值时
        if ("1".equals(detailVo.getIsSupportSelfTake())) {
            // Binds a newly loaded detailVo into the page after each code 1 reply and ends by
            // resetting the time selection to (0, 0). The self-pickup tab is shown only when the
            // shop supports it.
            tvToShop.setVisibility(View.VISIBLE);
        } else {
            tvToShop.setVisibility(View.GONE);
        }
        //判断payType是否赋值
        if("1".equals(detailVo.getHaveWexinPay())){
            // Default pay type by priority: WeChat Pay over Alipay over cash on delivery. For
            // example, a shop offering only Alipay and cash gets "1".
            tvPayType.setText("微信支付");
            payType = "2";
        }else if("1".equals(detailVo.getHaveAlipay())){
            //通过支付宝
            tvPayType.setText("支付宝");
            payType = "1";
        }else if("1".equals(detailVo.getHaveCod())){
            //货到付款
            tvPayType.setText("货到付款");
            payType = "0";
        }

        //判断快递到家支付类型: the last order's pay type, where this shop offers it
        String lastPayType = SpUtils.getString(this,"takeawayPayType","");
        // Looks up the flag for the saved type: "2" checks WeChat Pay, "1" Alipay and "0" cash.
        // Any other or empty saved type maps to null, which never equals "1". For example, a saved
        // "1" with Alipay offered gives true.
        boolean lastPayOffered = "1".equals("2".equals(lastPayType) ? detailVo.getHaveWexinPay() : "1".equals(lastPayType) ? detailVo.getHaveAlipay() : "0".equals(lastPayType) ? detailVo.getHaveCod() : null);
        // Needs the saved label as well, so both preference entries written in handler case 2 must
        // be present for the last choice to be restored.
        if(lastPayOffered&&StringUtil.isNotNull(SpUtils.getString(this,"takeawayPayTxt",""))){
            tvPayType.setText(SpUtils.getString(this,"takeawayPayTxt",""));
            payType = SpUtils.getString(this,"takeawayPayType","");
        }


        //显示标题
        if (StringUtil.isNotNull(detailVo.getShowPackName())) {
            tv_packetfeename.setText(detailVo.getShowPackName());
        }
        //显示餐具选择
        if ("1".equals(detailVo.getIsShowTableWare())) {
            tablewareLayout.setVisibility(View.VISIBLE);
            view_tablewarenumber.setVisibility(View.VISIBLE);
        } else {
            tablewareLayout.setVisibility(View.GONE);
            view_tablewarenumber.setVisibility(View.GONE);
        }
        //是否支持发票
        if("1".equals(detailVo.getIsSupportTicket())){
            drawingLayout.setVisibility(View.VISIBLE);
            line_drawing.setVisibility(View.VISIBLE);
        }else{
            drawingLayout.setVisibility(View.GONE);
            line_drawing.setVisibility(View.GONE);
        }

        //显示商家距离当前位置
        if (!isDelivery) {

            // Rounds the distance to one decimal place, half up: 3.14 becomes 3.1 and 1.26 becomes
            // 1.3 km.
            tvName.setText("商家距离当前位置" + new BigDecimal(Double.valueOf(detailVo.getDistance())).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "km");
        }

        //优惠价
        tvPreference.setText("已优惠" + YYGYContants.moneyFlag + detailVo.getPreferencePrice());
        tvPreferenceBottom.setText("已优惠" + YYGYContants.moneyFlag + detailVo.getPreferencePrice());

        tv_shopName.setText(detailVo.getShopName());

        // Formatted to one decimal place, half up; "12.25" shows as 12.3. An empty delivery price
        // leaves the label as it was.
        if (!"".equals(detailVo.getDeliveryPrice())) {
            tvDeliveryPrice.setText(YYGYContants.moneyFlag + String.valueOf(new BigDecimal(Double.valueOf(detailVo.getDeliveryPrice())).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()));
        }

        tvPacketFee.setText(YYGYContants.moneyFlag + detailVo.getPackageFee());
        tvTotalPrice.setText(YYGYContants.moneyFlag + detailVo.getTotalPrice());
        tvTotalPriceBottom.setText("合计" + YYGYContants.moneyFlag + detailVo.getTotalPrice());
        // The fastest-delivery estimate fills the default time label; a time chosen in the popup
        // is replaced by it on the next full reload.
        if (StringUtil.isNotNull(detailVo.getFastDeliveryTime())) {
            tvSelectTime.setText("尽快送达（大约" + detailVo.getFastDeliveryTime() + "送达）");
        }

        etSelfTakePhone.setText("" + detailVo.getPickUserPhone());
        tvSelfTakeTime.setText("" + detailVo.getFastDeliveryTime());

        //优惠券
        if (StringUtil.isNull(couponId)) {//第一次加载优惠券
            // Only while no coupon is chosen: the available count is shown in red, or "无可用优惠券" in
            // grey when the count is "0". Once a coupon is chosen, the title set in
            // onActivityResult stays.
            tvCoupon.setText(detailVo.getCouponCount() + "张可用");
            tvCoupon.setTextColor(FunctionPublic.convertColor("F45A42"));

            if ("0".equals(detailVo.getCouponCount())) {//没有可选优惠券
                tvCoupon.setText("无可用优惠券");
                tvCoupon.setTextColor(FunctionPublic.convertColor("999999"));
            }
        }

        //判断立减还是新减
        if (StringUtil.isNotNull(detailVo.getReducePrice())) {
            // An instant reduction takes precedence over the new-user reduction; the icon size and
            // label change to suit each.
            tvReducePrice.setText("-" + YYGYContants.moneyFlag + detailVo.getReducePrice());
            ivReduce.setImageResource(R.drawable.icon_sale_red);
            ivReduce.setLayoutParams(new LayoutParams(PublicUtil.dip2px(16), PublicUtil.dip2px(16)));
            tvNewUser.setVisibility(View.GONE);


        } else if (StringUtil.isNotNull(detailVo.getNewUserReduce())) {

            tvReducePrice.setText(YYGYContants.moneyFlag + detailVo.getNewUserReduce());
            tvReduce.setText("首单立减");
            ivReduce.setLayoutParams(new LayoutParams(PublicUtil.dip2px(20), PublicUtil.dip2px(13)));
            ivReduce.setImageResource(R.drawable.lab_first_green);

            tvNewUser.setVisibility(View.VISIBLE);
        }

        // With neither reduction, the whole reduction row and its divider are hidden.
        if (StringUtil.isNull(detailVo.getNewUserReduce()) && StringUtil.isNull(detailVo.getReducePrice())) {
            reduceLayout.setVisibility(View.GONE);
            reduceLine.setVisibility(View.GONE);
        }


        //判断栏目是否超过3个，决定是否显示查看更多

        if (detailVo.getProductList().size() > 3) {
            // More than three products shows the expand control and caps the list at 212dp, the
            // height the "more" toggle compares against.
            expandLayout.setVisibility(View.VISIBLE);
            LayoutParams rootLayout = (LinearLayout.LayoutParams) addressRootLayout.getLayoutParams();//根栏目布局信息
            rootLayout.height = PublicUtil.dip2px(212);

            addressRootLayout.setLayoutParams(rootLayout);

        } else {
            expandLayout.setVisibility(View.GONE);
        }


        // Cleared before inflating, so repeated reloads do not duplicate rows.
        addressRootLayout.removeAllViews();

        for (int i = 0; i < detailVo.getProductList().size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = inflater.inflate(R.layout.takeaway_shoppingcart_dynitem_layout, null);
            TextView tvProductName = (TextView) rootView.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_name);
            TextView tvContent = (TextView) rootView.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_standard);
            TextView tvAmount = (TextView) rootView.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_count);
            TextView tvPrice = (TextView) rootView.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_price);
            ImageView ivImage = (ImageView) rootView.findViewById(R.id.takeaway_shoppingcart_dynitem_iv_head);
            View line = rootView.findViewById(R.id.takeaway_shoppingcart_dynitem_line);

            RelativeLayout rootImtLayout = (RelativeLayout) rootView.findViewById(R.id.takeaway_shoppingcart_dynitem_rel_root);

            ImageView ivdiscount = (ImageView) rootView.findViewById(R.id.takeaway_shoppingcart_dynitem_iv_discount);
            TextView tvDiscount = (TextView) rootView.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_originalprice);

            // The first row has no top divider.
            if (i == 0) line.setVisibility(View.GONE);


            tvProductName.setText(detailVo.getProductList().get(i).getProductName());
            tvAmount.setText("x" + detailVo.getProductList().get(i).getCount());
            tvPrice.setText(YYGYContants.moneyFlag + detailVo.getProductList().get(i).getProductPrice());
            tvContent.setText(detailVo.getProductList().get(i).getStandardStr());

            // A price sign of "0.00" hides the struck-through original price and its icon; any
            // other value is shown struck through.
            if ("0.00".equals(detailVo.getProductList().get(i).getPriceSign())) {
                tvDiscount.setVisibility(View.GONE);
                ivdiscount.setVisibility(View.GONE);
            } else {
                tvDiscount.setVisibility(View.VISIBLE);
                ivdiscount.setVisibility(View.VISIBLE);

                tvDiscount.setText(detailVo.getProductList().get(i).getPriceSign());
                tvDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            }


            // Picasso loads the image asynchronously and falls back to the default picture on
            // error.
            Picasso.with(this).load(detailVo.getProductList().get(i).getProductPic()).error(R.drawable.def_images_100).into(ivImage);

            addressRootLayout.addView(rootView);


            // The row position is stored as the tag; the long-click listener reads it and returns
            // false, so the long press is not consumed.
            rootImtLayout.setTag(i);
            //长按只读取条目位置，不消费事件
            rootImtLayout.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int index = (Integer) v.getTag();//得到条目的位置

                    return false;
                }
            });

        }

        // Each reload starts the time selection again at day 0, hour 0.
        resetTimeSelection();
    }

    /******
     *
     * method desc：请求支付宝支付
     *
     */
    private void requestAlipaySign(int requestCode) {
        // Asks for the Alipay order signature; the reply is handled as code 5 and needs orderId
        // from the submit reply.
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("orderId", orderId);
        parameters.put("memberId", getInfo().getUserId());
        parameters.put("appId", HQCHApplication.CLIENT_FLAG);

        HttpPostRequestPool requestPool = new HttpPostRequestPool(requestCode, YYGYContants.TAKEAWAY_SIGN, resultHandler, PublicUtil.map2Json(parameters));

        requestPool.doRequest(requestPool);
    }

    /******
     *
     * method desc：请求微信支付
     *
     */
    private void requestWeixinSign(int requestCode) {
        // Asks for the WeChat Pay prepay data; the reply is handled as code 9.
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("orderId", orderId);
        parameters.put("memberId", getInfo().getUserId());
        parameters.put("appId", HQCHApplication.CLIENT_FLAG);

        HttpPostRequestPool requestPool = new HttpPostRequestPool(requestCode, YYGYContants.TAKEAWAY_SIGN_WEIXIN, resultHandler, PublicUtil.map2Json(parameters));
        requestPool.doRequest(requestPool);
    }

    /******
     *
     * method desc：订单结束签名
     *
     */
    private void requestOrderSign(int requestCode) {
        // Sent after Alipay reports success; its reply, code 6, confirms the payment and opens the
        // order detail.
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("orderId", orderId);
        parameters.put("memberId", getInfo().getUserId());
        parameters.put("appId", HQCHApplication.CLIENT_FLAG);

        HttpPostRequestPool requestPool = new HttpPostRequestPool(requestCode, YYGYContants.TAKEAWAY_SIGN_ORDER, resultHandler, PublicUtil.map2Json(parameters));
        requestPool.doRequest(requestPool);
    }


    /***********
     *
     * method desc：支付宝调用， 调起alipay页面
     *
     * param 1: JSON传值
     *
     * return value type: void
     */
    @SuppressWarnings("deprecation")
    public void payZFB(final int requestCode, String payInfo, String sign) {
        // 对签名进行编码
        String result = sign.replace(" ", "+");
        // Spaces in the signature are turned back into '+' and the whole value is then
        // URL-encoded, so "ab c" becomes "ab+c" and then "ab%2Bc". The catch only prints, since
        // Java guarantees UTF-8 support.
        try {
            result = URLEncoder.encode(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 组装好参数
        final String orderInfo = payInfo + "&sign=\"" + result
                + "\"&sign_type=\"RSA\"";

        // 完整的符合支付宝参数规范的订单信息
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until Alipay returns, so it runs on its own thread and hands
                // the result string back through resultHandler under requestCode, which is 7 from
                // handler case 5.
                PayTask alipay = new PayTask(TakeAwayCommitOrder.this);
                // 调用支付接口

                String result = alipay.pay(orderInfo, true);
                //need  确认支付结果
                Message msg = new Message();
                msg.what = requestCode;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /******
     *
     * method desc：检查是否存在支付宝客户端
     *
     */
    public void checkExistZFB(final int requestCode) {
        // Runs on a worker thread and posts message 8 carrying the exist flag; handler case 8 uses
        // it to decide whether to request the Alipay signature.
        final Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(TakeAwayCommitOrder.this);
                boolean exist = true;

                //need  确认支付结果
                Message msg = new Message();
                msg.what = 8;
                msg.obj = exist;
                resultHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(checkRunnable);
        payThread.start();


    }

	/**********************请求回调，主要处理网络请求成功后返回的数据**********************/

    class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Network replies carry their text under "soresult". For the messages posted by the
            // Alipay threads (7 and 8), the value is in msg.obj instead.
            super.handleMessage(msg);
            String result = msg.getData().getString("soresult");
            switch (msg.what) {
                case 1://刷新订单详情
                    // Accepts the reply only when it is neither the no-data nor the error marker
                    // and passes the result check. It then parses the whole detail and rebinds the
                    // page.
                    if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result)) {
                        loadDataProgress.hidden();
                        loadDialog.hide();
                        Type type = new TypeToken<ArrayList<MyAddressListInfroVo>>() {
                        }.getType();

                        detailVo = JsonParserUtil.parseJson2Vo(result, TakeawayCommitDetailVo.class);

                        bindOrderDetail();

                    } else {
                        //加载不成功
                        loadDialog.hide();
                        // On failure, the progress view becomes a retry view whose reload requests
                        // the detail again as code 1.
                        loadDataProgress.showError(R.string.loadfail, true, false, "255");
                        loadDataProgress.setInterfaceRef(new IReloadDataProgress() {

                            @Override
                            public void reloadData() {
                                loadDataProgress.show(R.string.loaddata, true, true, "255");

                                //重新请求数据
                                requestOrderDetail(1);

                            }
                        });
                    }
                    break;
                // On a successful submit, the contact and address used are saved as the next
                // savedAddress, and the pay type and its label as the next default. orderId is
                // parsed before any payment step, because every signing request sends it.
                case 2:

                    //提交订单
                    if (YYGYContants.checkResult(result)) {

                        //存储下地址信息
                        MyAddressListInfroVo infroVo = new MyAddressListInfroVo();
                        infroVo.setAddressName(addressName);
                        infroVo.setSex(sex);
                        infroVo.setContactPerson(contactPerson);
                        infroVo.setContactPhone(contactPhone);
                        infroVo.setLocation(location);
                        infroVo.setAddressId(addressId);

                        SpUtils.putObject(TakeAwayCommitOrder.this, infroVo);
                        //存储下paytype
                        SpUtils.putString(TakeAwayCommitOrder.this, "takeawayPayType", payType);
                        SpUtils.putString(TakeAwayCommitOrder.this, "takeawayPayTxt", tvPayType.getText().toString());

                        //跳转到订单详情界面
                        orderId = JsonParserBuy.parseNodeResult(result, "orderId");
                        //请求支付类型1:支付宝   2:微信  其他值:货到付款
                        if ("1".equals(payType)) {
                            //支付宝
                            //监测是否有支付宝客户端
                            checkExistZFB(8);


                        } else if ("2".equals(payType)) {
                            //微信支付
                            requestWeixinSign(9);

                        } else {//货到付款
                            // Cash on delivery needs no payment step, so the order detail opens at
                            // once.
                            Intent intent = new Intent(TakeAwayCommitOrder.this, TakeAwayOrderDetail.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        //提交失败
                        String retMsg = JsonParserBuy.parseNodeResult(result, "retMsg");
                        // A failed submit shows the server's retMsg in a dialog whose buttons only
                        // close it, leaving the page as it was.
                        Builder builder = new DialogWithNewSysColor.Builder(mContext, 1); // 创建该对象，并指定该Dialog的主题为leftRight
                        builder.setMessage(retMsg).setTitle("").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
                    }


                    break;
                // Price refresh after a delivery time change. Only the delivery and total prices
                // are shown and copied into detailVo; the rest of the detail is kept. The delivery
                // price label updates only if the loaded detail had a delivery price.
                case 3:
                    //价格返回
                    if (checkResultShowRet(result, "网络错误")) {

                        loadDataProgress.hidden();
                        loadDialog.hide();
                        //更新价格

                        TakeawayCommitDetailVo tmpDetail = JsonParserUtil.parseJson2Vo(result, TakeawayCommitDetailVo.class);//最新vo

                        if (!"".equals(detailVo.getDeliveryPrice())) {
                            tvDeliveryPrice.setText(YYGYContants.moneyFlag + String.valueOf(new BigDecimal(Double.valueOf(tmpDetail.getDeliveryPrice())).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()));
                        }
                        tvTotalPrice.setText(YYGYContants.moneyFlag + tmpDetail.getTotalPrice());
                        tvTotalPriceBottom.setText("合计" + YYGYContants.moneyFlag + tmpDetail.getTotalPrice());


                        detailVo.setDeliveryPrice(tmpDetail.getDeliveryPrice());
                        detailVo.setTotalPrice(tmpDetail.getTotalPrice());

                    } else {
                        //加载不成功
                        loadDataProgress.hidden();
                    }
                    break;

                // A passed range check parses the address and hands it to refreshAddress; a failed
                // one skips the address and loads the detail directly.
                case 4:
                    //地址校验返回
                    if (YYGYContants.checkResult(result)) {
                        Type type = new TypeToken<ArrayList<MyAddressListInfroVo>>() {
                        }.getType();

                        MyAddressListInfroVo checkedAddress = JsonParserUtil.parseJson2Vo(result, MyAddressListInfroVo.class);
                        refreshAddress(checkedAddress);
                    } else {//校验失败，直接加载订单详情
                        requestOrderDetail(1);
                    }

                    break;
                // The signature reply becomes the pay call with code 7. A missing reply or
                // signature ends the flow with a toast and dismisses the dialog.
                case 5:
                    //支付宝签名结束

                    loadDialog.show();

                    BuySignVo signvo = JsonParserBuy.parseJson2Vo(result, BuySignVo.class);
                    if (signvo != null) {

                        if (signvo.getSign() == null) {
                            loadDialog.dismiss();
                            initToast("支付失败，签名为空", Toast.LENGTH_SHORT);
                        } else {
                            payZFB(7, signvo.getSignStr(), signvo.getSign());
                        }
                    } else {
                        initToast("支付失败，请重试", Toast.LENGTH_SHORT);
                        loadDialog.dismiss();
                    }
                    break;

                // On a confirmed payment, opens the order detail, sets result 1 and closes this
                // screen. Otherwise the page stays open after the failure message.
                case 6:
                    //订单支付完成
                    loadDialog.dismiss();
                    if (checkResult(result, "支付失败", "支付成功")) {
                        Intent intent = new Intent(TakeAwayCommitOrder.this, TakeAwayOrderDetail.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        setResult(1);
                        finish();
                    }
                    break;
                // Alipay status "9000" is treated as success and confirmed with request code 6,
                // "8000" as still being confirmed, and anything else as failure.
                case 7:
                    //支付宝
                    loadDialog.dismiss();
                    @SuppressWarnings("deprecation")
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        loadDialog.show();

                        requestOrderSign(6);

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        initToast("支付结果确认中", Toast.LENGTH_SHORT);
                    } else {
                        initToast("支付失败", Toast.LENGTH_SHORT);
                    }
                    break;
                // With the client present, the flow goes on to the signature request (code 5);
                // otherwise it stops with a toast.
                case 8://校验是否安装支付宝

                    boolean exist = (Boolean) msg.obj;
                    if (exist) {

                        requestAlipaySign(5);//请求支付宝签名
                    } else {
                        loadDialog.dismiss();
                        initToast("支付宝客户端不存在，请检查", Toast.LENGTH_SHORT);

                    }
                    break;
                // On a valid reply, WeChat Pay is started with the returned prepay data. This
                // screen stays open, and success is handled by payResultReceiver.
                case 9://生成微信prepayid
                    loadDialog.dismiss();

                    if (checkResult(result, "微信签名获取失败,请重试", "调用微信支付")) {
                        BuyWeiXinSignVo vo = JsonParserBuy.parseJson2Vo(result, BuyWeiXinSignVo.class);

                        WeiXinShareUtil weiXinShareUtil = new WeiXinShareUtil(TakeAwayCommitOrder.this, vo.getAppid());
                        weiXinShareUtil.weiXinPay(vo);

                    }
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate.
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
    }

}
