/*
 * Shows a shop's products as a left category list beside a right product list with a pinned
 * header, and handles adding to the cart, removing from it and choosing options. getDetail asks
 * the web service for the category tree; ResponseHandler parses the reply, and setCategories
 * flattens it into productList, which the adapters, scroll listeners and popup all read by
 * position. Cart actions from the right list go through ProductItemClickAdapter, which sets the
 * adding, deleting or option flags and sends a request; on success the list reloads so
 * setCategories can redraw just the clicked row. The option popup builds rows of tags whose
 * StandardSelector clicks rebuild the selected names, ids and price, kept in fields shared with
 * the popup's confirm button.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import cn.cyrenia.mcd.vo.takeaway.DetailStandardVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayCategoryVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayStandardVo;
import cn.cyrenia.mcd.widget.DialogWithNewSysColor2;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.AddCartAnimation;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.PinnedAdapter;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.PinnedHeaderListView;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.ScrollAbleFragment;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.ScrollableHelper;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.ScrollableLayout;
import cn.cyrenia.mcd.widget.photoview.RoundTransform;
import cn.cyrenia.vertify.activity.take_away.adapter.LeftAdapter;
import cn.cyrenia.vertify.activity.take_away.adapter.ShopProductFragmentRightCardAdapter;
import cn.cyrenia.vertify.activity.take_away.adapter.ShopProductFragmentRightNineAdapter;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品列表
 */
public class TakeawayProductFragment extends ScrollAbleFragment implements View.OnClickListener, ScrollableHelper.ScrollableContainer{
    /**
     * Also the msg.what value of list replies in ResponseHandler; add and delete use 2 and 4, so
     * the three replies stay apart.
     */
    private final int requestListCode = 1;      //获取商品列表的请求码
    private final int requestAddCode = 2;
    /**
     * Service method names passed to WebServicePool for the list, add and delete calls.
     */
    private final String requestListName = "takeawayProductList";
    private final String requestAddName = "takeawayAddToShoppingcart";
    private final int requestDelCode = 4;       //删除商品请求码
    private final String requestDelName = "removeSingleProductFromShopcart";
    /**
     * Request code for the login screen opened when a cart action finds no user id.
     */
    private final int loginRequestCode = 1;
    private View rootView;                  //当前视图
    private LinearLayout leftContainer;     //左侧列表
    private ScrollableLayout scrollableLayout;
    private ListView leftListView;          //左侧ListView
    private PinnedHeaderListView rightListView; //右侧可悬停的ListView
    private LoadDataProgress loadProgress;  //加载进度
    private TakeawayShopDetail shopDetail; //上下文
    private String layoutStyle;  //分类样式
    private Display display;
    private View footView;          //右侧底部控件
    /**
     * Holds a category index after scrolling, but a product index after a left-list tap; see
     * setupListeners.
     */
    private int selectedCategoryIndex;  //右侧选中index
    private ArrayList<TakeawayCategoryVo> categoryList; //分类信息
    private LeftAdapter leftAdapter;    //左侧适配器
    private BaseAdapter rightAdapter;   //右侧适配器
    /**
     * Flat list of every category's products in display order, refilled on each list reply;
     * right-list positions, the popup and the click callbacks all index into it.
     */
    private ArrayList<TakeawayProductVo> productList = new ArrayList<TakeawayProductVo>();

    private Context context;
    private ClientPersionInfo personInfo;
    private ImageView cartIcon; //购物车
    private RelativeLayout cartLayout;
    private String sourceFlag;   //页面来源
    private String orderMode;    //订单模式
    private onAddCartSuccessListener addCartListener;   //添加到购物车成功监听
    /**
     * Set in onCreateView, so setUserVisibleHint only reloads once the views and personInfo exist.
     */
    private boolean initialized;    //页面是否初始化完成
    private PopupWindow popupWindow;    //商品详情中规格
    /**
     * Product position the current popupWindow was built for; a repeat request for the same
     * position shows that window again unchanged.
     */
    private int popupPosition;
    /**
     * Right-list position of the last cart or option action, which refreshItemView redraws alone
     * when the list reply comes back.
     */
    private int clickedPosition;
    private ImageView addCartImage;   //加入购物车图片
    /**
     * Every option tag of the open popup, across all option groups; StandardSelector scans it to
     * rebuild the selection.
     */
    private ArrayList<TextView> standardViews = new ArrayList<TextView>();  //标签集合
    private String selectedStandardNames = "";      //选择的标签名字集合，拼接在一起
    private String selectedStandardIds = "";      //选择的标签id集合，拼接在一起
    private boolean pendingFlag = true;
    /**
     * Sum of the addPrice values of the chosen options, added to the base price before the
     * discount is applied.
     */
    private float extraPrice = 0;   //添加额外的价格
    private boolean loaded = false;     //商品列表是否加载过
    private String shopId;
    /**
     * Rows of tags for the option group being built; cleared at the start of each group.
     */
    private ArrayList<LinearLayout> rowLayouts = new ArrayList<LinearLayout>(); //标签行
    private ResponseHandler handler;
    /**
     * Tag spacing in pixels; when rows wrap, each tag counts as its text width plus tagWidthPad
     * plus two smallPadding.
     */
    private int smallPadding = PublicUtil.dip2px(5);
    private int tagWidthPad = PublicUtil.dip2px(30);
    private int marginPx = PublicUtil.dip2px(20);
    /**
     * Set from getDetail's isShow, so it stays true only for the reload that follows a successful
     * add.
     */
    private boolean addingToCart = false;   //是否提交新增请求
    private boolean deletingFromCart = false;   //是否执行删除操作
    private boolean regularClicked = false; //是否点击了规格按钮

    /**
     * Each instance keeps its own arguments. The strings go into a Bundle, which an instance the
     * system recreates through the empty constructor gets back; onCreateView reads them.
     */
    public static TakeawayProductFragment newInstance(ScrollableLayout scrollableLayout, TakeawayShopDetail takeawayShopDetail, String layoutStyle, String sourceFlag,
                                                      String orderMode, RelativeLayout cartLayout, ImageView cartIcon, String shopId ){
        TakeawayProductFragment fragment = new TakeawayProductFragment();
        fragment.scrollableLayout = scrollableLayout;
        fragment.shopDetail = takeawayShopDetail;
        fragment.cartLayout = cartLayout;
        fragment.cartIcon = cartIcon;
        Bundle args = new Bundle();
        args.putString("layoutStyle", layoutStyle);
        args.putString("shopId", shopId);
        args.putString("sourceFlag", sourceFlag);
        args.putString("orderMode", orderMode);
        fragment.setArguments(args);
        return fragment;
    }

    public TakeawayProductFragment() {
        // Required empty public constructor
    }

    /**
     * The handler calls this listener on every successful add or delete reply, so it has to be set
     * before such a reply arrives.
     */
    public void setAddCartSuccessListener(onAddCartSuccessListener onAddCartSuccessListener){
        this.addCartListener = onAddCartSuccessListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // The footer is inflated without a parent because it is attached to the right list as a
        // footer view.
        rootView = layoutInflater.inflate(R.layout.takeaway_shop_product_fragment_layout, viewGroup, false);
        footView = layoutInflater.inflate(R.layout.shop_product_foot, null);
        layoutStyle = getArguments().getString("layoutStyle");
        shopId = getArguments().getString("shopId");
        sourceFlag = getArguments().getString("sourceFlag");
        orderMode = getArguments().getString("orderMode");
        // A recreated instance takes the shop screen and its cart views from its activity.
        if (shopDetail == null) {
            shopDetail = (TakeawayShopDetail) getActivity();
            cartLayout = (RelativeLayout) shopDetail.findViewById(R.id.takeaway_shopdetail_rl_cart);
            cartIcon = (ImageView) shopDetail.findViewById(R.id.takeaway_shopdetail_iv_cart);
        }
        // Supplies the memberId for every request and the user id checked before cart actions.
        personInfo = new ClientPersionInfo(shopDetail);
        // Set before any list request, so from here on setUserVisibleHint may start loads.
        initialized = true;
        display = shopDetail.getWindowManager().getDefaultDisplay();
        // initViews has to run first, since setupListeners attaches listeners to the list views it
        // finds.
        initViews();
        setupListeners();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 若页面尚未初始化完成不进行以下操作
        if(isVisibleToUser && initialized){
            // Each time the tab becomes visible after creation, the list is fetched again; before
            // onCreateView this is skipped and onActivityCreated does the first load.
            getDetail(requestListCode, false); }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getUserVisibleHint()){   //初始化时判断UserVisibleHint，若可见，进行此操作
            if(!loaded){     //第一次加载tab内容
                loaded = true;
                getDetail(requestListCode, false); }}
    }

    private void initViews() {
        leftContainer = (LinearLayout) rootView.findViewById(R.id.shop_product_fragment_ll_left);
        // Used later by the left adapter, the add animation and the login intents.
        context = getContext();
        leftListView = (ListView) rootView.findViewById(R.id.takeaway_shop_product_fragment_lv_left);
        rightListView = (PinnedHeaderListView) rootView.findViewById(R.id.takeaway_shop_product_fragment_lv_right);
        loadProgress = (LoadDataProgress) rootView.findViewById(R.id.wid_loaddata);
        // The footer is added before any adapter is set, and hidden right away.
        rightListView.addFooterView(footView);
        footView.setVisibility(View.GONE);
        // Created on the main thread during onCreateView, so replies are handled on that thread.
        handler = new ResponseHandler();
    }

    /**
     * 获取商品列表
     * @param requestCode
     * @param isShow 是否为加入购物车后的刷新
     */
    protected void getDetail(int requestCode, boolean isShow) {
        // isShow is stored as addingToCart: true only for the reload after a successful add, which
        // makes setCategories redraw one row and play the fly-to-cart animation.
        addingToCart = isShow;
        Map<String, Object> map = new HashMap<>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", personInfo.getUserId());
        map.put("shopId", shopId);
        // The request code travels with the call and comes back as msg.what, which picks the
        // branch in ResponseHandler.
        WebServicePool webServicePool = new WebServicePool(requestCode, handler, "json", PublicUtil.map2Json(map), "http://ws.shop.example", YYGYContants.TAKEAWAY_BASE, requestListName);
        webServicePool.doRequest(webServicePool);
    }

    /**
     * 添加到购物车
     * @param requestCode
     * @param productId 商品id
     * @param standardIds 规格id
     */
    private void addToCart(int requestCode, String productId, String standardIds) {
        if("1".equals(orderMode)){

        }else{
            // In other order modes the add request carries the chosen option ids as one string.
            Map<String, Object> map = new HashMap<>();
            map.put("appId", HQCHApplication.CLIENT_FLAG);
            map.put("memberId", personInfo.getUserId());
            map.put("shopId", shopId);
            map.put("standardIds", standardIds);
            map.put("productId", productId);

            WebServicePool webServicePool = new WebServicePool(requestCode, handler, "json", PublicUtil.map2Json(map), "http://ws.shop.example", YYGYContants.TAKEAWAY_BASE, requestAddName);
            webServicePool.doRequest(webServicePool); }
    }

    /**
     * 从购物车删除
     * @param requestCode
     * @param productId
     * @param shopCartId
     */
    private void removeFromCart(int requestCode, String productId, String shopCartId){
        if("1".equals(orderMode)){
        }else{
            Map<String, Object> map = new HashMap<>();
            map.put("appId", HQCHApplication.CLIENT_FLAG);
            map.put("memberId", personInfo.getUserId());
            map.put("shopId", shopId);
            // The cart line id comes from the product's shopcartId, as filled in by the last list
            // reply.
            map.put("shoppingcartId", shopCartId);
            map.put("productId", productId);
            WebServicePool webServicePool = new WebServicePool(requestCode, handler, "json", PublicUtil.map2Json(map), "http://ws.shop.example", YYGYContants.TAKEAWAY_BASE, requestDelName);
            webServicePool.doRequest(webServicePool); }
    }

    /**
     * 设置左侧分类列表
     * @param categoryList 分类集合
     */
     private void setCategories(ArrayList<TakeawayCategoryVo> categoryList) {
        // 左侧分类列表
        leftAdapter = new LeftAdapter(context, categoryList);
        // A new left adapter is made on each reply, even when the right adapter is kept.
        leftListView.setAdapter(leftAdapter);
        productList.clear();    //每次加载前先清空列表
        // A null or empty category list leaves productList empty; the right adapter is still set
        // or refreshed.
        if(null != categoryList && categoryList.size() > 0){
            // 一列样式
            if("1".equals(layoutStyle) || "3".equals(layoutStyle)){
                for(int i = 0; i < categoryList.size(); i++) {
                    productList.addAll(categoryList.get(i).getProductList());
                }
            }else if("2".equals(layoutStyle)){
                // 每个分类商品数为奇数时补一个空位
                for(int i = 0; i < categoryList.size(); i++) {
                    productList.addAll(categoryList.get(i).getProductList());
                    // Style 2 shows two products per row, so an odd count gets a blank filler
                    // carrying the category name; for example, 3 products become 4 entries, and
                    // each category starts on a fresh row.
                    if(categoryList.get(i).getProductList().size() % 2 != 0){
                        TakeawayProductVo vo = new TakeawayProductVo();
                        vo.setCategoryName(categoryList.get(i).getName());
                        vo.setEmptyData(true);
                        productList.add(vo); }}}
        }


        // The right adapter is built once, on the first reply, around productList itself; later
        // replies refill that same list and only notify or redraw.
        if(rightAdapter == null){
            // Style 1 uses the pinned adapter, 2 the nine-grid adapter and 3 the card adapter; any
            // other value leaves rightAdapter null when it is set on the list.
            if("1".equals(layoutStyle)){
                rightAdapter = new PinnedAdapter(shopDetail, cartIcon, cartLayout, productList, orderMode);
                ((PinnedAdapter)rightAdapter).setProductItemClickListener(new ProductItemClickAdapter());
            }else if ("2".equals(layoutStyle)){
                rightAdapter = new ShopProductFragmentRightNineAdapter(shopDetail, cartIcon, cartLayout, productList, orderMode);
                ((ShopProductFragmentRightNineAdapter)rightAdapter).setProductItemClickListener(new ProductItemClickAdapter());
            }else if ("3".equals(layoutStyle)){
                rightAdapter = new ShopProductFragmentRightCardAdapter(shopDetail, cartIcon, cartLayout, productList, orderMode);
                ((ShopProductFragmentRightCardAdapter)rightAdapter).setProductItemClickListener(new ProductItemClickAdapter()); }  //右侧商品列表
            rightListView.setAdapter(rightAdapter);
        }else{
            if(addingToCart || deletingFromCart || regularClicked){     //是否是执行添加、删除操作，或者点击规格，此时，只更新单个view
                refreshItemView(clickedPosition);
            }else{
                rightAdapter.notifyDataSetChanged();
            }
            // The animation plays only for a plain add, not for an add confirmed from the option
            // popup, and it uses the image handed over by onAddClick.
            if(addingToCart){
                if(!regularClicked){   //添加到购物车
                    if(addCartImage != null){
                        AddCartAnimation.AddToCart(addCartImage, cartIcon, context, cartLayout, 1);
                    }
                }
            }
            // The flags served this refresh; a later reload (tab revisit, retry) redraws the list.
            deletingFromCart = false;
            regularClicked = false;
        }

        // A fresh pinned header view is set on every reply, after the adapter.
        rightListView.setPinnedHeaderView(createPinnedHeaderView());
    }

    /**
     * 展示规格选项
     * @param pos
     */
    private void showRegularPopup(int pos){
        // Reopening the popup for the same product shows the kept window with its earlier
        // selection; any other product builds a new window and clears the selection.
        if(popupWindow != null && popupPosition == pos){
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }else{  //初始化加载商品规格
            View popView = LayoutInflater.from(shopDetail).inflate(R.layout.takeaway_regular_pop_layout, null);
            // Full-screen and focusable, so the popup takes touches and key events.
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            View emptyView = popView.findViewById(R.id.takeaway_regular_pop_view_empty);
            LinearLayout dynRoot = (LinearLayout) popView.findViewById(R.id.takeaway_regular_pop_ll_dynroot);
            LinearLayout popupRoot = (LinearLayout) popView.findViewById(R.id.takeaway_regular_pop_ll_rootview);
            ImageView propImg = (ImageView) popView.findViewById(R.id.takeaway_regular_pop_iv);
            TextView nameTv = (TextView) popView.findViewById(R.id.takeaway_regular_pop_tv_name);
            TextView discountTv = (TextView) popView.findViewById(R.id.takeaway_regular_pop_tv_regular);
            TextView priceTv = (TextView) popView.findViewById(R.id.takeaway_regular_pop_tv_price);
            TextView regularTv = (TextView) popView.findViewById(R.id.takeaway_regular_pop_tv_selected);
            GradientDrawable regularBg = (GradientDrawable) regularTv.getBackground();
            // The confirm button's background takes the app's theme color.
            regularBg.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));      //规格右侧列表点击按钮的样式
            discountTv.setVisibility(View.GONE);
            priceTv.setVisibility(View.VISIBLE);
            // Starts with the plain price; StandardSelector replaces it once an option is picked.
            priceTv.setText(YYGYContants.moneyFlag + productList.get(pos).getPrice());
            // 商品规格详情添加弹出层
            selectedStandardNames = "";
            extraPrice = 0;
            selectedStandardIds = "";
            // The product position is stored on the confirm button and read back in its click.
            regularTv.setTag(pos);
            regularTv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Blocks confirm unless the number of ids reaches the number of option groups.
                    // Splitting an empty string still gives one element, so for a single-group
                    // product the empty check is what catches no selection; for example, ids ''
                    // with one group gives length 1, which is not less than 1.
                    if(selectedStandardIds.split(",").length < productList.get((int)view.getTag()).getStandardList().size() || (productList.get((int)view.getTag()).getStandardList().size() == 1 && StringUtil.isNull(selectedStandardIds))) {
                        Toast.makeText(shopDetail, "请选择规格", Toast.LENGTH_SHORT).show();
                        return; }
                    // Guests are sent to login, the popup closes and nothing is added.
                    if(personInfo.getUserId() == null){
                        Intent login = new Intent(shopDetail, YYGYContants.getLoginClass());
                        shopDetail.startActivityForResult(login, loginRequestCode);
                        popupWindow.dismiss();
                        return;
                    }
                    // 点击规格弹出层确定按钮
                    addToCart(requestAddCode, productList.get((int) view.getTag()).getProductId(), selectedStandardIds);    //添加到购物车
                    popupWindow.dismiss();
                }});
            Picasso.with(this.getContext()).load(productList.get(pos).getPrePicUrl())
                    .error(R.drawable.def_images_100) //set error image
                    .placeholder(R.drawable.def_images_100) //set placeholder
                    .fit()
                    .centerCrop()   //缩放剪切
                    .transform(new RoundTransform(PublicUtil.dip2px(8)))
                    .into(propImg);
            nameTv.setText(productList.get(pos).getProductName());
            // Fewer than three option groups let the panel wrap its content; three or more fix it
            // at 450dp.
            if(productList.get(pos).getStandardList().size() < 3){
                ViewGroup.LayoutParams params = popupRoot.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                popupRoot.setLayoutParams(params);
            }else{
                ViewGroup.LayoutParams params = popupRoot.getLayoutParams();
                params.height = PublicUtil.dip2px(450);
                popupRoot.setLayoutParams(params); }
            // Tapping the area outside the panel reaches onClick, which dismisses the popup.
            emptyView.setOnClickListener(this);
            dynRoot.removeAllViews();
            standardViews.clear();
            // One item view per option group, each holding the group title and its rows of tags.
            for (int i = 0; i < productList.get(pos).getStandardList().size(); i++) {
                LayoutInflater inflater = (LayoutInflater) shopDetail.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View item = inflater.inflate(R.layout.dyn_standard_item, null);
                TextView tview = (TextView) item.findViewById(R.id.dyn_standard_tv_standard);
                LinearLayout ll = (LinearLayout) item.findViewById(R.id.dyn_standard_ll_root);
                tview.setText(productList.get(pos).getStandardList().get(i).getStandardTitle());

                // 清空数据
                ll.removeAllViews();
                // rowLayouts is reused for each group, so it is cleared here; rowCount restarts at
                // 0 and indexes into it.
                rowLayouts.clear();
                ll.removeAllViews();
                LinearLayout rowLayout;
                ArrayList<TextView> viewList = new ArrayList<TextView>();
                float currentSumWidth = 0;
                int rowCount = 0;
                // Wraps tags into rows by running width. For example, at 3x density the overhead
                // is 90+30=120px, so on a 1080px screen the limit is 990; 150px texts cost 270
                // each, summing to 270, 540, 810, then 1080 >= 990 opens row 1 and resets the sum
                // to 270, so three tags fit per row.
                for (int u = 0; u < productList.get(pos).getStandardList().get(i).getDetailStandard().size(); u++) {
                    float currentWidth = FunctionPublic.getTextWidth(getContext(), productList.get(pos).getStandardList().get(i).getDetailStandard().get(u).getStandardName(), 14);
                    currentSumWidth += currentWidth + tagWidthPad + smallPadding * 2;
                    // 超出屏幕宽度时换行
                    if (currentSumWidth >= shopDetail.getWindowManager().getDefaultDisplay().getWidth() - tagWidthPad) {
                        rowCount += 1;
                        rowLayout = new LinearLayout(getContext());
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        rowLayouts.add(rowLayout);
                        // 确定单行宽度
                        currentSumWidth = currentWidth + tagWidthPad + smallPadding * 2;
                    } else if (rowCount == 0 && rowLayouts.size() == 0) {
                        // The first tag of a group opens row 0 when it has not overflowed on its
                        // own.
                        rowLayout = new LinearLayout(getContext());
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        rowLayouts.add(rowLayout); }

                    TextView textView = new TextView(getContext());
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, PublicUtil.dip2px(30)));
                    textView.setPadding(smallPadding * 3, 0, smallPadding * 3, 0);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.shape_standard_bg);
                    FunctionPublic.setTextStyle(textView, productList.get(pos).getStandardList().get(i).getDetailStandard().get(u).getStandardName(), "14", "333333", "0");
                    // The tag carries its DetailStandardVo, from which StandardSelector reads the
                    // name, id and added price.
                    textView.setTag(productList.get(pos).getStandardList().get(i).getDetailStandard().get(u));
                    viewList.add(textView);
                    // 统一加入管理
                    standardViews.add(textView);
                    // 判断是否有库存，有库存时可点击
                    if ("1".equals(productList.get(pos).getStandardList().get(i).getDetailStandard().get(u).getHaveStock())) { // 有库存
                        FunctionPublic.setTextColor(textView, "333333");
                        String orginPrice = "";
                        // An original price of "0" means there is none, so the selection price is
                        // built on the current price instead.
                        if("0".equals(productList.get(pos).getOriginalPrice())){
                            orginPrice = productList.get(pos).getPrice();
                        }else{
                            orginPrice = productList.get(pos).getOriginalPrice();
                        }
                        // Each in-stock tag gets its own selector, holding its group's index and
                        // the tag list of that group only.
                        textView.setOnClickListener(new StandardSelector(i, u, discountTv, priceTv, productList.get(pos).getStandardList(),
                                viewList, orginPrice, productList.get(pos).getDiscount()));     //点击标签事件
                    } else {// 无库存
                        FunctionPublic.setTextColor(textView, "d9d9d9");
                        // Out-of-stock tags are grey and take no clicks.
                        textView.setOnClickListener(null); }
                    // 添加至布局
                    rowLayouts.get(rowCount).addView(textView);
                    (((LinearLayout.LayoutParams) textView.getLayoutParams())).setMargins(smallPadding + smallPadding, smallPadding + smallPadding, 0, 0);
                      }

                // Rows are attached to the group only after all of its tags are placed.
                for (int u = 0; u < rowLayouts.size(); u++) {
                    ll.addView(rowLayouts.get(u)); }
                dynRoot.addView(item);}

            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            //响应点击事件
            popView.setFocusable(true);
            popView.setFocusable(true); // 需要获取到焦点
            // Focus in touch mode lets the popup view receive the back key.
            popView.setFocusableInTouchMode(true);
            popView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // The listener returns true for every key, so no key event passes beyond the
                    // popup.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss(); }
                    return true; }
            }); }
        // Recorded on both paths, so the next call for this position reuses the window.
        popupPosition = pos;
    }

    @Override
    public View getScrollableView() {
        // Hands the right product list to ScrollableHelper as this fragment's scrollable view.
        return rightListView;
    }

    /**
     * 创建右侧悬停头部视图
     * @return
     */
    private View createPinnedHeaderView() {
        // Header that PinnedHeaderListView shows above the right list; a new one is made on each
        // list reply.
        TextView rightTopTextView = new TextView(shopDetail);
        rightTopTextView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(30)));

        rightTopTextView.setGravity(Gravity.CENTER_VERTICAL);
        rightTopTextView.setBackgroundColor(shopDetail.getResources().getColor(R.color.white));
        rightTopTextView.setTextSize(12);
        rightTopTextView.setTextColor(R.drawable.gray6);
        rightTopTextView.setPadding(PublicUtil.dip2px(10), 0, 0, rightTopTextView.getPaddingBottom());
        return rightTopTextView;
    }

    private void setupListeners(){
        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skipped until a reply has filled productList.
                if(productList.size() > 0){
                    rightListView.configureHeaderView(firstVisibleItem);
                    String categoryName = "" ;
                    // Maps the first visible row to its product: row n is product n in styles 1
                    // and 3, and product 2n in style 2, where each row holds two; for example, row
                    // 5 in style 2 reads product 10.
                    if("1".equals(layoutStyle) || "3".equals(layoutStyle)){
                        categoryName = productList.get(firstVisibleItem).getCategoryName();
                    }else if("2".equals(layoutStyle)){
                        categoryName = productList.get(firstVisibleItem*2).getCategoryName();
                    }
                    // 判断是否已经滑到最后的视图
                    if((visibleItemCount + firstVisibleItem) == totalItemCount) {
                        categoryName = productList.get(firstVisibleItem).getCategoryName() ;
                        return; }
                    // Finds the category by name; if names repeat, the last match wins.
                    for(int i = 0; i < categoryList.size(); i++){
                        if(categoryList.get(i).getName().equals(categoryName)){
                            selectedCategoryIndex = i;
                        } }
                    // Keeps the left list scrolled to, and highlighting, the category of the top
                    // right row.
                    leftListView.smoothScrollToPosition(selectedCategoryIndex);
                    leftAdapter.changeSelected(selectedCategoryIndex); }}});

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here selectedCategoryIndex takes the productList position of the tapped
                // category's first product; if nothing matches it keeps its earlier value.
                for(int i = 0; i < productList.size(); i++){
                    if( categoryList.get(position).getName().equals(productList.get(i).getCategoryName())){
                        selectedCategoryIndex = i;
                        break;
                    }
                }
                // Style 2 rows hold two products, so the row is half the product index; the filler
                // entries keep each category's first product at an even index, so product 6 is row
                // 3.
                if("1".equals(layoutStyle) || "3".equals(layoutStyle)){
                    rightListView.setSelection(selectedCategoryIndex);
                    leftAdapter.changeSelected(position);
                }else if("2".equals(layoutStyle)){
                    rightListView.setSelection(selectedCategoryIndex / 2);
                    leftAdapter.changeSelected(position);
                }
            }
        });

        // 一列样式
        if("1".equals(layoutStyle) || "3".equals(layoutStyle)){
            // 点击进入详情
            rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In one-column styles a row position equals a product position, so tapping a
                    // row opens that product's detail screen with the shop id.
                    Intent intent = new Intent(getContext(), TakeAwayProductDetail.class);
                    intent.putExtra("productId", productList.get(position).getProductId());
                    intent.putExtra("shopId", shopId);
                    startActivity(intent);}});
        }
    }

    @Override
    public void onClick(View v) {
        // Only the popup's empty area is registered with this listener.
        if(v.getId() == R.id.takeaway_regular_pop_view_empty){
            popupWindow.dismiss();
        }
    }

    /**
     * 更新单个可见的item
     * @param pos
     */
    private void refreshItemView(int pos){
        // Only rows on screen have views; the adapter draws off-screen rows when they scroll into
        // view.
        int firstVisiblePosition = rightListView.getFirstVisiblePosition();
        int lastVisiblePosition = rightListView.getLastVisiblePosition();

        if (pos >= firstVisiblePosition && pos <= lastVisiblePosition) {
            View view = rightListView.getChildAt(pos - firstVisiblePosition);
            // Passing the existing child as convertView rebinds it in place; the return value is
            // not used, so this depends on the adapter filling the view it is given.
            rightAdapter.getView(pos, view, rightListView);
        }
    }

    /**
     * 右侧列表点击事件适配器
     */
    class ProductItemClickAdapter implements ProductItemClickListener{
        @Override
        public void onRegularClick(int position) {
            // When the add from the popup is confirmed, the reload reads regularClicked and
            // redraws this row without the add animation.
            clickedPosition = position;
            regularClicked = true;
            showRegularPopup(position);
        }

        @Override
        public void onPopClick(int position) {
            // Shows the product's sale time, titled with its week; both buttons only close the
            // dialog.
            DialogWithNewSysColor2.Builder builder = new DialogWithNewSysColor2.Builder(shopDetail, 1);
            builder.setMessage(productList.get(position).getSoldTime());
            builder.setTitle(productList.get(position).getWeek());
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {}});
            builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {}});
            builder.create().show();
        }

        @Override
        public void onItemClick(String prodId) {
            Intent intent = new Intent(getContext(), TakeAwayProductDetail.class);
            intent.putExtra("productId", prodId);
            intent.putExtra("shopId", shopId);
            startActivity(intent);
        }

        @Override
        public void onDelClick(int pos) {
            regularClicked = false;
            addingToCart = false;
            // Marks the coming reload as a delete, so setCategories redraws only this row.
            deletingFromCart = true;
            if (personInfo.getUserId() == null) {
                Intent login = new Intent(context, YYGYContants.getLoginClass());
                startActivity(login);
                return; }
            clickedPosition = pos;
            // The reply reloads with isShow false, so no animation plays.
            removeFromCart(requestDelCode, productList.get(pos).getProductId(), productList.get(pos).getShopcartId());
        }

        @Override
        public void onAddClick(int pos, ImageView imgReg) {
            addingToCart = true;
            deletingFromCart = false;
            regularClicked = false;
            // Joins the group titles, each with a leading comma; for example, groups Size and Temp
            // give ',Size,Temp', which is sent as standardIds.
            String standardName = "";
            if(productList.get(pos).getStandardList() != null){
                for(int i = 0; i < productList.get(pos).getStandardList().size(); i++){
                    standardName += "," + productList.get(pos).getStandardList().get(i).getStandardTitle();
                } }
            if (personInfo.getUserId() == null) {
                Intent login = new Intent(context, YYGYContants.getLoginClass());
                // Guests are sent to login and nothing is added.
                startActivityForResult(login, loginRequestCode);
                return; }
            clickedPosition = pos;
            // Kept for the fly-to-cart animation that plays when the reload after this add
            // arrives.
            addCartImage = imgReg;
            addToCart(requestAddCode, productList.get(pos).getProductId(), standardName);
        }
    }
    /**
     * 选择的规格点击事件
     *
     */
    class StandardSelector implements View.OnClickListener {
        private TextView regularTextView;    //选择完成后加载的商品规格文字列
        private TextView priceView;     //选择完成后加载的价格
        /**
         * Index of this tag's option group, used to look up the stock of each tag in optionViews.
         */
        private int standardIndex;
        private int detailIndex;
        private ArrayList<TextView> optionViews;     //加载规格标签的数组集合
        private ArrayList<TakeawayStandardVo> standards;    //商品规格对象
        /**
         * Original price, or the current price when there is none; the selection price is built on
         * it.
         */
        private String basePrice;
        private String discount;

        public StandardSelector(int standardIndex, int detailIndex, TextView regularTextView, TextView priceView, ArrayList<TakeawayStandardVo> standards,
                                ArrayList<TextView> optionViews, String originalPrice, String discount) {
            this.standardIndex = standardIndex;
            this.detailIndex = detailIndex;
            this.regularTextView = regularTextView;
            this.priceView = priceView;
            this.standards = standards;
            this.optionViews = optionViews;
            this.basePrice = originalPrice;
            this.discount = discount;
        }

        public void onClick(View view) {
            // Resets every tag of this group only: in-stock tags dark, empty ones grey, all
            // unpressed; other groups keep their choice, so one option per group stays picked.
            for (int i = 0; i < optionViews.size(); i++) {
                if ("1".equals(standards.get(standardIndex).getDetailStandard().get(i).getHaveStock())) { // 有库存的样式
                    FunctionPublic.setTextColor(optionViews.get(i), "333333");
                } else { // 无库存的样式
                    FunctionPublic.setTextColor(optionViews.get(i), "d9d9d9"); }
                optionViews.get(i).setBackgroundResource(R.drawable.shape_standard_bg); }    //初始ui
            TextView pressedView = (TextView) view;
            // Marks the tapped tag as chosen with the pressed color and background.
            FunctionPublic.setTextColor(pressedView, "FD8F33");
            pressedView.setBackgroundResource(R.drawable.shape_standard_pressbg);

            // The selection is rebuilt from every group's tags on each click rather than patched.
            selectedStandardNames = "";
            extraPrice = 0;
            selectedStandardIds = "";
            for (int i = 0; i < standardViews.size(); i++) {
                // 判断已点击--1、列表；2、加入额外价格；3、文字显示
                if (standardViews.get(i).getTextColors() == context.getResources().getColorStateList(R.color.regular_color)) {
                    if (StringUtil.isNull(selectedStandardNames)) {
                        selectedStandardNames += ((DetailStandardVo) standardViews.get(i).getTag()).getStandardName();
                    } else {
                        selectedStandardNames += "/" + ((DetailStandardVo) standardViews.get(i).getTag()).getStandardName(); }

                    if (StringUtil.isNull(selectedStandardIds)) {
                        selectedStandardIds += ((DetailStandardVo) standardViews.get(i).getTag()).getStandardId();
                    } else {
                        selectedStandardIds += "," + ((DetailStandardVo) standardViews.get(i).getTag()).getStandardId(); }

                    // addPrice is parsed as a float for each chosen tag and summed.
                    extraPrice += Float.parseFloat(((DetailStandardVo) standardViews.get(i).getTag()).getAddPrice());
                    extraPrice += 0.00f;
                    regularTextView.setText(selectedStandardNames);
                    priceView.setText(YYGYContants.moneyFlag + (Float.parseFloat(basePrice) + extraPrice));

                    // The shown price is (base + extras) times discount/10 through
                    // calculateMultiplyFloat; for example, base 20, extras 3 and discount 8 give
                    // 23 and 0.8. It replaces the undiscounted text set just above.
                    priceView.setText(YYGYContants.moneyFlag + PublicUtil.calculateMultiplyFloat((Float.parseFloat(basePrice) + extraPrice), Float.parseFloat(discount)/10f, 1,0));
                }
            }
            // The options line and price are made visible even when no tag passed the chosen
            // check.
            regularTextView.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Implemented by the host to react after a successful add or delete.
     */
    public interface onAddCartSuccessListener{
        public void addCartSuccess();
    }


    /**
     * Handler
     *
     */
    class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply text arrives under the key soresult; msg.what is the request code given to
            // WebServicePool.
            Bundle bundle = msg.getData();
            String jsonStr = bundle.getString("soresult");
            switch (msg.what) {
                case requestAddCode:    //添加到购物车成功提交后返回
                    // A successful add notifies the host and reloads with isShow true, so
                    // setCategories redraws only the clicked row and may play the animation.
                    if(YYGYContants.checkResult(jsonStr)){
                        addCartListener.addCartSuccess();
                        getDetail(requestListCode, true); }  //更新右侧列表
                    break;
                case requestDelCode:
                    // A successful delete notifies the host and reloads with isShow false, so only
                    // the clicked row is redrawn, without animation.
                    if(YYGYContants.checkResult(jsonStr)){
                        addCartListener.addCartSuccess();
                        getDetail(requestListCode, false); }  //更新右侧列表
                    break;
                case requestListCode:
                    // The reply is parsed only when it is neither the no-data nor the error marker
                    // and passes checkResult; anything else shows the error state.
                    if(!WebServiceRequest.NO_DATA.equals(jsonStr) && !WebServiceRequest.WEB_ERROR.equals(jsonStr) && YYGYContants.checkResult(jsonStr)){
                        loadProgress.hidden();
                        loaded = false;     //商品列表是否加载过
                        // Reads the reply's categoryList field into category objects, each with
                        // its own product list.
                        categoryList = JsonParserDyn.parseItem2Vo(jsonStr, new TypeToken<ArrayList<TakeawayCategoryVo>>(){}.getType(), "categoryList");
                        setCategories(categoryList);
                    }else{//请求失败时处理
                        loadProgress.showError(R.string.loadfail, true, false, "255");
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {

                            @Override
                            public void reloadData() {
                                // Retry shows the loading state again and repeats the same list
                                // request.
                                loadProgress.show(R.string.loaddata, true, true, "255");
                                    getDetail(requestListCode, false);
                            }
                        });
                    }
                    break;

            }
        }
    }


}
