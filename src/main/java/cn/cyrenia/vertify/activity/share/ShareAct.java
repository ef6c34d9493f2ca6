/*
 * Shows a bottom share sheet built from the launching intent's extras, and sends each tapped
 * option to a QQ, Qzone, Weibo or WeChat share helper, or to the clipboard. onCreate copies the
 * extras into fields, then initViews wires the views and picks the three-option or six-option
 * panel. setupShareButtons then enables only the platforms whose ID or key in Main.clientBaseVo
 * passes StringUtil.isNotNull, and slides the panel in. ClickListener checks the content with
 * checkShareContent before sharing; that check also fills appIcon and shareDesc. Share-point saves
 * and WeChat mini program page lookups go through WebServicePool and come back on ResultHandler as
 * request code 1 or 2; Weibo results arrive through onActivityResult, onNewIntent and onResponse.
 */
package cn.cyrenia.vertify.activity.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.Main;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.imge.ImgUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.free.MiniAppVo;
import cn.cyrenia.mcd.weibo.QzoneShareUtil;
import cn.cyrenia.mcd.weibo.SinaShareUtil;
import cn.cyrenia.mcd.weibo.WeiXinShareUtil;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享的页面
 */
public class ShareAct extends BaseAct implements IWeiboHandler.Response {
    /**
     * The activity itself, used as the Context when the slide helpers load animation resources.
     */
    private Context context = this;
    /**
     * Wrappers for each share option; showButtons and hideButtons animate them all together, so a
     * new option must be added to both methods.
     */
    private LinearLayout rootLayout, titleLayout, sinaLayout, copyLayout,
            qzoneLayout, smsLayout, weixinFriendLayout, weixinCircleLayout, miniAppLayout,
            weixinFriend2Layout, sms2Layout, copy2Layout;//底部的layout
    private View emptyView;
    private Button sinaButton, copyButton, qzoneButton, smsButton,
            weixinFriendButton, weixinCircleButton, miniAppButton,
            weixinFriend2Button, sms2Button, copy2Button;
    private TextView cancelText, weixinFriendText, weixinCircleText, smsText, qzoneText, sinaText, copyText, cancel2Text;
    /**
     * Holds the launching intent's extras; the getStringExtra reads further down take their values
     * from the same extras.
     */
    private Bundle extras;
    /**
     * Stays null until the Weibo button is tapped, so onActivityResult and onNewIntent forward
     * callbacks only after a Weibo share has started.
     */
    private SinaShareUtil sinaShareUtil;
    private QzoneShareUtil qzoneShareUtil;

    /**
     * threeLayout is shown for a "分享赚" share and sixLayout for every other share; initViews makes
     * exactly one of them visible.
     */
    private RelativeLayout threeLayout, sixLayout;
    /**
     * isSpread equal to "1" picks the three-option panel, and it is also passed to the WeChat
     * image-text share.
     */
    private String isSpread, haveMiniApp;//是否"分享赚"的分享
    /**
     * Set from miniAppUrl directly or from the server's MiniAppVo, always before shareToWeixin is
     * called with isMiniApp true.
     */
    private String miniAppPageUrl;//微信小程序跳转的页面
    private String miniAppType;//微信小程序类型
    /**
     * "1" means share as a picture; the Qzone, WeChat Circle and WeChat friend handlers can
     * overwrite it when a group-buy poster is present, and the change lasts for later taps.
     */
    private String isSharePic;//是否转化为图片分享

    private String shareContent;//分享的内容，该内容跟shareUrl一起组成新浪微博的内容
    private String appIcon;//分享的图标
    /**
     * The Qzone and WeChat Circle handlers can replace this with shareGroupBuyPic, so later taps
     * on any option use the poster path.
     */
    private String shareUrl;//分享的URL
    private String shareDesc;//分享的描述

    /**
     * Created in initViews, so replies posted before then have nowhere to go; ResultHandler tells
     * the replies apart by msg.what.
     */
    private ResultHandler resultHandler;
    private String shareType;//分享类型
    /**
     * Appended to the mini program page URL when shareType is set, and sent as "id" when share
     * points are saved.
     */
    private String shareId;//对应分享类型的id值
    private String miniAppUrl;//拼团功能所要跳转的小程序页面
    private String miniAppIcon;//小程序的分享图片
    private String copyTxt;//复制用的内容
    private String shareGroupBuyPic;//拼团分享海报路径

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shareact);

        Intent intent = getIntent();
        // The activity must be started with extras; "content" and "targetUrl" are the two values
        // checkShareContent later requires.
        extras = intent.getExtras();
        this.shareContent = extras.getString("content");
        this.shareUrl = extras.getString("targetUrl");
        this.shareType = extras.getString("shareType");
        this.shareId = extras.getString("id");
        this.miniAppUrl = extras.getString("miniAppUrl");
        this.miniAppIcon = extras.getString("miniAppIcon");
        this.miniAppType = extras.getString("miniAppType");
        this.isSpread = intent.getStringExtra("isSpread");
        this.haveMiniApp = intent.getStringExtra("haveMiniApp");
        this.isSharePic = intent.getStringExtra("isSharePic");
        this.copyTxt = intent.getStringExtra("copyTxt");
        this.shareGroupBuyPic = intent.getStringExtra("shareGroupBuyPic");

        // Runs after every field is read, because initViews uses isSpread to choose the panel.
        initViews();
    }

    private void initViews() {
        threeLayout = (RelativeLayout) findViewById(R.id.shareact_rel_three);
        sixLayout = (RelativeLayout) findViewById(R.id.shareact_rel_six);

        sinaButton = (Button) findViewById(R.id.shareact_btn_sina);
        copyButton = (Button) findViewById(R.id.shareact_btn_copy);
        qzoneButton = (Button) findViewById(R.id.shareact_btn_qzone);
        weixinCircleButton = (Button) findViewById(R.id.shareact_btn_weixinfriendcircle);
        weixinFriendButton = (Button) findViewById(R.id.shareact_btn_weixinfriend);
        smsButton = (Button) findViewById(R.id.shareact_btn_sms);
        cancelText = (TextView) findViewById(R.id.shareact_tv_cancel);
        emptyView = findViewById(R.id.shareact_view_empty);

        sinaLayout = (LinearLayout) findViewById(R.id.shareact_ll_sina);
        copyLayout = (LinearLayout) findViewById(R.id.shareact_ll_copy);
        qzoneLayout = (LinearLayout) findViewById(R.id.shareact_ll_qzone);
        weixinFriendLayout = (LinearLayout) findViewById(R.id.shareact_ll_weixinfriend);
        smsLayout = (LinearLayout) findViewById(R.id.shareact_ll_sms);
        weixinCircleLayout = (LinearLayout) findViewById(R.id.shareact_ll_weixinfriendcircle);
        titleLayout = (LinearLayout) findViewById(R.id.shareact_ll_title);
        rootLayout = (LinearLayout) findViewById(R.id.shareact_ll_root);
        miniAppLayout = (LinearLayout) findViewById(R.id.shareact_ll_miniapp);
        weixinFriend2Layout = (LinearLayout) findViewById(R.id.shareact_ll_weixinfriend2);
        sms2Layout = (LinearLayout) findViewById(R.id.shareact_ll_sms2);
        copy2Layout = (LinearLayout) findViewById(R.id.shareact_ll_copy2);
        cancel2Text = (TextView) findViewById(R.id.shareact_tv_cancel2);

        sms2Button = (Button) findViewById(R.id.shareact_btn_sms2);
        weixinFriend2Button = (Button) findViewById(R.id.shareact_btn_weixinfriend2);
        copy2Button = (Button) findViewById(R.id.shareact_btn_copy2);
        miniAppButton = (Button) findViewById(R.id.shareact_btn_miniapp);

        weixinFriendText = (TextView) findViewById(R.id.shareact_tv_weixinfriend);
        weixinCircleText = (TextView) findViewById(R.id.shareact_tv_weixinfriendcircle);
        smsText = (TextView) findViewById(R.id.shareact_tv_sms);
        qzoneText = (TextView) findViewById(R.id.shareact_tv_qzone);
        sinaText = (TextView) findViewById(R.id.shareact_tv_sina);
        copyText = (TextView) findViewById(R.id.shareact_tv_copy);

        ButtonColorFilter.setButtonFocusChanged(sinaButton);
        ButtonColorFilter.setButtonFocusChanged(copyButton);
        ButtonColorFilter.setButtonFocusChanged(qzoneButton);
        ButtonColorFilter.setButtonFocusChanged(weixinCircleButton);
        ButtonColorFilter.setButtonFocusChanged(weixinFriendButton);
        ButtonColorFilter.setButtonFocusChanged(smsButton);
        ButtonColorFilter.setButtonFocusChanged(cancelText);

        ButtonColorFilter.setButtonFocusChanged(miniAppButton);
        ButtonColorFilter.setButtonFocusChanged(cancel2Text);
        ButtonColorFilter.setButtonFocusChanged(sms2Button);
        ButtonColorFilter.setButtonFocusChanged(weixinFriend2Button);
        ButtonColorFilter.setButtonFocusChanged(copy2Button);

        // Only copy, cancel and the root get listeners here; platform buttons get one in
        // setupShareButtons only when that platform is enabled, so disabled buttons ignore taps.
        copyButton.setOnClickListener(new ClickListener());
        cancelText.setOnClickListener(new ClickListener());
        // A tap on the backdrop starts hideButtons, whose slide-out listener closes the page.
        rootLayout.setOnClickListener(new ClickListener());
        copy2Button.setOnClickListener(new ClickListener());
        cancel2Text.setOnClickListener(new ClickListener());

        resultHandler = new ResultHandler();// handler类
        //区分是"分享赚"的分享，还是普通分享
        if ("1".equals(this.isSpread)) {//分享赚的分享
            sixLayout.setVisibility(View.GONE);
            threeLayout.setVisibility(View.VISIBLE);
        } else {
            sixLayout.setVisibility(View.VISIBLE);//普通分享
            threeLayout.setVisibility(View.GONE);
        }
        // The mini program row is always hidden here, although showButtons and hideButtons still
        // animate it.
        miniAppLayout.setVisibility(View.GONE);//不显示微信小程序入口

        emptyView.setVisibility(View.GONE);

        // With the traditional-Chinese flag at "1", each visible label is converted and the copy
        // button gets a different background.
        if ("1".equals(HQCHApplication.isTraditional)) {
            FunctionPublic.convertToFantiWithTextView(weixinFriendText);
            FunctionPublic.convertToFantiWithTextView(weixinCircleText);
            FunctionPublic.convertToFantiWithTextView(smsText);
            FunctionPublic.convertToFantiWithTextView(qzoneText);
            FunctionPublic.convertToFantiWithTextView(sinaText);
            FunctionPublic.convertToFantiWithTextView(copyText);
            copyButton.setBackgroundResource(R.drawable.share_copy_macau);
        }

        // Called last so every view is already bound; it also starts the slide-in through
        // showButtons.
        setupShareButtons();//设置分享的button
    }

    /**
     * 检查分享内容是否有效
     *
     * @return true，有效，可以分享
     * false，无效
     */
    private boolean checkShareContent() {
        // If either the content or the URL fails StringUtil.isNotNull, a toast is shown and false
        // is returned, so the caller shares nothing.
        if (!StringUtil.isNotNull(shareContent) || !StringUtil.isNotNull(shareUrl)) {// 判断是否有无内容和无链接
            initToast(R.string.sharecontent_null, Toast.LENGTH_SHORT);
            return false;
        } else {
            // appIcon and shareDesc are assigned only here, which is why every share path in
            // ClickListener calls this check before it uses them.
            this.appIcon = HQCHApplication.APP_ICON;
            this.shareDesc = "";
            return true;
        }
    }

    /**
     * 根据客户端开启的分享平台设置按钮的样式和点击事件
     */
    private void setupShareButtons() {

        // A QQ app ID enables two options: the Qzone button and the QQ chat share, which sits on
        // the buttons with the sms IDs.
        if (StringUtil.isNotNull(Main.clientBaseVo.getQzoneAppID())) {// 判断是否开启了QQ
            qzoneButton.setBackgroundResource(R.drawable.share_qzone);
            qzoneButton.setOnClickListener(new ClickListener());

            smsButton.setBackgroundResource(R.drawable.share_qq);
            smsButton.setOnClickListener(new ClickListener());
            sms2Button.setBackgroundResource(R.drawable.share_qq);
            sms2Button.setOnClickListener(new ClickListener());

            if ("1".equals(HQCHApplication.isMacao)) {
                // With the Macao flag at "1", the QQ and Qzone buttons get a different set of
                // drawables.
                smsButton.setBackgroundResource(R.drawable.share_qq_macau);//只有澳门要替换下
                qzoneButton.setBackgroundResource(R.drawable.share_qzone_macau);
            }
        } else {// 未开启QQ，显示不可用的按钮
            // No listener is attached in this branch, so the greyed buttons do nothing when
            // tapped.
            qzoneButton.setBackgroundResource(R.drawable.share_qzone_n);

            smsButton.setBackgroundResource(R.drawable.share_qq_n);
            sms2Button.setBackgroundResource(R.drawable.share_qq_n);
        }

        // A Sina app key enables the Weibo button; without one it keeps the greyed drawable and
        // gets no listener.
        if (StringUtil.isNotNull(Main.clientBaseVo.getSinaAppKey())) {// 判断是否开启了新浪
            sinaButton.setBackgroundResource(R.drawable.share_weibo);
            sinaButton.setOnClickListener(new ClickListener());

            if ("1".equals(HQCHApplication.isMacao)) {
                sinaButton.setBackgroundResource(R.drawable.share_sina_macau);//只有澳门要替换下
            }
        } else {
            sinaButton.setBackgroundResource(R.drawable.share_weibo_n);
        }

        // A WeChat app ID enables the Circle button and both WeChat friend buttons; without one
        // all three are greyed and get no listener.
        if (StringUtil.isNotNull(Main.clientBaseVo.getWeixinAppID())) {
            // 判断是否开启了微信
            weixinCircleButton.setBackgroundResource(R.drawable.share_weixin_c);
            weixinFriendButton.setBackgroundResource(R.drawable.share_weixin_f);
            weixinFriend2Button.setBackgroundResource(R.drawable.share_weixin_f);

            weixinFriend2Button.setOnClickListener(new ClickListener());
            weixinCircleButton.setOnClickListener(new ClickListener());
            weixinFriendButton.setOnClickListener(new ClickListener());

            if ("1".equals(HQCHApplication.isMacao)) {// 只有澳门要替换下
                weixinCircleButton.setBackgroundResource(R.drawable.share_weixin_c_macau);
                weixinFriendButton.setBackgroundResource(R.drawable.share_weixin_f_macau);
            }
        } else {// 未开启微信，显示不可用的按钮
            weixinCircleButton.setBackgroundResource(R.drawable.share_weixin_c_n);
            weixinFriendButton.setBackgroundResource(R.drawable.share_weixin_f_n);
            weixinFriend2Button.setBackgroundResource(R.drawable.share_weixin_f_n);
        }
        // The mini program button gets its listener whatever the WeChat app ID is, although
        // initViews keeps its row hidden.
        miniAppButton.setBackgroundResource(R.drawable.mini_app_click);
        miniAppButton.setOnClickListener(new ClickListener());
        showButtons();
    }

    /**
     * 显示菜单按钮
     */
    private void showButtons() {
        // Start offsets of 0, 50, 100 and 150 ms stagger the options, so the columns of each row
        // arrive one after another.
        slideIn(weixinFriendLayout, 0);
        slideIn(weixinCircleLayout, 50);
        slideIn(sinaLayout, 100);
        slideIn(qzoneLayout, 0);
        slideIn(smsLayout, 50);
        slideIn(copyLayout, 100);
        slideIn(titleLayout, 0);
        slideInRotate(cancelText, 0);
        slideIn(miniAppLayout, 150);
        slideInRotate(cancel2Text, 0);

        slideIn(weixinFriend2Layout, 0);
        slideIn(sms2Layout, 50);
        slideIn(copy2Layout, 100);
    }

    /**
     * 隐藏菜单按钮
     */
    private void hideButtons() {
        // Uses the same offsets as showButtons; slideOut closes the page when an animation with a
        // 100 ms offset ends, such as the ones on sinaLayout or copyLayout.
        slideOut(weixinFriendLayout, 0);
        slideOut(weixinCircleLayout, 50);
        slideOut(sinaLayout, 100);
        slideOut(qzoneLayout, 0);
        slideOut(smsLayout, 50);
        slideOut(copyLayout, 100);
        slideOut(cancelText, 0);
        slideOut(titleLayout, 0);
        slideOut(miniAppLayout, 150);
        slideOut(cancel2Text, 0);

        slideOut(weixinFriend2Layout, 0);
        slideOut(sms2Layout, 50);
        slideOut(copy2Layout, 100);
    }

    private void slideIn(View target, int offset) {
        // A new Animation is loaded on each call, so each view keeps its own start offset.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_in);

        animation.setStartOffset(offset);

        // setAnimation attaches the animation to the view, and start() begins it from the delay
        // that was set.
        target.setAnimation(animation);

        animation.start();
    }

    private void slideInRotate(View target, int offset) {
        // Same as slideIn, but uses the rotating enter animation; only the two cancel labels use
        // it.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_in_rotate);

        animation.setStartOffset(offset);
        target.setAnimation(animation);
        animation.start();
    }

    private void slideOut(View target, int offset) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_out);

        animation.setStartOffset(offset);

        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                // Only the start offset tells the animations apart: an animation with offset 100
                // finishes the activity with a fade when it ends, and those with 0, 50 or 150
                // never do.
                if (animation.getStartOffset() == 100) {//偏移为100的动画结束时关闭页面
                    ShareAct.this.finish();
                    ShareAct.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });

        target.setAnimation(animation);
        animation.start();
    }

    /**
     * 保存分享积分点
     */
    private void saveSharePoint(int requestCode) {
        // Nothing is sent unless a user ID exists and shareType passes StringUtil.isNotNull;
        // shares started without a shareType never earn points.
        if (getInfo().getUserId() == null||!StringUtil.isNotNull(shareType)) {
            return;
        } else {
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("appId", HQCHApplication.CLIENT_FLAG);
            map.put("memberId", getInfo().getUserId());
            map.put("shareType", shareType);
            // shareId is sent as it is, even when the intent did not include it.
            map.put("id", shareId);
            // Request code 1 sends the reply to ResultHandler case 1.
            WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler,
                    "json", map2Json(map), "http://ws.shop.example",
                    YYGYContants.BUY_SUBURL_PRODUCT, "saveSharePoint");
            webServicePool.doRequest(webServicePool);
        }
    }

    /**
     * 请求小程序参数
     */
    private void requestMiniAppParam(int requestCode) {
        // With a shareType, the page URL is fetched under request code 2 and the share happens in
        // ResultHandler; without one, miniAppUrl is shared directly, and if that is empty nothing
        // happens.
        if(StringUtil.isNotNull(shareType)){
            Map<String, Object> map = new HashMap<>();
            map.put("appId", HQCHApplication.CLIENT_FLAG);
            map.put("type", shareType);
            WebServicePool webServicePool = new WebServicePool(requestCode, resultHandler,
                    "json", map2Json(map), "http://ws.shop.example",
                    YYGYContants.MINIAPP_BASE, "getMiniAppParm");
            webServicePool.doRequest(webServicePool);
        }else{//直接分享小程序页面
            if(StringUtil.isNotNull(miniAppUrl)) {
                miniAppPageUrl = miniAppUrl;
                shareToWeixin(false, true);
            }
        }
    }

    /**
     * 分享到微信
     *
     * @param circle      是否分享至朋友圈
     * @param isMiniApp   是否分享至微信小程序
     */
    private void shareToWeixin(boolean circle, boolean isMiniApp) {

        // A new WeiXinShareUtil is built on every call, using the WeChat app ID from the client
        // settings.
        String wxAppID = Main.clientBaseVo.getWeixinAppID();
        WeiXinShareUtil wxShare = new WeiXinShareUtil(ShareAct.this, wxAppID);
        if (!isMiniApp) {
            // In picture mode shareUrl is passed to sharePic as the image source, and the poster
            // flag is true only when shareGroupBuyPic passes isNotNull.
            if ("1".equals(isSharePic)) {
                Boolean groupBuyPoster = false;
                if (StringUtil.isNotNull(shareGroupBuyPic)) {
                    groupBuyPoster = true;
                }

                wxShare.sharePic(shareUrl, circle, groupBuyPoster);
            } else {
                wxShare.sendWeiXinImgText(shareContent, shareDesc, appIcon, shareUrl, circle, isSpread);
            }
        } else {
            if(StringUtil.isNotNull(shareType)){
                // A server-supplied page is joined to the id, so a page ending in "id=" with
                // shareId "42" becomes "...id=42"; this branch sends no bitmap and type 0.
                wxShare.sendMiniApps(miniAppPageUrl+shareId,shareContent,"",shareUrl,null,0);
            }else {
                // A direct share uses the icon loaded from miniAppIcon and the mini program type
                // from miniAppType.
                wxShare.sendMiniApps(miniAppPageUrl,shareContent,"",shareUrl,ImgUtil.getBitMBitmap(miniAppIcon),FunctionPublic.str2int(miniAppType));
            }
        }
    }

    /**
     * Every view gets its own instance, but the instances keep no state; each one picks the action
     * from the view ID.
     */
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.shareact_ll_root:
                    hideButtons();
                    break;
                // Despite their IDs, both sms buttons carry the QQ chat share; the page closes
                // right after the share is started.
                case R.id.shareact_btn_sms:
                case R.id.shareact_btn_sms2://qq
                    if (checkShareContent()) {
                        qzoneShareUtil = new QzoneShareUtil(ShareAct.this, Main.clientBaseVo.getQzoneAppID());
                        qzoneShareUtil.shareToQQ(shareContent, shareDesc, shareUrl, appIcon, isSharePic);
                        saveSharePoint(1);
                        finish();
                    }
                    break;
                case R.id.shareact_btn_sina:
                    // A group-buy poster cannot go to Weibo, so this returns before the content
                    // check and the page stays open.
                    if (StringUtil.isNotNull(shareGroupBuyPic)) {
                        initToast("不支持分享至微博"); //拼团海报不分享至微博
                        break;
                    }

                    if (checkShareContent()) {
                        sinaShareUtil = new SinaShareUtil(ShareAct.this, Main.clientBaseVo.getSinaAppKey());
                        // The Weibo text is the content followed directly by the URL; the page
                        // stays open so the Weibo callbacks can reach onResponse.
                        sinaShareUtil.release4Sina(shareContent + shareUrl, appIcon, shareUrl, isSharePic);

                        saveSharePoint(1);
                    }

                    break;
                case R.id.shareact_btn_qzone:

                    // When a poster exists, it replaces shareUrl and switches on picture mode
                    // before the content check; the toast appears even if the check then fails.
                    if (StringUtil.isNotNull(shareGroupBuyPic)) {
                        isSharePic = "1";
                        shareUrl = shareGroupBuyPic;
                        initToast("正在导出海报，请稍等");
                    }

                    if (checkShareContent()) {
                        //开始分享
                        qzoneShareUtil = new QzoneShareUtil(ShareAct.this, Main.clientBaseVo.getQzoneAppID());
                        qzoneShareUtil.sharToQzone(shareContent, shareDesc, shareUrl, appIcon, isSharePic);
                        saveSharePoint(1);
                        finish();
                    }
                    break;
                case R.id.shareact_btn_copy:
                case R.id.shareact_btn_copy2:
                    if (checkShareContent()) {
                        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Picture shares copy copyTxt; all other shares copy the content followed
                        // by the URL.
                        if ("1".equals(isSharePic)) {
                            clip.setText(copyTxt);
                        } else {

                            clip.setText(shareContent + shareUrl);
                        }

                        initToast("链接已复制", Toast.LENGTH_SHORT);
                        finish();
                    }
                    break;
                case R.id.shareact_tv_cancel:
                case R.id.shareact_tv_cancel2:
                    finish();
                    break;
                // The mini program page is fetched under request code 2, and the share is sent
                // from ResultHandler once the page URL is known.
                case R.id.shareact_btn_miniapp:
                    if (checkShareContent()) {
                        if (StringUtil.isNull(HQCHApplication.miniAppId)) {
                            initToast(R.string.sharecontent_null, Toast.LENGTH_SHORT);
                        }
                        requestMiniAppParam(2);//获取小程序的页面
                    }
                    break;

                case R.id.shareact_btn_weixinfriendcircle://分享至微信朋友圈
                    // Same poster swap as Qzone, followed by a picture share to the Circle and a
                    // share-point save.
                    if (StringUtil.isNotNull(shareGroupBuyPic)) {
                        isSharePic = "1";
                        shareUrl = shareGroupBuyPic;
                        initToast("正在导出海报，请稍等");
                    }

                    if (checkShareContent()) {
                        shareToWeixin(true, false);
                        saveSharePoint(1);
                    }

                    break;
                case R.id.shareact_btn_weixinfriend://分享至微信好友列表
                    if (StringUtil.isNotNull(shareGroupBuyPic)) {
                        // When a poster exists, the friend share is forced to "0", so it goes out
                        // as a link or mini program card instead of the poster.
                        isSharePic = "0";
                    }

                    if (checkShareContent()) {
                        // If the app has a mini program with an ID, a non-picture share is
                        // redirected to a mini program card; share points are saved only in the
                        // plain-share branch.
                        if ("1".equals(HQCHApplication.haveMiniApp)
                                && StringUtil.isNotNull(HQCHApplication.miniAppId)) {
                            if ("1".equals(isSharePic)) {
                                shareToWeixin(false, false);
                            } else {
                                requestMiniAppParam(2);//获取小程序的页面
                            }
                        } else {
                            shareToWeixin(false, false);
                            saveSharePoint(1);
                        }
                    }

                    break;
                case R.id.shareact_btn_weixinfriend2:
                    // Like the first friend button, but it always sends a plain WeChat share and
                    // saves no points.
                    if (StringUtil.isNotNull(shareGroupBuyPic)) {
                        isSharePic = "0";
                    }

                    if (checkShareContent()) {
                        shareToWeixin(false, false);
                    }

                    break;

            }
        }
    }

    /**
     * Created on the UI thread in initViews, so it handles WebServicePool replies on that thread,
     * where views and toasts can be used.
     */
    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            String result = "";
            switch (msg.what) {
                case 1:// 分享后调用加积分接口的结果
                    // Both request codes carry the server reply in the bundle under "soresult".
                    result = bundle.getString("soresult");
                    YYGYContants.checkResult(result, "积分增加失败", "积分增加");
                    break;
                case 2:
                    result = bundle.getString("soresult");
                    if (YYGYContants.checkResult(result)) {
                        // A reply that passes checkResult but does not parse into a MiniAppVo gets
                        // the same failure toast as a failed reply.
                        MiniAppVo vo = JsonParserDyn.parseJson2Vo(result, MiniAppVo.class);
                        if (vo != null) {
                            miniAppPageUrl = vo.getPageUrl();
                            shareToWeixin(false, true);
                        } else {
                            initToast("获取小程序相关信息失败！");
                        }
                    } else {
                        initToast("获取小程序相关信息失败！");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passes the Weibo single sign-on result to the SsoHandler, but only after a Weibo share has
     * created one.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != sinaShareUtil) {
            SsoHandler ssoHandler = sinaShareUtil.getmSsoHandler();
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The Weibo client returns here with a new intent; handleWeiboResponse sends it on to
     * onResponse.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != sinaShareUtil) {
            sinaShareUtil.getmWeiboShareAPI().handleWeiboResponse(intent, this); //处理微博分享的回调
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // A success broadcasts SHARE_ACTION_MSG and leaves the page open; a cancel or a failure
        // shows a toast and closes it; any other code is ignored.
        switch (baseResponse.errCode) {
            case 0://成功
                Intent intentMsg = new Intent();
                intentMsg.setAction(YYGYContants.SHARE_ACTION_MSG);
                sendBroadcast(intentMsg);
                this.initToast(R.string.share_success, Toast.LENGTH_SHORT);
                break;
            case 1://取消
                this.initToast("分享取消", Toast.LENGTH_SHORT);
                finish();
                break;
            case 2://失败
                this.initToast(R.string.share_fail, Toast.LENGTH_SHORT);
                finish();
                break;
            default:
                break;
        }
    }
}
