/*
 * Shows a buy activity's web page in a WebView. onCreate reads the caller's extras and sends a
 * getActiveIdWithDynamicId request through WebServicePool, and its result comes back to
 * ResultHandler as a message whose what is GET_INFORMATIONS. The handler picks the activity id,
 * type and title, then calls initWebView, which builds the page URL from them and loads it. A
 * failed response shows an error on the loading widget with a retry that sends the same request
 * again. Links using the url-active scheme open BuyProductDetail instead of loading in the page.
 */
package cn.cyrenia.vertify.activity.buy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.buy.BuyActivityDetailWvVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

public class BuyActivityDetailWebView extends BaseAct{
    /**
     * Set only in initWebView, from the logged-in user; it becomes an empty string when there is
     * none, so the URL gets "userId=" rather than "userId=null".
     */
    private String userId;
    private String dynamicId;
    private String activityId;
    private String activityType;
    /**
     * The three intent* fields hold the caller's extras, which may be null. activityId and
     * activityType hold the resolved values that go into the page URL.
     */
    private String intentActivityId;
    private String intentActivityType;
    private String intentActivityTitle;

    private TextView titleView;
    private Button backButton;
    /**
     * Sent as the request flag and matched against msg.what in ResultHandler, so both places must
     * use the same value.
     */
    private final static int GET_INFORMATIONS = 1;
    private BuyActivityDetailWvVo activityDetail;
    private WebView webView;
    private LoadDataProgress loadProgress;
    private String pageUrl;
    /**
     * Must exist before requestActiveId runs, because the pool is given this handler to deliver
     * its result.
     */
    private ResultHandler resultHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_activitydetail_webview);
        dynamicId=getIntent().getStringExtra("dynamicId");
        intentActivityId=getIntent().getStringExtra("activityId");
        intentActivityType=getIntent().getStringExtra("activityType");
        intentActivityTitle=getIntent().getStringExtra("activityTitle");

        backButton=(Button) findViewById(R.id.buy_activity_detail_btn_back);
        titleView=(TextView) findViewById(R.id.buy_activity_detail_tv_title);
        webView=(WebView) findViewById(R.id.buy_activity_detail_wv);
        loadProgress=(LoadDataProgress) findViewById(R.id.wid_loaddata);
        ButtonColorFilter.setButtonFocusChanged(backButton);
        resultHandler = new ResultHandler();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Runs last in onCreate because the handler writes to titleView and loadProgress, which
        // must already be bound.
        requestActiveId(GET_INFORMATIONS);
    }

    /**
     * 网络请求
     */
    private void requestActiveId(int flag) {
        // dynamicId is null here when the caller gave no "dynamicId" extra.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("dynamicId", dynamicId);
        // The flag travels with the request so the handler's switch can tell which call answered.
        WebServicePool pool = new WebServicePool(flag, resultHandler, "json", map2Json(paramsMap), "http://ws.service.example",
                YYGYContants.BUY_SUBURL_PRODUCT, "getActiveIdWithDynamicId");
        pool.doRequest(pool);
    }

    private void initWebView(){
        // A null user id becomes an empty string so the URL does not carry the text "null".
        if (this.getInfo().getUserId() == null) {
            this.userId = "";
        }else {
            this.userId = this.getInfo().getUserId();
        }
        // With activityType "2", activityId "15" and no user, this ends in
        // "&activityType=2&activityId=15&userId=". Null fields would appear as "null", so it
        // relies on the handler having set both.
        pageUrl = HQCHApplication.NEWFORM_SUBMIT + "/cms/activity_index.action?appId="+HQCHApplication.CLIENT_FLAG+"&activityType="+activityType+"&activityId="+activityId+"&userId="+userId;
        RelativeLayout topMenuBg = (RelativeLayout)findViewById(R.id.buy_activity_detail_topmenubg);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuBg);//设置顶部颜色

        // No-cache mode together with clearCache(true) below makes each opening fetch the page
        // fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.requestFocus();
        webView.clearCache(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setAllowFileAccess(true);
        // Fixes page text at 100% so the system font scale does not resize it.
        webView.getSettings().setTextZoom(100);
        // The mixed content setting only exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For "url-active:123", split gives ["url-active", "123"], and "123" is passed as
                // the product id. With more colons, only the part between the first and second
                // colon is used.
                if(url.startsWith("url-active:")) {
                    String[] data = url.split(":");
                    String id = data[1];
                    Intent intent = new Intent(BuyActivityDetailWebView.this,BuyProductDetail.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }	else {
                    // Other links load in this same WebView. Returning true on both branches stops
                    // the WebView from handling the URL itself as well.
                    view.loadUrl(url);
                }
                return true;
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
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading widget is hidden only once progress reaches 100. Nothing here hides
                // it earlier.
                if(newProgress==100){
                    loadProgress.hidden();
                }
            }
        });
        webView.loadUrl(pageUrl);

    }

    @SuppressLint("HandlerLeak")
    class ResultHandler extends Handler {
        private ResultHandler() {}

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            // The pool's reply is read from the "soresult" key of the message bundle.
            String result = data.getString("soresult");

            switch (msg.what) {
                case GET_INFORMATIONS:
                    // Any result other than the NO_DATA or WEB_ERROR markers is treated as JSON
                    // and parsed.
                    if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result)) {
                        activityDetail = JsonParserUtil.parseJson2Vo(result, BuyActivityDetailWvVo.class);
                        // Each field is taken from the intent extra when the caller put one, else
                        // from the response. When neither has one, the field keeps its current
                        // value, which is null on the first response.
                        if(intentActivityId!=null){
                            activityId=intentActivityId;
                        }else if(intentActivityId==null&&activityDetail.getActiveId()!=null){
                            activityId=activityDetail.getActiveId();
                        }
                        if(intentActivityType!=null){
                            activityType=intentActivityType;
                        }else if(intentActivityType==null&&activityDetail.getActiveType()!=null){
                            activityType=activityDetail.getActiveType();
                        }
                        if(intentActivityTitle!=null){
                            titleView.setText(""+intentActivityTitle);
                        }else if(intentActivityTitle==null&&activityDetail.getActiveTitle()!=null){
                            titleView.setText(""+activityDetail.getActiveTitle());
                        }
                        // Called only after activityId and activityType are resolved, since the
                        // page URL is built from them.
                        initWebView();
                    }else{
                        //显示出错
                        loadProgress.showError(R.string.loadfail, true, false, "255");
                        // The retry callback repeats the same request with the same dynamicId, so
                        // a success after retry follows the normal path into initWebView.
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {
                            @Override
                            public void reloadData() {
                                requestActiveId(GET_INFORMATIONS);
                            }
                        });
                    }
                    break;
            }
        }
    };
}
