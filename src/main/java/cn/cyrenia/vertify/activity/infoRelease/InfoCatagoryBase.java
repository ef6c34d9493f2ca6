/*
 * Shows the landing screen for one information category, chosen by the "sourceId" extra. It first
 * asks the server whether location is enabled. That answer sets areaCode and whether the location
 * entry is shown, and only after it are the category detail and the "guess you like" list
 * requested, both scoped to that area. All three answers arrive in ResultHandler, keyed by the
 * request-type constants. From them it builds the list header (headline flipper, paged category
 * grid with dots, two-picture banner) and fills the list rows below it; coming back from the
 * address picker sends both area-scoped requests again.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseBaseVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.MZBannerView;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.mzbanner.MZHolderCreator;
import cn.cyrenia.mcd.widget.mzbanner.MZViewHolder;
import cn.cyrenia.mcd.widget.slideGridView.GridViewAdapter;
import cn.cyrenia.mcd.widget.slideGridView.Model;
import cn.cyrenia.mcd.widget.slideGridView.ViewPagerAdapter;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgSubmit3011Act;
import cn.cyrenia.vertify.activity.infoRelease.adapter.InfoNineAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity whose PullDownListView carries one large header view; the header's buttons all route to
 * onClick, while list rows come from the look-around request.
 */
public class InfoCatagoryBase extends BaseAct implements OnClickListener {
    /**
     * Shown only by the refresh button and hidden when the look-around answer arrives, whether it
     * succeeded or failed.
     */
    private Dialog loadingDialog;

    private PullDownListView listView;

    private View headerView;
    private ViewFlipper headFlipper;
    /**
     * Full-screen loading/error widget; failures of the category and open-location requests put it
     * into an error state whose retry re-sends only the request that failed.
     */
    private LoadDataProgress loadProgress;
    /**
     * Latest parsed category detail, replaced on every successful category answer; the headline
     * click listeners read it when clicked, not when built.
     */
    private InfoReleaseBaseVo baseVo;

    private LinearLayout locationLayout;
    private LinearLayout releaseLayout;
    private LinearLayout searchLayout;
    private LinearLayout refreshLayout;
    private ImageView backImage;
    private TextView locationText;

    private ResultHandler resultHandler;

    /**
     * Backing list owned by lookAroundAdapter, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private ArrayList<InfoListBaseVo> lookAroundList = new ArrayList<InfoListBaseVo>(); // 猜你喜欢

    private RemoteImageView topBgImage;
    private ArrayList<InfoListBaseVo> headBannerList;
    /**
     * One entry per banner page, each pairing up to two banner items; reused and cleared on every
     * header render.
     */
    private ArrayList<InfoListBaseVo> bannerPageList = new ArrayList<InfoListBaseVo>();
    private ArrayList<InfoListBaseVo> headLineList;
    private ArrayList<InfoListBaseVo> categoryAppSubList;

    /**
     * Stays null until the open-location answer or the address picker sets it; it is set to an
     * empty string when the server reports location as off.
     */
    private String areaCode;
    /**
     * Server flag where "1" means location is on; it is also forwarded to the subcategory list
     * screen from the category grid.
     */
    private String isOpenLocation;
    private RemoteImageView headlineImage;
    private LinearLayout headlineLayout;
    private MZBannerView bannerView;

    /**
     * Alias of this activity, used as the Context inside anonymous click listeners.
     */
    private InfoCatagoryBase activity = this;

    private InfoNineAdapter lookAroundAdapter;

    private List<Model> categoryModels; // 滑动分类列表的Model
    private ViewPager categoryPager;
    private List<View> pageViews; // 每一页都是一个gridview
    private LinearLayout dotLayout; //viewpager的dot
    /**
     * Field set in initCategoryPages and read by setOvalLayout, so the dots can only be built
     * after the pages.
     */
    private LayoutInflater inflater; // 视图容器

    private String sourceId; // 信息类别id
    /**
     * pageSize is the number of categories per grid page; pageCount is derived from the category
     * count in initCategoryPages.
     */
    private int pageSize = 8, pageCount;
    /**
     * Index of the category page on screen, updated by the pager's page-change listener and used
     * to turn a grid position into an index in the full category list.
     */
    private int currentPage = 0;

    /**
     * Method names sent to the INFO_RELEASE_BASE endpoint, one per request kind.
     */
    private final String categoryDetailMethod = "infoReleaseCategoryDetail";
    private final String lookAroundMethod = "getInfoReleaseLookAroundList";
    private final String openLocationMethod = "getIsOpenLocation";

    /**
     * Each request type is passed to WebServicePool and comes back as Message.what, which is how
     * ResultHandler tells the three answers apart.
     */
    private final int categoryRequestType = 1;
    private final int lookAroundRequestType = 2;
    private final int openLocationRequestType = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.infocategory_base);

        // The caller must pass "sourceId"; without it the screen closes and sends nothing.
        sourceId = getIntent().getStringExtra("sourceId");
        if (sourceId == null) { //如果id为空，提示数据为空，退出
            initToast("初始化异常！");
            finish();
            return;
        }

        initViews();

    }

    /**
     * Inflates the list header, looks up its widgets, wires header clicks to onClick and starts
     * the request chain with the open-location query.
     */
    private void initViews() {
        loadingDialog = this.createLoadingDialog(R.string.loaddata);

        // This local inflater shadows the field of the same name, which stays null until
        // initCategoryPages assigns it.
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.infocategory_base_head, null);

        headFlipper = (ViewFlipper) headerView.findViewById(R.id.info_base_vf);
        topBgImage = (RemoteImageView) headerView
                .findViewById(R.id.info_base_topbg);
        locationLayout = (LinearLayout) headerView
                .findViewById(R.id.info_base_ll_location);
        locationText = (TextView) headerView
                .findViewById(R.id.info_base_tv_location);
        backImage = (ImageView) headerView.findViewById(R.id.info_base_back);
        headlineImage = (RemoteImageView) headerView
                .findViewById(R.id.info_base_headlinepic);
        releaseLayout = (LinearLayout) headerView
                .findViewById(R.id.info_base_ll_release);
        searchLayout = (LinearLayout) headerView
                .findViewById(R.id.info_base_ll_search);
        headlineLayout = (LinearLayout) headerView
                .findViewById(R.id.info_base_head_headline);
        refreshLayout = (LinearLayout) headerView
                .findViewById(R.id.info_base_ll_refresh);
        bannerView = (MZBannerView) headerView.findViewById(R.id.info_base_banner); //滑动banner
        listView = (PullDownListView) this.findViewById(R.id.info_base_listview);
        // Added before showLookAroundList calls setAdapter, so the header sits above the
        // look-around rows.
        listView.addHeaderView(headerView);

        loadProgress = (LoadDataProgress) this.findViewById(R.id.wid_loaddata);
        // Created on the thread running onCreate, so handleMessage runs on that thread's Looper
        // and may touch views directly.
        resultHandler = new ResultHandler();

        releaseLayout.setOnClickListener(this);
        headlineImage.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        locationLayout.setOnClickListener(this);

        // Only this request is sent at start; the category and look-around requests wait for its
        // answer because areaCode is decided there.
        this.requestOpenLocation(openLocationRequestType);

    }

    /**
     * 是否开启了定位
     */
    private void requestOpenLocation(int requestType) {
        //请求数据
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        // The answer reaches resultHandler tagged with requestType; the body is the map serialized
        // to JSON, sent to the named method of INFO_RELEASE_BASE.
        WebServicePool wsPool = new WebServicePool(requestType, this.resultHandler, "json", this.map2Json(map),
                "http://ws.service.example", YYGYContants.INFO_RELEASE_BASE, openLocationMethod);
        // Sends only appId; no member or area data is needed to ask whether location is enabled.
        wsPool.doRequest(wsPool);
    }

    /**
     * 获取分类信息
     */
    private void requestCategoryDetail(int requestType) {
        //请求数据
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        // areaCode is empty when location is off and the current adCode otherwise, so the server
        // gets the area chosen in the open-location answer or the address picker.
        map.put("areaCode", areaCode);
        map.put("sourceId", sourceId);
        WebServicePool wsPool = new WebServicePool(requestType, this.resultHandler, "json", this.map2Json(map),
                "http://ws.service.example", YYGYContants.INFO_RELEASE_BASE, categoryDetailMethod);
        wsPool.doRequest(wsPool);
    }

    /**
     * 获取猜你喜欢列表
     */
    private void requestLookAround(int requestType) {
        //请求数据
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        map.put("areaCode", areaCode);
        map.put("sourceId", sourceId);
        // Same parameters as the category request but a different method; the refresh button also
        // calls this on its own.
        WebServicePool wsPool = new WebServicePool(requestType, this.resultHandler, "json", this.map2Json(map),
                "http://ws.service.example", YYGYContants.INFO_RELEASE_BASE, lookAroundMethod);
        wsPool.doRequest(wsPool);
    }

    /**
     * Copies the new rows into the field list. On the first call it creates the adapter and binds
     * it to the list; later calls only notify the existing adapter, which works because the
     * adapter keeps a reference to this same list.
     */
    private void showLookAroundList(ArrayList<InfoListBaseVo> lookAroundList) {
        if (this.lookAroundList.size() > 0) {
            this.lookAroundList.clear();
        }

        this.lookAroundList.addAll(lookAroundList);
        if (lookAroundAdapter == null) {
            lookAroundAdapter = new InfoNineAdapter(this,
                    this.lookAroundList);
            listView.setAdapter(lookAroundAdapter);
        } else {
            lookAroundAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 显示头部的所有视图
     */
    private void renderHeader() {
        if (baseVo != null) {
            // Sections are only hidden here and never made visible again, so one answer whose flag
            // is not "1" hides that section for the rest of this screen's life.
            if (!"1".equals(baseVo.getShowGallery())) { // 隐藏轮播图区域
                bannerView.setVisibility(View.GONE);
            }

            if (!"1".equals(baseVo.getShowHeadLine())) { // 隐藏头条区域
                headlineLayout.setVisibility(View.GONE);
            }

            topBgImage.setImageUrl(baseVo.getTopBgUrl());
            headlineImage.setImageUrl(baseVo.getHeadLinePic());
            renderHeadLines();
            // The grid pages are rebuilt from baseVo on every render, replacing the pager adapter
            // and dots.
            initCategoryPages();
            // Must run before setPages because it fills bannerPageList from headBannerList, which
            // the category answer sets just before calling renderHeader.
            buildBannerPages();
            // The creator returns a fresh holder for each banner page, so each page keeps its own
            // pair of image views.
            bannerView.setPages(bannerPageList, new MZHolderCreator() {
                @Override
                public MZViewHolder createViewHolder() {
                    return createHolder();
                }
                public BannerTwoPicHolder createHolder(){

                    return new BannerTwoPicHolder();
                }
            });
            // Starts auto-scrolling; onPause and onResume pause and restart it as the screen
            // leaves and returns.
            bannerView.start();
        }
    }

    /**
     * Banner page holder showing two pictures from one paired InfoListBaseVo; the first picture
     * uses the plain fields and the second uses the "2" fields filled by buildBannerPages.
     */
    static class BannerTwoPicHolder implements MZViewHolder<InfoListBaseVo> {
        private RemoteImageView image1;
        private RemoteImageView image2;

        private BannerTwoPicHolder() {
        }

        @Override
        public void onBind(Context context, int position, InfoListBaseVo infoListBaseVo) {
            bindData(context, position, infoListBaseVo);
        }

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.info_release_banner_twopic_layout, null);
            image1 = (RemoteImageView) view.findViewById(R.id.info_release_base_banner_iv1);
            image2 = (RemoteImageView) view.findViewById(R.id.info_release_base_banner_iv2);
            return view;
        }

        /**
         * Sets both picture URLs and attaches a click handler to each that opens a screen chosen
         * by the item's dynamic type.
         */
        public void bindData(final Context context, int position, final InfoListBaseVo item) {
            image1.setImageUrl(item.getPicUrl());
            image2.setImageUrl(item.getPicUrl2());
            image1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Type "2" opens DynMsgDetail with a DynMsgListReturnVo in the "bund" bundle,
                    // "5" opens BuyProductDetail, "10" opens DynMsgSubmit3011Act with jumpType 1,
                    // and "13" opens InfoReleaseDetail; any other type makes the click do nothing.
                    if ("2".equals(item.getDynamicType())) {
                        Intent intent = new Intent(context,
                                DynMsgDetail.class);
                        DynMsgListReturnVo vo = new DynMsgListReturnVo();
                        vo.setId(item.getDynamicId());
                        intent.putExtra("type", 2);
                        Bundle bund = new Bundle();
                        bund.putSerializable("vo", vo);
                        intent.putExtra("bund", bund);
                        context.startActivity(intent);
                    } else if ("5".equals(item.getDynamicType())) {
                        Intent intent = new Intent(context,
                                BuyProductDetail.class);
                        intent.putExtra("id", item.getDynamicId());
                        context.startActivity(intent);
                    } else if ("10".equals(item.getDynamicType())) {
                        Intent it = new Intent(context,
                                DynMsgSubmit3011Act.class);
                        it.putExtra("jumpType", 1);
                        it.putExtra("formId", item.getDynamicId());
                        context.startActivity(it);
                    }
                    else if ("13".equals(item.getDynamicType())) {
                        Intent it = new Intent(context,
                                InfoReleaseDetail.class);
                        it.putExtra("infoReleaseId", item.getDynamicId());
                        context.startActivity(it);
                    }
                }
            });

            image2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The second picture reacts only when dynamicId2 is set; buildBannerPages
                    // leaves it null on the last page when the banner count is odd.
                    if (item.getDynamicId2() != null) {

                        if ("2".equals(item.getDynamicType2())) {
                            Intent intent = new Intent(context,
                                    DynMsgDetail.class);
                            DynMsgListReturnVo vo = new DynMsgListReturnVo();
                            vo.setId(item.getDynamicId2());
                            intent.putExtra("type", 2);
                            Bundle bund = new Bundle();
                            bund.putSerializable("vo", vo);
                            intent.putExtra("bund", bund);
                            context.startActivity(intent);
                        } else if ("5".equals(item.getDynamicType2())) {
                            Intent intent = new Intent(context,
                                    BuyProductDetail.class);
                            intent.putExtra("id", item.getDynamicId2());
                            context.startActivity(intent);
                        } else if ("10".equals(item.getDynamicType2())) {
                            Intent it = new Intent(context,
                                    DynMsgSubmit3011Act.class);
                            it.putExtra("jumpType", 1);
                            it.putExtra("formId", item.getDynamicId2());
                            context.startActivity(it);
                        }
                        else if ("13".equals(item.getDynamicType2())) {
                            Intent it = new Intent(context,
                                    InfoReleaseDetail.class);
                            it.putExtra("infoReleaseId", item.getDynamicId2());
                            context.startActivity(it);
                        }
                    }

                }
            });
        }
    }

    /**
     * 显示头条标题列表
     */
    private void renderHeadLines() {
        // Clears the flipper first so a repeated category answer does not stack a second set of
        // headlines after the first.
        headFlipper.removeAllViews();
        // Adds one flipper child per headline, each with a title that opens the target screen for
        // its dynamic type.
        for (int i = 0; i < baseVo.getHeadLineList().size(); i++) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.headline_single_layout, null);
            TextView tv = (TextView) view
                    .findViewById(R.id.info_release_flipper_tv_title);
            tv.setText(baseVo.getHeadLineList().get(i).getTitle() + "");

            // Final copy of the loop index, so each listener remembers which headline it belongs
            // to.
            final int position = i;

            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads baseVo at click time, so after a newer category answer the click
                    // resolves against the new headline list at the same index; the type routing
                    // matches the banner holder.
                    if ("2".equals(baseVo.getHeadLineList().get(position).getDynamicType())) {
                        Intent intent = new Intent(activity,
                                DynMsgDetail.class);
                        DynMsgListReturnVo vo = new DynMsgListReturnVo();
                        vo.setId(baseVo.getHeadLineList().get(position).getDynamicId());
                        intent.putExtra("type", 2);
                        Bundle bund = new Bundle();
                        bund.putSerializable("vo", vo);
                        intent.putExtra("bund", bund);
                        startActivity(intent);
                    } else if ("5".equals(baseVo.getHeadLineList().get(position).getDynamicType())) {
                        Intent intent = new Intent(activity,
                                BuyProductDetail.class);
                        intent.putExtra("id", baseVo.getHeadLineList().get(position).getDynamicId());
                        startActivity(intent);
                    } else if ("10".equals(baseVo.getHeadLineList().get(position).getDynamicType())) {
                        Intent it = new Intent(activity,
                                DynMsgSubmit3011Act.class);
                        it.putExtra("jumpType", 1);
                        it.putExtra("formId", baseVo.getHeadLineList().get(position).getDynamicId());
                        startActivity(it);
                    }
                    else if ("13".equals(baseVo.getHeadLineList().get(position).getDynamicType())) {
                        Intent intent = new Intent(activity,
                                InfoReleaseDetail.class);
                        intent.putExtra("infoReleaseId", baseVo.getHeadLineList().get(position).getDynamicId());
                        startActivity(intent);
                    }
                }
            });

            headFlipper.addView(view);
        }
    }



    /**
     * 设置滚动分类的信息
     */
    private void buildCategoryModels() {
        // Builds one Model (name, picture URL, subcategory id) per subcategory in list order, so a
        // model's index is also its index in getCategoryAppSubList.
        categoryModels = new ArrayList<Model>();
        categoryModels.clear();
        String imageName;
        for (int j = 0; j < baseVo.getCategoryAppSubList().size(); j++) {
            imageName = baseVo.getCategoryAppSubList().get(j).getPicUrl();

            categoryModels.add(new Model(baseVo.getCategoryAppSubList().get(j)
                    .getName(), imageName, baseVo.getCategoryAppSubList().get(j)
                    .getCategoryAppSubId()));
        }
    }

    /**
     * 初始化viewpager分类
     */
    private void initCategoryPages() {

        // Looks up the pager and dot row, builds the models, then creates one GridView page per
        // pageSize categories and a matching dot for each page.
        categoryPager = (ViewPager) this.findViewById(R.id.viewpager);
        dotLayout = (LinearLayout) this
                .findViewById(R.id.info_base_ll_dot);
        buildCategoryModels();

        inflater = LayoutInflater.from(this);
        // Rounds up so a partial last page still gets a page; for example 19 categories with
        // pageSize 8 gives ceil(2.375) = 3 pages, and 0 categories gives 0 pages and no dots.
        pageCount = (int) Math.ceil(categoryModels.size() * 1.0 / pageSize);
        pageViews = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {

            GridView gridView = (GridView) inflater.inflate(
                    R.layout.gridview, categoryPager, false);

            // Each adapter gets the full model list plus its page index and page size.
            gridView.setAdapter(new GridViewAdapter(this,
                    categoryModels, i, pageSize));

            pageViews.add(gridView);

            gridView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Turns the page-local position into a full-list index; for example the fourth
                    // cell (position 3) on the second page (currentPage 1) gives 3 + 1 * 8 = 11.
                    position = position + currentPage * pageSize;
                    Intent intent = new Intent(InfoCatagoryBase.this,
                            InfoSubCategorySourceList.class);

                    intent.putExtra("categoryAppSub",
                            baseVo.getCategoryAppSubList()
                                    .get(position)
                                    .getCategoryAppSubId());
                    // Passes the subcategory id, this category's sourceId, the location flag and
                    // the subcategory name on to the subcategory list screen.
                    intent.putExtra("sourceId", sourceId);

                    intent.putExtra("isOpenLocation", isOpenLocation);

                    intent.putExtra("title",
                            baseVo.getCategoryAppSubList()
                                    .get(position).getName());

                    startActivity(intent);
                }
            });

        }

        currentPage = 0; // a new adapter opens on the first page
        categoryPager.setAdapter(new ViewPagerAdapter(
                pageViews));

        // Runs after pageCount and the inflater field are set, since setOvalLayout depends on
        // both.
        setOvalLayout();
    }

    /**
     * 设置分页指示变化
     */
    public void setOvalLayout() {
        // Rebuilds the dots from scratch: one dot per page, with the first marked selected.
        dotLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) { //dotlayout添加child
            dotLayout.addView(inflater.inflate(R.layout.dot, null));
        }

        // With zero pages no page-change listener is attached, so currentPage stays 0.
        if (dotLayout.getChildCount() != 0) { // 没有子视图表示没有分页数据
            // 默认显示第一页
            dotLayout.getChildAt(0).findViewById(R.id.v_dot)
                    .setBackgroundResource(R.drawable.dot_selected);

            // Setting the listener replaces any earlier one, so rebuilding the pages does not
            // leave old listeners tracking currentPage.
            categoryPager
                    .setOnPageChangeListener(new OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            // Clears the dot of the page being left, found through currentPage,
                            // before marking the new one; this relies on currentPage having been
                            // reset to 0 when the adapter was replaced.
                            dotLayout.getChildAt(currentPage)
                                    .findViewById(R.id.v_dot)
                                    .setBackgroundResource(R.drawable.dot_normal);

                            //用一种选中背景，来区分第几个dot
                            dotLayout.getChildAt(position)
                                    .findViewById(R.id.v_dot)
                                    .setBackgroundResource(R.drawable.dot_selected);

                            currentPage = position;
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1,
                                                   int arg2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {

                        }
                    });
        }
    }



    /**
     * 构造新的轮播图view
     */
    private void buildBannerPages() {
        // The page-click and page-change listeners are empty; taps are handled by the per-picture
        // listeners set in BannerTwoPicHolder.bindData.
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {

            }
        });
        bannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }


            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // 设置指示器是否可见
        bannerView.setIndicatorVisible(true);

        // Reuses the same list instance each time, clearing it so a second render does not add
        // duplicate pages.
        bannerPageList.clear();
        // Rounds the page count up so items can be paired; for example 5 banner items give 5 / 2 +
        // 1 = 3 pages, pairing items 0-1, 2-3 and 4 alone.
        int count = headBannerList.size() % 2 == 1 ? headBannerList.size() / 2 + 1
                : headBannerList.size() / 2;
        for (int i = 0; i < count; i++) {
            InfoListBaseVo vo = new InfoListBaseVo();
            vo.setDynamicId(headBannerList.get(i * 2).getDynamicId());
            vo.setDynamicType(headBannerList.get(i * 2).getDynamicType());
            vo.setTitle(headBannerList.get(i * 2).getTitle());
            vo.setDynamicId(headBannerList.get(i * 2).getDynamicId());
            vo.setPicUrl(headBannerList.get(i * 2).getPicUrl());

            // Only the last page of an odd-sized list fails this check; its second slot is nulled
            // so its second picture stays empty and inactive.
            if (i * 2 + 1 < headBannerList.size()) {
                vo.setDynamicId2(headBannerList.get(i * 2 + 1).getDynamicId());
                vo.setDynamicType2(headBannerList.get(i * 2 + 1)
                        .getDynamicType());
                vo.setTitle2(headBannerList.get(i * 2 + 1).getTitle());
                vo.setDynamicId2(headBannerList.get(i * 2 + 1).getDynamicId());
                vo.setPicUrl2(headBannerList.get(i * 2 + 1).getPicUrl());
            } else {
                vo.setDynamicId2(null);
                vo.setDynamicType2(null);
                vo.setTitle2(null);
                vo.setDynamicId2(null);
                vo.setPicUrl2(null);
            }
            bannerPageList.add(vo);
        }
    }

    /**
     * 设置底部视图
     */
    private void refreshFootState() {
        // 加载完成状态
        if (lookAroundList.size() == 0) {
            // Uses the application-wide toast helper.
            HQCHApplication.instance.initToast("暂无内容", Toast.LENGTH_SHORT);
        }

        if (lookAroundList != null && lookAroundList.size() > 0) {
            listView.onFootNodata(lookAroundList.size(),
                    lookAroundList.size());
        } else {
            listView.onFootNodata(0, 0);
        }
    }

    //**********用户的操作处理**************

    @Override
    public void onClick(View view) {
        // Dispatches header clicks by view id.
        switch (view.getId()) {
            case R.id.info_base_back: // 返回按钮
                finish();
                break;

            // The headline picture is clickable but does nothing here.
            case R.id.info_base_headlinepic: // 广告图

                break;

            case R.id.info_base_ll_location: // 定位页
                Intent intent = new Intent(InfoCatagoryBase.this,
                        InfoAddressSelect.class);
                // Request code 1 is the one onActivityResult checks before taking the new position
                // and area code.
                startActivityForResult(intent, 1);
                break;

            case R.id.info_base_ll_release: //跳转到分类页

                startActivity(new Intent(InfoCatagoryBase.this,
                        InfoCategoryNine.class));
                break;

            case R.id.info_base_ll_search: // 跳转搜索页

                Intent searchIntent = new Intent(InfoCatagoryBase.this,
                        InfoReleaseSearchAll.class);
                searchIntent.putExtra("sourceId", sourceId);
                startActivity(searchIntent);
                break;

            case R.id.info_base_ll_refresh: // 刷新
                // The dialog is hidden in ResultHandler when the look-around answer arrives, on
                // success or failure.
                loadingDialog.show();
                requestLookAround(lookAroundRequestType);
                break;
        }

    }

    /**
     * 停止轮播图
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner's auto-scroll while the screen is not in the foreground.
        bannerView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also refreshes the location label from the application-wide position name, which another
        // screen may have changed, showing "定位失败" when it is empty.
        bannerView.start();
        locationText
                .setText(StringUtil.isNull(HQCHApplication.currentPosName) ? "定位失败"
                        : HQCHApplication.currentPosName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            locationText
                    .setText(StringUtil
                            .isNull(HQCHApplication.currentPosName) ? "定位失败"
                            : HQCHApplication.currentPosName);
            areaCode = HQCHApplication.adCode;
        }
        // These calls sit outside the if, so they also run when the picker was cancelled, using
        // the previous areaCode.
        requestCategoryDetail(categoryRequestType);
        requestLookAround(lookAroundRequestType);
    }

    //************处理接口回调结果**********
    class ResultHandler extends Handler {

        private ResultHandler() {
        }

        /**
         * Picks the answer by msg.what, one branch per request type. A branch treats the answer as
         * failed when it is the NO_DATA or WEB_ERROR marker or when checkResult rejects it.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // The response text travels in the message bundle under "soresult".
            String result = bundle.getString("soresult");

            switch (msg.what) {

                case categoryRequestType:
                    if (WebServiceRequest.NO_DATA.equals(result)
                            || WebServiceRequest.WEB_ERROR.equals(result)
                            || !YYGYContants.checkResult(result)) {

                        // Puts the full-screen widget into its error state; its retry shows the
                        // loading state again and re-sends only the category request.
                        loadProgress.showError(R.string.loadfail, true, false,
                                "255");

                        loadProgress.setInterfaceRef(new IReloadDataProgress() {

                            @Override
                            public void reloadData() {
                                loadProgress.show(R.string.loaddata, true,
                                        true, "255");
                                requestCategoryDetail(categoryRequestType);
                            }
                        });

                    } else {
                        loadProgress.hidden();
                        JsonParserDyn.parseItem2Vo(result,
                                new TypeToken<ArrayList<InfoListBaseVo>>() {
                                }.getType(), "sortListItem");

                        // Parses the whole response into InfoReleaseBaseVo and caches its banner,
                        // headline and subcategory lists before rendering, since buildBannerPages
                        // reads headBannerList.
                        baseVo = JsonParserUtil
                                .parseJson2Vo(result, InfoReleaseBaseVo.class);

                        headBannerList = baseVo.getHeadBannerList();
                        headLineList = baseVo.getHeadLineList();
                        categoryAppSubList = baseVo.getCategoryAppSubList();

                        renderHeader();
                    }

                    break;

                case lookAroundRequestType:
                    // Hidden before checking the result, so a failed refresh does not leave the
                    // dialog on screen.
                    loadingDialog.hide();

                    if (WebServiceRequest.NO_DATA.equals(result)
                            || WebServiceRequest.WEB_ERROR.equals(result)
                            || !YYGYContants.checkResult(result)) {
                        // A failed look-around only shows a toast and keeps the rows already in
                        // the list.
                        initToast("刷新失败");
                    } else {
                        loadProgress.hidden();

                        // Takes the rows from the "lookAroundList" node of the response and
                        // replaces the list contents with them.
                        ArrayList<InfoListBaseVo> lookAroundTempList = JsonParserDyn
                                .parseItem2Vo(
                                        result,
                                        new TypeToken<ArrayList<InfoListBaseVo>>() {
                                        }.getType(), "lookAroundList");

                        showLookAroundList(lookAroundTempList);

                        refreshFootState();


                    }

                    break;

                case openLocationRequestType:
                    if (WebServiceRequest.NO_DATA.equals(result)
                            || WebServiceRequest.WEB_ERROR.equals(result)
                            || !YYGYContants.checkResult(result)) {
                        // Failure here leaves areaCode unset and sends neither follow-up request
                        // until the retry succeeds.
                        loadProgress.showError(R.string.loadfail, true, false,
                                "255");

                        loadProgress.setInterfaceRef(new IReloadDataProgress() {

                            @Override
                            public void reloadData() {
                                loadProgress.show(R.string.loaddata, true,
                                        true, "255");
                                requestOpenLocation(openLocationRequestType);
                            }
                        });
                    } else {
                        // Reads the "isOpenLocation" node; only "1" turns location on.
                        isOpenLocation = JsonParserBuy.parseNodeResult(result, "isOpenLocation");
                        if ("1".equals(isOpenLocation)) {
                            // Label source in order of preference: the application's current
                            // position name, then the street of YYGYContants.LOCATION_DETAIL, and
                            // otherwise a failure message that also closes the screen.
                            if (StringUtil.isNotNull(HQCHApplication.currentPosName)) {
                                locationText
                                        .setText(HQCHApplication.currentPosName + "");
                            } else if (YYGYContants.LOCATION_DETAIL != null) {
                                locationText
                                        .setText(StringUtil
                                                .isNull(YYGYContants.LOCATION_DETAIL
                                                        .getStreet()) ? "定位失败"
                                                : YYGYContants.LOCATION_DETAIL
                                                .getStreet());
                                // Copies coordinates from the stored location detail only when no
                                // current latitude is set, so existing coordinates are kept.
                                if (StringUtil.isNull(HQCHApplication.currentLat)) {
                                    HQCHApplication.currentLat = YYGYContants.LOCATION_DETAIL
                                            .getLatitude() + "";
                                    HQCHApplication.currentLng = YYGYContants.LOCATION_DETAIL
                                            .getLongitude() + "";
                                }

                            } else {
                                locationText.setText("定位失败");
                                initToast("您当前不支持定位,请进行相关设置");
                                finish();
                            }

                            // With location on, the area comes from the application's current
                            // adCode.
                            areaCode = HQCHApplication.adCode;
                        } else {
                            // With location off, the request area is blank and the location entry
                            // is hidden, so the address picker cannot be opened.
                            areaCode = "";
                            locationLayout.setVisibility(View.GONE);
                        }

                        // Both area-scoped requests are sent only from here and from
                        // onActivityResult, after areaCode has been decided.
                        requestCategoryDetail(categoryRequestType);
                        requestLookAround(lookAroundRequestType);
                    }
                    break;
            }
        }

    }



}
