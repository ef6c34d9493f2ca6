/*
 * Lets the user confirm a reservation for a local service. Service, shop, standard, service type,
 * free flag and price come from the launching intent, and an order-detail request fills the header
 * once its reply arrives. The user picks a date and time slot from a two-column picker built from
 * the returned service times. The quantity is kept within that slot's capacity, and an address is
 * chosen on a separate screen whose result comes back through onActivityResult. All three web
 * requests report to one Handler, which routes each reply by its result code; a successful submit
 * either opens the payment screen directly or, for free services, first sends a second
 * free-reserve request.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseSubTemplateVo;
import cn.cyrenia.mcd.vo.reserve.liveService.DetailTimesVo;
import cn.cyrenia.mcd.vo.reserve.liveService.ServiceTimesVo;
import cn.cyrenia.mcd.vo.reserve.liveService.getSubmitOrderDetailInfoVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.picker.listener.OnMoreItemPickListener;
import cn.cyrenia.mcd.widget.picker.view.LinkagePicker;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every interactive view, so onClick dispatches on view id.
 */
public class LiveserviceReservationsSure extends BaseAct implements View.OnClickListener{
	private LoadDataProgress loadDataProgress;
	private Dialog loadingDialog;

	private RelativeLayout topMenu;
	private Button backButton;
	private ImageView nextImage, numberReduceImage, numberAddImage;
	private TextView nameText, introduceText, priceText, moneyText, numberText;
	private EditText remarksEdit;
	private Button submitButton;
	private RemoteImageView logoImage;
	private Handler handler;
	private String serviceId, shopId, standardId, serviceType;//serviceType是服务方式:0到店1上门
	/**
	 * Set from the detail reply. fillData, the picker's time labels and the quantity limit check
	 * all read it.
	 */
	private getSubmitOrderDetailInfoVo detailInfo;
	/**
	 * The price from the intent is what the screen shows; the detail reply does not replace it.
	 */
	private String price;

	private String location;//坐标
	private String serviceAddress;//详细服务地址文字
	private String startDate;//服务日期
	private String startTime;//选择得服务开始时间
	private String endTime;//选择得服务结束时间
	private View lineView;
	private LinearLayout lineLayout;
	private String contactPerson, contactPhone;

	private TextView locationText,phoneText,timeText,timeShowText;

	/**
	 * Written by the submit reply and read again by the free-order reply, so it must survive
	 * between the two requests.
	 */
	private String orderId;
	private String timeStatus;//时间状态，可预约与已满

	private LinearLayout addressLayout;
	private TextView addressText;
	private TextView noticeText;
	private String standardDetail;
	/**
	 * The value "2" marks a free service: the total shows 0 and a successful submit triggers the
	 * free-reserve request.
	 */
	private String isFree;
	private TextView moneyFlagText;

	//-------------------网络请求方法名-------
	private final String detailApiName = "getSubmitOrderDetail";//订单详情
	private final String submitApiName = "submitServiceOrder";//提交订单
	private final String freeReserveApiName = "freeReserveOrder";//免费好的预约

	/**
	 * Each request passes one of these codes, and ResultHandler switches on msg.what to tell the
	 * replies apart.
	 */
	private final int freeResultCode = 1,detailResultCode = 2,submitResultCode = 3;
	private int dateIndex = 1;
	/**
	 * Starts at 1. The minus and plus buttons and the slot picker keep it between 1 and the chosen
	 * slot's capacity.
	 */
	private int reserveNum = 1;//预约数量
	/**
	 * Capacity of the chosen slot. It stays 0 until a slot is picked, which is why the add button
	 * first checks that a time was chosen.
	 */
	private int serviceSum = 0;
	/**
	 * Replaced by the list in the detail reply; until then it is empty and the time picker refuses
	 * to open.
	 */
	private ArrayList<ServiceTimesVo> serviceTimes = new ArrayList<ServiceTimesVo>();
	private ArrayList<DetailTimesVo> detailTimes= new ArrayList<DetailTimesVo>();
	private ArrayList<TextView> textViews = new ArrayList<TextView>();
	private ArrayList<InfoReleaseSubTemplateVo> infoReleaseTemplates = new ArrayList<InfoReleaseSubTemplateVo>();
	/**
	 * Reused buffers: each picker callback clears and refills them rather than allocating new
	 * lists.
	 */
	private ArrayList<String> dateList = new ArrayList<String>();
	private ArrayList<String> timeList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveservice_reservations_sure);
		HQCHApplication.addActivity(this);

		Bundle extras = getIntent().getExtras();
		serviceId = extras.getString("serviceId");
		shopId = extras.getString("shopId");
		standardId = extras.getString("standardId");
		serviceType = extras.getString("serviceType");
		// The standard text arrives under the key "regularStr" and is shown only by fillData.
		standardDetail = extras.getString("regularStr");
		isFree = extras.getString("isFree");
		price = extras.getString("price");

		initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call in onClick. Any result code other
		// than RESULT_ADDRESS leaves the previous address untouched.
		if(requestCode == 1){
			if(resultCode == LiveServiceMyAddress.RESULT_ADDRESS){
				this.serviceAddress = data.getStringExtra("baiduAddress");
				contactPerson = data.getStringExtra("contactPerson");
				contactPhone = data.getStringExtra("contactPhone");
				this.location = data.getStringExtra("location");
				locationText.setText(serviceAddress);
				// Name and phone are joined with no separator, for example "Li" and "123" show as
				// "Li123".
				phoneText.setText(contactPerson+contactPhone);
				// Swaps the empty-address prompt for the filled address block.
				addressText.setVisibility(View.GONE);
				addressLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化用户界面
	 */
	private void initViews(){
		loadDataProgress = (LoadDataProgress) findViewById(R.id.liveservicereservations_sure_loaddata);

		topMenu = (RelativeLayout)findViewById(R.id.liveservicereservations_sure_topmenu);
		lineView = findViewById(R.id.liveservicereservations_sure_view);
		lineLayout = (LinearLayout)findViewById(R.id.liveservicereservations_sure_line);
		backButton = (Button)findViewById(R.id.liveservicereservations_sure_btn_back);

		logoImage = (RemoteImageView)findViewById(R.id.liveservicereservations_sure_logo);
		nameText = (TextView)findViewById(R.id.liveservicereservations_sure_name);
		introduceText = (TextView)findViewById(R.id.liveservicereservations_sure_introduce);
		priceText = (TextView)findViewById(R.id.liveservicereservations_sure_price);

		numberReduceImage = (ImageView)findViewById(R.id.liveservicereservations_sure_number_reduce);
		numberAddImage = (ImageView)findViewById(R.id.liveservicereservations_sure_number_add);
		numberText = (TextView)findViewById(R.id.liveservicereservations_sure_number);

		nextImage = (ImageView)findViewById(R.id.liveservicereservations_sure_next);

		remarksEdit = (EditText)findViewById(R.id.liveservicereservations_sure_edit_remarks);

		submitButton = (Button)findViewById(R.id.liveservicereservations_sure_submit);
		moneyText = (TextView)findViewById(R.id.liveservicereservations_sure_money);
		phoneText = (TextView)findViewById(R.id.liveservicereservations_sure_phone);
		locationText = (TextView)findViewById(R.id.liveservicereservations_sure_location);

		timeText = (TextView)findViewById(R.id.liveservicereservations_sure_time);
		timeShowText = (TextView)findViewById(R.id.liveservicereservations_sure_time_show);

		loadingDialog = createLoadingDialog(R.string.loaddata);

		addressText = (TextView)findViewById(R.id.liveservicereservations_sure_tv_address);
		addressLayout = (LinearLayout)findViewById(R.id.liveservicereservations_sure_ll_addressroot);

		noticeText = (TextView) findViewById(R.id.liveservicereservations_sure_tv_notice);

		moneyFlagText = (TextView)findViewById(R.id.liveservicereservations_sure_tv_moneyflag);
		moneyFlagText.setText(""+YYGYContants.moneyFlag);

		findViewById(R.id.liveservicereservations_sure_view_address).setOnClickListener(this);

		// 先隐藏加载进度
		loadDataProgress.hidden();

		handler = new ResultHandler();

		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu);//设置顶部背景颜色
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, submitButton);//设置提交按钮背景颜色

		// The request is asynchronous; its reply reaches ResultHandler under detailResultCode and
		// only then calls fillData.
		requestOrderDetail(detailResultCode);

		// Only when serviceType is "1" (on-site) does the line row stay visible; store services
		// hide it and its divider.
		if(!"1".equals(serviceType)){
			lineLayout.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}

		addressLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		addressText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		nextImage.setOnClickListener(this);
		numberAddImage.setOnClickListener(this);
		numberReduceImage.setOnClickListener(this);
		timeText.setOnClickListener(this);
	}

	/**
	 * 提交订单
	 * @param resultCode
	 */
	protected void submitOrder(int resultCode){
		// startTime and startDate are set only by picking an open slot, so this stops a submit
		// made before a slot is chosen.
		if(StringUtil.isNull(startTime)||StringUtil.isNull(startDate)){
			initToast("请先选择服务时间");
			return;
		}
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("appId", HQCHApplication.CLIENT_FLAG);
		parameters.put("memberId", getInfo().getUserId());
		parameters.put("serviceId", serviceId);
		parameters.put("standardId", standardId);
		parameters.put("reserveNum", reserveNum+"");
		parameters.put("serviceManner", serviceType);
		parameters.put("serviceLocation", location);
		parameters.put("serviceAddress", serviceAddress);
		// The slot's start and end times are each prefixed with the chosen date and a space, so
		// both share one day.
		parameters.put("startTime", startDate+" "+startTime);
		parameters.put("endTime", startDate+" "+endTime);
		parameters.put("contactPerson", contactPerson);
		parameters.put("contactPhone", contactPhone);
		parameters.put("remark", remarksEdit.getText().toString().trim());
		parameters.put("shopId", shopId);
		// The reply is posted to handler with the given resultCode, here submitResultCode.
		WebServicePool pool = new WebServicePool(resultCode, handler, "json",
				map2Json(parameters), "http://ws.platform.example", YYGYContants.LIVESERVICE_BASE,submitApiName);
		pool.doRequest(pool);
	}

	/**
	 * Every reply carries its response text under "soresult", and msg.what holds the code the
	 * request was sent with.
	 */
	class ResultHandler extends Handler {
		private ResultHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");

			switch (msg.what) {
				case submitResultCode:// 提交
					// Parsed before checkResult into the field, which the free-order step reads; if the
					// JSON has no orderId it stays an empty string.
					orderId = "" ;
					try {
						JSONObject js = new JSONObject(result);
						orderId = js.getString("orderId");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(checkResult(result, "提交订单失败", "提交订单成功")){
						// With isFree "2" the order still needs the free-reserve call. Otherwise
						// the payment screen opens with isFree "0" and this screen closes.
						if("2".equals(isFree)){
							requestFreeOrder(freeResultCode,orderId);
						}else{
							Intent onlinePay = new Intent(
									LiveserviceReservationsSure.this,
									LiveServiceOnlinePayment.class);
							onlinePay.putExtra("orderId", orderId);
							onlinePay.putExtra("isFree", "0");
							onlinePay.putExtra("serviceId", serviceId);
							startActivity(onlinePay);
							finish();
						}

					}


					break;
				case detailResultCode:
					// A missing, failed or rejected detail reply shows the error view. Its reload
					// callback shows progress and sends the same detail request again.
					if (WebServiceRequest.NO_DATA.equals(result)
							|| WebServiceRequest.WEB_ERROR.equals(result)
							|| !YYGYContants.checkResult(result)) {
						loadDataProgress.showError(R.string.loadfail,
								true, false, "255");
						loadDataProgress.setInterfaceRef(new IReloadDataProgress() {

							@Override
							public void reloadData() {
								loadDataProgress.show(R.string.loaddata,
										true, true, "255");
								requestOrderDetail(detailResultCode);
							}

						});
					} else {
						// If parsing yields null, serviceTimes keeps its previous list and
						// fillData still runs.
						detailInfo = JsonParserUtil.parseJson2Vo(result,getSubmitOrderDetailInfoVo.class );
						if(detailInfo != null){
							serviceTimes = detailInfo.getServiceTimes();
						}

						fillData();

					}
					break;
				case freeResultCode://免费订单二次提交
					// Only a passing free-reserve reply opens the payment screen, with isFree "1"
					// and the orderId saved by the submit step.
					if(checkResult(result,"下单失败",  "下单成功")){
						Intent intent = new Intent(LiveserviceReservationsSure.this, LiveServiceOnlinePayment.class);
						intent.putExtra("orderId",LiveserviceReservationsSure.this.orderId);
						intent.putExtra("isFree","1");
						intent.putExtra("serviceId", serviceId);
						startActivity(intent);
						finish();
					}

					break;

			}
		}
	}
	/**
	 * 免费好的二次提交订单（支付）
	 */
	private void requestFreeOrder(int resultCode,String orderId) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("appId", HQCHApplication.CLIENT_FLAG);// 应用ID
		parameters.put("memberId", getInfo().getUserId());
		parameters.put("orderId", orderId);// 订单ID

		WebServicePool pool = new WebServicePool(resultCode, handler, "json",
				map2Json(parameters), "http://ws.platform.example",YYGYContants.LIVESERVICE_BASE,
				freeReserveApiName);
		pool.doRequest(pool);
	}

	/**
	 * 请求订单详情
	 * @param resultCode
	 */
	private void requestOrderDetail(int resultCode) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("appId", HQCHApplication.CLIENT_FLAG);// 应用ID
		parameters.put("memberId", getInfo().getUserId());
		parameters.put("serviceId", serviceId);
		parameters.put("standardId", standardId);
		parameters.put("shopId", shopId);
		parameters.put("serviceManner", serviceType);

		WebServicePool pool = new WebServicePool(resultCode, handler, "json",
				map2Json(parameters), "http://ws.platform.example",YYGYContants.LIVESERVICE_BASE,
				detailApiName);
		pool.doRequest(pool);
	}

	/**
	 * Fills the header from detailInfo, with the service-type wording added only when a standard
	 * text was passed in.
	 */
	private void fillData(){
		logoImage.setImageUrl(detailInfo.getPicUrl());
		nameText.setText(detailInfo.getName());
		if(StringUtil.isNotNull(standardDetail)){
			if("1".equals(serviceType)){
				introduceText.setText("规格详情："+standardDetail+",上门服务");
			}else {
				introduceText.setText("规格详情："+standardDetail+",到店服务");
			}
		}

		if(StringUtil.isNotNull(detailInfo.getNotice())){
			noticeText.setText((""+detailInfo.getNotice()));
		}

		priceText.setText(YYGYContants.moneyFlag+price);
		moneyText.setText(""+price);
		// A free service shows a total of 0 while the unit price line still shows the passed
		// price.
		if("2".equals(isFree)){moneyText.setText("0");}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.liveservicereservations_sure_btn_back:
			finish();
			break;
		case R.id.liveservicereservations_sure_submit:
			submitOrder(submitResultCode);
			break;
		case R.id.liveservicereservations_sure_time:
			// Guards both null and empty, since the list can be replaced by whatever the detail
			// reply held.
			if(serviceTimes==null||serviceTimes.size()<=0){
				initToast("没有可预约时间");
				return;
			}
			LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
				@Override
				//第一列数据
				public List<String> provideFirstData() {
					// Rebuilt on each call. Each date is parsed with pattern "yy-MM-dd",
					// reformatted to month and day, and followed by a tab and the weekday; null
					// dates and ones that fail to parse are left out.
					dateList.clear();
					for(int i=0;i<serviceTimes.size();i++){
						//转换date类型为MM月dd日     周几
						if(serviceTimes.get(i).getDate() != null) {
							try {
								dateList.add(FunctionPublic.DateToString(FunctionPublic.StringToDate(serviceTimes.get(i).getDate(),"yy-MM-dd"),"MM月dd日") + "\t " + serviceTimes.get(i).getWeekDay());
							} catch (ParseException e) {
								e.printStackTrace();
							}

						}

					}
					return dateList;
				}


				//第一列与第二列联动数据
				@Override
				public List<String> provideSecondData(int firstIndex) {
					// Lists the slots of the chosen date. Status "1" is labelled bookable and any
					// other status full; slots with an empty start time are skipped.
					timeList.clear();
					for(int i=0;i<serviceTimes.get(firstIndex).getDetailTimes().size();i++){

						if("1".equals(serviceTimes.get(firstIndex).getDetailTimes().get(i).getStatus())){
							timeStatus = "(可预约)";
						}else{
							timeStatus = "(已满)";
						}
						if(StringUtil.isNotNull(serviceTimes.get(firstIndex).getDetailTimes().get(i).getStartTime())){
							// A timeInterval of "-1" labels every slot as all-day. Otherwise the
							// first five characters of the start time are used, so "09:30:00"
							// shows as "09:30".
							if("-1".equals(detailInfo.getTimeInterval())){
								timeList.add("全天" + timeStatus);
							}else{
								timeList.add(serviceTimes.get(firstIndex).getDetailTimes().get(i).getStartTime().substring(0, 5)+timeStatus);
							}
						}
					}
					return timeList;
				}

				@Override
				public List<String> provideThirdData(int firstIndex, int secondIndex) {
					return null;
				}

				@Override
				public boolean isOnlyTwo() {
					// Returning true keeps the picker at two columns, so provideThirdData is never
					// needed and returns null.
					return true;
				}
			};

			LinkagePicker picker = new LinkagePicker(this, provider);

			picker.setCanLoop(true);//不禁用循环

			picker.setSelectedIndex(0, 0);//picker默认选中开始日期
			picker.setOnMoreItemPickListener(new OnMoreItemPickListener() {


				@Override
				public void onItemPicked(Object firstIndex, Object secondIndex, Object thirdIndex) {
					// The picker hands back indices as Objects; the third index is unused because
					// the picker has only two columns.
					handlePick((Integer)firstIndex,(Integer)secondIndex,(Integer)thirdIndex);
				}

				public void handlePick(Integer i,Integer j,Integer k) {
					// i：日期下标，j：该日期下的时间段下标
					if("0".equals(serviceTimes.get(i).getDetailTimes().get(j).getStatus())){
						initToast("预约已满");
						return;
					}
					timeText.setText(serviceTimes.get(i).getDate()+" "+serviceTimes.get(i).getDetailTimes().get(j).getStartTime());//界面
					startDate = serviceTimes.get(i).getDate();//请求
					startTime = serviceTimes.get(i).getDetailTimes().get(j).getStartTime();//请求
					endTime = serviceTimes.get(i).getDetailTimes().get(j).getEndTime();


					FunctionPublic.setTextColor(timeText,"666666");

					//修改可选范围
					serviceSum = FunctionPublic.str2int(serviceTimes.get(i).getDetailTimes().get(j).getServiceSum());
					// A quantity chosen for a larger slot comes down to this one's capacity (never below 1).
					reserveNum = Math.max(1, Math.min(reserveNum, serviceSum));
					numberText.setText(reserveNum+"");
				}
			});
			picker.show();
			break;
		case R.id.liveservicereservations_sure_number_reduce:
			// The floor is 1: at 1 the button only shows a message.
			if(reserveNum>1){
				reserveNum--;
				numberText.setText(reserveNum+"");
			}else{
				initToast("数量不能小于1");
			}
			break;
		case R.id.liveservicereservations_sure_number_add:
			if((StringUtil.isNull(startTime))||(StringUtil.isNull(startDate))){
				initToast("请先选择服务时间");
				return;
			}
			// Capacity is checked before the per-order limit, for example with serviceSum 3 a
			// fourth unit is refused.
			if(reserveNum>=serviceSum){
				initToast("超过最大可预约数量");
				return;
			}

			// A limitCount of "0" allows a single unit per order, so the quantity can never rise
			// above 1.
			if("0".equals(detailInfo.getLimitCount())){//0不允许单次预约多个
				initToast("该服务不支持单次预约多个");
				return;
			}else{
				reserveNum++;
				numberText.setText(reserveNum+"");
			}

			break;

		// All four address views open the address screen with request code 1, which
		// onActivityResult checks.
		case R.id.liveservicereservations_sure_view_address:
		case R.id.liveservicereservations_sure_ll_addressroot:
		case R.id.liveservicereservations_sure_tv_address:
		case R.id.liveservicereservations_sure_next:
			Intent intent = new Intent(LiveserviceReservationsSure.this, LiveServiceMyAddress.class);
			startActivityForResult(intent, 1);
			break;

		}
	}
}
