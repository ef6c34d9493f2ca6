/*
 * Confirms an order before it is placed: it loads a priced preview of the cart from the server,
 * shows it grouped with the delivery address and total, and then submits it. onCreate reads the
 * cart and the flags from the intent. findViews then sets the two shared method-name fields, and
 * loadOrders sends the preview request with code 1. ResultHandler gets both server replies on the
 * main thread, keyed by the request code. Code 1 fills orders, the adapter and the total. The
 * submit button builds the carts from the adapter and calls submitOrder with code 2, whose reply
 * either opens the result screen or marks out-of-stock items. The address, remark and coupon
 * screens come back through onActivityResult, which updates the request data and reloads.
 */
package cn.cyrenia.vertify.activity.buy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.buy.BuyAddressVo;
import cn.cyrenia.mcd.vo.buy.BuyTempActiveItemVo;
import cn.cyrenia.mcd.vo.buy.BuyTempOrderActivityItemVo;
import cn.cyrenia.mcd.vo.buy.BuyTempOrderReasonVo;
import cn.cyrenia.mcd.vo.buy.BuyTempOrderVoNew;
import cn.cyrenia.mcd.vo.buy.CartsVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.buy.ShopCarRequestVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.buy.adapter.BuyTempOrderAdapter_new;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
    * 订单确认
    */
 public class BuyOrderTempNew extends BuyBaseAct implements View.OnClickListener{
	/**
	 * These method names are static, so they are shared by every instance. findViews rewrites them
	 * each time it runs, and loadOrders and submitOrder read them when the request is built.
	 */
	public static String METHOD_GETORDERS = "tempOrders_sd_activity";
	public static String METHOD_SAVERDERS = "commitOrder_sd_activity";
	/**
	 * Cart items from the "vos" extra, sent as shopItem on every load. Their activity items are
	 * rewritten after the first load, and a chosen coupon is stored into them by group and child
	 * index.
	 */
	ArrayList<ShopCarRequestVo> shopCarItems;

	private LinearLayout tipLayout;
	private TextView tipView;
	private Context context = this;
	private Button calculateButton;//提交订单
	private Button backButton;
	private LinearLayout addressLayout;
	private ExpandableListView orderListView;
	private BuyTempOrderAdapter_new orderAdapter;
	private ArrayList<BuyTempOrderVoNew> orders = new ArrayList<BuyTempOrderVoNew>();
	/**
	 * Latest parsed reply. It is copied into orders, because the adapter keeps a reference to
	 * orders and is never given a new list.
	 */
	private ArrayList<BuyTempOrderVoNew> loadedOrders;
	private BuyAddressVo address;
	private LoadDataProgress loadDataProgress;
	private ResultHandler resultHandler;
	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	private TextView moneyView;
	private Dialog loadingDialog;
	private ArrayList<BuyTempActiveItemVo> activeItems = new ArrayList<BuyTempActiveItemVo>();
	private String isGroupBuy;
	private boolean firstLoad = true;
	private DialogTwoBtn backConfirmDialog;

	/**
	 * Set only by showAddress when an address has a name. loadOrders sends it only when it is
	 * non-null, so the first load goes without it.
	 */
	private String contactId;
	private String selectedIds = "";
	private String buyVirtualFlag; //1虚拟商品下单标识
	private String managerOrderId;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_temporder_new);
		loadingDialog = this.createLoadingDialog(R.string.loaddata);
		loadDataProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		resultHandler = new ResultHandler();
		// The extras are read before findViews, because findViews uses buyVirtualFlag to choose
		// the header and the method names.
		shopCarItems = (ArrayList<ShopCarRequestVo>) this.getIntent().getSerializableExtra("vos");
		isGroupBuy = this.getIntent().getStringExtra("isGroupBuy");
		buyVirtualFlag = this.getIntent().getStringExtra("isBuyVirtual");
		managerOrderId = this.getIntent().getStringExtra("managerOrderId");

		// findViews must run before loadOrders, since it sets METHOD_GETORDERS, which the request
		// uses.
		findViews();
		loadOrders(1);
		loadDataProgress.show(R.string.loaddata);
	}
	
	private void findViews(){
		RelativeLayout buy_rel_topmenubg = (RelativeLayout)findViewById(R.id.buy_rel_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,buy_rel_topmenubg);
		backButton = (Button) findViewById(R.id.buy_temporder_btn_back);
		calculateButton = (Button) findViewById(R.id.buy_temporder_btn_caculate);
		orderListView = (ExpandableListView) findViewById(R.id.buy_buycar_new_expandableListView);
		orderListView.setDividerHeight(0);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.buy_tempordertop,null);
		addressLayout = (LinearLayout) view.findViewById(R.id.buy_temporder_ll_address);
		nameView = (TextView) view.findViewById(R.id.buy_temporder_tv_name);
		phoneView = (TextView) view.findViewById(R.id.buy_temporder_tv_phone);
		addressView = (TextView) view.findViewById(R.id.buy_temporder_tv_address);
		
		// Virtual orders get no address header, so the address views are filled but never shown.
		if(!"1".equals(buyVirtualFlag)){
			orderListView.addHeaderView(view);
		}
		moneyView = (TextView) findViewById(R.id.buy_temporder_tv_money);
		tipLayout = (LinearLayout) findViewById(R.id.buy_temporder_ll_tip);
		tipView = (TextView) findViewById(R.id.buy_temporder_tv_tip);
		tipView.setVisibility(View.GONE);
		tipLayout.setVisibility(View.GONE);

		backButton.setOnClickListener(this);
		calculateButton.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		orderListView.setGroupIndicator(null);
		// The virtual check below runs after this branch and overrides it. For example,
		// isImmediatelyBuy "1" with isBuyVirtual "1" ends up with commitOrder_sd_virtual, not the
		// single commit.
		if("1".equals(this.getIntent().getStringExtra("isImmediatelyBuy"))){ //判断是否立即购买
			METHOD_SAVERDERS = "commitOrder_sd_activity_single";
			METHOD_GETORDERS = "tempOrders_sd_activity";
		}else{
			if("1".equals(buyVirtualFlag)){//虚拟商品
				METHOD_SAVERDERS = "commitOrder_sd_virtual";
				METHOD_GETORDERS = "tempOrders_sd_virtual";
			}else{//默认接口
				METHOD_SAVERDERS = "commitOrder_sd_activity";
				METHOD_GETORDERS = "tempOrders_sd_activity";
			}
		}

		//若是虚拟商品的话接口需要切换
		if("1".equals(buyVirtualFlag)){
			METHOD_SAVERDERS = "commitOrder_sd_virtual";
			METHOD_GETORDERS = "tempOrders_sd_virtual";
		}
	}
	
	/**
	 * 加载数据，即订单
	 * @param requestCode
	 */
	private void loadOrders(int requestCode) {
		// pageSize 999 with currPage 1 asks for the whole preview in one page. requestCode selects
		// the handler branch that parses the reply.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", this.getInfo().getUserId());
		map.put("pageSize", 999);
		map.put("currPage", 1);
		map.put("isNew",1);
		map.put("orderId",managerOrderId);

		map.put("shopItem", shopCarItems);
		map.put("isNeedPostage", 1);
		if(contactId!=null)
			map.put("contactId", contactId);
		WebServicePool webServicePool = new WebServicePool(requestCode,this.resultHandler,"json",map2Json(map),"http://ws.shop.example",YYGYContants.BUY_SUBURL_BUSINESS,METHOD_GETORDERS);
		webServicePool.doRequest(webServicePool);
	}
	




	/**
	 * 订单提交
	 * @param selectedIds
	 * @param carts 加入的购车 carts
	 * @param requestCode
	 * @param contactId 收货地址id
	 */

	private void submitOrder(String selectedIds,String carts,int requestCode,String contactId) {

		// carts is inserted as raw JSON without quotes, while the other values are quoted strings.
		// A null managerOrderId or contactId therefore becomes the quoted text "null".
		String parm = "{ \"appId\":\""+ HQCHApplication.CLIENT_FLAG
				+ "\",  \"memberId\":\""+ this.getInfo().getUserId()
				+ "\",  \"managerOrderId\":\""+managerOrderId
				+ "\",  \"contactId\":\""+ contactId
				+ "\",  \"ids\":\""+ selectedIds + "\", " + "\"carts\":"+ carts + " }";

		// The virtual payload is the same but has no contactId, because virtual goods have no
		// delivery address.
		if("1".equals(buyVirtualFlag)){
			parm = "{ \"appId\":\""+ HQCHApplication.CLIENT_FLAG
					+ "\",  \"memberId\":\""+ this.getInfo().getUserId()
					+ "\",  \"managerOrderId\":\""+managerOrderId
					+ "\",  \"ids\":\""+ selectedIds + "\", " + "\"carts\":"+ carts + " }";
		}


		WebServicePool webServicePool = new WebServicePool(requestCode,this.resultHandler,"json",parm,"http://ws.shop.example",YYGYContants.BUY_SUBURL_BUSINESS,METHOD_SAVERDERS);
		webServicePool.doRequest(webServicePool);
	}

	//标记缺货商品
	private void markOutOfStock(String result) {
		// Reasons are read from the "outIds" node of the failed submit reply. If that node cannot
		// be parsed, the marks are left as they were.
		ArrayList<BuyTempOrderReasonVo> reasons = new ArrayList<BuyTempOrderReasonVo>();
		reasons = JsonParserBuy.parseToListByNode(result, new TypeToken<ArrayList<BuyTempOrderReasonVo>>() {
		}.getType(), "outIds");
		if (reasons == null) {
			return;
		}
		// First every item is reset to in stock, so marks from an earlier failed submit do not
		// stay.
		for (int i = 0; i < orders.size(); i++) {//网点
			for (int j = 0; j < orders.get(i).getActiveItem().size(); j++) {//活动
				for (int k = 0; k < orders.get(i).getActiveItem().get(j).getOrderItem().size(); k++) {//商品
					orders.get(i).getActiveItem().get(j).getOrderItem().get(k).setHaveStore(true);
				}
			}
		}

			// An item still marked in stock is marked out when its productId matches a reason and
			// its standard matches too. A reason standardId of "0" matches an item with a null
			// standardId; any other value must be equal. Because marked items are skipped, the
			// first matching reason sets the text. Example: reason product "12" with standard "0"
			// marks product 12 that has no standard.
			for(int l = 0;l<reasons.size();l++){
				for (int i = 0; i < orders.size(); i++) {//网点
					for (int j = 0; j < orders.get(i).getActiveItem().size(); j++) {//活动
						for (int k = 0; k < orders.get(i).getActiveItem().get(j).getOrderItem().size(); k++) {//商品
								if ((orders.get(i).getActiveItem().get(j).getOrderItem().get(k)).isHaveStore() && (reasons.get(l).getProductId().equals(orders.get(i).getActiveItem().get(j).getOrderItem().get(k).getProductId()))) {
									if(((reasons.get(l)).getStandardId().equals("0") && orders.get(i).getActiveItem().get(j).getOrderItem().get(k).getStandardId() == null) || (reasons.get(l).getStandardId().equals(orders.get(i).getActiveItem().get(j).getOrderItem().get(k).getStandardId())) ){
										orders.get(i).getActiveItem().get(j).getOrderItem().get(k).setHaveStore(false);
										orders.get(i).getActiveItem().get(j).getOrderItem().get(k).setReason(reasons.get(l).getReason());
									}
								}
									}
						}
					}
				}
		orderAdapter.notifyDataSetChanged();
	}
	
	private void showAddress(BuyAddressVo vo) {
		// A missing or empty name counts as no address. In that case contactId keeps its previous
		// value.
		if (vo == null || vo.getName() == null || vo.getName().length()<=0) {
			phoneView.setVisibility(View.GONE);
			addressView.setVisibility(View.GONE);
			nameView.setText("点击添加地址...");
		} else {
			phoneView.setText(vo.getPhone());
			addressView.setText(vo.getAddress());
			nameView.setText(vo.getName());
			phoneView.setVisibility(View.VISIBLE);
			addressView.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.VISIBLE);
			contactId = vo.getId();
		}
	}
	
	public void setTotalPrice(ArrayList<BuyTempOrderVoNew> _orders) {
		// Each order's totalPrice string is parsed and added; null prices are skipped. For
		// example, "12.5" and "3" show " 15.50 元". The tip appears only for more than one order. A
		// null list shows 0.00 and leaves the tip as it was.
		float sum = 0;
		if(_orders != null){
			for (int i = 0; i < _orders.size(); i++) {
				if(_orders.get(i).getTotalPrice() != null){
					sum += Float.parseFloat(_orders.get(i).getTotalPrice());
				}
			}
			if(_orders.size() > 1){
				tipLayout.setVisibility(View.VISIBLE);
				tipView.setVisibility(View.VISIBLE);
			}else{
				tipLayout.setVisibility(View.GONE);
				tipView.setVisibility(View.GONE);
			}
		}

		moneyView.setText(" " + String.format("%.2f", sum) + " 元");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 1 means the child screen returned a choice. The two address parts are joined
		// for display, and showAddress sets contactId before the reload, so the preview is
		// recomputed for the new address.
		if (requestCode == BuyBaseParam.REQUEST_CODE_GET_ADDRESS && resultCode == 1) {
			address = (BuyAddressVo) data.getSerializableExtra("address");
			address.setAddress(address.getAddress1() + address.getAddress2());
			this.showAddress(address);
			this.loadOrders(1);
		} else if (requestCode == BuyBaseParam.REQUEST_CODE_GET_REMARK && resultCode == 1) {
			String remark = data.getStringExtra("remark");
			// -1 is the default when no position was returned; otherwise it indexes orders.
			int position = data.getIntExtra("position", -1);
			if (position != -1) {
				this.orders.get(position).setRemark(remark);
				orderAdapter.notifyDataSetChanged();
			}
		}else if(requestCode == BuyBaseParam.REQUEST_CODE_GET_COUPONID && resultCode == 1){//选择优惠券回调

			String couponId = data.getStringExtra("couponId");
			int groupPosition = data.getIntExtra("groupPosition", -1);
			int childPosition = data.getIntExtra("childPosition", -1);
			String couponTitle = data.getStringExtra("couponTitle");

			if(groupPosition != -1 && childPosition != -1){
				// The coupon goes into the request item first, with a null id sent as 0, so the
				// reload asks the server to apply it. orders is updated at once for display until
				// the reply replaces it. This relies on shopCarItems and orders sharing the same
				// indexes.
				shopCarItems.get(groupPosition).getActiveItem().get(childPosition).setCouponsIssueId(couponId == null ? 0 : Integer.parseInt(couponId));
				loadOrders(1);
				orders.get(groupPosition).getActiveItem().get(childPosition).setCouponsIssueId(couponId);
				orders.get(groupPosition).getActiveItem().get(childPosition).setCouponTitle(couponTitle);
				orderAdapter.notifyDataSetChanged();
			}

		}
	
	}
	
	/**
	 * Stores the pay type on the order at position and redraws the list. The submit carts are
	 * built from the adapter.
	 */
	public void setPayType(int position,String payType) {
		orders.get(position).setIsSelPayOnLine(payType);
		orderAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.buy_temporder_btn_back:
			// "继续支付" shows loading and submits by clicking the submit button; "暂时放弃" closes the
			// screen.
			backConfirmDialog = new DialogTwoBtn.Builder(BuyOrderTempNew.this)
			.setTitle("确定要放弃支付吗？")
			.setMessage("您尚未完成支付，喜欢的商品可能会 被抢空哦~")
			.setPositiveButton("继续支付", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					loadingDialog.show();
					backConfirmDialog.dismiss();
					calculateButton.performClick();
				}
			}).setNegativeButton("暂时放弃",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					backConfirmDialog.dismiss();
					finish();
				}
			}).create();
			backConfirmDialog.show();
			break;
		case R.id.buy_temporder_ll_address:
			intent = new Intent(context, BuyAddressList.class);
			intent.putExtra("addressType", 1);
			this.startActivityForResult(intent,BuyBaseParam.REQUEST_CODE_GET_ADDRESS);
			break;
		case R.id.buy_temporder_btn_caculate:
			Gson g = new Gson();
			String carts = g.toJson(orderAdapter.saveOrder());
			selectedIds = orderAdapter.getIds();

			// An address whose id is null or "0" counts as none. Without an address, a non-virtual
			// order only shows a toast. A virtual order is rejected when the first cart's payType
			// is "0", and otherwise is submitted with a null contactId.
			if (address != null && address.getId() != null && !"0".equals(address.getId())) {
				loadingDialog.show();
				submitOrder(selectedIds,carts,2,address.getId());
			} else {
				if("1".equals(buyVirtualFlag)){
					CartsVo vo = orderAdapter.saveOrder().get(0);
					if("0".equals(vo.getPayType())){
						loadingDialog.dismiss();
						initToast("虚拟商品只支持在线支付");
						// This break skips the tempMsgVos clear below, which every other path
						// through this case runs.
						break;
					}else{
						loadingDialog.show();
						this.submitOrder(selectedIds,carts,2,null);
					}
				}else{
					loadingDialog.dismiss();
					this.initToast("请选择收货地址", Toast.LENGTH_SHORT);
				}
			}
			HQCHApplication.tempMsgVos.clear();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed(){
		// Same choices as the back button. This dialog is local, so the positive choice leaves it
		// to the submit flow.
		DialogTwoBtn backConfirmDialog = new DialogTwoBtn.Builder(BuyOrderTempNew.this)
				.setTitle("确定要放弃支付吗？")
				.setMessage("您尚未完成支付，喜欢的商品可能会 被抢空哦~")
				.setPositiveButton("继续支付", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadingDialog.show();
						calculateButton.performClick();
					}
				}).setNegativeButton("暂时放弃",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
		backConfirmDialog.show();
	}

	@SuppressLint("HandlerLeak")
	class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String result = data.getString("soresult");
			switch (msg.what) {
			case 1:
				// On no data or a network error, a retry control is shown that calls loadOrders(1)
				// again.
				if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
					loadDataProgress.showError(R.string.loadfail, true, false, "255");
					loadDataProgress.setInterfaceRef(new IReloadDataProgress() {
						public void reloadData() {
							loadOrders(1);
						}
					});
				} else {
					loadDataProgress.hidden();
					Type type = new TypeToken<ArrayList<BuyTempOrderVoNew>>() {
					}.getType();
					// Orders and address are parsed before retFlag is checked, so showAddress runs
					// even on replies that then close the screen.
					loadedOrders = JsonParserBuy.parseToListByNode(result, type, "item");
					address = JsonParserBuy.parseJson2VoByNode(result, BuyAddressVo.class, "contact");
					showAddress(address);
					String retFlag = "";
					// If retFlag is missing or the reply is not JSON, retFlag stays "" and none of
					// the negative branches match.
					try {
						JSONObject json = new JSONObject(result);
						retFlag = json.getString("retFlag");
						String retMsg = json.getString("retMsg");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if ("-2".equals(retFlag)) {//此情况为单次限购
						initToast("商品超过限购数量，请调整后重新结算", Toast.LENGTH_SHORT);
						BuyOrderTempNew.this.finish();
						return;
					}
				if ("-3".equals(retFlag)) {//自营店铺支付方式不全
					initToast("未设置自营店铺支付方式", Toast.LENGTH_SHORT);
					BuyOrderTempNew.this.finish();
					return;
				}
				if ("-4".equals(retFlag)) {//仅限新用户的活动超过一个
					initToast("同一订单只限一个满足“仅限新用户”的活动", Toast.LENGTH_SHORT);
					BuyOrderTempNew.this.finish();
					return;
				}

					if (loadedOrders == null) {
						initToast("确认订单失败", Toast.LENGTH_SHORT);
						BuyOrderTempNew.this.finish();
						return;
					}
					// The first successful reply creates the adapter on orders. Later replies
					// refill the same list in place.
					if (orderAdapter == null) {
						orders = new ArrayList<BuyTempOrderVoNew>();
						orders.clear();
						orders.addAll(loadedOrders);
						orderAdapter = new BuyTempOrderAdapter_new(context, BuyOrderTempNew.this, orders,buyVirtualFlag);
						orderListView.setAdapter(orderAdapter);
					} else {
						orders.clear();
						orders.addAll(loadedOrders);
						orderAdapter.notifyDataSetChanged();
					}
					setTotalPrice(orders);
				}
				// Runs on the error path too, once an adapter exists, and expands every group so
				// all items show.
				if (orderAdapter != null) {
					for (int i = 0; i < orderAdapter.getGroupCount(); i++)
						orderListView.expandGroup(i);
				}

				// This runs once, after the first response that shows the orders. It copies each
				// order's activity id, type and type code back into the request items, so later
				// reloads send them. It uses the order index on shopCarItems, so both lists must
				// line up. Group buys keep their original activity items.
				if(firstLoad && orderAdapter != null) {
					firstLoad = false;
					for(int tempOrderPosition = 0 ;tempOrderPosition<orders.size();tempOrderPosition++){
							ArrayList<BuyTempOrderActivityItemVo> tempList = new ArrayList<>();
							for(int activityPosition = 0 ;activityPosition<orders.get(tempOrderPosition).getActiveItem().size();activityPosition++){
								BuyTempOrderActivityItemVo vo = new BuyTempOrderActivityItemVo();
								vo.setActivityId(orders.get(tempOrderPosition).getActiveItem().get(activityPosition).getActivityId());
								// The activity type is turned into a string by concatenation
								// because the request item stores it as text.
								vo.setActivityType(orders.get(tempOrderPosition).getActiveItem().get(activityPosition).getActivityType()+"");
								vo.setType(orders.get(tempOrderPosition).getActiveItem().get(activityPosition).getType());
								tempList.add(vo);
							}
							if(!"1".equals(isGroupBuy)){
								shopCarItems.get(tempOrderPosition).setActiveItem(tempList);
							}
				}
				}

				break;
			case 2:
				if(loadingDialog!=null){//这个2 是提交的回调
					loadingDialog.dismiss();
				}
				// checkResult decides success and shows one of the two messages. On success the
				// "ids" of the new orders are passed to the result screen; a JSON error just
				// leaves the user here.
				if (checkResult(result,"订单提交失败,请重试","订单提交成功")) {
					try {
						String ids = new JSONObject(result).getString("ids");
						if (ids != null) {
							Intent intent = new Intent(context, BuySubOrderResult.class);
							intent.putExtra("ids", ids);
							// The virtual flag is passed on as "isVirtuals" so the result screen
							// can tell the order types apart.
							if("1".equals(buyVirtualFlag)){
								intent.putExtra("isVirtuals","1");						}
							startActivity(intent);
							HQCHApplication.tempMsgVos.clear();
							BuyOrderTempNew.this.finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A failed submit reply is read for out-of-stock items, which are then marked
					// in the list.
					markOutOfStock(result);
				}
				break;
			default:
				break;
			}
		}
	
	}

}
