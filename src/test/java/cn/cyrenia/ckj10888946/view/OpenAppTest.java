/*
 * Tests opening an app: DownLoadAppActivity posts the app's client flag in the clientBase call,
 * then starts Main, which adds one content view per home-page element. setUp writes a clientBase
 * reply with one element for each value in TYPES. Every text and url of an element carries the
 * marker "[type]", so the output of shown() can be traced back to its element. openApp and shown
 * are public and static. openApp needs a Stub with a clientBase reply already in place, because
 * start() settles the request threads before the caller checks whether the activity is finishing.
 */
package cn.cyrenia.ckj10888946.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.Main;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.model.AppListResult;
import cn.cyrenia.testutil.Stub;

/** Opening an app from my apps: DownLoadAppActivity fetches its start data and Main shows its home page. */
@RunWith(RobolectricTestRunner.class)
public class OpenAppTest {

	/** The element types of the page in order; 16 and 20 have no case in the factory. */
	static final int[] TYPES = { 1, 2, 3, 4, 16, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17, 18, 19, 20, 4001, 4002, 4003,
			4006, 4007, 4008, 4011, 4012, 4013 };

	/**
	 * A fresh Stub for each test, stopped in tearDown.
	 */
	private Stub stub;
	/**
	 * Kept so that a test which has made the call fail can put the full reply back.
	 */
	private String clientBase;

	@Before
	public void setUp() throws Exception {
		stub = new Stub();
		// The elements are joined into one JSON array. For t = 5 the marker is "[5]", giving title
		// "T[5]", content "C[5]", a picture url ending "p[5]", an item titled "I[5]" with a
		// picture url ending "i[5]", and a sub-item titled "S[5]".
		StringBuilder items = new StringBuilder();
		for (int t : TYPES) {
			String m = "[" + t + "]";
			// items is empty only before the first element, so a comma is written before every
			// element except the first.
			items.append(items.length() == 0 ? "" : ",").append("{\"viewType\":").append(t)
					.append(",\"customizedArgs\":{\"title\":\"T").append(m).append("\",\"content\":\"C").append(m)
					.append("\",\"picUrl\":\"http://www.appbuilder.example/img/p").append(m)
					.append("\",\"url\":\"http://www.appbuilder.example/u").append(m)
					.append("\",\"item\":[{\"title\":\"I").append(m).append("\",\"picUrl\":\"http://www.appbuilder.example/img/i")
					.append(m).append("\",\"subItem\":[{\"title\":\"S").append(m).append("\"}]}]}}");
		}
		// haveService "1" and haveInfoLocation true are the values the first test later reads back
		// from HQCHApplication's static fields.
		clientBase = "{\"retFlag\":1,\"haveService\":\"1\",\"haveInfoLocation\":true,"
				+ "\"homePage\":{\"title\":\"首页\",\"item\":[" + items + "]}}";
		stub.reply("clientBase", clientBase);
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * lastTime is the only value that changes between calls. The later test shows that a lastTime
	 * after the update time lets the activity finish even when clientBase fails, and an earlier
	 * one does not.
	 */
	private static DownLoadAppActivity start(String lastTime) {
		AppListResult.AppVo app = new AppListResult.AppVo();
		app.setId("7");
		app.setAppName("城市生活");
		app.setClientFlag("10888999");
		app.setUpdateTime("2026-12-01 10:00:00");
		app.setLastTime(lastTime);
		// Type 1 is the same extra that ViewMyAppList puts on the intent when an app row is
		// tapped, as StartJobsTest checks.
		Intent intent = new Intent().putExtra("type", 1).putExtra("app", app);
		DownLoadAppActivity dl = Robolectric.buildActivity(DownLoadAppActivity.class, intent).setup().get();
		// This is checked before settling, so the name comes straight from the intent during
		// setup.
		assertEquals("城市生活", ((TextView) dl.findViewById(R.id.download_app_tv_name)).getText().toString());
		// The clientBase request has to finish and its reply has to be handled on the main looper
		// before callers can check isFinishing.
		Stub.settle();
		return dl;
	}

	/** Opens the app from my apps (its start data on the stand-in) and returns its home page. */
	public static Main openApp() {
		// A null lastTime makes the activity fetch its start data.
		DownLoadAppActivity dl = start(null);
		assertTrue(dl.isFinishing());
		Intent started = shadowOf(dl).getNextStartedActivity();
		assertEquals(Main.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(Main.class, started).setup().get();
	}

	@Test
	public void openedAppShowsItsHomePageElementsWithTheirData() {
		Main main = openApp();
		assertTrue(stub.sent("clientBase").contains("\"clientFlag\":\"10888999\""));
		assertEquals("10888999", HQCHApplication.CLIENT_FLAG);
		assertEquals("1", HQCHApplication.haveService);
		assertTrue(HQCHApplication.haveInfoLocation);
		assertEquals(main, HQCHApplication.mainActivity);
		assertEquals("首页", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		LinearLayout content = (LinearLayout) main.findViewById(R.id.free_act_ll_content);
		// i counts only the children that were added. Types 16 and 20 add none, so after 16 the
		// child index runs one behind the position in TYPES; for example, type 5 sits at TYPES
		// index 5 but is child 4.
		int i = 0;
		for (int t : TYPES) {
			if (t == 16 || t == 20) {
				continue;
			}
			String shown = shown(content.getChildAt(i++));
			assertTrue(t + " shows " + shown, shown.contains("[" + t + "]"));
			// Types 7 to 12 and every type above 4000 must also show an item, either by its title
			// "I[t]" or by its picture url "i[t]".
			if (t >= 7 && t <= 12 || t > 4000) {
				assertTrue(t + " shows its items: " + shown, shown.contains("I[" + t + "]") || shown.contains("i[" + t + "]"));
			}
		}
		// Child 7 is type 8 (TYPES index 8, less the one skipped type before it), and its sub-item
		// title must also appear.
		assertTrue(shown(content.getChildAt(7)).contains("S[8]"));
	}

	@Test
	public void typeWithoutCaseIsSkippedAndTheRestShow() {
		LinearLayout content = (LinearLayout) openApp().findViewById(R.id.free_act_ll_content);
		// TYPES holds 29 values, so 27 children are expected.
		assertEquals(TYPES.length - 2, content.getChildCount());
		// Child 4 is type 5, the element right after the skipped type 16.
		assertTrue(shown(content.getChildAt(4)).contains("[5]"));
	}

	@Test
	public void backReturnsToMyApps() {
		Main main = openApp();
		main.findViewById(R.id.btn_left).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void failedFetchShowsErrorAndATapRetries() throws Exception {
		// The reply is removed before the activity starts, so its first fetch fails.
		stub.fail("clientBase");
		DownLoadAppActivity dl = start(null);
		assertFalse(dl.isFinishing());
		assertEquals(dl.getString(R.string.loadfail),
				((TextView) dl.findViewById(R.id.widget_loaddata_text)).getText().toString());
		// The reply is put back before the retry tap, so the second fetch succeeds and the
		// activity finishes.
		stub.reply("clientBase", clientBase);
		dl.findViewById(R.id.wid_loaddata).performClick();
		Stub.settle();
		assertTrue(dl.isFinishing());
	}

	@Test
	public void keptStartDataNewerThanTheAppOpensWithoutFetching() throws Exception {
		// The first open fetches the start data once; after that, every further fetch fails. The
		// newer lastTime therefore finishes without a fetch, and the older one stays open.
		openApp();
		stub.fail("clientBase");
		assertTrue(start("2026-12-02 08:00:00").isFinishing());
		assertFalse(start("2026-11-30 08:00:00").isFinishing());
	}

	@Test
	public void refreshIsHandedOnToDynamicElements() throws Exception {
		// The page has a single element of type 5035, which fills itself from its own
		// getDynamicHeadlineHisNav call.
		stub.reply("clientBase", "{\"retFlag\":1,\"homePage\":{\"item\":[{\"viewType\":5035,\"customizedArgs\":{}}]}}");
		stub.reply("getDynamicHeadlineHisNav", "{\"retFlag\":1,\"galleryList\":[{\"name\":\"旧闻\"}]}");
		Main main = openApp();
		// A second settle covers the element's own request, which starts only after Main has been
		// set up.
		Stub.settle();
		View flipper = ((LinearLayout) main.findViewById(R.id.free_act_ll_content)).getChildAt(0);
		assertTrue(shown(flipper).contains("旧闻"));
		// The new reply gives the refreshed element different text to check for.
		stub.reply("getDynamicHeadlineHisNav", "{\"retFlag\":1,\"galleryList\":[{\"name\":\"新闻\"}]}");
		// the user pulls the page down
		SwipeRefreshLayout pull = (SwipeRefreshLayout) main.findViewById(R.id.free_act_srl);
		// A down at y 5 and moves to 300 and then 600 before the up make a pull long enough to
		// start the refresh, as the next assert checks.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 600, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 600, 0));
		assertTrue(pull.isRefreshing());
		// the spinner (child 1) moves into place; Robolectric runs its animation but, drawing no frames, doesn't tell
		// the view that it ended, as a drawn frame does: then the page refreshes
		Stub.settle();
		// onAnimationEnd is not public, so reflection makes it accessible before it is called on
		// the spinner.
		Method ended = View.class.getDeclaredMethod("onAnimationEnd");
		ended.setAccessible(true);
		ended.invoke(pull.getChildAt(1));
		Stub.settle();
		assertTrue(shown(flipper).contains("新闻"));
		assertFalse(pull.isRefreshing());
		// a failed reload stops the indicator too
		stub.fail("getDynamicHeadlineHisNav");
		// Calling refresh directly sets the indicator going without a touch gesture.
		main.refresh();
		assertTrue(pull.isRefreshing());
		Stub.settle();
		assertFalse(pull.isRefreshing());
	}

	/** The texts, picture urls and web page urls a view shows. */
	public static String shown(View v) {
		// Texts, string tags and a WebView's last loaded url are each followed by '|', and
		// children are walked depth-first in order. For example, a layout holding TextViews "A"
		// and "B" gives "A|B|".
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v.getTag() instanceof String) {
			sb.append(v.getTag()).append('|');
		}
		if (v instanceof WebView) {
			sb.append(shadowOf((WebView) v).getLastLoadedUrl()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(shown(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
