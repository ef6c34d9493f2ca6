/*
 * Runs the screens that lead to InfoReleaseDetail and on to the share screen: the category home,
 * its sub-category list, the all-info search, the detail page, the release fee payment and the
 * publish form. Member and position setup, the wait and start helpers and the reply prefix all
 * come from InfoJobsTest, through thin static wrappers of the same names. Each test registers Stub
 * replies, starts a screen, taps or types, waits with settleAll(), and checks the requests sent,
 * the rows shown and the Intents started. Screens opened in a chain are built from the started
 * Intent, and their results are fed back with receiveResult.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.vo.inforelease.ItemOptions;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.vertify.base.ClientPersionInfo;

/**
 * The jobs of the screens that reach InfoReleaseDetail (and so ShareAct).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HQCHApplication.class)
public class InfoShareChainJobsTest {

	/**
	 * Same reply prefix as InfoJobsTest, so replies read OK + fields + "}".
	 */
	static final String OK = InfoJobsTest.OK;
	Stub stub;

	@Before
	public void setUp() throws Exception {
		// Each test starts with member m1 signed in and the Beijing fix set.
		stub = InfoJobsTest.prepare();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	static void settleAll() throws InterruptedException {
		InfoJobsTest.settleAll();
	}

	static <T extends Activity> T start(Class<T> cls, String... extras) throws Exception {
		return InfoJobsTest.start(cls, extras);
	}

	static void enter(Activity a, int id, String text) {
		InfoJobsTest.enter(a, id, text);
	}

	static Intent next(Activity a) {
		return InfoJobsTest.next(a);
	}

	@Test
	public void categoryHomeShowsHeaderAndOpensSubListSearchAndPublish() throws Exception {
		// The location switch is answered as "0".
		stub.reply("getIsOpenLocation", OK + ",\"isOpenLocation\":\"0\"}");
		// Three banner entries, one headline and two sub-categories; the home is expected to show
		// two banner pages and a first grid of two categories.
		stub.reply("infoReleaseCategoryDetail", OK + ",\"showGallery\":\"1\",\"showHeadLine\":\"1\","
				+ "\"headBannerList\":[{\"dynamicId\":\"7\",\"dynamicType\":\"13\"},{\"dynamicId\":\"8\"},{\"dynamicId\":\"9\"}],"
				+ "\"headLineList\":[{\"title\":\"头条\",\"dynamicType\":\"13\",\"dynamicId\":\"5\"}],"
				+ "\"categoryAppSubList\":[{\"name\":\"租房\",\"categoryAppSubId\":\"c1\"},{\"name\":\"招聘\",\"categoryAppSubId\":\"c2\"}]}");
		stub.reply("getInfoReleaseLookAroundList", OK + ",\"lookAroundList\":[{\"title\":\"两室一厅\",\"infoReleaseId\":\"1\"}]}");
		InfoCatagoryBase a = start(InfoCatagoryBase.class, "sourceId", "s1");
		assertTrue(stub.sent("infoReleaseCategoryDetail").contains("\"sourceId\":\"s1\""));
		ListView list = (ListView) a.findViewById(R.id.info_base_listview);
		// The one look-around item is the list's only data row.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager);
		// Each pager page is a GridView of categories, and page 0 holds both here.
		android.widget.GridView grid = (android.widget.GridView) pager.getChildAt(0);
		assertEquals(2, grid.getAdapter().getCount());
		cn.cyrenia.mcd.widget.MZBannerView banner = (cn.cyrenia.mcd.widget.MZBannerView) a.findViewById(R.id.info_base_banner);
		assertEquals(2, banner.getViewPager().getAdapter().getCount());
		// Position 1 is the second category, so the sub-list opens with c2 as categoryAppSub.
		grid.performItemClick(null, 1, 1);
		Intent sub = next(a);
		assertEquals(InfoSubCategorySourceList.class.getName(), sub.getComponent().getClassName());
		assertEquals("c2", sub.getStringExtra("categoryAppSub"));
		a.findViewById(R.id.info_base_ll_search).performClick();
		// The search bar hands the home's source id s1 on to the screen it opens.
		assertEquals("s1", next(a).getStringExtra("sourceId"));
		a.findViewById(R.id.info_base_ll_release).performClick();
		// Release opens the category grid screen InfoCategoryNine.
		assertEquals(InfoCategoryNine.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void subCategoryListSortsSearchesFiltersAndOpensDetail() throws Exception {
		// The search reply counts 25, so a second page exists for loadMore below; each reply
		// returns one row.
		stub.reply("getSubcategorySearchList", OK + ",\"count\":\"25\",\"filterConditionList\":[{\"title\":\"整租一间\",\"infoReleaseId\":\"42\"}]}");
		// The template reply turns filtering on and gives one option item, 户型, with option o1,
		// which fills the filter popup.
		stub.reply("getSubcategoryList", OK + ",\"isFilter\":\"1\",\"infoReleaseTemplateItemList\":[{\"type\":\"2\",\"name\":\"户型\","
				+ "\"infoReleaseTemplateItemId\":\"t1\",\"infoReleaseTemplateOptionsList\":[{\"name\":\"一室\",\"infoReleaseTemplateOptionId\":\"o1\"}]}]}");
		InfoSubCategorySourceList a = start(InfoSubCategorySourceList.class, "categoryAppSub", "c1", "sourceId", "s1",
				"isOpenLocation", "0", "title", "租房");
		ListView list = (ListView) a.findViewById(R.id.info_subcategory_source_list_listview);
		// The first page holds the one row of the search reply.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		a.findViewById(R.id.info_subcategory_source_list_ll_price).performClick();
		settleAll();
		// Tapping the price header sorts by price, sent as priceOrderBy 1.
		assertTrue(stub.sent("getSubcategorySearchList").contains("\"priceOrderBy\":1"));
		enter(a, R.id.info_subcategory_ll_search_et, "整租");
		settleAll();
		// Typing a keyword and pressing Enter is expected to search again with it.
		assertTrue(stub.sent("getSubcategorySearchList").contains("\"keyword\":\"整租\""));
		a.findViewById(R.id.info_subcategory_source_list_ll_filter).performClick();
		android.widget.PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		// In the filter popup's content, child 1 holds the 户型 row, and its first child, option o1,
		// is ticked on the next line before confirm.
		android.widget.LinearLayout content = (android.widget.LinearLayout) popup.getContentView().findViewById(R.id.info_filter_popup_content);
		((android.widget.LinearLayout) content.getChildAt(1)).getChildAt(0).performClick();
		popup.getContentView().findViewById(R.id.info_filter_popup_btn_confirm).performClick();
		settleAll();
		assertTrue(stub.sent("getSubcategorySearchList").contains("\"infoReleaseTemplateOptionId\":\"o1\""));
		// more rows of the same search
		InfoJobsTest.loadMore(list, stub, "getSubcategorySearchList", 2);
		settleAll();
		assertTrue(stub.sent("getSubcategorySearchList").contains("\"keyword\":\"整租\""));
		assertTrue(stub.sent("getSubcategorySearchList").contains("\"infoReleaseTemplateOptionId\":\"o1\""));
		// Page 1's row plus page 2's row.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		list.performItemClick(null, 1, 1);
		// The row's infoReleaseId 42 opens the detail.
		assertEquals("42", next(a).getStringExtra("infoReleaseId"));
	}

	@Test
	public void subCategoryListRetryAsksForTheFailedFilterTemplateAgain() throws Exception {
		// getSubcategoryList has no reply yet, so the filter-template request is expected to fail
		// while the list request succeeds.
		stub.reply("getSubcategorySearchList", OK + ",\"count\":\"1\",\"filterConditionList\":[{\"title\":\"整租一间\"}]}");
		// one request thread: the list's reply comes in before the template's failure
		java.lang.reflect.Field f = Class.forName("cn.cyrenia.vertify.network.request.NetWorkRequest").getDeclaredField("POOL");
		f.setAccessible(true);
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) f.get(null);
		// The core size shrinks before the maximum, so the maximum never drops below the core
		// size; setMaximumPoolSize rejects that with IllegalArgumentException.
		pool.setCorePoolSize(1);
		pool.setMaximumPoolSize(1);
		InfoSubCategorySourceList a;
		try {
			a = start(InfoSubCategorySourceList.class, "categoryAppSub", "c1", "sourceId", "s1", "isOpenLocation", "0", "title", "租房");
		} finally {
			// Whether start succeeds or throws, the pool goes back to 4 threads; the maximum is
			// raised before the core size, for the same ordering rule.
			pool.setMaximumPoolSize(4);
			pool.setCorePoolSize(4);
		}
		// The template now answers, with no items.
		stub.reply("getSubcategoryList", OK + ",\"infoReleaseTemplateItemList\":[]}");
		// Tapping the load view is expected to ask for the failed template again, and its answer
		// brings back the search and filter bar.
		a.findViewById(R.id.wid_loaddata).performClick();
		settleAll();
		assertEquals(View.VISIBLE, a.findViewById(R.id.info_subcategory_ll_search_filter).getVisibility());
	}

	@Test
	public void searchAllFindsByKeywordOpensDetailAndANewSearchOrRefreshReplacesAPendingPage() throws Exception {
		// count 30 means a second page exists; every reply returns one row.
		stub.reply("getInfoSearchResult", OK + ",\"count\":\"30\",\"searchListItem\":[{\"title\":\"二手车\",\"infoReleaseId\":\"3\"}]}");
		InfoReleaseSearchAll a = start(InfoReleaseSearchAll.class, "sourceId", "s1");
		enter(a, R.id.info_base_search_et, "车");
		settleAll();
		assertTrue(stub.sent("getInfoSearchResult").contains("\"keyword\":\"车\""));
		ListView list = (ListView) a.findViewById(R.id.info_base_search_listview);
		// Position 1 is the first result, whose id 3 opens the detail.
		list.performItemClick(null, 1, 1);
		assertEquals("3", next(a).getStringExtra("infoReleaseId"));
		// a new keyword, then a pull-down, each while a later page is pending
		InfoJobsTest.loadMore(list, stub, "getInfoSearchResult", 2);
		enter(a, R.id.info_base_search_et, "房");
		settleAll();
		assertTrue(stub.sent("getInfoSearchResult").contains("\"keyword\":\"房\""));
		// The pending page-2 reply is expected not to be added, so the list holds only the new
		// search's one row.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		InfoJobsTest.loadMore(list, stub, "getInfoSearchResult", 2);
		// A downward drag from y 0 to y 900 at x 10 within 100 ms, starting at the list's top, is
		// the pull-down that refreshes.
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, 900, 0));
		settleAll();
		// The refresh asks for page 1 again while page 2 is pending, and the list keeps one row
		// rather than two.
		assertTrue(stub.sent("getInfoSearchResult").contains("\"currPage\":1"));
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void detailShowsPageCollectsCallsSharesAndReports() throws Exception {
		// The phone number and page url come with the detail, and isCollection "0" means the item
		// is not yet collected.
		stub.reply("getInfoReleaseView", OK + ",\"title\":\"两室一厅\",\"phone\":\"13800000000\",\"isCollection\":\"0\","
				+ "\"url\":\"http://h5.formsite.example/info?id=9\"}");
		stub.reply("infoReleaseCollect", OK + "}");
		InfoReleaseDetail a = start(InfoReleaseDetail.class, "infoReleaseId", "9");
		// The detail id is sent under releaseId.
		assertTrue(stub.sent("getInfoReleaseView").contains("\"releaseId\":\"9\""));
		assertEquals("两室一厅", ((TextView) a.findViewById(R.id.info_detail_menu_title)).getText().toString());
		// The web view loads the page url with &type=2 appended, while the share below gets
		// &type=3.
		assertEquals("http://h5.formsite.example/info?id=9&type=2",
				shadowOf((android.webkit.WebView) a.findViewById(R.id.info_release_webview)).getLastLoadedUrl());
		a.findViewById(R.id.info_detail_ll_fav).performClick();
		settleAll();
		// Collecting sends operateType 1.
		assertTrue(stub.sent("infoReleaseCollect").contains("\"operateType\":\"1\""));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.info_release_detail_phone).performClick();
		// The phone row starts a tel: Intent with the detail's number.
		assertEquals("tel:13800000000", next(a).getData().toString());
		a.findViewById(R.id.info_detail_iv_more).performClick();
		android.widget.PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		// In the more-menu popup, the pic button shares and the camera button reports.
		popup.getContentView().findViewById(R.id.dialog_selpic_btn_pic).performClick();
		Intent share = next(a);
		assertEquals("cn.cyrenia.vertify.activity.share.ShareAct", share.getComponent().getClassName());
		assertEquals("http://h5.formsite.example/info?id=9&type=3", share.getStringExtra("targetUrl"));
		popup.getContentView().findViewById(R.id.dialog_selpic_btn_camera).performClick();
		assertEquals("9", next(a).getStringExtra("infoReleaseId"));
	}

	@Test
	public void detailWhoseLoadFailedTakesItsTapsWithoutACrash() throws Exception {
		// No reply to getInfoReleaseView is registered, so the detail's load fails.
		InfoReleaseDetail a = start(InfoReleaseDetail.class, "infoReleaseId", "9");
		// selfJid is set to the client flag joined to "_m1" for these taps, and cleared in finally
		// so the static field does not stay set for later tests.
		HQCHApplication.selfJid = HQCHApplication.CLIENT_FLAG + "_m1";
		try {
			a.findViewById(R.id.info_release_detail_phone).performClick();
			a.findViewById(R.id.info_detail_ll_contact).performClick();
			a.findViewById(R.id.info_detail_iv_more).performClick();
			View menu = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
			menu.findViewById(R.id.dialog_selpic_btn_pic).performClick();
			menu.findViewById(R.id.dialog_selpic_btn_camera).performClick();
		} finally {
			HQCHApplication.selfJid = null;
		}
		// None of the five taps is expected to start a screen.
		assertNull(next(a));
	}

	@Test
	public void payTakesTheUnpaidAnswerThenAPaidOne() throws Exception {
		// Price 5 and both pay methods are offered, and every sign and state method has its reply
		// in place before the first tap.
		stub.reply("infoReleasePayDetail", OK + ",\"haveWeixin\":\"1\",\"haveZhifubao\":\"1\",\"releasePrice\":\"5\",\"orderName\":\"发布费\"}");
		stub.reply("commitInfoReleaseOrder", OK + ",\"orderId\":\"o1\"}");
		stub.reply("info/alipaySign", "{\"signStr\":\"partner=1\",\"sign\":\"abc\"}");
		stub.reply("info/weixinSign", OK + ",\"appid\":\"wx1\"}");
		stub.reply("info/orderState", OK + "}");
		InfoOrderPay a = start(InfoOrderPay.class, "infoReleaseId", "77", "type", "1");
		assertEquals("¥5", ((TextView) a.findViewById(R.id.info_orderpay_item_tv_price)).getText().toString());
		// Pay with no method ticked is refused with 请选择支付方式.
		a.findViewById(R.id.info_paysource_btn_pay).performClick();
		settleAll();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.info_paysource_cb_zhifubao).performClick();
		a.findViewById(R.id.info_paysource_btn_pay).performClick();
		settleAll();
		// The order id o1 from commitInfoReleaseOrder goes to the Alipay sign request.
		assertTrue(stub.sent("info/alipaySign").contains("\"orderId\":\"o1\""));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// An unpaid Alipay result ends without an order-state request.
		assertNull(stub.sent("info/orderState"));
		a.findViewById(R.id.info_paysource_cb_weixin).performClick();
		a.findViewById(R.id.info_paysource_btn_pay).performClick();
		settleAll();
		assertEquals("支付失败,请重试", ShadowToast.getTextOfLatestToast());
		// With setPaid(true) the next Alipay pay ends as paid; finally sets it back to false so
		// the static setting does not carry into other tests.
		com.alipay.sdk.app.PayTask.setPaid(true);
		try {
			a.findViewById(R.id.info_paysource_cb_zhifubao).performClick();
			a.findViewById(R.id.info_paysource_btn_pay).performClick();
			settleAll();
		} finally {
			com.alipay.sdk.app.PayTask.setPaid(false);
		}
		// Only the paid result leads to the order-state request for o1, then to the success panel.
		assertTrue(stub.sent("info/orderState").contains("\"orderId\":\"o1\""));
		assertEquals(View.VISIBLE, a.findViewById(R.id.info_paysource_paySuccess).getVisibility());
		a.findViewById(R.id.info_release_pay_check).performClick();
		// The check button on the success panel opens release 77.
		assertEquals("77", next(a).getStringExtra("infoReleaseId"));
	}

	@Test
	public void publishFormChecksRequiredRowsUploadsWithPicturesThenPays() throws Exception {
		// Template tp1 has five items: required text 标题, required single pick 户型 with option o1,
		// required linked pick 区域 with 东城 then 王府井 (b1), an optional address row and a required
		// picture grid.
		stub.reply("infoReleaseDetail", OK + ",\"id\":\"tp1\",\"releasePrice\":\"5\",\"templateItem\":["
				+ "{\"id\":\"r1\",\"itemType\":\"1\",\"textType\":\"1\",\"title\":\"标题\",\"maxTextLength\":\"20\",\"isRequired\":\"1\"},"
				+ "{\"id\":\"r2\",\"itemType\":\"2\",\"selectType\":\"1\",\"title\":\"户型\",\"isRequired\":\"1\","
				+ "\"itemOptions\":[{\"id\":\"o1\",\"cateId\":\"r2\",\"content\":\"一室\"}]},"
				+ "{\"id\":\"r3\",\"itemType\":\"2\",\"selectType\":\"2\",\"isLinkage\":\"1\",\"title\":\"区域\",\"isRequired\":\"1\","
				+ "\"itemOptions\":[{\"id\":\"a1\",\"content\":\"东城\",\"linkageItemOptions\":[{\"id\":\"b1\",\"content\":\"王府井\"}]}]},"
				+ "{\"id\":\"r6\",\"itemType\":\"6\",\"title\":\"地址\"},"
				+ "{\"id\":\"r8\",\"itemType\":\"8\",\"title\":\"图片\",\"isRequired\":\"1\"}]}");
		// The submit reply carries the new release id 88, which the pay screen receives.
		stub.reply("info/submit", OK + ",\"infoReleaseId\":\"88\"}");
		InfoReleaseDynamic a = start(InfoReleaseDynamic.class, "cateId", "c", "subCateId", "s", "title", "租房");
		android.widget.LinearLayout root = (android.widget.LinearLayout) a.findViewById(R.id.info_release_dyn_rootview);
		// Each publish tap is expected to name the first required row still empty: 标题 now, then
		// 户型, and later 图片.
		a.findViewById(R.id.info_release_dyn_publish).performClick();
		assertTrue(ShadowToast.showedToast("请填写标题"));
		((EditText) ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(0)).setText("两室出租");
		// With the title typed into root child 0's EditText, the next required row, 户型, is named.
		a.findViewById(R.id.info_release_dyn_publish).performClick();
		assertTrue(ShadowToast.showedToast("请选择户型"));
		// Root child 2 is the 户型 row; it opens InfoCategorySelect, whose pick at position 0 (一室,
		// o1) is handed back by hand.
		root.getChildAt(2).performClick();
		Intent choose = next(a);
		assertEquals(InfoCategorySelect.class.getName(), choose.getComponent().getClassName());
		InfoCategorySelect select = Robolectric.buildActivity(InfoCategorySelect.class, choose).setup().get();
		((ListView) select.findViewById(R.id.info_category_select_listview)).performItemClick(null, 0, 0);
		shadowOf(a).receiveResult(choose, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		// Root child 4 is the 区域 row, and its picker dialog's positive button takes the first
		// pair, 东城 and 王府井.
		root.getChildAt(4).performClick();
		android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Root child 6 is the address row, filled from the address screen's first saved address,
		// 家.
		root.getChildAt(6).performClick();
		Intent place = next(a);
		stub.reply("getTakeawayAddressList", OK + ",\"addressList\":[{\"addressName\":\"家\",\"location\":\"121.4753,31.2317\"}]}");
		InfoAddressSelect addresses = Robolectric.buildActivity(InfoAddressSelect.class, place).setup().get();
		settleAll();
		((ListView) addresses.findViewById(R.id.info_address_select_listview_history)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(a).receiveResult(place, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		// The address row's second child shows the chosen address name.
		assertEquals("家", ((TextView) ((android.view.ViewGroup) root.getChildAt(6)).getChildAt(1)).getText().toString());
		a.findViewById(R.id.info_release_dyn_publish).performClick();
		assertTrue(ShadowToast.showedToast("请选择图片"));
		// An 800×600 PNG written to a temp file serves as the picked picture.
		java.io.File pic = java.io.File.createTempFile("pic", ".png");
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(800, 600, android.graphics.Bitmap.Config.ARGB_8888);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(pic)) {
			bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		android.widget.GridView grid = (android.widget.GridView) a.findViewById(R.id.info_release_dyn_gridview);
		grid.performItemClick(null, 0, 0);
		Intent pick = next(a);
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(pic.getAbsolutePath());
		// The picker's result carries the file path in a string list under select_result.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
		grid.performItemClick(null, 0, 0); // the picture taken out again
		// Clears the earlier toasts, so showedToast below can only match a toast shown after this
		// point.
		ShadowToast.reset();
		a.findViewById(R.id.info_release_dyn_publish).performClick();
		// With the grid emptied again, publish is refused for the picture.
		assertTrue(ShadowToast.showedToast("请选择图片"));
		grid.performItemClick(null, 0, 0);
		// Picking again puts the picture back before the final publish.
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
		a.findViewById(R.id.info_release_dyn_publish).performClick();
		settleAll();
		String sent = stub.sent("info/submit");
		assertTrue(sent, sent.contains("\"templateId\":\"tp1\""));
		// The body carries the typed title, option o1 and linked option b1.
		assertTrue(sent, sent.contains("两室出租") && sent.contains("o1") && sent.contains("b1"));
		// The picture is expected under a .jpg name, although the picked file is a PNG.
		assertTrue(sent, sent.contains(".jpg\""));
		// After the submit, the pay screen opens for release 88.
		Intent pay = next(a);
		assertEquals(InfoOrderPay.class.getName(), pay.getComponent().getClassName());
		assertEquals("88", pay.getStringExtra("infoReleaseId"));
	}

	@Test
	public void publishFormPickersAfterASpacerPickTheirOwnOptions() throws Exception {
		// a spacer adds no row view: each picker opens on its own template row; the optional grid left empty uploads no file
		stub.reply("infoReleaseDetail", OK + ",\"templateItem\":[{\"itemType\":\"7\"},{\"id\":\"r3\",\"itemType\":\"2\",\"selectType\":\"2\","
				+ "\"isLinkage\":\"1\",\"itemOptions\":[{\"content\":\"东城\",\"linkageItemOptions\":[{\"content\":\"王府井\"}]}]},{\"id\":\"r4\","
				+ "\"itemType\":\"2\",\"selectType\":\"2\",\"isLinkage\":\"0\",\"itemOptions\":[{\"content\":\"周一\"}],\"itemOptions1\":[{\"content\":\"上午\"}]},"
				+ "{\"id\":\"r8\",\"itemType\":\"8\"}]}");
		stub.reply("info/submit", OK + ",\"infoReleaseId\":\"88\",\"releasePrice\":\"0\"}");
		InfoReleaseDynamic a = start(InfoReleaseDynamic.class, "cateId", "c", "subCateId", "s", "title", "租房");
		android.widget.LinearLayout root = (android.widget.LinearLayout) a.findViewById(R.id.info_release_dyn_rootview);
		// Rows 1 and 3 are the two pickers, and each picker's positive button takes its first
		// choice.
		for (int row : new int[] { 1, 3 }) {
			root.getChildAt(row).performClick();
			((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
					.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The linked picker shows parent and child joined by "/", and the unlinked one joins the
		// picks from its two option lists the same way.
		assertEquals("东城/王府井", ((TextView) ((android.view.ViewGroup) root.getChildAt(1)).getChildAt(1)).getText().toString());
		assertEquals("周一/上午", ((TextView) ((android.view.ViewGroup) root.getChildAt(3)).getChildAt(1)).getText().toString());
		// The optional picture grid, left empty, does not block publishing.
		a.findViewById(R.id.info_release_dyn_publish).performClick();
		settleAll();
		assertTrue(stub.sent("info/submit") != null);
	}

	@Test
	public void categoryHomeAfterALocationChangeKeepsItsHeadlinesAndOpensTheTappedCategory() throws Exception {
		// Ten categories, 类0 to 类9 with ids c0 to c9, so the grid spreads over more than one pager
		// page.
		StringBuilder categories = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			categories.append(i == 0 ? "" : ",").append("{\"name\":\"类").append(i).append("\",\"categoryAppSubId\":\"c").append(i).append("\"}");
		}
		stub.reply("getIsOpenLocation", OK + ",\"isOpenLocation\":\"0\"}");
		stub.reply("infoReleaseCategoryDetail", OK + ",\"showHeadLine\":\"1\",\"headBannerList\":[],\"headLineList\":[{\"title\":\"头条1\"},{\"title\":\"头条2\"}],"
				+ "\"categoryAppSubList\":[" + categories + "]}");
		InfoCatagoryBase a = start(InfoCatagoryBase.class, "sourceId", "s1");
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager);
		// The second pager page is shown before the location change.
		pager.setCurrentItem(1);
		a.findViewById(R.id.info_base_ll_location).performClick();
		Intent pick = next(a);
		// The address screen is built from the home's Intent, and its first nearby place is
		// picked.
		InfoAddressSelect select = Robolectric.buildActivity(InfoAddressSelect.class, pick).setup().get();
		settleAll();
		((ListView) select.findViewById(R.id.info_address_select_listview_nearby)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(a).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		settleAll();
		// The new place's area code 110101 is sent with the reloaded category request.
		assertTrue(stub.sent("infoReleaseCategoryDetail").contains("\"areaCode\":\"110101\""));
		// The two headlines still fill the flipper after the reload.
		assertEquals(2, ((android.widget.ViewFlipper) a.findViewById(R.id.info_base_vf)).getChildCount());
		// The pager is expected back on page 0.
		assertEquals(0, pager.getCurrentItem());
		for (int i = 0; i < pager.getChildCount(); i++) {
			android.widget.GridView grid = (android.widget.GridView) pager.getChildAt(i);
			// Each grid whose first item id is 0 gets its first item tapped, and the first screen
			// started must be for 类0.
			if (grid.getAdapter().getItemId(0) == 0) {
				grid.performItemClick(null, 0, 0);
			}
		}
		assertEquals("类0", next(a).getStringExtra("title"));
	}
}
