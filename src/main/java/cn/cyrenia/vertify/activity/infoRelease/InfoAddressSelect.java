/*
 * Lets the user pick a position and hands it back to the caller as an activity result carrying
 * templateId, adCode, lng, lat and posName. At start it reads the shared last location,
 * reverse-geocodes it to fill the nearby list, and loads a history list: with isTakeaway forced to
 * "1", this is the member's delivery addresses from the web service. A tap on a nearby or address
 * row reverse-geocodes that point and writes the shared HQCHApplication position fields. The
 * result is returned only when the geocode succeeds. Search and add-address screens share request
 * code 3, and their OK result is passed straight through.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import cn.cyrenia.mcd.vo.reserve.liveService.BaiduiAddressVo;
import cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.buy.BuySelProvience;
import cn.cyrenia.vertify.activity.infoRelease.adapter.AddressListAdapter;
import cn.cyrenia.vertify.activity.reserve.liveService.NewAddMyAddress;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeawayAddressNewListAdapter;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click handler for the header controls and as the geocoder listener for the first
 * reverse geocode of the current location.
 */
public class InfoAddressSelect extends BaseAct implements View.OnClickListener,OnGetGeoCoderResultListener{
	
	/**
	 * Only the value "1" is tested; when it is "1", nearby and local-history picks leave
	 * HQCHApplication.adCode unchanged.
	 */
	private String isInfoRelease;//是否是发布询址,1是
	private Button btnBack;
	private LinearLayout llSelectCity;
	private LinearLayout llRelocation;
	private TextView tvCity,tvCurrentPosition;
	private EditText etSearch;
	private ListView listviewHistory,listviewNearby;
	private TextView tvTitle;
	private TextView tvAdd;
	private TextView tvRelocation;
	private TextView tvFold;
	private TextView tvAddAddress;
	private RelativeLayout relEmpty;
	private ImageView ivRelocation;
	private GeoCoder geoCoder;
	private ClientInitInfoHelpler infoHelper;
	private ArrayList<BaiduiAddressVo> localAddressList;
	private String cityName,selectedName;

	private List<PoiInfo> poiList;
	private String provinceName;
	private AddressListAdapter nearbyAdapter;
	private AddressListAdapter historyAdapter;
	
	private LinearLayout llFold;
	private View lineFold;
	private ImageView ivFold;
	private LinearLayout llHistory;
	private LinearLayout llNodata;
	/**
	 * Passed back unchanged in every result intent and forwarded to the search screen.
	 */
	private String templateId;//信息条目id
    /**
     * Replaced by each parsed web reply; address row clicks read it by position, so it must be the
     * same list the takeaway adapter was built from.
     */
    private ArrayList<MyAddressListInfroVo> addressList = new ArrayList<MyAddressListInfroVo>();//我的收货地址列表
    private String isTakeaway;//是否为外卖
    private AddressHandler handler;
    private TakeawayAddressNewListAdapter takeawayAdapter;
    /**
     * Web service method name sent by loadAddressList.
     */
    public static final String DETAIL_GET = "getTakeawayAddressList";
    
	/**
	 * True while the history list is measured with at most five rows; the fold row toggles it and
	 * re-measures the list.
	 */
	private boolean historyCapped = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_address_select_layout);
		// The caller's "id" extra is kept as templateId and echoed back in the result.
		templateId = getIntent().getStringExtra("id");
		isInfoRelease = getIntent().getStringExtra("isInfoRelease");
		isTakeaway = getIntent().getStringExtra("isTakeaway");
		initView();
	}
	/**
	 * 初始化界面变量
	 */
	private void initView(){
		// Overrides the extra read in onCreate, so the delivery-address branch below is always the
		// one taken.
		isTakeaway = "1";
		btnBack = (Button)findViewById(R.id.info_address_select_btn_back);
		llSelectCity = (LinearLayout)findViewById(R.id.info_address_select_ll_select_city);
		llRelocation = (LinearLayout)findViewById(R.id.info_address_select_ll_relocation);
		tvCity = (TextView)findViewById(R.id.info_address_select_tv_city);
		tvCurrentPosition = (TextView)findViewById(R.id.info_address_select_tv_current_position);
		etSearch = (EditText)findViewById(R.id.info_address_select_et_search);
		listviewHistory = (ListView)findViewById(R.id.info_address_select_listview_history);
		listviewNearby = (ListView)findViewById(R.id.info_address_select_listview_nearby);
		relEmpty = (RelativeLayout)findViewById(R.id.info_address_select_rel_empty);
		ivRelocation = (ImageView)findViewById(R.id.info_address_select_iv_relocation);
		llHistory = (LinearLayout)findViewById(R.id.info_address_select_ll_history);
		tvTitle = (TextView)findViewById(R.id.info_address_select_tv_title);
		tvAdd = (TextView)findViewById(R.id.info_address_select_tv_add);
		tvRelocation = (TextView)findViewById(R.id.info_address_select_tv_relocation);
		llFold = (LinearLayout)findViewById(R.id.info_address_select_ll_fold);
		tvFold = (TextView)findViewById(R.id.info_address_select_tv_fold);
		ivFold = (ImageView)findViewById(R.id.info_address_select_iv_fold);
		lineFold = findViewById(R.id.info_address_select_line_fold);
		llNodata = (LinearLayout)findViewById(R.id.info_address_select_ll_nodata);
		tvAddAddress = (TextView)findViewById(R.id.info_address_select_tv_addaddress);
		
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, ivRelocation);
		FunctionPublic.setTextColor(tvRelocation, HQCHApplication.PERSIONCENTER_TOP_COLOR);
		FunctionPublic.setTextColor(tvFold, HQCHApplication.PERSIONCENTER_TOP_COLOR);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, ivFold);
		
		btnBack.setOnClickListener(this);
		llSelectCity.setOnClickListener(this);
		llRelocation.setOnClickListener(this);
		tvAdd.setOnClickListener(this);
		llFold.setOnClickListener(this);
		tvAddAddress.setOnClickListener(this);
		// Created on the UI thread during onCreate, so handleMessage runs there and can change
		// views directly.
		handler = new AddressHandler();
		// The divider under the fold row shows only while the list is expanded.
		lineFold.setVisibility(View.GONE);
		
		// Without a shared last location the screen shows the failure text and finishes at once;
		// every branch below relies on this object being non-null.
		if(YYGYContants.LOCATION_DETAIL != null){
			tvCity.setText(YYGYContants.LOCATION_DETAIL.getCity());
			tvCurrentPosition.setText(YYGYContants.LOCATION_DETAIL.getStreet());
			
			relEmpty.setVisibility(View.GONE);
			// An empty street is treated as location services being off.
			if(StringUtil.isNull(YYGYContants.LOCATION_DETAIL.getStreet())){
				tvCity.setText("定位失败");
				tvCurrentPosition.setText("定位服务未开启");
				relEmpty.setVisibility(View.VISIBLE);
			}
			
			// Checked after the street test, so the network message replaces the text set above.
			if(!FunctionPublic.isNetUseable(InfoAddressSelect.this)){
				tvCity.setText("定位失败");
				tvCurrentPosition.setText("无法获取地址");
				relEmpty.setVisibility(View.VISIBLE);
				initToast("您的网络好像不太给力，请稍后再试");
			}
			
			//根据经纬度反编译地址
			geoCoder = GeoCoder.newInstance();
			// The answer arrives in this activity's onGetReverseGeoCodeResult, which builds the
			// nearby list from the returned points.
			ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
			reverseGeoCodeOption.location(new LatLng(YYGYContants.LOCATION_DETAIL.getLatitude(),YYGYContants.LOCATION_DETAIL.getLongitude()));
			geoCoder.setOnGetGeoCodeResultListener(this);
			geoCoder.reverseGeoCode(reverseGeoCodeOption);
			
			// Local history is read from the "_InfoListData" store; it is hidden when the list is
			// empty.
			infoHelper = new ClientInitInfoHelpler(this, HQCHApplication.CLIENT_FLAG);
			 //获取地址列表
    		localAddressList = infoHelper.getInfoDataList("_InfoListData");
    		if(localAddressList.size() == 0){
    			llHistory.setVisibility(View.GONE);
    			listviewHistory.setVisibility(View.GONE);
    		}else {
    			if(historyAdapter == null){
    				historyAdapter = new AddressListAdapter(InfoAddressSelect.this, localAddressList);
    				listviewHistory.setAdapter(historyAdapter);
    				setListViewHeightBasedOnChildren(listviewHistory, false);
    			}else{
    				historyAdapter.notifyDataSetChanged();
    			}
    		}
    		 if(StringUtil.isNotNull(isTakeaway)){//如果外卖，显示收货地址
	    			tvAdd.setVisibility(View.VISIBLE);
	    			tvTitle.setText("我的收货地址");
    				// Request tag 1 is the only what value AddressHandler acts on.
    				loadAddressList(1);
    				listviewHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

     					@Override
     					public void onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg2) {
     						// Stored before the location check, because the geocode listener reads
     						// this shared field to build the result.
     						HQCHApplication.currentPosName = addressList.get(position).getAddressName();
     						// A new coder is made per tap and kept in the field, so onDestroy
     						// releases the most recent one.
     						geoCoder = GeoCoder.newInstance();
     						OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
								@Override
								public void onGetGeoCodeResult(GeoCodeResult result) {
								}

								@Override
								public void onGetReverseGeoCodeResult(
										ReverseGeoCodeResult result) {
									// On a failed or empty geocode nothing is returned and the
									// screen stays open.
									if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
										return;
									} else {
										Log.e("lck", "onGetReverseGeoCodeResult: result.getAddressDetail().adcode--------->"+result.getAddressDetail().adcode);
										// Pushes name, city, coordinates, adcode and city code
										// into the shared location state before returning.
										FunctionPublic.updateAllLocationInfo(HQCHApplication.currentPosName,result.getAddressDetail().city, HQCHApplication.currentLat,
												HQCHApplication.currentLng, "" + result.getAddressDetail().adcode,"" + result.getCityCode());
										// the same extras as a nearby point, which the publish form reads
										Intent newIntent = new Intent();
										newIntent.putExtra("templateId", templateId);
										newIntent.putExtra("adCode", ""+result.getAddressDetail().adcode);
										newIntent.putExtra("lng", HQCHApplication.currentLng);
										newIntent.putExtra("lat", HQCHApplication.currentLat);
										newIntent.putExtra("posName", HQCHApplication.currentPosName);
										setResult(RESULT_OK,newIntent);
										finish();
									}
								}
							};
     							// The location string is "lng,lat": for "116.40,39.91", element 1
     							// gives lat 39.91 and element 0 gives lng 116.40. Both are stored
     							// as strings and parsed back to doubles for the geocode.
     							if(StringUtil.isNotNull(addressList.get(position).getLocation())){
     									HQCHApplication.currentLat = "" + addressList.get(position).getLocation().split(",")[1];
     									HQCHApplication.currentLng = "" + addressList.get(position).getLocation().split(",")[0];
     									geoCoder.setOnGetGeoCodeResultListener(listener);
         								geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(Double.parseDouble(HQCHApplication.currentLat), Double.parseDouble(HQCHApplication.currentLng))));
     							}else{
         							// An address without a location cannot be geocoded, so the tap
         							// ends with a toast.
         							initToast("地址信息有误");
     								return;
     							}
     					}

     				});
    			}else{
    				// In this branch the fold row and the no-data panel are not used.
    				llFold.setVisibility(View.GONE);
    				llNodata.setVisibility(View.GONE);
    				listviewHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    					@Override
    					public void onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg2) {
    						//更改当前位置
    						HQCHApplication.currentPosName = localAddressList.get(position).getName();
    						// Coordinates are stored as strings in the shared fields, built by
    						// concatenating onto an empty string.
    						HQCHApplication.currentLat = "" + localAddressList.get(position).getLatitude();
    						HQCHApplication.currentLng = "" + localAddressList.get(position).getLongtitude();
    						
    						geoCoder = GeoCoder.newInstance();
        					OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

        						// 反地理编码查询结果回调函数
        						@Override
        						public void onGetGeoCodeResult(GeoCodeResult result) {
        						}

        						@Override
        						public void onGetReverseGeoCodeResult(
        								ReverseGeoCodeResult result) {
        							if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
        								return;
        							} else {
        								// Only outside info-release mode does the pick also
        								// overwrite the global adCode.
        								if(!"1".equals(isInfoRelease)){
        									HQCHApplication.adCode = "" + result.getAddressDetail().adcode;
        								}
        								FunctionPublic.updateAllLocationInfo(HQCHApplication.currentPosName,result.getAddressDetail().city, HQCHApplication.currentLat, HQCHApplication.currentLng,
        										"" + result.getAddressDetail().adcode,"" + result.getCityCode());
        								
        								Intent newIntent = new Intent();
        								newIntent.putExtra("templateId", templateId);
        								newIntent.putExtra("adCode", ""+result.getAddressDetail().adcode);
        								newIntent.putExtra("lng", ""+poiList.get(position).location.longitude);
        								newIntent.putExtra("lat", ""+poiList.get(position).location.latitude);
        								newIntent.putExtra("posName", poiList.get(position).name);
        								setResult(RESULT_OK,newIntent);
        								finish();
        							}
        						}
        					};
     						
    						geoCoder.setOnGetGeoCodeResultListener(listener);
    						geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
    								.location(new LatLng(localAddressList.get(position).getLatitude(), localAddressList.get(position).getLongtitude())));
    					}

    				});
    			}
				
			// Enter opens the search screen with the trimmed keyword; an empty keyword only shows
			// a toast.
			etSearch.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Filtering on ACTION_UP makes one Enter press fire once instead of on both
					// down and up.
					if (keyCode == KeyEvent.KEYCODE_ENTER
							&& event.getAction() == KeyEvent.ACTION_UP) {
						if(!StringUtil.isNull(etSearch.getText().toString().trim())){
							// When no city has been chosen through the city picker, province and
							// city fall back to the shared last location.
							if(StringUtil.isNull(provinceName)){
								provinceName = YYGYContants.LOCATION_DETAIL.getProvince();
								cityName = YYGYContants.LOCATION_DETAIL.getCity();
							}
							
							//跳转到搜索地址界面
							Intent intent = new Intent(InfoAddressSelect.this,InfoSearchAddress.class);
							intent.putExtra("provinceName", provinceName);
							intent.putExtra("cityName", cityName);
							intent.putExtra("keyword", etSearch.getText().toString().trim());
							intent.putExtra("isInfoRelease", isInfoRelease);
							intent.putExtra("templateId", templateId);
							// Code 3 is shared with the add-address screen, so onActivityResult
							// handles both the same way.
							startActivityForResult(intent, 3);
							
							// Returning true consumes the Enter key so the EditText does not also
							// process it.
							return true;
						}else{
							initToast("请输入关键词");
						}
					}
					return false;
				}
			});
			
			// Row positions match poiList indexes because the nearby adapter's list was built from
			// poiList in the same order.
			listviewNearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg2) {
					
					//更改当前位置
					HQCHApplication.currentPosName = poiList.get(position).name;
					HQCHApplication.currentLat = "" + poiList.get(position).location.latitude;
					HQCHApplication.currentLng = "" + poiList.get(position).location.longitude;
					
					geoCoder = GeoCoder.newInstance();
					OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

						// 反地理编码查询结果回调函数
						@Override
						public void onGetGeoCodeResult(GeoCodeResult result) {
						}

						@Override
						public void onGetReverseGeoCodeResult(
								ReverseGeoCodeResult result) {
							if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
								return;
							} else {
								// Same adCode rule as the history branch: left alone in
								// info-release mode.
								if(!"1".equals(isInfoRelease)){
									HQCHApplication.adCode = "" + result.getAddressDetail().adcode;
								}
								FunctionPublic.updateAllLocationInfo(HQCHApplication.currentPosName,result.getAddressDetail().city, HQCHApplication.currentLat, HQCHApplication.currentLng,
										"" + result.getAddressDetail().adcode,"" + result.getCityCode());
								
								Intent newIntent = new Intent();
								newIntent.putExtra("templateId", templateId);
								newIntent.putExtra("adCode", ""+result.getAddressDetail().adcode);
								newIntent.putExtra("lng", ""+poiList.get(position).location.longitude);
								newIntent.putExtra("lat", ""+poiList.get(position).location.latitude);
								newIntent.putExtra("posName", poiList.get(position).name);
								setResult(RESULT_OK,newIntent);
								finish();
							}
						}
					};
					
					geoCoder.setOnGetGeoCodeResultListener(listener);
					// Geocoding the point supplies the adcode and city code that the point itself
					// lacks.
					geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
							.location(poiList.get(position).location));
				}

			});
		}else{
			tvCity.setText("定位失败");
			tvCurrentPosition.setText("定位服务未开启");
			relEmpty.setVisibility(View.VISIBLE);
			initToast("您当前不支持定位,请进行相关设置");
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		// Dispatch is by view id; each listener set in initView has a case here.
		switch (v.getId()) {
		case R.id.info_address_select_btn_back:
			finish();
			break;
		case R.id.info_address_select_ll_fold:
			// Currently capped means this tap expands: the up icon and divider are shown before
			// the flag flips.
			if (historyCapped) {//展开
				ivFold.setImageResource(R.drawable.icon_up_syscolor);
				lineFold.setVisibility(View.VISIBLE);
			}else {//收起
				ivFold.setImageResource(R.drawable.icon_down_syscolor);
				lineFold.setVisibility(View.GONE);
			}
			historyCapped = !historyCapped;
			// Re-measures with the new flag: false lays out all rows, true at most five.
			setListViewHeightBasedOnChildren(listviewHistory, historyCapped);
			break;
			
		case R.id.info_address_select_ll_relocation:
			// Resets the shared position to the last located one without a new geocode, taking
			// adcode and city code from the location object.
			HQCHApplication.currentPosName = YYGYContants.LOCATION_DETAIL.getStreet();
			HQCHApplication.currentLat = "" + YYGYContants.LOCATION_DETAIL.getLatitude();
			HQCHApplication.currentLng = "" + YYGYContants.LOCATION_DETAIL.getLongitude();
			//更新地址的相关信息
			FunctionPublic.updateAllLocationInfo(HQCHApplication.currentPosName,YYGYContants.LOCATION_DETAIL.getCity(), HQCHApplication.currentLat, HQCHApplication.currentLng,
					"" + YYGYContants.LOCATION_DETAIL.getAdCode(),"" + YYGYContants.LOCATION_DETAIL.getCityCode());
			
			tvCurrentPosition.setText(YYGYContants.LOCATION_DETAIL.getStreet());
			break;
		case R.id.info_address_select_ll_select_city://切换城市
			// "isSecond" = "1" is sent to the province picker; its answer comes back with request
			// code 2.
			Intent intent = new Intent(this, BuySelProvience.class);
			intent.putExtra("isSecond", "1");
			this.startActivityForResult(intent, 2);
			break;
		case R.id.info_address_select_tv_add:
		case R.id.info_address_select_tv_addaddress://添加收货地址
			// Opens the add screen only when getIsLoginInfo() returns true; otherwise nothing
			// happens here.
			if(getIsLoginInfo()){
				Intent intent2 = new Intent(this, NewAddMyAddress.class);
		    	intent2.putExtra("isTakeaway", "0");
		    	startActivityForResult(intent2, 3);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The city picker signals success with result code 1, not RESULT_OK, so only that value is
		// accepted.
		if (requestCode == 2 && resultCode == 1) {
			if(data != null){
				selectedName = data.getStringExtra("name");
				cityName = data.getStringExtra("cityName");
				provinceName = data.getStringExtra("provinceName");
				tvCity.setText("" + cityName);

			}
		}else if(requestCode == 3 && resultCode == RESULT_OK){
			// An OK result from search or add-address becomes this screen's own result, so the
			// caller gets that position directly.
			setResult(RESULT_OK, data);
			finish();
		}
		
		// Runs for any code-3 return, including a cancel, so an address added elsewhere appears on
		// return.
		if(requestCode == 3){//刷新地址列表
			loadAddressList(1);
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the geocoder held in the field; it is null if no location was available at
		// start.
		if(geoCoder != null){
			geoCoder.destroy();
		}
	}

	/**
	 * 地图查找 反向获取地址
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Keeps the raw points in poiList because nearby row clicks read names and coordinates
		// from it by position.
		poiList = result.getPoiList();
		
		// No points means no nearby list is built.
		if(poiList == null){
			return;
		}
		// The adapter shows names only, so each point becomes a value object carrying just its
		// name.
		ArrayList<BaiduiAddressVo> list = new ArrayList<BaiduiAddressVo>();
		BaiduiAddressVo vo ;
		
		for(int i = 0; i < poiList.size(); i++){
			vo = new BaiduiAddressVo ();
			vo.setName("" + poiList.get(i).name);
			list.add(vo);
		}
		
		if(poiList != null && !"".equals(poiList)){
			// The adapter and list height are set only once, on the first result.
			if(nearbyAdapter == null){
				nearbyAdapter = new AddressListAdapter(InfoAddressSelect.this, list);
				listviewNearby.setAdapter(nearbyAdapter);
				setListViewHeightBasedOnChildren(listviewNearby, false);
			}else{
				nearbyAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}
	
	/**
	 * Sets a fixed height from the measured rows so the list can sit inside a scrolling page. With
	 * 8 rows of 100 px and 2 px dividers, capped gives 5×100 + 2×7 = 514 and uncapped gives 800 +
	 * 14 = 814. A null list or adapter leaves the height unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, Boolean isOpen) {
		if (listView == null) {
			return;
		}
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		
		//获取listView中子条目的总数
		int totalCount = listAdapter.getCount();
		
		// Despite its name, true here means folded: at most the first five rows are measured.
		if(isOpen){//展开状态
			if(totalCount > 5){
				totalCount = 5;
			}
		}

		int totalHeight = 0;
		for (int i = 0; i < totalCount; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers are counted over all entries, not just the measured rows.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
    /**
     * 获取所拥有的地址列表
     */
    private void loadAddressList(int what) {
    	// Asks the take-away service for the member's addresses; the reply is delivered to
    	// AddressHandler tagged with the given what value.
    	Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		// getInfo() is called without a null check, so a user object must already exist.
		paramMap.put("memberId", getInfo().getUserId());
		WebServicePool webServicePool = new WebServicePool(what, handler,
				"json", map2Json(paramMap), "http://ws.service.example",
				YYGYContants.TAKE_AWAY, DETAIL_GET);
		webServicePool.doRequest(webServicePool);
	}
    
    private void showAddressList(ArrayList<MyAddressListInfroVo> list) {
    	// The fold control is needed only when there are more rows than the five-row cap.
    	if(list.size() > 5){
    		llFold.setVisibility(View.VISIBLE);
    	}else{
    		llFold.setVisibility(View.GONE);
    	}
		llHistory.setVisibility(View.VISIBLE);
		listviewHistory.setVisibility(View.VISIBLE);
		// Each reply brings a new list (the one the row clicks read), so the adapter is made for it.
		takeawayAdapter = new TakeawayAddressNewListAdapter(this,list);	
	 	listviewHistory.setAdapter(takeawayAdapter);
		// Uses the current fold state, so a reload keeps the list folded or expanded as it was.
		setListViewHeightBasedOnChildren(listviewHistory, historyCapped);
		
		// On an empty list the rows are hidden and a toast is shown instead.
		if (list.size() == 0) {
			HQCHApplication.instance.initToast("暂无收货地址", Toast.LENGTH_SHORT);
			llHistory.setVisibility(View.GONE);
			listviewHistory.setVisibility(View.GONE);
			
			// A known member gets the no-data panel in place of the rows.
			if (getInfo().getUserId() != null ) {
				llHistory.setVisibility(View.VISIBLE);
				llNodata.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Turns the web service reply into the address list; replies with any what other than 1 are
	 * ignored.
	 */
	class AddressHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle bundle = msg.getData();
			// The reply text is read from the "soresult" key of the message bundle.
			String result = bundle.getString("soresult");
			if (msg.what == 1) {
				// Service failure, an empty reply and a failed result check all hide the address
				// list.
				if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result)
						&& YYGYContants.checkResult(result)) {
					// 解析返回的json值
					Type type = new TypeToken<ArrayList<MyAddressListInfroVo>>() {
					}.getType();
					// Parses the "addressList" element as a list of address objects through the
					// Gson type token.
					addressList = JsonParserDyn
							.parseItem2Vo(result, type, "addressList");
					// A missing element becomes an empty list, so showAddressList always gets a
					// list and shows its empty state.
					if (addressList == null) {
						addressList = new ArrayList<MyAddressListInfroVo>();
					}
					showAddressList(addressList);
				} else {
					llHistory.setVisibility(View.GONE);
					listviewHistory.setVisibility(View.GONE);
				}
			}
		}
	}
}
