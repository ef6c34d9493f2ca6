/*
 * Tests the takeaway screens one user path at a time under Robolectric: shop list, home-page shop
 * block, shop menu, order commit, order detail, order list and review photos. The backend stub
 * replies to named methods with canned JSON and keeps each request body; sent parses the latest
 * body for a method, so successive asserts see the newest request. A method with no reply set
 * fails, which several tests use to reach error paths. setUp signs in user m1 and sets the static
 * location, place name and theme colour the screens read. Popups are found as the latest
 * PopupWindow of the shadow application, and started activities are read and answered through the
 * activity's shadow.
 */
package cn.cyrenia.vertify.activity.take_away;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.Main;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.view.OpenAppTest;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.vertify.activity.free.dyn.DynTakeawayShopList;
import cn.cyrenia.vertify.base.ClientPersionInfo;

/**
 * The takeaway jobs, each as a user runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeawayJobsTest {

	/**
	 * One label, "1", with two sub-labels, 11 and 12; the shop list shows them as two tabs, and
	 * the category popup lists them under their label.
	 */
	static final String LABELS = "{\"retFlag\":1,\"labelList\":[{\"labelId\":\"1\",\"labelName\":\"美食\",\"takeawayLabelSubList\":"
			+ "[{\"subLabelId\":\"11\",\"subLabelName\":\"快餐\"},{\"subLabelId\":\"12\",\"subLabelName\":\"甜品\"}]}]}";
	/**
	 * Two shops on this page out of a count of 30, so the home-page block has more than it shows;
	 * realPage and realCount are values the list sends back as its paging cursor.
	 */
	static final String SHOPS = "{\"retFlag\":1,\"count\":\"30\",\"shopCartCount\":\"2\",\"realPage\":\"2\",\"realCount\":\"20\","
			+ "\"isRevert\":\"0\",\"shopList\":[{\"shopId\":\"s1\",\"shopName\":\"面馆\"},{\"shopId\":\"s2\",\"shopName\":\"粥铺\"}],"
			+ "\"labelList\":[{\"subLabelId\":\"11\",\"subLabelName\":\"快餐\"},{\"subLabelId\":\"12\",\"subLabelName\":\"甜品\"}]}";

	Stub stub;

	@Before
	public void setUp() throws Exception {
		stub = new Stub();
		HQCHApplication.PERSIONCENTER_TOP_COLOR = "FD8F33";
		HQCHApplication.currentPosName = "人民路";
		HQCHApplication.currentLng = "120.1";
		HQCHApplication.currentLat = "30.2";
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("m1");
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * Parses the body of the latest request made to the method.
	 */
	static JSONObject sent(Stub stub, String method) throws Exception {
		return new JSONObject(stub.sent(method));
	}

	/**
	 * The most recently created popup window, or null when none has been shown, as the label test
	 * asserts.
	 */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void shopList() throws Exception {
		stub.reply("getTakeawayLabelList", LABELS).reply("getTakeawayShopList", SHOPS);
		TakeAwayShopList act = Robolectric.buildActivity(TakeAwayShopList.class, new Intent().putExtra("label", "1")).setup().get();
		Stub.settle();
		JSONObject first = sent(stub, "getTakeawayShopList");
		// The first request has no sub-label yet ("0") and sort type "1", for label 1 from the
		// intent.
		assertEquals("0", first.getString("sublabelId"));
		assertEquals("1", first.getString("type"));
		ListView list = act.findViewById(R.id.takeaway_productlist_listview);
		// Subtracting headers and footers leaves the data rows only: the two shops.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// sort: 好评优先 (2) from the popup; page 1 again with the cursor reset
		act.findViewById(R.id.takeaway_productlist_ll_sort).performClick();
		popup().getContentView().findViewById(R.id.takeaway_product_popsort_tv_good).performClick();
		Stub.settle();
		assertEquals("2", sent(stub, "getTakeawayShopList").getString("type"));
		assertEquals("1", sent(stub, "getTakeawayShopList").getString("realPage"));

		// label tabs: the second tab
		LinearLayout tabs = act.findViewById(R.id.takeaway_productlist_ll_dyn_catrgory);
		assertEquals(2, tabs.getChildCount());
		tabs.getChildAt(1).performClick();
		Stub.settle();
		assertEquals("12", sent(stub, "getTakeawayShopList").getString("sublabelId"));

		// category popup: the first sub-label of the first label
		act.findViewById(R.id.takeaway_productlist_ll_dyn_catrgory_more).performClick();
		ListView popList = popup().getContentView().findViewById(R.id.takeaway_product_poplayout_listview);
		// Item position 1 selects sub-label 11 together with its label 1, as the next two asserts
		// check.
		popList.performItemClick(null, 1, 0);
		Stub.settle();
		assertEquals("11", sent(stub, "getTakeawayShopList").getString("sublabelId"));
		assertEquals("1", sent(stub, "getTakeawayShopList").getString("labelId"));

		// a shop opens its detail
		list.performItemClick(null, 2, 0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(TakeawayShopDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("s2", next.getStringExtra("shopId"));
	}

	@Test
	public void shopListMoreBeforeTheLabels() throws Exception {
		// No replies are set, so both the label and the shop requests fail and the error view with
		// its retry button is shown.
		TakeAwayShopList act = Robolectric.buildActivity(TakeAwayShopList.class, new Intent().putExtra("label", "1")).setup().get();
		Stub.settle();
		// 更多 with no labels (the load failed) opens nothing; after a retry it lists them
		act.findViewById(R.id.takeaway_productlist_ll_dyn_catrgory_more).performClick();
		stub.reply("getTakeawayLabelList", LABELS).reply("getTakeawayShopList", SHOPS);
		// The retry button reloads with the replies now set.
		act.findViewById(R.id.wid_loaddata).performClick();
		Stub.settle();
		act.findViewById(R.id.takeaway_productlist_ll_dyn_catrgory_more).performClick();
		ListView popList = popup().getContentView().findViewById(R.id.takeaway_product_poplayout_listview);
		assertEquals(2, popList.getAdapter().getCount() - popList.getHeaderViewsCount() - popList.getFooterViewsCount());
	}

	@Test
	public void shopListPageView() throws Exception {
		// clientBase gives the home page a single item that names label source 1, which becomes
		// the home page's first child, a DynTakeawayShopList.
		stub.reply("getTakeawayLabelList", LABELS).reply("getTakeawayShopList", SHOPS).reply("clientBase",
				"{\"retFlag\":1,\"homePage\":{\"item\":[{\"viewType\":5061,\"customizedArgs\":{\"takeAwayLabelSourceId\":\"1\"}}]}}");
		Main act = OpenAppTest.openApp();
		View view = ((LinearLayout) act.findViewById(R.id.free_act_ll_content)).getChildAt(0);
		assertTrue(view instanceof DynTakeawayShopList);
		Stub.settle();
		assertEquals("0", sent(stub, "getTakeawayShopList").getString("sublabelId"));
		// The home-page block asks for pages of 20 shops.
		assertEquals(20, sent(stub, "getTakeawayShopList").getInt("pageSize"));
		ListView list = view.findViewById(R.id.takeaway_productlist_listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		// 30 shops on the server, 2 shown: "more" opens the full list of this label
		view.findViewById(R.id.tv_more).performClick();
		Intent more = shadowOf(act).getNextStartedActivity();
		assertEquals(TakeAwayShopList.class.getName(), more.getComponent().getClassName());
		assertEquals("1", more.getStringExtra("label"));
		assertEquals("0", more.getStringExtra("subLabel"));
		// Position 1 is the first shop here too, s1.
		list.performItemClick(null, 1, 0);
		assertEquals("s1", shadowOf(act).getNextStartedActivity().getStringExtra("shopId"));
	}

	@Test
	public void shopListPageCategoriesWaitForTheLabels() throws Exception {
		// Only shops and the home page are answered; the label request has no reply.
		stub.reply("getTakeawayShopList", SHOPS).reply("clientBase",
				"{\"retFlag\":1,\"homePage\":{\"item\":[{\"viewType\":5061,\"customizedArgs\":{\"takeAwayLabelSourceId\":\"1\"}}]}}");
		View view = ((LinearLayout) OpenAppTest.openApp().findViewById(R.id.free_act_ll_content)).getChildAt(0);
		Stub.settle(); // no labels: their request fails
		view.findViewById(R.id.takeaway_productlist_ll_dyn_catrgory_more).performClick();
		assertNull(popup());
	}

	/**
	 * Two categories and three products. p1 is in the cart once, as cart row c1. p2 has one spec
	 * group, 大小, with 大份 (+2, in stock) and 小份 (out of stock). p3 is the only product in 饮品.
	 */
	static final String MENU = "{\"retFlag\":1,\"categoryList\":[{\"name\":\"热销\",\"productList\":["
			+ "{\"productId\":\"p1\",\"productName\":\"牛肉面\",\"categoryName\":\"热销\",\"price\":\"12\",\"originalPrice\":\"0\",\"stock\":\"9\",\"shopCartCount\":1,\"shopcartId\":\"c1\"},"
			+ "{\"productId\":\"p2\",\"productName\":\"拌面\",\"categoryName\":\"热销\",\"price\":\"10\",\"originalPrice\":\"0\",\"discount\":\"10\",\"standardList\":[{\"standardTitle\":\"大小\","
			+ "\"detailStandard\":[{\"standardId\":\"21\",\"standardName\":\"大份\",\"addPrice\":\"2\",\"haveStock\":\"1\"},{\"standardId\":\"22\",\"standardName\":\"小份\",\"addPrice\":\"0\",\"haveStock\":\"0\"}]}]}]},"
			+ "{\"name\":\"饮品\",\"productList\":[{\"productId\":\"p3\",\"productName\":\"可乐\",\"categoryName\":\"饮品\",\"price\":\"3\",\"originalPrice\":\"0\"}]}]}";

	static View row(ListView list, int position) {
		// Builds the row afresh from the adapter, with no view to reuse, so its buttons carry the
		// listeners bound for that position.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void shopMenu() throws Exception {
		stub.reply("getTakeawayShopDetail", "{\"retFlag\":1,\"shopName\":\"面馆\",\"layoutStyle\":\"1\",\"shopCartCount\":\"1\"}")
				.reply("takeawayProductList", MENU).reply("takeawayAddToShoppingcart", "{\"retFlag\":1}")
				.reply("removeSingleProductFromShopcart", "{\"retFlag\":1}");
		TakeawayShopDetail act = Robolectric.buildActivity(TakeawayShopDetail.class, new Intent().putExtra("shopId", "s1")).setup().get();
		Stub.settle();
		assertEquals("面馆", ((TextView) act.findViewById(R.id.takeaway_shopdetail_tv_name)).getText().toString());
		ListView left = act.findViewById(R.id.takeaway_shop_product_fragment_lv_left);
		ListView right = act.findViewById(R.id.takeaway_shop_product_fragment_lv_right);
		// The left list has one row per category (2) and the right list one per product (3), plus
		// a footer.
		assertEquals(2, left.getAdapter().getCount());
		assertEquals(3, right.getAdapter().getCount() - right.getFooterViewsCount());
		assertEquals("s1", sent(stub, "takeawayProductList").getString("shopId"));

		row(right, 0).findViewById(R.id.takeaway_shop_fragment_rightlist_item_iv_add).performClick();
		Stub.settle();
		assertEquals("p1", sent(stub, "takeawayAddToShoppingcart").getString("productId"));
		// Removal is keyed by p1's cart row id c1, not by its product id.
		row(right, 0).findViewById(R.id.takeaway_shop_fragment_rightlist_item_iv_reduce).performClick();
		Stub.settle();
		assertEquals("c1", sent(stub, "removeSingleProductFromShopcart").getString("shoppingcartId"));

		// the spec popup: nothing chosen, then 大份
		row(right, 1).findViewById(R.id.takeaway_shop_fragment_rightlist_item_tv_choseregular).performClick();
		View pop = popup().getContentView();
		// Confirming before any spec is chosen only shows the toast.
		pop.findViewById(R.id.takeaway_regular_pop_tv_selected).performClick();
		assertEquals("请选择规格", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		LinearLayout groups = pop.findViewById(R.id.takeaway_regular_pop_ll_dynroot);
		LinearLayout tags = groups.getChildAt(0).findViewById(R.id.dyn_standard_ll_root);
		((LinearLayout) tags.getChildAt(0)).getChildAt(0).performClick();
		assertEquals("¥12.0", ((TextView) pop.findViewById(R.id.takeaway_regular_pop_tv_price)).getText().toString());
		pop.findViewById(R.id.takeaway_regular_pop_tv_selected).performClick();
		Stub.settle();
		// The chosen spec's id is sent as standardIds.
		assertEquals("21", sent(stub, "takeawayAddToShoppingcart").getString("standardIds"));
		// the menu shown again after these (a tab revisit) reloads and redraws every row
		stub.reply("takeawayProductList", MENU.replace("牛肉面", "炸酱面"));
		act.getSupportFragmentManager().findFragmentById(R.id.takeaway_shopdetail_fl_products).setUserVisibleHint(true);
		Stub.settle();
		// Gives the redraw 100 ms of looper time; the check reads the laid-out child, not a fresh
		// adapter row, so it shows the list was redrawn.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("炸酱面", ((TextView) right.getChildAt(0).findViewById(R.id.takeaway_shop_fragment_rightlist_item_tv_title)).getText().toString());
	}

	@Test
	public void shopMenuTwoColumns() throws Exception {
		// layoutStyle "2" lays products out two to a row.
		stub.reply("getTakeawayShopDetail", "{\"retFlag\":1,\"shopName\":\"面馆\",\"layoutStyle\":\"2\"}").reply("takeawayProductList", MENU);
		TakeawayShopDetail act = Robolectric.buildActivity(TakeawayShopDetail.class, new Intent().putExtra("shopId", "s1")).setup().get();
		Stub.settle();
		ListView right = act.findViewById(R.id.takeaway_shop_product_fragment_lv_right);
		// two products a row; 饮品's single product gets an empty cell
		assertEquals(2, right.getAdapter().getCount() - right.getFooterViewsCount());
		View second = row(right, 1);
		assertEquals("饮品", ((TextView) second.findViewById(R.id.takeaway_shop_fragment_rightlist_item_tv_head)).getText().toString());
		assertEquals(View.INVISIBLE, second.findViewById(R.id.takeaway_shop_fragment_ninelist_item2).getVisibility());
		// add and remove from a cell of the two columns
		stub.reply("takeawayAddToShoppingcart", "{\"retFlag\":1}").reply("removeSingleProductFromShopcart", "{\"retFlag\":1}");
		row(right, 0).findViewById(R.id.takeaway_shop_fragment_ninelist_item1_iv_add).performClick();
		Stub.settle();
		assertEquals("p1", sent(stub, "takeawayAddToShoppingcart").getString("productId"));
		row(right, 0).findViewById(R.id.takeaway_shop_fragment_ninelist_item1_iv_reduce).performClick();
		Stub.settle();
		assertEquals("c1", sent(stub, "removeSingleProductFromShopcart").getString("shoppingcartId"));
		// scrolled to the last row: its category stays pinned
		right.setSelection(1);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(1, right.getFirstVisiblePosition());
		// a second shop's screen leaves this one its own shop
		Robolectric.buildActivity(TakeawayShopDetail.class, new Intent().putExtra("shopId", "s2")).setup();
		Stub.settle();
		row(right, 0).findViewById(R.id.takeaway_shop_fragment_ninelist_item1_iv_add).performClick();
		Stub.settle();
		assertEquals("s1", sent(stub, "takeawayAddToShoppingcart").getString("shopId"));
	}

	/**
	 * A summary that offers self pickup, all three payment types, two coupons and one day with two
	 * times, 12:30 and 13:00; deliveryPrice 3.25 is used to check rounding.
	 */
	static final String SUMMARY = "{\"retFlag\":1,\"isSupportSelfTake\":\"1\",\"haveWexinPay\":\"1\",\"haveAlipay\":\"1\",\"haveCod\":\"1\","
			+ "\"shopName\":\"面馆\",\"shopLocation\":\"120.2,30.3\",\"deliveryPrice\":\"3.25\",\"packageFee\":\"1\",\"totalPrice\":\"16\","
			+ "\"fastDeliveryTime\":\"12:30\",\"couponCount\":\"2\",\"preferencePrice\":\"2\",\"distance\":\"1.26\",\"originalPrice\":\"18\","
			+ "\"proSumCount\":\"1\",\"isShowTableWare\":\"1\",\"isSupportTicket\":\"1\",\"productList\":[{\"productName\":\"牛肉面\",\"count\":\"1\","
			+ "\"productPrice\":\"12\",\"priceSign\":\"0.00\"}],\"deliveryTime\":[{\"dayTime\":\"今天(周一)\",\"hourTime\":"
			+ "[{\"detailTime\":\"12:30\"},{\"detailTime\":\"13:00\"}]}]}";

	/**
	 * The address range check answers retFlag 0; the cart and product ids are empty strings.
	 */
	static TakeAwayCommitOrder openCommit(Stub stub) throws Exception {
		stub.reply("addressIsOutRange", "{\"retFlag\":0}").reply("getTakeawaySubmitOrderDetail_new", SUMMARY);
		TakeAwayCommitOrder act = Robolectric.buildActivity(TakeAwayCommitOrder.class,
				new Intent().putExtra("shopId", "s1").putExtra("shopCartId", "").putExtra("productIds", "")).setup().get();
		Stub.settle();
		return act;
	}

	static void result(Activity act, int viewId, int code, Intent data) {
		// Taps a view, takes the activity it started and returns the given code and data to the
		// screen, as if that activity had finished.
		act.findViewById(viewId).performClick();
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), code, data);
	}

	@Test
	public void commitOrder() throws Exception {
		TakeAwayCommitOrder act = openCommit(stub);
		assertEquals("s1", sent(stub, "addressIsOutRange").getString("shopId"));
		// Shown to one decimal place: 3.25 becomes ¥3.3.
		assertEquals("¥3.3", ((TextView) act.findViewById(R.id.takeaway_commitorder_tv_deliveryprice)).getText().toString());
		assertEquals("2张可用", ((TextView) act.findViewById(R.id.takeaway_commitorder_tv_coupon)).getText().toString());
		act.findViewById(R.id.takeaway_commitorder_ll_tohome).performClick();
		// Home delivery cannot be chosen before an address is set.
		assertEquals("请选择地址", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo address = new cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo();
		address.setAddressId("a1");
		address.setLocation("120.15,30.25");
		address.setContactPerson("王");
		address.setSex("1");
		result(act, R.id.takeaway_commitorder_ll_address, Activity.RESULT_OK, new Intent().putExtra("addressVo", address));
		Stub.settle();
		// Choosing an address prices the order again at that address's location.
		assertEquals("120.15,30.25", sent(stub, "getTakeawaySubmitOrderDetail_new").getString("location"));

		act.findViewById(R.id.takeaway_commitorder_ll_tablewarenumber).performClick();
		ListView tableware = popup().getContentView().findViewById(R.id.takeaway_commitorder_pop_lv_tableware);
		// Row 2 of the tableware list is sent later as tablewareNum "2".
		tableware.performItemClick(null, 2, 1);
		// The invoice switch is turned on before an invoice is picked.
		act.findViewById(R.id.takeaway_commitorder_iv_opendrawing).performClick();
		result(act, R.id.takeaway_commitorder_ll_selectdrawing, 1, new Intent().putExtra("invoiceId", "v1")
				.putExtra("invoiceType", "1").putExtra("lookUp", "某公司").putExtra("taxNumber", "9133"));
		assertEquals("某公司", ((TextView) act.findViewById(R.id.takeaway_commitorder_tv_companyname)).getText().toString());
		result(act, R.id.takeaway_commitorder_ll_remarks, 1, new Intent().putExtra("remark", "不要辣"));
		result(act, R.id.takeaway_commitorder_ll_coupon, 1, new Intent().putExtra("couponId", "k9").putExtra("couponTitle", "满20减5"));
		Stub.settle();
		assertEquals("k9", sent(stub, "getTakeawaySubmitOrderDetail_new").getString("couponId"));
		// no coupon after all: priced again without it
		result(act, R.id.takeaway_commitorder_ll_coupon, -1, null);
		Stub.settle();
		assertEquals("", sent(stub, "getTakeawaySubmitOrderDetail_new").getString("couponId"));

		// a full reload (address, coupon) resets the time, so it is chosen last
		act.findViewById(R.id.takeaway_commitorder_ll_tohome).performClick();
		ListView hours = popup().getContentView().findViewById(R.id.takeaway_commitorder_pop_selecttime_lv_right);
		// Row 1 of the hours of the only day is 13:00.
		row(hours, 1).performClick();
		Stub.settle();
		assertEquals("13:00", sent(stub, "getTakeawaySubmitOrderDetail_new").getString("deliveryReloadTime"));

		// cash on delivery: the order detail opens
		act.findViewById(R.id.takeaway_commitorder_ll_paytype).performClick();
		// In the payment popup, the tohome option is cash on delivery, sent as payType "0".
		popup().getContentView().findViewById(R.id.takeaway_commitorder_pop_ll_tohome).performClick();
		stub.reply("takeawaySubmitOrder_new", "{\"retFlag\":1,\"orderId\":\"o1\"}");
		act.findViewById(R.id.takeaway_commitorder_tv_commit).performClick();
		Stub.settle();
		JSONObject order = sent(stub, "takeawaySubmitOrder_new");
		assertEquals("0", order.getString("payType"));
		assertEquals("2", order.getString("tablewareNum"));
		assertEquals("v1", order.getString("invoiceId"));
		assertEquals("不要辣", order.getString("remark"));
		assertEquals("a1", order.getString("addressId"));
		// deliveryTime ends with the chosen time, which is prefixed by its day.
		assertTrue(order.getString("deliveryTime").endsWith("13:00"));
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(TakeAwayOrderDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("o1", detail.getStringExtra("orderId"));

		// the next shop takes no cash: the pay type kept from this order gives way to one it offers
		stub.reply("getTakeawaySubmitOrderDetail_new", SUMMARY.replace("\"haveCod\":\"1\"", "\"haveCod\":\"0\""));
		act = Robolectric.buildActivity(TakeAwayCommitOrder.class, new Intent().putExtra("shopId", "s2").putExtra("shopCartId", "")
				.putExtra("productIds", "")).setup().get();
		Stub.settle();
		assertEquals("微信支付", ((TextView) act.findViewById(R.id.takeaway_commitorder_tv_paytype)).getText().toString());
	}

	@Test
	public void commitOrderAlipayUnpaid() throws Exception {
		TakeAwayCommitOrder act = openCommit(stub);
		// 到店自取 while the summary fails: the loading dialog goes, leaving the error view to retry
		stub.fail("getTakeawaySubmitOrderDetail_new");
		act.findViewById(R.id.takeaway_commitorder_tv_toshop).performClick();
		Stub.settle();
		// After the failed summary the loading dialog is no longer showing.
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		// then a summary with no days to pick up: the time popup opens empty
		stub.reply("getTakeawaySubmitOrderDetail_new", SUMMARY.substring(0, SUMMARY.indexOf("\"deliveryTime\"")) + "\"deliveryTime\":[]}");
		act.findViewById(R.id.takeaway_commitorder_tv_toshop).performClick();
		Stub.settle();
		// Self pickup is priced with type "2".
		assertEquals("2", sent(stub, "getTakeawaySubmitOrderDetail_new").getString("type"));
		act.findViewById(R.id.takeaway_commitorder_ll_selftaketime).performClick();
		assertEquals(0, ((ListView) popup().getContentView().findViewById(R.id.takeaway_commitorder_pop_selecttime_lv_right)).getCount());
		popup().dismiss();
		act.findViewById(R.id.takeaway_commitorder_ll_paytype).performClick();
		popup().getContentView().findViewById(R.id.takeaway_commitorder_pop_ll_alipay).performClick();
		act.findViewById(R.id.takeaway_commitorder_tv_commit).performClick();
		// Committing before agreeing to the terms shows a dialog instead of submitting.
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		act.findViewById(R.id.takeaway_commitorder_ll_agree).performClick();
		stub.reply("takeawaySubmitOrder_new", "{\"retFlag\":1,\"orderId\":\"o2\"}").reply("takeaway/alipaySign", "{\"sign\":\"s g\",\"signStr\":\"a=1\"}");
		act.findViewById(R.id.takeaway_commitorder_tv_commit).performClick();
		// The sign request is made only after the submit reply arrives, so several rounds of real
		// sleep and settling are needed before both requests are in.
		for (int i = 0; i < 4; i++) {
			Thread.sleep(150);
			Stub.settle();
		}
		assertEquals("o2", new JSONObject(stub.sent("takeaway/alipaySign")).getString("orderId"));
		assertEquals("支付失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Two format slots: orderStatus (%s), where 0 is shown as waiting for the shop and 3 is used
	 * as a changed status, and orderTime (%d) in milliseconds.
	 */
	static final String ORDER = "{\"retFlag\":1,\"orderId\":\"o1\",\"orderStatus\":\"%s\",\"type\":\"1\",\"shopId\":\"s1\",\"shopName\":\"面馆\","
			+ "\"shopPhone\":\"0571-1\",\"shopLocation\":\"120.2,30.3\",\"userLocation\":\"120.1,30.2\",\"riderLocation\":\"120.15,30.25\","
			+ "\"riderDistance\":\"800m\",\"isMerchantDelivery\":\"0\",\"isComm\":\"0\",\"refundStatus\":\"0\",\"canRefund\":\"1\","
			+ "\"payType\":\"0\",\"totalPrice\":\"16\",\"orderTime\":\"%d\",\"deliveryName\":\"李\",\"deliveryPhone\":\"139\","
			+ "\"productList\":[{\"productName\":\"牛肉面\",\"count\":\"1\",\"productPrice\":\"12\"}]}";

	@Test
	public void orderDetail() throws Exception {
		stub.reply("takeawayOrderDetail", String.format(ORDER, "0", System.currentTimeMillis()));
		TakeAwayOrderDetail act = Robolectric.buildActivity(TakeAwayOrderDetail.class, new Intent().putExtra("orderId", "o1")).setup().get();
		Stub.settle();
		assertEquals("o1", sent(stub, "takeawayOrderDetail").getString("orderId"));
		assertEquals("支付成功，等待商家接单", ((TextView) act.findViewById(R.id.takeaway_orderdetail_tv_statustitle)).getText().toString());
		assertEquals("货到付款", ((TextView) act.findViewById(R.id.takeaway_orderdetail_tv_paytype_content)).getText().toString());
		// the status changes while the acceptance countdown polls
		stub.reply("takeawayOrderDetail", String.format(ORDER, "3", System.currentTimeMillis()));
		// 5100 ms covers one 5 s poll with a margin; two settles let the poll and its reply
		// finish.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(5100, java.util.concurrent.TimeUnit.MILLISECONDS);
		Stub.settle();
		Stub.settle();
		assertEquals("订单状态改变啦", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		com.baidu.mapapi.map.TextureMapView map = act.findViewById(R.id.mapview);
		assertEquals(View.VISIBLE, map.getVisibility());
		assertTrue(map.getMap().getOverlays().size() > 0);
	}

	@Test
	public void orderDetailKeepsOneTimerAndOneReload() throws Exception {
		stub.reply("takeawayOrderDetail", String.format(ORDER, "0", System.currentTimeMillis()));
		org.robolectric.android.controller.ActivityController<TakeAwayOrderDetail> screen = Robolectric.buildActivity(
				TakeAwayOrderDetail.class, new Intent().putExtra("orderId", "o1")).setup();
		Stub.settle();
		// back from the refund form: a second load, and still one countdown polls every 5 s
		result(screen.get(), R.id.takeaway_orderdetail_tv_btnleft, Activity.RESULT_CANCELED, null);
		Stub.settle();
		stub.server.clearLog();
		// After a second load, 5 s of looper time brings exactly one request, so only one
		// countdown is running.
		idle(5);
		assertEquals(1, stub.server.requests().size());
		// a failed poll keeps the order: 申请退单 still opens the form
		stub.fail("takeawayOrderDetail");
		// The failed poll must not clear the loaded order.
		idle(5);
		screen.get().findViewById(R.id.takeaway_orderdetail_tv_btnleft).performClick();
		assertEquals(TakeawayRefundApply.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
		// the status changes (a third load): one reload a minute
		stub.reply("takeawayOrderDetail", String.format(ORDER, "3", System.currentTimeMillis()));
		idle(5);
		stub.server.clearLog();
		// With status 3, 60 s of looper time brings one request, the once-a-minute reload.
		idle(60);
		assertEquals(1, stub.server.requests().size());
		// hidden, then gone while a load is on its way: nothing more is asked
		screen.pause();
		idle(60);
		// While paused, no new request is made; the count still includes the one from before the
		// pause.
		assertEquals(1, stub.server.requests().size());
		screen.resume().pause().stop().destroy();
		Stub.settle();
		idle(60);
		// Resuming asks once more; after destroy, 60 s of looper time asks nothing further, which
		// leaves the total at 2.
		assertEquals(2, stub.server.requests().size());
	}

	static void idle(int seconds) {
		// Moves main-looper time forward by the given seconds, runs what falls due, then settles
		// the stub.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
		Stub.settle();
	}

	@Test
	public void completedOrderInRefundShowsTheWayToItsProgress() throws Exception {
		// Status 5 with refundStatus 1 shows 退单进度 on the left button, which opens the refund
		// schedule.
		String order = String.format(ORDER, "5", System.currentTimeMillis()).replace("\"refundStatus\":\"0\"", "\"refundStatus\":\"1\"");
		stub.reply("takeawayOrderDetail", order);
		TakeAwayOrderDetail act = Robolectric.buildActivity(TakeAwayOrderDetail.class, new Intent().putExtra("orderId", "o1")).setup().get();
		Stub.settle();
		TextView left = act.findViewById(R.id.takeaway_orderdetail_tv_btnleft);
		assertEquals("退单进度", left.getText().toString());
		assertEquals(View.VISIBLE, left.getVisibility());
		left.performClick();
		assertEquals(TakeawayRefundSchedule.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// a picked-up order the same
		stub.reply("takeawayOrderDetail", order.replace("\"type\":\"1\"", "\"type\":\"2\",\"distance\":\"1.2\"").replace("\"refundStatus\":\"1\"", "\"refundStatus\":\"2\""));
		act = Robolectric.buildActivity(TakeAwayOrderDetail.class, new Intent().putExtra("orderId", "o1")).setup().get();
		Stub.settle();
		left = act.findViewById(R.id.takeaway_orderdetail_tv_btnleft2);
		assertEquals("退单详情", left.getText().toString());
		assertEquals(View.VISIBLE, left.getVisibility());
	}

	@Test
	public void orderRows() throws Exception {
		// Order o1 has status 0, shown as 待接单; o2 has status 6, shown as 已取消, and refundStatus 2,
		// shown as 已退单.
		stub.reply("getTakeawayOrderList", "{\"retFlag\":1,\"orderList\":[{\"orderId\":\"o1\",\"shopName\":\"面馆\",\"orderStatus\":\"0\","
				+ "\"productList\":[{\"productName\":\"牛肉面\",\"productNumber\":\"2\"}]},{\"orderId\":\"o2\",\"shopName\":\"粥铺\","
				+ "\"orderStatus\":\"6\",\"refundStatus\":\"2\",\"productList\":[]}]}");
		// Opens the order list from the person-centre row labelled 外卖订单.
		TakeawayOrderList act = cn.cyrenia.testutil.Taps.personCentreRow("外卖订单", TakeawayOrderList.class);
		Stub.settle();
		ListView list = act.findViewById(R.id.plain_lv);
		View first = row(list, 0);
		assertEquals("待接单", ((TextView) first.findViewById(R.id.takeaway_orderlist_item_tv_status)).getText().toString());
		View second = row(list, 1);
		assertEquals("已取消", ((TextView) second.findViewById(R.id.takeaway_orderlist_item_tv_status)).getText().toString());
		assertEquals("已退单", ((TextView) second.findViewById(R.id.takeaway_orderlist_item_tv_refund_status)).getText().toString());
		// Position 1 opens o2, so this list has no header row before the orders.
		list.performItemClick(null, 1, 1);
		assertEquals("o2", shadowOf(act).getNextStartedActivity().getStringExtra("orderId"));
	}

	@Test
	public void reviewPhotos() throws Exception {
		TakeAwayEvaluate act = Robolectric.buildActivity(TakeAwayEvaluate.class, new Intent().putExtra("orderId", "o1")
				.putExtra("shopName", "面馆")).setup().get();
		// The photo grid is the second child of the body.
		android.widget.GridView grid = (android.widget.GridView) ((LinearLayout) act.findViewById(R.id.plain_ll_body)).getChildAt(1);
		for (int i = 0; i < 9; i++) {
			// Each round taps the last tile, which is the add tile, and returns picture pN from
			// the picker.
			grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
			shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().setData(android.net.Uri.parse("file:///sdcard/p" + i + ".jpg")));
		}
		// nine pictures: the add tile is gone
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("/sdcard/p8.jpg", grid.getAdapter().getItem(8));
		// Tapping picture 0 removes it: p1 moves to the front, and the add tile returns at
		// position 8 with item "000000", so the count stays 9.
		grid.performItemClick(null, 0, 0);
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("/sdcard/p1.jpg", grid.getAdapter().getItem(0));
		assertEquals("000000", grid.getAdapter().getItem(8));
	}
}
