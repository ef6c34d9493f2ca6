/*
 * Tests the promotion screens: the person centre, point detail, withdrawal and account binding.
 * setUp stores user id 7 through ClientPersionInfo, which the person-centre request sends as
 * memberId. Each screen is built directly, or reached through Taps, and settled so that its
 * request is answered by the Stub reply written beforehand. tearDown stops the Stub and clears the
 * static HQCHApplication.haveSpread, which one test sets.
 */
package cn.cyrenia.vertify.activity.appSpread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.testutil.Taps;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.base.ClientPersionInfo;

@RunWith(RobolectricTestRunner.class)
public class SpreadJobsTest {
    private Stub stub;

    @Before
    public void setUp() throws Exception {
        stub = new Stub();
        // This id comes back as memberId "7" in the person-centre request.
        new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("7");
    }

    @After
    public void tearDown() {
        stub.stop();
        // haveSpread is static, so it is cleared even for tests that never set it.
        HQCHApplication.haveSpread = null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Each call takes the next started intent from the queue, so calls in sequence follow taps in
     * sequence.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void personCenterShowsMemberAndOpensPages() throws Exception {
        // memberType "2" is shown as the combined member-type text, oneNumber and twoNumber are
        // joined as "5/3", an empty spreadTxt makes the want-spread tap show a toast, and only one
        // product is listed.
        stub.reply("getSpreadPersonCenter", "{\"retFlag\":1,\"userName\":\"小红\",\"gradeName\":\"金牌\",\"points\":\"120\","
                + "\"memberType\":\"2\",\"oneNumber\":\"5\",\"twoNumber\":\"3\",\"productCount\":0,\"spreadTxt\":\"\","
                + "\"goodsRecommendList\":[{\"productId\":\"p1\",\"productName\":\"茶\",\"productUrl\":\"http://h5.formsite.example/p1\"}]}");
        // Set before personCentreRow builds the person-centre element, whose row with this word is
        // then tapped.
        HQCHApplication.haveSpread = "1";
        SpreadPersonCenter a = Taps.personCentreRow("推广中心", SpreadPersonCenter.class);
        Stub.settle();
        assertTrue(stub.sent("getSpreadPersonCenter").contains("\"memberId\":\"7\""));
        assertEquals("小红", text(a, R.id.spread_center_tv_member_name));
        assertEquals("120", text(a, R.id.spread_center_tv_points));
        assertEquals("一级/二级会员", text(a, R.id.spread_center_tv_member_type));
        assertEquals("5/3", text(a, R.id.spread_center_tv_membernum));
        assertEquals("茶", text(a, R.id.spread_center_tv_product1_title));

        a.findViewById(R.id.spread_center_ll_mall).performClick();
        assertEquals("暂未开放，敬请期待！", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.spread_center_ll_wantspread).performClick();
        assertEquals("未设置相关活动", ShadowToast.getTextOfLatestToast());
        // With only one product, the second product row starts nothing. Otherwise next(a) would
        // return its intent instead of the first product's.
        a.findViewById(R.id.spread_center_ll_product2).performClick();
        a.findViewById(R.id.spread_center_ll_product1).performClick();
        Intent web = next(a);
        assertEquals("http://h5.formsite.example/p1", web.getStringExtra("url"));
        assertEquals("1", web.getStringExtra("isProduct"));
        a.findViewById(R.id.spread_center_rel_newspread).performClick();
        // The new-spread row opens its screen with category id "-2".
        assertEquals("-2", next(a).getStringExtra("categoryId"));
        a.findViewById(R.id.spread_center_ll_points).performClick();
        assertEquals(SpreadPointDetail.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void personCenterLoadFailureRetries() throws Exception {
        // No reply is written for getSpreadPersonCenter, so the load fails and the retry view
        // stays visible.
        SpreadPersonCenter a = Robolectric.buildActivity(SpreadPersonCenter.class).setup().get();
        Stub.settle();
        View progress = a.findViewById(R.id.wid_loaddata);
        assertEquals(View.VISIBLE, progress.getVisibility());
        a.findViewById(R.id.spread_center_ll_mall).performClick(); // no data yet: these open nothing
        a.findViewById(R.id.spread_center_ll_baike).performClick();
        a.findViewById(R.id.spread_center_ll_wantspread).performClick();
        // A null intent shows that none of the three taps started a screen before data arrived.
        assertNull(next(a));
        // The second answer has memberType "1" and no twoNumber, so only "4" shows, and with no
        // goods list the empty view appears.
        stub.reply("getSpreadPersonCenter", "{\"retFlag\":1,\"userName\":\"小红\",\"memberType\":\"1\",\"oneNumber\":\"4\"}");
        progress.performClick();
        Stub.settle();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("4", text(a, R.id.spread_center_tv_membernum));
        assertEquals(View.VISIBLE, a.findViewById(R.id.spread_center_ll_empty).getVisibility());
    }

    @Test
    public void pointDetailShowsPointsAndPage() throws Exception {
        // isWithdrawPrivilege "1" shows the withdraw row. getPointsUrl is URL-encoded, and the web
        // view loads it decoded, as the assert below checks.
        stub.reply("getMyPointDetail", "{\"retFlag\":1,\"points\":\"88\",\"isWithdrawPrivilege\":\"1\","
                + "\"getPointsUrl\":\"http%3A%2F%2Fh5.formsite.example%2Fpoints%3Fm%3D7\"}");
        SpreadPointDetail a = Robolectric.buildActivity(SpreadPointDetail.class).setup().get();
        Stub.settle();
        assertEquals("88", text(a, R.id.spread_point_detail_tv_points));
        assertEquals(View.VISIBLE, a.findViewById(R.id.spread_point_detail_ll_withdraw).getVisibility());
        WebView web = (WebView) a.findViewById(R.id.spread_point_detail_webview);
        assertEquals("http://h5.formsite.example/points?m=7", shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.spread_point_detail_tv_history).performClick();
        assertEquals(SpreadPointHistory.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.spread_point_detail_btn_withdraw).performClick();
        assertEquals(SpreadApplyWithdraw.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void withdrawCappedCheckedBoundAndApplied() throws Exception {
        stub.reply("withdrawDetail", "{\"retFlag\":1,\"canWithdrawPoints\":50,\"phone\":\"13800000000\"}");
        stub.reply("applyWithdraw", "{\"retFlag\":1}");
        SpreadApplyWithdraw a = Robolectric.buildActivity(SpreadApplyWithdraw.class).setup().get();
        Stub.settle();
        assertEquals("50", text(a, R.id.spread_apply_withdraw_tv_canwithdraw));
        // 120 is above the 50 allowed, so a toast appears and the field is reset to the cap.
        type(a, R.id.spread_apply_withdraw_et, "120");
        assertEquals("不能超过最大可提取佣金点", ShadowToast.getTextOfLatestToast());
        assertEquals("50", text(a, R.id.spread_apply_withdraw_et));

        View sure = a.findViewById(R.id.spread_apply_withdraw_btn_sure);
        // The checks run in order: an empty amount is rejected first, and a valid amount with no
        // account is rejected next.
        type(a, R.id.spread_apply_withdraw_et, "");
        sure.performClick();
        assertEquals("请填写提取点数", ShadowToast.getTextOfLatestToast());
        type(a, R.id.spread_apply_withdraw_et, "20");
        sure.performClick();
        assertEquals("请填写提现账号", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.spread_apply_withdraw_ll_account).performClick();
        Intent bind = next(a);
        assertEquals("13800000000", bind.getStringExtra("phone"));
        // The new reply is written before the result arrives. The result code 1 makes the screen
        // fetch its detail again, and the account from that reply then shows.
        stub.reply("withdrawDetail", "{\"retFlag\":1,\"canWithdrawPoints\":50,\"withdrawAccountId\":\"3\",\"withdrawAccount\":\"a@pay.cn\"}");
        shadowOf(a).receiveResult(bind, 1, null);
        Stub.settle();
        assertEquals("a@pay.cn", text(a, R.id.spread_apply_withdraw_tv_account));
        sure.performClick();
        Stub.settle();
        String sent = stub.sent("applyWithdraw");
        // The request carries the typed amount and the receivablesAccountId taken from the
        // reloaded withdrawAccountId.
        assertTrue(sent.contains("\"points\":\"20\"") && sent.contains("\"receivablesAccountId\":\"3\""));
        assertEquals(SpreadWithdrawHistory.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void bindAccountSendsSmsCountsDownAndBinds() throws Exception {
        stub.reply("sendSMS", "{\"retFlag\":1,\"waitTime\":1,\"retMsg\":\"已发送\"}");
        stub.reply("bindingAccount", "{\"retFlag\":1}");
        // withdrawAccountId is the string "null", and the binding request sends it as an empty
        // string.
        Intent in = new Intent().putExtra("phone", "13800000000").putExtra("withdrawAccountId", "null");
        SpreadBindingAccount a = Robolectric.buildActivity(SpreadBindingAccount.class, in).setup().get();
        TextView validate = (TextView) a.findViewById(R.id.spread_binding_btn_validate);
        validate.performClick();
        Stub.settle();
        // The request carries the phone hashed by encryptByMD5 with the client flag, not the plain
        // number.
        assertTrue(stub.sent("sendSMS").contains(ClientInitInfoHelpler.encryptByMD5("13800000000", HQCHApplication.CLIENT_FLAG)));
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
        // After this wait and a run of the main looper, the button shows a seconds countdown
        // starting at 60 or 59 and can't be tapped.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(validate.getText().toString().matches("\\((60|59)秒\\)"));
        assertFalse(validate.isClickable());

        type(a, R.id.spread_binding_et_name, "王五");
        type(a, R.id.spread_binding_et_account, "w@pay.cn");
        type(a, R.id.spread_binding_et_validate, "5678");
        a.findViewById(R.id.spread_binding_btn_sure).performClick();
        Stub.settle();
        String sent = stub.sent("bindingAccount");
        assertTrue(sent.contains("\"withdrawAccountId\":\"\"") && sent.contains("\"smsCode\":\"5678\""));
        // Result code 1 is the same code SpreadApplyWithdraw is given in the withdraw test to
        // reload its detail.
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
