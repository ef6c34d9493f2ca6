/*
 * Drives the paid-content order screen DynPaySourceOrderPay the way a signed-in member reaches it.
 * start() opens a content page with id s9, taps 购买 and waits, with getPayOrderDetail answered from
 * the DETAIL template. Each test then ticks an option and a pay method, taps pay, waits with
 * settle(), and checks the toast and which requests Stub recorded. Member m1 is stored in setUp
 * before any screen opens.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.testutil.Taps;
import cn.cyrenia.vertify.base.ClientPersionInfo;

/** Paid content's order page: the options and pay methods, the checks, paying, the notes. */
@RunWith(RobolectricTestRunner.class)
public class PaySourceJobsTest {
	/**
	 * Order-detail reply whose %s is filled with haveWeixin; it offers two pay items, i1 单篇 at
	 * price 1 and i2 月卡 at price 9, with haveZhifubao always "1" and a purchase note in payTip.
	 */
	private static final String DETAIL = "{\"retFlag\":1,\"payTip\":\"购买后30天内可读\",\"haveTip\":\"1\",\"haveZhifubao\":\"1\",\"haveWeixin\":\"%s\","
			+ "\"payItem\":[{\"id\":\"i1\",\"name\":\"单篇\",\"price\":\"1\",\"sourceType\":\"2\"},"
			+ "{\"id\":\"i2\",\"name\":\"月卡\",\"price\":\"9\",\"subtitle\":\"全部可读\",\"sourceType\":\"3\"}]}";
	private Stub stub;

	@Before
	public void setUp() throws Exception {
		stub = new Stub();
		// Stores member id m1 through ClientPersionInfo on the Robolectric application, so the
		// screens run as that member.
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("m1");
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * Four rounds of Stub.settle() with a 30 ms sleep after each, about 120 ms in all, leave time
	 * for requests that follow from earlier replies, such as the sign request after the order is
	 * committed.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 4; i++) {
			Stub.settle();
			Thread.sleep(30);
		}
	}

	private DynPaySourceOrderPay start(String haveWeixin) throws Exception {
		// Opens the order page from the text content page, which takes the content id under the
		// key sourceId.
		return start(haveWeixin, DynPaySourceTxtDetail.class, "sourceId");
	}

	/** The order page, as the paid content's page (opened with its id s9 under key) opens it by 购买. */
	private DynPaySourceOrderPay start(String haveWeixin, Class<? extends Activity> page, String key) throws Exception {
		stub.reply("getPayOrderDetail", String.format(DETAIL, haveWeixin));
		// The content page is built with s9 under the given key, then Taps.tap presses the control
		// labelled 购买 and returns the DynPaySourceOrderPay it opened.
		Activity detail = Robolectric.buildActivity(page, new Intent().putExtra(key, "s9")).setup().get();
		DynPaySourceOrderPay act = Taps.tap(detail, "购买", DynPaySourceOrderPay.class);
		settle();
		return act;
	}

	private static String text(DynPaySourceOrderPay act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void optionsAndPayMethodsFromServer() throws Exception {
		DynPaySourceOrderPay act = start("0");
		// The text page is expected to ask for the order detail with sourceType 2 and its content
		// id s9.
		assertTrue(stub.sent("getPayOrderDetail").contains("\"sourceType\":\"2\"") && stub.sent("getPayOrderDetail").contains("\"sourceId\":\"s9\""));
		// With two pay items the first slot is hidden: i1 fills slot 2 (¥1 in price2) and i2 fills
		// slot 3 (月卡 in name3).
		assertEquals(View.GONE, act.findViewById(R.id.pay_source_orderpay_item_ll_1).getVisibility());
		assertEquals("月卡", text(act, R.id.pay_source_orderpay_item_tv_name3));
		assertEquals("¥1", text(act, R.id.pay_source_orderpay_item_tv_price2));
		assertEquals(View.VISIBLE, act.findViewById(R.id.dyn_paysource_payzhifubao).getVisibility());
		// haveWeixin "0" hides the weixin row, while haveZhifubao "1" shows the Alipay row.
		assertEquals(View.GONE, act.findViewById(R.id.dyn_paysource_payweixin).getVisibility());
	}

	@Test
	public void noItemChosenIsRefused() throws Exception {
		DynPaySourceOrderPay act = start("1");
		// A pay method is ticked but no item, so the refusal concerns the item alone.
		act.findViewById(R.id.dyn_paysource_cb_zhifubao).performClick();
		act.findViewById(R.id.dyn_paysource_btn_pay).performClick();
		settle();
		assertEquals("请选择购买项目", ShadowToast.getTextOfLatestToast());
		assertNull(stub.sent("payReadCommitOrder"));
	}

	@Test
	public void alipayUnpaidEndsInFailure() throws Exception {
		DynPaySourceOrderPay act = start("1");
		stub.reply("payReadCommitOrder", "{\"retFlag\":1,\"orderId\":\"o5\"}")
				.reply("payread/alipaySign", "{\"sign\":\"a b\",\"signStr\":\"partner=1\"}");
		// check3 picks the slot-3 item i2, which is sent as the order's sourceId.
		act.findViewById(R.id.pay_source_orderpay_item_iv_check3).performClick();
		act.findViewById(R.id.dyn_paysource_cb_zhifubao).performClick();
		act.findViewById(R.id.dyn_paysource_btn_pay).performClick();
		settle();
		assertTrue(stub.sent("payReadCommitOrder").contains("\"sourceId\":\"i2\""));
		// The sign request carries the order id o5 from the payReadCommitOrder reply, so the
		// commit has to finish before signing starts.
		assertTrue(stub.sent("payread/alipaySign").contains("\"orderId\":\"o5\""));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// The screen stays open after an unpaid result.
		assertTrue(!act.isFinishing());
	}

	@Test
	public void weixinUnpaidEndsInFailure() throws Exception {
		DynPaySourceOrderPay act = start("1");
		stub.reply("payReadCommitOrder", "{\"retFlag\":1,\"orderId\":\"o6\"}")
				.reply("payread/weixinSign", "{\"retFlag\":1,\"appid\":\"wx1\",\"prepayid\":\"p1\"}");
		// check2 picks the slot-2 item i1.
		act.findViewById(R.id.pay_source_orderpay_item_iv_check2).performClick();
		act.findViewById(R.id.dyn_paysource_cb_weixin).performClick();
		act.findViewById(R.id.dyn_paysource_btn_pay).performClick();
		settle();
		assertTrue(stub.sent("payReadCommitOrder").contains("\"sourceId\":\"i1\""));
		assertEquals("支付失败,请重试", ShadowToast.getTextOfLatestToast());
		// An unpaid weixin result is expected to end before any order-state request is sent.
		assertNull(stub.sent("payread/orderState"));
	}

	@Test
	public void notesDialogShowsTheTip() throws Exception {
		// The video page takes its id under payReadContentId and is expected to ask with
		// sourceType 1.
		DynPaySourceOrderPay act = start("1", DynPaySourceVideoDetail.class, "payReadContentId");
		assertTrue(stub.sent("getPayOrderDetail").contains("\"sourceType\":\"1\"") && stub.sent("getPayOrderDetail").contains("\"sourceId\":\"s9\""));
		View notes = act.findViewById(R.id.dyn_paysource_orderpay_description);
		assertEquals(View.VISIBLE, notes.getVisibility());
		notes.performClick();
		// ShadowDialog.getLatestDialog returns the dialog the notes tap opened, whose title and
		// message are then read by id.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("购买须知", ((TextView) dialog.findViewById(R.id.widget_dialogshowtxt_title)).getText().toString());
		assertEquals("购买后30天内可读", ((TextView) dialog.findViewById(R.id.widget_dialogshowtxt_message)).getText().toString());
		dialog.findViewById(R.id.widget_dialogshowtxt_positive).performClick();
		// The positive button is expected to dismiss the dialog.
		assertTrue(!dialog.isShowing());
	}
}
