/*
 * Shows a paged list of takeaway shops for one label and an optional sub-label, with sub-label
 * tabs, a category popup, a sort popup and a sliding cart button. Each shop load goes through
 * loadShopList, which sends the label, sub-label, sort type, location and paging state to a web
 * service. ResponseHandler receives the reply, stores the server's paging cursor, total and cart
 * count, and passes the parsed shops to showShopList, which appends them and advances pageIndex.
 * The isRequesting flag is cleared when a shop request starts and set again only when results are
 * shown or the request fails, so shop requests do not overlap. Labels for the category popup are
 * fetched once from initViews through the same handler, and touch events are watched at activity
 * level to slide the cart out while scrolling and back in a second after the finger lifts.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductCategoryVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductSubCategoryVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopDetailVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.PullDownListView.OnFootRefreshListener;
import cn.cyrenia.mcd.widget.PullDownListView.OnRefreshListener;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.infoRelease.InfoAddressSelect;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeAwayPopAdapter;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeAwayPorductAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TakeAwayShopList extends BaseAct implements OnClickListener {
	private PullDownListView listView;
	private LinearLayout sortBar;
	private TextView soldHighText, closestText, sortText; //销量最高、离我最近、综合排序
	private View footView;
	private LinearLayout categoryMoreBtn, noDataLayout,topCategoryLayout; //更多分类
	private TextView titleText; //标题，顶部选择地址
	private Button backBtn, searchBtn;
	private TakeAwayPopAdapter popAdapter;
	/**
	 * Passed to bindCategoryPopList to choose between the grid and the list; it is set to false
	 * each time the category popup is built.
	 */
	private boolean popGridMode;//标识pop窗口中显示是列表还是网格
	private TakeAwayPorductAdapter productAdapter;
	/**
	 * These ids come back as Message.what, so ResponseHandler switches on them to tell shop
	 * replies from label replies; as case labels they must stay distinct constants.
	 */
	private final int shopListRequestId = 1, labelListRequestId = 2;
		private final String shopListMethod = "getTakeawayShopList";
	private final String labelListMethod = "getTakeawayLabelList";
	private ArrayList<TakeawayProductCategoryVo> categoryList = new ArrayList<TakeawayProductCategoryVo>(); //动态栏目
	private ArrayList<TakeawayProductCategoryVo> labelCategoryList = new ArrayList<TakeawayProductCategoryVo>(); //二级分类，pop中展示的
	private ArrayList<TakeawayShopDetailVo> shopList = new ArrayList<TakeawayShopDetailVo>(); //商家数据
	/**
	 * Only spareSubCategories gets an initial list; subCategoryList stays null until a successful
	 * shop response assigns it from the "labelList" node.
	 */
	private ArrayList<TakeawayProductSubCategoryVo> subCategoryList,spareSubCategories = new ArrayList<TakeawayProductSubCategoryVo>();
	private LoadDataProgress loadProgress;
	private ResponseHandler responseHandler;
	private LinearLayout categoryContainer; //顶部tab栏
	private LinearLayout sortRoot; //排序根布局
	private RelativeLayout topMenuBg;
	private PopupWindow sortPopup, categoryPopup;
	private ArrayList<TextView> categoryTextViews = new ArrayList<TextView>();//pop中的一级分类文本
	private TextView comprehensiveText, goodRateText, lowPriceText, fastText; //综合、好评、低价、配送快
	private TextView selectAddressText, noDataMsgText; //顶部选择地址，暂无数据提示
	/**
	 * One-based page sent as currPage; reset to 1 before any load that should replace the list,
	 * and advanced by showShopList only when a page brings at least one shop.
	 */
	private int pageIndex = 1;
	/**
	 * sortType starts at "1", the value the comprehensive option in the sort popup sets;
	 * totalCount is the server's "count" string, read through str2int.
	 */
	private String labelId, subLabelId, sortType = "1",  totalCount;
	private String cartCount;
	private Dialog loadingDialog;
	private FrameLayout cartLayout;
	private TextView cartCountText;
	/**
	 * Filled once after the first layout pass and used as the slide distance of the cart
	 * animations.
	 */
	private int cartOffset; //购物车距离右边缘的距离
	/**
	 * Y of the previous touch event, compared with the next move event to detect scrolling.
	 */
	private float lastTouchY;//上一次点击Y坐标
	/**
	 * Time of the last finger lift that scheduled a slide-in, used to cancel that slide-in if a
	 * new touch starts soon after.
	 */
	private long lastTouchTime;
	/**
	 * True while the cart is in place; flipped by slideCartIn and slideCartOut before their
	 * animations start.
	 */
	private boolean cartBarShown = true;
	private Timer hideTimer;
	/**
	 * Server paging cursor echoed back on every shop request: reset to "1", "0", "0" for a
	 * first-page load, otherwise taken from the last successful shop response.
	 */
	private String realPage = "1",realCount = "0",isRevert = "0";
	/**
	 * True means a new shop request may start; it starts true so the first load in onResume goes
	 * ahead.
	 */
	private boolean isRequesting = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_shoplist_layout);
		// The label extra is required; without it the screen shows a toast and finishes.
		labelId = getIntent().getStringExtra("label");
		if (StringUtil.isNull(labelId)) {
			initToast("初始化错误！");
			finish();
		}
		// The sub-label extra is optional; initViews turns a missing one into "0".
		subLabelId = getIntent().getStringExtra("subLabel");
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		// Created on the main thread, so web responses are handled there and may touch views.
		responseHandler = new ResponseHandler();
		topMenuBg = (RelativeLayout) findViewById(R.id.takeaway_productlist_topmenubg);
		categoryContainer = (LinearLayout) findViewById(R.id.takeaway_productlist_ll_dyn_catrgory);
		backBtn = (Button) findViewById(R.id.takeaway_productlist_btn_back);
		searchBtn = (Button) findViewById(R.id.takeaway_productlist_btn_search);
		titleText = (TextView) findViewById(R.id.takeaway_productlist_title);
		categoryMoreBtn = (LinearLayout) findViewById(R.id.takeaway_productlist_ll_dyn_catrgory_more);
		listView = (PullDownListView) findViewById(R.id.takeaway_productlist_listview);
		sortBar = (LinearLayout) findViewById(R.id.takeaway_productlist_ll_sort);
		soldHighText = (TextView) findViewById(R.id.takeaway_productlist_tv_soldhight);
		closestText = (TextView) findViewById(R.id.takeaway_productlist_tv_closest);
		sortText = (TextView) findViewById(R.id.takeaway_productlist_tv_sort);
		sortRoot = (LinearLayout) findViewById(R.id.takeaway_productlist_ll_sortroot);
		selectAddressText = (TextView) findViewById(R.id.takeaway_shoplist_tv_select);
		noDataMsgText = (TextView) findViewById(R.id.takeaway_shoplist_tv_msg);
		noDataLayout = (LinearLayout) findViewById(R.id.takeaway_shoplist_ll_nodata);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		loadingDialog = createLoadingDialog(R.string.loaddata);
		cartLayout = (FrameLayout) findViewById(R.id.takeaway_productlist_fl_cart);
		cartCountText = (TextView) findViewById(R.id.takeaway_productlist_fl_tv_count);
		cartCountText.setVisibility(View.GONE);
		topCategoryLayout = (LinearLayout) findViewById(R.id.takeaway_productlist_ll_topcategory);
		// The address button's background must be a GradientDrawable; it is tinted with the app's
		// top colour.
		GradientDrawable drawable = (GradientDrawable)selectAddressText.getBackground();
		drawable.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footView = inflater.inflate(R.layout.takeaway_shoplist_foot, null);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuBg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, categoryContainer);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, categoryMoreBtn);

		// "0" means no sub-label was chosen, and only then is the top tab strip of sub-labels
		// shown.
		if(StringUtil.isNull(subLabelId)){
			subLabelId = "0";
		}
		if("0".equals(subLabelId))//主标签下才显示子标签
		{
			topCategoryLayout.setVisibility(View.VISIBLE);
		}else{
			topCategoryLayout.setVisibility(View.GONE);
		}

		backBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		categoryMoreBtn.setOnClickListener(this);
		sortBar.setOnClickListener(this);
		soldHighText.setOnClickListener(this);
		closestText.setOnClickListener(this);
		// Giving the no-data overlay a click listener, even null, makes it clickable, so taps on
		// it are consumed.
		noDataLayout.setOnClickListener(null);
		titleText.setOnClickListener(this);
		selectAddressText.setOnClickListener(this);
		cartLayout.setOnClickListener(this);
		// initLocationTitle may finish the screen when no location is known; the shop list itself
		// is first loaded in onResume, which follows onCreate.
		initLocationTitle();
		loadLabelList(labelListRequestId);
		// Scrolling to the footer requests the next page with the current pageIndex, without
		// resetting it.
		listView.setonFootRefreshListener(new OnFootRefreshListener() {
			@Override
			public void onFootRefresh() {
				loadShopList(shopListRequestId);
			}
		});
		// Pull-down refresh starts over from page 1, so showShopList clears the old rows.
		listView.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadShopList(shopListRequestId);
			}
		}, true);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are treated as one past the shopList index, so position 1 opens
				// shopList.get(0).
				if (position <= shopList.size()) {
					Intent intent = new Intent(TakeAwayShopList.this, TakeawayShopDetail.class);
					intent.putExtra("shopId", shopList.get(position - 1).getShopId());
					startActivity(intent);
				}

			}
		});
		//获取购物车距离右侧的偏移
		ViewTreeObserver vto = cartLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// 在布局完成时调用
				Log.d("Tag","控件宽度" + cartLayout.getWidth());
				// Distance that moves the cart until half of it is past the right edge: screen
				// 1080, right 1040, width 120 gives 1080 - 1040 + 60 = 100, putting the right edge
				// 60 px, half the width, off screen.
				cartOffset = getScreenSize(TakeAwayShopList.this)[0] - cartLayout.getRight() + cartLayout.getWidth() / 2;
				// Removed after the first call so the offset is measured only once.
				cartLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}


	/**
	 * 初始化标题栏的地址信息
	 */
	private void initLocationTitle() {
		// A position the user picked takes priority over the located street.
		if(StringUtil.isNotNull(HQCHApplication.currentPosName)){
			titleText.setText(""+HQCHApplication.currentPosName);
			noDataLayout.setVisibility(View.GONE);
		}else if (YYGYContants.LOCATION_DETAIL != null) {
			titleText.setText((StringUtil.isNull(YYGYContants.LOCATION_DETAIL.getStreet()) ? "定位失败" : YYGYContants.LOCATION_DETAIL.getStreet()));

			//检查是否定位到具体信息
			if (StringUtil.isNull(YYGYContants.LOCATION_DETAIL.getStreet())) {
				noDataLayout.setVisibility(View.VISIBLE);
				selectAddressText.setVisibility(View.VISIBLE);
				noDataMsgText.setText("无法获取地址，请手动选择");
			} else {
				noDataLayout.setVisibility(View.GONE);
				// Located coordinates are stored only when none are set yet, so a position chosen
				// earlier is not replaced.
				if (StringUtil.isNull(HQCHApplication.currentLat)) {//存储定位的经纬度
					HQCHApplication.currentLat = "" + YYGYContants.LOCATION_DETAIL.getLatitude();
					HQCHApplication.currentLng = "" + YYGYContants.LOCATION_DETAIL.getLongitude();
				}
			}
		} else {
			// With neither a chosen position nor a location fix the screen cannot build a request,
			// so it closes.
			titleText.setText("定位失败");
			initToast("您当前不支持定位,请进行相关设置");
			finish();
		}
	}


	/**
	 * 刷新栏目
	 */
	private void refreshCategoryTabs() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		categoryContainer.removeAllViews();
		// At most four tabs are shown; with six sub-labels only the first four get tabs.
		int showCount = subCategoryList.size() > 4 ? 4 : subCategoryList.size();
		//根据传递的二级标签id标记subCategoryList中的标签点击状态
		for(int m=0;m<subCategoryList.size();m++){
			if(subLabelId.equals(subCategoryList.get(m).getSubLabelId())){
				subCategoryList.get(m).setClick(true);
			}
		}
		for (int i = 0; i < showCount; i++) {
			View tabLayout = inflater.inflate(R.layout.takeaway_product_tablayout, null);
			TextView nameText = (TextView) tabLayout.findViewById(R.id.takeway_product_tab_tv_name);
			View line = tabLayout.findViewById(R.id.takeway_product_tab_line);
			nameText.setText(subCategoryList.get(i).getSubLabelName());
			if (subCategoryList.get(i).isClick()) {
				nameText.setAlpha(1f);
				line.setVisibility(View.VISIBLE);
			} else {
				nameText.setAlpha(0.5f);
				line.setVisibility(View.GONE);
			}
			// Weight 1 on every tab makes them share the strip's width equally.
			LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.weight = 1;
			categoryContainer.addView(tabLayout, params);
			// The tag holds the index into subCategoryList that the click handler reads back.
			tabLayout.setTag(i);
			tabLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears all flags, marks the tapped one, redraws the tabs, then reloads page
					// 1 with the tapped sub-label.
					for (int i = 0; i < subCategoryList.size(); i++) {
						subCategoryList.get(i).setClick(false);
					}
					subCategoryList.get((Integer) v.getTag()).setClick(true);
					refreshCategoryTabs();
					subLabelId = subCategoryList.get((Integer) v.getTag()).getSubLabelId();
					pageIndex = 1;
					loadShopList(shopListRequestId);
				}
			});
		}

	}

	/**
	 * 加载商家列表
	 */
	private void loadShopList(int requestId) {
		// Skips the call while a shop request is still outstanding.
		if(!isRequesting){
			return;
		}
		isRequesting = false;
		// A first-page load must not send the cursor of an earlier list, so it is reset.
		if(pageIndex == 1){
			realPage = "1";
			realCount = "0";
			isRevert = "0";
		}
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		
		paramsMap.put("memberId", getInfo().getUserId());
		paramsMap.put("labelId", labelId);
		paramsMap.put("sublabelId", subLabelId);
		paramsMap.put("adCode",HQCHApplication.adCode);
		// Location is sent as "longitude,latitude".
		paramsMap.put("location", HQCHApplication.currentLng+","+HQCHApplication.currentLat);
		paramsMap.put("type", sortType);

		//分页获取数据相关参数
		paramsMap.put("realPage", realPage);
		paramsMap.put("realCount", realCount);
		paramsMap.put("isRevert", isRevert);
		
		// Pages of 20 shops, numbered by pageIndex.
		paramsMap.put("currPage", pageIndex);//分页
		paramsMap.put("pageSize", 20);//分页
		WebServicePool pool = new WebServicePool(requestId, responseHandler, "json", map2Json(paramsMap), "http://ws.shop.example", YYGYContants.TAKEAWAY_BASE,
						shopListMethod);
		pool.doRequest(pool);

	}

	/**
	 * 加载分类标签
	 */
	private void loadLabelList(int requestId) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);

		WebServicePool pool = new WebServicePool(requestId, responseHandler, "json", map2Json(paramsMap), "http://ws.shop.example", YYGYContants.TAKEAWAY_BASE,
				labelListMethod);
		pool.doRequest(pool);
	}

	/**
	 * 展示数据
	 */
	private void showShopList(ArrayList<TakeawayShopDetailVo> tempList) {
		// Page 1 replaces the list; later pages append to it.
		if (pageIndex == 1) {
			shopList.clear();
		}
		// pageIndex moves on only when the page had shops, so an empty page leaves the next footer
		// load asking for the same page.
		if (tempList != null && tempList.size() > 0) {
			shopList.addAll(tempList);
			pageIndex++;
		}
		// The adapter is built once over the shopList object and gets totalCount only at creation;
		// later pages reach it through notifyDataSetChanged because the list object is shared.
		if (productAdapter == null) {
			productAdapter = new TakeAwayPorductAdapter(this, shopList,FunctionPublic.str2int(totalCount), 1);
			listView.setAdapter(productAdapter);
		} else {
			productAdapter.notifyDataSetChanged();
		}
		//刷新二级栏目
		if (subCategoryList.size() > 0) {
			refreshCategoryTabs();
		}

		// With no shops the list is hidden and the overlay shows the no-shops message without the
		// address button.
		if (shopList.size() == 0){
			HQCHApplication.instance.initToast("暂无内容", Toast.LENGTH_SHORT);
			noDataLayout.setVisibility(View.VISIBLE);
			selectAddressText.setVisibility(View.GONE);
			noDataMsgText.setText("暂无商家");
			listView.setVisibility(View.GONE);
		}
		else{
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		//判断是否可加载更多
		if(shopList!=null && shopList.size()>0){
			listView.onFootNodata(FunctionPublic.str2int(totalCount),shopList.size());
			if (FunctionPublic.str2int(totalCount) > shopList.size()) {

			} else {

			}
		}
		else{
			listView.onFootNodata(0,0);
		}
		// Requests are allowed again only after the page is shown, which ends the
		// one-request-at-a-time window.
		isRequesting = true;
	}

	/**
	 * The popup is built on the first use after a label response has brought labels, and reused
	 * afterwards; until then a tap opens nothing. Labels arriving after it is built are not added.
	 */
	private void showCategoryPopup() {
		if (labelCategoryList.size() == 0) {
			return;
		}
		if (categoryPopup == null) {
			View categortPopupView = LayoutInflater.from(this).inflate(R.layout.takeaway_product_popwindows_layout, null);
			// The last argument makes the popup focusable so it receives the back key.
			categoryPopup = new PopupWindow(categortPopupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			final View emptyView = categortPopupView.findViewById(R.id.takeaway_product_poplayout_viewempty);//空白区域
			final LinearLayout closeLayout = (LinearLayout) categortPopupView.findViewById(R.id.takeaway_product_poplayout_ll_close);//关闭按钮布局
			LinearLayout dynRoot = (LinearLayout) categortPopupView.findViewById(R.id.takeaway_product_poplayout_ll_dynroot);
			final PullDownListView popList = (PullDownListView) categortPopupView
					.findViewById(R.id.takeaway_product_poplayout_listview);
			final GridView popGrid = (GridView) categortPopupView.findViewById(R.id.takeaway_product_poplayout_gridview);

			emptyView.setOnClickListener(this);
			closeLayout.setOnClickListener(this);
			categoryPopup.setContentView(categortPopupView);
			popGridMode = false;
			// One text row per first-level label, tagged with its index; row 0 starts white and
			// bold to match the sub-labels bound for index 0 below.
			for (int i = 0; i < labelCategoryList.size(); i++) {
				TextView textView = new TextView(this);
				textView.setTextSize(12);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(FunctionPublic.convertColor("333333"));
				textView.setBackgroundColor(FunctionPublic.convertColor("F5F5F5"));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(44));
				textView.setText("" + labelCategoryList.get(i).getLabelName());
				textView.setTag(i);
				if (i == 0) {
					textView.setBackgroundColor(FunctionPublic.convertColor("FFFFFF"));
					textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}

				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Every row is reset to grey and normal, then the tapped row is
						// highlighted and the sub-labels of its index are bound.
						for (int i = 0; i < categoryTextViews.size(); i++) {
							categoryTextViews.get(i).setBackgroundColor(FunctionPublic.convertColor("F5F5F5"));
							categoryTextViews.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
						}
						v.setBackgroundColor(FunctionPublic.convertColor("FFFFFF"));
						((TextView) v).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

						bindCategoryPopList(popList, popGrid, popGridMode, (Integer) v.getTag());
					}
				});
				categoryTextViews.add(textView);
				dynRoot.addView(textView, params);
			}
			bindCategoryPopList(popList, popGrid, popGridMode, 0);

			categortPopupView.setFocusable(true);
			categortPopupView.setFocusable(true);
			categortPopupView.setFocusableInTouchMode(true);
			// Every key is consumed while the popup has focus; only the back key closes it.
			categortPopupView.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						categoryPopup.dismiss();
					}
					return true;
				}
			});
			// A background drawable is set on the popup window.
			categoryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			categoryPopup.setAnimationStyle(R.style.mypopwindow_anim_top_style);
			PublicUtil.showAsDropDown(categoryPopup, topMenuBg, 0, 0);


		} else {
			PublicUtil.showAsDropDown(categoryPopup, topMenuBg, 0, 0);
		}
	}

	/**
	 * 绑定pop中的分类数据
	 */
	private void bindCategoryPopList(PullDownListView listView, GridView gridView, boolean gridMode,
									 final int categoryIndex) {
		// Both branches build a new adapter over the sub-labels of the chosen first-level label;
		// the grid uses positions as they come, the list subtracts one.
		if (gridMode) {
			popAdapter = new TakeAwayPopAdapter(this, labelCategoryList.get(categoryIndex).getTakeawayLabelSubList(),
					gridMode);
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			gridView.setAdapter(popAdapter);
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					subLabelId = labelCategoryList.get(categoryIndex).getTakeawayLabelSubList().get(position)
							.getSubLabelId();
					// Picking a sub-label also switches labelId to its first-level label, then
					// reloads from page 1.
					labelId = labelCategoryList.get(categoryIndex).getLabelId();
					pageIndex = 1;
					loadShopList(shopListRequestId);
					sortPopup.dismiss();
				}
			});
		} else {
			popAdapter = new TakeAwayPopAdapter(this, labelCategoryList.get(categoryIndex).getTakeawayLabelSubList(),
					gridMode);
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			listView.setAdapter(popAdapter);
			// The popup list gets 0 and 0, the same values showShopList passes for an empty list.
			listView.onFootNodata(0,0);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// List positions are one past the sub-label index, so position 1 picks the
					// first sub-label.
					subLabelId = labelCategoryList.get(categoryIndex).getTakeawayLabelSubList().get(position - 1)
							.getSubLabelId();
					labelId = labelCategoryList.get(categoryIndex).getLabelId();
					pageIndex = 1;
					loadShopList(shopListRequestId);
					categoryPopup.dismiss();
					loadingDialog.show();
				}
			});
		}

	}

	/**
	 * 弹出排序pop菜单
	 */
	private void showSortPopup() {
		// Built once; its option views are kept in fields because resetSortColors and onClick use
		// them later.
		if (sortPopup == null) {
			View sortPopupView = LayoutInflater.from(this)
					.inflate(R.layout.takeaway_product_sort_poplayout, null);
			sortPopup = new PopupWindow(sortPopupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			View emptyView = sortPopupView.findViewById(R.id.takeaway_product_popsort_view_empty);
			comprehensiveText = (TextView) sortPopupView.findViewById(R.id.takeaway_product_popsort_tv_zhonghe);
			goodRateText = (TextView) sortPopupView.findViewById(R.id.takeaway_product_popsort_tv_good);
			lowPriceText = (TextView) sortPopupView.findViewById(R.id.takeaway_product_popsort_tv_lowprice);
			fastText = (TextView) sortPopupView.findViewById(R.id.takeaway_product_popsort_tv_fast);
			emptyView.setOnClickListener(this);
			comprehensiveText.setOnClickListener(this);
			goodRateText.setOnClickListener(this);
			lowPriceText.setOnClickListener(this);
			fastText.setOnClickListener(this);

			sortPopupView.setFocusable(true);
			sortPopupView.setFocusable(true);
			sortPopupView.setFocusableInTouchMode(true);
			// Like the category popup, this consumes every key and closes only on back.
			sortPopupView.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						sortPopup.dismiss();
					}
					return true;
				}
			});
			PublicUtil.showAsDropDown(sortPopup, sortRoot, 0, 0);
		} else {
			PublicUtil.showAsDropDown(sortPopup, sortRoot, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		// One switch serves the activity's own views and the views of both popups, which all
		// register this listener.
		switch (v.getId()) {
			case R.id.takeaway_productlist_btn_back:
				finish();
				break;
			case R.id.takeaway_productlist_btn_search:
				startActivity(new Intent(TakeAwayShopList.this, TakeawayproductSearchList.class));
				break;
			case R.id.takeaway_productlist_title:
			case R.id.takeaway_shoplist_tv_select:
				Intent intent = new Intent(TakeAwayShopList.this, InfoAddressSelect.class);
				intent.putExtra("isTakeaway", "1");
				// Request code 1 is the one onActivityResult checks.
				startActivityForResult(intent, 1);
				break;
			case R.id.takeaway_productlist_ll_dyn_catrgory_more:
				showCategoryPopup();
				break;
			case R.id.takeaway_productlist_ll_sort://排序
				showSortPopup();
				// Opening the sort popup makes the sort label the highlighted one of the three
				// sort-bar entries.
				sortText.setTextColor(FunctionPublic.convertColor("333333"));
				soldHighText.setTextColor(FunctionPublic.convertColor("666666"));
				closestText.setTextColor(FunctionPublic.convertColor("666666"));
				break;
			case R.id.takeaway_productlist_tv_soldhight://销量最高
				sortText.setTextColor(FunctionPublic.convertColor("666666"));
				soldHighText.setTextColor(FunctionPublic.convertColor("333333"));
				closestText.setTextColor(FunctionPublic.convertColor("666666"));
				// Best-selling and nearest set sortType directly to "5" and "6" without the popup;
				// the popup options set "1" to "4".
				sortType = "5";
				pageIndex = 1;
				loadShopList(shopListRequestId);
				loadingDialog.show();
				break;
			case R.id.takeaway_productlist_tv_closest://离我最近
				sortText.setTextColor(FunctionPublic.convertColor("666666"));
				soldHighText.setTextColor(FunctionPublic.convertColor("666666"));
				closestText.setTextColor(FunctionPublic.convertColor("333333"));
				sortType = "6";
				pageIndex = 1;
				loadShopList(shopListRequestId);
				loadingDialog.show();
				break;
			case R.id.takeaway_productlist_fl_cart:
				// The cart opens only when getIsLoginInfo returns true.
				if (getIsLoginInfo())
					startActivity(new Intent(TakeAwayShopList.this, TakeawayShoppingCart.class));
				break;
			case R.id.takeaway_product_poplayout_ll_close:
			case R.id.takeaway_product_poplayout_viewempty:
				// Both the close button and the empty area of the category popup dismiss it.
				categoryPopup.dismiss();
				break;
			case R.id.takeaway_product_popsort_tv_zhonghe://综合排序
				// Each popup option follows the same order: reset all options, mark this one
				// orange with a check, close the popup, relabel the sort bar, then reload page 1
				// with its sort type.
				resetSortColors();
				comprehensiveText.setTextColor(FunctionPublic.convertColor("FD8F33"));
				comprehensiveText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.icon_check_orange), null);
				sortPopup.dismiss();
				sortText.setText("综合排序");
				sortType = "1";
				pageIndex = 1;
				loadShopList(shopListRequestId);
				loadingDialog.show();
				break;
			case R.id.takeaway_product_popsort_tv_good://好评
				resetSortColors();
				goodRateText.setTextColor(FunctionPublic.convertColor("FD8F33"));
				goodRateText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.icon_check_orange), null);
				sortPopup.dismiss();
				sortText.setText("好评优先");
				sortType = "2";
				pageIndex = 1;
				loadShopList(shopListRequestId);
				loadingDialog.show();
				break;
			case R.id.takeaway_product_popsort_tv_lowprice://低价
				resetSortColors();
				lowPriceText.setTextColor(FunctionPublic.convertColor("FD8F33"));
				lowPriceText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.icon_check_orange), null);
				sortPopup.dismiss();
				sortText.setText("起送价最低");
				sortType = "3";
				pageIndex = 1;
				loadShopList(shopListRequestId);
				loadingDialog.show();
				break;
			case R.id.takeaway_product_popsort_tv_fast://配送速度
				resetSortColors();
				fastText.setTextColor(FunctionPublic.convertColor("FD8F33"));
				fastText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.icon_check_orange), null);
				sortPopup.dismiss();
				sortText.setText("配送最快");
				sortType = "4";
				pageIndex = 1;
				loadShopList(shopListRequestId);
				loadingDialog.show();
				break;
			case R.id.takeaway_product_popsort_view_empty://空白区域
				sortPopup.dismiss();
				break;
			 default:
				 break;

		}
	}

	/**
	 * 重置排序选项的文字颜色和图标
	 */
	private void resetSortColors() {
		// Only called from sort popup options, so these views exist by then.
		comprehensiveText.setTextColor(FunctionPublic.convertColor("666666"));
		goodRateText.setTextColor(FunctionPublic.convertColor("666666"));
		lowPriceText.setTextColor(FunctionPublic.convertColor("666666"));
		fastText.setTextColor(FunctionPublic.convertColor("666666"));
		comprehensiveText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		goodRateText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		lowPriceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		fastText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the title is updated here; the list reloads because onResume runs after this
		// callback and loads page 1.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (StringUtil.isNull(HQCHApplication.currentPosName)) {
				titleText.setText("定位失败");
			} else {
				titleText.setText(HQCHApplication.currentPosName);
			}
		}
	}

	/**
	 * 获取屏幕尺寸
	 */
	private int[] getScreenSize(Context activity) {
		// The Context must be an Activity; index 0 holds the width and index 1 the height in
		// pixels.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int[] screenWH = new int[2];
		screenWH[0] = dm.widthPixels;
		screenWH[1] = dm.heightPixels;
		return screenWH;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float tmpY;
		// The event is always passed on to super, so the list and buttons still get every touch.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//取消显示定时
				if (System.currentTimeMillis() - lastTouchTime < 1000) {
					hideTimer.cancel();
				}
				lastTouchY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				// A slide-in is scheduled only when the cart is out, one second after the lift.
				if (!cartBarShown) {
					lastTouchTime = System.currentTimeMillis();//记录抬起的时间
					hideTimer = new Timer();
					hideTimer.schedule(new CartShowTask(), 1000);//显示延迟一秒
				}
				break;
			case MotionEvent.ACTION_MOVE:
				tmpY = ev.getY();
				// A move of more than 10 px since the previous event while the cart is in place
				// slides it out; lastTouchY is updated on every move, so the threshold applies per
				// event.
				if (Math.abs(lastTouchY - tmpY) > 10 && cartBarShown) {// 展开状态要隐藏
					slideCartOut(cartOffset);
				}
				lastTouchY = tmpY;
				break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Runs on the Timer's thread, so the animation is posted to the UI thread.
	 */
	class CartShowTask extends TimerTask {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					slideCartIn(cartOffset);
				}
			});
		}
	}

	/**
	 * Moves the cart from offset back to its place while fading from half to full opacity;
	 * setFillAfter keeps the end state.
	 */
	private void slideCartIn(int offset) {
		cartBarShown = true;
		TranslateAnimation translateAnimation = new TranslateAnimation(offset, 0, 0, 0);
		translateAnimation.setDuration(300);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimation.setDuration(300);
		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(true);
		set.addAnimation(translateAnimation);
		set.addAnimation(alphaAnimation);
		cartLayout.startAnimation(set);
	}

	/**
	 * Moves the cart right by offset and fades it to half opacity; setFillAfter keeps it there
	 * until slideCartIn runs.
	 */
	private void slideCartOut(int offset) {
		cartBarShown = false;
		TranslateAnimation translateAnimation = new TranslateAnimation(0, offset, 0, 0);
		translateAnimation.setDuration(300);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
		alphaAnimation.setDuration(300);
		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(true);
		set.addAnimation(translateAnimation);
		set.addAnimation(alphaAnimation);
		cartLayout.startAnimation(set);
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageIndex = 1;
		loadShopList(shopListRequestId);
	}
	
	class ResponseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// The web layer puts the raw reply under "soresult".
			String result = data.getString("soresult");
			switch (msg.what) {
				case shopListRequestId:
					// Both refresh indicators are ended whichever gesture started the request.
					listView.onHeadRefreshComplete();
					listView.onFootRefreshComplete();
					// A reply counts as success only if it is neither NO_DATA nor WEB_ERROR and
					// passes checkResult.
					if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result)) {
						loadProgress.hidden();
						loadingDialog.hide();
						totalCount = JsonParserBuy.parseNodeResult(result, "count");
						cartCount = JsonParserBuy.parseNodeResult(result, "shopCartCount");
						//分页获取数据相关参数 赋值
						realPage = JsonParserBuy.parseNodeResult(result, "realPage");
						realCount = JsonParserBuy.parseNodeResult(result, "realCount");
						isRevert = JsonParserBuy.parseNodeResult(result, "isRevert");

						// The badge is hidden for "0" and capped above 99: a count of 120 shows
						// "99+".
						if("0".equals(cartCount)){
							cartCountText.setVisibility(View.GONE);
						}
						else{
							cartCountText.setVisibility(View.VISIBLE);
							if (FunctionPublic.str2int(cartCount) > 99) {
								cartCountText.setText("99+");
							} else {
								cartCountText.setText(cartCount);
							}
						}
						ArrayList<TakeawayShopDetailVo> tempList = JsonParserDyn.parseItem2Vo(result,
								new TypeToken<ArrayList<TakeawayShopDetailVo>>() {
								}.getType(),"shopList");
						// The sub-label tabs come from the shop reply's "labelList" node.
						subCategoryList = JsonParserDyn.parseItem2Vo(result,
								new TypeToken<ArrayList<TakeawayProductSubCategoryVo>>() {
								}.getType(),"labelList");
						showShopList(tempList);
					} else {
						// 请求失败后允许重新请求
						isRequesting = true;
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadingDialog.hide();
						// Retry reloads both page 1 of the shops and the labels.
						loadProgress.setInterfaceRef(new IReloadDataProgress() {
							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata, true, true, "255");
								pageIndex = 1;
								loadShopList(shopListRequestId);
								loadLabelList(labelListRequestId);
							}
						});
					}
					break;
				case labelListRequestId:
					if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result)) {
						loadProgress.hidden();
						// The label reply's "labelList" node is parsed into first-level labels
						// with their sub-label lists.
						categoryList = JsonParserDyn.parseItem2Vo(result,
								new TypeToken<ArrayList<TakeawayProductCategoryVo>>() {
								}.getType(),"labelList");
						// The shared list is refilled rather than replaced, but the category
						// popup's rows are created only when it is first built.
						labelCategoryList.clear();
						labelCategoryList.addAll(categoryList);
					} else {
						// A failed label load shows the same retry view as a failed shop load.
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress() {
							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata, true, true, "255");
								pageIndex = 1;
								loadShopList(shopListRequestId);
								loadLabelList(labelListRequestId);
							}
						});
					}
					break;
			}
		}
	}
}
