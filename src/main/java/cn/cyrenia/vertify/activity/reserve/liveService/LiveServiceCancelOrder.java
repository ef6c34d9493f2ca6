/*
 * Shows one live-service order, lets the user pick a refund reason and enter contact details, and
 * submits a cancellation request for that order. onCreate reads the order id from the launching
 * intent and calls initViews, which binds views, applies the theme color and starts the detail
 * request. Both network requests send their results back through one ResultHandler, keyed by
 * request code: a detail result fills the screen through fillOrderDetail, and a successful cancel
 * result closes the activity. The refundReason field links the parts: clicks in the reason popup
 * set it, and the submit check and cancelOrder read it.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.cyrenia.mcd.util.DateUtil;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceOrderDetailVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One onClick serves both the main screen and the views inflated into the reason popup, and it
 * dispatches on the clicked view's id.
 */
public class LiveServiceCancelOrder extends BaseAct implements View.OnClickListener
{

	private TextView orderSureText;
	private RelativeLayout rootView;
	/**
	 * These four reason labels, reasonView, reasonSure and closeLayout stay null until
	 * showReasonPopup first inflates the popup.
	 */
	private TextView reasonText1;
	private TextView reasonText2;
	private TextView reasonText3;
	private TextView reasonText4;
	private EditText contactsEdit;
	private EditText telephoneEdit;
	private Dialog loadingDialog;
	private LinearLayout closeLayout;
	private RelativeLayout sureLayout;
	private TextView reasonSure;
	private View reasonView;
	private TextView whyText;

	private TextView orderNumber;
	private TextView priceText;
	private TextView timeText;
	private TextView specText;
	private TextView numberText;
	private TextView shopName;
	private TextView serviceName;
	private RemoteImageView logoImage;
	private LoadDataProgress loadProgress;
	private Handler handler;
	private LiveServiceOrderDetailVo orderDetail;

	/**
	 * Built lazily on first use and then reused, so a highlighted reason keeps its color when the
	 * popup is shown again.
	 */
	private PopupWindow reasonPopup;

	private Button backButton;
	private ImageView nextArrow;

	private String orderId;
	private RelativeLayout topMenu;
	private TextView payStateText;
	private TextView refundText;
	private LinearLayout refundPriceLayout;
	private TextView freeText;
	/**
	 * Null until a reason is chosen in the popup; the submit button refuses to send while it is
	 * empty.
	 */
	private String refundReason;

	//详情数据交互请求
	private final int detailRequestType = 1;
	/**
	 * The request code above is passed to WebServicePool and comes back as Message.what. Because
	 * it is a constant, it can serve as a case label in ResultHandler.
	 */
	private final String detailMethod = "getServiceOrderDetail";

	//取消预约数据交互请求
	private final int cancelRequestType = 2;
	/**
	 * Request code 2 routes the cancel response to the second branch of ResultHandler.
	 */
	private final String cancelMethod = "cancelLiveServiceOrder";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveservice_cancel_order_apply);
		// This id is sent unchanged in both the detail and the cancel request.
		orderId = getIntent().getStringExtra("orderId");
		initViews();
	}

	private void initViews()
	{
		contactsEdit = (EditText)findViewById(R.id.liveservice_cancel_ed_contacts);
		telephoneEdit = (EditText)findViewById(R.id.liveservice_cancel_ed_telephone);
		numberText = (TextView)findViewById(R.id.liveservice_cancel_tv_number);
		orderNumber = (TextView)findViewById(R.id.liveservice_cancel_tv_ordernumber);
		priceText = (TextView)findViewById(R.id.liveservice_cancel_tv_price);
		timeText = (TextView)findViewById(R.id.liveservice_cancel_tv_time);
		specText = (TextView)findViewById(R.id.liveservice_cancel_tv_specifications);
		logoImage = (RemoteImageView)findViewById(R.id.liveservice_cancel_img_logo);
		payStateText = (TextView)findViewById(R.id.liveservice_cancel_tv_pay_state);
		whyText = (TextView)findViewById(R.id.liveservice_cancel_why);
		rootView = (RelativeLayout)findViewById(R.id.liveservice_cancel_rootview);
		serviceName = (TextView)findViewById(R.id.liveservice_cancel_tv_servicename);
		shopName = (TextView)findViewById(R.id.liveservice_cancel_tv_shopname);
		nextArrow = (ImageView)findViewById(R.id.liveservice_cancel_img_next);
		sureLayout = (RelativeLayout)findViewById(R.id.liveservice_cancel_order_rel_sure);
		freeText = (TextView)findViewById(R.id.liveservice_cancel_detail_tv_free);

		loadingDialog = createLoadingDialog(R.string.loaddata);
		// The handler must exist before loadOrderDetail runs below, because the pool receives this
		// reference to post its result to.
		handler = new ResultHandler();
		topMenu = (RelativeLayout)findViewById(R.id.liveservice_cancel_topmenu);
		refundText = (TextView)findViewById(R.id.liveservice_cancel_refunnd);
		orderSureText = (TextView)findViewById(R.id.liveservice_cancel_order_sure);
		backButton = (Button)findViewById(R.id.liveservice_cancel_btn_back);
		refundPriceLayout = (LinearLayout)findViewById(R.id.liveservice_cancel_ll_refundprice);
		
		// The top bar and the confirm bar take the configured theme color, and the pay-state text
		// uses it as its text color.
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,sureLayout);
		FunctionPublic.setTextColor(payStateText, HQCHApplication.PERSIONCENTER_TOP_COLOR);
		
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		// Started only after the handler and loadProgress are set, since the result handler uses
		// both.
		loadOrderDetail(detailRequestType);

		orderSureText.setOnClickListener(this);
		whyText.setOnClickListener(this);
		nextArrow.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * 请求订单详情
	 */
	private void loadOrderDetail(int requestType)
	{
		// Request body: app flag, current member and order id, serialized with map2Json;
		// requestType travels with the pool and returns as msg.what.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("orderId", orderId);
		WebServicePool pool = new WebServicePool(requestType, handler, "json", map2Json(map), "http://ws.service.example",
				YYGYContants.LIVESERVICE_BASE, detailMethod);
		pool.doRequest(pool);
	}

	/**
	 * 取消预约
	 */
	private void cancelOrder(int requestType)
	{
		// Adds the chosen reason and the trimmed contact fields to the detail keys; it is reached
		// only after onClick has validated them.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("orderId", orderId);
		map.put("refundReason", refundReason);
		map.put("contactPerson", contactsEdit.getText().toString().trim());
		map.put("contactPhone", telephoneEdit.getText().toString().trim());
		WebServicePool pool = new WebServicePool(requestType, handler, "json", map2Json(map), "http://ws.service.example",
				YYGYContants.LIVESERVICE_BASE, cancelMethod);
		pool.doRequest(pool);
	}

	private void fillOrderDetail()
	{
		// The response may fail to parse, so the view is filled only when a detail object exists.
		if(orderDetail != null)
		{
			logoImage.setImageUrl(orderDetail.getServicePicUrl());
			numberText.setText("x" + orderDetail.getReserverNum());
			// Concatenating with "" turns the value into a String whatever its type, so the
			// CharSequence setText is used and not an int resource-id overload.
			orderNumber.setText(orderDetail.getOrderNum() + "");
			priceText.setText(YYGYContants.moneyFlag + orderDetail.getTotalPrice());
			serviceName.setText(orderDetail.getServeName() + "");
			shopName.setText(orderDetail.getShopName() + "");
			specText.setText("规格详情：" + orderDetail.getRegular());
			// Shows the total price both as the amount and as the maximum refundable, so the full
			// price is offered back.
			refundText.setText(YYGYContants.moneyFlag+orderDetail.getTotalPrice()+"(最多可退"+YYGYContants.moneyFlag+orderDetail.getTotalPrice()+")");
			// Maps status codes -1 to 4 to labels; any other code leaves the text as the layout
			// set it.
			if("-1".equals(orderDetail.getStatus()))
			{
				payStateText.setText("未付款");
			}else if("0".equals(orderDetail.getStatus()))
			{
				payStateText.setText("已付款");
			}else if("1".equals(orderDetail.getStatus()))
			{
				payStateText.setText("待服务");
			}else if("2".equals(orderDetail.getStatus()))
			{
				payStateText.setText("服务中");
			}else if("3".equals(orderDetail.getStatus()))
			{
				payStateText.setText("已完成");
			}else if("4".equals(orderDetail.getStatus()))
			{
				payStateText.setText("已取消");
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
			Date d = null;
			try
			{
				// The first ten characters are taken as the date. For "yyyy-MM-dd HH:mm", this
				// part is "yyyy-MM-dd" and is parsed only to find the weekday.
				d = sdf.parse(orderDetail.getServiceTime().substring(0, 10));
			} catch (ParseException e)
			{
				e.printStackTrace();
			}  
			// Builds the date, then DateUtil's weekday in parentheses, then everything from index
			// 10 onward, for example " HH:mm".
			timeText.setText("预约时间："+orderDetail.getServiceTime().substring(0, 10)+"("+ DateUtil.getWeekOfDate(d) + ")  "+ orderDetail.getServiceTime().substring(10, orderDetail.getServiceTime().length()));
		}
		//在线支付类型为3时显示免费标签并隐藏退款金额，否则显示退款金额
		if(orderDetail != null && "3".equals(orderDetail.getOnlinePayType()))
		{
			freeText.setVisibility(View.VISIBLE);
			// The cast requires the label's background to be a shape drawable; it gets a 1-pixel
			// stroke in the theme color.
			GradientDrawable drawable = (GradientDrawable) freeText.getBackground();
			drawable.setStroke(1, FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
			FunctionPublic.setTextColor(freeText, HQCHApplication.PERSIONCENTER_TOP_COLOR);
			refundPriceLayout.setVisibility(View.GONE);
		}else {
			freeText.setVisibility(View.GONE);
			refundPriceLayout.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * Inflates and wires the popup only on the first call; both branches then show it, anchored at
	 * the bottom of rootView.
	 */
	private void showReasonPopup()
	{
		if(reasonPopup == null)
		{
			View popupView = LayoutInflater.from(this).inflate(R.layout.liveservice_cancel_reason, null);
			// The last argument makes the popup focusable so it takes touches and key events while
			// open; both sizes fill the parent.
			reasonPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			reasonPopup.setContentView(popupView);

			reasonView = popupView.findViewById(R.id.liveservice_cancel_reason_view);
			reasonSure = (TextView)popupView.findViewById(R.id.liveservice_cancel_reason_sure);
			reasonText1 = (TextView)popupView.findViewById(R.id.liveservice_cancel_reason_reson1);
			reasonText2 = (TextView)popupView.findViewById(R.id.liveservice_cancel_reason_reson2);
			reasonText3 = (TextView)popupView.findViewById(R.id.liveservice_cancel_reason_reson3);
			reasonText4 = (TextView)popupView.findViewById(R.id.liveservice_cancel_reason_reson4);
			closeLayout = (LinearLayout)popupView.findViewById(R.id.liveservice_cancel_reason_ll_close);
			// 设置背景为主题色
			FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, closeLayout);
			FunctionPublic.setTextColor(reasonSure, HQCHApplication.PERSIONCENTER_TOP_COLOR);
			reasonText1.setOnClickListener(this);
			reasonText2.setOnClickListener(this);
			reasonText3.setOnClickListener(this);
			reasonText4.setOnClickListener(this);

			// reasonView, reasonSure and closeLayout use the activity's onClick, where reasonView
			// and closeLayout close the popup and reasonSure confirms the choice.
			reasonView.setOnClickListener(this);
			reasonSure.setOnClickListener(this);
			closeLayout.setOnClickListener(this);

			reasonPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}else
		{
			reasonPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Sets all four labels back to gray before the chosen one is highlighted, so at most one label
	 * shows the theme color.
	 */
	private void resetReasonColors(){
		FunctionPublic.setTextColor(reasonText1, "666666");
		FunctionPublic.setTextColor(reasonText2, "666666");
		FunctionPublic.setTextColor(reasonText3, "666666");
		FunctionPublic.setTextColor(reasonText4, "666666");
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.liveservice_cancel_why:
			case R.id.liveservice_cancel_img_next:
				showReasonPopup();
				break;
			case R.id.liveservice_cancel_order_sure:
			{
				// The checks run in order: reason, contact, phone, then phone format; only the
				// first failure is toasted.
				if(StringUtil.isNull(refundReason))
				{
					initToast("请选择退款原因");
				}else if(StringUtil.isNull(contactsEdit.getText().toString().trim()))
				{
					initToast("请填写联系人");
				}else if(StringUtil.isNull(telephoneEdit.getText().toString().trim()))
				{
					initToast("请填写联系电话");
				}else
				{
					// matches() needs the whole trimmed text to be "1" followed by exactly ten
					// digits. For example, "13800000000" passes, while the ten-digit "1380000000"
					// or a number with spaces fails.
					Pattern p = Pattern.compile("1[0-9]{10}");
					Matcher m = p.matcher(telephoneEdit.getText().toString().trim());
					if(m.matches())
					{
						cancelOrder(cancelRequestType);
					}else {
						initToast("手机号码格式有误");
					}
				}
			}
				break;

			// These ids close the popup without changing the current selection.
			case R.id.liveservice_cancel_reason_view:
			case R.id.liveservice_cancel_reason_close:
			case R.id.liveservice_cancel_reason_ll_close:
				reasonPopup.dismiss();
				break;
			// Each reason option stores its text, highlights itself alone, copies the reason to
			// the main screen and closes the popup.
			case R.id.liveservice_cancel_reason_reson1:
				refundReason = "不符合预期";
				resetReasonColors();
				FunctionPublic.setTextColor(reasonText1, HQCHApplication.PERSIONCENTER_TOP_COLOR);
				whyText.setText(refundReason);
				reasonPopup.dismiss();
				break;
			case R.id.liveservice_cancel_reason_reson2:
				refundReason = "临时有事取消预约";
				resetReasonColors();
				FunctionPublic.setTextColor(reasonText2, HQCHApplication.PERSIONCENTER_TOP_COLOR);
				whyText.setText(refundReason);
				reasonPopup.dismiss();
				break;
			case R.id.liveservice_cancel_reason_reson3:
				refundReason = "已预约其他商家";
				resetReasonColors();
				FunctionPublic.setTextColor(reasonText3, HQCHApplication.PERSIONCENTER_TOP_COLOR);
				whyText.setText(refundReason);
				reasonPopup.dismiss();
				break;
			case R.id.liveservice_cancel_reason_reson4:
				refundReason = "其他原因";
				resetReasonColors();
				FunctionPublic.setTextColor(reasonText4, HQCHApplication.PERSIONCENTER_TOP_COLOR);
				whyText.setText(refundReason);
				reasonPopup.dismiss();
				break;
			// The confirm button closes the popup only if a reason was already picked; otherwise
			// it asks for one.
			case R.id.liveservice_cancel_reason_sure:
			{
				if(StringUtil.isNull(refundReason))
				{
					initToast("请选择退款原因");
				}else
				{
					whyText.setText(refundReason);
					reasonPopup.dismiss();
				}
			}
				break;
			case R.id.liveservice_cancel_btn_back:
				finish();
				break;
			default:
				break;

		}

	}

	/**
	 * Created on the UI thread in initViews, so its messages are handled there and views can be
	 * updated directly. Each message carries the response text under "soresult".
	 */
	class ResultHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = bundle.getString("soresult");

			switch (msg.what)
			{
				case detailRequestType:
					// A failure is a no-data marker, a web-error marker or a failed result check.
					// It shows an error with a retry callback that shows loading again and repeats
					// the same detail request.
					if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result))
					{
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress()
						{
							@Override
							public void reloadData()
							{
								loadProgress.show(R.string.loaddata, true, true, "255");
								loadOrderDetail(detailRequestType);
							}
						});
					}else
					{
						loadProgress.hidden();
						// Parsing may yield null; fillOrderDetail then leaves the order fields as
						// they are and shows the refund amount.
						orderDetail = JsonParserUtil.parseJson2Vo(result, LiveServiceOrderDetailVo.class);
						fillOrderDetail();
					}
					break;

				case cancelRequestType:
				{
					// The cancel result is judged by BaseAct's checkResult, which is given the
					// failure and success messages. Only a passing result closes this screen.
					if (checkResult(result,"取消预约失败","取消预约成功"))
					{
						finish();
					}
				}
					break;
				default:
					break;
			}
		}
	}
}
