/*
 * Robolectric tests that drive the personal-info screens end to end: viewing the profile, changing
 * the avatar, sex and nickname, moving to a new phone number, and registering from the sign-in
 * screen. Each test registers canned server replies on a shared stub, builds the activity, taps
 * views, lets the queued work run with Stub.settle(), and then checks three things: the request
 * bodies the stub recorded, the toasts, and what ended up stored for the member. Screens that
 * start one another are chained by passing each started intent into the next activity and feeding
 * results back with receiveResult.
 */
package cn.cyrenia.vertify.activity.persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.imge.ImgUtil;
import cn.cyrenia.ckj10888946.view.Info;
import cn.cyrenia.ckj10888946.view.LoginActivity;
import cn.cyrenia.ckj10888946.view.ViewMyAppList;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.testutil.Taps;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.base.ClientPersionInfo;

@RunWith(RobolectricTestRunner.class)
public class PersonJobsTest {
    /**
     * Holds canned replies keyed by request name and records the body each screen sends, read back
     * through sent(); the tests expect null for a request that was never made.
     */
    private Stub stub;
    /**
     * Bound to the running application, so values written here in setUp are the ones the screens
     * show, and what the screens save can be read back through it.
     */
    private ClientPersionInfo member;

    /**
     * Seeds a signed-in member with id 7 and sex "0", then gives every test a detail reply
     * carrying nickNameRight "0".
     */
    @Before
    public void setUp() throws Exception {
        stub = new Stub();
        member = new ClientPersionInfo(RuntimeEnvironment.getApplication());
        member.updateUserId("7");
        member.updateUserNikeName("小明");
        member.updatePhone("13800000000");
        member.updateUserSex("0");
        member.updateUserEmail("a@b.cn");
        stub.reply("detail", "{\"retFlag\":1,\"nickNameRight\":\"0\"}");
    }

    @After
    public void tearDown() {
        // Stops the stub after each test so its replies and recorded requests do not carry over
        // into the next test.
        stub.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Pops the oldest intent the activity started, so consecutive calls return successive
     * launches; each check therefore consumes the launch it inspects.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * With nickNameRight "0", the nickname marker is expected to be invisible, and stored sex "0"
     * is expected to be shown as 女.
     */
    @Test
    public void personInfoShowsMemberAndOpensScreens() throws Exception {
        PersonInfo a = Robolectric.buildActivity(PersonInfo.class).setup().get();
        Stub.settle();
        assertTrue(stub.sent("detail").contains("\"id\":\"7\""));
        assertEquals("小明", text(a, R.id.buy_personinfo_tv_nikename));
        assertEquals("女", text(a, R.id.buy_personinfo_tv_sex));
        assertEquals("13800000000", text(a, R.id.buy_personinfo_tv_phone));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.buy_personinfo_img_nikename).getVisibility());

        a.findViewById(R.id.buy_personinfo_ll_nikename).performClick();
        assertEquals(FixNickName.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.buy_personinfo_ll_phone).performClick();
        Intent phone = next(a);
        assertEquals(FixPhone.class.getName(), phone.getComponent().getClassName());
        // The phone screen gets the current number as an extra rather than reading it back from
        // storage.
        assertEquals("13800000000", phone.getStringExtra("phone"));
    }

    /**
     * Writes a 20x20 picture of one solid colour as a PNG; the quality argument is ignored for PNG
     * because that format is lossless. Returns the same file so its path can be used inline.
     */
    private static File png(File f, int color) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The system's media store, holding the one picture the gallery hands back (id 1). */
    public static class Media extends ContentProvider {
        /**
         * Must be set before the provider is queried, since query compares against it.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Answers the two lookups the screen makes. With no selection arguments it returns the
         * file path of the picked picture; with the path as the argument it returns id 1, and with
         * any other path it returns an empty cursor. Each row has exactly one value, so the
         * projection must name exactly one column or MatrixCursor rejects the row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            boolean byPath = args != null;
            if (!byPath || path.equals(args[0])) {
                c.addRow(new Object[] {byPath ? (Object) 1L : path});
            }
            return c;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void personInfoUploadsPickedAvatar() throws Exception {
        // The returned URL is later expected back with a ?t= suffix.
        stub.reply("updateHeadFace", "{\"retFlag\":1,\"headFace\":\"http://www.appbuilder.example/h.jpg\"}");
        PersonInfo a = Robolectric.buildActivity(PersonInfo.class).setup().get();
        Stub.settle();
        a.findViewById(R.id.buy_personinfo_ll_head).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("更换头像", ((TextView) popup.getContentView().findViewById(R.id.xf_tv)).getText().toString());
        popup.getContentView().findViewById(R.id.dialog_selpic_btn_pic).performClick();

        // the gallery hands back the picked picture, as the system does
        Intent pick = next(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked file and the provider must both exist before the result is delivered, because
        // the screen resolves the returned content URI as soon as it arrives.
        Media.path = png(new File(a.getCacheDir(), "picked.png"), 0xff00ff00).getPath();
        Robolectric.setupContentProvider(Media.class, "media");
        Uri picked = Uri.parse("content://media/external/images/media/1");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // the crop screen writes its picture where it was asked to
        Intent crop = next(a);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acts as the crop screen by writing a red picture to the output URI the app itself
        // supplied, and then returning RESULT_OK with no data.
        png(new File(out.getPath()), 0xffff0000);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        Stub.settle();
        Stub.settle();

        assertTrue(stub.sent("updateHeadFace").contains("\"headFace\":\"/9j/"));
        assertEquals("图片提交成功", ShadowToast.getTextOfLatestToast());
        // The stored avatar is the server URL followed by a t= query, so the prefix is checked
        // instead of the whole value.
        assertTrue(member.getUserHeadFace().startsWith("http://www.appbuilder.example/h.jpg?t="));
        assertNotNull(((ImageView) a.findViewById(R.id.buy_personinfo_img_head)).getDrawable());
    }

    @Test
    public void personInfoSexChanged() throws Exception {
        stub.reply("updateInfo", "{\"retFlag\":1}");
        ActivityController<PersonInfo> c = Robolectric.buildActivity(PersonInfo.class).setup();
        Stub.settle();
        c.get().findViewById(R.id.buy_personinfo_ll_sex).performClick();
        Intent edit = next(c.get());
        // Type 4 is the sex editor, which is opened through UpdateInfo.
        assertEquals(4, edit.getIntExtra("type", 0));

        // Pausing and later resuming PersonInfo mimics it sitting behind the editor; the 男 check
        // after resume shows the screen reloads the stored sex when it returns to the foreground.
        c.pause();
        UpdateInfo u = Robolectric.buildActivity(UpdateInfo.class, edit).setup().get();
        u.findViewById(R.id.updateinfo_rb_male).performClick();
        u.findViewById(R.id.updateinfo_tv_save).performClick();
        Stub.settle();
        // Choosing the male button sends sex "1".
        assertTrue(stub.sent("updateInfo").contains("\"sex\":\"1\""));
        assertTrue(u.isFinishing());
        c.resume();
        assertEquals("男", text(c.get(), R.id.buy_personinfo_tv_sex));
    }

    @Test
    public void nickNameSavedOrRefused() throws Exception {
        stub.reply("fixNickName", "{\"retFlag\":1}");
        FixNickName a = Robolectric.buildActivity(FixNickName.class).setup().get();
        assertEquals("小明", text(a, R.id.fix_phonenumber_et_nickname));

        // Saving the unchanged name is expected to raise a toast rather than send a request.
        a.findViewById(R.id.fixnickname_tv_save).performClick();
        assertEquals("\u6635\u79f0\u672a\u4fee\u6539\uff01", ShadowToast.getTextOfLatestToast());
        // The close icon empties the field, so the next save meets the empty-name check.
        a.findViewById(R.id.fix_phonenumber_iv_close).performClick();
        a.findViewById(R.id.fixnickname_tv_save).performClick();
        assertEquals("\u6635\u79f0\u4ec5\u652f\u6301\u6c49\u5b57\u3001\u6570\u5b57\u53ca\u5b57\u6bcd", ShadowToast.getTextOfLatestToast());
        type(a, R.id.fix_phonenumber_et_nickname, "小明!");
        a.findViewById(R.id.fixnickname_tv_save).performClick();
        Stub.settle();
        // A name with punctuation is refused on the client, so no fixNickName request is recorded.
        assertEquals(null, stub.sent("fixNickName"));

        type(a, R.id.fix_phonenumber_et_nickname, "大明2");
        a.findViewById(R.id.fixnickname_tv_save).performClick();
        Stub.settle();
        assertTrue(stub.sent("fixNickName").contains("\"nickName\":\"大明2\""));
        assertEquals("大明2", member.getUserNikeName());
        // On success the screen stores the new name, sets result code 1 and finishes.
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void fixPhoneChecksAccountThenAsksPictureAndSmsCode() throws Exception {
        FixPhone f = Robolectric.buildActivity(FixPhone.class, new Intent().putExtra("phone", "13800000000")).setup().get();
        assertEquals("13800000000", text(f, R.id.bindingphone_tv_phone));
        f.findViewById(R.id.bindingphone_btn_fixphone).performClick();
        Intent toNumber = next(f);

        // Replies are registered before FixPhoneNumber is built, because its flow needs all three.
        stub.reply("validateAccountPassword", "{\"retFlag\":1}");
        stub.reply("getCode", "{\"retFlag\":1,\"codePngUrl\":\"http://www.appbuilder.example/code.png\"}");
        stub.reply("getLoginSmsCode", "{\"retFlag\":1}");
        FixPhoneNumber a = Robolectric.buildActivity(FixPhoneNumber.class, toNumber).setup().get();
        type(a, R.id.fix_phonenumber_et_phone, "13800000000");
        type(a, R.id.fix_phonenumber_et_password, "pw");
        a.findViewById(R.id.fix_phonenumber_btn_submit).performClick();
        Stub.settle();
        assertTrue(stub.sent("validateAccountPassword").contains("\"password\":\"pw\""));
        // A correct password reveals the new-number section.
        assertEquals(View.VISIBLE, a.findViewById(R.id.fix_phonenumber_ll_fixphone).getVisibility());

        a.findViewById(R.id.fix_phonenumber_btn_fix).performClick();
        assertEquals("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801", ShadowToast.getTextOfLatestToast());
        // Seven digits fail the format check; the eleven-digit number below passes it and opens
        // the picture-code dialog.
        type(a, R.id.fix_phonenumber_et_newphone, "1391234");
        a.findViewById(R.id.fix_phonenumber_btn_fix).performClick();
        assertEquals("\u624b\u673a\u53f7\u7801\u683c\u5f0f\u9519\u8bef", ShadowToast.getTextOfLatestToast());

        type(a, R.id.fix_phonenumber_et_newphone, "13912345678");
        a.findViewById(R.id.fix_phonenumber_btn_fix).performClick();
        Stub.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.dialog_picvalidate_et)).setText("ab");
        d.findViewById(R.id.dialog_picvalidate_btn_ok).performClick();
        assertEquals("\u8bf7\u8f93\u5165\u5b8c\u6574\u9a8c\u8bc1\u7801", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.dialog_picvalidate_et)).setText("abcd");
        d.findViewById(R.id.dialog_picvalidate_btn_ok).performClick();
        Stub.settle();
        String sms = stub.sent("getLoginSmsCode");
        assertTrue(sms.contains("\"imageCode\":\"abcd\""));
        // The SMS request carries the new number hashed with the client flag, not in plain form.
        assertTrue(sms.contains(ClientInitInfoHelpler.encryptByMD5("13912345678", HQCHApplication.CLIENT_FLAG)));

        Intent verify = next(a);
        assertEquals(VertifySmsCode.class.getName(), verify.getComponent().getClassName());
        assertEquals("3", verify.getStringExtra("type"));
        // Returning result 1 from the verify screen makes FixPhoneNumber pass the same code up and
        // finish.
        shadowOf(a).receiveResult(verify, 1, null);
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void smsCodeCountsDownThenSavesNewPhone() throws Exception {
        stub.reply("fixPhone", "{\"retFlag\":1}");
        Intent in = new Intent().putExtra("phone", "13912345678").putExtra("type", "3");
        VertifySmsCode a = Robolectric.buildActivity(VertifySmsCode.class, in).setup().get();
        TextView resend = (TextView) a.findViewById(R.id.vertify_btn_resend);
        // The resend control opens as a disabled 60-second countdown; idling 61 seconds runs the
        // whole countdown, after which it offers a resend.
        assertEquals("(60秒)", resend.getText().toString());
        assertTrue(!resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertEquals("重新获取", resend.getText().toString());

        a.findViewById(R.id.vertify_btn_sure).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.vertify_et_code, "123456");
        a.findViewById(R.id.vertify_btn_sure).performClick();
        Stub.settle();
        assertTrue(stub.sent("fixPhone").contains("\"smsCode\":\"123456\""));
        // A successful fixPhone stores the number that came in through the intent.
        assertEquals("13912345678", member.getPhone());
        assertEquals(1, shadowOf(a).getResultCode());
    }

    @Test
    public void registerStep2RefusesThenCompletes() throws Exception {
        // Clearing the id puts the member in the signed-out state in which the sign-in screen is
        // used.
        member.updateUserId(null);
        stub.reply("getCode", "{\"retFlag\":1,\"codePngUrl\":\"http://www.appbuilder.example/code.png\"}");
        stub.reply("registerNew", "{\"retFlag\":1,\"id\":\"9\",\"phone\":\"13700000000\",\"nickName\":\"新人\",\"sex\":\"0\",\"token\":\"t\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // 注册 is refused, and opens nothing, until an account and a password are typed
        View reg = login.findViewById(R.id.login_btn_reg);
        reg.performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_et_account, "13700000000");
        reg.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.login_et_password, "pw");
        // Taps the control labelled 注册 and returns the RegNewStep2 screen it started; opening that
        // screen requests a picture code.
        RegNewStep2 a = Taps.tap(login, "注册", RegNewStep2.class);
        Stub.settle();
        assertNotNull(stub.sent("getCode"));
        View sure = a.findViewById(R.id.buy_reg_step2_btn_sure);
        sure.performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // Eleven characters exceed the ten-character nickname limit.
        type(a, R.id.buy_reg_step2_et_nikename, "12345678901");
        sure.performClick();
        assertEquals("昵称长度不能超过10", ShadowToast.getTextOfLatestToast());
        type(a, R.id.buy_reg_step2_et_nikename, "新人");
        sure.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // The female choice maps to sex "0"; the email goes out empty even though the seeded
        // member had one.
        a.findViewById(R.id.buy_reg_step2_famel).performClick();
        type(a, R.id.buy_reg_step2_et_code, "x7k2");
        sure.performClick();
        Stub.settle();
        String sent = stub.sent("registerNew");
        assertTrue(sent.contains("\"sex\":\"0\"") && sent.contains("\"code\":\"x7k2\"") && sent.contains("\"password\":\"pw\"")
                && sent.contains("\"phone\":\"13700000000\"") && sent.contains("\"email\":\"\""));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The registerNew reply fields (id, nickname) are written into the stored member.
        assertEquals("9", member.getUserId());
        assertEquals("新人", member.getUserNikeName());
        assertEquals(1, shadowOf(a).getResultCode());

        // the sign-in screen goes on as after a sign-in
        shadowOf(login).receiveResult(a.getIntent(), 1, null);
        assertEquals("9", new Info(login).getUserId());
        assertEquals(ViewMyAppList.class.getName(), next(login).getComponent().getClassName());
    }
}
