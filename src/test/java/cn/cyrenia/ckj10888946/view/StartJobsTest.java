/*
 * Tests the path from start-up to the app list and the More screen. It covers how the splash
 * screen routes with or without a saved user, sign-in checks and a refused sign-in, and loading,
 * refreshing, searching and opening apps in the list. It also covers the empty and failed answers,
 * the request path in independent mode, the update prompt, and More's version check, push switch,
 * cache clearing and log-out. Each test starts with a Stub that answers appList with two apps and
 * version with verCode 1. Screens that need a user get one saved through Info.saveUser before they
 * are built.
 */
package cn.cyrenia.ckj10888946.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.vo.model.AppListResult;
import cn.cyrenia.vertify.base.PushWebView;
import cn.cyrenia.testutil.Stub;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Two apps, so the list counts checked later start at 2.
     */
    private static final String APPS = "{\"item\":[{\"id\":\"a1\",\"appName\":\"城市生活\",\"clientFlag\":\"a1\"},"
            + "{\"id\":\"a2\",\"appName\":\"校园服务\",\"clientFlag\":\"a2\"}]}";
    private Stub stub;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // With verCode 1, More reports the last version and no update prompt appears; the tests
        // that want the prompt answer with 99 instead.
        stub = new Stub().reply("appList", APPS).reply("version", "{\"retFlag\":1,\"verCode\":1,\"verUrl\":\"u\"}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * The user is saved before the list is built, because the appList request sends the stored
     * userId. Settling lets both the appList and version calls finish.
     */
    private ViewMyAppList myApps() {
        new Info(app).saveUser("u1", "王小明", "");
        ViewMyAppList a = Robolectric.buildActivity(ViewMyAppList.class).setup().get();
        Stub.settle();
        return a;
    }

    private static ListView list(ViewMyAppList a) {
        return (ListView) a.findViewById(R.id.viewmyapplist_listview);
    }

    /**
     * Returns null when nothing was started. getNextStartedActivity takes the intent from the
     * queue, so each call sees the next started screen.
     */
    private static String startedClass(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void startOpensSignInWithoutUserAndMyAppsWithOne() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the main looper for 1300 ms runs the splash screen's delayed start.
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), startedClass(splash));

        // The same test builds a second splash after saving a user, to show that the route
        // changes.
        new Info(app).saveUser("u1", "王小明", "");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        assertEquals(ViewMyAppList.class.getName(), startedClass(splash));
    }

    @Test
    public void signInStoresTheUserAndOpensMyApps() throws Exception {
        stub.reply("login", "{\"retFlag\":1,\"userId\":\"u7\",\"realName\":\"李雷\",\"userPic\":\"p\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_account)).setText("lilei");
        // Without a password, the first tap only shows a toast and sends no login request.
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(stub.sent("login"));

        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret");
        login.findViewById(R.id.login_btn_login).performClick();
        Stub.settle();
        // The account text is sent in the userName field.
        assertTrue(stub.sent("login").contains("\"userName\":\"lilei\""));
        assertEquals("u7", new Info(app).getUserId());
        assertEquals("李雷", new Info(app).getRealName());
        assertEquals(ViewMyAppList.class.getName(), startedClass(login));
    }

    @Test
    public void refusedSignInShowsTheServersMessage() throws Exception {
        stub.reply("login", "{\"retFlag\":0,\"retMsg\":\"密码错误\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_account)).setText("lilei");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("bad");
        login.findViewById(R.id.login_btn_login).performClick();
        Stub.settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused sign-in stores no user.
        assertNull(new Info(app).getUserId());
    }

    @Test
    public void myAppsListsRefreshesSearchesAndOpens() throws Exception {
        ViewMyAppList a = myApps();
        ListView list = list(a);
        // The adapter count includes the list's header and footer views, so they are subtracted to
        // count the apps.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(stub.sent("appList").contains("\"userId\":\"u1\""));

        // pull to refresh
        stub.server.clearLog();
        // Clearing the log makes the next assert prove that the pull itself sent a new appList
        // request, and not the first load.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 600, 0));
        Stub.settle();
        assertNotNull(stub.sent("appList"));

        // search on the second Enter
        stub.reply("appList", "{\"item\":[{\"id\":\"a2\",\"appName\":\"校园服务\"}]}");
        EditText search = (EditText) a.findViewById(R.id.viewmyapplist_et_search);
        search.setText("校园");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Stub.settle();
        // The search word travels in the userName field of the appList request.
        assertTrue(stub.sent("appList").contains("\"userName\":\"校园\""));
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        a.findViewById(R.id.viewmyapplist_btn_delete).performClick();
        assertEquals("", search.getText().toString());

        // Position 1 opens the single app left after the search, which the app extra on the intent
        // confirms.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DownLoadAppActivity.class.getName(), open.getComponent().getClassName());
        // Type 1 is the value OpenAppTest.start passes when it opens an app directly.
        assertEquals(1, open.getIntExtra("type", 0));
        assertEquals("校园服务", ((AppListResult.AppVo) open.getSerializableExtra("app")).getAppName());

        a.findViewById(R.id.btn_left).performClick();
        assertEquals(CaptureActivity.class.getName(), startedClass(a));
        a.findViewById(R.id.btn_right).performClick();
        assertEquals(MoreActivity.class.getName(), startedClass(a));
        // a volume key is left to the system
        assertFalse(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void anIndependentAppAsksTheServiceOnTheCmsHost() throws Exception {
        // isIndependent is a static flag, so it is put back in finally; otherwise later tests
        // would run in independent mode if a step threw.
        HQCHApplication.isIndependent = true;
        try {
            myApps();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.login_et_account)).setText("lilei");
            ((EditText) login.findViewById(R.id.login_et_password)).setText("secret");
            login.findViewById(R.id.login_btn_login).performClick();
            Stub.settle();
        } finally {
            HQCHApplication.isIndependent = false;
        }
        // server.last returns the latest request for each name. In independent mode both calls use
        // this path.
        assertEquals("/v2.0/software.ws", stub.server.last("appList").path);
        assertEquals("/v2.0/software.ws", stub.server.last("login").path);
    }

    @Test
    public void myAppsEmptyAnswerAndFailureWithRetry() throws Exception {
        // An empty item array gives a no-record toast and shows the no-data image.
        stub.reply("appList", "{\"item\":[]}");
        ViewMyAppList a = myApps();
        assertEquals("没有记录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.viewlit_img_nodata).getVisibility());

        // With the reply removed, a new list shows the load view. Restoring the reply and tapping
        // that view reloads both apps and hides it.
        stub.fail("appList");
        a = myApps();
        View load = a.findViewById(R.id.wid_loaddata);
        assertEquals(View.VISIBLE, load.getVisibility());
        stub.reply("appList", APPS);
        load.performClick();
        Stub.settle();
        assertEquals(View.GONE, load.getVisibility());
        assertEquals(2, list(a).getAdapter().getCount() - list(a).getHeaderViewsCount() - list(a).getFooterViewsCount());
    }

    @Test
    public void newerVersionBringsTheUpdatePrompt() throws Exception {
        // A verCode above the installed version makes opening the list show the update dialog.
        stub.reply("version", "{\"retFlag\":1,\"verCode\":99,\"verUrl\":\"http://x/apk\"}");
        myApps();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
    }

    @Test
    public void moreShowsUserChecksVersionAndKeepsPushSwitch() throws Exception {
        new Info(app).saveUser("u1", "王小明", "");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        Stub.settle();
        assertEquals("王小明", ((TextView) more.findViewById(R.id.moreNameView)).getText().toString());
        assertEquals("1.0", ((TextView) more.findViewById(R.id.tv_vserion)).getText().toString());

        // Three checks in a row: verCode 1 gives the last-version toast, a missing reply gives the
        // check-failed toast, and verCode 99 shows the new-version mark and the dialog.
        more.findViewById(R.id.refreshVersionButton).performClick();
        Stub.settle();
        assertEquals(more.getString(R.string.last_version), ShadowToast.getTextOfLatestToast());
        stub.fail("version");
        more.findViewById(R.id.refreshVersionButton).performClick();
        Stub.settle();
        assertEquals(more.getString(R.string.check_update_failed), ShadowToast.getTextOfLatestToast());
        stub.reply("version", "{\"retFlag\":1,\"verCode\":99,\"verUrl\":\"http://x/apk\"}");
        more.findViewById(R.id.refreshVersionButton).performClick();
        Stub.settle();
        assertEquals(View.VISIBLE, more.findViewById(R.id.iv_newVserion).getVisibility());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The switch flips whatever value is stored, so the test reads it first rather than
        // assuming a default.
        boolean push = new Info(app).getMsg();
        more.findViewById(R.id.btn_msg).performClick();
        assertEquals(!push, new Info(app).getMsg());

        more.findViewById(R.id.aboutButton).performClick();
        Intent about = shadowOf(more).getNextStartedActivity();
        assertEquals(PushWebView.class.getName(), about.getComponent().getClassName());
        assertEquals(YYGYContants.ABOUT_YYGY, about.getStringExtra("urlStr"));
    }

    @Test
    public void moreClearsTheCache() throws Exception {
        // A 4096-byte file in the image cache path makes the cache size shown by More non-zero.
        File cached = new File(HQCHApplication.baseImgCachePath, "pic.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        Stub.settle();
        TextView size = (TextView) more.findViewById(R.id.tv_cache_size);
        assertFalse(size.getText().toString().startsWith("0"));

        more.findViewById(R.id.clearCacheButton).performClick();
        // The positive button confirms the clear, and settling lets the deletion and the size
        // update finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.settle();
        assertFalse(cached.exists());
        assertTrue(size.getText().toString().startsWith("0"));
    }

    @Test
    public void logOutClearsTheUserAndMyAppsReturnsToSignIn() throws Exception {
        // The controller is kept so the list can later be paused and resumed after log-out.
        ActivityController<ViewMyAppList> apps;
        new Info(app).saveUser("u1", "王小明", "");
        apps = Robolectric.buildActivity(ViewMyAppList.class).setup();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.logoutButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm before the stored user is checked.
        ShadowLooper.idleMainLooper();
        assertNull(new Info(app).getUserId());
        assertTrue(more.isFinishing());

        // On resume, with no user stored, the list starts sign-in.
        apps.pause().resume();
        assertEquals(LoginActivity.class.getName(), startedClass(apps.get()));
    }
}
