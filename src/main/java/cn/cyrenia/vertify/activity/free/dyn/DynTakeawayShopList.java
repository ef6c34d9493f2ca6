/*
 * Shows a block of takeaway shops for one label and sub-label, loaded page by page from a web
 * service, with up to four sub-label tabs, a category popup and several sort choices. init
 * inflates the layout and wires the clicks. It then sends the label-list request and the page-1
 * shop request. Each reply reaches ResultHandler under the same request code it was sent with;
 * shop replies are parsed and passed to updateShopList, which fills the list, redraws the tabs and
 * resizes this view to the full height of its rows. Any change of label, sub-label or sort sets
 * currentPage back to 1, and that also resets the server paging cursor before the next request
 * goes out. Load results are reported to an ILoadDataEndListener with 2 for a normal load and 3
 * for a refresh.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.activity.take_away.TakeAwayShopList;
import cn.cyrenia.vertify.activity.take_away.TakeawayShopDetail;
import cn.cyrenia.vertify.activity.take_away.TakeawayShoppingCart;
import cn.cyrenia.vertify.activity.take_away.TakeawayproductSearchList;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeAwayPopAdapter;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeAwayPorductAdapter;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DynTakeawayShopList extends LinearLayout implements View.OnClickListener,ISelfViewDyn{

	private LayoutInflater inflater;
	/**
	 * Holds the constructor's context after a cast to FragmentActivity, so a context of any other
	 * kind fails at construction; it is used for inflating, for dialogs and for starting
	 * activities.
	 */
	private Context activity;
	private LinearLayout categoryContainer; // 分类列表
	private LinearLayout categoryMoreLayout;
	private LinearLayout sortBar; // 排序
	private LinearLayout sortRootLayout; // 排序根布局
	private Button backButton;
	private Button searchButton;
	private TextView titleView;
	private RelativeLayout topMenuLayout; // 商品分类头部选项
	private LinearLayout topCategoryLayout; // 商品分类头部选项
	private LinearLayout noticeLayout; // 底部提示文字
	private RelativeLayout moreLayout; // 更多标签
	private PullDownListView shopListView;
	private LinearLayout noDataLayout;
	private TextView soldHighView;
	private TextView closestView;
	private TextView sortView;
	private TextView selectView;
	private TextView msgView;
	private FrameLayout cartLayout;
	private TextView cartCountView;
	private TextView moreText;

	private PopupWindow categoryPopup;
	private TextView comprehensiveText;
	private TextView goodRateText;
	private TextView lowPriceText;
	private TextView fastText;
	private PopupWindow sortPopup; // 排序
	private TakeAwayPopAdapter popAdapter;
	/**
	 * Chooses grid or list display in the category popup; it is set to false when the popup is
	 * built, so bindPopList takes its list branch there.
	 */
	private boolean popIsGrid;

	/**
	 * Request codes passed as the Message what value: loadType and refreshType share the shop-list
	 * branch of ResultHandler, and labelType goes to the label branch.
	 */
	private final int loadType = 1;
	private final int labelType = 2; // 分类
	private final int refreshType = 3;
	private final String shopListMethod = "getTakeawayShopList";
	private final String labelListMethod = "getTakeawayLabelList";

	private ResultHandler resultHandler;
	private ClientPersionInfo clientInfo;
	private LoadDataProgress loadProgress;
	private ILoadDataEndListener loadEndListener;

	private TakeAwayPorductAdapter shopAdapter;
	/**
	 * Replaced by each successful label reply; its rows are then copied into labelCategoryList.
	 */
	private ArrayList<TakeawayProductCategoryVo> categoryList = new ArrayList<TakeawayProductCategoryVo>();
	/**
	 * Always the same list instance, cleared and refilled on each label reply, so the popup and
	 * its click closures, which read it by index, see current data.
	 */
	private ArrayList<TakeawayProductCategoryVo> labelCategoryList = new ArrayList<TakeawayProductCategoryVo>();
	private ArrayList<TakeawayShopDetailVo> shopList = new ArrayList<TakeawayShopDetailVo>();
	/**
	 * Replaced on each successful shop reply from that reply's "labelList" node; it stays null
	 * until the first such reply, and updateShopList reads its size.
	 */
	private ArrayList<TakeawayProductSubCategoryVo> subCategoryList;
	private ArrayList<TakeawayProductSubCategoryVo> subLabelList = new ArrayList<TakeawayProductSubCategoryVo>();
	/**
	 * Keeps every category row in the popup so a click can clear the highlight on all of them
	 * before marking the chosen one.
	 */
	private ArrayList<TextView> categoryTextViews = new ArrayList<TextView>();
	/**
	 * Next page to request. The value 1 means a fresh query, and updateShopList raises it by one
	 * only when a page actually returned rows.
	 */
	private int currentPage = 1;
	private String labelId;
	private String subLabelId;
	private String sortType = "1"; // 排序类型：1综合排序，2好评优先，3起送价最低，4配送最快，5销量最高，6距离最近
	/**
	 * Total shop count as text from the reply's "count" node; it is compared with the rows loaded
	 * so far to decide which footer to show.
	 */
	private String totalCount;
	private boolean hasMore = true;
	/**
	 * 该字段用于服务端分页显示商家列表记录
	 */
	private String realPage = "1"; // 真实页码，初始值为1
	/**
	 * The server returns this and isRevert with each page, and requestShopList sends them back
	 * unchanged on the next page; all three go back to their initial values whenever currentPage
	 * is 1.
	 */
	private String realCount = "0"; // 真实条数，初始值为0
	private String isRevert = "0"; // 是否逆向查询，初始值为0
	private String shopCartCount;
	private boolean loadFinished = true;

	/**
	 * 调整高度
	 */
	private boolean adjustHeight = true;

	/**
	 * The two ids form the starting filter. init runs at once, so the label request and the first
	 * shop request are both sent during construction.
	 */
	public DynTakeawayShopList(Context context,String labelId,String subLabelId) {
		super(context);
		activity = (FragmentActivity) context;
		this.labelId = labelId;
		this.subLabelId = subLabelId;
		init();
	}

	/**
	 * Builds the view tree from takeaway_shoplist_layout and adds it as this layout's only child.
	 * It wires the click listeners and then sends both requests. The top menu, cart and cart badge
	 * start hidden.
	 */
	@Override
	public void init() {
		resultHandler = new ResultHandler();
		clientInfo = new ClientPersionInfo(activity);

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.takeaway_shoplist_layout, null);
		topMenuLayout = (RelativeLayout) view.findViewById(R.id.takeaway_productlist_topmenubg);
		categoryContainer = (LinearLayout) view.findViewById(R.id.takeaway_productlist_ll_dyn_catrgory);
		backButton = (Button) view.findViewById(R.id.takeaway_productlist_btn_back);
		searchButton = (Button) view.findViewById(R.id.takeaway_productlist_btn_search);
		titleView = (TextView) view.findViewById(R.id.takeaway_productlist_title);
		categoryMoreLayout = (LinearLayout) view.findViewById(R.id.takeaway_productlist_ll_dyn_catrgory_more);
		shopListView = (PullDownListView) view.findViewById(R.id.takeaway_productlist_listview);
		sortBar = (LinearLayout) view.findViewById(R.id.takeaway_productlist_ll_sort);
		soldHighView = (TextView) view.findViewById(R.id.takeaway_productlist_tv_soldhight);
		closestView = (TextView) view.findViewById(R.id.takeaway_productlist_tv_closest);
		sortView = (TextView) view.findViewById(R.id.takeaway_productlist_tv_sort);
		sortRootLayout = (LinearLayout) view.findViewById(R.id.takeaway_productlist_ll_sortroot);
		selectView = (TextView) view.findViewById(R.id.takeaway_shoplist_tv_select);
		msgView = (TextView) view.findViewById(R.id.takeaway_shoplist_tv_msg);
		noDataLayout = (LinearLayout) view.findViewById(R.id.takeaway_shoplist_ll_nodata);
		loadProgress = (LoadDataProgress) view.findViewById(R.id.wid_loaddata);
		cartLayout = (FrameLayout) view.findViewById(R.id.takeaway_productlist_fl_cart);
		cartCountView = (TextView) view.findViewById(R.id.takeaway_productlist_fl_tv_count);
		cartCountView.setVisibility(View.GONE);
		topCategoryLayout = (LinearLayout)view.findViewById(R.id.takeaway_productlist_ll_topcategory);
		topMenuLayout.setVisibility(View.GONE);
		cartLayout.setVisibility(View.GONE);
		// The select button's background must be a GradientDrawable or this cast throws; it is
		// tinted with the app's top colour.
		GradientDrawable drawable = (GradientDrawable) selectView.getBackground();
		drawable.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		this.addView(view);

		// The footer holds the "more" link and the end notice. It is added here, before any
		// adapter is set, because updateShopList sets the adapter only when the first reply
		// arrives.
		View shopListFoot = inflater.inflate(R.layout.takeaway_shoplist_foot, null);
		moreLayout = (RelativeLayout) shopListFoot.findViewById(R.id.rel_more);
		moreText = (TextView) shopListFoot.findViewById(R.id.tv_more);
		noticeLayout = (LinearLayout) shopListFoot.findViewById(R.id.ll_notice);
		shopListView.addFooterView(shopListFoot);

		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, categoryContainer);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, categoryMoreLayout);

		// A blank sub-label id becomes "0", so the equals checks in refreshSubCategoryTabs and the
		// request field always get a non-null value; the top category layout is hidden whatever
		// that value is, because of the statement that follows.
		if(StringUtil.isNull(subLabelId)){
			subLabelId = "0";
		}
		if("0".equals(subLabelId)){
			topCategoryLayout.setVisibility(View.VISIBLE);
		}else{
			topCategoryLayout.setVisibility(View.GONE);
		}
		topCategoryLayout.setVisibility(View.GONE); // 隐藏顶级分类标签
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		categoryMoreLayout.setOnClickListener(this);
		sortBar.setOnClickListener(this);
		soldHighView.setOnClickListener(this);
		closestView.setOnClickListener(this);
		// Setting even a null listener makes the view clickable, so taps on the empty-state panel
		// are consumed there and do not reach the views beneath it.
		noDataLayout.setOnClickListener(null);
		titleView.setOnClickListener(this);
		selectView.setOnClickListener(this);
		cartLayout.setOnClickListener(this);
		moreText.setOnClickListener(this);

		// Both requests are now in flight and their replies may arrive in either order; the
		// category popup stays closed until labels have arrived.
		requestLabelList(labelType);
		// 绑定事件
		shopListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The clicked position is shifted down by one to index shopList, and the
						// check allows position to equal shopList.size(), which maps to the last
						// shop.
						if(position <= shopList.size()){
							Intent it = new Intent(activity,TakeawayShopDetail.class);
							it.putExtra("shopId",shopList.get(position-1).getShopId());
							activity.startActivity(it);
						}

					}
				});
		
		
		
		currentPage = 1;
		requestShopList(loadType);
	}
	
	/**
	 * Redraws the sub-label tabs from subCategoryList, at most four of them, with extra entries
	 * not shown. For example, six sub-labels give four tabs. The entry whose id equals subLabelId
	 * is flagged as clicked, and clicked tabs are drawn at full opacity with an underline, while
	 * the others are drawn at half opacity.
	 */
	private void refreshSubCategoryTabs(){

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        categoryContainer.removeAllViews();
        int length = 4;
        if(subCategoryList.size() <= 4){
        	length = subCategoryList.size();
        }
        
        // 按当前二级标签刷新选中状态
        for(int i=0;i<subCategoryList.size();i++){
    		// Flags are only set to true here; they are cleared in the tab click handler, and each
    		// shop reply also brings in a fresh list with its own flags.
    		if(subLabelId.equals(subCategoryList.get(i).getSubLabelId())){
    			subCategoryList.get(i).setClick(true);
    		}
    	}
        
        for (int i = 0; i <length; i++) {
            View moudel = inflater.inflate(R.layout.takeaway_product_tablayout, null);
            TextView nameView = (TextView) moudel.findViewById(R.id.takeway_product_tab_tv_name);
            View lineView = moudel.findViewById(R.id.takeway_product_tab_line);
            
            nameView.setText(subCategoryList.get(i).getSubLabelName());
        
            if(subCategoryList.get(i).isClick()){
            	nameView.setAlpha(1.0f);
                lineView.setVisibility(View.VISIBLE);
            }else{
            	nameView.setAlpha(0.5f);
                lineView.setVisibility(View.GONE);
            }
            
            // LayoutParams here is LinearLayout.LayoutParams, because the class extends
            // LinearLayout; with weight 1 each tab takes an equal share of the width, so three
            // tabs get a third each.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT); 
            params.weight = 1.0f;
            
            categoryContainer.addView(moudel,params);

            moudel.setTag(i);
            moudel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Clears every flag, including those beyond the fourth, so that only the
                	// tapped tab stays selected.
                	for(int i=0;i<subCategoryList.size();i++){
                		subCategoryList.get(i).setClick(false);
                	}
                	// The tag holds the tab index set when the tab was drawn; subLabelId is read
                	// from the same index before the tabs are redrawn and page 1 is requested.
                	subCategoryList.get((Integer) v.getTag()).setClick(true);
                	subLabelId = subCategoryList.get((Integer) v.getTag()).getSubLabelId();
                	// Redraws at once so the highlight moves before the reply comes in; the reply
                	// redraws the tabs again from the new subCategoryList.
                	refreshSubCategoryTabs();

					currentPage = 1;
                	requestShopList(loadType);
                }
            });
        }
	}
	
	/**
	 * Sends one shop-list page request as a JSON body. The what code travels with the request and
	 * comes back as msg.what in ResultHandler, which then decides whether the rows replace the
	 * list or are added to it.
	 */
	private void requestShopList(int what) {
		 
		if (currentPage == 1) {
			realPage = "1";
			realCount = "0";
			isRevert = "0";
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", clientInfo.getUserId());
		map.put("labelId", labelId);
		map.put("sublabelId", subLabelId);
		map.put("adCode", HQCHApplication.adCode);
		// The location is sent as longitude, then latitude, joined by a comma.
		map.put("location", HQCHApplication.currentLng+","+HQCHApplication.currentLat);
		map.put("type", sortType);
		map.put("realPage", realPage);
		map.put("realCount", realCount);
		map.put("isRevert", isRevert);
		// currPage is sent as an integer and pageSize is fixed at 20, so a normal load adds at
		// most one page of up to 20 shops per call.
		map.put("currPage", currentPage);
		map.put("pageSize", 20);
		 
		WebServicePool wsp = new WebServicePool(what, resultHandler,
				"json", PublicUtil.map2Json(map),
				"http://ws.takeaway.example", YYGYContants.TAKEAWAY_BASE,
				shopListMethod);
		wsp.doRequest(wsp);

	}

	/**
	 * Only the app id is sent; the reply fills the category popup's data.
	 */
	private void requestLabelList(int what) {
		
		// 分类标签列表
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);

		WebServicePool wsp = new WebServicePool(what, resultHandler,
				"json", PublicUtil.map2Json(map),
				"http://ws.takeaway.example", YYGYContants.TAKEAWAY_BASE,
				labelListMethod);
		wsp.doRequest(wsp);
	}

	/**
	 * Runs after each successful shop reply. It merges the new rows into shopList, resizes this
	 * view to fit all rows, redraws the tabs and chooses between the empty panel and the list, and
	 * it sets the footer state.
	 */
	private void updateShopList(ArrayList<TakeawayShopDetailVo> shopListVo,
			boolean replace) {
		
		// The list is replaced, not extended, both on the first page and on any refresh result
		// (replace is true only for refreshType). Only later pages of a normal load add to what is
		// already shown.
		if (currentPage == 1 || replace) {
			shopList.clear();
		}

		if (shopListVo != null && shopListVo.size() > 0) {
			shopList.addAll(shopListVo);
			// An empty page leaves currentPage unchanged, so the next request asks for the same
			// page number again.
			currentPage++;
		}
		// The adapter is built once around shopList itself; later calls change that same list
		// through clear and addAll, and notifyDataSetChanged is enough to redraw it.
		if (shopAdapter == null) {
			shopAdapter = new TakeAwayPorductAdapter(activity, shopList, FunctionPublic.str2int(totalCount), 0);
			shopListView.setAdapter(shopAdapter);
		} else {
			shopAdapter.notifyDataSetChanged();
		}
		// Sums each row's measured height, plus 200 px and the dividers, and makes that the height
		// of this whole view. For example, three rows of 120 px with a 2 px divider give 360 + 200
		// + 2 × 2 = 564 px.
		if(adjustHeight){
			// 重新动态设置高度
			ListAdapter adapter = shopListView.getAdapter();
			if (adapter == null)
				return;
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, shopListView);
				// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
				// natural height.
				listItem.measure(0, 0); // 注意顺序，measure要在getMeasuredHeight方法前面，否则获取不到listItem高度
				totalHeight += listItem.getMeasuredHeight();
			}
			// This view must already have layout params from its parent, because they are read and
			// changed here rather than created.
			ViewGroup.LayoutParams params = getLayoutParams();
			totalHeight += 200; // 加上顶部栏的高度
			params.height = totalHeight
					+ (shopListView.getDividerHeight() * (adapter.getCount() - 1));
			setLayoutParams(params);
		}
		
		// subCategoryList was parsed from the same reply just before this call.
		if(subCategoryList.size()>0){
			refreshSubCategoryTabs();
		}
		// With no shops the list is hidden and a "暂无商家" panel is shown instead; the measured
		// height from above is replaced by a fixed 280 dp.
		if(shopList.size() == 0){
			noDataLayout.setVisibility(View.VISIBLE);
			selectView.setVisibility(GONE);
			msgView.setText("暂无商家");
			shopListView.setVisibility(View.GONE);
			
			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = PublicUtil.dip2px(280);
			selectView.setVisibility(View.GONE);
			setLayoutParams(params);
		}else{
			noDataLayout.setVisibility(View.GONE);
			shopListView.setVisibility(View.VISIBLE);
		}
		// The "more" link shows while the server total is larger than the rows loaded, and the end
		// notice shows otherwise. For example, a count of 45 with 20 rows loaded shows the link,
		// and a count of 20 shows the notice.
		if (shopList != null && shopList .size()> 0) {
			if (FunctionPublic.str2int(totalCount) > shopList.size()) {
				moreLayout.setVisibility(View.VISIBLE);
				noticeLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.GONE);
				noticeLayout.setVisibility(View.VISIBLE);
			}
			shopListView.onFootNodata(0, 0);
		} else {
			shopListView.onFootNodata(0, 0);
		}
			
		loadFinished = true;
	}

	/**
	 * The popup is built once and reused, so the category rows and categoryTextViews are filled
	 * only on the first call. Label changes that arrive later do not add rows. Until labels have
	 * arrived there is nothing to show, and the popup is not built.
	 */
	private void showCategoryPopup() {
		if (labelCategoryList.isEmpty()) {
			return;
		}
		if (categoryPopup != null) {
			PublicUtil.showAsDropDown(categoryPopup, topMenuLayout, 0, 0);
		} else {
			// Built with focusable set to true, so the popup takes key events; its content view
			// handles Back below.
			View contentView = LayoutInflater.from(activity).inflate(R.layout.takeaway_product_popwindows_layout, null);
			categoryPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

			View viewEmpty = contentView.findViewById(R.id.takeaway_product_poplayout_viewempty);
			LinearLayout categoryClose = (LinearLayout) contentView.findViewById(R.id.takeaway_product_poplayout_ll_close);
			LinearLayout categoryDyn = (LinearLayout) contentView.findViewById(R.id.takeaway_product_poplayout_ll_dynroot);
			final PullDownListView listView = (PullDownListView) contentView.findViewById(R.id.takeaway_product_poplayout_listview);
			final GridView gridView = (GridView) contentView.findViewById(R.id.takeaway_product_poplayout_gridview);

			viewEmpty.setOnClickListener(this);
			categoryClose.setOnClickListener(this);

			categoryPopup.setContentView(contentView);

			int length = labelCategoryList.size();
			popIsGrid = false;

			for (int i = 0; i < length; i++) {
				TextView tv = new TextView(activity);
				tv.setTextSize(12);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(FunctionPublic.convertColor("333333"));
				tv.setBackgroundColor(FunctionPublic.convertColor("F5F5F5"));

				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						PublicUtil.dip2px(44));
				tv.setText("" + labelCategoryList.get(i).getLabelName());
				tv.setTag(i);

				// The first category starts highlighted to match the bindPopList call with index 0
				// further down.
				if (i == 0) {
					tv.setBackgroundColor(FunctionPublic
							.convertColor("FFFFFF"));
					tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}

				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						for (int i = 0; i < categoryTextViews.size(); i++) {
							categoryTextViews.get(i).setBackgroundColor(
									FunctionPublic.convertColor("F5F5F5"));
							categoryTextViews.get(i).setTypeface(
									Typeface.defaultFromStyle(Typeface.NORMAL));
						}
						v.setBackgroundColor(FunctionPublic
								.convertColor("FFFFFF"));
						((TextView) v).setTypeface(Typeface
								.defaultFromStyle(Typeface.BOLD));
						// The row's tag holds its category index, and that index chooses which
						// sub-label list is bound.
						bindPopList(listView, gridView, popIsGrid,
								(Integer) v.getTag());
					}
				});

				categoryTextViews.add(tv);
				categoryDyn.addView(tv, lp);
			}

			bindPopList(listView, gridView, popIsGrid, 0);

			contentView.setFocusable(true);
			contentView.setFocusableInTouchMode(true);
			// Every key is consumed because this returns true; only Back also closes the popup.
			contentView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						categoryPopup.dismiss();
					}
					return true;
				}
			});

			categoryPopup.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			categoryPopup
					.setAnimationStyle(R.style.mypopwindow_anim_top_style);
			PublicUtil.showAsDropDown(categoryPopup, topMenuLayout, 0, 0);

		}
	}

	/**
	 * Binds the sub-labels of category index to the list or the grid through a new adapter.
	 * Tapping a sub-label sets both labelId and subLabelId from that category, then reloads page 1
	 * of the shops.
	 */
	private void bindPopList(PullDownListView listView,
			GridView gridView, boolean popIsGrid, final int index) {
		if (popIsGrid) {
			popAdapter = new TakeAwayPopAdapter(activity, labelCategoryList
					.get(index).getTakeawayLabelSubList(), popIsGrid);
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			gridView.setAdapter(popAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					subLabelId = labelCategoryList.get(index)
							.getTakeawayLabelSubList().get(position)
							.getSubLabelId();
					labelId = labelCategoryList.get(index).getLabelId();
					
					currentPage = 1;
					requestShopList(loadType);
					sortPopup.dismiss();
				}
			});
		} else {
			popAdapter = new TakeAwayPopAdapter(activity, labelCategoryList
					.get(index).getTakeawayLabelSubList(), popIsGrid);
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			listView.setAdapter(popAdapter);
			listView.onFootNodata(0, 0);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The list variant shifts the position down by one before indexing the
					// sub-labels, while the grid variant uses it as it is.
					subLabelId = labelCategoryList.get(index)
							.getTakeawayLabelSubList().get(position - 1)
							.getSubLabelId();
					labelId = labelCategoryList.get(index).getLabelId();
					currentPage = 1;
					requestShopList(loadType);

					categoryPopup.dismiss();
				}
			});
		}
	}

	/**
	 * The sort popup is built once and then reused. Its four sort rows and the empty area send
	 * their clicks to onClick, which also sets the fields read by resetSortColors.
	 */
	private void showSortPopup() {
		if (sortPopup != null) {
			PublicUtil.showAsDropDown(sortPopup, sortRootLayout, 0, 0);
		} else {
			View contentView = LayoutInflater.from(activity).inflate(R.layout.takeaway_product_sort_poplayout, null);
			sortPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

			View viewEmpty = contentView.findViewById(R.id.takeaway_product_popsort_view_empty);
			comprehensiveText = (TextView) contentView.findViewById(R.id.takeaway_product_popsort_tv_zhonghe);
			goodRateText = (TextView) contentView.findViewById(R.id.takeaway_product_popsort_tv_good);
			lowPriceText = (TextView) contentView.findViewById(R.id.takeaway_product_popsort_tv_lowprice);
			fastText = (TextView) contentView.findViewById(R.id.takeaway_product_popsort_tv_fast);

			viewEmpty.setOnClickListener(this);
			comprehensiveText.setOnClickListener(this);
			goodRateText.setOnClickListener(this);
			lowPriceText.setOnClickListener(this);
			fastText.setOnClickListener(this);

			contentView.setFocusable(true);
			contentView.setFocusableInTouchMode(true);
			contentView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						sortPopup.dismiss();
					}
					return true;
				}
			});

			PublicUtil.showAsDropDown(sortPopup, sortRootLayout, 0, 0);
			

		}
	}

	/**
	 * Dispatches on the view id. Each sort choice resets the highlight in the popup, marks the
	 * chosen row, closes the popup, sets sortType and reloads page 1. Sales and distance sit
	 * directly on the bar as types 5 and 6.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.takeaway_productlist_btn_back:

			break;
		case R.id.takeaway_productlist_btn_search:
			Intent it = new Intent(activity, TakeawayproductSearchList.class);
			activity.startActivity(it);
			break;
		case R.id.takeaway_product_poplayout_ll_close:
			categoryPopup.dismiss();
			break;
		case R.id.takeaway_product_poplayout_viewempty:
			categoryPopup.dismiss();
			break;
		case R.id.takeaway_productlist_ll_dyn_catrgory_more:
			showCategoryPopup();
			break;
		// Opening the sort popup darkens the sort label and dims the sales and distance labels on
		// the bar.
		case R.id.takeaway_productlist_ll_sort:
			showSortPopup();
			sortView.setTextColor(FunctionPublic.convertColor("333333"));
			soldHighView.setTextColor(FunctionPublic.convertColor("666666"));
			closestView.setTextColor(FunctionPublic.convertColor("666666"));
			break;
		case R.id.takeaway_product_popsort_view_empty:
			sortPopup.dismiss();
			break;
		case R.id.takeaway_product_popsort_tv_zhonghe:
			resetSortColors();
			comprehensiveText.setTextColor(FunctionPublic
					.convertColor("FD8F33"));
			comprehensiveText.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					getResources().getDrawable(
							R.drawable.icon_check_orange),
					null);
			sortPopup.dismiss();
			sortView.setText("综合排序");
			sortType = "1";
			currentPage = 1;
			requestShopList(loadType);
			break;
		case R.id.takeaway_product_popsort_tv_good:
			resetSortColors();
			goodRateText
					.setTextColor(FunctionPublic.convertColor("FD8F33"));
			goodRateText.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					getResources()
							.getDrawable(
									R.drawable.icon_check_orange),
					null);
			sortPopup.dismiss();
			sortView.setText("好评优先");
			sortType = "2";
			currentPage = 1;
			requestShopList(loadType);
			break;
		case R.id.takeaway_product_popsort_tv_lowprice:
			resetSortColors();
			lowPriceText.setTextColor(FunctionPublic
					.convertColor("FD8F33"));
			lowPriceText.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					getResources()
							.getDrawable(
									R.drawable.icon_check_orange),
					null);
			sortPopup.dismiss();
			sortView.setText("起送价最低");
			sortType = "3";
			currentPage = 1;
			requestShopList(loadType);

			break;
		case R.id.takeaway_product_popsort_tv_fast:
			resetSortColors();
			fastText.setTextColor(FunctionPublic
					.convertColor("FD8F33"));
			fastText.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					getResources().getDrawable(
							R.drawable.icon_check_orange),
					null);
			sortPopup.dismiss();
			sortView.setText("配送最快");
			sortType = "4";
			currentPage = 1;
			requestShopList(loadType);
			break;
		case R.id.takeaway_productlist_ll_dyn_catrgory:

			break;
		case R.id.takeaway_productlist_tv_soldhight:
			sortView.setTextColor(FunctionPublic.convertColor("666666"));
			soldHighView.setTextColor(FunctionPublic.convertColor("333333"));
			closestView.setTextColor(FunctionPublic.convertColor("666666"));
			sortType = "5";
			currentPage = 1;
			requestShopList(loadType);
			break;

		case R.id.takeaway_productlist_tv_closest:
			sortView.setTextColor(FunctionPublic.convertColor("666666"));
			soldHighView.setTextColor(FunctionPublic.convertColor("666666"));
			closestView.setTextColor(FunctionPublic.convertColor("333333"));
			sortType = "6";
			currentPage = 1;
			requestShopList(loadType);
			break;

		case R.id.takeaway_productlist_title:

			break;
		// The cart screen opens only when a user id is present; otherwise the tap is ignored.
		case R.id.takeaway_productlist_fl_cart:
			if (StringUtil.isNotNull(clientInfo.getUserId())) {
				Intent cartIntent = new Intent(activity, TakeawayShoppingCart.class);
				activity.startActivity(cartIntent);
			}
			break;
			
		case R.id.tv_more:
			
			// Opens the full shop list with the current label and sub-label as the extras "label"
			// and "subLabel".
			Intent shopListIntent = new Intent(activity,TakeAwayShopList.class);
			shopListIntent.putExtra("label", labelId);
			shopListIntent.putExtra("subLabel", subLabelId);
			activity.startActivity(shopListIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Dims all four sort rows and removes their check icons. The four fields are set only in
	 * showSortPopup, and this is called only from the rows of that popup.
	 */
	private void resetSortColors() {
		comprehensiveText.setTextColor(FunctionPublic
				.convertColor("666666"));
		goodRateText.setTextColor(FunctionPublic.convertColor("666666"));
		lowPriceText.setTextColor(FunctionPublic.convertColor("666666"));
		fastText.setTextColor(FunctionPublic.convertColor("666666"));
		
		comprehensiveText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		goodRateText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		lowPriceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		fastText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * A pull-to-refresh reloads page 1 as refreshType, so the reply replaces the list instead of
	 * adding to it.
	 */
	@Override
	public void onRefresh() {
		currentPage = 1;
		requestShopList(refreshType);
	}

	/**
	 * 不实现
	 */
	@Override
	public void onResume() {
	}

	@Override
	public void initData() {
	}

	/**
	 * 不实现
	 */
	@Override
	public void onPause() {
	}

	/**
	 * 不实现
	 */
	@Override
	public void onDestroy() {
	}

	@Override
	public void setLoadendListener(ILoadDataEndListener loadEndListener) {
		this.loadEndListener = loadEndListener;

	}

	@Override
	public boolean isCache() {
		return false;
	}

	@Override
	public boolean isOnMethod() {
		return false;
	}
	
	/**
	 * Forwards to the listener if one is set; pos is 2 after a normal load and 3 after a refresh.
	 */
	public void loadSuccess(int pos) {
		if(loadEndListener != null){
			loadEndListener.onLoadSuccess(pos);
		}
	}
	
	public void loadFail(int pos) {
		if(loadEndListener != null){
			loadEndListener.onLoadFail(pos);
		}
	}
	
	/**
	 * 处理网络请求结果
	 */
	class ResultHandler extends Handler {

		/**
		 * Reads the reply text from the "soresult" bundle entry. A reply counts as good only when
		 * it is neither NO_DATA nor WEB_ERROR and YYGYContants.checkResult accepts it.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle b = msg.getData();
			String result = b.getString("soresult");
			switch (msg.what) {
			case loadType:
			case refreshType:
				// Both header and footer refresh indicators are stopped first, whatever the
				// result.
				shopListView.onHeadRefreshComplete();
				shopListView.onFootRefreshComplete();

				if (!WebServiceRequest.NO_DATA.equals(result)
						&& !WebServiceRequest.WEB_ERROR.equals(result)
						&& YYGYContants.checkResult(result)) {
					loadProgress.hidden();
					if(msg.what == loadType){
						loadSuccess(2);
					}else{
						loadSuccess(3);
					}
					
					totalCount = JsonParserBuy.parseNodeResult(result, "count");
					shopCartCount = JsonParserBuy.parseNodeResult(result, "shopCartCount");
					
					// The paging cursor from this reply is saved for requestShopList to send back
					// with the next page.
					realPage = JsonParserBuy.parseNodeResult(result, "realPage");
					realCount = JsonParserBuy.parseNodeResult(result, "realCount");
					isRevert = JsonParserBuy.parseNodeResult(result, "isRevert");

					// A badge value of "0" hides the badge. Larger counts are capped on display,
					// so 120 shows as "99+" and 7 shows as "7".
					if("0".equals(shopCartCount)){
						cartCountView.setVisibility(View.GONE);
					}else{
						cartCountView.setVisibility(View.VISIBLE);
						if(FunctionPublic.str2int(shopCartCount) > 99){
							cartCountView.setText("99+");
						}else{
							cartCountView.setText(shopCartCount);
						}
					}
					
					ArrayList<TakeawayShopDetailVo> tempList = JsonParserDyn.parseItem2Vo(
							result, new TypeToken<ArrayList<TakeawayShopDetailVo>>() {
							}.getType(), "shopList");
					// 二级标签
					subCategoryList = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<TakeawayProductSubCategoryVo>>(){}.getType(), "labelList");
					// The second argument is true only for refresh replies, which always replace
					// the list.
					updateShopList(tempList, msg.what == refreshType);

					
				} else {
					// On failure an error view is shown with a reload action, and that action
					// restarts from page 1 and also fetches the labels again.
					loadProgress.showError(R.string.loadfail, true, false,
							"255");
					loadProgress
							.setInterfaceRef(new IReloadDataProgress() {

								@Override
								public void reloadData() {
									loadProgress
											.show(R.string.loaddata, true,
													true,
													"255");
									currentPage = 1;
									requestShopList(loadType);
									requestLabelList(labelType);

								}
							});
					
					if(msg.what == loadType){
						loadFail(2);
					}else{
						loadFail(3);
					}
					

				}
				break;

			case labelType:

				if (!WebServiceRequest.NO_DATA.equals(result)
						&& !WebServiceRequest.WEB_ERROR.equals(result)
						&& YYGYContants.checkResult(result)) {
					loadProgress.hidden();
					categoryList = JsonParserDyn.parseItem2Vo(
							result, new TypeToken<ArrayList<TakeawayProductCategoryVo>>() {
							}.getType(), "labelList");
					// Clearing and refilling keeps the instance the popup already refers to, so
					// later rebinds read the new data.
					labelCategoryList.clear();
					labelCategoryList.addAll(categoryList);
				} else {
					loadProgress.showError(R.string.loadfail, true, false,
							"255");
					loadProgress
							.setInterfaceRef(new IReloadDataProgress() {

								@Override
								public void reloadData() {
									loadProgress
											.show(R.string.loaddata, true,
													true,
													"255");
									currentPage = 1;
									requestShopList(loadType);
									requestLabelList(labelType);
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
