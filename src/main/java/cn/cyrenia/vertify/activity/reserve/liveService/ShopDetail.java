/*
 * Shows a service provider's detail screen. onCreate reads a summary object and a shop id from the
 * launching Intent, then sends a web request for the full detail. ResultHandler routes each reply
 * by its request code. A successful detail reply fills shopInfo and the picture lists, and
 * showShopDetail combines that with the Intent summary to fill the views. The collect, location,
 * phone, category and photo taps all read this shared state, and isCollected changes only when the
 * summary is shown or a collect reply succeeds.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.location.Location;
import cn.cyrenia.mcd.util.location.NativeDialog;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.hotel.PicListVo;
import cn.cyrenia.mcd.vo.reserve.liveService.LiveServiceDetailHomeVo;
import cn.cyrenia.mcd.vo.reserve.liveService.ShopDetaiInfoVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 服务商详情 */
public class ShopDetail extends BaseAct implements View.OnClickListener {
	/**
	 * Both requests share this one handler and are told apart by msg.what. It is created on the UI
	 * thread, so replies are handled there and never run while initViews is still running.
	 */
	private ResultHandler resultHandler;
	private RemoteImageView logoImage,bgImage;
	private ImageView  locationIcon,businessIcon,noticeIcon,phoneIcon,timeIcon,collectionIcon;
	private TextView nameText,scoreText,expectationText,sellText, introduceText, locationText,phoneText,noticeText,timeText,scoreLabel;
	private Button backButton;// 返回
	private LinearLayout businessLayout,locationLayout,phoneLayout,picContainer,commentLayout;//picContainer照片 commentLayout评论 
	/**
	 * Starts false and is overwritten from the summary when the detail is shown. After that it
	 * only flips on a successful collect reply, so the flag and the icon stay in step.
	 */
	private boolean isCollected = false;// 收藏标记
	private String shopId;// 商家id
	private LiveServiceDetailHomeVo homeVo;
	private LoadDataProgress loadProgress;
	private View divider;
	private ShopDetaiInfoVo shopInfo;


	/**
	 * The request codes come back as msg.what, so they must differ. They can serve as switch case
	 * labels because they are final ints initialized with constants.
	 */
	private final int shopDetailRequestCode = 1; // 商家详情
	private final String shopDetailMethod = "getLiveServiceShopDetail";// 商家详情

	private final int collectRequestCode = 2; // 收藏
	private final String collectMethod = "liveServiceCollection";// 收藏

	// 运营类别图片集合
	ArrayList<PicListVo> picList = new ArrayList<PicListVo>();
	// 商家照片集合
	ArrayList<PicListVo> shopPicList = new ArrayList<PicListVo>();
	// 运营类别图片集合
	ArrayList<String> businessPicUrls = new ArrayList<String>();
	// 商家照片集合
	ArrayList<String> detailPicUrls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveservice_shop_detail);
		HQCHApplication.addActivity(this);
		// The caller's summary supplies the name, images, notice, collect state, visibility flags
		// and score. It is never refreshed from the server, and showShopDetail reads it directly,
		// so callers must pass it.
		homeVo = (LiveServiceDetailHomeVo) getIntent().getSerializableExtra("detailInfoVo");
		shopId = getIntent().getStringExtra("shopId");
		initViews();
	}

	// 初始化view
	private void initViews() {
		picContainer = (LinearLayout) findViewById(R.id.act_send_addimg1);
		bgImage = (RemoteImageView) findViewById(R.id.shop_detail_bg);
		logoImage = (RemoteImageView) findViewById(R.id.liveservice_shop_detail_logo);
		collectionIcon = (ImageView) findViewById(R.id.liveservice_detail_imb_collection);
		backButton = (Button) findViewById(R.id.liveservice_shopdetalis_back);
		nameText = (TextView) findViewById(R.id.shop_detail_name);
		scoreText = (TextView) findViewById(R.id.shop_detail_score);
		expectationText = (TextView) findViewById(R.id.shop_detail_expectation);
		sellText = (TextView) findViewById(R.id.shop_detail_sell);
		introduceText = (TextView) findViewById(R.id.shop_detail_introduce);
		locationText = (TextView) findViewById(R.id.shop_detail_location);
		phoneText = (TextView) findViewById(R.id.shop_detail_phone);
		noticeText = (TextView) findViewById(R.id.shop_detail_notice);
		timeText = (TextView) findViewById(R.id.shop_detail_time);
		businessLayout = (LinearLayout) findViewById(R.id.shop_detail_ll_business);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		locationIcon = (ImageView) findViewById(R.id.shop_detail_iv_location);
		businessIcon = (ImageView) findViewById(R.id.shop_detail_iv_business);
		noticeIcon = (ImageView) findViewById(R.id.shop_detail_iv_notice);
		phoneIcon = (ImageView) findViewById(R.id.shop_detail_iv_phone);
		timeIcon = (ImageView) findViewById(R.id.shop_detail_iv_time);
		phoneLayout = (LinearLayout) findViewById(R.id.shop_detail_ll_phone);
		locationLayout = (LinearLayout) findViewById(R.id.shop_detail_ll_location);
		scoreLabel = (TextView) findViewById(R.id.shop_detail_scoretxt);
		commentLayout = (LinearLayout) findViewById(R.id.shop_detail_ll_commroot);
		divider = findViewById(R.id.line);
		resultHandler = new ResultHandler();

		// Tints the five row icons with the app-wide top color.
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, locationIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, businessIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, noticeIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, phoneIcon);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, timeIcon);

		// 请求预约商家详情
		requestShopDetail(shopDetailRequestCode);
		// Listeners are attached after the request is sent but before its reply is handled, so
		// taps in that gap see shopInfo still null and empty URL lists.
		businessLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		collectionIcon.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
	}


	
	// 请求预约商家详情
	private void requestShopDetail(int requestCode) {
		// The map is turned into JSON by map2Json and sent as the body of the named service
		// method. shopId comes from the Intent.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", HQCHApplication.CLIENT_FLAG);
		params.put("memberId", getInfo().getUserId());
		params.put("shopId", shopId);
		WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(params), "http://ws.shopservice.example",
				YYGYContants.LIVESERVICE_BASE, shopDetailMethod);
		// The reply is expected on resultHandler with msg.what equal to requestCode, which is how
		// the handler's switch picks the case.
		pool.doRequest(pool);
	}

	// 请求收藏和取消收藏
	private void requestCollect(int requestCode, String operateType) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", HQCHApplication.CLIENT_FLAG);
		params.put("memberId", getInfo().getUserId());
		// operateType is "1" to collect and "0" to remove, chosen in onClick from isCollected.
		params.put("type", "2");
		params.put("operateType", operateType);
		params.put("shopId", shopId);
		WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", map2Json(params), "http://ws.shopservice.example",
				YYGYContants.LIVESERVICE_BASE, collectMethod);
		pool.doRequest(pool);
	}

	/* 相关逻辑处理 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// The raw reply text is stored under the "soresult" key of the message bundle.
			String result = bundle.getString("soresult");
			switch (msg.what) {
			case shopDetailRequestCode://商家详情
				// Any of three outcomes counts as failure: the no-data marker, the network-error
				// marker, or checkResult rejecting the body. Each one shows the error state with a
				// retry hook.
				if (WebServiceRequest.NO_DATA.equals(result)||WebServiceRequest.WEB_ERROR.equals(result)||!YYGYContants.checkResult(result)) {
					loadProgress.showError(R.string.loadfail, true, false, "255");
					// Retry shows the loading state again and resends the same request, so this
					// case runs again on the new reply.
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true, "255");
							requestShopDetail(shopDetailRequestCode);
						}
					});
				} else {
					loadProgress.hidden();
					// shopInfo is what the location and phone taps test for null. Both picture
					// lists are replaced by the lists from this reply.
					shopInfo = JsonParserUtil.parseJson2Vo(result, ShopDetaiInfoVo.class);
					picList = shopInfo.getPicList();
					shopPicList = shopInfo.getShopPicList();
					showShopDetail(shopPicList);
				}
				break;
			case collectRequestCode:// 收藏或取消收藏
				// The failure and success messages are chosen from the current state, so
				// un-collecting reports the cancel variants. The flag and icon flip only if
				// checkResult returns true.
				if (checkResult(result, isCollected ? "取消收藏失败" : "收藏失败", isCollected ? "取消收藏成功" : "收藏成功")) {
					if (isCollected) {
						isCollected = false;
						collectionIcon.setImageResource(R.drawable.icon_fav_white);
					} else {
						isCollected = true;
						collectionIcon.setImageResource(R.drawable.icon_fav_checked);
					}
				}
				break;
			}
		}
	}

	// 显示界面
	private void showShopDetail(ArrayList<PicListVo> shopPicList) {
		// Cleared before refilling so that a reload does not duplicate the URLs handed to
		// BusinessActivity.
		businessPicUrls.clear();
		// 向运营类型图片集合添加图片路径
		for(int i = 0 ;i <picList.size();i++){
			businessPicUrls.add(picList.get(i).getPicUrl());
		}
		// Header fields come from the Intent summary, and the body fields below come from the
		// fetched detail.
		logoImage.setImageUrlCorner(homeVo.getIconUrl(), 10);
		bgImage.setImageUrl(homeVo.getPicUrl());
		nameText.setText(homeVo.getName());
		sellText.setText("已售出：" + shopInfo.getSellCount() + "");
		introduceText.setText(shopInfo.getIntroShop());
		locationText.setText(shopInfo.getAddress());
		phoneText.setText(shopInfo.getContactPhone());
		timeText.setText(shopInfo.getShopHour());

		if (homeVo.getNotice() == null) {
			noticeText.setText("无任何公告");
		} else {
			noticeText.setText(homeVo.getNotice());
		}
		// Only "1" means collected. Any other value, including null, shows the empty icon.
		if ("1".equals(homeVo.getIsCollect())) {
			isCollected = true;
			collectionIcon.setImageResource(R.drawable.icon_fav_checked);
		} else {
			isCollected = false;
			collectionIcon.setImageResource(R.drawable.icon_fav_white);
		}
		// The sold count and its divider are shown or hidden together.
		if ("1".equals(homeVo.getIsShowSale())) {
			sellText.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		} else {
			sellText.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		if ("1".equals(homeVo.getIsShowComment())) {
			commentLayout.setVisibility(View.VISIBLE);
		} else {
			commentLayout.setVisibility(View.GONE);
		}
		scoreText.setText(homeVo.getCommScore() + "");

		// 上限用float字面量比较, 以免4.4等分数因精度落空
		if(homeVo.getCommScore() >= 4.8){
			expectationText.setText("超出预期");
		}else if(homeVo.getCommScore() >= 4.5 && homeVo.getCommScore() <= 4.7f){
			expectationText.setText("极好");
		}else if(homeVo.getCommScore() >= 4.0 && homeVo.getCommScore() <= 4.4f){
			expectationText.setText("不错");
		}else if(homeVo.getCommScore() >= 3.0 && homeVo.getCommScore() <= 3.9f){
			expectationText.setText("一般");
		}else if(homeVo.getCommScore() >= 2.0 && homeVo.getCommScore() <= 2.9f){
			expectationText.setText("较差");
		}else if(homeVo.getCommScore() <= 1.9f){
			expectationText.setText("很差");
		}
		// A score of exactly 0 first matches the last ladder branch, then is overridden here with
		// "暂无评论", and the score and its label are hidden.
		if(homeVo.getCommScore() == 0){
			expectationText.setText("暂无评论");
			scoreLabel.setVisibility(View.GONE);
			scoreText.setVisibility(View.GONE);
		}
		
		//服务商照片
		detailPicUrls.clear();
		
		for(int i = 0 ; i < shopPicList.size() ;i++){
			if(shopPicList != null && shopPicList.size() > 0){
				detailPicUrls.add(shopPicList.get(i).getPicUrl());
			}
		}
		// 添加商家图片
		if (shopPicList.size() > 0) {
			// Existing thumbnails are removed first, so a reload replaces them instead of
			// appending.
			picContainer.removeAllViews();
			for (int i = 0; i < shopPicList.size(); i++) {
				RemoteImageView imageView = new RemoteImageView(this);
				// Each thumbnail is 80dp square, converted to pixels by dip2px.
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						PublicUtil.dip2px(80), PublicUtil.dip2px(80));
				imageView.setImageUrl(shopPicList.get(i).getPicUrl());
			
				imageView.offsetLeftAndRight(10);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				picContainer.addView(imageView, params);
				// LinearLayout.addView converts the plain LayoutParams into
				// LinearLayout.LayoutParams, which is why this cast holds after the add.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView
						.getLayoutParams();
				// The 4dp margins are set after adding and take effect when the container is next
				// laid out.
				layoutParams.setMargins(PublicUtil.dip2px(4.0f), PublicUtil.dip2px(4.0f), PublicUtil.dip2px(4.0f), PublicUtil.dip2px(4.0f));
				
				// Index i is passed so the viewer opens on the tapped photo.
				imageView.setOnClickListener(new PhotoClickListener(i));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.liveservice_shopdetalis_back:
			finish();
			break;
		// 收藏与取消收藏
		case R.id.liveservice_detail_imb_collection:
			// A user without an id is sent to the login screen and no request is made.
			if(getInfo().getUserId()==null){
				startActivity(new Intent(this, YYGYContants.getLoginClass()));
				break;
			}
			// The request is chosen from the current flag. The icon does not change until a
			// successful reply reaches the handler.
			if (isCollected) {
				requestCollect(collectRequestCode, "0");
			} else {
				requestCollect(collectRequestCode, "1");
			}
			break;
		// 运营类别
		case R.id.shop_detail_ll_business:
			// Passes the category URLs gathered in showShopDetail. Before the detail loads, this
			// list is empty.
			Intent intent = new Intent(this , BusinessActivity.class);
			intent.putStringArrayListExtra("business", businessPicUrls);
			startActivity(intent);
			break;
			//定位
		case R.id.shop_detail_ll_location:
			// Needs the loaded detail (nothing happens before it arrives or after a failed load), and
			// both a shop location and a current device location. If either is missing, a
			// toast appears instead of the route dialog.
			if(shopInfo == null){
				break;
			}
			// Both positions are comma-separated pairs, and the parts are swapped when passed:
			// "120.1,30.2" becomes Location(30.2, 120.1, ...). A value without a comma throws when
			// its second part is read.
			if(StringUtil.isNotNull(shopInfo.getLocation()) && YYGYContants.LOCATION != null){
				Location fromlocation = new Location(
						Double.parseDouble(YYGYContants.LOCATION.split(",")[1])
						, Double.parseDouble(YYGYContants.LOCATION.split(",")[0])
						, "我的位置");
				
				Location tolocation = new Location(
						Double.parseDouble(shopInfo.getLocation().split(",")[1])
						, Double.parseDouble(shopInfo.getLocation().split(",")[0])
						,homeVo.getName() + "");
				
				NativeDialog dialog = new NativeDialog(ShopDetail.this, fromlocation, tolocation);
				dialog.show();
			}else{
				Toast.makeText(this, "该服务商不支持定位", Toast.LENGTH_LONG).show();
			}
			break;
			//拨打电话
		case R.id.shop_detail_ll_phone:
			// ACTION_DIAL only opens the dialer with the number filled in. It does not place the
			// call. Before the detail has loaded, or after a failed load, there is no number.
			if(shopInfo == null){
				break;
			}
			// The number goes straight into a tel: URI.
			Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ shopInfo.getContactPhone()));
			// NEW_TASK starts the dialer in its own task.
			callPhoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(callPhoneIntent);
			break;
		}
	}

	/**
	 * Each thumbnail gets its own listener that holds its index into detailPicUrls.
	 */
	class PhotoClickListener implements View.OnClickListener{
	    	
	    	int position = 0;
	    	
			public PhotoClickListener(int position) {
				super();
				this.position = position;
			}

			@Override
			public void onClick(View v) {
	    	    Intent intent = new Intent(ShopDetail.this, PhotoViewPagerActivity.class);
	    	    // The whole list is passed so the viewer can swipe between photos, and the
	    	    // position sets the starting photo.
	    	    intent.putExtra(PhotoViewPagerActivity.PARAM_PICURLS, detailPicUrls);
	    	    intent.putExtra(PhotoViewPagerActivity.PARAM_INITPOSITION, position);
	    	    startActivity(intent);	
			}
	    	
	     }
}
