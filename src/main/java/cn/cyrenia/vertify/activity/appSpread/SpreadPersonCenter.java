/*
 * Shows a member's promotion dashboard, built from one web-service reply. loadData posts the app
 * id and member id to "getSpreadPersonCenter", and it runs from initViews and again from every
 * onResume. The reply comes back as a message to PersonCenterHandler. That handler either turns
 * the progress widget into a retryable error, or parses the reply into centerVo and productList
 * and calls fillData. fillData fills the header, up to three recommended product slots, the tier
 * counts and the activity text, and writes the tier into the static YYGYContants.MemberType.
 * onClick reads the same two fields, so entries that depend on them do nothing until a good reply
 * arrives, while onScrollChanged fades the top bar as the page scrolls.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.appSpread.SpreadPersonCenterVo;
import cn.cyrenia.mcd.vo.appSpread.SpreadProductVo;
import cn.cyrenia.mcd.widget.GradationScrollView;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.SquareLayout;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 推广个人中心
 */
public class SpreadPersonCenter extends BaseAct implements View.OnClickListener, GradationScrollView.ScrollViewListener {

    /**
     * topMenu is the bar whose opacity follows the scroll; topMenu2 is the alternate header that
     * is visible only while the page sits at the very top.
     */
    private RelativeLayout topMenu, topMenu2;
    private Button backButton;
    private TextView pointsText, memberNumberText;

    private LinearLayout wantSpreadLayout, mallLayout, baikeLayout, pointsLayout, memberLayout;
    private SquareLayout newSpreadLayout;

    private GradationScrollView scrollView;

    private LinearLayout product1Layout, product2Layout, product3Layout, emptyLayout, recommendLayout;

    /**
     * Created in initViews before the first loadData call, because WebServicePool is handed this
     * handler to deliver the reply; built on the UI thread, so handleMessage also runs there.
     */
    private PersonCenterHandler handler;
    /**
     * Null until the first successful reply; the mall, encyclopedia and "want to spread" entries
     * in onClick check it before reading any URL or count.
     */
    private SpreadPersonCenterVo centerVo;
    /**
     * Recommended goods taken from centerVo; it may be null or hold fewer than three items, so
     * every index into it is guarded by a size check.
     */
    private ArrayList<SpreadProductVo> productList;

    private LoadDataProgress loadProgress;

    private RemoteImageView headImage, product1Image, product2Image, product3Image;
    private TextView memberNameText, gradeText, memberTypeText, product1TitleText, product2TitleText, product3TitleText,
            product1MsgText, product2MsgText, product3MsgText, activityNameText;

    /**
     * Stays zero until the layout listener sets it; the scroll listener is attached in that same
     * callback, so onScrollChanged never divides by the initial zero.
     */
    private int titleBarHeight;

    /**
     * Used as the request code passed to WebServicePool and matched against msg.what in the
     * handler, so replies with any other code are ignored.
     */
    private final int requestType = 1;
    private final String serviceMethod = "getSpreadPersonCenter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.spread_center_layout);
        HQCHApplication.addActivity(this);
        initViews();
    }

    private void initViews() {
        topMenu = (RelativeLayout) findViewById(R.id.spread_center_rel_topmenu);
        topMenu2 = (RelativeLayout) findViewById(R.id.spread_center_rel_topmenu2);
        backButton = (Button) findViewById(R.id.spread_center_btn_back);
        pointsText = (TextView) findViewById(R.id.spread_center_tv_points);
        memberNumberText = (TextView) findViewById(R.id.spread_center_tv_membernum);
        wantSpreadLayout = (LinearLayout) findViewById(R.id.spread_center_ll_wantspread);
        newSpreadLayout = (SquareLayout) findViewById(R.id.spread_center_rel_newspread);
        mallLayout = (LinearLayout) findViewById(R.id.spread_center_ll_mall);
        baikeLayout = (LinearLayout) findViewById(R.id.spread_center_ll_baike);
        pointsLayout = (LinearLayout) findViewById(R.id.spread_center_ll_points);
        memberLayout = (LinearLayout) findViewById(R.id.spread_center_ll_member);
        scrollView = (GradationScrollView) findViewById(R.id.spread_center_sv);

        // 基本信息
        headImage = (RemoteImageView) findViewById(R.id.spread_center_heads);
        memberNameText = (TextView) findViewById(R.id.spread_center_tv_member_name);
        gradeText = (TextView) findViewById(R.id.spread_center_tv_grade);
        memberTypeText = (TextView) findViewById(R.id.spread_center_tv_member_type);

        // 产品
        product1TitleText = (TextView) findViewById(R.id.spread_center_tv_product1_title);
        product2TitleText = (TextView) findViewById(R.id.spread_center_tv_product2_title);
        product3TitleText = (TextView) findViewById(R.id.spread_center_tv_product3_title);
        product1MsgText = (TextView) findViewById(R.id.spread_center_tv_product1_msg);
        product2MsgText = (TextView) findViewById(R.id.spread_center_tv_product2_msg);
        product3MsgText = (TextView) findViewById(R.id.spread_center_tv_product3_msg);
        product1Image = (RemoteImageView) findViewById(R.id.spread_center_iv_product1);
        product2Image = (RemoteImageView) findViewById(R.id.spread_center_iv_product2);
        product3Image = (RemoteImageView) findViewById(R.id.spread_center_iv_product3);
        product1Layout = (LinearLayout) findViewById(R.id.spread_center_ll_product1);
        product2Layout = (LinearLayout) findViewById(R.id.spread_center_ll_product2);
        product3Layout = (LinearLayout) findViewById(R.id.spread_center_ll_product3);
        emptyLayout = (LinearLayout) findViewById(R.id.spread_center_ll_empty);

        activityNameText = (TextView) findViewById(R.id.spread_center_tv_actname);

        recommendLayout = (LinearLayout) findViewById(R.id.spread_center_ll_recommand);

        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        // The progress widget starts hidden; it only appears when a load fails, and again while a
        // retry is running.
        loadProgress.hidden();

        handler = new PersonCenterHandler();

        backButton.setOnClickListener(this);
        product1Layout.setOnClickListener(this);
        product2Layout.setOnClickListener(this);
        product3Layout.setOnClickListener(this);
        wantSpreadLayout.setOnClickListener(this);
        mallLayout.setOnClickListener(this);
        baikeLayout.setOnClickListener(this);
        newSpreadLayout.setOnClickListener(this);
        gradeText.setOnClickListener(this);
        pointsLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);

        // Runs after the first layout pass and removes itself at once, so the height is set and
        // the scroll listener attached a single time.
        topMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 移除监听事件
                topMenu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The fade distance is a fixed 44 dp converted to pixels, not the measured height
                // of topMenu.
                titleBarHeight = PublicUtil.dip2px(44);
                scrollView.setScrollViewListener(SpreadPersonCenter.this);
            }
        });

        loadData(requestType);

    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {
            topMenu2.setVisibility(View.VISIBLE);
            FunctionPublic.setBackgroundColor("#00000000", topMenu);
        } else if (y > 0 && y <= titleBarHeight) {
            FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu);
            topMenu2.setVisibility(View.GONE);
            // The float cast matters: integer division would give 0 for every y below
            // titleBarHeight, so the bar would jump straight from invisible to opaque.
            float scale = (float) y / titleBarHeight;
            topMenu.setAlpha(scale);
        } else {
            FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu);
            topMenu2.setVisibility(View.GONE);
            topMenu.setAlpha(1f);
        }
    }

    /**
     * Sends only appId and memberId, as JSON, to the spread service. The parameter shadows the
     * field of the same name, and the reply returns asynchronously to handler tagged with that
     * code.
     */
    private void loadData(int requestType) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        WebServicePool requestPool = new WebServicePool(requestType, handler, "json", map2Json(map), "http://ws.service.example", YYGYContants.APP_SPREAD_BASE, serviceMethod);
        requestPool.doRequest(requestPool);
    }

    /**
     * Does nothing while centerVo is null. A slot is filled only when the list has at least that
     * many items; the text and images of the other slots are not touched and keep whatever they
     * showed before.
     */
    private void fillData() {
        if (centerVo != null) {

            // 产品列表
            if (centerVo.getProductCount() > 0) {
                recommendLayout.setVisibility(View.VISIBLE);
            } else {
                recommendLayout.setVisibility(View.GONE);
            }

            // 基本信息
            memberNameText.setText(centerVo.getUserName());
            headImage.setDefaultImage(R.drawable.p_icon_80);
            headImage.setImageUrlRound(centerVo.getAvatarUrl(), 100);
            gradeText.setText(centerVo.getGradeName());
            // Points are shown exactly as the reply provides them, with no formatting.
            pointsText.setText(centerVo.getPoints());

            if (productList != null && productList.size() >= 1) {
                SpreadProductVo product1 = productList.get(0);
                product1TitleText.setText(product1.getProductName());
                product1Image.setImageUrl(product1.getPicUrl());
                product1MsgText.setText(product1.getProductMsg());
            }

            if (productList != null && productList.size() >= 2) {
                SpreadProductVo product2 = productList.get(1);
                product2TitleText.setText(product2.getProductName());
                product2Image.setImageUrl(product2.getPicUrl());
                product2MsgText.setText(product2.getProductMsg());
            }

            if (productList != null && productList.size() >= 3) {
                SpreadProductVo product3 = productList.get(2);
                product3TitleText.setText(product3.getProductName());
                product3Image.setImageUrl(product3.getPicUrl());
                product3MsgText.setText(product3.getProductMsg());
            }

            // This overrides the productCount-based choice made above, so the recommend block's
            // final visibility depends only on the list. For example, productCount 5 with an empty
            // list ends with the block hidden and the empty view shown.
            if (productList == null || productList.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                recommendLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.VISIBLE);
            }

            // Member type "1", "2" or "3" selects how many tier counts are joined with "/", e.g.
            // type "2" with counts 5 and 3 shows "5/3". Any other value leaves both texts and
            // YYGYContants.MemberType unchanged.
            if ("1".equals(centerVo.getMemberType())) {
                memberTypeText.setText("会员");
                memberNumberText.setText(centerVo.getOneNumber());
                YYGYContants.MemberType = 1;
            } else if ("2".equals(centerVo.getMemberType())) {
                memberTypeText.setText("一级/二级会员");
                memberNumberText.setText(centerVo.getOneNumber() + "/" + centerVo.getTwoNumber());
                YYGYContants.MemberType = 2;
            } else if ("3".equals(centerVo.getMemberType())) {
                memberTypeText.setText("一级/二级/三级会员");
                memberNumberText.setText(centerVo.getOneNumber() + "/" + centerVo.getTwoNumber() + "/" + centerVo.getThreeNumber());
                YYGYContants.MemberType = 3;
            }

            // The activity label is hidden when the reply has no spread text; the "want to spread"
            // entry in onClick uses the same field to decide whether to open a page.
            if (StringUtil.isNotNull(centerVo.getSpreadTxt())) {
                activityNameText.setText(centerVo.getSpreadTxt());
            } else {
                activityNameText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Routes each tapped view by its id. The back, new-member, points, grade and member
        // entries act at once, while the product slots and the three server-driven entries depend
        // on the loaded data.
        switch (view.getId()) {
            case R.id.spread_center_btn_back:
                finish();
                break;
            case R.id.spread_center_rel_newspread: // 新人专享
                intent = new Intent(this, SpreadProductList.class);
                // The new-member list is opened with the fixed category id "-2" and its title, not
                // with any value from the reply.
                intent.putExtra("categoryId", "-2");
                intent.putExtra("categoryName", "新人专享");
                startActivity(intent);
                break;
            case R.id.spread_center_ll_product1: // 产品1
                // Each product slot opens only if the list reaches that index, so tapping an
                // unfilled slot does nothing; isProduct "1" marks the web page as a product page.
                if (productList != null && productList.size() >= 1) {
                    intent = new Intent(this, SpreadWebView.class);
                    intent.putExtra("title", productList.get(0).getProductName());
                    intent.putExtra("url", productList.get(0).getProductUrl());
                    intent.putExtra("productId", productList.get(0).getProductId());
                    intent.putExtra("isProduct", "1");
                    startActivity(intent);
                }
                break;
            case R.id.spread_center_ll_product2: // 产品2
                if (productList != null && productList.size() >= 2) {
                    intent = new Intent(this, SpreadWebView.class);
                    intent.putExtra("title", productList.get(1).getProductName());
                    intent.putExtra("url", productList.get(1).getProductUrl());
                    intent.putExtra("productId", productList.get(1).getProductId());
                    intent.putExtra("isProduct", "1");
                    startActivity(intent);
                }
                break;
            case R.id.spread_center_ll_product3: // 产品3
                if (productList != null && productList.size() >= 3) {
                    intent = new Intent(this, SpreadWebView.class);
                    intent.putExtra("title", productList.get(2).getProductName());
                    intent.putExtra("url", productList.get(2).getProductUrl());
                    intent.putExtra("productId", productList.get(2).getProductId());
                    intent.putExtra("isProduct", "1");
                    startActivity(intent);
                }
                break;
            case R.id.spread_center_ll_mall: // 佣金商城
                // The mall is gated on the server's product count, not on the size of the
                // recommended list. Before a good reply (centerVo null) these entries do nothing.
                if (centerVo == null) {
                    break;
                }
                if (centerVo.getProductCount() > 0) {
                    startActivity(new Intent(this, SpreadMall.class));
                } else {
                    initToast("暂未开放，敬请期待！");
                }
                break;
            case R.id.spread_center_ll_baike: // 推广百科
                // Without a reply there is no encyclopedia URL to open, so the tap is ignored.
                if (centerVo == null) {
                    break;
                }
                intent = new Intent(this, SpreadWebView.class);
                intent.putExtra("title", "推广百科");
                intent.putExtra("url", centerVo.getBaikeUrl());
                startActivity(intent);
                break;
            case R.id.spread_center_ll_wantspread: // 我要推广
                if (centerVo == null) {
                    break;
                }
                // With no spread text set, a toast is shown instead; return here has the same
                // effect as break, since nothing follows the switch.
                if (StringUtil.isNull(centerVo.getSpreadTxt())) {
                    initToast("未设置相关活动");
                    return;
                }
                intent = new Intent(this, SpreadWebView.class);
                intent.putExtra("title", "我要推广");
                intent.putExtra("url", centerVo.getSpreadUrl());
                startActivity(intent);
                break;
            // The commission, grade and member-list entries open their screens without checking
            // whether the data has loaded.
            case R.id.spread_center_ll_points: // 佣金
                intent = new Intent(this, SpreadPointDetail.class);
                startActivity(intent);
                break;
            case R.id.spread_center_tv_grade: // 等级
                intent = new Intent(this, SpreadGradeDetail.class);
                startActivity(intent);
                break;
            case R.id.spread_center_ll_member: // 我的会员
                intent = new Intent(this, SpreadMyMemberList.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Inner class, so it reads and writes the activity's fields directly; it receives the
     * web-service reply as a string under the "soresult" key.
     */
    class PersonCenterHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("soresult");
            if (msg.what == requestType) {// 数据处理
                // Treats the reply as failed when it is one of the two request error markers or
                // fails YYGYContants.checkResult. The retry callback shows the loading state and
                // calls loadData again with the same request code.
                if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {// 网络异常处理
                    loadProgress.showError(R.string.loadfail, true, false, "255");
                    loadProgress.setInterfaceRef(new IReloadDataProgress() {
                        @Override
                        public void reloadData() {
                            loadProgress.show(R.string.loaddata, true, true, "255");
                            loadData(requestType);
                        }
                    });
                } else {
                    loadProgress.hidden();
                    // The parsed object replaces any earlier one, and productList is refreshed
                    // from it before fillData runs, so the screen always shows the latest reply.
                    centerVo = JsonParserUtil.parseJson2Vo(result, SpreadPersonCenterVo.class);
                    productList = centerVo.getGoodsRecommendList();
                    fillData();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Reloads every time the screen returns to the front, so points and counts changed on
        // screens opened from here are fetched again.
        loadData(requestType);
        super.onResume();
    }
}
