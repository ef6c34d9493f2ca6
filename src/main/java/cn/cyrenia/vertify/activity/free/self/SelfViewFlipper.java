/*
 * A banner view that asks a web service for headline data when it is built and on refresh, shows
 * the items one per page in a ViewFlipper, and opens a detail screen for the tapped item. The
 * constructor stores the source id and side paddings, then init inflates the layout, sets margins,
 * creates the result handler and sends the first request. The handler expects msg.what to be the
 * request code it was sent with; it reports the outcome to the listener, parses the reply into
 * bannerVo and rebuilds the pages. Click listeners read bannerVo by index when tapped and copy the
 * item's fields into shared fields before picking a target screen.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;
import cn.cyrenia.mcd.vo.free.SelfViewBannerVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgSubmit3011Act;
import cn.cyrenia.vertify.activity.free.dyn.DynPaySourceBase;
import cn.cyrenia.vertify.activity.free.dyn.NewShopAct;
import cn.cyrenia.vertify.activity.infoRelease.InfoSubCategorySourceList;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.FreeShopDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceBase;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceDetailHome;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceShopBase;
import cn.cyrenia.vertify.activity.take_away.TakeAwayProductDetail;
import cn.cyrenia.vertify.activity.take_away.TakeawayCategoryBase;
import cn.cyrenia.vertify.activity.take_away.TakeawayShopDetail;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义布局中banner转播组件，查看动态头条更多，然后从头条进入
 * 
 */
public class SelfViewFlipper extends RelativeLayout implements ISelfViewDyn
{
	/**
	 * Both request codes come back as msg.what and are used as case labels in BannerResultHandler,
	 * which works only because they are final ints with constant initializers.
	 */
	private final int loadRequestCode = 1;
	private final String serviceMethodName= "getDynamicHeadlineHisNav";
	private final int refreshRequestCode = 2;
	
	private Context context;//上下文
	private SelfViewBannerVo bannerVo;
	private String sourceId;//组件的sourceId，用于网络请求
	/**
	 * Kept as strings from the definition and converted to pixels only in init; they stay null
	 * when no definition is passed.
	 */
	private String paddingLeft,paddingRight;
	
	private ILoadDataEndListener loadEndListener;
	
	private ViewFlipper flipper;
	private RemoteImageView iconImage,backgroundImage;
	private LinearLayout itemRootLayout;
	private BannerResultHandler resultHandler;
	private int dynamicType;
	private String dynamicId,shopId,gallerySourceId;
	
	public SelfViewFlipper(Context context,SelfDefineItemVo defineVo)
	{
		super(context);
		this.context = context;		

		// These fields must be set before init runs, because init reads the paddings and the first
		// request sends sourceId; with a null definition the request goes out with a null
		// sourceId.
		if(defineVo != null){
			this.sourceId = defineVo.getSourceId();
			this.paddingLeft = defineVo.getPaddingLeft();
			this.paddingRight = defineVo.getPaddingRight();
		}
		
		this.init();
	}
	
	public void init(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dyn_flipper, null);
		addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		flipper = (ViewFlipper) layout.findViewById(R.id.dyn_flipper_vf);
		itemRootLayout = (LinearLayout) layout.findViewById(R.id.dyn_flipper_item_ll_root);//用于设置左右边距
		// The cast assumes the root item layout sits inside a FrameLayout in dyn_flipper; any
		// other parent type throws ClassCastException here.
		FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) itemRootLayout.getLayoutParams();
		rootParams.setMargins(PublicUtil.dip2px(FunctionPublic.str2int(paddingLeft)), 0, PublicUtil.dip2px(FunctionPublic.str2int(paddingRight)), 0);
		itemRootLayout.setLayoutParams(rootParams);
		
		iconImage = (RemoteImageView) layout.findViewById(R.id.dyn_flipper_item_iv);
		backgroundImage = (RemoteImageView) layout.findViewById(R.id.dyn_flipper_item_iv_back);
		
		// The handler must exist before the request is sent, since it is passed into the request
		// as the receiver of the reply. The no-argument Handler constructor binds it to the looper
		// of the thread building this view.
		resultHandler = new BannerResultHandler();
		//首次获取数据
		requestBanner(loadRequestCode);	
	}
	
	/**
	 * The request code given here comes back as msg.what, which is how the handler tells a first
	 * load from a refresh.
	 */
	private void requestBanner(int requestCode){
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("sourceId", sourceId);
		map.put("areaCode", HQCHApplication.adCode);
		WebServicePool pool = new WebServicePool(requestCode, resultHandler, "json", PublicUtil.map2Json(map), "http://ws.server.example", YYGYContants.BUY_SUBURL_PRODUCT, serviceMethodName);
		pool.doRequest(pool);
	}
	
	
	@Override
	public void initData()
	{
	}
	
	@Override
	public void onRefresh()
	{
		// Code 2 marks a refresh, so the handler reports 3 instead of 2 to the listener.
		requestBanner(refreshRequestCode);	
	}
	
	/**
	 * Forwards whatever code it is given; the handler passes 2 for the first load and 3 for a
	 * refresh, not the request codes themselves.
	 */
	public void loadSuccess(int requestCode){
		if(loadEndListener != null){
			loadEndListener.onLoadSuccess(requestCode);
		}
	}
	
	public void loadFail(int requestCode){
		if(loadEndListener != null){
			loadEndListener.onLoadFail(requestCode);
		}
		
	}
	@Override
	public void setLoadendListener(ILoadDataEndListener listener){
		this.loadEndListener = listener;
	}
	
	private void updateBanner(){
		if(bannerVo != null){
			//显示图标
			iconImage.setImageUrl(bannerVo.getHeadLineIcon());//获取图标
			//显示背景
			if("1".equals(bannerVo.getBackgroundType())){//设置背景颜色
				FunctionPublic.setBackgroundColor(bannerVo.getRgb(),backgroundImage);
			}else if("2".equals(bannerVo.getBackgroundType())){
				backgroundImage.setImageUrl(bannerVo.getBackgroundpicUrl());
			}
			
			//显示动态消息列表
			flipper.removeAllViews();
			for(int i=0;i<bannerVo.getGalleryList().size();i++){
				View view = LayoutInflater.from(context).inflate(R.layout.dyn_flipper_item_layout, null);
				TextView textView =  (TextView) view.findViewById(R.id.dyn_flipper_item_tv);
				textView.setText(bannerVo.getGalleryList().get(i).getName()+"");
				ImageView iv = (ImageView) view.findViewById(R.id.dyn_flipper_item_iv_label);
				//设置label
				if("1".equals(bannerVo.getGalleryList().get(i).getLabel())){//评论
					iv.setImageResource(R.drawable.icon_discuss);
				}else if("2".equals(bannerVo.getGalleryList().get(i).getLabel())){//围观 
					iv.setImageResource(R.drawable.icon_onlookers);	
				}else if("3".equals(bannerVo.getGalleryList().get(i).getLabel())){//热 
					iv.setImageResource(R.drawable.icon_hot);						
				}else if("4".equals(bannerVo.getGalleryList().get(i).getLabel())){//荐 
					iv.setImageResource(R.drawable.icon_recommand);						
				}else if("5".equals(bannerVo.getGalleryList().get(i).getLabel())){//新 
					iv.setImageResource(R.drawable.icon_new);						
				}
				// Only the text is clickable. The listener keeps the index, not the item, and
				// reads bannerVo at tap time; the index stays valid because the pages are rebuilt
				// each time a reply replaces bannerVo.
				textView.setOnClickListener(new BannerItemClickListener(i));
				flipper.addView(view);
			}
			//切换间隔
			flipper.setFlipInterval(2500);
		}
	}
	
	@Override
	public void onResume()
	{
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	@Override
	public void onPause()
	{
	}
	
	@Override
	public boolean isCache()
	{
		// 动态头条不缓存
		return false;
	}
	
	@Override
	public void onDestroy()
	{
	}
	
	@Override
	public boolean isOnMethod()
	{
		return false;
	}
	
	class BannerResultHandler extends Handler{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// The raw JSON reply is read from the "soresult" key of the message bundle.
			String soResult = bundle.getString("soresult");
			switch (msg.what)
			{
			case loadRequestCode:
			case refreshRequestCode:
				// A failed check breaks before parsing, so the old bannerVo and pages stay on
				// screen; for example, a failed refresh calls loadFail(3) and the previous items
				// keep flipping.
				if(!YYGYContants.checkResult(soResult)){
					if(msg.what == loadRequestCode){
						loadFail(2);
					}else{
						loadFail(3);
					}
					break;
				}else{
					if(msg.what == loadRequestCode){
						loadSuccess(2);
					}else{
						loadSuccess(3);
					}
				}
				
				//解析
				bannerVo = JsonParserUtil.parseJson2Vo(soResult, SelfViewBannerVo.class);
				//数据显示
				updateBanner();
				break;
			default:
				break;
			}
		}
	}
	
	class BannerItemClickListener implements OnClickListener
	{
		/**
		 * Index of this page's item in bannerVo's gallery list.
		 */
		private int position;
		
		public BannerItemClickListener(int position)
		{
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			Intent intent;
			
			// The tapped item's fields are copied into the outer fields on every click, so they
			// always hold the values of the most recent tap.
			dynamicType = bannerVo.getGalleryList().get(position).getDynamicType();
			dynamicId = bannerVo.getGalleryList().get(position).getDynamincId();
			shopId = bannerVo.getGalleryList().get(position).getShopId();
			gallerySourceId = bannerVo.getGalleryList().get(position).getSourceId();//信息发布时需要sourceId
			// The dynamic type picks the target screen, and most cases pass dynamicId under that
			// screen's own extra key. Types without a case, such as 3, do nothing.
			switch (dynamicType)
			{
			
			// The detail screen gets a list value object that carries only the id, wrapped in a
			// Bundle under "bund".
			case 2:
				intent = new Intent(context,DynMsgDetail.class);
				DynMsgListReturnVo vo = new DynMsgListReturnVo();
				vo.setId(dynamicId);
				intent.putExtra("type", 2);
				Bundle bundle = new Bundle();
				bundle.putSerializable("vo", vo);
				intent.putExtra("bund", bundle);
				context.startActivity(intent);
				break;
			case 8:
				// 团购
				intent = new Intent(context,NewShopAct.class);
				intent.putExtra("groupId", dynamicId);
				context.startActivity(intent);
				break;
			case 10:
				//预约
				intent = new Intent(context,DynMsgSubmit3011Act.class);
				intent.putExtra("jumpType", 1);
				intent.putExtra("formId", dynamicId);
				context.startActivity(intent);
				break;
			case 12:
				//买单
				intent = new Intent(context,DynPaySourceBase.class);
				intent.putExtra("sourceId", dynamicId);
				context.startActivity(intent);
				break;
			// Content publishing is the one case that needs the item's own sourceId and name as
			// well as dynamicId.
			case 13:
				//内容发布
				intent = new Intent(context,InfoSubCategorySourceList.class);
				intent.putExtra("categoryAppSub", dynamicId);
				intent.putExtra("sourceId", gallerySourceId);
				intent.putExtra("title", bannerVo.getGalleryList().get(position).getName());
				context.startActivity(intent);
				break;
			case 14:
				//酒店
				intent = new Intent(context,HotelDetail.class);
				intent.putExtra("hotelId", dynamicId);
				context.startActivity(intent);
				break;
			case 16:
				//店铺信息
				intent = new Intent(context,LiveServiceDetailHome.class);
				intent.putExtra("shopId", dynamicId);
				context.startActivity(intent);
				break;
			case 17:
				//服务详情
				intent = new Intent(context,FreeShopDetail.class);
				intent.putExtra("serviceId", dynamicId);
				context.startActivity(intent);
				break;
			case 18:
				intent = new Intent(context,LiveServiceBase.class);
				intent.putExtra("liveServiceSortSourceId", dynamicId);
				context.startActivity(intent);
				break;
			case 19:
				intent = new Intent(context,LiveServiceShopBase.class);
				intent.putExtra("liveServiceSortSourceId", dynamicId);
				context.startActivity(intent);
				break;
			case 21:
				//外卖店铺信息
				intent = new Intent(context,TakeawayShopDetail.class);
				intent.putExtra("shopId", dynamicId);
				context.startActivity(intent);
				break;
			case 22:
				//外卖菜单
				intent = new Intent(context,TakeawayCategoryBase.class);
				context.startActivity(intent);
				break;
			case 23:
				//外卖商品信息
				intent = new Intent(context,TakeAwayProductDetail.class);
				intent.putExtra("productId", dynamicId);
				intent.putExtra("shopId", shopId);
				context.startActivity(intent);
				break;
				
				
			case 5:
				intent = new Intent(context,BuyProductDetail.class);
				intent.putExtra("id", dynamicId);
				context.startActivity(intent);
				break;
			}
		}
	}
	
	
	
}
