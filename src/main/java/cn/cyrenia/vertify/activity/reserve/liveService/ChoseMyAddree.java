/*
 * An address picker that hands a location back to its caller through setResult, with a "location"
 * extra in "longitude,latitude" form and a "name" extra. The location can come from the current
 * fix, from a saved address loaded by a web service whose reply ResultHandler handles, or from
 * nearby places found by a reverse geocode of the current fix. A keyword search opens another
 * page, and its result is passed back unchanged. Picking a city in BuySelProvience sets the
 * province and city the search uses. Tapping a saved address or a nearby place also refreshes the
 * app-wide location fields before the page finishes.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.buy.BuySelProvience;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.MyAddressAdapter;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.PoiSearchAdapter;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * 地址选择页面
 */
public class ChoseMyAddree extends BaseAct implements View.OnClickListener, OnGetGeoCoderResultListener {
	private ListView myAddressListView, poiListView; //我的收货地址列表，地理信息搜索反编码数据列表(pointofinterest)
	private PoiSearchAdapter poiSearchAdapter;
	private MyAddressAdapter myAddressAdapter;
	private LoadDataProgress loadProgress;
	private List<PoiInfo> poiList; // 地理信息集合
	private String addressName;
	private Button selectButton;
	private TextView autoLocationText, addLocationText, foldText; // 自动定位,添加地址,展开所有地址标题
	private EditText searchInput;
	private ImageView foldImage; // 展开全部地址图片
	/**
	 * Filled only by the handler after a successful load; the saved-address click listener indexes
	 * into it by list position.
	 */
	private ArrayList<MyAddressListInfroVo> addressList;
	/**
	 * count holds the server's total as text and is compared with 5 to decide on the expand row.
	 * provinceName and cityName stay empty until a city is picked, and the search then falls back
	 * to the current fix.
	 */
	private String cityName, provinceName, count;
	private Button backButton;
	/**
	 * 添加地址请求码
	 */
	private final int addressRequestCode = 1;
	private final String requestMethodName = "getMyServiceAddressList";
	private ClientInitInfoHelpler clientInitHelper;
	private LinearLayout myAddressLayout, searchLayout;// 我的地址layout
	private LinearLayout expandLayout; // 展开布局
	private RelativeLayout topMenu;

	/**
	 * Created in initViews on the main thread, so web-service replies are handled there and may
	 * touch views.
	 */
	private ResultHandler handler;

	private GeoCoder geoCoder;


	/**
	 * After each toggle this is passed as the isPersonal argument. True caps the measured height
	 * at five rows; false measures every row.
	 */
	private boolean expanded = true; // 默认是展开面部地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveservice_address);
        HQCHApplication.addActivity(this);
		initViews();
	}

	private void initViews() {
		searchLayout = (LinearLayout) findViewById(R.id.liveservice_address_select_ll_search);
		expandLayout = (LinearLayout) findViewById(R.id.liveservice_address_select_ll_expand);
		topMenu = (RelativeLayout) findViewById(R.id.liveservice_address_select_rel_topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, searchLayout);
		poiListView = (ListView) findViewById(R.id.address_fragment_down_listview);
		loadProgress = (LoadDataProgress) findViewById(R.id.liveservice_cancel_loaddata);
		myAddressListView = (ListView) findViewById(R.id.address_fragment_top_listview);
		clientInitHelper = new ClientInitInfoHelpler(ChoseMyAddree.this, HQCHApplication.CLIENT_FLAG);
		selectButton = (Button) findViewById(R.id.livaeservice_btn_address_select);
		backButton = (Button) findViewById(R.id.liveservice_address_select_btn_back);
		addLocationText = (TextView) findViewById(R.id.liveservice_address_select_tv_addlocation);
		searchInput = (EditText) findViewById(R.id.address_edit_input);
		autoLocationText = (TextView) findViewById(R.id.address_auto_location);
		// The city button starts with the city of the current fix, and only a pick from the city
		// page changes it.
		selectButton.setText(YYGYContants.LOCATION_DETAIL.getCity());
		myAddressLayout = (LinearLayout) findViewById(R.id.address_fragment_top_ll_myaddress);
		foldText = (TextView) findViewById(R.id.tv_fold);
		foldImage = (ImageView) findViewById(R.id.iv_fold);
		handler = new ResultHandler();

		autoLocationText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		addLocationText.setOnClickListener(this);
		expandLayout.setOnClickListener(this);

		// 地理信息编码
		geoCoder = GeoCoder.newInstance();
		// Reverse-geocoding the current fix is what fills the nearby-places list; the answer
		// arrives in onGetReverseGeoCodeResult below.
		ReverseGeoCodeOption option = new ReverseGeoCodeOption();
		option.location(new LatLng(YYGYContants.LOCATION_DETAIL.getLatitude(), YYGYContants.LOCATION_DETAIL.getLongitude()));
		geoCoder.setOnGetGeoCodeResultListener(this);
		geoCoder.reverseGeoCode(option);

		// 搜索
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter is acted on, so one press starts the search once
				// instead of once for the down and once for the up event.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					if (!StringUtil.isNull(searchInput.getText().toString().trim())) {
						// 如果provinceName为空，设置为当前定位城市
						if (StringUtil.isNull(provinceName)) {
							provinceName = YYGYContants.LOCATION_DETAIL.getProvince();
							cityName = YYGYContants.LOCATION_DETAIL.getCity();
						}

						Intent intent = new Intent(ChoseMyAddree.this, LiveserviceSearchAddressList.class);
						intent.putExtra("provinceName", provinceName);
						intent.putExtra("cityName", cityName);
						intent.putExtra("keyword", searchInput.getText().toString().trim());
						// Request code 3 makes onActivityResult return the search page's result
						// data to this page's caller.
						startActivityForResult(intent, 3);
						return true;
					} else {
						initToast("请输入关键词");
					}
				}
				return false;
			}
		});

		// The saved addresses are requested only for a signed-in user, with what set to 1 as the
		// handler expects.
		if (StringUtil.isNotNull(getInfo().getUserId())) {
			loadAddressList(1);
		} else {
			// 未登录，不显示个人地址
			loadProgress.hidden();
			myAddressLayout.setVisibility(View.GONE);
		}
		initListeners();
	}

	private void initListeners() {
		// 个人地址点击事件
		myAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HQCHApplication.currentPosName = addressList.get(position).getAddressName();
				// A stored location is "longitude,latitude", so part 1 is the latitude and part 0
				// the longitude; "116.40,39.90" gives lat "39.90" and lng "116.40".
				HQCHApplication.currentLat = addressList.get(position).getLocation().split(",")[1] + "";
				HQCHApplication.currentLng = addressList.get(position).getLocation().split(",")[0] + "";
				// This reverse geocode only refreshes the global location info. The result is
				// returned and the page finishes without waiting for it, so the GeoCoder is its own,
				// which onDestroy leaves alone; it is released once it has answered.
				final GeoCoder addressCoder = GeoCoder.newInstance();
				OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
					@Override
					public void onGetGeoCodeResult(GeoCodeResult result) {
					}

					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
						// The coder is destroyed before the error check, so it is released on a
						// failed answer too.
						addressCoder.destroy();
						if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
							return;
						}
						// Only the saved-address path stores adCode on its own here before the
						// shared location update.
						HQCHApplication.adCode = result.getAddressDetail().adcode + "";
						//更新百度定位信息
						FunctionPublic.updateAllLocationInfo(HQCHApplication.currentPosName, result.getAddressDetail().city, HQCHApplication.currentLat, HQCHApplication.currentLng, result.getAddressDetail().adcode + "", result.getCityCode() + "");

					}
				};
				addressCoder.setOnGetGeoCodeResultListener(listener);
				addressCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(Double.parseDouble(addressList.get(position).getLocation().split(",")[1]), Double.parseDouble(addressList.get(position).getLocation().split(",")[0]))));
				Intent intent = new Intent();
				// The stored location string goes back as it is, already in longitude,latitude
				// order.
				intent.putExtra("location", addressList.get(position).getLocation());
				intent.putExtra("name", addressList.get(position).getAddressName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// 地图地址点击事件
		poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HQCHApplication.currentPosName = poiList.get(position).name;
				HQCHApplication.currentLat = poiList.get(position).location.latitude + "";
				HQCHApplication.currentLng = poiList.get(position).location.longitude + "";
				// As for a saved address: the page finishes first, so the GeoCoder is its own.
				final GeoCoder poiCoder = GeoCoder.newInstance();
				OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
					@Override
					public void onGetGeoCodeResult(GeoCodeResult result) {
					}

					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
						poiCoder.destroy();
						if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
							return;
						}
						FunctionPublic.updateAllLocationInfo(HQCHApplication.currentPosName, result.getAddressDetail().city, HQCHApplication.currentLat, HQCHApplication.currentLng, result.getAddressDetail().adcode + "", result.getCityCode() + "");
					}
				};
				poiCoder.setOnGetGeoCodeResultListener(listener);
				poiCoder.reverseGeoCode(new ReverseGeoCodeOption().location(poiList.get(position).location));
				Intent intent = new Intent();
				// 传递定位点的经纬度和名字
				intent.putExtra("location", poiList.get(position).location.longitude + "," + poiList.get(position).location.latitude);
				intent.putExtra("name", poiList.get(position).name);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 加载个人收货地址列表
	 */
	private void loadAddressList(int requestCode) {
		Map<String, Object> map = new HashMap<>();
		// The app flag and member id are turned into the JSON body by map2Json, and the pool posts
		// it to the named service method.
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		// requestCode is reused as msg.what, so callers must pass 1 for the handler to act on the
		// reply.
		WebServicePool wsPool = new WebServicePool(requestCode, handler, "json", map2Json(map), "http://ws.service.example", YYGYContants.LIVESERVICE_BASE, requestMethodName);
		wsPool.doRequest(wsPool);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_auto_location:
			// Choosing the current fix fills the search box with its street and then returns the
			// global location string with the street as name.
			searchInput.setText("" + YYGYContants.LOCATION_DETAIL.getStreet());
			Intent intent = new Intent();
			intent.putExtra("location", YYGYContants.LOCATION);
			intent.putExtra("name", YYGYContants.LOCATION_DETAIL.getStreet());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.livaeservice_btn_address_select:
			// 选择城市
			Intent cityIntent = new Intent(ChoseMyAddree.this, BuySelProvience.class);
			// The city page reports back with result code 1 rather than RESULT_OK, and that is the
			// case handled in onActivityResult.
			cityIntent.putExtra("isSecond", "1");
			startActivityForResult(cityIntent, 2);
			break;
		case R.id.liveservice_address_select_btn_back:
			finish();
			break;
		case R.id.liveservice_address_select_ll_expand:
			// The label offers the opposite of the state the toggle is about to set. The first tap
			// shows "收起地址" and, with expanded now false, measures every row.
			if (expanded) {
				foldImage.setImageResource(R.drawable.icon_up_syscolor);
				foldText.setText("收起地址");
			} else {
				foldImage.setImageResource(R.drawable.icon_down_syscolor);
				foldText.setText("展开全部地址");
			}
			expanded = !expanded;
			setListViewHeightBasedOnChildren(myAddressListView, expanded);
			break;
		case R.id.liveservice_address_select_tv_addlocation:
			if (StringUtil.isNull(getInfo().getUserId())) {
				// The login page is started without a request code, so returning from it does not
				// trigger a reload of the list here.
				startActivity(new Intent(this, YYGYContants.getLoginClass()));
			} else {
				Intent addIntent = new Intent(this, NewAddMyAddress.class);
				startActivityForResult(addIntent, addressRequestCode);
			}

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After an address is added, the list reloads with what=1 and the section is made visible again.
		if (resultCode == RESULT_OK && requestCode == addressRequestCode) {
			myAddressLayout.setVisibility(View.VISIBLE);
			loadAddressList(requestCode);
		} else if (requestCode == 2) {
			// The city page answers with 1, not RESULT_OK. The city it returns replaces the button
			// text and becomes the scope of later searches.
			if (resultCode == 1) {
				if (data != null) {
					addressName = data.getStringExtra("name");
					cityName = data.getStringExtra("cityName");
					provinceName = data.getStringExtra("provinceName");
					selectButton.setText("" + cityName);
				}
			}

		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				// 搜索到地址并跳转回来
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	// ========================网络交互处理=============================
	class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// The web-service reply text is carried in the message bundle under "soresult".
			String result = b.getString("soresult");
			if (msg.what == 1) {
				// The reply is used only when it is neither the no-data nor the error marker and
				// passes YYGYContants.checkResult. Any other reply shows the error view with a
				// retry.
				if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result)) {
					loadProgress.hidden();
					try {
						JSONObject json = new JSONObject(result);
						// count is read on its own. If parsing fails, the exception is only
						// printed, and the address array is still parsed below.
						count = json.getString("count");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The items are taken from the reply's "addressList" array and replace the
					// previous list.
					addressList = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<MyAddressListInfroVo>>() {
					}.getType(), "addressList");
					refreshList();
					showEmptyHint();
				} else {
					// 显示加载失败背景，显示重新加载按钮
					loadProgress.showError(R.string.loadfail, true, false, "255");

					// Retry shows the loading view again and repeats the request with what 1, so
					// its reply comes back through this same branch.
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true, "255");
							loadAddressList(1);
						}
					});

				}
			}
		}

		/**
		 * 刷新列表
		 */
		private void refreshList() {
			// Each load gives a new list, so the adapter and the capped height are set again.
				myAddressAdapter = new MyAddressAdapter(ChoseMyAddree.this, addressList, addressList.size());
				// Every load builds a new adapter over the new list and then caps the height at
				// five rows again.
				myAddressListView.setAdapter(myAddressAdapter);
				setListViewHeightBasedOnChildren(myAddressListView, true);
		}

		/**
		 * 列表没数据时提示，地址超过5条时显示展开布局
		 */
		private void showEmptyHint() {
			if (addressList.size() == 0) {
				HQCHApplication.instance.initToast("暂无内容", Toast.LENGTH_SHORT);
			}
			// The expand row is only ever made visible here, based on the server's count rather
			// than the size of the parsed list.
			if (FunctionPublic.str2int(count) > 5) {
				expandLayout.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// The nearby places replace poiList; the poi click listener indexes into this list by
		// position.
		poiList = result.getPoiList();
		if (poiList != null && !"".equals(poiList)) {
			if (poiSearchAdapter == null) {
				poiSearchAdapter = new PoiSearchAdapter(ChoseMyAddree.this, poiList);
				poiListView.setAdapter(poiSearchAdapter);
				// False means no five-row cap, so every nearby place is measured into the list's
				// height.
				setListViewHeightBasedOnChildren(poiListView, false);
			} else {
				poiSearchAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The GeoCoder of the nearby places; a tap's own GeoCoder is released when it answers.
		if (geoCoder != null) geoCoder.destroy();
	}

	// other function =================================
	/**
	 * 设置listView高度
	 */

	public static void setListViewHeightBasedOnChildren(ListView listView, Boolean isPersonal) {// isPersonal
																								// 为true时最多按5项计算高度
		if (listView == null) {
			return;
		}
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Height is the sum of the measured items plus the dividers. For example, 8 items of
		// 100px, a 2px divider and isPersonal true give 5*100 + 2*4 = 508.
		int totalHeight = 0;
		int count = listAdapter.getCount();
		if (isPersonal) {
			if (count > 5) {
				count = 5;
			}
		}

		for (int i = 0; i < count; i++) {
			// Each row is built fresh without a recycled view and measured unconstrained, so its
			// height is its natural content height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);// 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (count - 1));
		listView.setLayoutParams(params);
	}

}
