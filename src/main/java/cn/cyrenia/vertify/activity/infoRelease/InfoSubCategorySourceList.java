/*
 * Shows a paged list of info releases for one subcategory, with keyword search, price and distance
 * sorting, a spinner of template options, a filter popup and a selectable location. onCreate reads
 * the intent extras, and initViews uses the location flag (from the extra, or from the server when
 * the extra is empty) to set up the location bar before firing the list request and the
 * template-detail request. Every network reply comes back to ResponseHandler keyed by request
 * code: list pages are appended, while search, sort and filter results replace the list. All
 * search requests read the shared currentPage, keyword, sort orders, area code, coordinates and
 * filterConditionList, so each control resets currentPage to 1 before it requests.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.inforelease.FilterSumbitVo;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseTemplateItemVo;
import cn.cyrenia.mcd.vo.inforelease.InfoSearchDetailVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.slideGridView.SpinerPopWindow;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.infoRelease.adapter.InfoListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息发布全部分类跳转
 * 
 */
public class InfoSubCategorySourceList extends BaseAct implements View.OnClickListener
{
	private LoadDataProgress loadProgress;
	private RelativeLayout topMenuLayout;//top层
	private LinearLayout locationLayout;//定位信息
	private TextView locationText;//当前位置
	private LinearLayout rootLayout;
	private PullDownListView listView; // 分类主列表
	private InfoListAdapter adapter;
	/**
	 * "1" shows the location bar and uses the application's adCode, "0" hides the bar and clears
	 * the area code, and an empty value asks the server for the flag first.
	 */
	private String isOpenLocation; // 是否开启定位服务
	
	private LinearLayout spinnerLayout; //下拉筛选
	private LinearLayout priceLayout; // 价格
	private LinearLayout distanceLayout; // 距离
	private LinearLayout filterLayout; // 筛选

	private Button backButton;
	private TextView titleView;
	private TextView filterText; // 筛选文本
	private String title;

	private View mainView;
	/** 背景遮罩层 */
	private View coverView;

	private ImageView spinnerArrow; // 下拉箭头
	private ImageView priceArrow; // 价格箭头（上下）
	private ImageView distanceArrow; // 距离箭头（上下）
	private ImageView filterArrow; // 筛选箭头
	private SpinerPopWindow spinnerPopup; // spinner弹框
	private TextView spinnerText; // spinner显示文本

	private View filterLine1; // 价格右侧线
	private View filterLine2; // 距离右侧线
	private View filterLine3; // 筛选右侧线

	private LinearLayout searchFilterLayout; // 整个搜索框
	private EditText searchEditText; // 搜索输入框
	
	private String categoryAppSubId;//服务分类id
	private String sourceId;
	/**
	 * Set only by a successful requestDetail response; bindTemplate, the filter button and
	 * filterConfirmListener read its template items.
	 */
	private InfoSearchDetailVo searchDetail;
	/**
	 * Raw "count" string from the last successful list response; updateFooter turns it into a
	 * number with str2int.
	 */
	private String totalCount;
	
	private final String searchListAction = "getSubcategorySearchList"; // 搜索详情
	private final String listAction = "getSubcategoryList"; // 查询子分类
	private final String openLocationAction = "getIsOpenLocation"; // 是否开启定位功能
	
	/**
	 * These codes are used as case labels in ResponseHandler, so they must stay final with
	 * constant initializers. Each code decides how its response is handled: requestList appends a
	 * page, requestDetail binds the template, requestFilterSearch replaces the whole list, and
	 * requestLocation decides whether location is used.
	 */
	private final int requestList = 1; // 请求列表信息
	private final int requestDetail = 2; // 请求搜索详细信息
	private final int requestFilterSearch = 3; // 请求筛选搜索列表
	private final int requestLocation = 4; // 是否开启定位功能
	
	private FilterPopupWindow filterPopup; // 筛选窗口
	
	/**
	 * Sent as currPage and advanced only when a response brings at least one row. For example,
	 * page 1 returning 20 rows sets it to 2, so the next load more asks for page 2.
	 */
	private int currentPage = 1; // 当前页数
	/**
	 * The adapter is built once with this list and is then only notified, so the list is cleared
	 * and refilled in place rather than reassigned.
	 */
	private ArrayList<InfoListBaseVo> listItems = new ArrayList<InfoListBaseVo>();
	
	private String keyword;//搜索关键字
	private String areaCode; // 地区编号
	private String currentLng; // 当前位置（经度）
	private String currentLat; // 当前位置（纬度）

	/**
	 * Rebuilt from spinnerItemSource in bindTemplate; a position clicked in the spinner popup
	 * indexes into this list.
	 */
	private ArrayList<InfoReleaseTemplateItemVo.InfoReleaseTemplateOptionVo> spinnerOptions; // 菜单筛选项数组
	/**
	 * Sent with every search. It is cleared and rebuilt by both a spinner pick and a filter
	 * confirm, so each of them replaces the other's conditions.
	 */
	private ArrayList<FilterSumbitVo> filterConditionList = new ArrayList<FilterSumbitVo>(); // 筛选提交参数
	
	/**
	 * Id of the last type "1" template item seen in bindTemplate; it is attached to the condition
	 * a spinner pick creates.
	 */
	private String templateItemId;
	
	/**
	 * Options of every type "1" template item; the spinner sends a condition only when this list
	 * is non-empty.
	 */
	private ArrayList<InfoReleaseTemplateItemVo.InfoReleaseTemplateOptionVo> spinnerItemSource = new ArrayList<InfoReleaseTemplateItemVo.InfoReleaseTemplateOptionVo>();
	
	
	/**
	 * Clicks cycle the value 0→1→2→1→2; once a click has left 0, the value never returns to 0.
	 */
	private int priceOrder = 0; // 价格是否排序(0不排序，1升序，2降序)
	
	private int distanceOrder = 0; // 距离是否排序(0不排序，1升序，2降序)
	
	
	/**
	 * Set to false only in requestSearch. Set back to true only when a requestFilterSearch response
	 * arrives, in replaceListItems on success or in the error branch. Responses to
	 * requestSubcategorySearch never touch it.
	 */
	private boolean canRequest = true; // 防止多次请求

	/**
	 * Created in initViews before any request, because every WebServicePool is handed this
	 * handler.
	 */
	private ResponseHandler responseHandler; // webservice响应handler
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.info_subcategorysource_layout);
		// Extras are read before initViews, which uses title and isOpenLocation.
		categoryAppSubId = getIntent().getStringExtra("categoryAppSub");
		sourceId = getIntent().getStringExtra("sourceId");
		title = getIntent().getStringExtra("title");
		isOpenLocation = getIntent().getStringExtra("isOpenLocation");

		// Coordinates are copied from the application here and refreshed only in onActivityResult
		// after an address is picked.
		currentLat = HQCHApplication.currentLat;
		currentLng = HQCHApplication.currentLng;
		initViews();
	}

	/**
	 * 初始化各个控件
	 */
	private void initViews()
	{
		topMenuLayout = (RelativeLayout) findViewById(R.id.info_subcategory_source_list_topmenubg);
		backButton = (Button) findViewById(R.id.info_subcategory_source_list_btn_back);
		titleView = (TextView) findViewById(R.id.info_subcategory_source_list_menu_title);
		filterText = (TextView) findViewById(R.id.info_subcategory_source_tv_filter);
		titleView.setText(title);
		rootLayout = (LinearLayout) findViewById(R.id.info_subcategory_source_root);
		spinnerLayout = (LinearLayout) findViewById(R.id.info_subcategory_source_list_ll_spinner);
		priceLayout = (LinearLayout) findViewById(R.id.info_subcategory_source_list_ll_price);
		distanceLayout = (LinearLayout) findViewById(R.id.info_subcategory_source_list_ll_distance);
		filterLayout = (LinearLayout) findViewById(R.id.info_subcategory_source_list_ll_filter);
		searchFilterLayout = (LinearLayout) findViewById(R.id.info_subcategory_ll_search_filter);
		mainView = findViewById(R.id.info_subcategory_source_list_main);
		coverView = findViewById(R.id.info_subcategory_source_list_cover);
		locationLayout = (LinearLayout) findViewById(R.id.info_subcategory_ll_location);
		locationText = (TextView) findViewById(R.id.info_subcategory_tv_location);
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		// The cover stays hidden until the spinner popup opens; the spinner's dismiss listener
		// hides it again.
		coverView.setVisibility(View.GONE);
		filterLine1 = findViewById(R.id.info_filter_line1);
		filterLine2 = findViewById(R.id.info_filter_line2);
		filterLine3 = findViewById(R.id.info_filter_line3);
		// loadDialog is hidden by the list and detail responses and shown again when the address
		// changes.
		loadDialog = createLoadingDialog(R.string.loaddata);
		searchEditText = (EditText) findViewById(R.id.info_subcategory_ll_search_et);
		backButton.setOnClickListener(this);

		spinnerArrow = (ImageView) findViewById(R.id.info_subcategory_source_list_iv_spinner);
		priceArrow = (ImageView) findViewById(R.id.info_subcategory_source_list_iv_price);
		distanceArrow = (ImageView) findViewById(R.id.info_subcategory_source_list_iv_distance);
		filterArrow = (ImageView) findViewById(R.id.info_subcategory_source_list_iv_filter);
		spinnerText = (TextView) findViewById(R.id.info_subcategory_source_list_tv_spinner);
		
		listView = (PullDownListView) findViewById(R.id.info_subcategory_source_list_listview);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,
				topMenuLayout);
		
		// Must come before the request calls below, which pass this handler to their pools.
		responseHandler = new ResponseHandler();
		
		//获取定位信息
		if("1".equals(isOpenLocation)){
			// The label prefers currentPosName, then the street from LOCATION_DETAIL (or a failure
			// text when the street is blank), and otherwise shows the failure text, toasts and
			// finishes. finish() does not return, so the code below still runs.
			if (StringUtil.isNotNull(HQCHApplication.currentPosName)){
				locationText.setText("" + HQCHApplication.currentPosName);
			}else if (YYGYContants.LOCATION_DETAIL != null){
				locationText.setText(StringUtil.isNull(YYGYContants.LOCATION_DETAIL.getStreet())?"定位失败":YYGYContants.LOCATION_DETAIL.getStreet());
			}else{
				locationText.setText("定位失败");
				initToast("您当前不支持定位,请进行相关设置");
				finish();
			}
			areaCode = HQCHApplication.adCode;
			locationLayout.setVisibility(View.VISIBLE);
			// Both requests go out together. The list reply fills the rows and the detail reply
			// builds the spinner and filter bar, and neither handler waits for the other.
			requestSubcategorySearch(requestList);
			requestSubcategoryList(requestDetail);
		}else if("0".equals(isOpenLocation)){
			locationLayout.setVisibility(View.GONE);
			// The "0" case clears the application-wide adCode as well as the local areaCode.
			HQCHApplication.adCode = "";
			areaCode = HQCHApplication.adCode;
			requestSubcategorySearch(requestList);
			requestSubcategoryList(requestDetail);
		}else if(StringUtil.isNull(isOpenLocation)){
			// Only an empty flag triggers the server query. Any other value that is not "1" or "0"
			// sends no request here.
			requestOpenLocation(requestLocation);
		}

		
		distanceLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		bindSpinnerClick();
		
		
		// 刷新监听
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Page 1 makes appendListItems drop the old rows. Refresh goes through
				// requestSubcategorySearch, so the canRequest guard does not apply.
				currentPage = 1;
				requestSubcategorySearch(requestList);
			}
		}, true);

		// 更多监听
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener(){

			@Override
			public void onFootRefresh() {
				// currentPage already points at the next page, because appendListItems advanced it
				// after the last non-empty reply.
				requestSubcategorySearch(requestList);
			}
		});
		
		// item监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(InfoSubCategorySourceList.this, InfoReleaseDetail.class);
				// Position minus one maps the clicked row onto listItems, so list positions are
				// taken to be one ahead of list indexes.
				intent.putExtra("infoReleaseId", listItems.get(position - 1).getInfoReleaseId());
				startActivity(intent);
			}
		});
		
		// 键盘搜索监听
		searchEditText.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// onKey fires for both the press and the release of Enter. While the first search
				// is pending, canRequest makes requestSearch ignore the second call.
				if(keyCode == KeyEvent.KEYCODE_ENTER) 
				{
					// The keyword is trimmed, so an all-space entry is sent as an empty keyword.
					// Refresh and paging through requestSubcategorySearch send the keyword and
					// filter conditions too, so they stay within the search.
					keyword = searchEditText.getText().toString().trim();
					loadProgress.show(R.string.loaddata, true, true, "255");
					PublicUtil.closeKeyBoard(InfoSubCategorySourceList.this);
					currentPage = 1;
					requestSearch(requestFilterSearch);
					return true;
				}
				return false;
			}
		});
	} 
	
	

	/** 绑定下拉点击 */
	private void bindSpinnerClick()
	{
		// Only wires the click. The spinnerPopup it opens is created later, in bindTemplate.
		spinnerLayout.setOnClickListener(this);
	}
	
	// 获取定位状态
	private void requestOpenLocation(int requestCode) {
		// Sends only appId; the reply is handled under requestLocation, which then starts the list
		// and detail requests.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);

		WebServicePool requestPool = new WebServicePool(requestCode, responseHandler, "json",
				map2Json(paramMap),"http://ws.infoplatform.example", YYGYContants.INFO_RELEASE_BASE,
				openLocationAction);
		requestPool.doRequest(requestPool);
	}

	/**
	 * 请求分类搜索信息
	 * 
	 * @param requestCode
	 */
	private void requestSubcategorySearch(int requestCode)
	{
		// Sends the same parameters as requestSearch but skips the canRequest guard. It serves
		// first load, refresh, load more, retries and address changes, and its caller's code
		// decides the handler branch.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("memberId", getInfo().getUserId());	
		paramMap.put("sourceId", sourceId);	
		paramMap.put("categoryAppSubId", categoryAppSubId);	
		paramMap.put("currPage", currentPage);
		// Page size is fixed at 20, so with currentPage = 3 the server is asked for the third
		// block of 20 rows.
		paramMap.put("pageSize", 20);
		paramMap.put("priceOrderBy", priceOrder);
		paramMap.put("locationOrderBy", distanceOrder);
		paramMap.put("areaCode", areaCode);
		paramMap.put("lng", currentLng);
		paramMap.put("lat", currentLat);
		paramMap.put("keyword", keyword);
		paramMap.put("filterConditionList", filterConditionList);
		WebServicePool requestPool = new WebServicePool(requestCode, responseHandler, "json",
				map2Json(paramMap),"http://ws.infoplatform.example", YYGYContants.INFO_RELEASE_BASE,
				searchListAction);
		requestPool.doRequest(requestPool);
	}

	/**
	 * 请求搜索列表
	 * 
	 * @param requestCode
	 */
	private void requestSearch(int requestCode)
	{
		/** 防止多次上拉加载导致出错 */
		if(!canRequest){
			return;
		}else{
			// Cleared before sending and restored only by the requestFilterSearch reply, so any
			// sort, search or filter action made while a search is pending sends nothing.
			canRequest = false;
		}
		// Same parameter set as requestSubcategorySearch, so search, sort and filter results share
		// the same query shape as paging.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("memberId", getInfo().getUserId());	
		paramMap.put("sourceId", sourceId);	
		paramMap.put("categoryAppSubId", categoryAppSubId);	
		paramMap.put("currPage", currentPage);
		paramMap.put("pageSize", 20);
		paramMap.put("priceOrderBy", priceOrder);
		paramMap.put("locationOrderBy", distanceOrder);
		paramMap.put("areaCode", areaCode);
		paramMap.put("lng", currentLng);
		paramMap.put("lat", currentLat);
		paramMap.put("keyword", keyword);
		paramMap.put("filterConditionList", filterConditionList);
		WebServicePool requestPool = new WebServicePool(requestCode, responseHandler, "json",
				map2Json(paramMap),"http://ws.infoplatform.example", YYGYContants.INFO_RELEASE_BASE,
				searchListAction);
		requestPool.doRequest(requestPool);
	}

	/** 查询子分类信息 */
	private void requestSubcategoryList(int requestCode)
	{
		// Fetches the subcategory's template detail. The reply drives bindTemplate, which builds
		// the spinner and decides which sort or filter controls stay visible.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramMap.put("memberId", getInfo().getUserId());	
		paramMap.put("categoryAppSubId", categoryAppSubId);	
		WebServicePool requestPool = new WebServicePool(requestCode, responseHandler, "json",
				map2Json(paramMap),"http://ws.infoplatform.example", YYGYContants.INFO_RELEASE_BASE,
				listAction);
		requestPool.doRequest(requestPool);
	}
	
	

	/**
	 * 绑定模版信息
	 */
	private void bindTemplate()
	{
		// The parsed detail can be null; in that case no template is bound and the search bar
		// stays as the layout left it.
		if(searchDetail != null)
		{
			// 查询值添加到下拉菜单中
			for (int i = 0; i < searchDetail.getInfoReleaseTemplateItemList().size(); i++)
			{
				// Options of every type "1" item are gathered, and the last such item's id and
				// name win. Two type "1" items with 3 and 2 options give 5 spinner options and the
				// second item's id.
				if("1".equals(searchDetail.getInfoReleaseTemplateItemList().get(i).getType()))
				{
					spinnerItemSource.addAll(searchDetail.getInfoReleaseTemplateItemList().get(i).getInfoReleaseTemplateOptionsList());
					templateItemId = searchDetail.getInfoReleaseTemplateItemList().get(i).getInfoReleaseTemplateItemId();
					spinnerText.setText(searchDetail.getInfoReleaseTemplateItemList().get(i).getName());
				}
			}
			// spinnerOptions is made fresh on each call from everything spinnerItemSource holds at
			// that moment.
			spinnerOptions = new ArrayList<InfoReleaseTemplateItemVo.InfoReleaseTemplateOptionVo>();
			for (int i = 0; i < spinnerItemSource.size(); i++)
			{
				spinnerOptions.add(spinnerItemSource.get(i));
			}
			// The popup reports clicks to spinnerItemClickListener, which indexes spinnerOptions
			// by position.
			spinnerPopup = new SpinerPopWindow(this, spinnerOptions, spinnerItemClickListener);

			spinnerPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					spinnerArrow.setImageResource(R.drawable.triangle_down);
					coverView.setVisibility(View.GONE);
				}
			});
			// Each "0" flag hides a control along with its divider; any other value, including
			// null, leaves it visible.
			if ("0".equals(searchDetail.getIsFilter()))
			{
				filterLayout.setVisibility(View.GONE);
				filterLine3.setVisibility(View.GONE);
			}
			if ("0".equals(searchDetail.getShowDistance()))
			{
				distanceLayout.setVisibility(View.GONE);
				filterLine2.setVisibility(View.GONE);
			}
			if ("0".equals(searchDetail.getShowPrice()))
			{
				priceLayout.setVisibility(View.GONE);
				filterLine1.setVisibility(View.GONE);
			}
			if("0".equals(searchDetail.getIsCategoryAppSubCates())){
				spinnerLayout.setVisibility(View.GONE);
				// Hiding the spinner also hides filterLine1, the same divider the price flag
				// hides.
				filterLine1.setVisibility(View.GONE);
			}
			// The search bar is revealed only after a template detail has been bound.
			searchFilterLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * append到list数组中
	 * @param appendList
	 */
	private void appendListItems(ArrayList<InfoListBaseVo> appendList)
	{
		// Page 1 means a fresh load, so earlier rows are dropped before the new ones are added.
		if (currentPage == 1)
		{
			listItems.clear();
		}
		// A null or empty reply leaves currentPage unchanged, so the next load more asks for the
		// same page again.
		if (appendList != null && appendList.size()>0)
		{
			listItems.addAll(appendList);
			currentPage++;
		}

		// The adapter is created on the first reply; later replies only notify it.
		if (adapter == null)
		{
			adapter = new InfoListAdapter(this,listItems);
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 替换listvalue
	 * @param replaceList
	 */
	private void replaceListItems(ArrayList<InfoListBaseVo> replaceList)
	{
		// Search, sort and filter results replace the list wholesale with their page 1. As in
		// appendListItems, the page advances when rows arrive, so load more asks for page 2.
		if (listItems.size() > 0)
		{
			listItems.clear();
		}
		// Rows are added after the clear, so the adapter sees only the new result set.
		listItems.addAll(replaceList);
		if (replaceList.size() > 0)
		{
			currentPage++;
		}

		if (adapter == null)
		{
			adapter = new InfoListAdapter(this,listItems);
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
		// Re-enables requestSearch after a successful search, sort or filter reply.
		canRequest = true;
	}
	
	/**
	 * 更新页脚信息
	 */
	private void updateFooter()
	{
		
		// An empty list shows a "no content" toast, and the footer is then reset with zero counts.
		if (listItems.size() == 0)
		{
			HQCHApplication.instance.initToast("暂无内容", Toast.LENGTH_SHORT);
		}
		// 是否显示正在加载更多
		if (listItems != null && listItems.size() > 0)
		{
			// Passes the server total and the loaded count. For example, count "45" with 40 rows
			// loaded lets the list decide that more rows remain.
			listView.onFootNodata(FunctionPublic.str2int(totalCount), listItems.size());
		}else{
			listView.onFootNodata(0, 0);
		}
	}


	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
			// 搜索当前地址
			case R.id.info_subcategory_ll_location :
				Intent it = new Intent(InfoSubCategorySourceList.this, InfoAddressSelect.class);
				// Request code 1 is the one onActivityResult matches to reload with the picked
				// location.
				startActivityForResult(it, 1);
				break;
			// 返回
			case R.id.info_subcategory_source_list_btn_back :
				finish();
				break;
			// 价格
			case R.id.info_subcategory_source_list_ll_price:
				// A first click, or a click after descending, sorts ascending with a red up arrow;
				// the next click sorts descending with a down arrow. The distance case below
				// cycles the same way.
				if(priceOrder == 0 || priceOrder == 2){
					priceOrder = 1;
					currentPage = 1;
					requestSearch(requestFilterSearch);
					priceArrow.setImageResource(R.drawable.triangle_up_red);
				}else if(priceOrder == 1){
					priceOrder = 2;
					currentPage = 1;
					requestSearch(requestFilterSearch);
					priceArrow.setImageResource(R.drawable.triangle_down);
				}
				break;
			// 距离
			case R.id.info_subcategory_source_list_ll_distance:
				if(distanceOrder == 0 || distanceOrder == 2){
					distanceOrder = 1;
					currentPage = 1;
					requestSearch(requestFilterSearch);
					distanceArrow.setImageResource(R.drawable.triangle_up_red);
				}else if(distanceOrder == 1){
					distanceOrder = 2;
					currentPage = 1;
					requestSearch(requestFilterSearch);
					distanceArrow.setImageResource(R.drawable.triangle_down);
				}
				break;
			// 筛选
			case R.id.info_subcategory_source_list_ll_filter:
				// A new popup is built on each click from the template items;
				// filterConfirmListener later reads the isCheck flags on those option objects.
				filterPopup = new FilterPopupWindow(this, searchDetail.getInfoReleaseTemplateItemList(),filterConfirmListener);
				filterPopup.showFilterPopup(mainView);
				break;
			// 下拉
			case R.id.info_subcategory_source_list_ll_spinner:
				// The popup is half the screen width and 400dp tall, anchored under the search
				// bar. The cover and arrow change here, and the dismiss listener set in
				// bindTemplate undoes them.
				int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
				spinnerPopup.setWidth(screenWidth / 2);
				spinnerPopup.setHeight(PublicUtil.dip2px(400));
				spinnerPopup.showAsDropDown(searchFilterLayout);
				coverView.setVisibility(View.VISIBLE);
				spinnerArrow.setImageResource(R.drawable.triangle_up_red);
				break;
			default:
				break;
		}
	}
	
	/** 下拉菜单点击监听 */
	private AdapterView.OnItemClickListener spinnerItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			spinnerPopup.dismiss();
			spinnerText.setText(spinnerOptions.get(position).getName());
			// A spinner pick discards any conditions from the filter popup and sends one type "1"
			// condition.
			filterConditionList.clear();
			// With no spinner options, the label still changes but no condition or request is
			// sent.
			if (spinnerItemSource.size() != 0)
			{
				FilterSumbitVo vo = new FilterSumbitVo();
				vo.setInfoReleaseTemplateOptionId(spinnerOptions.get(position).getInfoReleaseTemplateOptionId());
				vo.setInfoReleaseTemplateItemId(templateItemId);
				vo.setType("1");
				filterConditionList.add(vo);
				currentPage = 1;
				requestSearch(requestFilterSearch);
			}
		}
	};
	
	/*
	 * 筛选确认
	 */
	private View.OnClickListener filterConfirmListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Gathers every checked option across all template items, each tagged with its item id
			// and the item's own type.
			filterConditionList.clear();
			// 获取筛选信息列表
			for (int j = 0; j < searchDetail.getInfoReleaseTemplateItemList().size(); j++)
			{
				for (int i = 0; i < searchDetail.getInfoReleaseTemplateItemList().get(j).getInfoReleaseTemplateOptionsList().size(); i++)
				{
					if (searchDetail.getInfoReleaseTemplateItemList().get(j).getInfoReleaseTemplateOptionsList().get(i).isCheck())
					{
						FilterSumbitVo vo = new FilterSumbitVo();
						vo.setInfoReleaseTemplateOptionId(searchDetail.getInfoReleaseTemplateItemList().get(j).getInfoReleaseTemplateOptionsList().get(i).getInfoReleaseTemplateOptionId());
						vo.setInfoReleaseTemplateItemId(searchDetail.getInfoReleaseTemplateItemList().get(j).getInfoReleaseTemplateItemId());
						vo.setType(searchDetail.getInfoReleaseTemplateItemList().get(j).getType());
						filterConditionList.add(vo);
					}
				}
			}
			currentPage = 1;
			requestSearch(requestFilterSearch);
			filterPopup.dismiss();
			// After confirming, the filter label takes the theme top color.
			filterText.setTextColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));

		}
	};
	
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void setBackgroundAlpha(float bgAlpha)
	{
		// Sets the alpha of the whole activity window, where 1 is opaque and 0 is fully
		// transparent.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 1 :
				if (resultCode == RESULT_OK)
				{
					// The picked location is read from the HQCHApplication fields rather than from
					// the returned intent.
					locationText.setText(StringUtil.isNull(HQCHApplication.currentPosName)?"定位失败":HQCHApplication.currentPosName);
					loadDialog.show();
					currentLat = HQCHApplication.currentLat;
					currentLng = HQCHApplication.currentLng;
					areaCode = HQCHApplication.adCode;
					currentPage = 1;
					// Reloads page 1 through the append path with the new area and coordinates;
					// keyword, sort orders and filters are kept.
					requestSubcategorySearch(requestList);
				}
				break;
		}
	}
	
	/**
	 * 分类搜索data处理handler
	 * 
	 */
	class ResponseHandler extends Handler
	{
		/**
		 * Private, so only the enclosing activity creates the handler.
		 */
		private ResponseHandler()
		{
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			Bundle bundle = msg.getData();
			// The reply text is under "soresult". NO_DATA, WEB_ERROR, or a failing checkResult all
			// take the error branch.
			String result = bundle.getString("soresult");
			switch (msg.what)
			{
				case requestList :
					// Both pull indicators are stopped, whichever gesture started the request.
					listView.onHeadRefreshComplete();
					listView.onFootRefreshComplete();
					if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result))
					{
						loadProgress.hidden();
						loadDialog.hide();
						
						try
						{
							JSONObject jo = new JSONObject(result);
							// If "count" is missing, the JSONException is only logged and
							// totalCount keeps its previous value.
							totalCount = jo.getString("count");
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						
						// Rows parsed from the reply are appended; on page 1, appendListItems
						// replaces the old rows.
						ArrayList<InfoListBaseVo> totalList = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<InfoListBaseVo>>() {}.getType(),"filterConditionList");
						appendListItems(totalList);
						updateFooter();
					}
					else
					{
						loadDialog.hide();
						loadProgress.showError(R.string.loadfail, true, false, "255");
						// Retry restarts the list from page 1.
						loadProgress.setInterfaceRef(new IReloadDataProgress(){
							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata, true, true, "255");
								currentPage = 1;
								requestSubcategorySearch(requestList);
							}
						
							});
					}
					break;
				case requestDetail :
					if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result))
					{
						loadProgress.hidden();
						loadDialog.hide();
						// The detail replaces any earlier one before the template is bound.
						searchDetail = JsonParserUtil.parseJson2Vo(result, InfoSearchDetailVo.class);
						bindTemplate();
					}
					else
					{
						loadProgress.showError(R.string.loadfail, true, false, "255");
						// Retry here reloads the list from page 1 and requests the subcategory
						// detail again.
						loadProgress.setInterfaceRef(new IReloadDataProgress(){
							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata, true, true, "255");
								currentPage = 1;
								requestSubcategorySearch(requestList);
								requestSubcategoryList(requestDetail);
							}
						
							});
					}
					break;
				case requestFilterSearch :
					listView.onHeadRefreshComplete();
					listView.onFootRefreshComplete();
					if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result))
					{
						// Unlike the requestList branch, this success path does not hide
						// loadDialog.
						loadProgress.hidden();
						try
						{
							JSONObject jo = new JSONObject(result);
							totalCount = jo.getString("count");
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						ArrayList<InfoListBaseVo> totalList = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<InfoListBaseVo>>() {}.getType(),"filterConditionList");
						replaceListItems(totalList);
						updateFooter();
					}
					else
					{
						// 请求失败后允许再次搜索
						canRequest = true;
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress(){
							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata, true, true, "255");
								// Retry goes through requestSubcategorySearch, so the list reloads
								// from page 1 on the append path while keeping the keyword and
								// filters.
								currentPage = 1;
								requestSubcategorySearch(requestList);
							}
						
							});
						// The toast shows the raw result string.
						initToast(""+result);
					}
					break;
				case requestLocation :
					if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result))
					{
						// The server flag is stored in isOpenLocation and then handled with the
						// same branches initViews uses.
						isOpenLocation = JsonParserBuy.parseNodeResult(result, "isOpenLocation");
						if("1".equals(isOpenLocation)){
							if (StringUtil.isNotNull(HQCHApplication.currentPosName)){
								locationText.setText("" + HQCHApplication.currentPosName);
							}else if (YYGYContants.LOCATION_DETAIL != null){
								// Unlike initViews, this branch shows the street without checking
								// it for blank.
								locationText.setText(""+YYGYContants.LOCATION_DETAIL.getStreet());
							}else{
								locationText.setText("定位失败");
								initToast("您当前不支持定位,请进行相关设置");
								finish();
							}
							locationLayout.setVisibility(View.VISIBLE);
							areaCode = HQCHApplication.adCode;
						}else{
							locationLayout.setVisibility(View.GONE);
							// Only the local areaCode is cleared here; the application-wide adCode
							// is left as it is.
							areaCode = "";
						}
						// The list and detail requests start only after the flag is known.
						requestSubcategorySearch(requestList);
						requestSubcategoryList(requestDetail);
					}
					else
					{
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress(){
							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata, true, true, "255");
								// Retry asks only for the location flag again; a successful reply
								// then starts the list and detail requests.
								requestOpenLocation(requestLocation);
							}
						
							});
					}
					break;
				default:
					break;
			}
		}
	
	}
}
