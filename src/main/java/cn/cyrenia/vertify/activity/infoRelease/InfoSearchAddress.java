/*
 * Searches places by keyword within a city through the Baidu map SDK and returns the one the user
 * picks to the caller. The city and keyword arrive in the intent, and a PoiSearch starts at once;
 * Enter reruns it, and the city can be changed through BuySelProvience. Results from PoiSearch, or
 * from the SuggestionSearch listener, replace addressList and get a new adapter. Tapping a row
 * stores the place in HQCHApplication and reverse-geocodes its coordinates. On success it saves
 * the recent list and returns the place with its adcode. onDestroy releases the search objects.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.BaiduiAddressVo;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.buy.BuySelProvience;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.LiveserviceAddressAdapter;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import java.util.ArrayList;

/** 
* @ClassName: InfoSearchAddress 
* @Description: 信息发布搜索地址
*/
public class InfoSearchAddress extends BaseAct implements View.OnClickListener,OnGetPoiSearchResultListener,OnGetSuggestionResultListener{
	private TextView cancelText;
	private EditText searchEdit;
	private LinearLayout selectCityLayout;
	private TextView cityText;
	private PullDownListView listView;
	private LoadDataProgress loadProgress;
	/**
	 * These strings come from the launching intent; cityName and keyword also change at runtime
	 * and feed every POI search.
	 */
	private String cityName,provinceName,templateId,keyword,isInfoRelease;
	private PoiSearch poiSearch;
	private GeoCoder geoCoder;
	private LiveserviceAddressAdapter adapter;
	private ClientInitInfoHelpler infoHelper;
	// 根据推荐词条检索
	private SuggestionSearch suggestionSearch = null;
	/**
	 * addressList holds the rows on screen and is rebuilt by each POI or suggestion result;
	 * recentList holds recently picked places kept in client storage.
	 */
	private ArrayList<BaiduiAddressVo> addressList = new ArrayList<BaiduiAddressVo>();
	private ArrayList<BaiduiAddressVo> recentList = new ArrayList<BaiduiAddressVo>();
	

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.info_search_address);  
		this.cityName =  getIntent().getStringExtra("cityName");
		this.provinceName = getIntent().getStringExtra("provinceName");
		this.templateId = getIntent().getStringExtra("templateId");
		this.keyword =  getIntent().getStringExtra("keyword");
		this.isInfoRelease = getIntent().getStringExtra("isInfoRelease");
    	initViews();
    }

    private void initViews(){
		cancelText = (TextView)findViewById(R.id.info_search_address_tv_cancel);
		searchEdit = (EditText)findViewById(R.id.info_search_address_et_search);
		selectCityLayout = (LinearLayout)findViewById(R.id.info_search_address_ll_select_city);
		cityText = (TextView)findViewById(R.id.info_search_address_tv_city);
		listView = (PullDownListView)findViewById(R.id.info_search_address_listview);
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		//初始化数据
		infoHelper = new ClientInitInfoHelpler(this, HQCHApplication.CLIENT_FLAG);
		// Recent picks are read under the _InfoListData key, the same key the geocode callback
		// writes back to.
		recentList = infoHelper.getInfoDataList("_InfoListData");
		
		cancelText.setOnClickListener(this);
		selectCityLayout.setOnClickListener(this);
		// Both search objects deliver their results to this activity's listener methods.
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(this);

		// The first search uses the intent's city and keyword; if either is empty it only shows a
		// toast.
		searchPoiInCity();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// The picked name and coordinates go to HQCHApplication before geocoding, so they
				// are set even if the geocode fails.
				HQCHApplication.currentPosName = "" + addressList.get(position-1).getName();
				HQCHApplication.currentLat = "" + addressList.get(position-1).getLatitude();
				HQCHApplication.currentLng = "" + addressList.get(position-1).getLongtitude();
				// A new GeoCoder is made per click (the last click's one released). The activity
				// returns a result only when the reverse geocode reports NO_ERROR; otherwise it
				// stays open.
				if(geoCoder != null){
					geoCoder.destroy();
				}
				geoCoder = GeoCoder.newInstance();
				OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
					
					@Override
					public void onGetGeoCodeResult(GeoCodeResult arg0) {
						
						
					}
					
					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
						//获取反向地理编码结果

						if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
							// On success the adcode and city code are passed to
							// FunctionPublic.updateAllLocationInfo with the stored name and
							// coordinates, the recent list is persisted, and the place goes back
							// with RESULT_OK.
							HQCHApplication.adCode = "" + result.getAddressDetail().adcode;
							FunctionPublic.updateAllLocationInfo(HQCHApplication.currentPosName,result.getAddressDetail().city, HQCHApplication.currentLat, HQCHApplication.currentLng,"" + result.getAddressDetail().adcode, "" + result.getCityCode());
							infoHelper.setInfoDataList("_InfoListData", recentList);
							Intent intent = new Intent();
							intent.putExtra("templateId", templateId);
							intent.putExtra("adCode", "" + result.getAddressDetail().adcode);
							intent.putExtra("lng", "" + addressList.get(position-1).getLongtitude());
							intent.putExtra("lat", "" + addressList.get(position-1).getLatitude());
							intent.putExtra("posName", addressList.get(position-1).getName());
							setResult(RESULT_OK, intent);
							InfoSearchAddress.this.finish();
						}
					}
				};
				geoCoder.setOnGetGeoCodeResultListener(listener);
				// The tapped row's latitude and longitude are the point to reverse-geocode.
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(addressList.get(position-1).getLatitude(),
						addressList.get(position-1).getLongtitude())));
				//点击之后为最近访问添加地址
				if(recentList.size()==10){
					recentList.remove(0);
				}
				//去除重复点击获取的地址
				if(recentList.size()>=0&&recentList.size()<10){
					// A name already in recentList ends the handler without adding, so each name
					// is stored once; names are compared exactly.
					for (int i = 0; i < recentList.size(); i++) {
						if(addressList.get(position-1).getName().equals(recentList.get(i).getName())){
							return;
						}
					}
					// The copy keeps only the name and coordinates, not the address or location
					// string.
					BaiduiAddressVo addressVo = new BaiduiAddressVo();
					addressVo.setName(""+addressList.get(position-1).getName());
					addressVo.setLatitude(addressList.get(position-1).getLatitude());
					addressVo.setLongtitude(addressList.get(position-1).getLongtitude());
					recentList.add(addressVo);
				}
			}
		});
		// With no city passed in, the label keeps its layout text until one is chosen.
		if(StringUtil.isNotNull(cityName)){
			cityText.setText(cityName);
		}
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter counts, so one press searches once.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					if(!StringUtil.isNull(searchEdit.getText().toString().trim())){
						// Without a city the search falls back to the city in
						// YYGYContants.LOCATION_DETAIL.
						if (StringUtil.isNull(cityName)) {
							cityName = YYGYContants.LOCATION_DETAIL.getCity();
						}
						keyword = searchEdit.getText().toString().trim();
						searchPoiInCity();
						return true;
					}else {
						// An empty box shows a toast and returns false, leaving the key to default
						// handling.
						initToast("请输入关键词");
					}
			        
				}
				return false;
			}
		});
    }
    
    //根据关键词和城市查找地址
    private void searchPoiInCity(){

		// Asks for the first page of up to 20 places; results arrive later in onGetPoiResult.
		PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
		poiCitySearchOption.city(cityName);
		poiCitySearchOption.keyword(keyword);
		poiCitySearchOption.pageCapacity(20);
		poiCitySearchOption.pageNum(1);
		// The request goes out only when city and keyword are both non-empty; otherwise a toast
		// asks the user to check location and the progress view hides.
		if(StringUtil.isNotNull(cityName)&&StringUtil.isNotNull(keyword)){
			poiSearch.searchInCity(poiCitySearchOption);
		}else {
			InfoSearchAddress.this.initToast("请检查定位是否开启！");
			loadProgress.hidden();
		}
    }
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.info_search_address_ll_select_city:
			Intent intent = new Intent(InfoSearchAddress.this, BuySelProvience.class);
			intent.putExtra("isSecond", "1");
			// Request code 2 ties the city picker's answer to onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.info_search_address_tv_cancel:
			InfoSearchAddress.this.finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 with data updates cityName; no new search runs until Enter.
		if (requestCode == 2 && resultCode == 1 && data != null) {
			this.cityName = data.getStringExtra("cityName");
			cityText.setText(""+cityName);
		}
	}
	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		
	}
	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
		
	}
	@Override
	public void onGetPoiResult(PoiResult result) {
		// A result with POIs replaces addressList and builds a new adapter; a null list shows a
		// no-data toast and keeps the old rows.
		if (result != null && result.getAllPoi() != null) {
			addressList.clear();
			for (int i = 0; i < result.getAllPoi().size(); i++) {
				BaiduiAddressVo addressVo = new BaiduiAddressVo();
				addressVo.setName(result.getAllPoi().get(i).name);
				addressVo.setAddress(result.getAllPoi().get(i).address);
				// location is stored in longitude,latitude order, joined by a comma.
				addressVo.setLocation(result.getAllPoi().get(i).location.longitude+","+
				result.getAllPoi().get(i).location.latitude);
				addressVo.setLongtitude(result.getAllPoi().get(i).location.longitude);
				addressVo.setLatitude(result.getAllPoi().get(i).location.latitude);
				addressList.add(addressVo);
			}
			adapter = new LiveserviceAddressAdapter(InfoSearchAddress.this, addressList);
			listView.setAdapter(adapter);
			loadProgress.hidden();
		}else{
			loadProgress.hidden();
			initToast("暂无数据");
		}
	}
	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		// Suggestions fill the list the same way, with each suggestion's key as the name and pt as
		// the point, and the footer is also set to no more data.
		if (result != null && result.getAllSuggestions() != null) {
			addressList.clear();
			for (int i = 0; i < result.getAllSuggestions().size(); i++) {
				BaiduiAddressVo addressVo = new BaiduiAddressVo();
				addressVo.setName(result.getAllSuggestions().get(i).key);
				addressVo.setAddress(result.getAllSuggestions().get(i).address);
				addressVo.setLocation(result.getAllSuggestions().get(i).pt.longitude+","+
				result.getAllSuggestions().get(i).pt.latitude);
				addressVo.setLongtitude(result.getAllSuggestions().get(i).pt.longitude);
				addressVo.setLatitude(result.getAllSuggestions().get(i).pt.latitude);
				addressList.add(addressVo);
			}
			adapter = new LiveserviceAddressAdapter(InfoSearchAddress.this, addressList);
			listView.setAdapter(adapter);
			listView.onFootNodata(0, 0);
			loadProgress.hidden();
		}else{
			loadProgress.hidden();
			initToast("暂无数据");
		}
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // poiSearch and suggestionSearch are made in initViews, but geoCoder only after a tap, so
        // it needs the null check.
        poiSearch.destroy();
        suggestionSearch.destroy();
        if(geoCoder != null){
            geoCoder.destroy();
        }
    }
}
