/*
 * Runs a keyword search over several result categories and shows the results in tabs. onCreate
 * reads the "json" extra into searchVo and requests hot keywords and the tab list (what code 1).
 * The reply fills in the hot-key rows, the search history, one tab and list view per tab type, and
 * the search panel. A second Enter callback, or a tap on a hot key or history entry, calls search.
 * search resets every page counter and list, then selects tab 0, which loads its first page. Every
 * request posts back to SearchResultHandler, which appends each page to that type's list. The
 * takeaway tab also carries a sort type and server paging cursors (realPage, realCount, isRevert)
 * from one request to the next.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.file.AdvanceSearchHistory2File;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.BaseReturnVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.dyn.Dyn3012HotKeyVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnNewsVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnProductVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnShopVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012ReturnTiebaVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012SearchHistoryVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012TabVo;
import cn.cyrenia.mcd.vo.dyn.Dyn3012Vo;
import cn.cyrenia.mcd.vo.dyn.Dyn5007ReturnVo;
import cn.cyrenia.mcd.vo.free.SortListItemVo;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceInfoVo;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceShopInfoVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopDetailVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataListView;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.infoRelease.InfoReleaseDetail;
import cn.cyrenia.vertify.activity.infoRelease.adapter.InfoListAdapter;
import cn.cyrenia.vertify.activity.reserve.liveService.FreeShopDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceDetailHome;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.LiveServiceBaseAdapter;
import cn.cyrenia.vertify.activity.reserve.liveService.adapter.LiveServiceShopBaseAdapter;
import cn.cyrenia.vertify.activity.take_away.TakeawayShopDetail;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeAwayPorductAdapter;
import cn.cyrenia.vertify.activity.tieba.TBaseParam;
import cn.cyrenia.vertify.activity.tieba.TCommentList;
import cn.cyrenia.vertify.activity.tieba.TTopicDetail;
import cn.cyrenia.vertify.adapter.DynPayReadBuylistAdapter;
import cn.cyrenia.vertify.adapter.DynSearch3012NewsAdapter;
import cn.cyrenia.vertify.adapter.DynSearch3012ProductAdapter;
import cn.cyrenia.vertify.adapter.DynSearch3012ShopAdapter;
import cn.cyrenia.vertify.adapter.DynSearch3012TiebaAdapter;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 高级搜索3012
 */
public class DynAdvanceSearch3012Act extends BaseAct implements OnClickListener,OnKeyListener{

	private EditText keywordEditText;
	private Button cancelButton;
	private Button clearButton;
	private RelativeLayout searchRelativeLayout;
	private Button clearHistoryButton;
	
	private TextView hotKeyTitleView,hotKeyLineView,hotKeyLine2View;
	private LinearLayout hotKeyLayout;
	private LinearLayout searchHistoryTitleLayout;
	private TextView searchHistoryLineView;
	private LinearLayout searchHistoryLayout;
	
	private FrameLayout listContainer;
	private LinearLayout tabLayout;
	private HorizontalScrollView tabScrollView;
	private ScrollView hotKeyScrollView;
	
	private LoadDataProgress loadDataProgress;
	/**
	 * Parsed from the "json" intent extra in onCreate. Its source id goes into every request, so
	 * it must be final before initViews sends the first one.
	 */
	private Dyn3012Vo searchVo;
	/**
	 * hotKeyList and tabList both come from the hot-key response (what 1). tabList stays null
	 * until that response passes checkResult, and while it is null search selects no tab and
	 * requests nothing.
	 */
	private ArrayList<Dyn3012HotKeyVo> hotKeyList;
	/**
	 * Re-read from storage on each showSearchHistory call, keyed by functionJsonMd5.
	 */
	private ArrayList<Dyn3012SearchHistoryVo> searchHistoryList;
	private ArrayList<Dyn3012TabVo> tabList;
	
	/**资讯文章列表Adapter*/
	private DynSearch3012NewsAdapter newsAdapter;
	/**商品列表的Adapter*/
	private DynSearch3012ProductAdapter productAdapter;
	/**店铺列表的Adapter*/
	private DynSearch3012ShopAdapter shopAdapter;
	/**贴吧列表的Adapter*/
	private DynSearch3012TiebaAdapter tiebaAdapter;
	/**付费阅读结果Adapter*/
	private DynPayReadBuylistAdapter payReadBuylistAdapter;
	/**信息发布结果Adapter*/
	private InfoListAdapter infoListAdapter;
	/**随时上门结果--商品Adapter*/
	private LiveServiceShopBaseAdapter liveServiceShopAdapter;
	/**随时上门结果--服务Adapter*/
	private LiveServiceBaseAdapter liveServiceAdapter;
	/**外卖结果Adapter*/
	private TakeAwayPorductAdapter takeAwayProductAdapter;
	
	/**
	 * The next page to request for each tab type. The handler increments a counter only when a
	 * response holds exactly pageSize rows, so a short page leaves it unchanged. selectTab treats
	 * a counter still at 1 as "first page not yet loaded" and requests it.
	 */
	private int newsPage = 1;
	private int productPage = 1;
	private int shopPage = 1;
	private int tiebaPage = 1;
	private int payReadPage = 1;
	private int infoReleasePage = 1;
	private int liveServicePage =1;
	private int liveServiceShopPage =1;
	private int takeawayPage = 1;
	/**
	 * One result list per tab type. Each adapter is built on the list object itself, so search and
	 * the handler clear and append in place rather than assigning new lists.
	 */
	private ArrayList<Dyn3012ReturnNewsVo> newsList = new ArrayList<Dyn3012ReturnNewsVo>();
	private ArrayList<Dyn3012ReturnProductVo> productList = new ArrayList<Dyn3012ReturnProductVo>();
	private ArrayList<Dyn3012ReturnShopVo> shopList = new ArrayList<Dyn3012ReturnShopVo>();
	private ArrayList<Dyn3012ReturnTiebaVo> tiebaList = new ArrayList<Dyn3012ReturnTiebaVo>();
	private ArrayList<SortListItemVo> sortList = new ArrayList<SortListItemVo>();//付费阅读
	private ArrayList<InfoListBaseVo> infoReleaseList = new ArrayList<InfoListBaseVo>();//信息发布
	private ArrayList<LiveServiceInfoVo> liveServiceList = new ArrayList<LiveServiceInfoVo>();
	private ArrayList<LiveServiceShopInfoVo> liveServiceShopList = new ArrayList<LiveServiceShopInfoVo>();
	private ArrayList<TakeawayShopDetailVo> takeawayShopList = new ArrayList<TakeawayShopDetailVo>();
	/**
	 * Created in buildTabs only for the tab types that tabList contains; the list views for other
	 * types stay null.
	 */
	private LoadDataListView newsListView;
	
	private LoadDataListView productListView;
	private LoadDataListView tiebaListView;
	private LoadDataListView infoReleaseListView;
	private LoadDataListView shopListView;
	private LoadDataListView payReadListView;
	private LoadDataListView liveServiceListView;
	private LoadDataListView liveServiceShopListView;
	private LoadDataListView takeawayListView;
	
	/**
	 * Fixed pixel sizes computed once when the activity is constructed. They serve the hot-key row
	 * wrapping and the padding and margins of hot-key, history and tab cells.
	 */
	private int lineWidth = PublicUtil.dip2px(1);
	private int itemPadding = PublicUtil.dip2px(10);
	private int wrapItemWidth = PublicUtil.dip2px(30);
	private int hotKeyMargin = PublicUtil.dip2px(20);
	
	/**
	 * These three lists are filled together in buildTabs, one entry per recognised tab, in tabList
	 * order. selectTab recolours titles and lines by index and hides every list view in
	 * tabListViews.
	 */
	private ArrayList<TextView> tabTitleViews = new ArrayList<TextView>();
	private ArrayList<TextView> tabLineViews = new ArrayList<TextView>();
	private ArrayList<LoadDataListView> tabListViews = new ArrayList<LoadDataListView>();
	
	/**
	 * -1 means no tab is selected. search resets it to -1 so that selectTab(0) counts as a change
	 * and shows and loads the first tab.
	 */
	private int currentTabIndex = -1;
	private String keyword = null;
	
	private SearchResultHandler resultHandler;
	/**
	 * MD5 of the "functionJson" extra. It is the key under which search history is read, saved and
	 * cleared, so each function keeps its own history.
	 */
	private String functionJsonMd5;
	
	/**
	 * An OnKeyListener receives both the down and the up event of one key press. onKey acts only
	 * on every second Enter callback, so a single press runs one search.
	 */
	private int enterPressCount = 0;//输入回车按下的次数
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyn_search3012);

		Intent intent = getIntent();
		// Without the "json" extra there is no configuration to search with, so the activity
		// finishes at once.
		String json = intent.getStringExtra("json");
		if(json != null){
			searchVo = JsonParserUtil.parseJson2Vo(json, Dyn3012Vo.class);
			// When isMultiSource is "1", the source id is replaced by that of the entry whose id
			// equals the user's selected data id. If no entry matches, the sourceId parsed from
			// the JSON is kept.
			if("1".equals(searchVo.getIsMultiSource()) && searchVo.getMultiSource() != null){
				ClientInitInfoHelpler infoHelpler = new ClientInitInfoHelpler(mContext, HQCHApplication.CLIENT_FLAG);
				String dataId = infoHelpler.getUserSelectDataId();
				for (int i = 0; i < searchVo.getMultiSource().size(); i++) {
					if(dataId != null && dataId.equals(searchVo.getMultiSource().get(i).getId())){
						searchVo.setSourceId(searchVo.getMultiSource().get(i).getSourceId());
						break;
					}
				}
			}
			functionJsonMd5 = PublicUtil.getMD5Str(intent.getStringExtra("functionJson"));
			// initViews ends by sending the hot-key request, so searchVo must be complete before
			// this call.
			initViews();
		}else{
			finish();
		}

	}
	
	/**
	 * Binds the views, wires the listeners and starts the hot-key request. resultHandler is
	 * created first because every WebServicePool receives it.
	 */
	private void initViews(){
		resultHandler = new SearchResultHandler();
		
		loadDataProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		
		keywordEditText = (EditText)findViewById(R.id.search3012_et_keyword);
		cancelButton = (Button)findViewById(R.id.search3012_btn_cancel);
		clearButton = (Button)findViewById(R.id.search3012_btn_clear);
		// The clear button stays hidden until keywordWatcher sees non-empty text.
		clearButton.setVisibility(View.GONE);
		clearHistoryButton = (Button)findViewById(R.id.search3012_btn_clearHistory);
		searchRelativeLayout = (RelativeLayout)findViewById(R.id.search3012_rel_search);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, searchRelativeLayout);
		hotKeyTitleView = (TextView)findViewById(R.id.search3012_tv_title_hotkey);
		hotKeyLineView = (TextView)findViewById(R.id.search3012_tv_line_hotkey);
		hotKeyLine2View = (TextView)findViewById(R.id.search3012_tv_line2_hotkey);
		hotKeyLayout = (LinearLayout)findViewById(R.id.search3012_ll_hotkey);
		
		searchHistoryTitleLayout = (LinearLayout)findViewById(R.id.search3012_ll_title_searchhistory);
		searchHistoryLineView = (TextView)findViewById(R.id.search3012_tv_line_searchhistory);
		searchHistoryLayout  = (LinearLayout)findViewById(R.id.search3012_ll_searchhistory);
		
		listContainer = (FrameLayout)findViewById(R.id.search3012_fra_list);
		tabLayout = (LinearLayout)findViewById(R.id.search3012_ll_tab);
		tabScrollView = (HorizontalScrollView)findViewById(R.id.search3012_scrollview_tab);
		hotKeyScrollView = (ScrollView)findViewById(R.id.search3012_scroll_hotkey);
		
		// The takeaway sort clicks show this dialog, and only the takeaway response (what 10)
		// dismisses it.
		loadDialog = createLoadingDialog(R.string.loaddata);
		
		sortRootLayout = (LinearLayout) findViewById(R.id.takeaway_productlist_ll_sortroot);
		sortLayout = (LinearLayout) findViewById(R.id.takeaway_productlist_ll_sort);
		sortTextView = (TextView) findViewById(R.id.takeaway_productlist_tv_sort);
		closestTextView = (TextView) findViewById(R.id.takeaway_productlist_tv_closest);
		soldHighTextView = (TextView) findViewById(R.id.takeaway_productlist_tv_soldhight);
		
		// The sort bar belongs to the takeaway tab only. selectTab hides it on every tab change
		// and shows it again for tab type 9.
		sortRootLayout.setVisibility(View.GONE);
		
		// Gives the tab strip at least the screen width, so a few weight-1 tab cells stretch
		// across the whole width inside the horizontal scroll view.
		tabLayout.setMinimumWidth(YYGYContants.screenWidth);
		
		keywordEditText.setOnKeyListener(this);
		
		cancelButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		closestTextView.setOnClickListener(this);
		soldHighTextView.setOnClickListener(this);
		
		clearHistoryButton.setOnClickListener(this);
		
		keywordEditText.addTextChangedListener(keywordWatcher);
		
		// The tabs and hot keys are built from this request's response. Until it arrives, tabList
		// is null and a search loads nothing.
		requestHotKeys();
	}
	
	/**
	 * Shows the clear button whenever StringUtil.isNotNull accepts the edit text content, and
	 * hides it otherwise. setText calls from search and the clear actions also go through here.
	 */
	private TextWatcher keywordWatcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
			if(StringUtil.isNotNull(keywordEditText.getText().toString())){
				clearButton.setVisibility(View.VISIBLE);
			}else{
				clearButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			
		}};
		
	/**
	 * Focuses the keyword field and shows the soft keyboard after a 500 ms delay on a Timer
	 * thread. The delayed check shows it only if the search panel (hotKeyScrollView) is still
	 * visible, so a search started inside that window does not raise the keyboard over the
	 * results.
	 */
	private void showKeyboard(){
		keywordEditText.requestFocus();
		new Timer().schedule(new TimerTask(){

			@Override
			public void run() {
				if(hotKeyScrollView.getVisibility() == View.VISIBLE){
					InputMethodManager imm = (InputMethodManager) keywordEditText.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(keywordEditText, 0);
				}
			}}, 500);
		
	}
	/**
	 * Starts a fresh search. Requests read the keyword field, not this parameter, so every caller
	 * sets the field first; the parameter only fills the edit text. All page counters go back to 1
	 * and all lists are emptied, and each existing adapter is notified so old rows disappear
	 * before tab 0 issues its page-1 request.
	 */
	private void search(String keyword){
		// Hides the hot-key and history panel and shows the list container, plus the tab strip
		// when there is more than one tab.
		showSearchPanel(false);
		keywordEditText.setText(keyword);
		//重置index和page
		currentTabIndex = -1;
		newsPage = 1;
		productPage = 1;
		shopPage = 1;
		tiebaPage = 1;
		payReadPage = 1;
		infoReleasePage = 1;
		liveServicePage =1;
		liveServiceShopPage =1;
		takeawayPage =1;
		//清空list
		newsList.clear();
		productList.clear();
		shopList.clear();
		tiebaList.clear();
		sortList.clear();
		infoReleaseList.clear();
		liveServiceList.clear();
		liveServiceShopList.clear();
		takeawayShopList.clear();
		//刷新adapter
		if(newsAdapter != null){
			newsAdapter.notifyDataSetChanged();
		}
		if(productAdapter != null){
			productAdapter.notifyDataSetChanged();
		}
		if(shopAdapter != null){
			shopAdapter.notifyDataSetChanged();
		}
		if(tiebaAdapter != null){
			tiebaAdapter.notifyDataSetChanged();
		}
		if(payReadBuylistAdapter != null){
			payReadBuylistAdapter.notifyDataSetChanged();
		}
		if(infoListAdapter != null){
			infoListAdapter.notifyDataSetChanged();
		}
		if(liveServiceShopAdapter != null){
			liveServiceShopAdapter.notifyDataSetChanged();
		}
		if(liveServiceAdapter != null){
			liveServiceAdapter.notifyDataSetChanged();
		}
		if(takeAwayProductAdapter != null){
			takeAwayProductAdapter.notifyDataSetChanged();
		}
		// If the hot-key response has not yet produced tabs, the lists stay empty and nothing is
		// requested.
		if(tabList != null && tabList.size() >0){
			PublicUtil.closeKeyBoard(this);
			//获取数据
			selectTab(0);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void requestHotKeys(){
		Map<String,Object> m = new HashMap<String, Object>();
		
		m.put("sourceId", searchVo.getSourceId());
		m.put("appId", HQCHApplication.CLIENT_FLAG);
		String resultStr = PublicUtil.map2Json(m);
		// WebServicePool's first argument is the Message.what value that SearchResultHandler
		// switches on.
		WebServicePool wsp = new WebServicePool(1,resultHandler,"json",resultStr,"http://ws.service.example",YYGYContants.UPDATA_BUSINESS, "advancedSearchHotKey");
		wsp.doRequest(wsp);
	}
	
	/**
	 * Always posts with what code 3 whatever whatflag holds. Like the other list requests, it asks
	 * for 10 rows per page, while the handler compares each reply with pageSize to decide whether
	 * to advance the page.
	 */
	private void requestProducts(int currPage,int whatflag){
		Map<String,Object> m = new HashMap<String, Object>();
		
		m.put("sourceId", searchVo.getSourceId());
		m.put("appId", HQCHApplication.CLIENT_FLAG);
		m.put("currPage", currPage);
		m.put("pageSize", 10);
		m.put("keyword", keyword);
		String resultStr = PublicUtil.map2Json(m);
		WebServicePool wsp = new WebServicePool(3,resultHandler,"json",resultStr,"http://ws.service.example",YYGYContants.UPDATA_BUSINESS, "advancedSearchProduct");
		wsp.doRequest(wsp);
	}
	
	/**
	 * News search, answered under what code 2.
	 */
	private void requestInfos(int currPage,int whatflag){
		Map<String,Object> m = new HashMap<String, Object>();
		
		m.put("appId", HQCHApplication.CLIENT_FLAG);
		m.put("currPage", currPage);
		m.put("pageSize", 10);
		m.put("keyword", keyword);
		m.put("sourceId", searchVo.getSourceId());
		String resultStr = PublicUtil.map2Json(m);
		WebServicePool wsp = new WebServicePool(2,resultHandler,"json",resultStr,"http://ws.service.example",YYGYContants.UPDATA_BUSINESS, "advancedSearchInfo");
		wsp.doRequest(wsp);
	}
	
	/**
	 * Topic (tieba) search, answered under what code 5.
	 */
	private void requestTiebas(int currPage,int whatflag){
		Map<String,Object> m = new HashMap<String, Object>();
		
		m.put("appId", HQCHApplication.CLIENT_FLAG);
		m.put("currPage", currPage);
		m.put("pageSize", 10);
		m.put("keyword", keyword);
		m.put("sourceId", searchVo.getSourceId());
		String resultStr = PublicUtil.map2Json(m);
		WebServicePool wsp = new WebServicePool(5,resultHandler,"json",resultStr,"http://ws.service.example",YYGYContants.UPDATA_BUSINESS, "advancedSearchTieba");
		wsp.doRequest(wsp);
	}
	
	/**
	 * Unlike the first four list requests, this one uses the passed whatflag (6 from the callers)
	 * and the PAY_READ_BASE endpoint.
	 */
	private void requestPayReads(int currPage,int whatflag){
		Map<String,Object> m = new HashMap<String, Object>();
		
		m.put("appId", HQCHApplication.CLIENT_FLAG);
		m.put("currPage", currPage);
		m.put("pageSize", 10);
		m.put("keyword", keyword);
		m.put("sourceId", searchVo.getSourceId());
		String resultStr = PublicUtil.map2Json(m);
		WebServicePool wsp = new WebServicePool(whatflag,resultHandler,"json",resultStr,"http://ws.service.example",YYGYContants.PAY_READ_BASE, "advancedSearchPayRead");
		wsp.doRequest(wsp);
	}
	
	/**
	 * Passes whatflag through (7 from the callers) to the INFO_RELEASE_BASE endpoint.
	 */
	private void requestInfoReleases(int currPage,int whatflag){
		Map<String,Object> m = new HashMap<String, Object>();
		
		m.put("appId", HQCHApplication.CLIENT_FLAG);
		m.put("currPage", currPage);
		m.put("pageSize", 10);
		m.put("keyword", keyword);
		m.put("sourceId", searchVo.getSourceId());
		String resultStr = PublicUtil.map2Json(m);
		WebServicePool wsp = new WebServicePool(whatflag,resultHandler,"json",resultStr,"http://ws.service.example",YYGYContants.INFO_RELEASE_BASE, "advancedSearchInfoRelease");
		wsp.doRequest(wsp);
	}
	
	/**
	 * Takes the what code first and the page second, the reverse of the earlier request methods,
	 * and sends the keyword under "keyWord". Callers pass 8.
	 */
	private void requestLiveServices(int whatFlag,int currPage) {
		Map<String,Object> m = new HashMap<String, Object>();
		
		m.put("appId", HQCHApplication.CLIENT_FLAG);
		m.put("sourceId", searchVo.getSourceId());
		m.put("keyWord", keyword);
		m.put("currPage", currPage);
		m.put("pageSize", 10);
		String resultStr = map2Json(m);
		WebServicePool wsp = new WebServicePool(
				whatFlag,
				resultHandler,
				"json",
				resultStr,
				"http://ws.service.example",
				YYGYContants.LIVESERVICE_BASE,"getLiveServiceList");
		wsp.doRequest(wsp);
	}
	
	/**
	 * Same shape as requestLiveServices but for the shop list; callers pass what code 9.
	 */
	private void requestLiveServiceShops(int whatFlag,int currPage) {
		Map<String,Object> m = new HashMap<String, Object>();
		
		m.put("appId", HQCHApplication.CLIENT_FLAG);
		m.put("sourceId", searchVo.getSourceId());
		m.put("keyWord", keyword);
		m.put("currPage", currPage);
		m.put("pageSize", 10);
		String resultStr = map2Json(m);
		WebServicePool wsp = new WebServicePool(
				whatFlag,
				resultHandler,
				"json",
				resultStr,
				"http://ws.service.example",
				YYGYContants.LIVESERVICE_BASE,"getLiveServiceShopList");
		wsp.doRequest(wsp);
	}
	
	/**
	 * Paging cursors for the takeaway search. Page 1 resets them to "1", "0" and "0". Each
	 * takeaway response overwrites them, and the next request sends them back unchanged.
	 */
	private String realPage = "1";
	private String realCount = "0";
	private String isRevert = "0";
	
	/**
	 * Takeaway search. Besides the keyword and page, it sends the member id, the area code, the
	 * current location as "lng,lat", the chosen sort type and the three cursors.
	 */
	private void requestTakeaways(int whatflag,int page,String orderType){
		// A first-page request, from a new search, a pull refresh or a sort change, must not carry
		// cursors left over from an earlier result set.
		if (page == 1) {
			realPage = "1";
			realCount = "0";
			isRevert = "0";
		}
		Map<String,Object> m = new HashMap<String, Object>();
		m.put("appId", HQCHApplication.CLIENT_FLAG);
		m.put("memberId", getInfo().getUserId());
		m.put("sourceId", searchVo.getSourceId());
		m.put("keyWord", keyword);
		m.put("adCode", HQCHApplication.adCode);
		m.put("location", HQCHApplication.currentLng+","+HQCHApplication.currentLat);
		m.put("type", orderType);
		m.put("realPage", realPage);
		m.put("realCount", realCount);
		m.put("isRevert", isRevert);
		m.put("currPage", page);
		m.put("pageSize", 10);
		String resultStr = map2Json(m);
		WebServicePool wsp = new WebServicePool(whatflag,resultHandler,"json",resultStr,"http://ws.service.example",YYGYContants.TAKEAWAY_BASE, "advancedSearchTakeaway");
		wsp.doRequest(wsp);
	}
	
	/**
	 * Shop search, answered under what code 4. It sends YYGYContants.LOCATION, not the current
	 * lng/lat used by the takeaway request.
	 */
	private void requestShops(int currPage,int whatflag){
		Map<String,Object> m = new HashMap<String, Object>();
		
		m.put("appId", HQCHApplication.CLIENT_FLAG);
		m.put("currPage", currPage);
		m.put("pageSize", 10);
		m.put("location",YYGYContants.LOCATION);
		m.put("keyword", keyword);
		m.put("sourceId", searchVo.getSourceId());
		String resultStr = PublicUtil.map2Json(m);
		WebServicePool wsp = new WebServicePool(4,resultHandler,"json",resultStr,"http://ws.service.example",YYGYContants.UPDATA_BUSINESS, "advancedSearchShop");
		wsp.doRequest(wsp);
	}
	
	/**
	 * Shows the empty message with the keyword when the list has no rows, and the list otherwise.
	 * The footer then gets the total count from the first row's getCount and the number of rows
	 * loaded, for example (23, 20) after two full pages, or (0, 0) for an empty list.
	 */
	private void refreshListState(ArrayList<? extends BaseReturnVo> list,LoadDataListView listView){
		if(list.size() == 0){
			listView.showNull("没有搜索到\""+keyword+"\"相关数据");
		}else{
			listView.showList();
		}
		if (list!=null&&list.size()>0) {
			listView.getListView().onFootNodata(list.get(0).getCount(),list.size());
		}else {
			listView.getListView().onFootNodata(0,0);
		}
	}
	
	/**
	 * true shows the hot-key and history panel and hides the tabs and lists. false does the
	 * reverse, but shows the tab strip only when there are at least two tabs, matching what
	 * buildTabs does for a single tab.
	 */
	private void showSearchPanel(boolean show){
		if(show){
			tabLayout.setVisibility(View.GONE);
			tabScrollView.setVisibility(View.GONE);
			listContainer.setVisibility(View.GONE);
			
			hotKeyScrollView.setVisibility(View.VISIBLE);
		}else{
			if(tabList != null && tabList.size() > 1){
				tabLayout.setVisibility(View.VISIBLE);
				tabScrollView.setVisibility(View.VISIBLE);
			}
			
			listContainer.setVisibility(View.VISIBLE);
			
			hotKeyScrollView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the list view for one tab type. A pull-down refresh reloads page 1, the footer loads
	 * the next page, a row tap opens that row's detail, and the reload action loads page 1 again.
	 * All four capture tabType.
	 */
	private LoadDataListView createListView(final int tabType){
		LoadDataListView lv = new LoadDataListView(mContext);
		lv.getListView().setonRefreshListener(new PullDownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadFirstPage(tabType);
			}
		},true);
		lv.getListView().setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			@Override
			public void onFootRefresh() {
				loadNextPage(tabType);
			}
		});
		lv.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				onListItemClick(tabType, position);
			}});
		
		lv.setOnClickReloadListener(new LoadDataListView.OnClickReloadListener() {

			@Override
			public void onReload() {
				lv.showLoadData();
				loadFirstPage(tabType);
			}});
		return lv;
	}
	
	/**
	 * Sets the tab's page counter to 1 and requests it. The handler clears the list when the
	 * counter is 1, so the new rows replace the old ones. Tab types map to what codes 1→2, 2→3,
	 * 3→4, 4→5, 5→6, 6→7, 7→9, 8→8 and 9→10.
	 */
	private void loadFirstPage(int tabType){
		loadDataProgress.show(R.string.loaddata);
		switch (tabType) {
		//资讯
		case 1:
			newsPage = 1;
			requestInfos(newsPage,2);
			break;
		//商品
		case 2:
			productPage = 1;
			requestProducts(productPage,3);
			break;
		//店铺
		case 3:
			shopPage = 1;
			requestShops(shopPage,4);
			break;
		//贴吧
		case 4:
			tiebaPage = 1;
			requestTiebas(tiebaPage,5);
			break;
		//付费阅读
		case 5:
			payReadPage = 1;
			requestPayReads(payReadPage,6);
			break;
		//信息发布
		case 6:
			infoReleasePage = 1;
			requestInfoReleases(infoReleasePage,7);
			break;
		case 7:
			liveServiceShopPage =1;
			requestLiveServiceShops(9,liveServiceShopPage);
			break;
		case 8:
			liveServicePage =1;
			requestLiveServices(8,liveServicePage);
			break;
		case 9:
			takeawayPage =1;
			requestTakeaways(10, takeawayPage, sortType);
			break;
		default:
			break;
		}
	}
	/**
	 * Requests the tab's current counter without changing it; only the handler advances it, after
	 * a full page. selectTab also calls this for a first load, since the counter is still 1 then.
	 */
	private void loadNextPage(int tabType){
		loadDataProgress.show(R.string.loaddata);
		switch (tabType) {
		//资讯
		case 1:
			requestInfos(newsPage,2);
			break;
		//商品
		case 2:
			requestProducts(productPage,3);
			break;
		//店铺
		case 3:
			requestShops(shopPage,4);
			break;
		//贴吧
		case 4:
			requestTiebas(tiebaPage,5);
			break;
		//付费阅读
		case 5:
			requestPayReads(payReadPage,6);
			break;
		//信息发布
		case 6:
			requestInfoReleases(infoReleasePage,7);
			break;
		case 7:
			requestLiveServiceShops(9,liveServiceShopPage);
			break;
		case 8:
			requestLiveServices(8,liveServicePage);
			break;
		case 9:
			requestTakeaways(10, takeawayPage, sortType);
		default:
			break;
		}
	}
	
	/**
	 * Opens the detail screen for a tapped row. Rows are read at position - 1, so the list index
	 * is one less than the adapter position, for example a tap at position 3 opens list item 2.
	 */
	private void onListItemClick(int tabType,int position){
		switch (tabType) {
			// 资讯
			case 1:
				int id = newsList.get(position - 1).getId();
				Dyn5007ReturnVo vo = new Dyn5007ReturnVo();
				vo.setId(id + "");
				Intent intent = new Intent(mContext, DynMsgDetail.class);
				intent.putExtra("type", 3);
				Bundle bundle = new Bundle();
				bundle.putSerializable("vo", vo);
				intent.putExtra("bund", bundle);
				startActivity(intent);
				break;
			// 商品
			case 2:
				int productId = productList.get(position - 1).getId();
				Intent intentProduct = new Intent(mContext, BuyProductDetail.class);
				intentProduct.putExtra("id", productId + "");
				intentProduct.putExtra("isNeedMatch", 0);
				startActivity(intentProduct);
				break;
			// 店铺
			case 3:
				// The intent is built with HQCHApplication.mainActivity as its context but started
				// through mContext.
				Intent intentShop = new Intent(HQCHApplication.mainActivity, NewShopAct.class);
				intentShop.putExtra("groupId", shopList.get(position - 1).getId()+"");
				mContext.startActivity(intentShop);
				break;
			// 贴吧
			case 4:
				// A resultType of 0 opens the topic itself. Any other value opens the comment list
				// for that topic and comment, with replayType 3 and topicUserId "-1".
				if(tiebaList.get(position-1).getResultType()==0){
					//跳转到贴子详情页
					TBaseParam.TOPMENU_BGCOLOR = HQCHApplication.PERSIONCENTER_TOP_COLOR;
					TBaseParam.TB_ID = tiebaList.get(position-1).getTiebaId()+"";
					Intent tiebaIntent = new Intent(mContext,TTopicDetail.class);
					tiebaIntent.putExtra("topicid", tiebaList.get(position-1).getTopicId()+"");
					startActivity(tiebaIntent);

				}else{
					//跳转到贴子的评论详情页
					Intent tiebaIntent = new Intent(mContext,TCommentList.class);
					tiebaIntent.putExtra("topicId", tiebaList.get(position-1).getTopicId()+"");
					tiebaIntent.putExtra("topicUserId","-1");
					tiebaIntent.putExtra("commentId", tiebaList.get(position-1).getCommentId()+"");
					tiebaIntent.putExtra("replayType", 3);//由搜索页面进入评论具体页面
					mContext.startActivity(tiebaIntent);
				}
				break;
			// 付费阅读
			case 5:
				// payType "2" opens the sort detail. payType "1" opens the video detail for
				// sourceType "1" or the text detail for sourceType "2". Any other combination
				// opens nothing.
				if ("2".equals(sortList.get(position - 1).getPayType())) {
					Intent in = new Intent(mContext, DynPaySourceSortDetail.class);
					in.putExtra("title", sortList.get(position - 1).getName());
					in.putExtra("sortId", sortList.get(position - 1).getId());
					mContext.startActivity(in);
				} else if ("1".equals(sortList.get(position - 1).getPayType())) {
					if ("1".equals(sortList.get(position - 1).getSourceType())) {
						Intent in = new Intent(mContext, DynPaySourceVideoDetail.class);
						in.putExtra("payReadContentId", sortList.get(position - 1).getId());
						mContext.startActivity(in);
					} else if ("2".equals(sortList.get(position - 1).getSourceType())) {
						Intent in = new Intent(mContext, DynPaySourceTxtDetail.class);
						in.putExtra("sourceId", sortList.get(position - 1).getId());
						mContext.startActivity(in);
					}
				}
				break;
			// 信息发布
			case 6:
				Intent infoIntent = new Intent(mContext, InfoReleaseDetail.class);
				infoIntent.putExtra("infoReleaseId", infoReleaseList.get(position-1).getInfoReleaseId());
				startActivity(infoIntent);
				break;
			// 随时到家
			case 7:
				Intent liveServiceShopIntent =new Intent(mContext, LiveServiceDetailHome.class);
				liveServiceShopIntent.putExtra("shopId", liveServiceShopList.get(position-1).getShopId());
				startActivity(liveServiceShopIntent);
				break;
			// 随时到家商品
			case 8:
				Intent liveServiceIntent =new Intent(mContext, FreeShopDetail.class);
				liveServiceIntent.putExtra("serviceId", liveServiceList.get(position-1).getServiceId());
				startActivity(liveServiceIntent);
				break;
			// 外卖
			case 9:
				// Only positions that fall within the loaded takeaway list open a shop detail. Any
				// position past the last loaded row is ignored.
				if(position<=takeawayShopList.size()){
					Intent takeawayIntent =new Intent(mContext, TakeawayShopDetail.class);
					takeawayIntent.putExtra("shopId", takeawayShopList.get(position-1).getShopId());
					startActivity(takeawayIntent);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Inflates one tab cell per entry in tabList and creates the matching list view in
	 * listContainer. It appends without clearing anything, so it runs once, right after tabList is
	 * parsed from the hot-key response.
	 */
	private void buildTabs(){
		if(tabList == null){
			return;
		}
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < tabList.size(); i++) {
			View tabView = inflater.inflate(R.layout.dyn_search3012_tabcell, null);
			TextView tvTitle = (TextView)tabView.findViewById(R.id.search3012_tabcell_tv_title);
			TextView tvBottomLine = (TextView)tabView.findViewById(R.id.search3012_tabcell_tv_bottomline);
			TextView tvRightLine = (TextView)tabView.findViewById(R.id.search3012_tabcell_tv_rightline);
			// The click listener reads this index back from the tag to select the tab.
			tabView.setTag(i);
			// The last cell hides its right divider, so dividers appear only between tabs.
			if(i == tabList.size() -1){
				tvRightLine.setVisibility(View.GONE);
			}
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(((Integer)v.getTag()).intValue());
				}
			});
			tvTitle.setText(tabList.get(i).getTabName());
			tabLayout.addView(tabView, createTabParams());
			tabTitleViews.add(tvTitle);
			tabLineViews.add(tvBottomLine);
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// A tab type outside 1–9 still gets a title cell but no list view, and it adds nothing
			// to tabListViews.
			switch (tabList.get(i).getTabType()) {
			case 1://资讯
				newsListView = createListView(1);
				listContainer.addView(newsListView,params);
				tabListViews.add(newsListView);
				break;
			case 2://商品
				productListView = createListView(2);
				listContainer.addView(productListView,params);
				tabListViews.add(productListView);
				break;
			case 3://店铺
				shopListView = createListView(3);
				listContainer.addView(shopListView,params);
				tabListViews.add(shopListView);
				break;
			case 4://贴吧
				tiebaListView = createListView(4);
				listContainer.addView(tiebaListView,params);
				tabListViews.add(tiebaListView);
				break;
			case 5://付费阅读
				payReadListView = createListView(5);
				listContainer.addView(payReadListView,params);
				tabListViews.add(payReadListView);
				break;
			case 6://信息发布
				infoReleaseListView = createListView(6);
				listContainer.addView(infoReleaseListView,params);
				tabListViews.add(infoReleaseListView);
				break;
			case 7://随时到家
				liveServiceShopListView = createListView(7);
				listContainer.addView(liveServiceShopListView,params);
				tabListViews.add(liveServiceShopListView);
				break;	
			case 8://随时到家商品
				liveServiceListView = createListView(8);
				listContainer.addView(liveServiceListView,params);
				tabListViews.add(liveServiceListView);
				break;	
			case 9://外卖
				takeawayListView = createListView(9);
				listContainer.addView(takeawayListView,params);
				tabListViews.add(takeawayListView);
				break;	
			default:
				break;
			}
		}
		
		
		// A single tab needs no strip. showSearchPanel(false) also keeps the strip hidden in that
		// case.
		if(tabList.size() == 1){
			tabLayout.setVisibility(View.GONE);
			tabScrollView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Greys every title and underline, then highlights the one at currentTabIndex. When index
	 * differs from currentTabIndex, it also hides all list views, shows the chosen one and loads
	 * its first page if that tab's counter is still 1. Tapping the selected tab again only
	 * repaints the colours.
	 */
	private void selectTab(int index){
		for (int i = 0; i < tabTitleViews.size(); i++) {
			tabTitleViews.get(i).setTextColor(getResources().getColor(R.color.gray10));
			tabLineViews.get(i).setBackgroundColor(getResources().getColor(R.color.gray10));
		}
		if(currentTabIndex != index){
			currentTabIndex = index;
			//隐藏所有列表
			for (int i = 0; i < tabListViews.size(); i++) {
				tabListViews.get(i).setVisibility(View.GONE);
			}
			// loadNextPage shows the progress when a request goes out; a tab that keeps its rows
			// shows them at once.
			sortRootLayout.setVisibility(View.GONE);
			// The switch is on the tab type, not the index, because each type has its own list
			// view, page counter and request.
			switch (tabList.get(index).getTabType()) {
			case 1:
				newsListView.setVisibility(View.VISIBLE);
				if(newsPage == 1){
					loadNextPage(tabList.get(index).getTabType());
				}
				break;
			case 2:
				productListView.setVisibility(View.VISIBLE);
				if(productPage == 1){
					loadNextPage(tabList.get(index).getTabType());
				}
				break;
			case 3:
				shopListView.setVisibility(View.VISIBLE);
				if(shopPage == 1){
					loadNextPage(tabList.get(index).getTabType());
				}
				break;
			case 4:
				tiebaListView.setVisibility(View.VISIBLE);
				if(tiebaPage == 1){
					loadNextPage(tabList.get(index).getTabType());
				}
				break;
			case 5:
				payReadListView.setVisibility(View.VISIBLE);
				if(payReadPage == 1){
					loadNextPage(tabList.get(index).getTabType());
				}
				break;
			case 6:
				infoReleaseListView.setVisibility(View.VISIBLE);
				if(infoReleasePage == 1){
					loadNextPage(tabList.get(index).getTabType());
				}
				break;
			case 7:
				liveServiceShopListView.setVisibility(View.VISIBLE);
				if(liveServiceShopPage == 1){
					loadNextPage(tabList.get(index).getTabType());
				}
				break;
			case 8:
				liveServiceListView.setVisibility(View.VISIBLE);
				if(liveServicePage == 1){
					loadNextPage(tabList.get(index).getTabType());
				}
				break;
			case 9:
				sortRootLayout.setVisibility(View.VISIBLE);
				takeawayListView.setVisibility(View.VISIBLE);
				if(takeawayPage == 1){
					loadNextPage(tabList.get(index).getTabType());
				}
				break;
			default:
				break;
			}
		}
		
		FunctionPublic.setTextColor(tabTitleViews.get(currentTabIndex), HQCHApplication.PERSIONCENTER_TOP_COLOR);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, tabLineViews.get(currentTabIndex));
	}
	
	/**
	 * Lays the hot keywords out in horizontal rows, breaking a row by measured text width. The
	 * running width adds each key's width plus hotKeyMargin, and a new row starts once it reaches
	 * maxW - itemPadding; the new row's width restarts at that key's width plus wrapItemWidth.
	 * Example with a 1080 px screen, hotKeyMargin 60, itemPadding 30 and wrapItemWidth 90, with
	 * keys 300 px wide: maxW is 1020 and the threshold 990. The widths run 360, 720, then 1080,
	 * which starts a new row at 390, then 750, then 1110, which starts the next row. That gives
	 * two keys per row.
	 */
	private void showHotKeys(){
		if(hotKeyList != null && hotKeyList.size() > 0){
			
			
			hotKeyTitleView.setVisibility(View.VISIBLE);
			hotKeyLineView.setVisibility(View.VISIBLE);
			hotKeyLine2View.setVisibility(View.VISIBLE);
			hotKeyLayout.setVisibility(View.VISIBLE);
			int maxW = YYGYContants.screenWidth - hotKeyMargin;
			float w = 0;
			ArrayList<LinearLayout> rowLayouts = new ArrayList<LinearLayout>();
			//计算宽度
			int rowIndex = 0;
			for (int i = 0; i < hotKeyList.size(); i++) {
				Dyn3012HotKeyVo vo = hotKeyList.get(i);
				//测量
				float curW = getTextWidth(mContext, vo.getKeyName(), 14);
				
				w +=curW+hotKeyMargin;
				if(w >= maxW-itemPadding){
					//另起一行
					rowIndex++;
					LinearLayout tmpLayout = new LinearLayout(mContext);
					tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
					rowLayouts.add(tmpLayout);
					
					w = curW+wrapItemWidth;
				}else{
					//同一行
					if(rowIndex == 0 && rowLayouts.size() == 0){
						LinearLayout tmpLayout = new LinearLayout(mContext);
						tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
						rowLayouts.add(tmpLayout);
					}
				}
				
				TextView view = createHotKeyView(vo);
				rowLayouts.get(rowIndex).addView(view,createHotKeyParams());
				
			}
			for (int j = 0; j < rowLayouts.size(); j++) {
				hotKeyLayout.addView(rowLayouts.get(j));
			}
			// rowLayouts is only a local staging list. The rows stay attached to hotKeyLayout
			// after it is cleared.
			rowLayouts.clear();
		}else{
			hotKeyTitleView.setVisibility(View.GONE);
			hotKeyLineView.setVisibility(View.GONE);
			hotKeyLayout.setVisibility(View.GONE);
			hotKeyLine2View.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reloads the history from storage and rebuilds a two-column grid. removeAllViews runs first
	 * because this method is called again after every search, clear and history wipe.
	 */
	private void showSearchHistory(){
		searchHistoryList = AdvanceSearchHistory2File.readFile2Object(mContext, functionJsonMd5);
		
		if(searchHistoryList != null && searchHistoryList.size() > 0){
			searchHistoryLayout.setVisibility(View.VISIBLE);
			searchHistoryLineView.setVisibility(View.VISIBLE);
			searchHistoryTitleLayout.setVisibility(View.VISIBLE);
			searchHistoryLayout.removeAllViews();
			ArrayList<LinearLayout> rowLayouts = new ArrayList<LinearLayout>();
			int rowIndex = 0;
			for (int i = 0; i < searchHistoryList.size(); i++) {
				Dyn3012SearchHistoryVo vo = searchHistoryList.get(i);
				
				// Entry 0 opens the first row and every even index opens a new one. With 5 entries
				// the rows are [0,1], [2,3], [4].
				if(i == 0){
					rowLayouts.add(createRowLayout());
					rowIndex = 0;
				}else if(i != 0 && i%2 == 0){
					rowLayouts.add(createRowLayout());
					rowIndex++;
				}
				TextView view = createHistoryView(vo);
				rowLayouts.get(rowIndex).addView(view,createHistoryParams());
			}
			// An odd count gets an empty filler cell with the same weight, so the last entry takes
			// half the row, not all of it.
			if(searchHistoryList.size()%2 == 1){
				TextView view = new TextView(mContext);
				rowLayouts.get(rowIndex).addView(view,createHistoryParams());
			}
			for (int j = 0; j < rowLayouts.size(); j++) {
				searchHistoryLayout.addView(rowLayouts.get(j));
			}
			rowLayouts.clear();
		}else{
			searchHistoryLayout.setVisibility(View.GONE);
			searchHistoryLineView.setVisibility(View.GONE);
			searchHistoryTitleLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Receives every search response. The reply text is read from the "soresult" bundle string,
	 * and msg.what selects the category.
	 */
	@SuppressLint("HandlerLeak")
	class SearchResultHandler extends Handler{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
			case 1://获取热搜关键字集合
				// These two constants mark a failed request. The error view's reload action sends
				// the hot-key request again.
				if(WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)){
					loadDataProgress.showError(R.string.loadfail, true,false, "255");
					loadDataProgress.setInterfaceRef(new IReloadDataProgress() {
						
						@Override
						public void reloadData() {
							requestHotKeys();
						}
					});
				}else{
					//成功
					loadDataProgress.hidden();
					// When checkResult rejects the reply, the same reload error is shown as for a
					// network failure.
					if(checkResult(result, "获取数据失败,请重试")){
						//解析数据
						Type type = new TypeToken<ArrayList<Dyn3012HotKeyVo>>(){}.getType();
						// The hot keys come from "keyArray" and the tab definitions from
						// "tabArray" in the same reply.
						hotKeyList = JsonParserDyn.parseItem2Vo(result, type, "keyArray");
						
						type = new TypeToken<ArrayList<Dyn3012TabVo>>(){}.getType();
						tabList = JsonParserDyn.parseItem2Vo(result, type, "tabArray");
						
						// The tab list views must exist before any search, because selectTab uses
						// them directly. The panel is shown last, so the delayed keyboard check in
						// showKeyboard sees it as visible.
						showHotKeys();
						showSearchHistory();
						//创建列表
						buildTabs();
						//显示
						showSearchPanel(true);
						showKeyboard();
					}else{
						//获取数据失败
						loadDataProgress.showError(R.string.loadfail, true,false, "255");
						loadDataProgress.setInterfaceRef(new IReloadDataProgress() {
							
							@Override
							public void reloadData() {
								requestHotKeys();
							}
						});
					}
				}
				break;
			case 2://资讯
				loadDataProgress.hidden();
				listContainer.setVisibility(View.VISIBLE);
				newsListView.getListView().onHeadRefreshComplete();
				// The retry message is shown only while no adapter exists yet. Once the first
				// response has created the adapter, NO_DATA or WEB_ERROR results go down the parse
				// path like any other reply.
				if(newsAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
					newsListView.showNull("搜索失败，点击重试");
				}else{
					// Rows are read from "searchResultArray", and "count" is the total passed to
					// the footer.
					ArrayList<Dyn3012ReturnNewsVo> list = JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<Dyn3012ReturnNewsVo>>(){}.getType(), "searchResultArray", "count");
					
					// Page 1 replaces the rows, so the first load and a pull refresh start from an
					// empty list.
					if(newsPage == 1){
						newsList.clear();
					}
					if(list != null && list.size() > 0){
						newsList.addAll(list);
						
						// The counter advances only on a full page. A shorter page means the next
						// footer refresh asks for the same page again.
						if(list.size() == pageSize){
							newsPage++;
						}
					}
					//显示
					if(newsAdapter == null){
						newsAdapter = new DynSearch3012NewsAdapter(mContext, newsList);
						newsListView.getListView().setAdapter(newsAdapter);
						
					}else{
						newsAdapter.notifyDataSetChanged();
					}
					
					refreshListState(newsList, newsListView);
				}
				
				break;
			case 3://商品
				loadDataProgress.hidden();
				listContainer.setVisibility(View.VISIBLE);
				productListView.getListView().onHeadRefreshComplete();
				if(productAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
					productListView.showNull("搜索失败，点击重试");
				}else{
					// Products use the same keys and paging rule as news, under what code 3.
					ArrayList<Dyn3012ReturnProductVo> list = JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<Dyn3012ReturnProductVo>>(){}.getType(), "searchResultArray", "count");
					
					if(productPage == 1){
						productList.clear();
					}
					if(list != null && list.size() > 0){
						productList.addAll(list);
						
						if(list.size() == pageSize){
							productPage++;
						}
					}
					//显示
					if(productAdapter == null){
						productAdapter = new DynSearch3012ProductAdapter(mContext, productList);
						productListView.getListView().setAdapter(productAdapter);
						
					}else{
						productAdapter.notifyDataSetChanged();
					}
					
					refreshListState(productList, productListView);
				}
				
				break;
			case 4://店铺
				loadDataProgress.hidden();
				listContainer.setVisibility(View.VISIBLE);
				shopListView.getListView().onHeadRefreshComplete();
				if(shopAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
					shopListView.showNull("搜索失败，点击重试");
				}else{
					// Shops use the same keys and paging rule, under what code 4.
					ArrayList<Dyn3012ReturnShopVo> list = JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<Dyn3012ReturnShopVo>>(){}.getType(), "searchResultArray", "count");
					
					if(shopPage == 1){
						shopList.clear();
					}
					if(list != null && list.size() > 0){
						shopList.addAll(list);
						
						if(list.size() == pageSize){
							shopPage++;
						}
					}
					//显示
					if(shopAdapter == null){
						shopAdapter = new DynSearch3012ShopAdapter(mContext, shopList);
						shopListView.getListView().setAdapter(shopAdapter);
						
					}else{
						shopAdapter.notifyDataSetChanged();
					}
					
					refreshListState(shopList, shopListView);
				}
				
				break;
			case 5://贴吧
				loadDataProgress.hidden();
				listContainer.setVisibility(View.VISIBLE);
				tiebaListView.getListView().onHeadRefreshComplete();
				if(tiebaAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
					tiebaListView.showNull("搜索失败，点击重试");
				}else{
					// Topic results share the same keys. Each row's resultType later decides which
					// screen a tap opens.
					ArrayList<Dyn3012ReturnTiebaVo> list = JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<Dyn3012ReturnTiebaVo>>(){}.getType(), "searchResultArray", "count");
					
					if(tiebaPage == 1){
						tiebaList.clear();
					}
					if(list != null && list.size() > 0){
						tiebaList.addAll(list);
						
						if(list.size() == pageSize){
							tiebaPage++;
						}
					}
					//显示
					if(tiebaAdapter == null){
						tiebaAdapter = new DynSearch3012TiebaAdapter(mContext, tiebaList);
						tiebaListView.getListView().setAdapter(tiebaAdapter);
					}else{
						tiebaAdapter.notifyDataSetChanged();
					}
					
					refreshListState(tiebaList, tiebaListView);
				}
				
				break;
			case 6://付费阅读
				loadDataProgress.hidden();
				listContainer.setVisibility(View.VISIBLE);
				payReadListView.getListView().onHeadRefreshComplete();
				if(payReadBuylistAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
					payReadListView.showNull("搜索失败，点击重试");
				}else{
					// Pay-read results fill sortList. A tap later reads payType and sourceType
					// from these rows.
					ArrayList<SortListItemVo> list = JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<SortListItemVo>>(){}.getType(), "searchResultArray", "count");
					
					if(payReadPage == 1){
						sortList.clear();
					}
					if(list != null && list.size() > 0){
						sortList.addAll(list);
						
						if(list.size() == pageSize){
							payReadPage++;
						}
					}
					//显示
					if(payReadBuylistAdapter == null){
						payReadBuylistAdapter = new DynPayReadBuylistAdapter(mContext, sortList);
						payReadListView.getListView().setAdapter(payReadBuylistAdapter);
					}else{
						payReadBuylistAdapter.notifyDataSetChanged();
					}
					
					refreshListState(sortList, payReadListView);
				}
				
				break;
			
			case 7://信息发布
				loadDataProgress.hidden();
				listContainer.setVisibility(View.VISIBLE);
				infoReleaseListView.getListView().onHeadRefreshComplete();
				if(infoListAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
					infoReleaseListView.showNull("搜索失败，点击重试");
				}else{
					// Info release results come from "infoReleaseList", not "searchResultArray".
					ArrayList<InfoListBaseVo> list = JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<InfoListBaseVo>>(){}.getType(), "infoReleaseList", "count");
					
					if(infoReleasePage == 1){
						infoReleaseList.clear();
					}
					if(list != null && list.size() > 0){
						infoReleaseList.addAll(list);
						
						if(list.size() == pageSize){
							infoReleasePage++;
						}
					}
					//显示
					if(infoListAdapter == null){
						infoListAdapter = new InfoListAdapter(mContext, infoReleaseList);
						infoReleaseListView.getListView().setAdapter(infoListAdapter);
					}else{
						infoListAdapter.notifyDataSetChanged();
					}
					
					refreshListState(infoReleaseList, infoReleaseListView);
				}
				
				break;
			// What code 8 serves tab type 8, whose rows come from "liveServiceList".
			case 8://随时到家商品
				loadDataProgress.hidden();
				listContainer.setVisibility(View.VISIBLE);
				liveServiceListView.getListView().onHeadRefreshComplete();
				if(liveServiceAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
					liveServiceListView.showNull("搜索失败，点击重试");
				}else{
					ArrayList<LiveServiceInfoVo> list = JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<LiveServiceInfoVo>>(){}.getType(), "liveServiceList", "count");
					
					if(liveServicePage == 1){
						liveServiceList.clear();
					}
					if(list != null && list.size() > 0){
						liveServiceList.addAll(list);
						
						if(list.size() == pageSize){
							liveServicePage++;
						}
					}
					//显示
					if(liveServiceAdapter == null){
						liveServiceAdapter = new LiveServiceBaseAdapter(mContext, liveServiceList,false,"0");
						liveServiceListView.getListView().setAdapter(liveServiceAdapter);
					}else{
						liveServiceAdapter.notifyDataSetChanged();
					}
					
					refreshListState(liveServiceList, liveServiceListView);
				}
				
				break;
			// What code 9 serves tab type 7, whose rows come from "serviceShopList".
			case 9://随时到家店铺
				loadDataProgress.hidden();
				listContainer.setVisibility(View.VISIBLE);
				liveServiceShopListView.getListView().onHeadRefreshComplete();
				if(liveServiceShopAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
					liveServiceShopListView.showNull("搜索失败，点击重试");
				}else{
					ArrayList<LiveServiceShopInfoVo> list = JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<LiveServiceShopInfoVo>>(){}.getType(), "serviceShopList", "count");
					
					if(liveServiceShopPage == 1){
						liveServiceShopList.clear();
					}
					if(list != null && list.size() > 0){
						liveServiceShopList.addAll(list);
						
						if(list.size() == pageSize){
							liveServiceShopPage++;
						}
					}
					//显示
					if(liveServiceShopAdapter == null){
						liveServiceShopAdapter = new LiveServiceShopBaseAdapter(mContext, liveServiceShopList,false,"0");
						liveServiceShopListView.getListView().setAdapter(liveServiceShopAdapter);
					}else{
						liveServiceShopAdapter.notifyDataSetChanged();
					}
					
					refreshListState(liveServiceShopList, liveServiceShopListView);
				}
				
				break;
			case 10://外卖
				// A takeaway reply also closes the loading dialog that the sort clicks show.
				loadDialog.dismiss();
				loadDataProgress.hidden();
				listContainer.setVisibility(View.VISIBLE);
				takeawayListView.getListView().onHeadRefreshComplete();
				if(takeAwayProductAdapter == null && (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result))){
					takeawayListView.showNull("搜索失败，点击重试");
				}else{

					// The cursors are stored before the rows are parsed, so the next takeaway
					// request sends back what this reply returned.
					realPage = JsonParserBuy.parseNodeResult(result, "realPage");
					realCount = JsonParserBuy.parseNodeResult(result, "realCount");
					isRevert =  JsonParserBuy.parseNodeResult(result, "isRevert");

					// Takeaway rows come from "shopList". The adapter is created with the two
					// extra arguments 0 and 0.
					ArrayList<TakeawayShopDetailVo> list = JsonParserDyn.parseJson2List(result, new TypeToken<ArrayList<TakeawayShopDetailVo>>(){}.getType(), "shopList", "count");
					
					if(takeawayPage == 1){
						takeawayShopList.clear();
					}
					if(list != null && list.size() > 0){
						takeawayShopList.addAll(list);
						
						if(list.size() == pageSize){
							takeawayPage++;
						}
					}
					//显示
					if(takeAwayProductAdapter == null){
						takeAwayProductAdapter = new TakeAwayPorductAdapter(mContext, takeawayShopList,0,0);
						takeawayListView.getListView().setAdapter(takeAwayProductAdapter);
					}else{
						takeAwayProductAdapter.notifyDataSetChanged();
					}
					refreshListState(takeawayShopList, takeawayListView);
				}
				
				break;
			default:
				break;
			}
		}
	}

	/**
	 * MATCH_PARENT width with weight 1 lets the two cells of a row share it evenly. The lineWidth
	 * margins leave thin gaps around each cell.
	 */
	private LinearLayout.LayoutParams createHistoryParams(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(lineWidth, lineWidth, lineWidth, lineWidth);
		params.weight = 1;
		params.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
		return params;
	}
	private LinearLayout createRowLayout(){
		LinearLayout tmpLayout = new LinearLayout(mContext);
		tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
		return tmpLayout;
	}
	/**
	 * The keyword is stored in the tag and copied into the keyword field on tap before search
	 * runs. Searching from history does not save the entry again; only onKey saves.
	 */
	private TextView createHistoryView(Dyn3012SearchHistoryVo vo){
		TextView view = new TextView(mContext);
		view.setBackgroundResource(R.drawable.style_list_bg);
		view.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
		view.setSingleLine(true);
		// valueOf("END") yields TextUtils.TruncateAt.END, so long keywords end in an ellipsis on
		// one line.
		view.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		
		FunctionPublic.setTextStyle(view, "• "+vo.getKeyName(), "12", "181818", "0");
		view.setTag(vo.getKeyName());
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				keyword = (String) v.getTag();
				//直接搜索
				PublicUtil.closeKeyBoard(DynAdvanceSearch3012Act.this);
				search(keyword);
			}
		});
		
		return view;
	}
	
	/**
	 * Weight 1 with the strip's minimum screen width spreads a few tabs evenly across the screen.
	 */
	private LinearLayout.LayoutParams createTabParams(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		return params;
	}
	
	/**
	 * Same tap behaviour as a history cell: it sets the keyword field, closes the keyboard and
	 * searches. The tap adds nothing to the history.
	 */
	private TextView createHotKeyView(Dyn3012HotKeyVo vo){
		TextView view = new TextView(mContext);
		view.setBackgroundResource(R.drawable.style_hotkey_bg);
		view.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
		FunctionPublic.setTextStyle(view, vo.getKeyName(), "12", "181818", "0");
		view.setTag(vo.getKeyName());
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				keyword = (String) v.getTag();
				PublicUtil.closeKeyBoard(DynAdvanceSearch3012Act.this);
				search(keyword);
			}
		});
		
		return view;
	}
	
	/**
	 * Left and bottom margins of itemPadding space the keys within a row and separate the rows.
	 */
	private LinearLayout.LayoutParams createHotKeyParams(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(itemPadding, 0, 0, itemPadding);
		return params;
	}
	/**
	 * Returns the text width measured at FunctionPublic.scaleNumber(14). showHotKeys uses this
	 * width to decide where rows break.
	 */
	public float getTextWidth(Context context, String text, int px) {
		TextPaint paint = new TextPaint();
		paint.setTextSize(FunctionPublic.scaleNumber(14));
		return paint.measureText(text); 
	}

	/**
	 * Handles the search bar buttons, the history wipe and the takeaway sort controls. Each sort
	 * choice stores its code in sortType, resets takeawayPage to 1, requests the first page and
	 * shows loadDialog until the reply arrives.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search3012_btn_cancel:
			// With results showing, cancel returns to the search panel and clears the keyword.
			// Otherwise it closes the activity, the same as the Back key in onKeyDown.
			if(listContainer.getVisibility() == View.VISIBLE){
				keyword = null;
				keywordEditText.setText("");
				showSearchPanel(true);
			}else{
				finish();
			}
			
			break;
		case R.id.search3012_btn_clear:
			
			// Clear behaves like cancel but also raises the keyboard and redraws the history.
			keyword = null;
			keywordEditText.setText("");
			showSearchPanel(true);
			showKeyboard();
			
			showSearchHistory();
			
			break;
			
		case R.id.search3012_btn_clearHistory:
			AdvanceSearchHistory2File.clearHistory(mContext, functionJsonMd5);
			showSearchHistory();
			break;
		case R.id.takeaway_productlist_ll_sort:
			// Opening the popup highlights the sort label and greys the two direct sort options.
			showSortPopup();
			sortTextView.setTextColor(FunctionPublic.convertColor("333333"));
			soldHighTextView.setTextColor(FunctionPublic.convertColor("666666"));
			closestTextView.setTextColor(FunctionPublic.convertColor("666666"));
			break;
		case R.id.takeaway_product_popsort_view_empty:
			sortPopupWindow.dismiss();
			break;
		case R.id.takeaway_product_popsort_tv_zhonghe:
			resetSortColors();
			comprehensiveTextView.setTextColor(FunctionPublic.convertColor("FD8F33"));
			comprehensiveTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_check_orange), null);
			sortPopupWindow.dismiss();
			sortTextView.setText("综合排序");
			// Until any option is picked, sortType is null, and takeaway requests send that null
			// as "type".
			sortType = "1";
			// Page 1 makes requestTakeaways reset its cursors and makes the handler replace the
			// list with the newly sorted rows.
			takeawayPage = 1;
			requestTakeaways(10, takeawayPage, sortType);
			loadDialog.show();
			break;
		case R.id.takeaway_product_popsort_tv_good:
			resetSortColors();
			goodTextView.setTextColor(FunctionPublic.convertColor("FD8F33"));
			goodTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_check_orange), null);
			sortPopupWindow.dismiss();
			sortTextView.setText("好评优先");
			sortType = "2";
			takeawayPage = 1;
			requestTakeaways(10, takeawayPage, sortType);
			loadDialog.show();
			break;
		case R.id.takeaway_product_popsort_tv_lowprice:
			resetSortColors();
			lowPriceTextView.setTextColor(FunctionPublic.convertColor("FD8F33"));
			lowPriceTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_check_orange), null);
			sortPopupWindow.dismiss();
			sortTextView.setText("起送价最低");
			sortType = "3";
			takeawayPage = 1;
			requestTakeaways(10, takeawayPage, sortType);
			loadDialog.show();
			break;
		case R.id.takeaway_product_popsort_tv_fast:
			resetSortColors();
			fastTextView.setTextColor(FunctionPublic.convertColor("FD8F33"));
			fastTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_check_orange), null);
			sortPopupWindow.dismiss();
			sortTextView.setText("配送最快");
			sortType = "4";
			takeawayPage = 1;
			requestTakeaways(10, takeawayPage, sortType);
			loadDialog.show();
			break;
		case R.id.takeaway_productlist_tv_closest:
			sortTextView.setTextColor(FunctionPublic.convertColor("666666"));
			soldHighTextView.setTextColor(FunctionPublic.convertColor("666666"));
			closestTextView.setTextColor(FunctionPublic.convertColor("333333"));
			// Closest and sold-highest are direct toggles on the sort bar, with codes "6" and "5".
			// The popup options use "1" to "4".
			sortType = "6";
			takeawayPage = 1;
			requestTakeaways(10, takeawayPage, sortType);
			loadDialog.show();
			break;
		case R.id.takeaway_productlist_tv_soldhight:
			sortTextView.setTextColor(FunctionPublic.convertColor("666666"));
			soldHighTextView.setTextColor(FunctionPublic.convertColor("333333"));
			closestTextView.setTextColor(FunctionPublic.convertColor("666666"));
			sortType = "5";
			takeawayPage = 1;
			requestTakeaways(10, takeawayPage, sortType);
			loadDialog.show();
			break;
		default:
			break;
		}
	}


	/**
	 * Handles Enter in the keyword field. Every Enter event returns true and is consumed, but only
	 * every second callback runs the search. A non-empty keyword is saved to the history first. An
	 * empty keyword is still searched but not saved.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			enterPressCount++;
			if(enterPressCount == 2){
				enterPressCount = 0;
				PublicUtil.closeKeyBoard(this);
				keyword = keywordEditText.getText().toString();
				if(StringUtil.isNotNull(keyword)){
					//统计搜索关键字
					Dyn3012SearchHistoryVo historyVo = new Dyn3012SearchHistoryVo();
					historyVo.setKeyName(keyword);
					AdvanceSearchHistory2File.saveHistory(mContext, historyVo, functionJsonMd5);
				}
				
				search(keyword);
				// Redraws the history so the new entry is in place when the panel is shown again.
				showSearchHistory();
			}
			
			return true;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Back returns from results to the search panel, otherwise it finishes. The method returns
	 * true for every key code, so it consumes all key-down events at the activity level.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(android.view.KeyEvent.KEYCODE_BACK==keyCode){
			if(listContainer.getVisibility() == View.VISIBLE){
				keyword = null;
				keywordEditText.setText("");
				showSearchPanel(true);
			}else{
				finish();
			}
			
		}
		
		return true;
	}


	//外卖结果列表排序
	private LinearLayout sortRootLayout;
	/**
	 * Views of the takeaway sort bar, bound in initViews. sortType holds the code sent as the
	 * takeaway "type" parameter.
	 */
	private LinearLayout sortLayout;
	private TextView sortTextView;
	private TextView closestTextView;
	private TextView soldHighTextView;
	private String sortType;
	private PopupWindow sortPopupWindow;
	/**
	 * Inflates the sort popup on first use and reuses it after that. Its four options and its
	 * empty area are routed to this activity's onClick. Each call anchors it below sortRootLayout.
	 */
	private void showSortPopup() {
		if (sortPopupWindow == null) {
			View layout = LayoutInflater.from(this).inflate(R.layout.takeaway_product_sort_poplayout, null);
			sortPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);

			View viewEmpty = layout.findViewById(R.id.takeaway_product_popsort_view_empty);
			comprehensiveTextView = (TextView)layout.findViewById(R.id.takeaway_product_popsort_tv_zhonghe);
			goodTextView = (TextView)layout.findViewById(R.id.takeaway_product_popsort_tv_good);
			lowPriceTextView = (TextView)layout.findViewById(R.id.takeaway_product_popsort_tv_lowprice);
			fastTextView = (TextView)layout.findViewById(R.id.takeaway_product_popsort_tv_fast);

			viewEmpty.setOnClickListener(this);
			comprehensiveTextView.setOnClickListener(this);
			goodTextView.setOnClickListener(this);
			lowPriceTextView.setOnClickListener(this);
			fastTextView.setOnClickListener(this);

			layout.setFocusable(true);
			layout.setFocusableInTouchMode(true);
			// 监听返回键
			layout.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						sortPopupWindow.dismiss();
						break;
					default:
						break;
					}
					return true;
				}
			});

			PublicUtil.showAsDropDown(sortPopupWindow, sortRootLayout, 0, 0);
		} else {
			PublicUtil.showAsDropDown(sortPopupWindow, sortRootLayout, 0, 0);
		}
	}
	/**
	 * Clears the highlight colour and check icon from all four popup options before the chosen one
	 * is marked. These views exist only after showSortPopup, which is the only place their clicks
	 * can come from.
	 */
	private void resetSortColors() {
		comprehensiveTextView.setTextColor(FunctionPublic.convertColor("666666"));
		goodTextView.setTextColor(FunctionPublic.convertColor("666666"));
		lowPriceTextView.setTextColor(FunctionPublic.convertColor("666666"));
		fastTextView.setTextColor(FunctionPublic.convertColor("666666"));

		comprehensiveTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		goodTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		lowPriceTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		fastTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}
	//综合排序
	private TextView comprehensiveTextView;
	//好评优先
	private TextView goodTextView;
	//起送价最低
	private TextView lowPriceTextView;
	//配送最快
	private TextView fastTextView;
}
