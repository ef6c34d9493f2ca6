/*
 * Activity that runs a hotel booking form. It takes the hotel, room type, price template, stay
 * dates, night count and pay type from the launching intent. It asks a web service for the price
 * breakdown and fills the form with the reply. The guest can pick 1 to 5 rooms, which fetches a
 * fresh price. After the guest name and phone are checked it submits the reservation and then
 * opens HotelOrderPay, either directly or after a pay-at-shop call. All three requests post their
 * replies to one ReserveHandler, which tells them apart by request code.
 */
package cn.cyrenia.vertify.activity.reserve.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.free.OrderIdVo;
import cn.cyrenia.mcd.vo.reserve.hotel.HotelPriceDetailVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens for clicks on its own views and on both popups, so onClick must tell every source apart
 * by view id.
 */
public class HotelReserveHotel extends BaseAct implements View.OnClickListener {


   /**
    * Request codes 1, 2 and 3 travel with each WebServicePool and come back as msg.what. They are
    * constant expressions, which is why the handler can use them as case labels, and they must
    * stay distinct.
    */
   private final int priceDetailCode = 1;
   private final int reserveCode = priceDetailCode + 1;
   private final int payCode     = reserveCode + 1;

   /**
    * Remote method names paired with the codes above; each request method passes its own name to
    * the pool.
    */
   private final String priceDetailMethod = "getHotelOrderPriceDetail";
   private final String reserveMethod     = "reserveHotelOrder";
   private final String payMethod         = "reserveHotelToShopPay";


   private RelativeLayout topMenuLayout; //顶部背景
   private RelativeLayout rootLayout;    //整体布局

   private TextView hotelNameText; //酒店名
   private TextView timeText;//时间范围
   private TextView roomTypeText;//房型名（影响以及价格）
   private TextView breakfastText;//早餐
   private TextView cancelRuleText;//取消规则
   private TextView cancelTypeText;//取消类型
   private TextView roomNumText;//房间数量
   private TextView priceText;//总价
   private TextView totalPriceText; //总价(详细)
   private TextView moneyFlagText;  //货币符号
   private TextView nightText; //总晚数


   private EditText livePeopleEdit; //住客姓名
   private EditText telPhoneEdit;    //手机号

   private LinearLayout roomNumLayout; //选择房间数量


   private LinearLayout cancelRuleLayout; //取消规则layout
   private Button       payButton;         //支付按钮
   private Button       backButton;        //返回按钮

   private LinearLayout priceDetailLayout; //查看价格详情
   private LinearLayout priceDetailContainer;//价格详情容器LL

   private LoadDataProgress loadProgress; //加载进度

   private PopupWindow roomNumPopup; //弹出的修改房间数量
   private PopupWindow priceDetailPopup; //价格详情

   private TextView roomOption1Text;  //1间
   private TextView roomOption2Text;  //2间
   private TextView roomOption3Text;  //3间
   private TextView roomOption4Text;  //4间
   private TextView roomOption5Text;  //5间

   private ImageView roomNumCloseIv;   //房间数量弹窗关闭按钮
   private ImageView priceDetailCloseIv; //价格详情弹窗关闭按钮

   private LinearLayout roomNumPhoneLayout;  //致电前台LL

   /**
    * Receives all web service replies; it is created in init before the first request is sent.
    */
   private ReserveHandler reserveHandler;

   /**
    * Starts at 1 and is set to 1–5 only by the room popup options. Both the price request and the
    * reservation request send it.
    */
   private int roomNum = 1; //房间数量默认一间

   /**
    * Filled from the reservation reply. Read by payOrder and passed on to HotelOrderPay, so it is
    * only meaningful after a successful reserveCode reply.
    */
   private OrderIdVo orderIdVo;
   private String orderId;

   private String timeRange;   //选中的时间
   private String roomTypeId; //房型id
   private String priceId;    //价格id
   private String hotelId;    //酒店id
   private String nightNum;    //入住晚数
   /**
    * Compared with "1" and "2": "2" relabels the pay button, and "1" sends the guest straight to
    * HotelOrderPay after reserving. Any value other than "1" goes through payOrder first.
    */
   private String payType; //支付类型 1:在线支付  2:到店支付

   /**
    * Stays null until the first successful price reply. Later replies, such as after a room-count
    * change, replace it.
    */
   private HotelPriceDetailVo priceDetail;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The intent extras are read before init because init sends the first price request, which
      // uses them.
      super.onCreate(savedInstanceState);
      setContentView(R.layout.hotel_reserve_hotel_layout);
      this.timeRange = this.getIntent().getStringExtra("timeRange");
      this.roomTypeId = this.getIntent().getStringExtra("roomTypeId");
      this.priceId = this.getIntent().getStringExtra("priceId");
      this.hotelId = this.getIntent().getStringExtra("hotelId");
      this.nightNum = this.getIntent().getStringExtra("nightNum");
      this.payType = this.getIntent().getStringExtra("payType");
      this.init();
   }

   private void init() {
      roomNumLayout = (LinearLayout) findViewById(R.id.reserve_hotel_reserve_roomnum);   //选择房间数量
      topMenuLayout = (RelativeLayout) findViewById(R.id.reserve_hotel_reserve_topmenu);
      rootLayout = (RelativeLayout) findViewById(R.id.reserve_hotel_reserve_rl_rootview);
      // Tints the top bar with the app-wide colour held in HQCHApplication.
      FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);

      hotelNameText = (TextView) findViewById(R.id.reserve_hotel_reserve_tv_hotelname);
      timeText = (TextView) findViewById(R.id.reserve_hotel_reserve_tv_time);
      roomTypeText = (TextView) findViewById(R.id.reserve_hotel_reserve_tv_roomtype);
      breakfastText = (TextView) findViewById(R.id.reserve_hotel_reserve_tv_breakfasttype);
      cancelTypeText = (TextView) findViewById(R.id.reserve_hotel_reserve_tv_canceltype);
      roomNumText = (TextView) findViewById(R.id.reserve_hotel_reserve_tv_roomnum);
      livePeopleEdit = (EditText) findViewById(R.id.reserve_hotel_reserve_et_livepeople);
      telPhoneEdit = (EditText) findViewById(R.id.reserve_hotel_reserve_et_telphone);
      cancelRuleText = (TextView) findViewById(R.id.reserve_hotel_reserve_tv_cancelrule);
      priceText = (TextView) findViewById(R.id.reserve_hotel_reserve_tv_price);
      loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
      cancelRuleLayout = (LinearLayout) findViewById(R.id.reserve_hotel_reserve_ll_cancelrule);
      priceDetailLayout = (LinearLayout) findViewById(R.id.reserve_hotel_reserve_ll_pricedetail);
      backButton = (Button) findViewById(R.id.reserve_hotel_reserve_btn_back);
      moneyFlagText = (TextView) findViewById(R.id.reserve_hotel_reserve_tv_moneyflag);


      // Must exist before doRequest below, because each WebServicePool is handed this handler.
      reserveHandler = new ReserveHandler();

      livePeopleEdit.setHintTextColor(FunctionPublic.convertColor("#d9d9d9"));
      telPhoneEdit.setHintTextColor(FunctionPublic.convertColor("#d9d9d9"));


      roomNumLayout.setOnClickListener(this);


      payButton = (Button) findViewById(R.id.reserve_hotel_reserve_btn_pay);
      payButton.setOnClickListener(this);
      priceDetailLayout.setOnClickListener(this);
      backButton.setOnClickListener(this);

      moneyFlagText.setText(YYGYContants.moneyFlag + "");

      ButtonColorFilter.setButtonFocusChanged(payButton);

      // Pay-at-shop orders submit rather than pay here, so the button text changes to match.
      if ("2".equals(payType)) {
         payButton.setText("提交订单");
      }

      //做查看价格清单
      this.doRequest(priceDetailCode);

   }


   /**
    * 获取价格
    *
    * @param type
    */
   private void doRequest(int type) {


      // Sends the current roomNum, so calling this again after a room change returns the price for
      // the new count.
      Map<String, Object> tempMap = new HashMap<String, Object>();
      tempMap.put("appId", HQCHApplication.CLIENT_FLAG);  //appid
      tempMap.put("memberId", this.getInfo().getUserId());  //memberID
      tempMap.put("shopId", this.hotelId);  //hotelId
      tempMap.put("timeRange", this.timeRange);   //时间范围
      tempMap.put("roomTypeId", this.roomTypeId); //房型Id
      tempMap.put("priceTemplateId", this.priceId);  //价格id
      tempMap.put("roomNum", this.roomNum);        //房间数量

      // The type argument is the request code; the reply reaches ReserveHandler under the matching
      // case.
      WebServicePool pool = new WebServicePool(type, reserveHandler, "json", map2Json(tempMap), "http://ws.hotel.example", YYGYContants.RESERVE_HOTEL_BASE, priceDetailMethod);
      pool.doRequest(pool);
   }


   /**
    * 预定酒店订单
    *
    * @param type
    */
   private void reserveOrder(int type) {
      // Same booking keys as the price request plus the trimmed guest name and phone, which
      // onClick has already checked for blanks and phone format.
      Map<String, Object> tempMap = new HashMap<String, Object>();
      tempMap.put("appId", HQCHApplication.CLIENT_FLAG);  //appid
      tempMap.put("memberId", this.getInfo().getUserId());  //memberID
      tempMap.put("shopId", this.hotelId);  //hotelId
      tempMap.put("timeRange", this.timeRange);   //时间范围
      tempMap.put("roomTypeId", this.roomTypeId); //房型Id
      tempMap.put("priceTemplateId", this.priceId);  //价格id
      tempMap.put("roomNum", this.roomNum);        //房间数量
      tempMap.put("livePeople", this.livePeopleEdit.getText().toString().trim());        //住客姓名
      tempMap.put("telPhone", this.telPhoneEdit.getText().toString().trim());   //联系电话


      WebServicePool pool = new WebServicePool(type, reserveHandler, "json", map2Json(tempMap), "http://ws.hotel.example", YYGYContants.RESERVE_HOTEL_BASE, reserveMethod);
      pool.doRequest(pool);
   }

   /**
    * 到店支付
    *
    * @param type
    */
   private void payOrder(int type) {

      // Identifies the order only by orderId, so this must run after the reservation reply has set
      // it.
      Map<String, Object> tempMap = new HashMap<String, Object>();
      tempMap.put("appId", HQCHApplication.CLIENT_FLAG);  //appid
      tempMap.put("memberId", this.getInfo().getUserId());  //memberID
      tempMap.put("orderId", this.orderId);  //订单id

      WebServicePool pool = new WebServicePool(type, reserveHandler, "json", map2Json(tempMap), "http://ws.hotel.example", YYGYContants.RESERVE_HOTEL_BASE, payMethod);
      pool.doRequest(pool);
   }


   private void setData() {

      // Maps breakfast codes "0"–"4" to labels. Any other code, or null, leaves the previous text
      // unchanged.
      priceText.setText("" + priceDetail.getTotalPrice());
      if ("0".equals(priceDetail.getBreakfastType())) {
         breakfastText.setText("无早");
      } else if ("1".equals(priceDetail.getBreakfastType())) {
         breakfastText.setText("双早");
      } else if ("2".equals(priceDetail.getBreakfastType())) {
         breakfastText.setText("三早");
      } else if ("3".equals(priceDetail.getBreakfastType())) {
         breakfastText.setText("四早");
      } else if ("4".equals(priceDetail.getBreakfastType())) {
         breakfastText.setText("单早");
      }

      // Only cancel type "2" (timed cancellation) shows the rule row with the server's rule text.
      // Types "1" and "3" hide it, and other codes leave it as it was.
      if ("1".equals(priceDetail.getCancelType())) {
         cancelTypeText.setText("不可取消");
         cancelRuleLayout.setVisibility(View.GONE);
      } else if ("2".equals(priceDetail.getCancelType())) {
         cancelTypeText.setText("限时取消");
         cancelRuleLayout.setVisibility(View.VISIBLE);
         cancelRuleText.setText(priceDetail.getCancelRuler());
      } else if ("3".equals(priceDetail.getCancelType())) {
         cancelTypeText.setText("免费取消");
         cancelRuleLayout.setVisibility(View.GONE);
      }

      // The date range comes from the intent, not the reply.
      timeText.setText(timeRange);
      hotelNameText.setText(priceDetail.getHotelName());
      // Shows room name and price plan joined by a dash, for example "Deluxe-Member rate".
      roomTypeText.setText(priceDetail.getName() + "-" + priceDetail.getPriceName());
      priceText.setText(priceDetail.getTotalPrice());
   }

   /**
    * 修改房间数量
    */
   private void initRoomNumPopup() {

      // Built once on first use and then reused, so listeners are bound only on creation. The
      // highlighted option also stays as it was between openings.
      if (roomNumPopup == null) {
         View popView = LayoutInflater.from(this).inflate(R.layout.hotel_reserve_select_roomnum, null);
         // The last argument makes the popup focusable, so it takes touches and the back key while
         // shown.
         roomNumPopup = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
         roomNumCloseIv = (ImageView) popView.findViewById(R.id.hotel_select_room_iv_close);

         roomOption1Text = (TextView) popView.findViewById(R.id.hotel_select_room_tv1);
         roomOption2Text = (TextView) popView.findViewById(R.id.hotel_select_room_tv2);
         roomOption3Text = (TextView) popView.findViewById(R.id.hotel_select_room_tv3);
         roomOption4Text = (TextView) popView.findViewById(R.id.hotel_select_room_tv4);
         roomOption5Text = (TextView) popView.findViewById(R.id.hotel_select_room_tv5);

         roomNumPhoneLayout = (LinearLayout) popView.findViewById(R.id.hotel_select_room_phone);

         LinearLayout contentLayout = (LinearLayout) popView.findViewById(R.id.hotel_select_room_ll_blank);
         contentLayout.setOnClickListener(this);
         roomNumPhoneLayout.setOnClickListener(this);
         roomOption1Text.setOnClickListener(this);
         roomOption2Text.setOnClickListener(this);
         roomOption3Text.setOnClickListener(this);
         roomOption4Text.setOnClickListener(this);
         roomOption5Text.setOnClickListener(this);

         roomNumCloseIv.setOnClickListener(this);

         roomNumPopup.setContentView(popView);


         // Anchored to the bottom of the root layout and raised 100 dp.
         roomNumPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, PublicUtil.dip2px(100));
      } else {
         roomNumPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, PublicUtil.dip2px(100));
      }


   }


   /**
    * 价格详情
    */
   private void initPriceDetailPopup() {

      // Unlike the room popup, this view is inflated fresh on every opening, so the rows always
      // reflect the latest priceDetail. The removeAllViews call therefore acts on a new container.
      View popView = LayoutInflater.from(this).inflate(R.layout.hotel_reserve_price_detail, null);
      priceDetailCloseIv = (ImageView) popView.findViewById(R.id.hotel_reserve_price_detail_iv_close);
      totalPriceText = (TextView) popView.findViewById(R.id.hotel_reserve_price_detail_tv_total);
      priceDetailContainer = (LinearLayout) popView.findViewById(R.id.hotel_reserve_price_detail_ll_dyn_add);
      priceDetailContainer.removeAllViews();

      nightText = (TextView) popView.findViewById(R.id.hotel_reserve_price_detail_tv_night);

      // Adds one row per night entry in the reply; for example, 3 entries give 3 rows of date,
      // breakfast label and price.
      for (int i = 0; i < priceDetail.getPriceDetail().size(); i++) {
         LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View view = inflater.inflate(R.layout.hotel_pricedetail_dyn_item, null);

         //初始化各个view,并对textview赋值
         TextView timeText = (TextView) view.findViewById(R.id.hotel_pricedetail_dyn_item_time);
         TextView typeText = (TextView) view.findViewById(R.id.hotel_pricedetail_dyn_item_type);
         TextView priceText = (TextView) view.findViewById(R.id.hotel_pricedetail_dyn_item_price);

         timeText.setText("" + priceDetail.getPriceDetail().get(i).getLiveTime());

         // Same breakfast code mapping as setData; unknown codes leave the row label at its layout
         // default.
         if ("0".equals(priceDetail.getPriceDetail().get(i).getBreakfastType())) {
            typeText.setText("无早");
         } else if ("1".equals(priceDetail.getPriceDetail().get(i).getBreakfastType())) {
            typeText.setText("双早");
         } else if ("2".equals(priceDetail.getPriceDetail().get(i).getBreakfastType())) {
            typeText.setText("三早");
         } else if ("3".equals(priceDetail.getPriceDetail().get(i).getBreakfastType())) {
            typeText.setText("四早");
         } else if ("4".equals(priceDetail.getPriceDetail().get(i).getBreakfastType())) {
            typeText.setText("单早");
         }

         priceText.setText("" + priceDetail.getPriceDetail().get(i).getPrice());

         priceDetailContainer.addView(view);
      }

      // The total is prefixed with the currency symbol. The night count is the intent value, not
      // the number of rows.
      totalPriceText.setText(YYGYContants.moneyFlag + priceDetail.getTotalPrice());
      nightText.setText("共计: " + nightNum + "晚");

      priceDetailCloseIv.setOnClickListener(this);


      // The PopupWindow object is kept, but its content is swapped for the newly built view on
      // every opening.
      if (priceDetailPopup == null) {
         priceDetailPopup = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
         priceDetailPopup.setContentView(popView);

         priceDetailPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, PublicUtil.dip2px(100));
      } else {
         priceDetailPopup.setContentView(popView);

         priceDetailPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, PublicUtil.dip2px(100));
      }


   }

   @Override
   public void onClick(View v) {
      // One switch serves the form views and both popups, since every listener set here is this
      // activity.
      switch (v.getId()) {
         // This icon exists only inside the room popup, so roomNumPopup is always built when it is
         // clicked.
         case R.id.hotel_select_room_iv_close: //关闭房间数量弹窗
            roomNumPopup.dismiss();
            break;

         case R.id.reserve_hotel_reserve_ll_pricedetail:  //显示价格详情
            // The breakdown needs a price reply; before one has arrived the row does nothing.
            if (priceDetail != null)
               this.initPriceDetailPopup();
            break;

         // Clicks can only come from a shown price popup, so priceDetailPopup is set by then.
         case R.id.hotel_reserve_price_detail_iv_close:   //关闭price详情弹窗
            priceDetailPopup.dismiss();
            break;

         case R.id.reserve_hotel_reserve_roomnum:   //选择房间数量
            this.initRoomNumPopup();
            break;

         // Each room option follows the same steps. It resets all five styles, highlights itself,
         // stores the count, updates the label, asks for a fresh price and closes the popup.
         // Options 2–5 differ only in the number.
         case R.id.hotel_select_room_tv1:

            this.clearRoomLayoutState();
            roomOption1Text.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
            roomOption1Text.setTextColor(FunctionPublic.convertColor("ffffff"));
            roomNum = 1;
            roomNumText.setText(roomNum + "间");
            this.doRequest(priceDetailCode);
            roomNumPopup.dismiss();
            break;
         case R.id.hotel_select_room_tv2:

            this.clearRoomLayoutState();
            roomOption2Text.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
            roomOption2Text.setTextColor(FunctionPublic.convertColor("ffffff"));

            roomNum = 2;
            roomNumText.setText(roomNum + "间");
            this.doRequest(priceDetailCode);
            roomNumPopup.dismiss();

            break;
         case R.id.hotel_select_room_tv3:

            this.clearRoomLayoutState();
            roomOption3Text.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
            roomOption3Text.setTextColor(FunctionPublic.convertColor("ffffff"));

            roomNum = 3;
            roomNumText.setText(roomNum + "间");
            this.doRequest(priceDetailCode);
            roomNumPopup.dismiss();

            break;
         case R.id.hotel_select_room_tv4:
            this.clearRoomLayoutState();
            roomOption4Text.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
            roomOption4Text.setTextColor(FunctionPublic.convertColor("ffffff"));

            roomNum = 4;
            roomNumText.setText(roomNum + "间");
            this.doRequest(priceDetailCode);
            roomNumPopup.dismiss();

            break;

         case R.id.hotel_select_room_tv5:

            this.clearRoomLayoutState();
            roomOption5Text.setBackgroundResource(R.drawable.red_cornor_shape_btnbg);
            roomOption5Text.setTextColor(FunctionPublic.convertColor("ffffff"));

            roomNum = 5;
            roomNumText.setText(roomNum + "间");
            this.doRequest(priceDetailCode);
            roomNumPopup.dismiss();

            break;
         // The call-the-front-desk row is clickable but has no action.
         case R.id.hotel_select_room_phone: //致电前台 弹窗

            break;
         case R.id.reserve_hotel_reserve_btn_back: //点击返回

            this.finish();

            break;
         // Checks run in order and stop at the first failure: empty name, empty phone, then phone
         // format.
         case R.id.reserve_hotel_reserve_btn_pay: //点击支付

            if (StringUtil.isNull(livePeopleEdit.getText().toString().trim())) {
               initToast("请填写入住人");
               return;
            }
            if (StringUtil.isNull(telPhoneEdit.getText().toString().trim())) {
               initToast("请填写手机号码");
               return;
            }

            // matches() tests the whole trimmed string, so the number must be exactly 11 digits
            // starting with 1. For example, "13800000000" passes, while "1380000000" (10 digits)
            // and "+8613800000000" fail.
            Pattern p = Pattern.compile("1[0-9]{10}");
            Matcher m = p.matcher(telPhoneEdit.getText().toString().trim());
            if (!m.matches()) {
               initToast("手机号码格式有误");
               return;
            }

            // The reply arrives under reserveCode, which decides whether to pay online or call the
            // pay-at-shop method.
            this.reserveOrder(reserveCode);


            break;
         default:
            break;
      }
   }

   /**
    * 清除房间数量的样式
    */
   private void clearRoomLayoutState() {
      // Returns all five options to the grey, dark-text look so that only the one tapped next is
      // highlighted.
      roomOption1Text.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
      roomOption2Text.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
      roomOption3Text.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
      roomOption4Text.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);
      roomOption5Text.setBackgroundResource(R.drawable.gray_cornor_shape_btnbg);


      roomOption1Text.setTextColor(FunctionPublic.convertColor("#666666"));
      roomOption2Text.setTextColor(FunctionPublic.convertColor("#666666"));
      roomOption3Text.setTextColor(FunctionPublic.convertColor("#666666"));
      roomOption4Text.setTextColor(FunctionPublic.convertColor("#666666"));
      roomOption5Text.setTextColor(FunctionPublic.convertColor("#666666"));

   }


   /**
    * Created on the main thread in init, so handleMessage runs there and can touch views directly.
    */
   class ReserveHandler extends Handler {

      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         Bundle bundle = msg.getData();
         // Every reply carries its text under the "soresult" key of the message bundle.
         String result = bundle.getString("soresult");
         switch (msg.what) {
            case priceDetailCode:  //做获取价格清单的回调

               // A reply counts as failed when it is the no-data marker, the network-error marker,
               // or rejected by YYGYContants.checkResult. The error view offers a reload that
               // shows the loading state again and repeats the price request.
               if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
                  loadProgress.showError(R.string.loadfail, true, false, "255");
                  loadProgress.setInterfaceRef(new IReloadDataProgress() {

                     @Override
                     public void reloadData() {
                        loadProgress.show(R.string.loaddata, true, true, "255");
                        doRequest(priceDetailCode);
                     }
                  });
               } else {

                  loadProgress.hidden();
                  // The form is refreshed only after priceDetail is replaced, so setData always
                  // reads the newest reply.
                  priceDetail = JsonParserUtil.parseJson2Vo(result, HotelPriceDetailVo.class);
                  setData();
               }


               break;
            case reserveCode: //做生成订单
               // The branch runs only when BaseAct.checkResult accepts the reply, given failure
               // and success texts for the order.
               if (checkResult(result, "订单提交失败，请重试", "订单提交成功")) {
                  orderIdVo = JsonParserUtil.parseJson2Vo(result, OrderIdVo.class);
                  orderId = orderIdVo.getOrderId();
                  // Online payment opens the pay screen at once. Otherwise the order is first
                  // marked as pay-at-shop, and the screen opens from the payCode reply.
                  if ("1".equals(payType)) {
                     Intent intent = new Intent(HotelReserveHotel.this, HotelOrderPay.class);
                     intent.putExtra("orderId", orderId);
                     intent.putExtra("payType", payType);
                     startActivity(intent);
                  } else {
                     payOrder(payCode);
                  }
               }
               break;
            case payCode: //到店支付
               // After a successful pay-at-shop call, the pay screen is opened with the same
               // orderId and payType extras as the online path.
               if (checkResult(result, "到店支付失败", "到店支付成功")) {
                  Intent intent = new Intent(HotelReserveHotel.this, HotelOrderPay.class);
                  intent.putExtra("orderId", orderId);
                  intent.putExtra("payType", payType);
                  startActivity(intent);
               }
               break;
            default:

               break;
         }
      }
   }

}
