/*
 * Shows the member's commission balance and an embedded detail page. loadData posts the app id and
 * member id to "getMyPointDetail", from initViews and again from every onResume.
 * PointDetailHandler either shows a retryable error or parses the reply into detailVo and calls
 * fillData. fillData sets the balance, shows the withdraw area only for members whose withdraw
 * flag is "1", and then configures the WebView and loads the URL-decoded page address from the
 * reply. Links with the "url-spreadmall:" prefix open the mall screen, and the header fades with
 * the scroll the same way as on the person-center screen.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import cn.cyrenia.mcd.vo.appSpread.SpreadPointDetailVo;
import cn.cyrenia.mcd.widget.GradationScrollView;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的佣金明细
 */
public class SpreadPointDetail extends BaseAct implements View.OnClickListener, GradationScrollView.ScrollViewListener {

    private RelativeLayout topMenu, topMenu2;
    private Button backButton, withdrawButton;
    private TextView historyText, pointsText, pointMsgText, withdrawRecordText;
    private WebView webView;
    /**
     * The withdraw area and emptyView are shown one at a time; fillData switches them according to
     * the withdraw flag.
     */
    private LinearLayout withdrawLayout;
    private GradationScrollView scrollView;

    private LoadDataProgress loadProgress;
    private View emptyView;

    private PointDetailHandler handler;
    /**
     * Null until the first successful reply; fillData and initWebView read it without a null
     * check, so they may only run from the success branch of the handler.
     */
    private SpreadPointDetailVo detailVo;
    private int titleBarHeight;

    private final int requestType = 1;
    private final String serviceMethod = "getMyPointDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.spread_point_detail_layout);
        initViews();
    }

    private void initViews() {
        topMenu = (RelativeLayout) findViewById(R.id.spread_point_detail_rel_topmenu);
        topMenu2 = (RelativeLayout) findViewById(R.id.spread_point_detail_rel_topmenu2);
        backButton = (Button) findViewById(R.id.spread_point_detail_btn_back);
        historyText = (TextView) findViewById(R.id.spread_point_detail_tv_history);
        pointsText = (TextView) findViewById(R.id.spread_point_detail_tv_points);
        pointMsgText = (TextView) findViewById(R.id.spread_point_detail_tv_point_msg);
        withdrawButton = (Button) findViewById(R.id.spread_point_detail_btn_withdraw);
        withdrawRecordText = (TextView) findViewById(R.id.spread_point_detail_tv_withdraw_record);
        webView = (WebView) findViewById(R.id.spread_point_detail_webview);
        emptyView = findViewById(R.id.spread_point_detail_empty);
        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        withdrawLayout = (LinearLayout) findViewById(R.id.spread_point_detail_ll_withdraw);
        scrollView = (GradationScrollView) findViewById(R.id.spread_point_detail_sv);

        handler = new PointDetailHandler();

        loadProgress.hidden();

        withdrawButton.setOnClickListener(this);
        withdrawRecordText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        historyText.setOnClickListener(this);

        // Fires once after the first layout, then stores the 44 dp fade distance and attaches the
        // scroll listener, so the division in onScrollChanged never sees zero.
        topMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 移除监听事件
                topMenu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                titleBarHeight = PublicUtil.dip2px(44);
                scrollView.setScrollViewListener(SpreadPointDetail.this);
            }
        });

        loadData(requestType);
    }

    private void loadData(int requestType) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", getInfo().getUserId());
        WebServicePool requestPool = new WebServicePool(requestType, handler, "json", map2Json(map), "http://ws.service.example", YYGYContants.APP_SPREAD_BASE, serviceMethod);
        requestPool.doRequest(requestPool);
    }

    private void fillData() {
        // Concatenating with "" turns the value into a string, so setText takes the text overload
        // rather than the int overload, which expects a resource id.
        pointsText.setText("" + detailVo.getPoints());
        if ("1".equals(detailVo.getIsWithdrawPrivilege())) {
            withdrawLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            pointMsgText.setText("佣金可以在佣金商城兑换商品。");
            withdrawLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // Runs on every successful reply, so each resume reconfigures the WebView and loads the
        // page again.
        initWebView();
    }

    private void initWebView() {
        // Cache is disabled and cleared, so every load fetches the page from the network rather
        // than showing a stale balance history.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearCache(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the WebView from loading the custom "url-spreadmall:" link
                // and opens the mall screen in its place.
                if (url.startsWith("url-spreadmall:")) {

                    Intent intent = new Intent(SpreadPointDetail.this, SpreadMall.class);
                    startActivity(intent);
                    return true;
                }
                // Any other link loads in the page itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The success branch of the handler never hides the progress widget; after a
                // retry, the loading state shown by reloadData is cleared here once the page
                // finishes.
                if (newProgress == 100) {
                    loadProgress.hidden();
                }
            }
        });

        try {
            // The page address arrives percent-encoded and is decoded as UTF-8. Every Java
            // platform must support that charset, so the catch block is not reached in practice.
            webView.loadUrl(URLDecoder.decode(detailVo.getGetPointsUrl(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.clearCache(true);
            webView.destroy();
        }
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {
            topMenu2.setVisibility(View.VISIBLE);
            FunctionPublic.setBackgroundColor("#00000000", topMenu);
        } else if (y > 0 && y <= titleBarHeight) {
            FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu);
            topMenu2.setVisibility(View.GONE);
            float scale = (float) y / titleBarHeight;
            topMenu.setAlpha(scale);
        } else {
            FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenu);
            topMenu2.setVisibility(View.GONE);
            topMenu.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View view) {
        // All four entries open their screens without reading detailVo, so they work even before a
        // reply has loaded.
        switch (view.getId()) {
            case R.id.spread_point_detail_btn_back: // 返回
                finish();
                break;
            case R.id.spread_point_detail_tv_history: // 佣金明细
                startActivity(new Intent(this, SpreadPointHistory.class));
                break;
            case R.id.spread_point_detail_tv_withdraw_record: // 提现明细
                startActivity(new Intent(this, SpreadWithdrawHistory.class));
                break;
            case R.id.spread_point_detail_btn_withdraw: // 我要提现
                startActivity(new Intent(this, SpreadApplyWithdraw.class));
                break;
        }
    }

    class PointDetailHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("soresult");
            if (msg.what == requestType) {// 数据处理
                // A reply counts as failed when it is one of the two request error markers or
                // fails YYGYContants.checkResult; the retry callback shows the loading state and
                // reissues the same request.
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
                    // Each good reply replaces detailVo, and fillData refreshes both the balance
                    // and the embedded page from it.
                    detailVo = JsonParserUtil.parseJson2Vo(result, SpreadPointDetailVo.class);
                    fillData();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Reloads whenever the screen returns to the front, so a balance changed by a withdraw
        // screen opened from here is fetched again.
        loadData(requestType);
        super.onResume();
    }
}
