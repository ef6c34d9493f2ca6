/*
 * Shows one info-release entry. onCreate reads the entry id and a delete flag from the launching
 * Intent, then loadDetail sends a JSON request whose reply arrives on ResultHandler. A good reply
 * is parsed into detailVo, which sets the favourite icon, fills picList and builds detailUrl
 * before showDetail loads that page into the WebView. Page links with the url-memberid: and
 * url-pic: prefixes open a member page or a photo viewer instead of navigating. onClick serves
 * both the screen's views and the popup menu's buttons: it dials, reports, shares, opens chat, or
 * toggles the favourite through collectInfo, whose reply flips isCollected on the same handler.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseDetailVo;
import cn.cyrenia.mcd.vo.reserve.hotel.PicListVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.share.ShareAct;
import cn.cyrenia.vertify.activity.xmpp.xf.XfPersonDetail;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 详情
 */
public class InfoReleaseDetail extends BaseAct implements View.OnClickListener{
	private WebView webView;//内容
	private Button backButton,shareButton,cancelButton,reportButton;
	private TextView titleText,phoneText,xfText;
	private LinearLayout favLayout,contactLayout,phoneLayout;
	private ImageView moreIcon,favIcon;//更多按钮
	private MoreMenuPopup morePopup;
	
	/**
	 * Null until the first good detail reply; the phone, report and share branches of onClick do
	 * nothing while it is null.
	 */
	private InfoReleaseDetailVo detailVo;
	/******* request params **********/
	private String infoReleaseId,detailUrl;//和详情内容同时返回
	private final String detailMethod="getInfoReleaseView";
	private final String reportMethod="reportInfoReleaseSource";
	/**
	 * Request codes come back as Message.what, so ResultHandler can tell the load reply (1) from
	 * the favourite reply (2). The complaint screen also uses code 1, but that result goes to
	 * onActivityResult, not to the handler.
	 */
	private final int loadRequestCode = 1;
	
	/**
	 * Mirrors the server's favourite state. It is set from the load reply and flipped only after a
	 * collect reply succeeds, and it picks both the operateType sent and the toast text.
	 */
	private boolean isCollected = false;
	private final String collectMethod = "infoReleaseCollect";
	private final int collectRequestCode = 2;
	/**
	 * Only "1" matters: it appends &isDelete=1 to both the shown URL and the shared URL.
	 */
	private String deleteFlag = "0";
	
	private ResultHandler resultHandler;
	private LoadDataProgress loadProgress;
	private RelativeLayout topMenuBg;
	
	/**
	 * picList is refilled from each load reply; picUrls is rebuilt from it on every url-pic:
	 * click.
	 */
	private ArrayList<PicListVo> picList = new ArrayList<PicListVo>();
	private ArrayList<String> picUrls = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_release_detail_layout);
		
		infoReleaseId = getIntent().getStringExtra("infoReleaseId");
		// getStringExtra returns null when the extra is absent, replacing the "0" default; every
		// use goes through "1".equals, so null acts like "0".
		deleteFlag = getIntent().getStringExtra("isDelete");
		initViews();
	}
	
	private void initViews(){
		topMenuBg = (RelativeLayout)findViewById(R.id.info_detail_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuBg);
		backButton = (Button)findViewById(R.id.info_detail_btn_back);
		titleText = (TextView)findViewById(R.id.info_detail_menu_title);
		phoneText = (TextView)findViewById(R.id.info_detail_tv_phone);
		favLayout = (LinearLayout)findViewById(R.id.info_detail_ll_fav);
		contactLayout = (LinearLayout)findViewById(R.id.info_detail_ll_contact);
		phoneLayout = (LinearLayout)findViewById(R.id.info_release_detail_phone);
		favIcon = (ImageView)findViewById(R.id.info_release_detail_iv_fav);
		moreIcon = (ImageView)findViewById(R.id.info_detail_iv_more);
		
		webView = (WebView)findViewById(R.id.info_release_webview);
		// The handler must exist before loadDetail, because the request is given it as the reply
		// target; built on the UI thread, it runs handleMessage there too.
		resultHandler = new ResultHandler();
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		loadDetail(loadRequestCode);
		
		contactLayout.setOnClickListener(this);
		favLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		moreIcon.setOnClickListener(this);
	}
	
	//加载详情
	@SuppressWarnings("unchecked")
	private void loadDetail(int requestCode){
		// Serialises appId, memberId and releaseId with map2Json and passes the request code,
		// which returns as msg.what so the reply reaches the load branch.
		WebServicePool wsp = null;
		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("appId", HQCHApplication.CLIENT_FLAG);
		reqParams.put("memberId", getInfo().getUserId());
		reqParams.put("releaseId", infoReleaseId);
		wsp = new WebServicePool(requestCode, resultHandler, "json",
				map2Json(reqParams),
				"http://ws.service.example", YYGYContants.INFO_RELEASE_BASE, detailMethod);
		wsp.doRequest(wsp);
	}
	
	@SuppressWarnings("unchecked")
	private void collectInfo(int requestCode,String isSave){
		WebServicePool wsp = null;
		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("appId", HQCHApplication.CLIENT_FLAG);
		reqParams.put("memberId", getInfo().getUserId());
		reqParams.put("infoReleaseId", infoReleaseId);
		reqParams.put("operateType", isSave);
		wsp = new WebServicePool(requestCode, resultHandler, "json",
				map2Json(reqParams),
				"http://ws.service.example", YYGYContants.INFO_RELEASE_BASE, collectMethod);
		wsp.doRequest(wsp);
	}

	
	/*
	 * 显示详情
	 */
	private void showDetail(){
		titleText.setText(detailVo.getTitle());
		if(StringUtil.isNotNull(detailVo.getPhone())){
			phoneText.setText(""+detailVo.getPhone());
		}else{
			phoneText.setText("暂无号码");
		}
		
		
		WebSettings ws = webView.getSettings();
		/**不使用缓存**/
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setPluginState(WebSettings.PluginState.ON);//激活插件
		webView.requestFocus();
		/***支持javascript*/
		webView.getSettings().setJavaScriptEnabled(true);
		/**清除缓存数据**/
		webView.clearCache(true);
		/**设置支持浏览器书写的格式**/
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		/**不允许访问本地文件**/
		webView.getSettings().setAllowFileAccess(false);
		
		// setMixedContentMode exists from API 21, and this test is strictly greater, so it runs on
		// API 22 and above only.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		//对所有网页图片滞后加载
		webView.getSettings().setBlockNetworkImage(true);
		
		
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				/**
				 * url-memberid: 跳转个人中心
				 * url-pic: 查看图片
				 */
				
				if(url.startsWith("url-memberid:")){
					String infoReleaseMemberId = url.substring("url-memberid:".length(), url.length());
					Intent it = new Intent();
					it.setClass(InfoReleaseDetail.this, InfoReleaseMemberDetail.class);
					it.putExtra("infoReleaseMemberId", infoReleaseMemberId);
					startActivity(it);
				}
				
				if(url.startsWith("url-pic:")){
					// Example: "url-pic:3" gives "3", which FunctionPublic.str2int turns into the
					// viewer's start position.
					String position = url.substring("url-pic:".length(), url.length());
					// Cleared first, so repeated picture taps do not pile duplicate URLs into the
					// list.
					picUrls.clear();
					for(int i = 0;i<picList.size();i++){
						if(picList != null && picList.size()>0){
							picUrls.add(picList.get(i).getPicUrl());
						}
					}
					Intent intent = new Intent();
					intent.setClass(InfoReleaseDetail.this, PhotoViewPagerActivity.class);
					intent.putExtra(PhotoViewPagerActivity.PARAM_PICURLS, picUrls);
					intent.putExtra(PhotoViewPagerActivity.PARAM_INITPOSITION,FunctionPublic.str2int(position));
					startActivity(intent);
				}
				return true;
			}



			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);

			}
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				webView.getSettings().setBlockNetworkImage(false);
			}

		});
		
		webView.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}


			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// The loading overlay stays up until the page reports 100 percent.
				if(newProgress==100){
					loadProgress.hidden();
				}
			}
			
		});
		
		webView.loadUrl(detailUrl);
	}
	
	
	/**
	 * Reads the reply string under "soresult" and branches on the request code in msg.what.
	 */
	class ResultHandler extends Handler{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String result = data.getString("soresult");
			switch (msg.what)
			{
				case loadRequestCode://加载
					// A reply counts as failed if it equals NO_DATA or WEB_ERROR or fails
					// YYGYContants.checkResult. The retry callback resends with the same code, so
					// its reply comes back to this branch.
					if(WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)){
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress()
						{
							public void reloadData()
							{
								loadProgress.show(R.string.loaddata, true, true, "255");
								loadDetail(loadRequestCode);
							}
						});
					}else {
						detailVo = JsonParserUtil.parseJson2Vo(result, InfoReleaseDetailVo.class);
						// Example: URL "…/view?id=7" with deleteFlag "1" gives
						// "…/view?id=7&type=2&isDelete=1". The share branch builds the same string
						// with type=3.
						detailUrl = detailVo.getUrl() + "&type=2" + ("1".equals(deleteFlag)?"&isDelete=1":"");
						
						if("1".equals(detailVo.getIsCollection())){
							isCollected = true;
							favIcon.setImageResource(R.drawable.icon_fav_checked);
						}else {
							isCollected = false;
							favIcon.setImageResource(R.drawable.icon_fav_gray);
						}
						
						// Clear then add, so a retried load replaces the pictures instead of
						// appending.
						picList.clear();
						if(detailVo.getPicList() != null){
							picList.addAll(detailVo.getPicList());
						}
						
						if(detailVo != null){
							showDetail();
						}
						
					}
					break;
				case collectRequestCode:
					// Both texts are chosen from the state before the toggle: if isCollected is
					// true, the request just sent was a removal.
					String suc = isCollected?"取消收藏成功":"收藏成功";
					String fail = isCollected?"取消收藏失败":"收藏失败";
					// The flag and icon change only when checkResult accepts the reply; on failure
					// both stay as they were.
					if(checkResult(result, fail, suc)){
						if(isCollected){
							isCollected = false;
							//取消收藏
							favIcon.setImageResource(R.drawable.icon_fav_gray);
						}else {
							//收藏
							isCollected = true;
							favIcon.setImageResource(R.drawable.icon_fav_checked);
						}
					}
					break;
			}
		}
	}

	
	/**
	 * The popup's report, share and cancel buttons also land here, because MoreMenuPopup registers
	 * this activity as their listener.
	 */
	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.info_release_detail_phone://电话
			if(detailVo == null){// the detail has not loaded (or failed): nothing to act on yet
				break;
			}
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detailVo.getPhone()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.dialog_selpic_btn_camera://底部菜单中的举报
			if(detailVo == null){
				break;
			}
			intent = new Intent(this,InfoReleaseComplain.class);
			intent.putExtra("title", detailVo.getTitle());
			intent.putExtra("infoReleaseId", infoReleaseId);
			// Code 1 links to onActivityResult, which closes this screen when the complaint
			// returns RESULT_OK.
			startActivityForResult(intent, 1);

			break;

		case R.id.dialog_selpic_btn_pic://底部菜单中的分享
			if(detailVo == null){
				break;
			}
			Intent it = new Intent(this, ShareAct.class);
			Bundle bundle = new Bundle();
			// The shared text is a double-quote character followed by the title.
			bundle.putString("content", "\""+ detailVo.getTitle());
			bundle.putString("targetUrl", detailVo.getUrl() + "&type=3"+ ("1".equals(deleteFlag)?"&isDelete=1":""));

			bundle.putString("imgpath", "");
			it.putExtras(bundle);
			startActivity(it);
			break;
		case R.id.dialog_selpic_btn_cancel://底部菜单中的取消
			morePopup.dismiss();

			break;
		case R.id.info_detail_btn_back:
			finish();
			break;
		case R.id.info_detail_iv_more:
			// The popup is built on the first tap and reused after that; a tap while it shows
			// dismisses it.
			if(morePopup == null){
				morePopup = new MoreMenuPopup(InfoReleaseDetail.this,"");
			}

			if(morePopup.isShowing()){
				morePopup.dismiss();
			}else {
				morePopup.showAtLocation(phoneLayout, Gravity.BOTTOM, 0, 0);
			}
			break;
			
		case R.id.info_detail_ll_fav:
			// A null user id is treated as logged out, so the user goes to the login screen first.
			if (getInfo().getUserId() == null)
			{// 跳转至登陆界面
				intent = new Intent(this, YYGYContants.getLoginClass());
				startActivity(intent);
			}else {//收藏/取消
				if(isCollected){//取消收藏
					collectInfo(collectRequestCode, "0");
				}else {//加入收藏
					collectInfo(collectRequestCode, "1");
				}
			}
			break;
		case R.id.info_detail_ll_contact://联系我
			if (getInfo().getUserId() == null)
			{// 跳转至登陆界面
				intent = new Intent(this, YYGYContants.getLoginClass());
				startActivity(intent);
			}else {
				// Chat needs HQCHApplication.selfJid to be set; until then the tap only shows a
				// toast.
				if(StringUtil.isNull(HQCHApplication.selfJid)){
					initToast("聊天初始化中请稍后");
					return;
				}
				
				if(detailVo != null && StringUtil.isNotNull(detailVo.getJid())){
					// Only the text before the first "_" is compared with CLIENT_FLAG. Example:
					// "abc_123" gives "abc"; a jid with no "_" compares as a whole.
					String []jids = detailVo.getJid().split("_");
					String clientId = jids[0];
					if(clientId.equals(HQCHApplication.CLIENT_FLAG)){
						intent = new Intent(this, XfPersonDetail.class);
						intent.putExtra("jid", detailVo.getJid());
						startActivity(intent);
					}else{
						System.out.println("appid不同，不允许点击查看");
					}
				}
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Building it assigns the activity's xfText, reportButton, shareButton and cancelButton
	 * fields, so they stay null until the more menu is first opened.
	 */
	class MoreMenuPopup extends PopupWindow{
		
		public MoreMenuPopup(Context context,String phone){
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dialog_selpic, null);
			
			xfText = (TextView)view.findViewById(R.id.xf_tv);
			xfText.setVisibility(View.GONE);
			reportButton = (Button)view.findViewById(R.id.dialog_selpic_btn_camera);
			shareButton = (Button)view.findViewById(R.id.dialog_selpic_btn_pic);
			cancelButton = (Button)view.findViewById(R.id.dialog_selpic_btn_cancel);
			reportButton.setText("举报");
			shareButton.setText("分享");
			ButtonColorFilter.setButtonFocusChanged(cancelButton);
			ButtonColorFilter.setButtonFocusChanged(reportButton);
			ButtonColorFilter.setButtonFocusChanged(shareButton);
			reportButton.setOnClickListener(InfoReleaseDetail.this);
			shareButton.setOnClickListener(InfoReleaseDetail.this);
			cancelButton.setOnClickListener(InfoReleaseDetail.this);

			setBackgroundDrawable(null);
			setContentView(view);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// Outside touches are enabled, so the menu can close without the cancel button.
			setOutsideTouchable(true);
			setTouchable(true);
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the complaint screen's success closes this screen; a cancelled complaint leaves it
		// open.
		if(requestCode==1&&resultCode ==RESULT_OK){
			finish();
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// The WebView is cleared and destroyed here because this activity owns it.
		if(webView!=null){
			webView.clearCache(true);
			webView.destroy();
		}
	}
}
