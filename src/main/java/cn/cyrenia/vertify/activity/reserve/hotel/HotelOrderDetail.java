/*
 * Shows one hotel order, fetched from the hotel booking web service by the order id passed in the
 * launching intent, and offers the actions its state allows. onCreate binds the views and sends
 * the detail request, and onResume sends it again. The reply comes back on ResultHandler, which
 * parses it into orderVo and calls fillOrderData. fillOrderData maps the order state to status
 * texts and to which of the three action buttons show. It gives each shown button an
 * ActionClickListener whose code picks payment, cancellation, rebooking, review, deletion or
 * viewing a review. Fixed views route taps to onClick, and the price popup is built from orderVo's
 * per-day price list.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.location.Location;
import cn.cyrenia.mcd.util.location.NativeDialog;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelOrderVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 酒店订单详情界面
 *
 */
public class HotelOrderDetail extends BaseAct implements View.OnClickListener {

    /**
     * Both codes must stay compile-time constants (final with a constant initializer), because
     * ResultHandler uses them as switch case labels; each is sent with its request, and the
     * handler branches on them.
     */
    private final int queryActionCode = 1;
    private final int deleteActionCode = 2;
    /**
     * Web service method names sent to the hotel base address: the first for loading the detail,
     * the second for the delete action.
     */
    private final String orderDetailMethod = "getHotelOrderDetail";
    private final String deleteOrderMethod = "deleteHotelOrder";

    /**
     * The three action buttons are shared by every order state; fillOrderData sets their text,
     * visibility and listener again on each load.
     */
    private Button backButton, actionButton1, actionButton2, actionButton3;
    /**
     * priceItemContainer and priceTransLayout, like closeImage, priceTotalText and popupNightText,
     * belong to the price popup and are rebound each time showPriceDetail inflates it.
     */
    private LinearLayout rootView, phoneLayout, locationLayout, hotelDetailLayout, cancelRuleLayout, priceItemContainer, priceTransLayout;
    private TextView stateText, stateDescText, totalPriceText, hotelNameText, roomTypeText, breakfastText, cancelTypeText, startTimeText, orderNumText, endTimeText,
            cancelRuleText, startWeekText, endWeekText, nightNumText, payTypeText, bookTimeText, priceTotalText, popupNightText;
    private ImageView closeImage, payTypeIcon;
    private TextView checkDetailText;
    private RelativeLayout topMenuLayout;

    /**
     * Shared by onClick and ActionClickListener for the screen they start; the phone case in
     * onClick declares its own local instead.
     */
    private Intent intent;

    private ResultHandler resultHandler;
    /**
     * Null until the first successful detail reply; fillOrderData does nothing while it is null.
     */
    private HotelOrderVo orderVo;

    /**
     * Id from the launching intent; sent in both requests and forwarded to the pay, cancel and
     * review screens.
     */
    private String orderId;
    private LoadDataProgress loadProgress;

    /**
     * Created on the first price detail tap and reused afterwards with a new content view.
     */
    private PopupWindow pricePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_orderdetail_layout);

        // Read before initViews, since initViews already sends the detail request that needs it.
        orderId = getIntent().getStringExtra("orderId");
        initViews();
    }

    private void initViews() {
        stateText = (TextView) findViewById(R.id.hotel_orderdetail_tv_state);
        stateDescText = (TextView) findViewById(R.id.hotel_orderdetail_tv_state_txt);
        totalPriceText = (TextView) findViewById(R.id.hotel_orderdetail_tv_totalprice);
        hotelNameText = (TextView) findViewById(R.id.hotel_orderdetail_tv_hotelname);
        roomTypeText = (TextView) findViewById(R.id.hotel_orderdetail_tv_roomtype);
        breakfastText = (TextView) findViewById(R.id.hotel_orderdetail_tv_breakfasttype);
        cancelTypeText = (TextView) findViewById(R.id.hotel_orderdetail_tv_canceltype);

        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        // Created here on the main thread, so its handleMessage runs on the main looper and may
        // touch views.
        resultHandler = new ResultHandler();
        topMenuLayout = (RelativeLayout) findViewById(R.id.hotel_orderdetail_rel_topmenu);

        // Tints the top bar with the app's shared person-center color.
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        backButton = (Button) findViewById(R.id.hotel_orderdetail_btn_back);
        rootView = (LinearLayout) findViewById(R.id.hotel_orderdetail_rootview);
        startTimeText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_starttime);
        startWeekText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_startweek);
        endTimeText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_endtime);
        endWeekText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_endweek);
        nightNumText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_nightnum);
        cancelRuleText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_cancerrule);
        payTypeText = (TextView) findViewById(R.id.hotel_orderdetail_tv_paytype);
        orderNumText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_ordernum);
        bookTimeText = (TextView) findViewById(R.id.hotel_orderdetail_item_tv_booktime);
        payTypeIcon = (ImageView) findViewById(R.id.hotel_orderdetail_iv_paytype);
        checkDetailText = (TextView) findViewById(R.id.hotel_orderdetail_checkdetail);

        hotelDetailLayout = (LinearLayout) findViewById(R.id.hotel_orderdetail_item_ll_hoteldetail);
        phoneLayout = (LinearLayout) findViewById(R.id.hotel_orderdetail_item_ll_phone);
        locationLayout = (LinearLayout) findViewById(R.id.hotel_orderdetail_item_ll_location);
        cancelRuleLayout = (LinearLayout) findViewById(R.id.hotel_orderdetail_item_ll_cancerrule);

        actionButton1 = (Button) findViewById(R.id.hotel_orderdetail_btn1);
        actionButton2 = (Button) findViewById(R.id.hotel_orderdetail_btn2);
        actionButton3 = (Button) findViewById(R.id.hotel_orderdetail_btn3);

        hotelDetailLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        checkDetailText.setOnClickListener(this);

        // First detail request; onResume follows onCreate and sends another, so a fresh launch
        // asks twice, and each later resume refreshes the shown state.
        requestOrderDetail(queryActionCode);
    }

    //获取订单详情
    private void requestOrderDetail(int actionCode) {
        //定义webservice请求参数
        Map<String, Object> v_requestParamsMap = new HashMap<String, Object>();
        // The map becomes the JSON body through map2Json; isRefundOrder is only sent with the
        // detail call, and the reply is handed to resultHandler with the given action code.
        v_requestParamsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        v_requestParamsMap.put("memberId", getInfo().getUserId());
        v_requestParamsMap.put("isRefundOrder", "1");
        v_requestParamsMap.put("orderId", orderId);

        //创建webservice请求实例
        WebServicePool webServicePool = new WebServicePool(actionCode, resultHandler, "json", map2Json(v_requestParamsMap),
                "http://ws.service.example", YYGYContants.RESERVE_HOTEL_BASE, orderDetailMethod);

        //执行请求
        webServicePool.doRequest(webServicePool);
    }

    //删除订单
    private void requestDeleteOrder(int actionCode) {
        //定义webservice请求参数
        Map<String, Object> v_requestParamsMap = new HashMap<String, Object>();
        // Same parameters as the detail call minus isRefundOrder; only ActionClickListener code 5
        // calls this, with deleteActionCode, so the handler's delete branch gets the reply.
        v_requestParamsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        v_requestParamsMap.put("memberId", getInfo().getUserId());
        v_requestParamsMap.put("orderId", orderId);

        //创建webservice请求实例
        WebServicePool webServicePool = new WebServicePool(actionCode, resultHandler, "json", map2Json(v_requestParamsMap),
                "http://ws.service.example", YYGYContants.RESERVE_HOTEL_BASE, deleteOrderMethod);

        //执行请求
        webServicePool.doRequest(webServicePool);
    }

    /**
     * The order state picks the status text, payment label and action buttons; after that the
     * shared fields are filled whatever the state.
     */
    private void fillOrderData() {
        if (orderVo != null) {
            // State codes: -1 awaiting payment, 0 awaiting hotel confirmation, 1 awaiting
            // check-in, 2 checked in, 3 completed, 4 cancelled; any other code leaves the status
            // area and buttons as they were.
            if ("-1".equals(orderVo.getOrderState())) {//等待支付
                stateText.setText("等待支付房费");
                stateDescText.setText("");
                // Unpaid, so no pay method is shown, only the order total, and the single visible
                // button goes to payment (code 1).
                payTypeText.setText("订单总额:");
                payTypeIcon.setVisibility(View.GONE);

                actionButton1.setText("立即支付");
                actionButton1.setVisibility(View.VISIBLE);
                actionButton2.setVisibility(View.GONE);
                actionButton3.setVisibility(View.GONE);
                actionButton1.setOnClickListener(new ActionClickListener("1"));

            } else if ("0".equals(orderVo.getOrderState())) {//等待酒店确认
                stateText.setText("等待酒店确认");
                stateDescText.setText("");
                payTypeIcon.setVisibility(View.VISIBLE);
                // Pay types 1 and 2 set a label with an icon, 3 (pay at hotel) hides the icon; any
                // other value keeps the previous label text.
                if ("1".equals(orderVo.getPayType())) {
                    payTypeText.setText("支付宝支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.icon_alipay_small);
                } else if ("2".equals(orderVo.getPayType())) {
                    payTypeText.setText("微信支付 | 支付金额:");
                    payTypeIcon.setImageResource(
                            R.drawable.icon_wexinpay_small);
                } else if ("3".equals(orderVo.getPayType())) {
                    payTypeText.setText("到店支付 | 支付金额:");
                    payTypeIcon.setVisibility(View.GONE);
                }

                // Cancel (code 2) and rebook (code 3); cancel is hidden again when canCancelOrder
                // is "0".
                actionButton2.setText("取消订单");
                actionButton3.setText("再次预定");
                actionButton1.setVisibility(View.GONE);
                actionButton2.setVisibility(View.VISIBLE);
                actionButton3.setVisibility(View.VISIBLE);
                actionButton2.setOnClickListener(new ActionClickListener("2"));
                actionButton3.setOnClickListener(new ActionClickListener("3"));
                if ("0".equals(orderVo.getCanCancelOrder())) {
                    actionButton2.setVisibility(View.GONE);
                }
            } else if ("1".equals(orderVo.getOrderState())) {//等待入住
                stateText.setText("等待入住");
                // Same payment and button handling as state 0; only the status texts differ.
                stateDescText.setText("您的订单已被确认，期待您的光临。");
                payTypeIcon.setVisibility(View.VISIBLE);
                if ("1".equals(orderVo.getPayType())) {
                    payTypeText.setText("支付宝支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.icon_alipay_small);
                } else if ("2".equals(orderVo.getPayType())) {
                    payTypeText.setText("微信支付 | 支付金额:");
                    payTypeIcon.setImageResource(
                            R.drawable.icon_wexinpay_small);
                } else if ("3".equals(orderVo.getPayType())) {
                    payTypeText.setText("到店支付 | 支付金额:");
                    payTypeIcon.setVisibility(View.GONE);
                }

                actionButton2.setText("取消订单");
                actionButton3.setText("再次预定");
                actionButton1.setVisibility(View.GONE);
                actionButton2.setVisibility(View.VISIBLE);
                actionButton3.setVisibility(View.VISIBLE);
                actionButton2.setOnClickListener(new ActionClickListener("2"));
                actionButton3.setOnClickListener(new ActionClickListener("3"));
                if ("0".equals(orderVo.getCanCancelOrder())) {
                    actionButton2.setVisibility(View.GONE);
                }
            } else if ("2".equals(orderVo.getOrderState())) {//已入住
                stateText.setText("已入住");
                stateDescText.setText("");
                payTypeIcon.setVisibility(View.VISIBLE);
                if ("1".equals(orderVo.getPayType())) {
                    payTypeText.setText("支付宝支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.icon_alipay_small);
                } else if ("2".equals(orderVo.getPayType())) {
                    payTypeText.setText("微信支付 | 支付金额:");
                    payTypeIcon.setImageResource(
                            R.drawable.icon_wexinpay_small);
                } else if ("3".equals(orderVo.getPayType())) {
                    payTypeText.setText("到店支付 | 支付金额:");
                    payTypeIcon.setVisibility(View.GONE);
                }

                // Checked in: only rebooking is offered.
                actionButton3.setText("再次预定");
                actionButton1.setVisibility(View.GONE);
                actionButton2.setVisibility(View.GONE);
                actionButton3.setVisibility(View.VISIBLE);
                actionButton3.setOnClickListener(new ActionClickListener("3"));

            } else if ("3".equals(orderVo.getOrderState())) {//订单完成
                stateText.setText("订单已完成");
                stateDescText.setText("您的订单已被确认，期待您的光临。");
                payTypeIcon.setVisibility(View.VISIBLE);
                if ("1".equals(orderVo.getPayType())) {
                    payTypeText.setText("支付宝支付 | 支付金额:");
                    payTypeIcon.setImageResource(R.drawable.icon_alipay_small);
                } else if ("2".equals(orderVo.getPayType())) {
                    payTypeText.setText("微信支付 | 支付金额:");
                    payTypeIcon.setImageResource(
                            R.drawable.icon_wexinpay_small);
                } else if ("3".equals(orderVo.getPayType())) {
                    payTypeText.setText("到店支付 | 支付金额:");
                    payTypeIcon.setVisibility(View.GONE);
                }

                // Completed: button3 deletes (code 5) and button2 rebooks (code 3); button1
                // depends on isEvaluate, where "0" offers writing a review (code 4) in a red
                // filled style and any other value offers viewing it (code 6) in a gray frame
                // style.
                actionButton3.setText("删除订单");
                actionButton2.setText("再次预定");
                if ("0".equals(orderVo.getIsEvaluate())) {
                    actionButton1.setText("去评价");
                    actionButton1.setOnClickListener(new ActionClickListener("4"));
                    actionButton1.setBackgroundResource(
                            R.drawable.shape_red_big_cornor_solid);
                    FunctionPublic.setTextColor(actionButton1, "#ffffff");
                } else {
                    actionButton1.setText("查看评价");
                    actionButton1.setOnClickListener(new ActionClickListener("6"));
                    actionButton1.setBackgroundResource(R.drawable.shape_gray_cornor_frame);
                    FunctionPublic.setTextColor(actionButton1, "#666666");

                }
                actionButton1.setVisibility(View.VISIBLE);
                actionButton2.setVisibility(View.VISIBLE);
                actionButton3.setVisibility(View.VISIBLE);
                actionButton2.setOnClickListener(new ActionClickListener("3"));
                actionButton3.setOnClickListener(new ActionClickListener("5"));
            } else if ("4".equals(orderVo.getOrderState())) {//订单取消
                stateText.setText("订单已取消");
                stateDescText.setText("");
                // Cancelled: like state -1 only the total is shown, and the buttons offer
                // rebooking and deletion.
                payTypeText.setText("订单总额:");
                payTypeIcon.setVisibility(View.GONE);

                actionButton3.setText("删除订单");
                actionButton2.setText("再次预定");
                actionButton1.setVisibility(View.GONE);
                actionButton2.setVisibility(View.VISIBLE);
                actionButton3.setVisibility(View.VISIBLE);
                actionButton2.setOnClickListener(new ActionClickListener("3"));
                actionButton3.setOnClickListener(new ActionClickListener("5"));
            }


            hotelNameText.setText(orderVo.getShopName());
            totalPriceText.setText(YYGYContants.moneyFlag + orderVo.getOrderPrice());
            // The price name is appended after "-" only when present, so room "A" with price name
            // "B" shows "A-B", and with none just "A".
            roomTypeText.setText(orderVo.getRoomTypeName() + (StringUtil.isNotNull(orderVo.getPriceName()) ? "-" + orderVo.getPriceName() : ""));
            // Times are split on "-" and the second and third pieces become month and day, so a
            // year-month-day value shows as month月day日 without the year.
            if (StringUtil.isNotNull(orderVo.getStartTime()))
                startTimeText.setText(orderVo.getStartTime().split("-")[1]
                        + "月" + orderVo.getStartTime().split("-")[2] + "日");
            if (StringUtil.isNotNull(orderVo.getEndTime()))
                endTimeText.setText(orderVo.getEndTime().split("-")[1]
                        + "月" + orderVo.getEndTime().split("-")[2] + "日");
            orderNumText.setText(orderVo.getOrderNum());
            bookTimeText.setText(orderVo.getReserveTime());

            // An empty cancel rule hides its row; a non-empty one only sets the text.
            if (StringUtil.isNull(orderVo.getCancelRuler())) {
                cancelRuleLayout.setVisibility(View.GONE);
            } else {
                cancelRuleText.setText(orderVo.getCancelRuler());
            }
            // Weekdays are shown in brackets and the night count as 共N晚, e.g. 2 nights gives 共2晚.
            startWeekText.setText("(" + orderVo.getStartWeekDay() + ")");
            endWeekText.setText("(" + orderVo.getEndWeekDay() + ")");
            nightNumText.setText("共" + orderVo.getNightNum() + "晚");
            // Breakfast codes 0 to 4 map to none, two, three, four and single breakfast; any other
            // code keeps the label from before.
            if ("0".equals(orderVo.getBreakfastType()))
                breakfastText.setText("无早");
            else if ("1".equals(orderVo.getBreakfastType()))
                breakfastText.setText("双早");
            else if ("2".equals(orderVo.getBreakfastType()))
                breakfastText.setText("三早");
            else if ("3".equals(orderVo.getBreakfastType()))
                breakfastText.setText("四早");
            else if ("4".equals(orderVo.getBreakfastType()))
                breakfastText.setText("单早");

            // Cancel types 1 not cancellable, 2 time-limited, 3 free; the label shown here is
            // later passed to the cancel screen by action code 2.
            if ("1".equals(orderVo.getCancelType()))
                cancelTypeText.setText("不可取消");
            else if ("2".equals(orderVo.getCancelType()))
                cancelTypeText.setText("限时取消");
            else if ("3".equals(orderVo.getCancelType()))
                cancelTypeText.setText("免费取消");
        }
    }

    /**
     * Inflates fresh popup content on each call, fills one row per price detail entry, and shows
     * it at the bottom of rootView.
     */
    private void showPriceDetail() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.hotel_orderdetail_pricedetail, null);
        closeImage = (ImageView) contentView.findViewById(R.id.hotel_reserve_price_detail_iv_close);
        priceTotalText = (TextView) contentView.findViewById(R.id.hotel_reserve_price_detail_tv_total);
        priceItemContainer = (LinearLayout) contentView.findViewById(R.id.hotel_reserve_price_detail_ll_dyn_add);
        priceTransLayout = (LinearLayout) contentView.findViewById(R.id.hotel_reserve_price_detail_ll_tran);
        priceItemContainer.removeAllViews();

        popupNightText = (TextView) contentView.findViewById(R.id.hotel_reserve_price_detail_tv_night);

        // One row per entry in orderVo's price detail list with stay time, breakfast label (same
        // code table as fillOrderData, an unknown code keeps the inflated text) and price; an
        // empty list leaves only the total and night count.
        for (int i = 0; i < orderVo.getPriceDetail().size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.hotel_pricedetail_dyn_item, null);
            TextView time_dyn_item = (TextView) itemView.findViewById(R.id.hotel_pricedetail_dyn_item_time);
            TextView type_dyn_item = (TextView) itemView.findViewById(R.id.hotel_pricedetail_dyn_item_type);
            TextView price_dyn_item = (TextView) itemView.findViewById(R.id.hotel_pricedetail_dyn_item_price);
            time_dyn_item.setText("" + orderVo.getPriceDetail().get(i).getLiveTime());
            if ("0".equals(orderVo.getPriceDetail().get(i).getBreakfastType()))
                type_dyn_item.setText("无早");
            else if ("1".equals(orderVo.getPriceDetail().get(i).getBreakfastType()))
                type_dyn_item.setText("双早");
            else if ("2".equals(orderVo.getPriceDetail().get(i).getBreakfastType()))
                type_dyn_item.setText("三早");
            else if ("3".equals(orderVo.getPriceDetail().get(i).getBreakfastType()))
                type_dyn_item.setText("四早");
            else if ("4".equals(orderVo.getPriceDetail().get(i).getBreakfastType()))
                type_dyn_item.setText("单早");
            price_dyn_item.setText("" + orderVo.getPriceDetail().get(i).getPrice());
            priceItemContainer.addView(itemView);
        }

        priceTotalText.setText(YYGYContants.moneyFlag + orderVo.getOrderPrice());
        // Both the close icon and the translucent area route to the activity's onClick, whose
        // shared case dismisses the popup.
        closeImage.setOnClickListener(this);
        priceTransLayout.setOnClickListener(this);

        popupNightText.setText("共计: " + orderVo.getNightNum() + "晚");
        // The window is created once, full-screen and focusable, then reused; either branch sets
        // the new content view before showing it with a y offset of PublicUtil.dip2px(100).
        if (pricePopup == null) {
            pricePopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            pricePopup.setContentView(contentView);
            pricePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, PublicUtil.dip2px(100));
        } else {
            pricePopup.setContentView(contentView);
            pricePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, PublicUtil.dip2px(100));
        }

    }


    /**
     * Receives web service replies, reading the text stored under "soresult" and branching on
     * msg.what against the two action codes.
     */
    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("soresult");
            switch (msg.what) {
                case queryActionCode:
                    // A no-data or network error marker, or a result YYGYContants.checkResult
                    // rejects, shows the load error; its reload callback shows the loading state
                    // and asks again, otherwise the reply is parsed into orderVo and drawn.
                    if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
                        loadProgress.showError(R.string.loadfail, true, false, "255");
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {

                            @Override
                            public void reloadData() {
                                loadProgress.show(R.string.loaddata, true, true, "255");
                                requestOrderDetail(queryActionCode);
                            }
                        });

                    } else {
                        loadProgress.hidden();
                        orderVo = JsonParserUtil.parseJson2Vo(result, HotelOrderVo.class);
                        fillOrderData();
                    }
                    break;
                case deleteActionCode:
                    // The screen closes only when checkResult accepts the delete reply; otherwise
                    // it stays open.
                    if (checkResult(result, "删除失败", "删除成功"))
                        finish();
                    break;
            }
        }
    }

    /**
     * Handles the fixed views and the price popup's close views; the action buttons use
     * ActionClickListener instead.
     */
    @Override
    public void onClick(View v) {
        // Every case but back reads orderVo, so a tap before the detail has loaded, or after a
        // failed load, does nothing.
        if (orderVo == null && v.getId() != R.id.hotel_orderdetail_btn_back)
            return;
        switch (v.getId()) {
            case R.id.hotel_orderdetail_btn_back:
                finish();
                break;
            case R.id.hotel_orderdetail_item_ll_hoteldetail:
                intent = new Intent(HotelOrderDetail.this, HotelDetail.class);
                intent.putExtra("hotelId", orderVo.getShopId());
                startActivity(intent);
                break;
            case R.id.hotel_orderdetail_checkdetail:
                showPriceDetail();
                break;
            case R.id.hotel_reserve_price_detail_iv_close:
            case R.id.hotel_reserve_price_detail_ll_tran:
                pricePopup.dismiss();
                break;
            case R.id.hotel_orderdetail_item_ll_phone:
                // ACTION_DIAL opens the dialer with the hotel's number filled in, so no call
                // starts without the user.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderVo.getContactPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.hotel_orderdetail_item_ll_location:
                // Needs both the hotel location and the device location; otherwise a toast says
                // the hotel doesn't support location.
                if (StringUtil.isNotNull(orderVo.getLocation()) && YYGYContants.LOCATION != null) {
                    // Both strings are comma-separated pairs whose second piece is the first
                    // Location argument, e.g. "120.1,30.2" becomes Location(30.2, 120.1, name).
                    Location myLocation = new Location(java.lang.Double.parseDouble(YYGYContants.LOCATION.split(",")[1]),
                            java.lang.Double.parseDouble(YYGYContants.LOCATION.split(",")[0]), "我的位置");
                    Location destLocation = new Location(java.lang.Double.parseDouble(orderVo.getLocation().split(",")[1]),
                            java.lang.Double.parseDouble(orderVo.getLocation().split(",")[0]), "" + orderVo.getShopName());
                    NativeDialog dialog = new NativeDialog(this, myLocation, destLocation);
                    dialog.show();
                } else {
                    Toast.makeText(HotelOrderDetail.this, "该酒店不支持定位", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    /**
     * Refetches on every resume so the state shown is current when the user comes back from any
     * screen this one started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestOrderDetail(queryActionCode);
    }

    /**
     * Holds the code fillOrderData chose for a button and runs the matching action on tap: 1 pay,
     * 2 cancel, 3 rebook, 4 write review, 5 delete, 6 view review.
     */
    class ActionClickListener implements View.OnClickListener {

        private String actionCode;

        public ActionClickListener(String actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void onClick(View v) {
            if ("1".equals(actionCode)) {
                intent = new Intent(HotelOrderDetail.this, HotelOrderPay.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            } else if ("2".equals(actionCode)) {//取消订单
                // Passes the labels fillOrderData put on screen, not raw codes, so the cancel
                // screen shows the same room, breakfast and cancel type texts; time reads as
                // start-end | nights.
                intent = new Intent(HotelOrderDetail.this, HotelCancelOrder.class);
                intent.putExtra("hotelName", orderVo.getShopName());
                intent.putExtra("roomType", roomTypeText.getText());
                intent.putExtra("breakfasttype", breakfastText.getText());
                intent.putExtra("cancelTypeString", cancelTypeText.getText());
                intent.putExtra("time", startTimeText.getText() + "-" + endTimeText.getText() + " | " + nightNumText.getText());
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderNum", orderVo.getOrderNum());
                intent.putExtra("bookTime", orderVo.getReserveTime());
                intent.putExtra("refundPrice", orderVo.getOrderPrice());
                intent.putExtra("hotelId", orderVo.getShopId());
                startActivity(intent);
            } else if ("3".equals(actionCode)) {//重新预定
                intent = new Intent(HotelOrderDetail.this, HotelDetail.class);
                intent.putExtra("hotelId", orderVo.getShopId());
                startActivity(intent);
            } else if ("4".equals(actionCode)) {//发表评价
                intent = new Intent(HotelOrderDetail.this, HotelCommDetail.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            } else if ("5".equals(actionCode)) {//删除订单
                // Deletes in place; the reply goes to ResultHandler's delete branch, which closes
                // this screen on success.
                requestDeleteOrder(deleteActionCode);
            } else if ("6".equals(actionCode)) {//查看评价
                intent = new Intent(HotelOrderDetail.this, HotelCheckSingleComm.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
        }

    }

}
