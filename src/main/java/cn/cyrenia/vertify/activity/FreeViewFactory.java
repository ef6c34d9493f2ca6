/*
 * Turns one entry of page configuration into a view. getInstance switches on a numeric view-type
 * code, deserializes the customizedArgs JSON into the value-object class that code expects, and
 * constructs the matching ISelfView implementation from it. Codes below 5000 that need a scrolling
 * container get it from the pageScrollView argument, while most codes from 5001 up read the scroll
 * view, and sometimes other fields, from the FreeAct instance instead. The factory keeps no state,
 * so each call is independent.
 */
package cn.cyrenia.vertify.activity;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.Dyn5001ItemVo;
import cn.cyrenia.mcd.vo.dyn.Dyn5001Vo;
import cn.cyrenia.mcd.vo.dyn.Dyn5006Vo;
import cn.cyrenia.mcd.vo.dyn.Dyn5007Vo;
import cn.cyrenia.mcd.vo.dyn.Dyn5008Vo;
import cn.cyrenia.mcd.vo.dyn.Dyn5060Vo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;
import cn.cyrenia.mcd.vo.dyn.DynProductVo;
import cn.cyrenia.mcd.vo.dyn.DynRss5003Vo;
import cn.cyrenia.mcd.vo.dyn.STogetherItemVo;
import cn.cyrenia.mcd.vo.free.Self360Item2Vo;
import cn.cyrenia.mcd.vo.free.Self360ItemVo;
import cn.cyrenia.mcd.vo.free.Self720ItemVo;
import cn.cyrenia.mcd.vo.free.SelfAnimaItem2Vo;
import cn.cyrenia.mcd.vo.free.SelfAnimaItemVo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;
import cn.cyrenia.mcd.vo.free.SelfGalleryItem2Vo;
import cn.cyrenia.mcd.vo.free.SelfGalleryItemVo;
import cn.cyrenia.mcd.vo.free.SelfGridItem2Vo;
import cn.cyrenia.mcd.vo.free.SelfGridItemVo;
import cn.cyrenia.mcd.vo.free.SelfListViewItem2Vo;
import cn.cyrenia.mcd.vo.free.SelfListViewItemVo;
import cn.cyrenia.mcd.vo.free.SelfMutiListViewItem2Vo;
import cn.cyrenia.mcd.vo.free.SelfMutiListViewItemVo;
import cn.cyrenia.mcd.vo.free.SelfWebItemVo;
import cn.cyrenia.vertify.activity.buy.GroupBuyShowView;
import cn.cyrenia.vertify.activity.free.dyn.DynConnectHbView;
import cn.cyrenia.vertify.activity.free.dyn.DynGatherPorductList5051;
import cn.cyrenia.vertify.activity.free.dyn.DynGatherProductCard5054;
import cn.cyrenia.vertify.activity.free.dyn.DynGatherProductGalleryText5052;
import cn.cyrenia.vertify.activity.free.dyn.DynGatherProductNine5053;
import cn.cyrenia.vertify.activity.free.dyn.DynMapUrl5008;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgCard5011;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgGalleryText5010;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgList5002;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgSubmit5001;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgWater5012New;
import cn.cyrenia.vertify.activity.free.dyn.DynPersonCenter5006;
import cn.cyrenia.vertify.activity.free.dyn.DynPersonCenter5060;
import cn.cyrenia.vertify.activity.free.dyn.DynPersonCenter5060New;
import cn.cyrenia.vertify.activity.free.dyn.DynPorductList5004;
import cn.cyrenia.vertify.activity.free.dyn.DynProductCard5014;
import cn.cyrenia.vertify.activity.free.dyn.DynProductGalleryText5013;
import cn.cyrenia.vertify.activity.free.dyn.DynProductNine5005;
import cn.cyrenia.vertify.activity.free.dyn.DynRss5003;
import cn.cyrenia.vertify.activity.free.dyn.DynSearch5007;
import cn.cyrenia.vertify.activity.free.dyn.DynShopDetail;
import cn.cyrenia.vertify.activity.free.dyn.DynTakeawayShopList;
import cn.cyrenia.vertify.activity.free.dyn.SMsgBase;
import cn.cyrenia.vertify.activity.free.dyn.SProductBase;
import cn.cyrenia.vertify.activity.free.dyn.STogetherBase;
import cn.cyrenia.vertify.activity.free.self.Self360View;
import cn.cyrenia.vertify.activity.free.self.Self720View;
import cn.cyrenia.vertify.activity.free.self.SelfAnimaView;
import cn.cyrenia.vertify.activity.free.self.SelfButtonView;
import cn.cyrenia.vertify.activity.free.self.SelfCityChangeView;
import cn.cyrenia.vertify.activity.free.self.SelfContainerView;
import cn.cyrenia.vertify.activity.free.self.SelfImageView;
import cn.cyrenia.vertify.activity.free.self.SelfMp3View;
import cn.cyrenia.vertify.activity.free.self.SelfMp4View;
import cn.cyrenia.vertify.activity.free.self.SelfMultLineTextView;
import cn.cyrenia.vertify.activity.free.self.SelfRichTextView;
import cn.cyrenia.vertify.activity.free.self.SelfSignLineTextView;
import cn.cyrenia.vertify.activity.free.self.SelfViewBanner;
import cn.cyrenia.vertify.activity.free.self.SelfViewFlipper;
import cn.cyrenia.vertify.activity.free.self.SelfWebView;
import cn.cyrenia.vertify.activity.free.self.SelfXmppServiceView;
import cn.cyrenia.vertify.activity.free.typegallery.SelfGalleryView;
import cn.cyrenia.vertify.activity.free.typegallery.SelfGalleryView4011;
import cn.cyrenia.vertify.activity.free.typegallery.SelfGalleryView4012;
import cn.cyrenia.vertify.activity.free.typegallery.SelfGalleryView4013;
import cn.cyrenia.vertify.activity.free.typelist.SelfListView4001;
import cn.cyrenia.vertify.activity.free.typelist.SelfListView4002;
import cn.cyrenia.vertify.activity.free.typelist.SelfListView4003;
import cn.cyrenia.vertify.activity.free.typelist.SelfMutiListView;
import cn.cyrenia.vertify.activity.free.typenine.SelfGridView;
import cn.cyrenia.vertify.activity.free.typenine.SelfGridView4006;
import cn.cyrenia.vertify.activity.free.typenine.SelfGridView4007;
import cn.cyrenia.vertify.activity.free.typenine.SelfGridView4008;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * { 界面配置view创建工厂类
 * 
 * }
 * 
 */
public class FreeViewFactory {

	/**
	 * The constructor is private and empty, so the class is never instantiated and is used only
	 * through its static getInstance method.
	 */
	private FreeViewFactory() {
	    
	}

	/**
	 * 通过需要获取的自定义view的类型，返回对应的view
	 * 
	 * @param viewType
	 *            自定义view的类型
	 * @param actContext
	 *            FreeAct实例，供模板调用activity方法
	 * @param context
	 *            上下文
	 * @param pageScrollView
	 *            页面的ScrollView
	 * @param customizedArgs
	 *            自定义参数
	 * @param headerLayout
	 *            页面配置
	 * @param s
	 *            其他参数
	 * @return 对应的view，类型未知时返回null
	 * 
	 */
	public static ISelfView getInstance(int viewType,FreeAct actContext,
			Context context, ScrollView pageScrollView,
			JsonElement customizedArgs, FreePageVo headerLayout, String s) {
		// Starts as null and stays null when viewType matches no case label, so callers must check
		// the result; for example, code 16 or 5009 has no case and yields null.
		ISelfView iView = null;


		// Every case follows the same two steps: deserialize customizedArgs, then construct the
		// view, then break. There is no default branch, which is what leaves iView null for
		// unlisted codes. Variables declared in one case share the scope of the whole switch
		// block, and later cases rely on that.
		switch (viewType) {
			// Codes 1 to 6 all parse customizedArgs into SelfDefineItemVo. They differ only in the
			// view class built from it and in which of headerLayout or pageScrollView, if either,
			// that view receives.
			case 1:
				SelfDefineItemVo vo1 = JsonParserUtil.JsonElement2Obj(
								customizedArgs, SelfDefineItemVo.class);
					iView = new SelfButtonView(context, vo1, headerLayout);

				break;


			case 2:
						SelfDefineItemVo vo2 = JsonParserUtil.JsonElement2Obj(
								customizedArgs, SelfDefineItemVo.class);
						iView = new SelfImageView(context, vo2, headerLayout);
				break;


			case 3:
						SelfDefineItemVo vo3 = JsonParserUtil.JsonElement2Obj(
								customizedArgs, SelfDefineItemVo.class);
						iView = new SelfSignLineTextView(context, vo3);
				break;


			// Among codes 1 to 6, only the multi-line text view gets the page ScrollView, passed
			// through unchanged from the caller.
			case 4:
						SelfDefineItemVo vo4 = JsonParserUtil.JsonElement2Obj(
								customizedArgs, SelfDefineItemVo.class);
						iView = new SelfMultLineTextView(context, vo4,pageScrollView);
				break;


			case 5:
						SelfDefineItemVo vo5 = JsonParserUtil.JsonElement2Obj(
								customizedArgs, SelfDefineItemVo.class);
						iView = new SelfMp4View(context, vo5);
				break;


			case 6:
	
						SelfDefineItemVo vo6 = JsonParserUtil.JsonElement2Obj(
								customizedArgs, SelfDefineItemVo.class);
						iView = new SelfMp3View(context, vo6);
				break;


			// TypeToken is subclassed anonymously so that Gson keeps the generic element type
			// ArrayList<SelfListViewItem2Vo> at runtime; a plain ArrayList.class would lose it
			// through type erasure. Code 7 builds the same SelfListView4001, from the same inputs,
			// as code 4001.
			case 7:
					// 解析自定义listview对应的数据结构
					Type type = new TypeToken<ArrayList<SelfListViewItem2Vo>>() {
					}.getType();
					// customizedArgs is read twice, once as a single config object and once as a
					// list of item objects. The view receives both results, so the JSON must be
					// shaped to satisfy both parses.
					SelfListViewItemVo vo7 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									SelfListViewItemVo.class);
					ArrayList<SelfListViewItem2Vo> customizedArgsTemp7 = JsonParserUtil
							.parseJsonElement2List(customizedArgs, type);
					iView = new SelfListView4001(context, headerLayout, vo7,customizedArgsTemp7, pageScrollView);
				break;


			case 8:
					// 解析自定义listview对应的数据结构
					Type type8 = new TypeToken<ArrayList<SelfMutiListViewItem2Vo>>() {
					}.getType();
					SelfMutiListViewItemVo vo8 = JsonParserUtil.JsonElement2Obj(
							customizedArgs, SelfMutiListViewItemVo.class);
					ArrayList<SelfMutiListViewItem2Vo> voList8 = JsonParserUtil
							.parseJsonElement2List(customizedArgs, type8);
					iView = new SelfMutiListView(context, headerLayout, vo8,voList8, pageScrollView);
				break;


			// voList9 is declared here, but because switch cases share one scope, the grid codes
			// 4006 to 4008 below reassign and reuse this same variable.
			case 9: // 嵌套布局的自定义宫格布局
					SelfGridItemVo vo9 = JsonParserUtil.JsonElement2Obj(
							customizedArgs, SelfGridItemVo.class);
					ArrayList<SelfGridItem2Vo> voList9 = JsonParserUtil
							.parseJsonElement2List(customizedArgs,
									new TypeToken<ArrayList<SelfGridItem2Vo>>() {
									}.getType());
					iView = new SelfGridView(context, headerLayout, vo9,
							voList9, pageScrollView);
				break;


			// The voList10 declared here is likewise reused by the gallery codes 4011 to 4013, and
			// none of these gallery views receives a scroll view.
			case 10: // 嵌套布局的自定义gallery布局
					SelfGalleryItemVo vo10 = JsonParserUtil.JsonElement2Obj(
							customizedArgs, SelfGalleryItemVo.class);
					ArrayList<SelfGalleryItem2Vo> voList10 = JsonParserUtil
							.parseJsonElement2List(customizedArgs,
									new TypeToken<ArrayList<SelfGalleryItem2Vo>>() {
									}.getType());
					iView = new SelfGalleryView(context, headerLayout, vo10,
							voList10);
				break;


			case 11: // 嵌套布局的自定义Anima
					SelfAnimaItemVo vo11 = JsonParserUtil.JsonElement2Obj(
							customizedArgs, SelfAnimaItemVo.class);
					ArrayList<SelfAnimaItem2Vo> voList11 = JsonParserUtil
							.parseJsonElement2List(customizedArgs,
									new TypeToken<ArrayList<SelfAnimaItem2Vo>>() {
									}.getType());
					iView = new SelfAnimaView(context, headerLayout, vo11,
							voList11);
				break;


			case 12: // 嵌套布局的自定义360全景
					Self360ItemVo vo12 = JsonParserUtil.JsonElement2Obj(
							customizedArgs, Self360ItemVo.class);
					ArrayList<Self360Item2Vo> voList12 = JsonParserUtil
							.parseJsonElement2List(customizedArgs,
									new TypeToken<ArrayList<Self360Item2Vo>>() {
									}.getType());
					// Unlike the grid, gallery and anima views above, the 360 view takes no
					// headerLayout but does take the page ScrollView.
					iView = new Self360View(context, vo12, voList12, pageScrollView);
				break;


			// Only one parse happens for this code: there is no item list, just the single config
			// object.
			case 13: // 嵌套布局的自定义720全景
					Self720ItemVo vo13 = JsonParserUtil.JsonElement2Obj(
							customizedArgs, Self720ItemVo.class);
					iView = new Self720View(context, vo13, pageScrollView);
				break;


			case 14: // 自定义配置富文本
					SelfDefineItemVo vo14 = JsonParserUtil.JsonElement2Obj(
							customizedArgs, SelfDefineItemVo.class);
					iView = new SelfRichTextView(context, vo14, pageScrollView);
				break;


			case 15: // 自定义webView
					SelfWebItemVo vo15 = JsonParserUtil.JsonElement2Obj(
							customizedArgs, SelfWebItemVo.class);
					iView = new SelfWebView(context, vo15, pageScrollView);
				break;


			case 17: // 城市切换
					SelfDefineItemVo vo17 = JsonParserUtil.JsonElement2Obj(
								customizedArgs, SelfDefineItemVo.class);
					iView = new SelfCityChangeView(context, vo17, headerLayout);
				break;


			case 18: // 客服聊天-OA
					SelfDefineItemVo vo18 = JsonParserUtil.JsonElement2Obj(
								customizedArgs, SelfDefineItemVo.class);
						System.out.println("客服....."+vo18);
					iView = new SelfXmppServiceView(context, vo18, headerLayout);
				break;


			case 19: // 容器
					SelfDefineItemVo vo19 = JsonParserUtil.JsonElement2Obj(
								customizedArgs, SelfDefineItemVo.class);
					iView = new SelfContainerView(context, vo19, headerLayout);
				break;


			// Codes 4001, 4002 and 4003 parse their input identically; the only difference between
			// them is the list view class constructed.
			case 4001:// 自定义listview通第一种
					// 解析自定义listview对应的数据结构
					Type type4001 = new TypeToken<ArrayList<SelfListViewItem2Vo>>() {
					}.getType();
					SelfListViewItemVo vo4001 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									SelfListViewItemVo.class);
					ArrayList<SelfListViewItem2Vo> customizedArgsTemp4001 = JsonParserUtil
							.parseJsonElement2List(customizedArgs, type4001);
					iView = new SelfListView4001(context, headerLayout, vo4001,customizedArgsTemp4001, pageScrollView);
				break;


			case 4002:// 自定义listview通第一种
					// 解析自定义listview对应的数据结构
					Type type4002 = new TypeToken<ArrayList<SelfListViewItem2Vo>>() {
					}.getType();
					SelfListViewItemVo vo4002 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									SelfListViewItemVo.class);
					ArrayList<SelfListViewItem2Vo> customizedArgsTemp4002 = JsonParserUtil
							.parseJsonElement2List(customizedArgs, type4002);
					iView = new SelfListView4002(context, headerLayout, vo4002,customizedArgsTemp4002, pageScrollView);
				break;


			case 4003:// 自定义listview
					Type type4003 = new TypeToken<ArrayList<SelfListViewItem2Vo>>() {
					}.getType();
					SelfListViewItemVo vo4003 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									SelfListViewItemVo.class);
					ArrayList<SelfListViewItem2Vo> customizedArgsTemp4003 = JsonParserUtil
							.parseJsonElement2List(customizedArgs, type4003);
					iView = new SelfListView4003(context, headerLayout, vo4003,customizedArgsTemp4003, pageScrollView);
				break;
			// The three grid style codes fall through to one shared body, which parses once and
			// then chooses the view class by testing viewType again.
			case 4006://自定义宫格布局 样式1
			case 4007://自定义宫格布局 样式2
			case 4008://自定义宫格布局 样式3
					SelfGridItemVo vo40 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									SelfGridItemVo.class);
					 // Assigns the voList9 declared under case 9. That declaration is in scope
					 // here, but control reaches this line only through codes 4006 to 4008, never
					 // through case 9. The variable therefore holds no value yet and must be
					 // assigned before use.
					 voList9 = JsonParserUtil
							.parseJsonElement2List(customizedArgs,
									new TypeToken<ArrayList<SelfGridItem2Vo>>() {
									}.getType());
					// Each of the three labels that reach this body matches exactly one branch, so
					// iView is always set here. For example, viewType 4007 fails the first test
					// and builds SelfGridView4007.
					if(viewType==4006)
						iView = new SelfGridView4006(context, headerLayout, vo40,voList9, pageScrollView);
					else if(viewType==4007)
						iView = new SelfGridView4007(context, headerLayout, vo40,voList9, pageScrollView);
					else if(viewType==4008)
						iView = new SelfGridView4008(context, headerLayout, vo40,voList9, pageScrollView);

				break;

			case 4011://自定义gallery样式1
			case 4012://自定义gallery样式2
			case 4013://自定义gallery样式3
					SelfGalleryItemVo vo41 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									SelfGalleryItemVo.class);
					// This follows the same pattern as the grid codes: the voList10 from case 10
					// is assigned here, then viewType selects the 4011, 4012 or 4013 class.
					voList10 = JsonParserUtil
							.parseJsonElement2List(customizedArgs,
									new TypeToken<ArrayList<SelfGalleryItem2Vo>>() {
									}.getType());
					if(viewType==4011)
						iView = new SelfGalleryView4011(context, headerLayout, vo41,voList10);
					else if(viewType==4012)
						iView = new SelfGalleryView4012(context, headerLayout, vo41,voList10);
					else if(viewType==4013)
						iView = new SelfGalleryView4013(context, headerLayout, vo41,voList10);
				break;


			// From here on, views take actContext.scroll rather than the pageScrollView argument,
			// and reading that field requires actContext to be non-null for these codes. Codes
			// 5007, 5034, 5035, 5058 and 5061 do not touch actContext.
			case 5001://自定义表单
					Dyn5001Vo dvo5001 = JsonParserUtil.JsonElement2Obj(
								customizedArgs, Dyn5001Vo.class);
					
					Type type5001 = new TypeToken<ArrayList<Dyn5001ItemVo>>() {
					}.getType();
					ArrayList<Dyn5001ItemVo> voList5001 = JsonParserUtil
							.parseJsonElement2List(customizedArgs, type5001);
					// The form view also receives actContext itself, as do 5006, 5057 and both
					// 5060 variants. This gives those views access to the activity beyond its
					// scroll view.
					iView = new DynMsgSubmit5001(context,
							headerLayout, dvo5001, voList5001, actContext.scroll,
							actContext);
				break;


			case 5002: // 详情列表模板
					DynMsgListVo dvo5002 = JsonParserUtil.JsonElement2Obj(
							customizedArgs, DynMsgListVo.class);
					iView = new DynMsgList5002(context, headerLayout,
							dvo5002, actContext.scroll);
				break;


			case 5003: // RSS列表模板
					DynRss5003Vo dvo5003 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynRss5003Vo.class);
					iView = new DynRss5003(context, headerLayout,
							dvo5003, actContext.scroll);
				break;


			// Codes 5004 and 5005 both parse DynProductVo and receive the same arguments; only the
			// constructed class differs.
			case 5004: // 商品列表模板
					DynProductVo dvo5004 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynProductVo.class);
					iView = new DynPorductList5004(context,
							headerLayout, dvo5004, actContext.scroll);
				break;


			case 5005: // 商品九宫格模板
					DynProductVo dvo5005 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynProductVo.class);
					iView = new DynProductNine5005(context,
							headerLayout, dvo5005, actContext.scroll);
				break;


			// The person-center view takes no headerLayout, only the parsed config, the activity's
			// scroll view and the activity.
			case 5006:
					Dyn5006Vo vo5006 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									Dyn5006Vo.class);

					iView = new DynPersonCenter5006(
							context, vo5006, actContext.scroll, actContext);

				break;


			// The search view gets neither a scroll view nor headerLayout and does not read
			// actContext at all.
			case 5007:
					Dyn5007Vo dvo5007 = JsonParserUtil.JsonElement2Obj(
								customizedArgs, Dyn5007Vo.class);
					iView = new DynSearch5007(context,
							dvo5007);
				break;


			case 5008:// 代表地图
					Dyn5008Vo dvo5008 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									Dyn5008Vo.class);
					iView = new DynMapUrl5008(context, dvo5008,
							actContext.scroll);
				break;


			// Codes 5010 to 5012 all parse DynMsgListVo and differ only in the view class; 5013
			// and 5014 do the same with DynProductVo.
			case 5010:// 代表列表
					DynMsgListVo vo5010 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynMsgListVo.class);
					iView = new DynMsgGalleryText5010(context,
							headerLayout, vo5010, actContext.scroll);
				break;


			case 5011:// 代表列表
					DynMsgListVo vo5011 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynMsgListVo.class);
					iView = new DynMsgCard5011(context, headerLayout,
							vo5011, actContext.scroll);
				break;


			case 5012:// 代表列表
					DynMsgListVo vo5012 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynMsgListVo.class);
					iView = new DynMsgWater5012New(context,
							headerLayout, vo5012, actContext.scroll);
				break;


			case 5013:// 代表列表
					DynProductVo vo5013 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynProductVo.class);
					iView = new DynProductGalleryText5013(context,
							headerLayout, vo5013, actContext.scroll);
				break;


			case 5014:// 代表列表
					DynProductVo vo5014 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynProductVo.class);
					iView = new DynProductCard5014(context,
							headerLayout, vo5014, actContext.scroll);
				break;


			// Codes 5021, 5022 and 5023 build the same SMsgBase class from the same kinds of
			// arguments, so the switch itself makes no difference between them. Any difference
			// must come from customizedArgs or s. These three are the only cases that pass the
			// extra string s on.
			case 5021:// 代表头部（消息模板，最新评论）
					DynMsgListVo vo5021 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynMsgListVo.class);
					iView = new SMsgBase(context, headerLayout, vo5021,actContext.scroll, s);
					ClientInitInfoHelpler clientInitInfoHelpler = new ClientInitInfoHelpler(
							context, HQCHApplication.CLIENT_FLAG);
				break;


			case 5022:// 代表头部（消息模板，24小时点击量）
					DynMsgListVo vo5022 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynMsgListVo.class);
					iView = new SMsgBase(context, headerLayout, vo5022,actContext.scroll, s);
				break;


			case 5023:// 代表头部（消息模板，24小时点收藏）
					DynMsgListVo vo5023 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynMsgListVo.class);
					iView = new SMsgBase(context, headerLayout, vo5023,actContext.scroll, s);
				break;


			// Codes 5031 to 5033 likewise construct one shared class, SProductBase, which
			// additionally receives actContext.topHeight and actContext.
			case 5031:// 代表协助销售（协助销售模板，新品）
					DynProductVo vo5031 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynProductVo.class);
					iView = new SProductBase(context, headerLayout, vo5031,actContext.scroll, actContext.topHeight,actContext);
				break;


			case 5032:// 代表协助销售（协助销售模板，24小时点击量）
					DynProductVo vo5032 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynProductVo.class);
					iView = new SProductBase(context, headerLayout, vo5032,actContext.scroll, actContext.topHeight,actContext);
				break;


			case 5033:// 代表协助销售（协助销售模板，24小时收藏量）
					DynProductVo vo5033 =  JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynProductVo.class);
					iView = new SProductBase(context, headerLayout, vo5033,actContext.scroll, actContext.topHeight,actContext);
				break;


			// Codes 5034 and 5035 read no activity fields and pass only the context and the parsed
			// item.
			case 5034:// 代表头部（滚动模板）
					SelfDefineItemVo vo5034 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									SelfDefineItemVo.class);
					iView = new SelfViewBanner(context,
							vo5034);
				break;


			case 5035:// 代表头部（滚动模板）
					SelfDefineItemVo vo5035 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									SelfDefineItemVo.class);
					iView = new SelfViewFlipper(context,
							vo5035);
				break;


			case 5036:// 代表店铺模板（店铺模板）
					SelfDefineItemVo vo5036 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									SelfDefineItemVo.class);
					// Only the group id is taken from the parsed item, and the last argument is
					// fixed to false. getGroupId is called on the parse result, so the JSON must
					// deserialize to a non-null object here.
					iView = new DynShopDetail(context, vo5036.getGroupId(),
							actContext.scroll, false);
				break;


			// The three festival-theme codes share one body and do not pass viewType on, so
			// identical arguments give identical views.
			case 5041:// 代表节日主题
			case 5042:// 代表节日主题
			case 5043:// 代表节日主题
					STogetherItemVo vo5041 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									STogetherItemVo.class);
					iView = new STogetherBase(context, headerLayout,
							vo5041, actContext.scroll);
				break;


			// Codes 5051 to 5054 all parse DynProductVo and pass headerLayout and the activity's
			// scroll view; only the view class differs.
			case 5051:// 商品列表
					DynProductVo dvo5051 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynProductVo.class);
					iView = new DynGatherPorductList5051(context,
							headerLayout, dvo5051, actContext.scroll);
				break;


			case 5052:// 商品：图片着色+类目名（三个左右滑动 样式1）
					DynProductVo vo5052 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynProductVo.class);
					iView = new DynGatherProductGalleryText5052(
							context, headerLayout, vo5052, actContext.scroll);
				break;


			case 5053:// 商品：九宮格
					DynProductVo dvo5053 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynProductVo.class);
					iView = new DynGatherProductNine5053(context,
							headerLayout, dvo5053, actContext.scroll);
				break;


			case 5054:// 商品：卡片
					DynProductVo dvo5054 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									DynProductVo.class);
					iView = new DynGatherProductCard5054(context,
							headerLayout, dvo5054, actContext.scroll);
				break;


			// The red-packet view ignores customizedArgs completely and is built from the activity
			// and its scroll view alone.
			case 5057: // 我的现金红包模块
					iView = new DynConnectHbView(context,
							actContext, actContext.scroll);
				break;


			// The group-buy view receives only the context and the parsed item, with no
			// headerLayout and no scroll view.
			case 5058:
					SelfDefineItemVo vo5058 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									SelfDefineItemVo.class);
					iView = new GroupBuyShowView(context, vo5058);
				break;


			// Chooses between two person-center classes based on the layoutType string in the
			// parsed config.
			case 5060:
					Dyn5060Vo vo5060 = JsonParserUtil
							.JsonElement2Obj(customizedArgs,
									Dyn5060Vo.class);
					// layoutType is converted with FunctionPublic.str2int and compared with 2. A
					// value of "3" gives 3 > 2 and builds DynPersonCenter5060New, while "2" or "1"
					// builds DynPersonCenter5060. vo5060 is dereferenced, so it must be non-null.
					if(FunctionPublic.str2int(vo5060.getLayoutType())>2){//懒人版的首页
						iView = new DynPersonCenter5060New(context, vo5060,
								actContext.scroll, actContext);
					}else{
						iView = new DynPersonCenter5060(context, vo5060,
								actContext.scroll, actContext);
					}

				break;


			// Only the two takeaway label source ids are passed on, so the rest of the parsed item
			// goes unused. The parse result is dereferenced, so it must be non-null.
			case 5061:
					SelfDefineItemVo sdItem5061 = JsonParserUtil
							.JsonElement2Obj(customizedArgs, SelfDefineItemVo.class);
					iView = new DynTakeawayShopList(context,sdItem5061.getTakeAwayLabelSourceId(),sdItem5061.getTakeAwaySubLabelSourceId());
				break;




		}

		// Returns the constructed view, or null for an unlisted code; the view is not attached to
		// any parent here, so the caller must add it.
		return iView;
	}

}
