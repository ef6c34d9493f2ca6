/*
 * Shows the detail of one live-service reservation order and the actions allowed in its current
 * state. onCreate reads the order id, the service id and two flags from the launching Intent and
 * binds the views. Each onResume, and each return from an activity started for result, posts a
 * getServiceOrderDetail request whose reply reaches ResultHandler on the main thread. A good reply
 * is parsed into orderDetail, and bindData then relabels the header and the three action buttons
 * and attaches ButtonActionListener instances keyed by an action code. Confirming completion or
 * deleting the order sets the shared operationType, posts operationLiveServiceOrder, and on
 * success closes the screen with RESULT_OK.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.DateUtil;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyComsuptionCodeVo;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceOrderDetailVo;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.DialogWithClose;
import cn.cyrenia.mcd.widget.DialogWithViewPager;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.xmpp.XChatAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is itself the click listener for the fixed controls registered in initViews and for
 * moreImage, which bindData registers. The per-status action buttons use ButtonActionListener
 * instead.
 */
public class LivaeServiceOrderDetail extends BaseAct implements View.OnClickListener{
	
	
	private Dialog loadingDialog;//加载数据进度框
	/**
	 * Receives the replies to both request kinds, told apart by Message.what.
	 */
	private ResultHandler resultHandler;
	private LoadDataProgress loadProgress;
	
	/**
	 * Request codes double as Message.what values in ResultHandler. Because they are final fields
	 * with constant initializers they are constant expressions, so they can serve as case labels
	 * there.
	 */
	private final int detailRequestCode = 1;
	/**
	 * Remote method name passed to WebServicePool for the detail fetch; operationMethodName below
	 * is the one used for confirm and delete.
	 */
	private final String detailMethodName = "getServiceOrderDetail";
	private String orderId;
	/**
	 * isEvaluate "1" makes the completed-order third button open the existing review instead of
	 * the review form. Like isShowComment, it comes only from the launching Intent, never from the
	 * server reply.
	 */
	private String isEvaluate;//是否评价过
	private String serviceId;
	/**
	 * "1" shows and "0" hides the completed-order third button; any other value leaves its
	 * visibility unchanged.
	 */
	private String isShowComment;
	
	private final int operationRequestCode = 2;
	private final String operationMethodName = "operationLiveServiceOrder";
	/**
	 * "1" means confirm completion and "2" means delete. It is written before each
	 * requestOperation and read again in ResultHandler to pick the result text, so it must not
	 * change between a request and its reply.
	 */
	private String operationType;

	/**系统变量**/
	private LinearLayout headLayout,orderNumLayout,moreLayout,contactLayout,
	contactShopLayout,qrCodeLayout;
	private RelativeLayout topMenu;
	private Button backButton;
	private TextView headStateText,headTimeText,contactText,locationText,numberText,
	serviceTimeText,shopNameText,serviceNameText,regularText,remarkText,
	regularNumText,timeText,priceText,orderNumberText,creationTimeText,stateText,freeText;
	private TextView rebookButton,secondButton,thirdButton,moreButton;
	private RemoteImageView logoImage;
	private ImageView stateImage,moreImage;
	/**
	 * Null until the first successful detail reply. While it is null, bindData does nothing, and
	 * the click paths that read getStatus() rely on a reply having arrived.
	 */
	private LiveServiceOrderDetailVo orderDetail;
	
	/**
	 * 界面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.liveservice_appointment_detail);
		// Missing extras leave these fields null; orderId is sent unchanged in both request kinds.
		orderId = getIntent().getStringExtra("orderId");
		isEvaluate = getIntent().getStringExtra("isEvaluate");
		serviceId = getIntent().getStringExtra("serviceId");
		isShowComment = getIntent().getStringExtra("isShowComment");
		// No request is sent here; onResume, which follows onCreate, issues the first detail
		// request.
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		headStateText = (TextView)findViewById(R.id.liveservice_appointment_detail_head_state);
		headTimeText = (TextView)findViewById(R.id.liveservice_appointment_detail_head_time);
		stateImage = (ImageView)findViewById(R.id.liveservice_appointment_detail_img_state);
		contactText = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_contact);
		locationText = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_location);
		numberText = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_number);
		serviceTimeText = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_servicetime);
		shopNameText = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_shopname);
		serviceNameText = (TextView)findViewById(R.id.item_myappointment_servicename);
		logoImage = (RemoteImageView)findViewById(R.id.liveservice_appointment_detail_img_logo);
		regularText = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_regular);
		regularNumText = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_regular_num);
		timeText = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_time);
		priceText = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_price);
		orderNumberText = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_ordernumber);
		creationTimeText = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_creationtime);
		headLayout = (LinearLayout)findViewById(R.id.liveservice_appointment_detail_ll_head);
		stateText = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_state);
		topMenu = (RelativeLayout)findViewById(R.id.liveservice_orderdetail_topmenu);
		backButton = (Button)findViewById(R.id.liveservice_orderdetail_btn_back);
		rebookButton = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_btnl);
		secondButton = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_btn2);
		thirdButton = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_btn3);
		moreButton = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_btn_more);
		orderNumLayout = (LinearLayout)findViewById(R.id.liveservice_appointment_detail_ll_ordernum);
		moreLayout = (LinearLayout)findViewById(R.id.liveservice_appointment_detail_ll_more);
		moreImage = (ImageView)findViewById(R.id.liveservice_appointment_detail_iv_more);
		contactLayout = (LinearLayout)findViewById(R.id.liveservice_appointment_detail_ll_contact);
		contactShopLayout = (LinearLayout)findViewById(R.id.liveservice_appointment_detail_ll_contactshop);
		freeText = (TextView)findViewById(R.id.liveservice_appointment_detail_tv_free);
		qrCodeLayout = (LinearLayout)findViewById(R.id.liveservice_appointment_ll_qrcode);
		remarkText = (TextView)findViewById(R.id.liveservice_appointment_tv_remark);
		// Created on the main thread, so the no-argument Handler binds to the main Looper and
		// handleMessage may touch views.
		resultHandler = new ResultHandler();
		// Modal progress shown only around operation requests and hidden when their reply arrives;
		// detail loading uses loadProgress instead.
		loadingDialog = this.createLoadingDialog(R.string.loaddata);
		//设置头部背景色
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, headLayout);
		//设置字体的颜色
		FunctionPublic.setTextColor(stateText, HQCHApplication.PERSIONCENTER_TOP_COLOR);
		loadProgress = (LoadDataProgress)this.findViewById(R.id.wid_loaddata);
		// moreImage is not registered here because bindData registers it on every bind.
		backButton.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		rebookButton.setOnClickListener(this);
		contactShopLayout.setOnClickListener(this);
		qrCodeLayout.setOnClickListener(this);
	}
	
	/**
	 * 请求数据
	 */
	private void requestDetail(int requestCode){
		// Sends the client flag, the current member id and the order id. The reply is delivered to
		// resultHandler as a Message whose what equals requestCode and whose data holds the body
		// under "soresult".
		Map<String, Object> requestDataMap = new HashMap<String, Object>();
		requestDataMap.put("appId", HQCHApplication.CLIENT_FLAG);
		requestDataMap.put("memberId", getInfo().getUserId());
		requestDataMap.put("orderId", orderId);
		
		WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(requestDataMap), "http://ws.example",
				YYGYContants.LIVESERVICE_BASE, detailMethodName);
		// The call returns before the reply arrives, so nothing after it may assume orderDetail is
		// fresh.
		pool.doRequest(pool);
	}
	
	/**
	 * 取消预约、确认预约、删除订单
	 * @param requestCode
	 */
	private void requestOperation(int requestCode,String orderId){
		// Builds the same request as requestDetail plus a type field read from operationType, so
		// callers must set operationType first; for example, delete sets "2" and then calls this
		// method.
		Map<String, Object> requestDataMap = new HashMap<String, Object>();
		requestDataMap.put("appId", HQCHApplication.CLIENT_FLAG);
		requestDataMap.put("memberId", getInfo().getUserId());
		requestDataMap.put("type", operationType);
		requestDataMap.put("orderId", orderId);
		WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(requestDataMap), "http://ws.example",
				YYGYContants.LIVESERVICE_BASE, operationMethodName);
		pool.doRequest(pool);
	}
	
	
	/**
	 * 重新绑定数据
	 */
	private void bindData(){
		// Views change only after a reply has been parsed; a null parse result leaves the screen
		// as it was.
		if(orderDetail != null){
			serviceNameText.setText(""+orderDetail.getServeName());//服务名称
			regularText.setText("规格详情："+orderDetail.getRegular());//规格详情
			//规格数量
			regularNumText.setText("x"+orderDetail.getReserverNum());
			//服务时间
			serviceTimeText.setText(""+orderDetail.getServiceTime());
			priceText.setText(YYGYContants.moneyFlag + orderDetail.getTotalPrice());
			locationText.setText(""+orderDetail.getAddress());//服务地址
			contactText.setText(orderDetail.getContactPerson()+" "+orderDetail.getContactPhone());//服务联系人、联系电话
			numberText.setText(orderDetail.getReserverNum());
			// serviceTime is expected to start with a yyyy-MM-dd date of ten characters, which is
			// parsed only to get the weekday. On a ParseException, date stays null and is still
			// passed to DateUtil.getWeekOfDate.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = null;
			try {//从服务时间截取日期
				date = sdf.parse(orderDetail.getServiceTime().substring(0,10));   
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//若未填写联系人则隐藏联系人
			if(StringUtil.isNull(orderDetail.getContactPerson())){
				contactLayout.setVisibility(View.GONE);
			}
			// Registered on every bind. At click time, onClick uses the current status to decide
			// whether the icon cancels (status "2") or deletes (status "3").
			moreImage.setOnClickListener(this);
			
			// The label joins the first ten characters, the weekday in parentheses, two spaces and
			// everything from index 10 onward. Because the slice starts right after the date, any
			// separator that follows the date in serviceTime is kept in the output.
			timeText.setText("预约时间："+orderDetail.getServiceTime().substring(0,10)+"("+DateUtil.getWeekOfDate(date)+")  "+orderDetail.getServiceTime().substring(10,orderDetail.getServiceTime().length()));
			
			if(StringUtil.isNotNull(orderDetail.getRemark())){
				remarkText.setText(orderDetail.getRemark());
			}else{
				remarkText.setText("暂无备注");
			}
			
			shopNameText.setText(""+orderDetail.getShopName());//商家名称
			orderNumberText.setText(""+orderDetail.getOrderNum());//订单号
			creationTimeText.setText(""+orderDetail.getCreateTime());//创建时间
			logoImage.setImageUrl(orderDetail.getServicePicUrl());
			// A reload may bring another status: the rows that a status hides or shows start as the layout has them.
			rebookButton.setVisibility(View.VISIBLE);
			orderNumLayout.setVisibility(View.VISIBLE);
			qrCodeLayout.setVisibility(View.GONE);
			moreLayout.setVisibility(View.GONE);
			// Order status codes are "-1" unpaid, "0" paid and awaiting confirmation, "1"
			// confirmed and awaiting service, "2" in service, "3" completed and "4" cancelled. Any
			// other value keeps the button texts and listeners of the previous bind. Listener
			// codes are 1 cancel, 2 track, 3 rebook, 4 confirm completion, 5 view review, 6 write
			// review, 7 delete and 8 pay.
			if("-1".equals(orderDetail.getStatus())){////未付款 
				headStateText.setText("等待买家付款");
				stateImage.setImageResource(R.drawable.wait_pay);
				stateText.setText("未付款");
				moreButton.setVisibility(View.GONE);
				rebookButton.setVisibility(View.GONE);
				secondButton.setText("取消预约");
				thirdButton.setText("付款");
				headTimeText.setText(""+orderDetail.getRestTime());//支付剩余时间
				// Cancel (code 1) is opened for result, so the detail reloads on return; pay (code
				// 8) is a plain launch and gets its refresh from onResume.
				secondButton.setOnClickListener(new ButtonActionListener(1));
				thirdButton.setOnClickListener(new ButtonActionListener(8));
			}else if("0".equals(orderDetail.getStatus())){//未确认（已付款） 
				headStateText.setText("等待商家确认");
				stateText.setText("已付款");
				moreButton.setVisibility(View.GONE);
				rebookButton.setText("再次预约");
				secondButton.setText("取消预约");
				thirdButton.setText("状态跟踪");
				stateImage.setImageResource(R.drawable.icon_liveservice_wait);
				headTimeText.setText("请您耐心等待，商家正在为您加急确认中");
				// Only status "0" hides the order-number row; the reset above restores it on the
				// next bind if the status has moved on.
				orderNumLayout.setVisibility(View.GONE);
				//再次预约
				rebookButton.setOnClickListener(new ButtonActionListener(3));
				//取消预约
				secondButton.setOnClickListener(new ButtonActionListener(1));
				//状态跟踪
				thirdButton.setOnClickListener(new ButtonActionListener(2));
			}else if("1".equals(orderDetail.getStatus())){//未服务（已确认）
				// The exchange-code row appears only for statuses "1", "2" and "3"; its click
				// builds the code from orderId.
				qrCodeLayout.setVisibility(View.VISIBLE);
				headStateText.setText("等待服务");
				stateText.setText("待服务");
				moreButton.setVisibility(View.GONE);
				rebookButton.setText("再次预约");
				secondButton.setText("取消预约");
				thirdButton.setText("状态跟踪");
				stateImage.setImageResource(R.drawable.icon_liveservice_wait);
				headTimeText.setText("");
				//再次预约
				rebookButton.setOnClickListener(new ButtonActionListener(3));
				//取消预约
				secondButton.setOnClickListener(new ButtonActionListener(1));
				//状态跟踪
				thirdButton.setOnClickListener(new ButtonActionListener(2));
			}else if("2".equals(orderDetail.getStatus())){//服务中
				qrCodeLayout.setVisibility(View.VISIBLE);
				headStateText.setText("服务中");
				stateText.setText("服务中");
				rebookButton.setText("再次预约");
				secondButton.setText("状态跟踪");
				thirdButton.setText("确认完成");
				//显示更多按钮
				moreLayout.setVisibility(View.VISIBLE);
				//设置为取消按钮样式
				moreImage.setImageResource(R.drawable.icon_liveservice_ordercancel);
				stateImage.setImageResource(R.drawable.icon_liveservice_wait);
				headTimeText.setText("服务满意的话麻烦亲好评哦");
				//再次预约
				rebookButton.setOnClickListener(new ButtonActionListener(3));
				//状态跟踪
				secondButton.setOnClickListener(new ButtonActionListener(2));
				//确认完成
				thirdButton.setOnClickListener(new ButtonActionListener(4));
			}else if("3".equals(orderDetail.getStatus())){//已完成
				qrCodeLayout.setVisibility(View.VISIBLE);
				headStateText.setText("已完成");
				stateText.setText("已完成");
				rebookButton.setText("再次预约");
				secondButton.setText("状态跟踪");
				//显示更多按钮
				moreLayout.setVisibility(View.VISIBLE);
				//更改为删除按钮样式
				moreImage.setImageResource(R.drawable.icon_liveservice_orderdelete);
				stateImage.setImageResource(R.drawable.icon_liveservice_succeed);
				headTimeText.setText("服务满意的话麻烦亲好评哦");
				
				// This is the only place thirdButton's visibility is set, so values other than "1"
				// and "0" keep whatever visibility it already has.
				if("1".equals(isShowComment)){//显示评价按钮
					thirdButton.setVisibility(View.VISIBLE);
				}else if("0".equals(isShowComment)){
					thirdButton.setVisibility(View.GONE);
				}
				
				if("1".equals(isEvaluate)){//如果评价过了，显示成“看评价”
					thirdButton.setText("看评价");
					thirdButton.setOnClickListener(new ButtonActionListener(5));
				}else{
					thirdButton.setText("评价");
					thirdButton.setOnClickListener(new ButtonActionListener(6));
				}
				//再次预约
				rebookButton.setOnClickListener(new ButtonActionListener(3));
				//状态跟踪
				secondButton.setOnClickListener(new ButtonActionListener(2));
			}else if("4".equals(orderDetail.getStatus())){//已取消 
				headStateText.setText("已取消");
				stateText.setText("已取消");
				// For a cancelled order the left button becomes delete (code 7) and the right one
				// rebook, the reverse of the usual positions.
				rebookButton.setText("删除订单");
				secondButton.setText("状态跟踪");
				thirdButton.setText("再次预约");
				stateImage.setImageResource(R.drawable.icon_liveserviec_shutdown);
				headTimeText.setText("很遗憾，您的订单已取消，您可以重新预约");
				//删除订单
				rebookButton.setOnClickListener(new ButtonActionListener(7));
				//状态跟踪
				secondButton.setOnClickListener(new ButtonActionListener(2));
				//再次预约
				thirdButton.setOnClickListener(new ButtonActionListener(3));
			}
			
			
			//退款显示
			if("3".equals(orderDetail.getRefundStatus())){//驳回
				// Refund status is checked after the order status and overrides only the header
				// text and image, keeping the buttons chosen above. "3" means rejected, "2"
				// approved and "1" under review; any other value keeps the header set by the
				// status branch.
				headStateText.setText("商家驳回退款申请");
				stateImage.setImageResource(R.drawable.icon_liveserviec_shutdown);
				headTimeText.setText("失败原因：点击查看");
				// Attached only for a rejected refund. It reads orderDetail at click time, so it
				// shows the rejection reason from the latest reply.
				headTimeText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Dialog alt = new DialogWithClose.Builder(LivaeServiceOrderDetail.this).setTitle(R.string.alertTitle)
								.setMessage(""+orderDetail.getRejectReason()).setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).create();
						alt.show();
					}
				});
			}else if("2".equals(orderDetail.getRefundStatus())){//退款
				headStateText.setText("商家已同意退款");
				stateImage.setImageResource(R.drawable.icon_liveservice_succeed);
			}else if("1".equals(orderDetail.getRefundStatus())){//审核中
				headStateText.setText("申请退款中");
				stateImage.setImageResource(R.drawable.icon_liveservice_wait);
			}
			
			//判断付款方式是否为免费体验，显示免费体验标签
			if("3".equals(orderDetail.getOnlinePayType())){
				// Online pay type "3" marks a free-trial order; the label's outline and text take
				// the theme color.
				freeText.setVisibility(View.VISIBLE);
				// The label's background must be a GradientDrawable or the cast throws
				// ClassCastException; the stroke width is one pixel.
				GradientDrawable myGrad = (GradientDrawable)freeText.getBackground();
				myGrad.setStroke(1,FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
				FunctionPublic.setTextColor(freeText, HQCHApplication.PERSIONCENTER_TOP_COLOR);
			}else{
				freeText.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liveservice_orderdetail_btn_back://返回按钮
			this.finish();
			break;
		case R.id.liveservice_appointment_detail_ll_more://点击更多按钮
			// Toggles between VISIBLE and INVISIBLE, so the hidden icon keeps its space in the
			// row. Any state other than VISIBLE, including GONE, becomes VISIBLE.
			if(moreImage.getVisibility() == View.VISIBLE){
				moreImage.setVisibility(View.INVISIBLE);
			}else{
				moreImage.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.liveservice_appointment_detail_iv_more://点击更多图标
			// Only statuses "2" and "3" act here, the only ones for which bindData shows
			// moreLayout. Cancel is opened for result, so onActivityResult reloads the detail on
			// return.
			if("2".equals(orderDetail.getStatus())){//服务中，点击则取消订单
				Intent cancelOrderIntent= new Intent(this,LiveServiceCancelOrder.class);
				cancelOrderIntent.putExtra("orderId", orderId);
				this.startActivityForResult(cancelOrderIntent, 1);
			}else if("3".equals(orderDetail.getStatus())){//已完成，点击则删除订单
				new DialogTwoBtn.Builder(this)
					.setTitle(R.string.alertTitle)
					.setMessage("删除后将无法恢复该订单，您确定要删除该订单吗？")
					.setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							loadingDialog.show();
							// operationType is set inside the Yes callback, so answering No leaves
							// it unchanged.
							operationType = "2";
							requestOperation(operationRequestCode,orderId);
						}
					}).setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
			}
			break;
		case R.id.liveservice_appointment_detail_ll_contactshop://客服
			// A null member id means no logged-in user; the login screen opens and the chat is
			// skipped.
			if(getInfo().getUserId() == null){//判断用户是否为登录
				this.startActivity(new Intent(LivaeServiceOrderDetail.this,YYGYContants.getLoginClass()));
			}else{//若登录，则跳转至客服界面
				// The chat needs the service's JID user name from the reply. If no detail is
				// loaded or the name is empty, only a toast is shown.
				if(orderDetail != null && StringUtil.isNotNull(orderDetail.getServiceJIDUserName())){
					ServerInfoVo serverInfoVo = new ServerInfoVo();
					serverInfoVo.setId(orderDetail.getServiceId());
					serverInfoVo.setServiceHeadFace(orderDetail.getServiceHeadFace());
					serverInfoVo.setServerJid(orderDetail.getServiceJIDUserName());
					serverInfoVo.setServiceName(orderDetail.getServiceUserNickName());
					serverInfoVo.setIdType(1);
					Intent intent = new Intent(mContext, XChatAct.class);
					intent.putExtra(XChatAct.REQUEST_FROM_PARAM, XChatAct.REQUEST_FORM_PAGE);
					intent.putExtra(XChatAct.SERVER_INFO_PARAM, serverInfoVo);
					startActivity(intent);
				}else{
					initToast("数据初始化错误");
				}
			}
			break;
		case R.id.liveservice_appointment_ll_qrcode://兑换码
			
			// The dialog receives a one-element list whose code is the order id. A completed order
			// ("3") marks it used with "1"; any other status gives "0". This reads orderDetail, so
			// it relies on a detail reply having arrived.
			ArrayList<BuyComsuptionCodeVo> listVo = new ArrayList<BuyComsuptionCodeVo>();
			BuyComsuptionCodeVo codeVo = new BuyComsuptionCodeVo();
			codeVo.setConsumerCode(orderId+"");
			if("3".equals(orderDetail.getStatus())){//服务完成
				codeVo.setIsUse("1");
			}else{
				codeVo.setIsUse("0");
			}
			
			listVo.add(codeVo);
			DialogWithViewPager dialog = new DialogWithViewPager.Builder(this).create();
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.setViewPager(listVo, "1");
			dialog.show();
			
			break;
		default:
			break;
		}
		
	}

	/**
	 * 事件监听类，主要针对具体的预约按钮事件
	 */
	class ButtonActionListener implements View.OnClickListener{
		
		//定义一个标记，区分是哪个按钮的监听事件
		private int actionType;
		/**
		 * Each instance holds one action code chosen in bindData. The next bind replaces it with a
		 * new instance rather than changing the code.
		 */
		public ButtonActionListener(int actionType){
			this.actionType = actionType;
		}
		
		@Override
		public void onClick(View v) {
			
			// Codes 1 and 6 use startActivityForResult with request code 1, so onActivityResult
			// triggers a reload; the other launches rely on onResume for the refresh.
			switch (actionType){
			case 1://取消预约
				Intent cancelOrderIntent= new Intent(LivaeServiceOrderDetail.this,LiveServiceCancelOrder.class);
				cancelOrderIntent.putExtra("orderId", orderId);
				LivaeServiceOrderDetail.this.startActivityForResult(cancelOrderIntent, 1);
				break;
			case 2://状态跟踪
				Intent trackIntent = new Intent(LivaeServiceOrderDetail.this,LiveserviceStateTracking.class);
				trackIntent.putExtra("orderId", orderId);
				LivaeServiceOrderDetail.this.startActivity(trackIntent);
				break;
			case 3://再次预约
				Intent rebookIntent = new Intent(LivaeServiceOrderDetail.this,FreeShopDetail.class);
				rebookIntent.putExtra("serviceId", serviceId);
				LivaeServiceOrderDetail.this.startActivity(rebookIntent);
				break;
			case 4://确认完成
				// operationType is set before the dialog appears, so it changes even if the user
				// answers No; the request itself is sent only on Yes.
				operationType ="1";
				new DialogTwoBtn.Builder(LivaeServiceOrderDetail.this)
					.setTitle(R.string.alertTitle)
					.setMessage("状态更改后将无法改变，您确定要改变该订单状态吗？")
					.setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							loadingDialog.show();
							requestOperation(operationRequestCode, orderId);
						}
					}).setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
				break;
			case 5://看评价
				Intent lookIntent = new Intent(LivaeServiceOrderDetail.this,LiveServiceCheckSingleComm.class);
				lookIntent.putExtra("orderId", orderId);
				LivaeServiceOrderDetail.this.startActivity(lookIntent);
				break;
			case 6://评价
				Intent evaluateIntent = new Intent(LivaeServiceOrderDetail.this,LiveserviceCommDetail.class);
				evaluateIntent.putExtra("orderId", orderId);
				LivaeServiceOrderDetail.this.startActivityForResult(evaluateIntent, 1);
				break;
			case 7://删除订单
				// As with code 4, the type is written before the confirmation, and the request
				// goes out only from the Yes callback.
				operationType = "2";
				new DialogTwoBtn.Builder(LivaeServiceOrderDetail.this).setTitle(R.string.alertTitle)
					.setMessage("删除后将无法恢复该订单，您确定要删除该订单吗？")
					.setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							loadingDialog.show();
							requestOperation(operationRequestCode, orderId);
						}
					}).setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
				break;
			case 8://付款
				Intent payIntent = new Intent(LivaeServiceOrderDetail.this,LiveServiceOnlinePayment.class);
				payIntent.putExtra("orderId", orderId);
				// Payment gets the fixed isFree value "0" together with the order and service ids.
				payIntent.putExtra("isFree", "0");
				payIntent.putExtra("serviceId", serviceId);
				LivaeServiceOrderDetail.this.startActivity(payIntent);
			default:
				break;
			}
		}
	}
	
	/**
	 * 从其他页面返回时重新请求详情
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads whatever requestCode and resultCode are, so any screen opened for result
		// triggers a refresh. onResume also runs on return and sends its own request.
		super.onActivityResult(requestCode, resultCode, data);
		requestDetail(detailRequestCode);
	}

	/**
	 * 结果处理
	 */
	class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The body arrives under the key "soresult" and may equal WebServiceRequest.NO_DATA or
			// WEB_ERROR instead of JSON.
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
			case detailRequestCode:
				// If any of the three failure tests fires, the error panel is shown with a retry;
				// only a reply that passes all three is parsed.
				if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
					loadProgress.showError(R.string.loadfail, true, false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						
						@Override
						public void reloadData() {
							// Retry puts the panel back into its loading state before resending,
							// and the reply comes back through this same case.
							loadProgress.show(R.string.loaddata, true, true, "255");
							requestDetail(detailRequestCode);
						}
					});
				}else{
					loadProgress.hidden();
					// orderDetail is replaced as a whole, so bindData always works from the newest
					// reply.
					orderDetail = JsonParserUtil.parseJson2Vo(result, LiveServiceOrderDetailVo.class);
					bindData();
				}
				break;
			case operationRequestCode:
				// Hides the modal whether the operation succeeded or failed.
				loadingDialog.hide();
				// checkResult receives the failure text and then the success text. operationType
				// "1" picks the confirm texts and any other value the delete texts. On success the
				// caller gets RESULT_OK and this screen closes; otherwise it stays open with the
				// old detail.
				if(checkResult(result,"1".equals(operationType)?"确认订单失败":"删除订单失败","1".equals(operationType)?"确认订单成功":"删除订单成功")){
					setResult(RESULT_OK);
					finish();
				}
				break;
			default:
				break;
			}

		}
	}
	
	/**
	 * 页面恢复时，再次请求一次数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to the screen, so the detail is fetched at least
		// once each time the screen becomes visible.
		requestDetail(detailRequestCode);
	}
}
