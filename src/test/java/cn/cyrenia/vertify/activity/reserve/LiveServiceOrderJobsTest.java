/*
 * Exercises the home-service booking flow under Robolectric, using the same Stub and the text and
 * popup helpers from HotelJobsTest. openBooking goes from a service's specification list to the
 * booking form, and pickSlot chooses a time in the picker dialog. The two booking tests check the
 * rules for slot, quantity, address and remark, and then the submit, pay and free-reserve calls.
 * The last two tests walk the order detail through its statuses and check the cancel page's input
 * checks.
 */
package cn.cyrenia.vertify.activity.reserve;

import static cn.cyrenia.vertify.activity.reserve.HotelJobsTest.popup;
import static cn.cyrenia.vertify.activity.reserve.HotelJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.testutil.Taps;
import cn.cyrenia.vertify.activity.reserve.liveService.FreeShopDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.LivaeServiceOrderDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceCancelOrder;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceMyAddress;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceOnlinePayment;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveserviceCommDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveserviceReservationsSure;
import cn.cyrenia.vertify.base.ClientPersionInfo;

@RunWith(RobolectricTestRunner.class)
public class LiveServiceOrderJobsTest {

	/**
	 * One day with three slots. Slot 0 (status 1, serviceSum 2) allows a quantity of at most 2,
	 * slot 1 (status 0) is refused as full, and slot 2 (serviceSum 1) caps the quantity at 1. Each
	 * booking test queues this as the getSubmitOrderDetail reply before calling openBooking.
	 */
	private static final String SLOTS = "{\"retFlag\":1,\"name\":\"上门保洁\",\"notice\":\"请提前预约\",\"timeInterval\":\"60\",\"limitCount\":\"1\","
			+ "\"serviceTimes\":[{\"date\":\"24-05-01\",\"weekDay\":\"周三\",\"detailTimes\":[{\"status\":\"1\",\"startTime\":\"09:00\","
			+ "\"endTime\":\"10:00\",\"serviceSum\":\"2\"},{\"status\":\"0\",\"startTime\":\"10:00\",\"endTime\":\"11:00\",\"serviceSum\":\"0\"},"
			+ "{\"status\":\"1\",\"startTime\":\"11:00\",\"endTime\":\"12:00\",\"serviceSum\":\"1\"}]}]}";

	private Stub stub;

	@Before
	public void setUp() throws Exception {
		stub = new Stub();
		// Stored before any screen is built, so every booking and order screen starts with user id
		// m1.
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("m1");
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/** Opens the service's detail and books its one specification. */
	private LiveserviceReservationsSure openBooking(String isFree) throws Exception {
		stub.reply("getLiveServiceStandardList", "{\"retFlag\":1,\"shopId\":\"p1\",\"standardList\":[{\"standardId\":\"st1\","
				+ "\"serviceType\":\"1\",\"regularStr\":\"60分钟\",\"isFree\":\"" + isFree + "\",\"price\":\"100\"}]}");
		FreeShopDetail d = Robolectric.buildActivity(FreeShopDetail.class, new Intent().putExtra("serviceId", "s1")).setup().get();
		Stub.settle();
		((ListView) d.findViewById(R.id.plain_lv)).performItemClick(null, 0, 0);
		// Built from the exact intent FreeShopDetail started, so the extras from the row tap reach
		// the form.
		LiveserviceReservationsSure a = Robolectric.buildActivity(LiveserviceReservationsSure.class, shadowOf(d).getNextStartedActivity()).setup().get();
		Stub.settle();
		assertTrue(stub.sent("getSubmitOrderDetail").contains("\"standardId\":\"st1\""));
		return a;
	}

	/** Picks the slot in the date-and-time picker and confirms it. */
	private static void pickSlot(Activity a, int slot) {
		a.findViewById(R.id.liveservicereservations_sure_time).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup columns = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
		((NumberPicker) columns.getChildAt(1)).setValue(slot);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * A paid booking with isFree 0. The intro joins regularStr with 上门服务 for serviceType 1, and
	 * the quantity can't change before a time is chosen. Submit sends quantity, time, location and
	 * remark, then opens online payment and finishes the form.
	 */
	@Test
	public void booking_slotQuantityAddressRemark_submitThenPay() throws Exception {
		stub.reply("getSubmitOrderDetail", SLOTS);
		LiveserviceReservationsSure a = openBooking("0");
		assertEquals("规格详情：60分钟,上门服务", text(a, R.id.liveservicereservations_sure_introduce));
		assertEquals("¥100", text(a, R.id.liveservicereservations_sure_price));
		a.findViewById(R.id.liveservicereservations_sure_number_add).performClick();
		assertEquals("请先选择服务时间", ShadowToast.getTextOfLatestToast());

		pickSlot(a, 0);
		assertEquals("24-05-01 09:00", text(a, R.id.liveservicereservations_sure_time));
		// Starting from 1, the first add reaches 2 and the second is refused, leaving slot 0's
		// serviceSum of 2.
		a.findViewById(R.id.liveservicereservations_sure_number_add).performClick();
		a.findViewById(R.id.liveservicereservations_sure_number_add).performClick();
		assertEquals("超过最大可预约数量", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(a, R.id.liveservicereservations_sure_number));

		a.findViewById(R.id.liveservicereservations_sure_tv_address).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(LiveServiceMyAddress.class.getName(), pick.getComponent().getClassName());
		// The address screen's result: baiduAddress fills the location row, and location
		// 121.49,31.24 is later sent as serviceLocation.
		shadowOf(a).receiveResult(pick, LiveServiceMyAddress.RESULT_ADDRESS, new Intent().putExtra("baiduAddress", "外滩1号").putExtra("contactPerson", "李四")
				.putExtra("contactPhone", "13900000000").putExtra("location", "121.49,31.24"));
		assertEquals("外滩1号", text(a, R.id.liveservicereservations_sure_location));
		((EditText) a.findViewById(R.id.liveservicereservations_sure_edit_remarks)).setText("带工具");

		stub.reply("submitServiceOrder", "{\"retFlag\":1,\"orderId\":\"S9\"}");
		a.findViewById(R.id.liveservicereservations_sure_submit).performClick();
		Stub.settle();
		String sent = stub.sent("submitServiceOrder");
		// The body is passed as the message, so a failure prints what was actually sent.
		assertTrue(sent, sent.contains("\"reserveNum\":\"2\"") && sent.contains("\"startTime\":\"24-05-01 09:00\"")
				&& sent.contains("\"serviceLocation\":\"121.49,31.24\"") && sent.contains("\"remark\":\"带工具\""));
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(LiveServiceOnlinePayment.class.getName(), pay.getComponent().getClassName());
		assertEquals("S9", pay.getStringExtra("orderId"));
		assertEquals("0", pay.getStringExtra("isFree"));
		assertEquals("s1", pay.getStringExtra("serviceId"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void freeBooking_fullSlotRefused_thenDoneWithTheOrder() throws Exception {
		stub.reply("getSubmitOrderDetail", SLOTS);
		LiveserviceReservationsSure a = openBooking("2");
		assertEquals("0", text(a, R.id.liveservicereservations_sure_money));
		pickSlot(a, 1);
		assertEquals("预约已满", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.liveservicereservations_sure_submit).performClick();
		assertEquals("请先选择服务时间", ShadowToast.getTextOfLatestToast());
		// sent returns null for a call that was never made.
		assertNull(stub.sent("submitServiceOrder"));

		// two in a slot of two, then a slot of one: the quantity comes down to it
		pickSlot(a, 0);
		a.findViewById(R.id.liveservicereservations_sure_number_add).performClick();
		pickSlot(a, 2);
		assertEquals("1", text(a, R.id.liveservicereservations_sure_number));
		stub.reply("submitServiceOrder", "{\"retFlag\":1,\"orderId\":\"S9\"}");
		stub.reply("freeReserveOrder", "{\"retFlag\":1}");
		a.findViewById(R.id.liveservicereservations_sure_submit).performClick();
		Stub.settle();
		assertTrue(stub.sent("submitServiceOrder").contains("\"reserveNum\":\"1\""));
		// The submit reply's orderId S9 is carried into the free-reserve call. The next screen
		// then gets isFree 1 along with the order and service ids.
		assertTrue(stub.sent("freeReserveOrder").contains("S9"));
		Intent done = shadowOf(a).getNextStartedActivity();
		assertEquals("S9", done.getStringExtra("orderId"));
		assertEquals("1", done.getStringExtra("isFree"));
		assertEquals("s1", done.getStringExtra("serviceId"));
	}

	/**
	 * Builds an order-detail reply with the given status. extra must be empty or begin with a
	 * comma, and adds fields such as restTime or onlinePayType. There is no remark field, and
	 * totalPrice 200 is what the cancel page offers to refund.
	 */
	private static String detail(String status, String extra) {
		return "{\"retFlag\":1,\"serveName\":\"上门保洁\",\"shopName\":\"好家政\",\"regular\":\"60分钟\",\"reserverNum\":\"2\","
				+ "\"serviceTime\":\"2024-05-01 09:00\",\"totalPrice\":\"200\",\"contactPerson\":\"李四\",\"contactPhone\":\"13900000000\","
				+ "\"orderNum\":\"NO9\",\"status\":\"" + status + "\"" + extra + "}";
	}

	/**
	 * One LivaeServiceOrderDetail goes through statuses -1, 0, 1, 4, 3 and 2. Each pause and
	 * resume, or a result coming back, makes it load the detail again, so the reply queued just
	 * before decides what is shown.
	 */
	@Test
	public void orderDetail_actionsOfEachStatus() throws Exception {
		// Queued before anything opens, so the first load already succeeds.
		stub.reply("getServiceOrderDetail", detail("-1", ",\"restTime\":\"29分钟\""));
		Intent paying = new Intent(RuntimeEnvironment.getApplication(), LiveServiceOnlinePayment.class).putExtra("orderId", "S9")
				.putExtra("serviceId", "s1");
		LiveServiceOnlinePayment p = Robolectric.buildActivity(LiveServiceOnlinePayment.class, paying).setup().get();
		ActivityController<LivaeServiceOrderDetail> c = Robolectric.buildActivity(LivaeServiceOrderDetail.class,
				Taps.started(p, p.getWindow().getDecorView(), "查看订单", LivaeServiceOrderDetail.class)).setup();
		LivaeServiceOrderDetail a = c.get();
		Stub.settle();
		assertEquals("等待买家付款", text(a, R.id.liveservice_appointment_detail_head_state));
		// serviceTime is split into date and time, with the weekday worked out from the date
		// placed between them.
		assertEquals("预约时间：2024-05-01(周三)   09:00", text(a, R.id.liveservice_appointment_detail_tv_time));
		assertEquals("暂无备注", text(a, R.id.liveservice_appointment_tv_remark));
		// While unpaid (status -1), the book-again button btnl is hidden and btn3 pays, passing
		// serviceId s1 on.
		assertEquals(View.GONE, a.findViewById(R.id.liveservice_appointment_detail_tv_btnl).getVisibility());
		a.findViewById(R.id.liveservice_appointment_detail_tv_btn3).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(LiveServiceOnlinePayment.class.getName(), pay.getComponent().getClassName());
		assertEquals("s1", pay.getStringExtra("serviceId"));

		// paid: awaiting the shop; book again is back, cancelling opens the cancel page
		stub.reply("getServiceOrderDetail", detail("0", ""));
		c.pause().resume();
		Stub.settle();
		assertEquals("等待商家确认", text(a, R.id.liveservice_appointment_detail_head_state));
		assertEquals(View.VISIBLE, a.findViewById(R.id.liveservice_appointment_detail_tv_btnl).getVisibility());
		a.findViewById(R.id.liveservice_appointment_detail_tv_btnl).performClick();
		// Book again reopens the service's detail page with the same serviceId.
		Intent rebook = shadowOf(a).getNextStartedActivity();
		assertEquals(FreeShopDetail.class.getName(), rebook.getComponent().getClassName());
		assertEquals("s1", rebook.getStringExtra("serviceId"));
		a.findViewById(R.id.liveservice_appointment_detail_tv_btn2).performClick();
		Intent cancel = shadowOf(a).getNextStartedActivity();
		assertEquals(LiveServiceCancelOrder.class.getName(), cancel.getComponent().getClassName());

		// confirmed, then cancelled: the redeem-code row goes with the status
		stub.reply("getServiceOrderDetail", detail("1", ""));
		c.pause().resume();
		Stub.settle();
		// Status 1 shows both the order-number row and the qrcode row.
		assertEquals(View.VISIBLE, a.findViewById(R.id.liveservice_appointment_detail_ll_ordernum).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.liveservice_appointment_ll_qrcode).getVisibility());
		stub.reply("getServiceOrderDetail", detail("4", ""));
		// Coming back from the cancel page, even with RESULT_CANCELED and no data, reloads the
		// detail. That is how the status 4 reply queued just before is shown and the qrcode row
		// hidden, with no pause and resume.
		shadowOf(a).receiveResult(cancel, Activity.RESULT_CANCELED, null);
		Stub.settle();
		assertEquals("已取消", text(a, R.id.liveservice_appointment_detail_head_state));
		assertEquals(View.GONE, a.findViewById(R.id.liveservice_appointment_ll_qrcode).getVisibility());

		// done: review
		stub.reply("getServiceOrderDetail", detail("3", ""));
		c.pause().resume();
		Stub.settle();
		// When done (status 3), btn3 reads 评价 and opens the review screen.
		assertEquals("评价", text(a, R.id.liveservice_appointment_detail_tv_btn3));
		a.findViewById(R.id.liveservice_appointment_detail_tv_btn3).performClick();
		assertEquals(LiveserviceCommDetail.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// in service: confirm done
		stub.reply("getServiceOrderDetail", detail("2", ""));
		c.pause().resume();
		Stub.settle();
		stub.reply("operationLiveServiceOrder", "{\"retFlag\":1}");
		// In service (status 2), btn3 opens a two-button dialog. Only its positive button sends
		// operation type 1, then shows the toast, sets RESULT_OK and finishes the screen.
		a.findViewById(R.id.liveservice_appointment_detail_tv_btn3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialogtwobtn_positive).performClick();
		Stub.settle();
		assertTrue(stub.sent("operationLiveServiceOrder").contains("\"type\":\"1\""));
		assertEquals("确认订单成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void cancel_reasonPopup_checks_submit() throws Exception {
		// Status 1 with onlinePayType 1 shows 待服务. The refund line repeats totalPrice 200 as both
		// amount and maximum.
		stub.reply("getServiceOrderDetail", detail("1", ",\"onlinePayType\":\"1\""));
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LiveServiceCancelOrder.class).putExtra("orderId", "S9");
		LiveServiceCancelOrder a = Robolectric.buildActivity(LiveServiceCancelOrder.class, in).setup().get();
		Stub.settle();
		assertEquals("上门保洁", text(a, R.id.liveservice_cancel_tv_servicename));
		assertEquals("好家政", text(a, R.id.liveservice_cancel_tv_shopname));
		assertEquals("待服务", text(a, R.id.liveservice_cancel_tv_pay_state));
		assertEquals("¥200(最多可退¥200)", text(a, R.id.liveservice_cancel_refunnd));

		a.findViewById(R.id.liveservice_cancel_order_sure).performClick();
		assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.liveservice_cancel_why).performClick();
		// Confirming the reason popup before choosing one keeps the same message, because no
		// reason has been set.
		popup(R.id.liveservice_cancel_reason_sure).performClick();
		assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
		// Choosing the second reason closes nothing by itself but writes its text into the why
		// row.
		popup(R.id.liveservice_cancel_reason_reson2).performClick();
		assertEquals("临时有事取消预约", text(a, R.id.liveservice_cancel_why));

		a.findViewById(R.id.liveservice_cancel_order_sure).performClick();
		assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.liveservice_cancel_ed_contacts)).setText("李四");
		((EditText) a.findViewById(R.id.liveservice_cancel_ed_telephone)).setText("2390000000");
		a.findViewById(R.id.liveservice_cancel_order_sure).performClick();
		assertEquals("手机号码格式有误", ShadowToast.getTextOfLatestToast());
		// Every refusal so far happened before any cancel request was sent.
		assertNull(stub.sent("cancelLiveServiceOrder"));
		((EditText) a.findViewById(R.id.liveservice_cancel_ed_telephone)).setText("13900000000");
		stub.reply("cancelLiveServiceOrder", "{\"retFlag\":1}");
		a.findViewById(R.id.liveservice_cancel_order_sure).performClick();
		Stub.settle();
		assertTrue(stub.sent("cancelLiveServiceOrder").contains("\"refundReason\":\"临时有事取消预约\""));
		assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// Checked after the finish, when tv_free is not visible.
		assertFalse(a.findViewById(R.id.liveservice_cancel_detail_tv_free).getVisibility() == View.VISIBLE);
	}
}
