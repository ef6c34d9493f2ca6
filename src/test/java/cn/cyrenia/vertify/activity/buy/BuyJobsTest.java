/*
 * Drives the shop screens under Robolectric against a stub server. Each test registers canned JSON
 * replies by request name with stub.reply, then opens a screen the way its caller does, with the
 * intent extras or a tap. It then checks the request bodies through stub.sent, along with adapter
 * rows, toasts, dialogs and the activities started. Replies and the Alipay and WeChat pay calls
 * finish on other threads, so every step that triggers them is followed by settle() before
 * anything is asserted. setUp gives each test a new stub, a running Main in
 * HQCHApplication.mainActivity and the user id m1. tearDown stops the stub and resets the static
 * paid flags of PayTask and WXAPIFactory.
 */
package cn.cyrenia.vertify.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.Main;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.view.LoginActivity;
import cn.cyrenia.mcd.vo.buy.BuyAddressVo;
import cn.cyrenia.mcd.vo.buy.BuyOrderVo;
import cn.cyrenia.mcd.vo.buy.ShopCarRequestVo;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.testutil.Taps;
import cn.cyrenia.vertify.base.ClientPersionInfo;

/** The shop's jobs, each run from its screen with the extras its callers put. */
@RunWith(RobolectricTestRunner.class)
public class BuyJobsTest {
	/**
	 * Two orders on page 1 while count says 12, so the list keeps a load-more footer; statuses 4
	 * and 3 give the rows the different buttons that the delete, receipt and pay tests tap.
	 */
	private static final String ORDERS = "{\"count\":12,\"item\":[{\"id\":\"o1\",\"orderNumber\":\"N1\",\"totalPrice\":\"20\",\"status\":\"4\",\"groupId\":\"g1\"},"
			+ "{\"id\":\"o2\",\"orderNumber\":\"N2\",\"totalPrice\":\"9\",\"status\":\"3\",\"groupId\":\"g1\"}]}";
	private Stub stub;

	@Before
	public void setUp() throws Exception {
		stub = new Stub();
		// Screens may start activities through this static field, so it holds a live Main before
		// any shop screen is built.
		HQCHApplication.mainActivity = Robolectric.buildActivity(Main.class).setup().get();
		// Requests then carry m1 as the user, as checked by the message test's "id":"m1" and the
		// activity URL's userId=m1.
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("m1");
	}

	@After
	public void tearDown() {
		stub.stop();
		// The paid flags are static, so they are cleared here or a test that sets them would make
		// later pay attempts in other tests succeed.
		PayTask.setPaid(false);
		WXAPIFactory.setPaid(false);
	}

	/** Waits for the requests and the pay threads, and the replies they hand on. */
	private static void settle() throws InterruptedException {
		// Four rounds of settle plus a 30 ms pause cover chains in which a reply starts further
		// work, for example alipaySign, then the pay thread, then the orderState request and its
		// toast; a single round could assert before the last step.
		for (int i = 0; i < 4; i++) {
			Stub.settle();
			Thread.sleep(30);
		}
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) throws InterruptedException {
		// setup() creates, starts and resumes the activity; the settle after it lets its first
		// load be answered before the test looks at it.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Row i of a list whose adapter has a header row (PullDownListView), built anew. */
	private static View row(ListView list, int i) {
		// Adapter position 0 is the header, so data row i sits at i + 1; passing null as
		// convertView builds a fresh view bound to the current data each time.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Taps the positive button of the newest AlertDialog, which is what lets delete and
	 * confirm-receipt go on to send their requests.
	 */
	private static void confirmDialog() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** All the orders, as the person centre's row opens them. */
	private BuyMyOrderList myOrders() throws Exception {
		// The reply is registered before the tap because the list requests page 1 while it is
		// being created.
		stub.reply("orderList_sd_activity", ORDERS);
		BuyMyOrderList a = Taps.personCentreRow("我的订单", BuyMyOrderList.class);
		settle();
		return a;
	}

	/** The product page (opened with "id" p1), its button of this word tapped. */
	private static <T extends Activity> T fromProduct(String word, Class<T> cls) throws Exception {
		// start settles the product page before the tap, and the screen the button opens is
		// settled again here.
		T a = Taps.tap(start(BuyProductDetail.class, new Intent().putExtra("id", "p1")), word, cls);
		settle();
		return a;
	}

	/** The order confirmation, as the product page's 立即购买 opens it. */
	private BuyOrderTempNew buyAtOnce() throws Exception {
		// The temporary order reply must exist before 立即购买 is tapped, since the confirmation loads
		// it as it opens.
		tempOrder("a1", "张三");
		return fromProduct("立即购买", BuyOrderTempNew.class);
	}

	@Test
	public void myOrdersTabsPagingAndRefresh() throws Exception {
		BuyMyOrderList a = myOrders();
		ListView list = (ListView) a.findViewById(R.id.buy_ordermanager_listview);
		// getCount minus 2 removes the header and the load-more footer, leaving the two orders
		// from ORDERS.
		assertEquals(2, list.getAdapter().getCount() - 2);
		// Opened from the person centre, the first load sends no status filter.
		assertTrue(!stub.sent("orderList_sd_activity").contains("\"status\""));
		assertEquals("订单号: N1", ((TextView) row(list, 0).findViewById(R.id.buy_order_item_tv_number)).getText().toString());

		// load more (12 orders, 2 shown): page 2 is added
		ViewGroup foot = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// The footer's first child is the load-more control; with count 12 and 2 shown, page 2 is
		// requested and the same two orders are appended, giving 4 rows.
		foot.getChildAt(0).performClick();
		settle();
		assertTrue(stub.sent("orderList_sd_activity").contains("\"currPage\":2"));
		assertEquals(4, list.getAdapter().getCount() - 2);

		// a tab reloads page 1 with its status
		((ViewGroup) a.findViewById(R.id.buy_ordermanager_ll_dyn)).getChildAt(1).performClick();
		settle();
		// Tab index 1 carries status 4 and starts again at page 1, so the rows are replaced rather
		// than appended and the list is back to 2.
		assertTrue(stub.sent("orderList_sd_activity").contains("\"status\":\"4\""));
		assertTrue(stub.sent("orderList_sd_activity").contains("\"currPage\":1"));
		assertEquals(2, list.getAdapter().getCount() - 2);

		// a row opens its detail; the detail answering 1 refreshes page 1
		list.performItemClick(row(list, 0), 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("o1", detail.getStringExtra("id"));
		// Emptying the log means the following sent() check can only pass on a request made after
		// the detail's result.
		stub.server.clearLog();
		// Result code 1 from the detail makes the list reload, and a reload goes back to page 1.
		shadowOf(a).receiveResult(detail, 1, null);
		settle();
		assertTrue(stub.sent("orderList_sd_activity").contains("\"currPage\":1"));
		assertEquals(2, list.getAdapter().getCount() - 2);
	}

	@Test
	public void myOrdersDeleteAndReceiptAfterTheirDialogs() throws Exception {
		BuyMyOrderList a = myOrders();
		ListView list = (ListView) a.findViewById(R.id.buy_ordermanager_listview);
		// reply returns the stub, so both replies are registered in one statement before any
		// dialog is confirmed.
		stub.reply("shop/delOrder", "{\"retFlag\":1}").reply("receipt", "{\"retFlag\":1}");

		// The button only raises a dialog; the delete request goes out after its positive button.
		row(list, 0).findViewById(R.id.buy_order_item_btn_1).performClick(); // 删除订单
		confirmDialog();
		settle();
		assertTrue(stub.sent("shop/delOrder").contains("\"orderId\":\"o1\""));
		assertEquals("删除成功", toast());
		assertEquals(2, list.getAdapter().getCount() - 2); // page 1 again, not added to the old rows

		// After the reload, row 1 is still o2, whose second button is the receipt action.
		row(list, 1).findViewById(R.id.buy_order_item_btn_2).performClick(); // 确认收货
		confirmDialog();
		settle();
		// Confirm receipt sends the order as id, whereas delete sends it as orderId.
		assertTrue(stub.sent("receipt").contains("\"id\":\"o2\""));
		assertEquals("确认收货成功", toast());
	}

	/**
	 * option is the view id of a pay method in the popup; picking it and then the sure button
	 * starts that payment.
	 */
	private void payWith(BuyMyOrderList a, int option) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.buy_ordermanager_listview);
		row(list, 0).findViewById(R.id.buy_order_item_btn_2).performClick(); // 立即支付
		// The popup is found through the application's shadow as the latest one shown, not through
		// the activity.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(option).performClick();
		popup.getContentView().findViewById(R.id.takeaway_commitorder_pop_tv_sure).performClick();
		settle();
	}

	@Test
	public void myOrdersPayEndsUnpaidUnlessSetPaid() throws Exception {
		BuyMyOrderList a = myOrders();
		// The escaped signStr is what reaches the Alipay call; retFlag 0 from orderState means the
		// server has not confirmed the payment.
		stub.reply("shop/alipaySign", "{\"sign\":\"s g\",\"signStr\":\"partner=\\\"1\\\"\"}")
				.reply("shop/weixinSign", "{\"retFlag\":1,\"appid\":\"wx1\",\"prepayid\":\"p1\"}")
				.reply("shop/orderState", "{\"retFlag\":0}");

		payWith(a, R.id.takeaway_commitorder_pop_ll_alipay);
		assertTrue(stub.sent("shop/alipaySign").contains("\"orderId\":\"o1\""));
		// With PayTask unpaid, Alipay ends in 支付失败; WeChat with WXAPIFactory unpaid gives a
		// different text, 支付失败,请重试.
		assertEquals("支付失败", toast());
		payWith(a, R.id.takeaway_commitorder_pop_ll_wechat);
		assertEquals("支付失败,请重试", toast());

		// paid: Alipay asks the server for the order's state; the server hasn't confirmed it yet
		PayTask.setPaid(true);
		payWith(a, R.id.takeaway_commitorder_pop_ll_alipay);
		// A paid Alipay result leads to an orderState request for the same order, and retFlag 0
		// there gives the still-confirming toast.
		assertTrue(stub.sent("shop/orderState").contains("\"orderId\":\"o1\""));
		assertEquals("支付结果确认中", toast());
		WXAPIFactory.setPaid(true);
		// Cleared so the check below can only be met by a list request made after the WeChat
		// success.
		stub.server.clearLog();
		payWith(a, R.id.takeaway_commitorder_pop_ll_wechat);
		assertEquals("支付成功", toast());
		// sent returns null when no matching request was logged since the clear, so non-null means
		// the order list was fetched again.
		assertTrue(stub.sent("orderList_sd_activity") != null);
	}

	/** The temporary order as the server gives it for a contact. */
	private void tempOrder(String contactId, String name) throws Exception {
		// One shop s1 totalling 30 with one activity act1 holding item p1 at 10 times 3; the
		// contact's id and name are what the address steps compare.
		stub.reply("tempOrders_sd_activity", "{\"retFlag\":1,\"contact\":{\"id\":\"" + contactId + "\",\"name\":\"" + name + "\",\"phone\":\"138\"},"
				+ "\"item\":[{\"shopId\":\"s1\",\"shopName\":\"店1\",\"totalPrice\":\"30\",\"isSelPayOnLine\":\"1\",\"activeItem\":[{\"activityId\":\"act1\","
				+ "\"activityType\":\"1\",\"type\":\"2\",\"activityTitle\":\"满减\",\"orderItem\":[{\"id\":\"c1\",\"productId\":\"p1\",\"productName\":\"苹果\",\"price\":\"10\",\"count\":\"3\"}]}]}]}");
	}

	@Test
	public void confirmOrderAddressOutOfStockAndSubmit() throws Exception {
		BuyOrderTempNew a = buyAtOnce();
		// Buying at once from product p1 sends that product as the only shop item's ids.
		assertTrue(stub.sent("tempOrders_sd_activity").contains("\"shopItem\":[{\"ids\":\"p1\"}]"));
		assertEquals("张三", ((TextView) a.findViewById(R.id.buy_temporder_tv_name)).getText().toString());
		// The total 30 is shown with two decimals, surrounding spaces and the unit.
		assertEquals(" 30.00 元", ((TextView) a.findViewById(R.id.buy_temporder_tv_money)).getText().toString());

		// another address: the order is loaded again for it, with the shop's activities
		a.findViewById(R.id.buy_temporder_ll_address).performClick();
		Intent addressList = shadowOf(a).getNextStartedActivity();
		// The address list is opened with addressType 1, and its result code 1 with an address
		// extra is what the confirmation acts on.
		assertEquals(1, addressList.getIntExtra("addressType", 0));
		tempOrder("a2", "李四");
		BuyAddressVo address = new Gson().fromJson("{\"id\":\"a2\",\"name\":\"李四\",\"address1\":\"A路\",\"address2\":\"2号\"}", BuyAddressVo.class);
		// A new address makes the confirmation reload the temporary order for contact a2, keeping
		// the shop's activity act1 in the request.
		shadowOf(a).receiveResult(addressList, 1, new Intent().putExtra("address", address));
		settle();
		String load = stub.sent("tempOrders_sd_activity");
		assertTrue(load.contains("\"contactId\":\"a2\"") && load.contains("\"activityId\":\"act1\""));
		assertEquals("李四", ((TextView) a.findViewById(R.id.buy_temporder_tv_name)).getText().toString());

		// submit: an item out of stock is marked with its reason
		stub.reply("commitOrder_sd_activity_single", "{\"retFlag\":0,\"outIds\":[{\"productId\":\"p1\",\"standardId\":\"0\",\"reason\":\"库存不足\"}]}");
		a.findViewById(R.id.buy_temporder_btn_caculate).performClick();
		settle();
		assertTrue(stub.sent("commitOrder_sd_activity_single").contains("\"contactId\":\"a2\""));
		assertEquals("订单提交失败,请重试", toast());
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.buy_buycar_new_expandableListView);
		// Group 0, child 0 is shop s1's activity; its products layout holds one line per item, the
		// first being p1.
		View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		String line = ((TextView) ((LinearLayout) child.findViewById(R.id.buy_temporder_child_ll_products)).getChildAt(0)).getText().toString();
		assertTrue(line, line.endsWith("缺货: 库存不足"));

		// Success returns the new order ids, comma separated, which are handed to the result
		// screen unchanged.
		stub.reply("commitOrder_sd_activity_single", "{\"retFlag\":1,\"ids\":\"o1,o2\"}");
		a.findViewById(R.id.buy_temporder_btn_caculate).performClick();
		settle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(BuySubOrderResult.class.getName(), next.getComponent().getClassName());
		assertEquals("o1,o2", next.getStringExtra("ids"));
		// The confirmation finishes itself once it has started the result screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void submittedOrderPaysOnline() throws Exception {
		// payType 1 selects Alipay for the row at first, so the first pay tap goes to alipaySign
		// and fails while PayTask is unpaid.
		stub.reply("orderList_sd_activity", "{\"count\":1,\"item\":[{\"id\":\"o1\",\"orderNumber\":\"N1\",\"totalPrice\":\"30\",\"payType\":1,\"isGroup\":\"0\"}]}")
				.reply("shop/alipaySign", "{\"sign\":\"sg\",\"signStr\":\"partner=1\"}")
				.reply("shop/weixinSign", "{\"retFlag\":1,\"appid\":\"wx1\"}");
		BuySubOrderResult a = start(BuySubOrderResult.class, new Intent().putExtra("ids", "o1"));
		// The ids extra is sent as it came, to fetch the submitted orders.
		assertTrue(stub.sent("orderList_sd_activity").contains("\"ids\":\"o1\""));
		assertEquals(View.VISIBLE, a.findViewById(R.id.buy_ordertemp_ll_success).getVisibility());
		ListView list = (ListView) a.findViewById(R.id.buy_ordertemp_listview);

		// This list has no header, so adapter position 0 is the first order.
		list.getAdapter().getView(0, null, list).findViewById(R.id.buy_suborder_item_btn_pay).performClick();
		settle();
		assertEquals("支付失败", toast());

		// A fresh view is built for the second payment so the pay-type choice is made on a view
		// bound to the current data.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.buy_suborder_item_tv_wechat).performClick(); // pay type 2
		WXAPIFactory.setPaid(true);
		row.findViewById(R.id.buy_suborder_item_btn_pay).performClick();
		settle();
		assertTrue(stub.sent("shop/weixinSign").contains("\"orderId\":\"o1\""));
		assertEquals("支付成功", toast());
		// After a successful payment the result screen gets the paid order as a serializable
		// BuyOrderVo.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(BuyPayResult.class.getName(), next.getComponent().getClassName());
		assertEquals("N1", ((BuyOrderVo) next.getSerializableExtra("buyOrderVo")).getOrderNumber());
	}

	@Test
	public void payResultShowsTheOrderAndGoesBackToTheOrders() throws Exception {
		BuyOrderVo order = new Gson().fromJson("{\"orderNumber\":\"N1\",\"totalPrice\":\"30\"}", BuyOrderVo.class);
		// isVirtual is given as a string and is passed on to the order list unchanged.
		BuyPayResult a = start(BuyPayResult.class, new Intent().putExtra("buyOrderVo", order).putExtra("isVirtual", "1"));
		assertEquals("N1", ((TextView) a.findViewById(R.id.buy_payresult_item_tv_ordernumber)).getText().toString());
		assertEquals("30", ((TextView) a.findViewById(R.id.buy_payresult_tv_price)).getText().toString());
		a.findViewById(R.id.buy_payresult_ll_returnorder).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(BuyMyOrderList.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("isVirtual"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void couponIsPickedForTheOrder() throws Exception {
		stub.reply("getUseActiveCoupon", "{\"couponItem\":[{\"couponId\":\"9\",\"couponTitle\":\"满30减5\"}]}");
		BuyUsefulCoupon a = start(BuyUsefulCoupon.class, new Intent().putExtra("activeId", "act1").putExtra("price", "30")
				.putExtra("groupPosition", 0).putExtra("childPosition", 0));
		// The coupon list is requested for the activity id taken from the extras.
		assertTrue(stub.sent("getUseActiveCoupon").contains("\"activeId\":\"act1\""));
		ListView list = (ListView) a.findViewById(R.id.activity_coupon_lv);
		View row = row(list, 0);
		assertEquals("满30减5", ((TextView) row.findViewById(R.id.buy_coupon_item_tv_title)).getText().toString());
		row.findViewById(R.id.buy_coupon_item_btn_use).performClick();
		// Use returns result code 1 with the coupon id and finishes, which is the result the order
		// confirmation waits for.
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals("9", shadowOf(a).getResultIntent().getStringExtra("couponId"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void productCommentsByRating() throws Exception {
		// Scores are two 1s and one 3; the tabs count 3 in all and 1 bad, so 3 is counted as bad
		// and 1 as good.
		stub.reply("commentList", "{\"item\":[{\"score\":1,\"nickName\":\"甲\",\"content\":\"好\"},{\"score\":1},{\"score\":3}]}");
		BuyProCommentList2 a = fromProduct("评价", BuyProCommentList2.class);
		assertTrue(stub.sent("commentList").contains("\"productId\":\"p1\""));
		assertEquals("全部(3)", ((TextView) a.findViewById(R.id.replayproductlist2_btn_all)).getText().toString());
		assertEquals("差评(1)", ((TextView) a.findViewById(R.id.replayproductlist2_btn_bad)).getText().toString());
		// The good tab leaves the two score-1 comments, each labelled 好评.
		a.findViewById(R.id.replayproductlist2_btn_good).performClick();
		ListView list = (ListView) a.findViewById(R.id.buy_replayproductlist2_list);
		assertEquals(2, list.getAdapter().getCount() - 2);
		assertEquals("好评", ((TextView) row(list, 0).findViewById(R.id.buy_procomment_item_tv_score)).getText().toString());
	}

	@Test
	public void personMessagesBadgeAndLinks() throws Exception {
		// replyCount arrives as a string and is shown as is in the badge.
		stub.reply("detail", "{\"replyCount\":\"3\"}");
		BuyPersonMsg a = Taps.personCentreRow("我的消息", BuyPersonMsg.class);
		settle();
		// The detail request sends the user id set in setUp.
		assertTrue(stub.sent("detail").contains("\"id\":\"m1\""));
		TextView badge = (TextView) a.findViewById(R.id.buy_personmsg_tv_msgcount);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		a.findViewById(R.id.buy_personmsg_ll_replaymsg).performClick();
		assertEquals(BuyMsgCommentList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// With the user id cleared, the collection link goes to login instead of its own screen.
		new ClientPersionInfo(a).updateUserId(null);
		a.findViewById(R.id.buy_personmsg_ll_mycollection).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void activityPageOpensFromTheOrdersActivityLine() throws Exception {
		BuyOrderTempNew order = buyAtOnce();
		ExpandableListView list = (ExpandableListView) order.findViewById(R.id.buy_buycar_new_expandableListView);
		stub.reply("getActiveIdWithDynamicId", "{\"retFlag\":1,\"activeId\":\"act1\",\"activeTitle\":\"满减\"}"); // the id and title that the line carries too
		// Taps the view in group 0's first activity line that carries the activity title.
		BuyActivityDetailWebView a = Taps.tap(order, list.getExpandableListAdapter().getChildView(0, 0, false, null, list),
				"满减", BuyActivityDetailWebView.class);
		settle();
		assertEquals("满减", ((TextView) a.findViewById(R.id.buy_activity_detail_tv_title)).getText().toString());
		// The title comes from the reply, and the web view loads the activity page with the
		// activity type, id and user id as query parameters.
		String url = shadowOf((android.webkit.WebView) a.findViewById(R.id.buy_activity_detail_wv)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://h5.formsite.example/cms/activity_index.action?appId=")
				&& url.contains("&activityType=1&activityId=act1&userId=m1"));
	}

	@Test
	public void myOrdersRetryAfterAFailedFirstLoad() throws Exception {
		// No reply is registered, so the first load fails and the load-data widget stays visible
		// as a retry control.
		BuyMyOrderList a = start(BuyMyOrderList.class, new Intent().putExtra("status", "-2")); // no reply: fails
		View progress = a.findViewById(R.id.wid_loaddata);
		assertEquals(View.VISIBLE, progress.getVisibility());
		stub.reply("orderList_sd_activity", ORDERS);
		// Tapping the widget repeats the request, which now succeeds and hides it.
		progress.performClick();
		settle();
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(2, ((ListView) a.findViewById(R.id.buy_ordermanager_listview)).getAdapter().getCount() - 2);
	}

	@Test
	public void confirmOrderSendsTheCouponPickedForAnActivity() throws Exception {
		BuyOrderTempNew a = buyAtOnce();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.buy_buycar_new_expandableListView);
		// Each activity line has a coupon link that opens the coupon list for that line's
		// activity.
		list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.buy_temporder_child_tv_coupon).performClick();
		Intent coupons = shadowOf(a).getNextStartedActivity();
		assertEquals(BuyUsefulCoupon.class.getName(), coupons.getComponent().getClassName());
		assertEquals("act1", coupons.getStringExtra("activeId"));
		// The positions say which group and child the coupon belongs to; the confirmation reloads
		// the order with it.
		shadowOf(a).receiveResult(coupons, 1, new Intent().putExtra("couponId", "9").putExtra("groupPosition", 0)
				.putExtra("childPosition", 0).putExtra("couponTitle", "满30减5"));
		settle();
		// The coupon id comes back as the string "9" but is sent as the number 9.
		assertTrue(stub.sent("tempOrders_sd_activity").contains("\"couponsIssueId\":9"));
	}

	@Test
	public void confirmOrderKeepsEachShopsActivitiesAndItsCoupon() throws Exception {
		// Template for one shop with one activity; the first %s is the shop id, the second the
		// activity id.
		String shop = "{\"shopId\":\"%s\",\"totalPrice\":\"10\",\"activeItem\":[{\"activityId\":\"%s\",\"activityType\":\"1\",\"type\":\"2\","
				+ "\"orderItem\":[{\"id\":\"c1\",\"productId\":\"p1\",\"productName\":\"苹果\",\"price\":\"10\",\"count\":\"1\"}]}]}";
		stub.reply("tempOrders_sd_activity", "{\"retFlag\":1,\"item\":[" + String.format(shop, "s1", "act7") + "," + String.format(shop, "s2", "act9") + "]}");
		ArrayList<ShopCarRequestVo> vos = new Gson().fromJson("[{\"shopId\":\"s1\",\"ids\":\"c1\"},{\"shopId\":\"s2\",\"ids\":\"c2\"}]",
				new TypeToken<ArrayList<ShopCarRequestVo>>() {}.getType());
		// vos lists the shops and cart ids the confirmation is built from.
		BuyOrderTempNew a = start(BuyOrderTempNew.class, new Intent().putExtra("vos", vos));
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.buy_buycar_new_expandableListView);
		// Group 1 is shop s2, whose activity is act9.
		list.getExpandableListAdapter().getChildView(1, 0, false, null, list).findViewById(R.id.buy_temporder_child_tv_coupon).performClick();
		Intent coupons = shadowOf(a).getNextStartedActivity();
		assertEquals("act9", coupons.getStringExtra("activeId"));
		shadowOf(a).receiveResult(coupons, 1, new Intent().putExtra("couponId", "9").putExtra("groupPosition", 1).putExtra("childPosition", 0));
		settle();
		org.json.JSONArray shops = new org.json.JSONObject(stub.sent("tempOrders_sd_activity")).getJSONArray("shopItem");
		// Only s2's activity gets coupon 9 while s1's keeps 0, so a coupon picked for one group
		// stays with that group.
		assertEquals("[{\"activityId\":\"act7\",\"activityType\":\"1\",\"type\":\"2\",\"couponsIssueId\":0}]", shops.getJSONObject(0).getString("activeItem"));
		assertEquals("[{\"activityId\":\"act9\",\"activityType\":\"1\",\"type\":\"2\",\"couponsIssueId\":9}]", shops.getJSONObject(1).getString("activeItem"));
	}

	@Test
	public void confirmOrderContinuedWithNoAddressLeavesNoLoadingDialog() throws Exception {
		// The reply has no contact, so no address is chosen.
		stub.reply("tempOrders_sd_activity", "{\"retFlag\":1,\"item\":[{\"shopId\":\"s1\",\"totalPrice\":\"30\",\"activeItem\":[]}]}");
		BuyOrderTempNew a = fromProduct("立即购买", BuyOrderTempNew.class);
		// Back raises a two-button dialog whose positive button continues to pay.
		a.findViewById(R.id.buy_temporder_btn_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialogtwobtn_positive).performClick(); // 继续支付
		assertEquals("请选择收货地址", toast());
		// The missing address stops the payment with a toast, and the latest dialog is no longer
		// showing, so no loading dialog is left open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void confirmOrderStopsOnTheServersRefusals() throws Exception {
		stub.reply("tempOrders_sd_virtual", "{\"retFlag\":-2}");
		// isBuyVirtual "1" switches the load to tempOrders_sd_virtual, here with an empty vos
		// list.
		BuyOrderTempNew a = start(BuyOrderTempNew.class, new Intent().putExtra("isBuyVirtual", "1")
				.putExtra("vos", new ArrayList<ShopCarRequestVo>()));
		// retFlag -2 is shown as the over-limit message and the confirmation closes.
		assertEquals("商品超过限购数量，请调整后重新结算", toast());
		assertTrue(a.isFinishing());
	}
}
