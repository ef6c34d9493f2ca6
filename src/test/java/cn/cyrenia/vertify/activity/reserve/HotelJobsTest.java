/*
 * Drives the hotel reservation and order-detail screens under Robolectric, with Stub giving canned
 * JSON replies by call name. Each step queues a reply, triggers the screen, calls Stub.settle, and
 * then checks the request body through stub.sent and the text on the views. The first test goes
 * from a hotel's room list through the reservation form to pay at shop. The second keeps one
 * HotelOrderDetail and walks it through four order states. LiveServiceOrderJobsTest also uses the
 * static text and popup helpers.
 */
package cn.cyrenia.vertify.activity.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.testutil.Taps;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelCancelOrder;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelCommDetail;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelDetail;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelOrderDetail;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelOrderPay;
import cn.cyrenia.vertify.activity.reserve.hotel.HotelReserveHotel;
import cn.cyrenia.vertify.base.ClientPersionInfo;

@RunWith(RobolectricTestRunner.class)
public class HotelJobsTest {

	private Stub stub;

	@Before
	public void setUp() throws Exception {
		stub = new Stub();
		// User id m1 is stored before any screen is built, so every screen in the test starts with
		// it set.
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("m1");
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * Casts the found view to TextView, so the id must name a TextView on that activity.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Searches only the most recent PopupWindow the application has shown, so it reaches the popup
	 * opened by the latest tap that showed one. Any earlier popup is out of reach.
	 */
	static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/**
	 * Builds a price-detail reply with the given total and two nights at 199. The top-level
	 * breakfastType 1 is shown as 双早 in the form, and the second night's breakfastType 4 is shown
	 * as 单早 in its breakdown row. cancelType 2 with a cancel rule shows 限时取消 and the rule row.
	 */
	private static String price(String total) {
		return "{\"retFlag\":1,\"hotelName\":\"海景酒店\",\"name\":\"大床房\",\"priceName\":\"含早\",\"totalPrice\":\"" + total
				+ "\",\"breakfastType\":\"1\",\"cancelType\":\"2\",\"cancelRuler\":\"入住前一天18点前可取消\",\"priceDetail\":["
				+ "{\"liveTime\":\"05-01\",\"breakfastType\":\"1\",\"price\":\"199\"},{\"liveTime\":\"05-02\",\"breakfastType\":\"4\",\"price\":\"199\"}]}";
	}

	/**
	 * The room tap passes priceId p1 to the reservation form, which sends it back as
	 * priceTemplateId. Changing the room count asks for the price again. Pay checks the guest name
	 * before the phone, then makes the order call and then the pay-at-shop call with the new order
	 * id.
	 */
	@Test
	public void reserveHotel_roomsGuestsPriceDetail_submitThenPayAtShop() throws Exception {
		// the hotel's room prices: a tap reserves one for tonight
		stub.reply("getHotelRoomPriceList", "{\"retFlag\":1,\"priceList\":[{\"roomTypeId\":\"r1\",\"priceId\":\"p1\",\"name\":\"大床房\","
				+ "\"priceName\":\"含早\",\"price\":\"199\",\"payType\":\"2\"}]}");
		// The hotelId extra h1 reaches the room price request as shopId.
		HotelDetail d = Robolectric.buildActivity(HotelDetail.class, new Intent().putExtra("hotelId", "h1")).setup().get();
		Stub.settle();
		assertTrue(stub.sent("getHotelRoomPriceList").contains("\"shopId\":\"h1\""));
		((ListView) d.findViewById(R.id.plain_lv)).performItemClick(null, 0, 0);
		// The form is built from the exact intent the detail screen started, so the extras the
		// room tap set reach it.
		HotelReserveHotel a = Robolectric.buildActivity(HotelReserveHotel.class, shadowOf(d).getNextStartedActivity()).setup().get();
		Stub.settle();
		// the price fails first: its breakdown waits for it, and a tap on the error asks again
		a.findViewById(R.id.reserve_hotel_reserve_ll_pricedetail).performClick();
		// Queued only after the first request went out without a reply, so that only the retry
		// from the wid_loaddata error view gets this 398 total.
		stub.reply("getHotelOrderPriceDetail", price("398"));
		a.findViewById(R.id.wid_loaddata).performClick();
		Stub.settle();
		assertTrue(stub.sent("getHotelOrderPriceDetail").contains("\"priceTemplateId\":\"p1\""));
		assertEquals("海景酒店", text(a, R.id.reserve_hotel_reserve_tv_hotelname));
		// The stay dates depend on the day the test runs, so only their MM月DD日-MM月DD日 shape is
		// checked.
		assertTrue(text(a, R.id.reserve_hotel_reserve_tv_time).matches("\\d\\d月\\d\\d日-\\d\\d月\\d\\d日"));
		assertEquals("大床房-含早", text(a, R.id.reserve_hotel_reserve_tv_roomtype));
		assertEquals("双早", text(a, R.id.reserve_hotel_reserve_tv_breakfasttype));
		assertEquals("限时取消", text(a, R.id.reserve_hotel_reserve_tv_canceltype));
		assertEquals(View.VISIBLE, a.findViewById(R.id.reserve_hotel_reserve_ll_cancelrule).getVisibility());
		assertEquals("398", text(a, R.id.reserve_hotel_reserve_tv_price));
		assertEquals("提交订单", text(a, R.id.reserve_hotel_reserve_btn_pay));

		// three rooms: the price is asked again for 3 rooms
		stub.reply("getHotelOrderPriceDetail", price("1194"));
		// Two nights at 199 make 398 per room, and the popup's third option sets 3 rooms: 3 × 398
		// = 1194, the total queued for the refetch that sends roomNum 3.
		a.findViewById(R.id.reserve_hotel_reserve_roomnum).performClick();
		popup(R.id.hotel_select_room_tv3).performClick();
		Stub.settle();
		assertTrue(stub.sent("getHotelOrderPriceDetail").contains("\"roomNum\":3"));
		assertEquals("3间", text(a, R.id.reserve_hotel_reserve_tv_roomnum));
		assertEquals("1194", text(a, R.id.reserve_hotel_reserve_tv_price));

		// the price breakdown: one row a night
		a.findViewById(R.id.reserve_hotel_reserve_ll_pricedetail).performClick();
		LinearLayout rows = (LinearLayout) popup(R.id.hotel_reserve_price_detail_ll_dyn_add);
		// One row per priceDetail entry. Row 1 is the second night, whose breakfastType 4 reads
		// 单早.
		assertEquals(2, rows.getChildCount());
		assertEquals("单早", ((TextView) rows.getChildAt(1).findViewById(R.id.hotel_pricedetail_dyn_item_type)).getText().toString());
		assertEquals("共计: 1晚", ((TextView) popup(R.id.hotel_reserve_price_detail_tv_night)).getText().toString());
		assertEquals("¥1194", ((TextView) popup(R.id.hotel_reserve_price_detail_tv_total)).getText().toString());
		popup(R.id.hotel_reserve_price_detail_iv_close).performClick();

		// guests: the checks, then the order and the pay-at-shop call
		a.findViewById(R.id.reserve_hotel_reserve_btn_pay).performClick();
		// With neither field filled, only the guest-name message shows, because the name is
		// checked first.
		assertEquals("请填写入住人", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.reserve_hotel_reserve_et_livepeople)).setText("张三");
		((EditText) a.findViewById(R.id.reserve_hotel_reserve_et_telphone)).setText("1380000000");
		a.findViewById(R.id.reserve_hotel_reserve_btn_pay).performClick();
		// 1380000000 has ten digits and is refused before any order call is made.
		assertEquals("手机号码格式有误", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.reserve_hotel_reserve_et_telphone)).setText(" 13800000000 ");
		// The number just entered is eleven digits padded with spaces, and the sent telPhone has
		// none. Both replies are queued before the tap, because the order's orderId H100 is then
		// used by the pay-at-shop call.
		stub.reply("reserveHotelOrder", "{\"retFlag\":1,\"orderId\":\"H100\"}");
		stub.reply("reserveHotelToShopPay", "{\"retFlag\":1}");
		a.findViewById(R.id.reserve_hotel_reserve_btn_pay).performClick();
		Stub.settle();
		assertTrue(stub.sent("reserveHotelOrder").contains("\"telPhone\":\"13800000000\""));
		assertTrue(stub.sent("reserveHotelToShopPay").contains("H100"));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HotelOrderPay.class.getName(), next.getComponent().getClassName());
		assertEquals("H100", next.getStringExtra("orderId"));
		// The success toast comes after HotelOrderPay has been started with the same order id.
		assertEquals("到店支付成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds an order-detail reply with the given orderState. extra is pasted after priceDetail,
	 * so it must be empty or begin with a comma. The start and end times and nightNum 2 give the
	 * 05月01日 and 共2晚 labels and the cancel page's time extra. cancelType 3 leaves the cancel-rule
	 * row hidden.
	 */
	private static String order(String state, String extra) {
		return "{\"retFlag\":1,\"orderState\":\"" + state + "\",\"payType\":\"1\",\"canCancelOrder\":\"1\",\"shopId\":\"h1\",\"shopName\":\"海景酒店\","
				+ "\"orderPrice\":\"398\",\"roomTypeName\":\"大床房\",\"priceName\":\"含早\",\"startTime\":\"2024-05-01\",\"endTime\":\"2024-05-03\","
				+ "\"startWeekDay\":\"周三\",\"endWeekDay\":\"周五\",\"nightNum\":\"2\",\"orderNum\":\"NO1\",\"reserveTime\":\"2024-04-20 10:00\","
				+ "\"breakfastType\":\"0\",\"cancelType\":\"3\",\"priceDetail\":[]" + extra + "}";
	}

	/**
	 * One HotelOrderDetail serves all four states. Each pause and resume makes it request the
	 * detail again, so the reply queued just before decides what is shown: -1 unpaid, 0 waiting
	 * for the hotel, 3 done.
	 */
	@Test
	public void orderDetail_statusActions_payCancelReviewDelete() throws Exception {
		// The pay screen for order H100 only serves to reach the detail. Taps.started finds its
		// 查看订单 text and yields the intent that builds HotelOrderDetail.
		Intent paying = new Intent(RuntimeEnvironment.getApplication(), HotelOrderPay.class).putExtra("orderId", "H100");
		HotelOrderPay p = Robolectric.buildActivity(HotelOrderPay.class, paying).setup().get();
		ActivityController<HotelOrderDetail> c = Robolectric.buildActivity(HotelOrderDetail.class,
				Taps.started(p, p.getWindow().getDecorView(), "查看订单", HotelOrderDetail.class)).setup();
		HotelOrderDetail a = c.get();
		Stub.settle();
		// the detail fails first: its rows wait for it
		for (int row : new int[] { R.id.hotel_orderdetail_item_ll_hoteldetail, R.id.hotel_orderdetail_checkdetail,
				R.id.hotel_orderdetail_item_ll_phone, R.id.hotel_orderdetail_item_ll_location }) {
			// Every row is tapped while no detail has loaded, and none of these taps may throw.
			a.findViewById(row).performClick();
		}
		stub.reply("getHotelOrderDetail", order("-1", ""));
		// No reply was queued for the first load. The refetch triggered by resume gets state -1
		// and sends isRefundOrder 1.
		c.pause().resume();
		Stub.settle();
		assertTrue(stub.sent("getHotelOrderDetail").contains("\"isRefundOrder\":\"1\""));
		assertEquals("等待支付房费", text(a, R.id.hotel_orderdetail_tv_state));
		// While unpaid, the label reads 订单总额:. Once paid (state 0), the same view names the
		// method, 支付宝 for payType 1, followed by 支付金额:.
		assertEquals("订单总额:", text(a, R.id.hotel_orderdetail_tv_paytype));
		assertEquals("¥398", text(a, R.id.hotel_orderdetail_tv_totalprice));
		assertEquals("大床房-含早", text(a, R.id.hotel_orderdetail_tv_roomtype));
		assertEquals("05月01日", text(a, R.id.hotel_orderdetail_item_tv_starttime));
		assertEquals("共2晚", text(a, R.id.hotel_orderdetail_item_tv_nightnum));
		assertEquals(View.GONE, a.findViewById(R.id.hotel_orderdetail_item_ll_cancerrule).getVisibility());
		assertEquals("立即支付", text(a, R.id.hotel_orderdetail_btn1));
		// In state -1 btn1 pays, reopening HotelOrderPay on order H100.
		a.findViewById(R.id.hotel_orderdetail_btn1).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(HotelOrderPay.class.getName(), pay.getComponent().getClassName());
		assertEquals("H100", pay.getStringExtra("orderId"));

		// back from paying: waiting for the hotel, which can be cancelled
		stub.reply("getHotelOrderDetail", order("0", ""));
		c.pause().resume();
		Stub.settle();
		assertEquals("等待酒店确认", text(a, R.id.hotel_orderdetail_tv_state));
		assertEquals("支付宝支付 | 支付金额:", text(a, R.id.hotel_orderdetail_tv_paytype));
		assertEquals(View.GONE, a.findViewById(R.id.hotel_orderdetail_btn1).getVisibility());
		assertEquals("取消订单", text(a, R.id.hotel_orderdetail_btn2));
		a.findViewById(R.id.hotel_orderdetail_btn2).performClick();
		Intent cancel = shadowOf(a).getNextStartedActivity();
		assertEquals(HotelCancelOrder.class.getName(), cancel.getComponent().getClassName());
		// The cancel page gets the stay span built from the start and end times plus nightNum, and
		// orderPrice 398 as refundPrice.
		assertEquals("05月01日-05月03日 | 共2晚", cancel.getStringExtra("time"));
		assertEquals("398", cancel.getStringExtra("refundPrice"));

		// done, not reviewed: review, then delete
		stub.reply("getHotelOrderDetail", order("3", ",\"isEvaluate\":\"0\""));
		// State 3 with isEvaluate 0 shows 去评价 on btn1 and 删除订单 on btn3.
		c.pause().resume();
		Stub.settle();
		assertEquals("订单已完成", text(a, R.id.hotel_orderdetail_tv_state));
		assertEquals("去评价", text(a, R.id.hotel_orderdetail_btn1));
		a.findViewById(R.id.hotel_orderdetail_btn1).performClick();
		assertEquals(HotelCommDetail.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("删除订单", text(a, R.id.hotel_orderdetail_btn3));
		stub.reply("deleteHotelOrder", "{\"retFlag\":1}");
		a.findViewById(R.id.hotel_orderdetail_btn3).performClick();
		Stub.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// A successful delete shows its toast and finishes the detail screen.
		assertTrue(a.isFinishing());
	}
}
