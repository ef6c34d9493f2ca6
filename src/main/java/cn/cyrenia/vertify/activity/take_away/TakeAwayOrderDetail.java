/*
 * Shows one takeaway order, either delivered (type 1) or picked up (type 2), and keeps it current
 * while the screen is visible. onResume sends a request for the orderId taken from the launching
 * intent. OrderHandler receives the reply and parses it into orderDetailVo. bindOrderStatus then
 * chooses the titles, buttons and map markers for the order status, and ends by calling
 * bindOrderDetail, which fills in prices, addresses and products. Polling paths share
 * orderDetailVo, countDownTimer, lastOrderStatus and the paused flag: a successful load schedules
 * another load 60 seconds later, the countdown for unaccepted orders asks for status checks, and a
 * changed status triggers a full reload.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.GetCenterPointFromListOfCoordinates;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.location.Location;
import cn.cyrenia.mcd.util.location.NativeDialog;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.takeaway.GeoCoordinate;
import cn.cyrenia.mcd.vo.takeaway.TakewayOrderDetailVo;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.photoview.CircleTransform;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.xmpp.XChatAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is the click listener for the back button, the "more" toggle and the six
 * action buttons, but its onClick acts only on the first two; bindOrderStatus installs separate
 * listeners on the action buttons for each state.
 */
public class TakeAwayOrderDetail extends BaseAct implements OnClickListener
{
	/**
	 * Looked up once in initViews. Each bind rewrites their text and visibility, and nothing
	 * resets them between binds, so a state that leaves a view untouched shows whatever the
	 * previous state or the layout left there.
	 */
	private TextView nameText, describeText, satisfyText, shopNameText, packetFeeText, sendFeeText, reducePriceText,
			couponPriceText, packetFeeNameText, oldFeeText, totalText, expectTimeLabel, expectTimeText, addressLabel,
			contactPersonText, addressText, orderNumberText, orderTimeText, payTypeText, moreText, statusTitle2Text,
			location2Text, distance2Text, navigation2Text, btnLeft2, btnRight2, btnCenter2, lastTimeText, firstText,
			numberEatText, markText;

	/**
	 * Shown only for the delivery states that draw a marker; bindOrderStatus hides it for every
	 * pickup order after its switch.
	 */
	private TextureMapView mapView;

	/**
	 * Taken from mapView in initViews. loadMapForStatus clears it before drawing, so each bind
	 * leaves only the markers of its last map call.
	 */
	private BaiduMap baiduMap;

	private ImageView phoneIcon, expandIcon, describeIcon, headIcon;
	private RelativeLayout topMenuLayout, personLayout;
	private ScrollView scrollView;
	private LinearLayout reducePriceLayout, couponPriceLayout, chatOnlineLayout, productListLayout, expandLayout,
			title1Layout, title2Layout, countdown2Layout, describeLayout, phoneLayout, firstLayout, sendFeeLayout,
			numberEatLayout, markLayout;
	private Button backButton;
	private View chatOnlineLine;
	private TextView statusTitleText, countdownText, btnLeft, btnRight, btnCenter;
	private LoadDataProgress loadDataProgress;
	private SwipeRefreshLayout refreshLayout;

	/**
	 * Message codes that OrderHandler switches on: 1 is a full load and bind, 3 is a status poll,
	 * and the literal 2 (posted by the countdown) asks for a poll request.
	 */
	private final int loadAction = 1;
	private final int refreshAction = 3;
	/**
	 * Sent with every request to name the web-service function that returns the order detail.
	 */
	private final String functionName = "takeawayOrderDetail";
	/**
	 * Set once from the "orderId" intent extra in onCreate and reused for every request and for
	 * the evaluate, refund and comment screens.
	 */
	private String orderId = "";
	private boolean firstLocate = true;

	/**
	 * Replaced by every successful load and every successful poll. The click listeners read this
	 * field when tapped rather than when they were created, so they always use the latest parsed
	 * order.
	 */
	private TakewayOrderDetailVo orderDetailVo;

	/**
	 * At most one timer runs: startCountDown cancels the previous one before creating another, and
	 * onPause, onDestroy and a detected status change cancel it as well.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * Created in initViews before any request, because requestOrderDetail hands this handler to
	 * the web-service pool and refreshRunnable and the countdown post to it.
	 */
	private OrderHandler handler;
	/**
	 * Order status of the last full load; a poll compares against it to decide whether to reload.
	 */
	private String lastOrderStatus;
	// Set while the screen is hidden or gone, so a late reply starts no reload or timer.
	private boolean paused;

	/**
	 * Only binds views here; the first request is sent by onResume, which always follows onCreate,
	 * so the loading overlay and the 60-second chain start there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_orderdetail_layout);
		orderId = getIntent().getStringExtra("orderId");
		initViews();
	}

	/**
	 * Finds every view, wires the map touch handling and the swipe refresh, and creates the
	 * handler; it must run before requestOrderDetail because replies are delivered to that
	 * handler.
	 */
	private void initViews()
	{
		topMenuLayout = (RelativeLayout)findViewById(R.id.takeaway_orderdetail_topmenubg);
		backButton = (Button)findViewById(R.id.takeaway_orderdetail_btn_back);
		statusTitleText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_statustitle);
		statusTitle2Text = (TextView)findViewById(R.id.takeaway_orderdetail_tv_statustitle2);
		countdownText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_countdown);
		location2Text = (TextView)findViewById(R.id.takeaway_orderdetail_tv_location2);
		distance2Text = (TextView)findViewById(R.id.takeaway_orderdetail_tv_distance2);
		navigation2Text = (TextView)findViewById(R.id.takeaway_orderdetail_tv_navigation2);
		btnLeft = (TextView)findViewById(R.id.takeaway_orderdetail_tv_btnleft);
		btnRight = (TextView)findViewById(R.id.takeaway_orderdetail_tv_btnright);
		btnLeft2 = (TextView)findViewById(R.id.takeaway_orderdetail_tv_btnleft2);
		btnRight2 = (TextView)findViewById(R.id.takeaway_orderdetail_tv_btnright2);
		btnCenter = (TextView)findViewById(R.id.takeaway_orderdetail_tv_btncenter);
		btnCenter2 = (TextView)findViewById(R.id.takeaway_orderdetail_tv_btncenter2);
		headIcon = (ImageView)findViewById(R.id.takeaway_orderdetail_iv_head);
		nameText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_name);
		satisfyText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_satisfy);
		phoneIcon = (ImageView)findViewById(R.id.takeaway_orderdetail_iv_phone);
		packetFeeText = (TextView)findViewById(R.id.takeaway_orderdetail_packet_fee);
		sendFeeText = (TextView)findViewById(R.id.takeaway_orderdetail_send_fee);
		personLayout = (RelativeLayout)findViewById(R.id.takeaway_orderdetail_rel_person);
		reducePriceLayout = (LinearLayout)findViewById(R.id.takeaway_orderdetail_ll_reduceprice);
		reducePriceText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_reduceprice);
		couponPriceLayout = (LinearLayout)findViewById(R.id.takeaway_orderdetail_ll_couponprice);
		couponPriceText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_couponprice);
		oldFeeText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_oldfree);
		totalText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_total);
		chatOnlineLayout = (LinearLayout)findViewById(R.id.takeaway_orderdetail_ll_chatonline);
		chatOnlineLine = findViewById(R.id.takeaway_orderdetail_v_chatonline);
		expectTimeLabel = (TextView)findViewById(R.id.takeaway_orderdetail_tv_expecttime);
		expectTimeText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_expecttime_content);
		addressLabel = (TextView)findViewById(R.id.takeaway_orderdetail_tv_address);
		contactPersonText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_address_contactperson);
		addressText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_address_content);
		orderNumberText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_ordernum_content);
		orderTimeText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_ordertime_content);
		payTypeText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_paytype_content);
		productListLayout = (LinearLayout)findViewById(R.id.takeaway_orderdetail_ll_addroot);
		expandLayout = (LinearLayout)findViewById(R.id.takeaway_orderdetail_ll_expand);
		moreText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_more);
		expandIcon = (ImageView)findViewById(R.id.takeaway_orderdetail_iv_expand);
		title1Layout = (LinearLayout)findViewById(R.id.takeaway_orderdetail_ll_title1);
		title2Layout = (LinearLayout)findViewById(R.id.takeaway_orderdetail_ll_title2);
		countdown2Layout = (LinearLayout)findViewById(R.id.takeaway_orderdetail_ll_countdown2);
		describeLayout = (LinearLayout)findViewById(R.id.takeaway_orderdetail_ll_describe);
		describeText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_describe);
		describeIcon = (ImageView)findViewById(R.id.takeaway_orderdetail_iv_describe);
		phoneLayout = (LinearLayout)findViewById(R.id.takeaway_orderdetail_ll_phone);
		shopNameText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_shopname);
		lastTimeText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_lasttime);
		firstLayout = (LinearLayout)findViewById(R.id.takeaway_orderdetail_ll_first);
		firstText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_first);
		sendFeeLayout = (LinearLayout)findViewById(R.id.ll_takeaway_orderdetail_send_fee);
		numberEatLayout = (LinearLayout)findViewById(R.id.takeaway_orderdetail_ll_number_eat);
		markLayout = (LinearLayout)findViewById(R.id.takeaway_orderdetail_ll_mark);
		numberEatText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_number_eat);
		markText = (TextView)findViewById(R.id.takeaway_orderdetail_tv_mark);
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.takeaway_orderdetail_swipeRefreshLayout);
		packetFeeNameText = (TextView)findViewById(R.id.takeaway_orderdetail_packet_feename);

		mapView = (TextureMapView)findViewById(R.id.mapview);

		scrollView = (ScrollView)findViewById(R.id.scrollview);
		// The map object is fetched once; loadMapForStatus and putDataToMarkerOptions draw on it.
		baiduMap = mapView.getMap();
		handler = new OrderHandler();

		loadDataProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);

		// The listener sits on the map's first child view, which receives the raw touches. While a
		// finger is on the map, the scroll view and the refresh layout are told not to intercept
		// and refresh is disabled, so dragging the map neither scrolls the page nor starts a
		// pull-to-refresh.
		mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// Only ACTION_UP gives the gestures back; every other action, ACTION_CANCEL
				// included, takes the disabling branch below.
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					scrollView.requestDisallowInterceptTouchEvent(false);
					refreshLayout.requestDisallowInterceptTouchEvent(false);
					refreshLayout.setEnabled(true);
				}
				else
				{
					scrollView.requestDisallowInterceptTouchEvent(true);
					refreshLayout.requestDisallowInterceptTouchEvent(true);
					refreshLayout.setEnabled(false);
				}
				// Returning false leaves the event unconsumed, so the map still pans and zooms.
				return false;
			}

		});

		// Colours the top bar and both right buttons with the app's theme colour. The casts
		// require that the right buttons' backgrounds are GradientDrawable shapes; any other
		// drawable throws ClassCastException here.
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		((GradientDrawable)btnRight.getBackground()).setColor(FunctionPublic
				.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		((GradientDrawable)btnRight2.getBackground()).setColor(FunctionPublic
				.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));

		// These buttons start with the activity as listener, whose onClick matches only the back
		// and "more" ids, so they do nothing until bindOrderStatus gives them their own listeners.
		btnRight.setOnClickListener(this);
		btnRight2.setOnClickListener(this);
		btnCenter.setOnClickListener(this);
		btnCenter2.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		btnLeft2.setOnClickListener(this);
		backButton.setOnClickListener(this);
		moreText.setOnClickListener(this);

		// Refresh is enabled here and re-enabled whenever a touch on the map ends.
		refreshLayout.setEnabled(true);
		refreshLayout.setOnRefreshListener(new OnRefreshListener()
		{
			public void onRefresh()
			{
				// A swipe uses loadAction, so it rebinds every view and schedules the 60-second
				// reload afresh.
				requestOrderDetail(loadAction);
			}
		});
	}

	/**
	 * Builds the request parameters and starts the web call; the action is passed through so the
	 * reply reaches OrderHandler with that code, which decides whether the reply is rebound in
	 * full (loadAction) or only compared for a status change (refreshAction).
	 */
	private void requestOrderDetail(int action)
	{
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		// getInfo comes from BaseAct; the member id is sent with the order id.
		paramsMap.put("memberId", getInfo().getUserId());
		paramsMap.put("orderId", orderId);

		// The handler, the JSON body built from the map and the function name go to the pool; the
		// reply text is read from the "soresult" entry of the message data in OrderHandler.
		WebServicePool pool = new WebServicePool(action, this.handler, "json", map2Json(paramsMap),
				"http://ws.shop.example", YYGYContants.TAKE_AWAY, functionName);
		pool.doRequest(pool);

	}

	private void bindOrderStatus()
	{
		// Order status and type arrive as strings and are parsed with Integer.valueOf, so both
		// must be integer strings; null or any other text throws NumberFormatException and nothing
		// is bound.
		int status = Integer.valueOf(orderDetailVo.getOrderStatus());
		int type = Integer.valueOf(orderDetailVo.getType());//1外卖 2 自取
		// The pack-fee label keeps its layout text unless the order supplies a name.
		if (StringUtil.isNotNull(orderDetailVo.getShowPackName()))
		{
			packetFeeNameText.setText(orderDetailVo.getShowPackName());
		}

		// Handles statuses -1 through 7. An unknown status changes no view and skips
		// bindOrderDetail, so the screen keeps the previous bind.
		switch (status)
		{
			// Submitted, not yet accepted. Both order types show the countdown; only the
			// expected-time and address labels differ.
			case -1:
				mapView.setVisibility(View.GONE);
				if (type == 1)
				{
					title1Layout.setVisibility(View.VISIBLE);
					title2Layout.setVisibility(View.GONE);
					personLayout.setVisibility(View.GONE);
					countdownText.setVisibility(View.VISIBLE);
					expectTimeLabel.setText("期望时间");
					addressLabel.setText("配送地址");
					statusTitleText.setText("订单提交成功，等待商家接单");
					// "04:59" is a placeholder that stays if startCountDown starts no timer;
					// otherwise the first tick replaces it.
					countdownText.setText("04:59");
					startCountDown(countdownText);
					describeIcon.setImageResource(R.drawable.icon_time_yel);
					describeText.setText("5分钟内商家未接单，将自动取消");
					btnLeft.setVisibility(View.GONE);
					btnRight.setVisibility(View.GONE);
					btnCenter.setVisibility(View.GONE);
				}
				else
				{
					title1Layout.setVisibility(View.VISIBLE);
					title2Layout.setVisibility(View.GONE);
					personLayout.setVisibility(View.GONE);
					countdownText.setVisibility(View.VISIBLE);
					expectTimeLabel.setText("自取时间");
					addressLabel.setText("自取地址");
					statusTitleText.setText("订单提交成功，等待商家接单");
					countdownText.setText("04:59");
					startCountDown(countdownText);
					describeIcon.setImageResource(R.drawable.icon_time_yel);
					describeText.setText("5分钟内商家未接单，将自动取消");
					btnLeft.setVisibility(View.GONE);
					btnCenter.setVisibility(View.GONE);
					btnRight.setVisibility(View.GONE);
				}
				// Runs after the GONE calls above and makes btnLeft visible again, so this state
				// ends with only the refund button showing on the left.
				setupLeftRefundButton();
				bindOrderDetail();
				break;
			// Paid, not yet accepted: the same countdown layout as -1 for both types, with a
			// different title.
			case 0:
				mapView.setVisibility(View.GONE);
				if (type == 1)
				{
					expectTimeLabel.setText("期望时间");
					addressLabel.setText("配送地址");
				}
				else
				{
					expectTimeLabel.setText("自取时间");
					addressLabel.setText("自取地址");
				}
				personLayout.setVisibility(View.GONE);
				countdownText.setVisibility(View.VISIBLE);
				statusTitleText.setText("支付成功，等待商家接单");
				countdownText.setText("04:59");
				startCountDown(countdownText);
				title1Layout.setVisibility(View.VISIBLE);
				title2Layout.setVisibility(View.GONE);
				btnLeft.setVisibility(View.GONE);
				btnCenter.setVisibility(View.GONE);
				btnRight.setVisibility(View.GONE);
				setupLeftRefundButton();
				bindOrderDetail();
				break;
			// Accepted and preparing. Delivery orders use the first title layout; pickup orders
			// use the second, with the shop address, distance and latest pickup time.
			case 1:
				mapView.setVisibility(View.VISIBLE);
				// Clears the map and puts the "preparing" marker at the shop; this parses
				// getShopLocation, which must hold two comma-separated numbers. For pickup orders
				// the map is hidden again after the switch.
				loadMapForStatus(1);
				if (type == 1)
				{
					title1Layout.setVisibility(View.VISIBLE);
					title2Layout.setVisibility(View.GONE);
					personLayout.setVisibility(View.GONE);
					countdownText.setVisibility(View.GONE);
					expectTimeLabel.setText("期望时间");
					addressLabel.setText("配送地址");
					statusTitleText.setText("商家已接单，准备中");
					describeIcon.setImageResource(R.drawable.icon_time_yel);
					describeText.setText("预计送达 " + orderDetailVo.getReachTime());
					btnLeft.setVisibility(View.GONE);
					btnCenter.setVisibility(View.GONE);
					btnRight.setVisibility(View.GONE);
					setupLeftRefundButton();
				}
				else
				{
					title1Layout.setVisibility(View.GONE);
					title2Layout.setVisibility(View.VISIBLE);
					personLayout.setVisibility(View.GONE);
					expectTimeLabel.setText("自取时间");
					addressLabel.setText("自取地址");
					statusTitle2Text.setText("商家已接单，准备中");
					location2Text.setText("商家地址," + orderDetailVo.getShopAddress());
					// The distance string is rounded to one decimal place, half up: "1.26" becomes
					// 1.3 and "0.04" becomes 0.0, then "km" is appended.
					distance2Text.setText("商家距离当前位置 "
							+ String.valueOf(new BigDecimal(Double.valueOf(orderDetailVo.getDistance())).setScale(1,
									BigDecimal.ROUND_HALF_UP).doubleValue()) + "km");
					lastTimeText.setText("请最晚在" + orderDetailVo.getLatestTakeTime() + "前取走商品，如有问题请提前与商家沟通");
					btnLeft2.setVisibility(View.GONE);
					btnCenter2.setVisibility(View.GONE);
					btnRight2.setVisibility(View.GONE);
					// Pickup orders use btnLeft2 of the second title layout for refund.
					setupRightRefundButton();
				}
				bindOrderDetail();
				break;
			// Only delivery orders get a layout here; for a pickup order only bindOrderDetail
			// runs, and the labels and title layouts keep whatever an earlier bind or the layout
			// left.
			case 2:
				mapView.setVisibility(View.VISIBLE);
				loadMapForStatus(2);
				if (type == 1)
				{
					title1Layout.setVisibility(View.VISIBLE);
					title2Layout.setVisibility(View.GONE);
					personLayout.setVisibility(View.GONE);
					countdownText.setVisibility(View.GONE);
					expectTimeLabel.setText("期望时间");
					addressLabel.setText("配送地址");
					statusTitleText.setText("备货中");
					describeIcon.setImageResource(R.drawable.icon_time_yel);
					describeText.setText("预计送达 " + orderDetailVo.getReachTime());
					nameText.setText(orderDetailVo.getDeliveryName());
					satisfyText.setText("满意度：" + orderDetailVo.getDeliveryStar());
					// Dials the rider's phone as read from orderDetailVo at tap time; ACTION_DIAL
					// opens the dialer with the number filled in but does not place the call.
					phoneIcon.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View view)
						{
							String phoneNumber = orderDetailVo.getDeliveryPhone();
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + phoneNumber));
							startActivity(intent);
						}
					});
					btnLeft.setVisibility(View.GONE);
					btnCenter.setVisibility(View.GONE);
					btnRight.setVisibility(View.GONE);
					setupLeftRefundButton();
				}
				bindOrderDetail();
				break;
			// Out for delivery. The map is first hidden, then shown for delivery orders.
			case 3:
				mapView.setVisibility(View.GONE);
				if (type == 1)
				{
					mapView.setVisibility(View.VISIBLE);
					// Each loadMapForStatus call clears the map, so the markers left are those of
					// the call below: mode 6 (shop, user and a dotted line between them) for
					// merchant delivery, otherwise mode 3 (rider position).
					loadMapForStatus(3);
					if ("1".equals(orderDetailVo.getIsMerchantDelivery()))
					{
						statusTitleText.setText("商家自送中");
						mapView.setVisibility(View.VISIBLE);
						loadMapForStatus(6);
					}
					else
					{
						statusTitleText.setText("骑手正在配送中");
						mapView.setVisibility(View.VISIBLE);
						loadMapForStatus(3);
					}
					title1Layout.setVisibility(View.VISIBLE);
					title2Layout.setVisibility(View.GONE);
					personLayout.setVisibility(View.VISIBLE);
					countdownText.setVisibility(View.GONE);
					expectTimeLabel.setText("期望时间");
					addressLabel.setText("配送地址");
					describeIcon.setImageResource(R.drawable.icon_time_yel);
					describeText.setText("预计送达 " + orderDetailVo.getReachTime());
					nameText.setText(orderDetailVo.getDeliveryName());
					satisfyText.setText("满意度：" + orderDetailVo.getDeliveryStar());
					phoneIcon.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View view)
						{
							String phoneNumber = orderDetailVo.getDeliveryPhone();
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + phoneNumber));
							startActivity(intent);
						}
					});
					btnLeft.setVisibility(View.GONE);
					btnCenter.setVisibility(View.GONE);
					btnRight.setVisibility(View.GONE);
					setupLeftRefundButton();
				}
				// Runs for both types and corrects the VISIBLE set above: the rider block is
				// hidden for pickup orders and for merchant delivery.
				updatePersonLayout();
				bindOrderDetail();
				break;
			// Delivery orders waiting for the rider to reach the shop; pickup orders are ready to
			// collect.
			case 4:
				mapView.setVisibility(View.VISIBLE);
				if (type == 2)
				{
					mapView.setVisibility(View.GONE);
					title1Layout.setVisibility(View.GONE);
					title2Layout.setVisibility(View.VISIBLE);
					personLayout.setVisibility(View.GONE);
					expectTimeLabel.setText("自取时间");
					addressLabel.setText("自取地址");
					statusTitle2Text.setText("商家已接单，准备中");
					location2Text.setText("商家地址," + orderDetailVo.getShopAddress());
					distance2Text.setText("商家距离当前位置  "
							+ String.valueOf(new BigDecimal(Double.valueOf(orderDetailVo.getDistance())).setScale(1,
									BigDecimal.ROUND_HALF_UP).doubleValue()) + "km");
					lastTimeText.setText("请最晚在" + orderDetailVo.getLatestTakeTime() + "前取走商品，如有问题请提前与商家沟通");
					btnLeft2.setVisibility(View.GONE);
					btnCenter2.setVisibility(View.GONE);
					btnRight2.setVisibility(View.GONE);
					setupRightRefundButton();
					// Opens a navigation dialog from the device position to the shop. Both
					// positions are "a,b" strings whose second part goes first, matching how the
					// map code builds LatLng(latitude, longitude) from part 1 and part 0. With
					// either position missing, a toast is shown instead.
					navigation2Text.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View view)
						{
							if (StringUtil.isNotNull(orderDetailVo.getShopLocation())
									&& YYGYContants.LOCATION != null)
							{
								Location startLocation = new Location(Double.parseDouble(YYGYContants.LOCATION.split(",")[1]),
										Double.parseDouble(YYGYContants.LOCATION.split(",")[0]), "我的位置");
								Location endLocation = new Location(Double.parseDouble(orderDetailVo.getShopLocation().split(
										",")[1]), Double
										.parseDouble(orderDetailVo.getShopLocation().split(",")[0]),
										orderDetailVo.getShopName() + "");
								NativeDialog dialog = new NativeDialog(TakeAwayOrderDetail.this, startLocation, endLocation);
								dialog.show();
							}
							else
							{
								Toast.makeText(TakeAwayOrderDetail.this, "该服务商不支持定位", Toast.LENGTH_SHORT).show();
							}
						}

					});

				}
				else
				{
					// Mode 4 parses getRiderLocation with no null check, so this state needs a
					// rider position in the reply.
					loadMapForStatus(4);
					title1Layout.setVisibility(View.VISIBLE);
					title2Layout.setVisibility(View.GONE);
					personLayout.setVisibility(View.VISIBLE);
					countdownText.setVisibility(View.GONE);
					expectTimeLabel.setText("期望时间");
					addressLabel.setText("配送地址");
					statusTitleText.setText("待取货（骑手正在赶往商家）");
					describeIcon.setImageResource(R.drawable.icon_time_yel);
					describeText.setText("预计送达 " + orderDetailVo.getReachTime());
					nameText.setText(orderDetailVo.getDeliveryName());
					satisfyText.setText("满意度：" + orderDetailVo.getDeliveryStar());
					phoneIcon.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View view)
						{
							String phoneNumber = orderDetailVo.getDeliveryPhone();
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + phoneNumber));
							startActivity(intent);
						}
					});
					btnLeft.setVisibility(View.GONE);
					btnCenter.setVisibility(View.GONE);
					btnRight.setVisibility(View.GONE);
					setupLeftRefundButton();
					// Called last so that merchant delivery hides the rider block that was set
					// visible above.
					updatePersonLayout();
				}
				bindOrderDetail();
				break;
			// Completed. The map is hidden, and the left and centre buttons depend on refund
			// status and whether a refund may still be requested.
			case 5:
				mapView.setVisibility(View.GONE);
				if (type == 1)
				{
					title1Layout.setVisibility(View.VISIBLE);
					title2Layout.setVisibility(View.GONE);
					personLayout.setVisibility(View.VISIBLE);
					countdownText.setVisibility(View.GONE);
					// Overrides the VISIBLE set just above when the merchant delivered the order
					// itself.
					updatePersonLayout();
					expectTimeLabel.setText("期望时间");
					addressLabel.setText("配送地址");
					statusTitleText.setText("订单已完成");
					describeIcon.setImageResource(R.drawable.icon_smi_yel);
					describeText.setText("订单已送达，期待您下次光临。");
					nameText.setText(orderDetailVo.getDeliveryName());
					satisfyText.setText("满意度：" + orderDetailVo.getDeliveryStar());
					phoneIcon.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View view)
						{
							String phoneNumber = orderDetailVo.getDeliveryPhone();
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + phoneNumber));
							startActivity(intent);
						}
					});
					btnLeft.setVisibility(View.VISIBLE);
					btnCenter.setVisibility(View.VISIBLE);
					btnRight.setVisibility(View.VISIBLE);
					// isComm must be an integer string; 0 means not yet evaluated and offers
					// evaluation, any other number offers the comment view.
					if (Integer.valueOf(orderDetailVo.getIsComm()) == 0)
					{
						btnRight.setText("评价");
						btnRight.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								Intent intent = new Intent(TakeAwayOrderDetail.this, TakeAwayEvaluate.class);
								intent.putExtra("orderId", orderId);
								intent.putExtra("deliveryName", orderDetailVo.getDeliveryName());
								intent.putExtra("arrivalsTimes", orderDetailVo.getReachTime());
								intent.putExtra("deliveryPicUrl", orderDetailVo.getDeliveryPicUrl());
								// The product list is passed whole as an extra, so its type must
								// be one an Intent can carry.
								intent.putExtra("productList", orderDetailVo.getProductList());
								intent.putExtra("shopName", orderDetailVo.getShopName());
								intent.putExtra("type", orderDetailVo.getType());
								intent.putExtra("isMerchantDelivery", orderDetailVo.getIsMerchantDelivery());
								startActivity(intent);
							}
						});
					}
					else
					{
						btnRight.setText("查看评论");
						btnRight.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								Intent intent = new Intent(TakeAwayOrderDetail.this,
										TakeawayChcekSingleEvaluate.class);
								intent.putExtra("shopId", String.valueOf(orderDetailVo.getShopId()));
								intent.putExtra("orderId", orderId);
								startActivity(intent);
							}
						});
					}
					// Refund status "1" shows refund progress with a reorder button; "2" and "5"
					// show refund details with reorder; "3" and "4" show details and offer a new
					// application only when canRefund is "1"; any other value makes the left
					// button a reorder button.
					if ("1".equals(orderDetailVo.getRefundStatus()))
					{
						btnLeft.setText("退单进度");
						btnLeft.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								gotoRefundSchedule();
							}
						});
						btnCenter.setText("再来一单");
						btnCenter.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								Intent intent = new Intent(TakeAwayOrderDetail.this, TakeawayShopDetail.class);
								intent.putExtra("shopId", String.valueOf(orderDetailVo.getShopId()));
								startActivity(intent);
							}
						});
					}
					else if ("2".equals(orderDetailVo.getRefundStatus()) || "5".equals(orderDetailVo.getRefundStatus()))
					{
						btnLeft.setText("退单详情");
						btnLeft.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								gotoRefundSchedule();
							}
						});
						btnCenter.setText("再来一单");
						btnCenter.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								Intent intent = new Intent(TakeAwayOrderDetail.this, TakeawayShopDetail.class);
								intent.putExtra("shopId", String.valueOf(orderDetailVo.getShopId()));
								startActivity(intent);
							}
						});
					}
					else if ("3".equals(orderDetailVo.getRefundStatus()) || "4".equals(orderDetailVo.getRefundStatus()))
					{
						btnLeft.setText("退单详情");
						btnLeft.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								gotoRefundSchedule();
							}
						});
						// The centre button becomes a new refund application only when the server
						// still allows one; otherwise it reorders from the same shop.
						if ("1".equals(orderDetailVo.getCanRefund()))//可再次申请退单
						{
							btnCenter.setVisibility(View.VISIBLE);
							btnCenter.setText("申请退单");
							btnCenter.setOnClickListener(new OnClickListener()
							{

								@Override
								public void onClick(View view)
								{
									gotoRefundApply();
								}
							});
						}
						else
						{
							//不可再申请退单
							btnCenter.setText("再来一单");
							btnCenter.setOnClickListener(new OnClickListener()
							{

								@Override
								public void onClick(View view)
								{
									Intent intent = new Intent(TakeAwayOrderDetail.this, TakeawayShopDetail.class);
									intent.putExtra("shopId", String.valueOf(orderDetailVo.getShopId()));
									startActivity(intent);
								}
							});
						}
					}
					else
					{
						// Without any refund record the left button reorders, and the centre
						// button appears only if a refund may be applied for.
						btnLeft.setVisibility(View.VISIBLE);
						btnLeft.setText("再来一单");
						btnLeft.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								Intent intent = new Intent(TakeAwayOrderDetail.this, TakeawayShopDetail.class);
								intent.putExtra("shopId", String.valueOf(orderDetailVo.getShopId()));
								startActivity(intent);
							}
						});
						if ("1".equals(orderDetailVo.getCanRefund()))//可申请退单
						{
							btnCenter.setVisibility(View.VISIBLE);
							btnCenter.setText("申请退单");
							btnCenter.setOnClickListener(new OnClickListener()
							{

								@Override
								public void onClick(View view)
								{
									gotoRefundApply();
								}
							});
						}
						else
						{
							btnCenter.setVisibility(View.GONE);
						}
					}

				}
				else
				{
					// Pickup completion mirrors the delivery branch on the second layout's
					// buttons, btnLeft2, btnCenter2 and btnRight2.
					title1Layout.setVisibility(View.GONE);
					title2Layout.setVisibility(View.VISIBLE);
					personLayout.setVisibility(View.GONE);
					expectTimeLabel.setText("自取时间");
					addressLabel.setText("自取地址");
					location2Text.setText("商家地址," + orderDetailVo.getShopAddress());
					distance2Text.setText("商家距离当前位置  "
							+ String.valueOf(new BigDecimal(Double.valueOf(orderDetailVo.getDistance())).setScale(1,
									BigDecimal.ROUND_HALF_UP).doubleValue()) + "km");
					lastTimeText.setText("请最晚在" + orderDetailVo.getLatestTakeTime() + "前取走商品，如有问题请提前与商家沟通");
					btnLeft2.setVisibility(View.VISIBLE);
					btnCenter2.setVisibility(View.VISIBLE);
					btnRight2.setVisibility(View.VISIBLE);
					// This title stays only while the order is unevaluated; the else branch below
					// replaces it.
					statusTitle2Text.setText("已取货，订单待评价");
					if (Integer.valueOf(orderDetailVo.getIsComm()) == 0)
					{
						btnRight2.setText("评价");
						btnRight2.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								Intent intent = new Intent(TakeAwayOrderDetail.this, TakeAwayEvaluate.class);
								intent.putExtra("orderId", orderId);
								intent.putExtra("deliveryName", orderDetailVo.getDeliveryName());
								intent.putExtra("arrivalsTimes", orderDetailVo.getReachTime());
								intent.putExtra("deliveryPicUrl", orderDetailVo.getDeliveryPicUrl());
								intent.putExtra("productList", orderDetailVo.getProductList());
								intent.putExtra("shopName", orderDetailVo.getShopName());
								intent.putExtra("type", orderDetailVo.getType());
								intent.putExtra("isMerchantDelivery", orderDetailVo.getIsMerchantDelivery());
								startActivity(intent);
							}
						});
					}
					else
					{
						statusTitle2Text.setText("订单完成");
						btnRight2.setText("查看评论");
						btnRight2.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								Intent intent = new Intent(TakeAwayOrderDetail.this,
										TakeawayChcekSingleEvaluate.class);
								intent.putExtra("shopId", String.valueOf(orderDetailVo.getShopId()));
								intent.putExtra("orderId", orderId);
								startActivity(intent);
							}
						});
					}
					// Same navigation dialog as the ready-for-pickup state, wired again because
					// each bind installs its own listener.
					navigation2Text.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View view)
						{
							if (StringUtil.isNotNull(orderDetailVo.getShopLocation())
									&& YYGYContants.LOCATION != null)
							{
								Location startLocation = new Location(Double.parseDouble(YYGYContants.LOCATION.split(",")[1]),
										Double.parseDouble(YYGYContants.LOCATION.split(",")[0]), "我的位置");
								Location endLocation = new Location(Double.parseDouble(orderDetailVo.getShopLocation().split(
										",")[1]), Double
										.parseDouble(orderDetailVo.getShopLocation().split(",")[0]),
										orderDetailVo.getShopName() + "");
								NativeDialog dialog = new NativeDialog(TakeAwayOrderDetail.this, startLocation, endLocation);
								dialog.show();
							}
							else
							{
								Toast.makeText(TakeAwayOrderDetail.this, "该服务商不支持定位", Toast.LENGTH_SHORT).show();
							}
						}

					});
					if ("1".equals(orderDetailVo.getRefundStatus()))
					{
						btnLeft2.setText("退单进度");
						btnLeft2.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								gotoRefundSchedule();
							}
						});
						btnCenter2.setText("再来一单");
						btnCenter2.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								Intent intent = new Intent(TakeAwayOrderDetail.this, TakeawayShopDetail.class);
								intent.putExtra("shopId", String.valueOf(orderDetailVo.getShopId()));
								startActivity(intent);
							}
						});
					}
					else if ("2".equals(orderDetailVo.getRefundStatus()) || "5".equals(orderDetailVo.getRefundStatus()))
					{
						btnLeft2.setText("退单详情");
						btnLeft2.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								gotoRefundSchedule();
							}
						});
						btnCenter2.setText("再来一单");
						btnCenter2.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								Intent intent = new Intent(TakeAwayOrderDetail.this, TakeawayShopDetail.class);
								intent.putExtra("shopId", String.valueOf(orderDetailVo.getShopId()));
								startActivity(intent);
							}
						});
					}
					else if ("3".equals(orderDetailVo.getRefundStatus()) || "4".equals(orderDetailVo.getRefundStatus()))
					{
						btnLeft2.setText("退单详情");
						btnLeft2.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								gotoRefundSchedule();
							}
						});
						if ("1".equals(orderDetailVo.getCanRefund()))//可再次申请退单
						{
							btnCenter2.setVisibility(View.VISIBLE);
							btnCenter2.setText("申请退单");
							btnCenter2.setOnClickListener(new OnClickListener()
							{

								@Override
								public void onClick(View view)
								{
									gotoRefundApply();
								}
							});
						}
						else
						{
							//不可再申请退单
							btnCenter2.setText("再来一单");
							btnCenter2.setOnClickListener(new OnClickListener()
							{

								@Override
								public void onClick(View view)
								{
									Intent intent = new Intent(TakeAwayOrderDetail.this, TakeawayShopDetail.class);
									intent.putExtra("shopId", String.valueOf(orderDetailVo.getShopId()));
									startActivity(intent);
								}
							});
						}
					}
					else
					{
						btnLeft2.setVisibility(View.VISIBLE);
						btnLeft2.setText("再来一单");
						btnLeft2.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View view)
							{
								Intent intent = new Intent(TakeAwayOrderDetail.this, TakeawayShopDetail.class);
								intent.putExtra("shopId", String.valueOf(orderDetailVo.getShopId()));
								startActivity(intent);
							}
						});
						if ("1".equals(orderDetailVo.getCanRefund()))//可申请退单
						{
							btnCenter2.setVisibility(View.VISIBLE);
							btnCenter2.setText("申请退单");
							btnCenter2.setOnClickListener(new OnClickListener()
							{

								@Override
								public void onClick(View view)
								{
									gotoRefundApply();
								}
							});
						}
						else
						{
							btnCenter2.setVisibility(View.GONE);
						}
					}
				}
				bindOrderDetail();
				break;
			// Cancelled. The map is hidden and the right button offers a reorder from the same
			// shop.
			case 6:
				mapView.setVisibility(View.GONE);
				if (type == 1)
				{
					title1Layout.setVisibility(View.VISIBLE);
					title2Layout.setVisibility(View.GONE);
					personLayout.setVisibility(View.GONE);
					countdownText.setVisibility(View.GONE);
					expectTimeLabel.setText("期望时间");
					addressLabel.setText("配送地址");
					statusTitleText.setText("订单已取消");
					describeIcon.setImageResource(R.drawable.icon_ref_yel);
					// Refund status "2" gives the refund-in-seven-days text. Otherwise online pay
					// type "4" gives the plain cancelled text and any other value gives the
					// not-accepted refund text. getOnlinePayType is dereferenced directly, so it
					// must not be null here.
					if ("2".equals(orderDetailVo.getRefundStatus()))
					{
						describeText.setText("退单申请成功，退款将在7个工作日内到账");
					}
					else
					{
						if (orderDetailVo.getOnlinePayType().equals("4"))
						{
							describeText.setText("退单申请成功，订单已取消");
						}
						else
						{
							describeText.setText("商家未接单，退款将在7个工作日内到账");
						}

					}
					btnLeft.setVisibility(View.GONE);
					btnCenter.setVisibility(View.GONE);
					btnRight.setVisibility(View.VISIBLE);
					btnRight.setText("再来一单");
					// The left refund button is set up after the GONE above, so a cancelled
					// delivery order still shows apply or details on the left.
					setupLeftRefundButton();
					btnRight.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View view)
						{
							Intent intent = new Intent(TakeAwayOrderDetail.this, TakeawayShopDetail.class);
							intent.putExtra("shopId", String.valueOf(orderDetailVo.getShopId()));
							startActivity(intent);
						}
					});
				}
				else
				{
					title1Layout.setVisibility(View.GONE);
					title2Layout.setVisibility(View.VISIBLE);
					personLayout.setVisibility(View.GONE);
					expectTimeLabel.setText("自取时间");
					addressLabel.setText("自取地址");
					statusTitle2Text.setText("订单已取消");
					location2Text.setText("商家地址," + orderDetailVo.getShopAddress());
					distance2Text.setText("商家距离当前位置  "
							+ String.valueOf(new BigDecimal(Double.valueOf(orderDetailVo.getDistance())).setScale(1,
									BigDecimal.ROUND_HALF_UP).doubleValue()) + "km");
					lastTimeText.setText("请最晚在" + orderDetailVo.getLatestTakeTime() + "前取走商品，如有问题请提前与商家沟通");
					btnLeft2.setVisibility(View.GONE);
					btnCenter2.setVisibility(View.GONE);
					btnRight2.setVisibility(View.VISIBLE);
					btnRight2.setText("再来一单");
					btnRight2.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View view)
						{
							Intent intent = new Intent(TakeAwayOrderDetail.this, TakeawayShopDetail.class);
							intent.putExtra("shopId", String.valueOf(orderDetailVo.getShopId()));
							startActivity(intent);
						}
					});
					navigation2Text.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View view)
						{
							if (StringUtil.isNotNull(orderDetailVo.getShopLocation())
									&& YYGYContants.LOCATION != null)
							{
								Location startLocation = new Location(Double.parseDouble(YYGYContants.LOCATION.split(",")[1]),
										Double.parseDouble(YYGYContants.LOCATION.split(",")[0]), "我的位置");
								Location endLocation = new Location(Double.parseDouble(orderDetailVo.getShopLocation().split(
										",")[1]), Double
										.parseDouble(orderDetailVo.getShopLocation().split(",")[0]),
										orderDetailVo.getShopName() + "");
								NativeDialog dialog = new NativeDialog(TakeAwayOrderDetail.this, startLocation, endLocation);
								dialog.show();
							}
							else
							{
								Toast.makeText(TakeAwayOrderDetail.this, "该服务商不支持定位", Toast.LENGTH_SHORT).show();
							}
						}

					});
				}
				bindOrderDetail();
				break;
			// Rider in the shop collecting the order. No type check here, so the delivery layout
			// is applied to either type, and for a pickup order the map is then hidden after the
			// switch.
			case 7:
				mapView.setVisibility(View.VISIBLE);
				loadMapForStatus(7);
				title1Layout.setVisibility(View.VISIBLE);
				title2Layout.setVisibility(View.GONE);
				personLayout.setVisibility(View.VISIBLE);
				countdownText.setVisibility(View.GONE);
				expectTimeLabel.setText("期望时间");
				addressLabel.setText("配送地址");
				statusTitleText.setText("骑手正在店内取货");
				describeIcon.setImageResource(R.drawable.icon_time_yel);
				describeText.setText("预计送达 " + orderDetailVo.getReachTime());
				nameText.setText(orderDetailVo.getDeliveryName());
				satisfyText.setText("满意度：" + orderDetailVo.getDeliveryStar());
				phoneIcon.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						String phoneNumber = orderDetailVo.getDeliveryPhone();
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + phoneNumber));
						startActivity(intent);
					}
				});
				btnLeft.setVisibility(View.GONE);
				btnCenter.setVisibility(View.GONE);
				btnRight.setVisibility(View.GONE);
				setupLeftRefundButton();
				updatePersonLayout();
				bindOrderDetail();
				break;
			// Unknown statuses change nothing.
			default:
				break;
		}
		// Runs after every case, so no pickup order shows the map even where a case made it
		// visible.
		if (type == 2)
		{
			mapView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the parts of the screen shared by every status. It must run after bindOrderStatus has
	 * set addressLabel, because the address shown is chosen by that label's text.
	 */
	private void bindOrderDetail()
	{
		shopNameText.setText(orderDetailVo.getShopName());
		packetFeeText.setText("¥" + orderDetailVo.getPackageFee());
		sendFeeText.setText("¥" + orderDetailVo.getDeliveryPrice());
		// Only the exact strings "" and "0" hide the discount row; "0.00" would still show
		// "-¥0.00".
		if ("".equals(orderDetailVo.getReducePrice()) || "0".equals(orderDetailVo.getReducePrice()))
		{
			reducePriceLayout.setVisibility(View.GONE);
		}
		else
		{
			reducePriceLayout.setVisibility(View.VISIBLE);
			reducePriceText.setText("-¥" + orderDetailVo.getReducePrice());
		}

		// A new-user reduction hides the coupon row, so at most one of the two rows is shown.
		if ("".equals(orderDetailVo.getNewUserReduce()) || "0".equals(orderDetailVo.getNewUserReduce()))
		{
			//无新用户减免
			firstLayout.setVisibility(View.GONE);
			// getCouponPrice is trimmed for the empty test, so it must not be null when there is
			// no new-user reduction.
			if ("".equals(orderDetailVo.getCouponPrice().trim()) || "0".equals(orderDetailVo.getCouponPrice()))
			{
				this.couponPriceLayout.setVisibility(View.GONE);
			}
			else
			{
				this.couponPriceLayout.setVisibility(View.VISIBLE);
				couponPriceText.setText("-¥" + orderDetailVo.getCouponPrice());
			}
		}
		else
		{
			firstLayout.setVisibility(View.VISIBLE);
			firstText.setText("-¥" + orderDetailVo.getNewUserReduce());
			this.couponPriceLayout.setVisibility(View.GONE);
		}
		// Tableware count must be an integer string when present. The row shows only for more than
		// one set: "1" and "0" are hidden, "3" shows "3份".
		if (StringUtil.isNull(orderDetailVo.getTablewareNum()))
		{
			numberEatLayout.setVisibility(View.GONE);
		}
		else
		{
			int number = Integer.valueOf(orderDetailVo.getTablewareNum());
			if (number > 1)
			{
				numberEatLayout.setVisibility(View.VISIBLE);
				numberEatText.setText(number + "份");
			}
			else
			{
				numberEatLayout.setVisibility(View.GONE);
			}

		}
		// The rider avatar loads only when the URL is not the empty string; Picasso falls back to
		// the default sender image on error.
		if (!"".equals(orderDetailVo.getDeliveryPicUrl()))
		{
			Picasso.with(this).load(orderDetailVo.getDeliveryPicUrl()).transform(new CircleTransform())
					.error(R.drawable.sender_hand).into(headIcon);
		}
		if (StringUtil.isNull(orderDetailVo.getRemark()))
		{
			markLayout.setVisibility(View.GONE);
		}
		else
		{
			markLayout.setVisibility(View.VISIBLE);
			markText.setText(orderDetailVo.getRemark());
		}
		// String.valueOf lets the field be a number or a string; only "" and "0" hide the row, so
		// a value such as "0.0" still shows.
		if ("".equals(String.valueOf(orderDetailVo.getTotalPreferential()))
				|| "0".equals(String.valueOf(orderDetailVo.getTotalPreferential())))
		{
			oldFeeText.setVisibility(View.GONE);
		}
		else
		{
			oldFeeText.setVisibility(View.VISIBLE);
			oldFeeText.setText("已优惠 ¥" + orderDetailVo.getTotalPreferential());
		}
		totalText.setText("¥" + orderDetailVo.getTotalPrice());

		// The chat entry appears only when the service state is "1", and the chat screen receives
		// the service's id, avatar, JID user name and nickname from the order.
		if ("1".equals(orderDetailVo.getServiceOpenState()))
		{
			chatOnlineLayout.setVisibility(View.VISIBLE);
			chatOnlineLine.setVisibility(View.VISIBLE);
			chatOnlineLayout.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					Intent intent = new Intent(TakeAwayOrderDetail.this, XChatAct.class);
					ServerInfoVo serverInfo = new ServerInfoVo();
					serverInfo.setId(orderDetailVo.getServiceId());
					serverInfo.setServiceHeadFace(orderDetailVo.getServiceHeadFace());
					serverInfo.setServerJid(orderDetailVo.getServiceJIDUserName());
					serverInfo.setServiceName(orderDetailVo.getServiceUserNickName());
					intent.putExtra(XChatAct.REQUEST_FROM_PARAM, XChatAct.REQUEST_FORM_PAGE);
					intent.putExtra(XChatAct.SERVER_INFO_PARAM, serverInfo);
					startActivity(intent);
				}
			});
		}
		else
		{
			chatOnlineLayout.setVisibility(View.GONE);
			chatOnlineLine.setVisibility(View.GONE);
		}
		// Dials the shop phone as read at tap time.
		phoneLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				String phoneNumber = orderDetailVo.getShopPhone();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + phoneNumber));
				startActivity(intent);
			}
		});
		// The label text, set by bindOrderStatus, decides between the shop address (pickup) and
		// the delivery address; states that leave the label untouched keep the choice of the
		// previous bind.
		if (addressLabel.getText().toString().equals("自取地址"))
		{
			addressText.setText(orderDetailVo.getShopAddress());
		}
		else
		{
			addressText.setText(orderDetailVo.getDeliveryAddress());
		}
		// Pickup orders hide the delivery fee and contact line; both types show the reach time as
		// the expected or pickup time.
		if ("2".equals(orderDetailVo.getType()))
		{
			sendFeeLayout.setVisibility(View.GONE);
			contactPersonText.setVisibility(View.GONE);
			expectTimeText.setText(orderDetailVo.getReachTime());
		}
		else
		{
			sendFeeLayout.setVisibility(View.VISIBLE);
			contactPersonText.setVisibility(View.VISIBLE);
			// Renders as contact name, then a title in parentheses, then the phone: sex "1" gives
			// 先生 and any other value, null included, gives 女士.
			contactPersonText.setText(orderDetailVo.getContactPerson() + "("
					+ ("1".equals((String.valueOf(orderDetailVo.getSex()))) ? "先生" : "女士") + ")"
					+ orderDetailVo.getContactPhone());
			expectTimeText.setText(orderDetailVo.getReachTime());
		}
		orderNumberText.setText(orderDetailVo.getOrderNumber());
		orderTimeText.setText(orderDetailVo.getCreateTime());
		// Pay type "1" shows Alipay, "2" WeChat, "3" pay at the shop, and every other value, null
		// included, cash on delivery.
		payTypeText.setText("1".equals(orderDetailVo.getPayType()) ? "支付宝" : "2".equals(orderDetailVo.getPayType()) ? "微信"
				: "3".equals(orderDetailVo.getPayType()) ? "到店付款" : "货到付款");

		// With more than three products the list is clipped to 212 dp and the expand row appears;
		// with three or fewer the height is left as it is.
		if (orderDetailVo.getProductList().size() > 3)
		{
			this.expandLayout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)productListLayout.getLayoutParams();
			layout.height = PublicUtil.dip2px(212);
			productListLayout.setLayoutParams(layout);
		}
		else
		{
			this.expandLayout.setVisibility(View.GONE);
		}

		// Cleared before re-adding, so each load or poll-triggered reload rebuilds the list
		// instead of appending duplicates.
		productListLayout.removeAllViews();

		for (int i = 0; i < orderDetailVo.getProductList().size(); i++)
		{
			// Each product gets a fresh row inflated with no parent, so the layout's root
			// parameters are not applied.
			View vContent = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.takeaway_shoppingcart_dynitem_layout, null);
			final TextView nameText = (TextView)vContent.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_name);
			final TextView standardText = (TextView)vContent
					.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_standard);
			final TextView countText = (TextView)vContent.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_count);
			final TextView priceText = (TextView)vContent.findViewById(R.id.takeaway_shoppingcart_dynitem_tv_price);
			final ImageView typeIcon = (ImageView)vContent.findViewById(R.id.takeaway_shoppingcart_dynitem_iv_head);
			View lineV = vContent.findViewById(R.id.takeaway_shoppingcart_dynitem_line);
			RelativeLayout rootLayout = (RelativeLayout)vContent
					.findViewById(R.id.takeaway_shoppingcart_dynitem_rel_root);
			// Only the first row drops its divider, so dividers appear between rows only.
			if (i == 0)
			{
				// 第一个item不显示分割线
				lineV.setVisibility(View.GONE);
			}
			nameText.setText(orderDetailVo.getProductList().get(i).getProductName());
			countText.setText("x" + orderDetailVo.getProductList().get(i).getCount());
			// Price is prefixed with the app's money sign; name, count, spec text and image come
			// from the same product entry.
			priceText.setText(YYGYContants.moneyFlag + orderDetailVo.getProductList().get(i).getProductPrice());
			standardText.setText(orderDetailVo.getProductList().get(i).getStandardStr());
			Picasso.with(this).load(orderDetailVo.getProductList().get(i).getProductPic())
					.error(R.drawable.def_images_100).into(typeIcon);
			productListLayout.addView(vContent);
			// The row's index is stored as its tag and read back in the long-click listener.
			rootLayout.setTag(i);
			rootLayout.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View view)
				{
					int position = (Integer)view.getTag();
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
		}
	}

	/**
	 * Handles only the back button and the "more" toggle; every other registered view has an id
	 * that matches neither branch.
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		if (id == R.id.takeaway_orderdetail_btn_back)
		{
			// RESULT_OK is set before finishing, so the caller learns the screen was left through
			// the back button.
			setResult(RESULT_OK);
			finish();

		}
		else if (id == R.id.takeaway_orderdetail_tv_more)
		{
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)productListLayout.getLayoutParams();
			// The current height decides the toggle: exactly dip2px(212) expands to WRAP_CONTENT
			// and switches to "收起"; any other height collapses back to 212 dp.
			if (layout.height == PublicUtil.dip2px(212))
			{
				layout.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				productListLayout.setLayoutParams(layout);
				moreText.setText("收起");
				expandIcon.setBackgroundResource(R.drawable.icon_tab_up);
			}
			else
			{
				layout.height = PublicUtil.dip2px(212);
				productListLayout.setLayoutParams(layout);
				moreText.setText("查看更多");
				expandIcon.setBackgroundResource(R.drawable.liveservice_address_alldown);
			}
		}

	}

	/**
	 * 设置左边退款按钮
	 */
	private void setupLeftRefundButton()
	{
		// Always makes btnLeft visible, then picks its text and action from the refund status,
		// which must be an integer string.
		btnLeft.setVisibility(View.VISIBLE);
		// Refund status 0 means no refund yet, so the button opens the refund application.
		if (Integer.valueOf(orderDetailVo.getRefundStatus()) == 0)
		{
			btnLeft.setText("申请退单");
			btnLeft.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					gotoRefundApply();
				}
			});
			if ("5".equals(orderDetailVo.getOrderStatus()) && "0".equals(orderDetailVo.getCanRefund()))//订单已完成且不可再申请退单
			{
				btnLeft.setVisibility(View.GONE);
			}
		}
		else
		{
			// Any non-zero refund status shows refund details, which open the progress screen.
			btnLeft.setText("退单详情");
			btnLeft.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					gotoRefundSchedule();
				}
			});

		}
	}

	/**
	 * 设置自取布局的左边退款按钮
	 */
	private void setupRightRefundButton()
	{
		// Same rules as setupLeftRefundButton, applied to btnLeft2 in the pickup title layout.
		btnLeft2.setVisibility(View.VISIBLE);
		if (Integer.valueOf(orderDetailVo.getRefundStatus()) == 0)
		{
			btnLeft2.setText("申请退单");
			btnLeft2.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					gotoRefundApply();
				}
			});
			if ("5".equals(orderDetailVo.getOrderStatus()) && "0".equals(orderDetailVo.getCanRefund()))//订单已完成且不可再申请退单
			{
				btnLeft2.setVisibility(View.GONE);
			}
		}
		else
		{
			btnLeft2.setText("退单详情");
			btnLeft2.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					gotoRefundSchedule();
				}
			});
		}
	}

	/**
	 * 进入申请退单界面
	 */
	private void gotoRefundApply()
	{
		// Started for a result with request code 2, which onActivityResult answers by reloading
		// the order.
		Intent intent = new Intent(this, TakeawayRefundApply.class);
		intent.putExtra("shopId", String.valueOf(orderDetailVo.getShopId()));
		intent.putExtra("orderId", orderId);
		intent.putExtra("payType", orderDetailVo.getPayType());
		intent.putExtra("payType", this.orderDetailVo.getPayType());
		intent.putExtra("orderStatus", this.orderDetailVo.getOrderStatus());
		startActivityForResult(intent, 2);
	}

	/**
	 * 进入退单进度或者详情
	 */
	private void gotoRefundSchedule()
	{
		// Opens the refund progress screen for this order and shop; no result is expected.
		Intent intent = new Intent(this, TakeawayRefundSchedule.class);
		intent.putExtra("shopId", String.valueOf(orderDetailVo.getShopId()));
		intent.putExtra("orderId", orderId);
		startActivity(intent);
	}

	/**
	 * 商家自送不要显示骑手信息
	 */
	private void updatePersonLayout()
	{
		// getType is dereferenced directly, so it must not be null; isMerchantDelivery must be an
		// integer string for delivery orders.
		if (orderDetailVo.getType().equals("2")) //自取
		{
			personLayout.setVisibility(View.GONE);
		}
		else
		{
			if (Integer.valueOf(orderDetailVo.getIsMerchantDelivery()) == 1)//商家自送
			{
				personLayout.setVisibility(View.GONE);
			}
			else
			{
				personLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Request code 2 reloads whatever the result code, so cancelling the refund screen also
	 * refreshes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2)
		{
			// A reload here and the one from the onResume that follows it may both run; each
			// successful reply rebinds and replaces the pending 60-second reload.
			requestOrderDetail(loadAction);
		}
	}

	/**
	 * Runs on first start and on every return to the screen, so a fresh load with the loading
	 * overlay happens each time the screen becomes visible.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// Cleared before the request so that the reply may start the timer and schedule the
		// periodic reload.
		paused = false;
		loadDataProgress.show(R.string.loaddata, true, true, "255");
		requestOrderDetail(loadAction);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		paused = true;
		// The timer and the 60-second reload stop while the screen is hidden. The next resume's
		// reload rebuilds the timer from orderTime, so the remaining time stays accurate, and
		// schedules the reload again.
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
		}
		handler.removeCallbacks(refreshRunnable);
	}

	/**
	 * Shows the time left in the five-minute acceptance window for order statuses -1 and 0, and
	 * drives the status polls while it runs.
	 */
	private void startCountDown(final TextView timeText)
	{

		// A rebind replaces the running timer.
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
		}
		// With no order time, or while the screen is hidden, no timer starts, and the text keeps
		// the "04:59" the caller set.
		if (!paused && StringUtil.isNotNull(orderDetailVo.getOrderTime()))
		{
			// orderTime is read as epoch milliseconds. Example: placed 65,400 ms ago gives 65,400
			// / 1000 = 65 elapsed seconds (integer division, so ceil changes nothing), leaving 300
			// - 65 = 235 seconds, a 235,000 ms timer.
			long startTime = Long.valueOf(orderDetailVo.getOrderTime());
			long futureTime = 5 * 60;
			long offsetTime = System.currentTimeMillis() - startTime;
			offsetTime = (long)Math.ceil(offsetTime / 1000);
			/* 剩余秒数 */
			futureTime = futureTime - offsetTime;

			long time = futureTime * 1000;
			// Ticks once a second. If the window has already passed the length is zero or
			// negative, and CountDownTimer then calls onFinish right away with no tick.
			countDownTimer = new CountDownTimer(time, 1000)
			{
				@Override
				public void onTick(long millisUntilFinished)
				{
					// Splits the remaining seconds into minutes and seconds: 235 seconds gives
					// minute 3 and second 55, shown as "03:55"; 9 seconds gives "00:09". Minutes
					// always get one leading zero.
					long secondsLeft = millisUntilFinished / 1000;
					long diffsecond = (long)Math.ceil(secondsLeft);
					long minute = (long)Math.ceil(secondsLeft / 60);
					diffsecond = diffsecond - 60 * minute;
					String time = "0" + minute + ":"
							+ (String.valueOf(diffsecond).length() > 1 ? diffsecond : ("0" + diffsecond));
					timeText.setText(time);
					//调接口
					if (String.valueOf(diffsecond).endsWith("0") || String.valueOf(diffsecond).endsWith("5"))
					{
						// Posted to the handler so the request is started from its switch, as case
						// 2 below.
						handler.sendEmptyMessage(2);
					}
				}

				@Override
				public void onFinish()
				{
					//延迟1.5秒再检测订单状态
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							handler.sendEmptyMessage(2);
						}
					}, 1500L);

					// The countdown text disappears; a later rebind that reaches status -1 or 0
					// shows it again.
					timeText.setVisibility(View.GONE);
				}
			}.start();
		}

	}

	/**
	 * Stops the timer and drops the pending periodic reload so neither fires after the activity is
	 * gone.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (handler != null)
		{
			handler.removeCallbacks(refreshRunnable);
		}
	}

	/**
	 * Receives web-service replies and the countdown's poll messages on the main thread; every
	 * case reads and writes the activity's views and order fields.
	 */
	class OrderHandler extends Handler
	{
		private OrderHandler()
		{
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// The reply text travels in the message data under "soresult"; for message 2, which
			// carries no data, it is null and unused.
			String result = msg.getData().getString("soresult");
			switch (msg.what)
			{
				// A full load. Success needs the reply to be neither the no-data nor the error
				// marker and to pass checkResult.
				case loadAction:
					if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result)
							&& YYGYContants.checkResult(result))
					{
						loadDataProgress.hidden();
						// Ends a swipe refresh, if one was running, once the data has arrived.
						refreshLayout.setRefreshing(false);
						orderDetailVo = JsonParserUtil.parseJson2Vo(result, TakewayOrderDetailVo.class);
						// Recorded before binding so later polls compare against the status
						// actually on screen.
						lastOrderStatus = orderDetailVo.getOrderStatus();
						bindOrderStatus();
						//每60秒刷新一次订单状态: one pending reload, and none while the screen is hidden
						handler.removeCallbacks(refreshRunnable);
						if (!paused)
						{
							handler.postDelayed(refreshRunnable, 60000L);
						}
					}
					else
					{
						// On failure the overlay shows an error with a retry callback that repeats
						// the full load; the old order, if any, stays bound.
						loadDataProgress.showError(R.string.loadfail, true, false, "255");
						loadDataProgress.setInterfaceRef(new IReloadDataProgress()
						{

							@Override
							public void reloadData()
							{
								loadDataProgress.show(R.string.loaddata, true, true, "255");
								requestOrderDetail(loadAction);
							}
						});
					}
				break;

				// Sent by the countdown; it only starts a poll request, whose reply comes back as
				// refreshAction.
				case 2: //倒计时中再次发送请求检测订单状态

					requestOrderDetail(refreshAction);
				break;

				// A poll reply. Only a status change leads to a rebind, through a new full load.
				case refreshAction://定时检查订单状态

					// A failed poll (checkResult is false for NO_DATA and WEB_ERROR too) keeps the
					// order as it was. A good one replaces orderDetailVo even when the status is
					// unchanged. The click listeners read the field when tapped, so they use the
					// polled values.
					if (!YYGYContants.checkResult(result))
					{
						break;
					}
					orderDetailVo = JsonParserUtil.parseJson2Vo(result, TakewayOrderDetailVo.class);
					if (orderDetailVo != null)
					{
						// lastOrderStatus is set before polling can start, because polls come only
						// from a timer that bindOrderStatus starts after the load branch recorded
						// it.
						if (!lastOrderStatus.equals(orderDetailVo.getOrderStatus()))
						{
							// The timer is stopped first so no more polls go out while the reload
							// is pending; the reload's bind starts a new timer if the order is
							// still waiting.
							if (countDownTimer != null)
							{
								countDownTimer.cancel();
							}
							loadDataProgress.show(R.string.loaddata, true, true, "255");
							requestOrderDetail(loadAction);
							Toast.makeText(TakeAwayOrderDetail.this, "订单状态改变啦", Toast.LENGTH_SHORT).show();
						}
					}

				break;
			}
		}
	}

	/**
	 * Each successful load removes and reposts this runnable, so exactly one reload stays pending
	 * and the screen reloads every 60 seconds while it is visible.
	 */
	private Runnable refreshRunnable = new Runnable()
	{
		public void run()
		{
			requestOrderDetail(loadAction);
		}
	};

	/**
	 * Callback through which addRiderOverlay hands back the marker view and the latitude and
	 * longitude at which to place it.
	 */
	public interface ResultListener
	{
		void onReturnResult(View view, Double slat, Double slon);
	}

	/**
	 * Centres the map on the point at zoom 17 and adds a marker built from the bitmap there. Every
	 * call adds another marker and moves the camera, so the last call before any later camera move
	 * decides the view.
	 */
	public void putDataToMarkerOptions(BitmapDescriptor bitmap, Double slat, Double slon)
	{
		MyLocationData locData = new MyLocationData.Builder().latitude(slon).longitude(slat).build();
		baiduMap.setMyLocationData(locData);
		firstLocate = false;
		LatLng mapLatLng = new LatLng(slat, slon);
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(mapLatLng).zoom(17.0f);
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

		LatLng ll = new LatLng(slat, slon);
		// Marker sits above lower overlays with zIndex 15, may be dragged, and grows in when
		// added.
		MarkerOptions options = new MarkerOptions().position(ll).icon(bitmap).zIndex(15).draggable(true)
				.animateType(MarkerOptions.MarkerAnimateType.grow);

		Marker marker = (Marker)baiduMap.addOverlay(options);

		Bundle bundleLocation = new Bundle();
		// An empty bundle is attached as the marker's extra info.
		marker.setExtraInfo(bundleLocation);
		marker.setToTop();
	}

	/**
	 * The argument is a map mode, not always the order status: order status 3 with merchant
	 * delivery passes 6. The map is cleared first, so only this call's markers and line remain.
	 */
	private void loadMapForStatus(final int status)
	{
		baiduMap.clear();
		//骑手状况
		addRiderOverlay(new ResultListener()
		{
			@Override
			public void onReturnResult(View view, Double slat, Double slon)
			{
				// fromView renders the marker view into a bitmap at the moment of each call, so
				// later changes to the view affect only markers added afterwards.
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);

				putDataToMarkerOptions(bitmap, slat, slon);
			}
		}, status);
	}

	/**
	 * Inflates one marker view, sets up the section for the mode and reports positions through the
	 * listener. Location strings are split at the comma, with part 1 as latitude and part 0 as
	 * longitude; "116.40,39.91" gives latitude 39.91, longitude 116.40.
	 */
	private void addRiderOverlay(ResultListener resultListener, final int status)
	{
		View vContent = LayoutInflater.from(this).inflate(R.layout.avator_view, null);
		ImageView prepareIcon = (ImageView)vContent.findViewById(R.id.iv_shopprepare);//准备中icon
		ImageView riderIcon = (ImageView)vContent.findViewById(R.id.iv_rider);//配送中icon
		TextView prepareText = (TextView)vContent.findViewById(R.id.tv_shopprepare);//准备中
		// Both icons take the app's theme colour as background.
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, prepareIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, riderIcon);

		TextView riderMsg = (TextView)vContent.findViewById(R.id.tv_rider_msg);//骑手状态
		TextView distanceType = (TextView)vContent.findViewById(R.id.tv_rider_distancetype);//距离用户还是商家
		TextView distance = (TextView)vContent.findViewById(R.id.tv_rider_distance);//距离
		LinearLayout prepareLayout = (LinearLayout)vContent.findViewById(R.id.ll_prepare);
		LinearLayout sendingLayout = (LinearLayout)vContent.findViewById(R.id.ll_sending);
		LinearLayout iconLayout = (LinearLayout)vContent.findViewById(R.id.ll_icon);
		ImageView headIcon = (ImageView)vContent.findViewById(R.id.iv_head);//覆盖物图标
		// Modes 1 and 2 show the "preparing" section at the shop's position.
		if (status == 1 || status == 2)
		{
			prepareLayout.setVisibility(View.VISIBLE);
			sendingLayout.setVisibility(View.GONE);
			iconLayout.setVisibility(View.GONE);
			prepareIcon.setImageResource(R.drawable.icon_shop_location);
			resultListener.onReturnResult(vContent, Double.parseDouble(orderDetailVo.getShopLocation().split(",")[1]),
					Double.parseDouble(orderDetailVo.getShopLocation().split(",")[0]));
			prepareText.setText("商家正在备货中...");
		}
		else if (status == 3)//骑手已取货,    地图显示骑手到我的距离
		{
			prepareLayout.setVisibility(View.GONE);
			sendingLayout.setVisibility(View.VISIBLE);
			iconLayout.setVisibility(View.GONE);
			riderMsg.setText("骑手已取货");
			distanceType.setText("距离您");
			distance.setText(orderDetailVo.getRiderDistance());
			// Only mode 3 guards against a missing rider position; without one, no marker is drawn
			// and the map is left cleared.
			if (orderDetailVo.getRiderLocation() != null)
			{
				resultListener.onReturnResult(vContent,
						Double.parseDouble(orderDetailVo.getRiderLocation().split(",")[1]),
						Double.parseDouble(orderDetailVo.getRiderLocation().split(",")[0]));
			}
		}
		else if (status == 4)//骑手正在赶往商家
		{
			// Mode 4: the rider is on the way to the shop, and the distance is labelled as
			// distance to the shop.
			prepareLayout.setVisibility(View.GONE);
			iconLayout.setVisibility(View.GONE);
			sendingLayout.setVisibility(View.VISIBLE);
			riderMsg.setText("骑手正在赶往商家");
			distanceType.setText("距离商家");
			distance.setText(orderDetailVo.getRiderDistance());
			resultListener.onReturnResult(vContent, Double.parseDouble(orderDetailVo.getRiderLocation().split(",")[1]),
					Double.parseDouble(orderDetailVo.getRiderLocation().split(",")[0]));
		}
		else if (status == 7)//骑手正在店内取货
		{
			// Mode 7: the rider is in the shop, and the distance is labelled as distance to the
			// user.
			prepareLayout.setVisibility(View.GONE);
			sendingLayout.setVisibility(View.VISIBLE);
			iconLayout.setVisibility(View.GONE);
			riderMsg.setText("骑手已到店");
			distanceType.setText("距离您");
			distance.setText(orderDetailVo.getRiderDistance());
			resultListener.onReturnResult(vContent, Double.parseDouble(orderDetailVo.getRiderLocation().split(",")[1]),
					Double.parseDouble(orderDetailVo.getRiderLocation().split(",")[0]));
		}
		else if (status == 6)//商家自送    地图显示商家到我的距离
		{
			// Mode 6 reuses the same view for three markers: a head icon at the user, a shop icon
			// at the shop, then the "merchant delivering" label at the midpoint. The view is
			// changed between calls because each marker copies it when added.
			prepareLayout.setVisibility(View.GONE);
			sendingLayout.setVisibility(View.GONE);
			iconLayout.setVisibility(View.VISIBLE);
			headIcon.setImageResource(R.drawable.icon_takeaway_head);
			GradientDrawable gradientDrawable = (GradientDrawable)headIcon.getBackground();
			gradientDrawable.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
			headIcon.setBackground(gradientDrawable);
			resultListener.onReturnResult(vContent, Double.parseDouble(orderDetailVo.getUserLocation().split(",")[1]),
					Double.parseDouble(orderDetailVo.getUserLocation().split(",")[0]));

			headIcon.setImageResource(R.drawable.icon_shop_locationtran);
			resultListener.onReturnResult(vContent, Double.parseDouble(orderDetailVo.getShopLocation().split(",")[1]),
					Double.parseDouble(orderDetailVo.getShopLocation().split(",")[0]));

			prepareLayout.setVisibility(View.VISIBLE);
			sendingLayout.setVisibility(View.GONE);
			iconLayout.setVisibility(View.GONE);
			prepareIcon.setImageResource(R.drawable.icon_rider_sys);
			prepareText.setText("商家自送，待送达");

			//目的地和自己的距离算出中点
			List<GeoCoordinate> geoCoordinates = new ArrayList<>();
			// Both points are parsed again from the same strings to build the midpoint input.
			GeoCoordinate shopCoordinate = new GeoCoordinate(
					Double.parseDouble(orderDetailVo.getShopLocation().split(",")[1]),
					Double.parseDouble(orderDetailVo.getShopLocation().split(",")[0]));
			GeoCoordinate userCoordinate = new GeoCoordinate(
					Double.parseDouble(orderDetailVo.getUserLocation().split(",")[1]),
					Double.parseDouble(orderDetailVo.getUserLocation().split(",")[0]));
			geoCoordinates.add(shopCoordinate);
			geoCoordinates.add(userCoordinate);
			// The helper's result is used as the midpoint of shop and user; the label marker goes
			// there.
			GeoCoordinate centerPoint = GetCenterPointFromListOfCoordinates
					.getCenterPoint((ArrayList<GeoCoordinate>)geoCoordinates);
			resultListener.onReturnResult(vContent, centerPoint.getLatitude(), centerPoint.getLongitude());

			//调整地图焦点位置
			LatLng shopLatLng = new LatLng(Double.parseDouble(orderDetailVo.getShopLocation().split(",")[1]),
					Double.parseDouble(orderDetailVo.getShopLocation().split(",")[0]));
			LatLng userLatLng = new LatLng(Double.parseDouble(orderDetailVo.getUserLocation().split(",")[1]),
					Double.parseDouble(orderDetailVo.getUserLocation().split(",")[0]));
			LatLng mapLatLng = new LatLng(centerPoint.getLatitude(), centerPoint.getLongitude());
			MapStatus.Builder builder = new MapStatus.Builder();
			float zoom = 14.5f;
			builder.target(mapLatLng).zoom(zoom);

			// Distance in metres picks the zoom. The checks run from small to large and each later
			// match overrides, so the largest threshold reached wins: 1,500 m passes 100, 200, 500
			// and 1,000 and ends at 15; under 100 m the zoom stays 14.5.
			Double lineDistance = DistanceUtil.getDistance(shopLatLng, userLatLng);//计算商家与用户的距离，进而调整缩放级别
			if (lineDistance >= 100)
			{
				zoom = 18.0f;
				builder.zoom(zoom);
			}
			if (lineDistance >= 200)
			{
				zoom = 17.0f;
				builder.zoom(zoom);
			}
			if (lineDistance >= 500)
			{
				zoom = 16.0f;
				builder.zoom(zoom);
			}
			if (lineDistance >= 1000)
			{
				zoom = 15.0f;
				builder.zoom(zoom);
			}
			if (lineDistance >= 2000)
			{
				zoom = 14.0f;
				builder.zoom(zoom);
			}
			if (lineDistance >= 5000)
			{
				zoom = 13.0f;
				builder.zoom(zoom);
			}
			if (lineDistance >= 10000)
			{
				zoom = 12.0f;
				builder.zoom(zoom);
			}
			if (lineDistance >= 20000)
			{
				zoom = 11.0f;
				builder.zoom(zoom);
			}
			if (lineDistance >= 50000)
			{
				zoom = 10.0f;
				builder.zoom(zoom);
			}
			// This camera move comes last and replaces those made by the three marker calls,
			// centring on the midpoint at the chosen zoom.
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

			LatLng latLng = new LatLng(centerPoint.getLongitude(), centerPoint.getLatitude());

			//画虚线
			List<LatLng> points = new ArrayList<LatLng>();
			points.add(shopLatLng);
			points.add(userLatLng);
			// A dotted blue line, 3 pixels wide, joins the shop and the user.
			PolylineOptions polylineOptions = new PolylineOptions().width(3).color(FunctionPublic.convertColor("#2C8EFF"))
					.points(points);
			Polyline polyline = (Polyline)baiduMap.addOverlay(polylineOptions);
			polyline.setDottedLine(true);

		}
	}
}
