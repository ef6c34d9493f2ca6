/*
 * Tests ShareAct by tapping its buttons, started with content, a link and optional points fields,
 * as its caller starts it. Each share request goes into the static SHARED lists of WXAPIFactory,
 * Tencent and WeiboShareSDK, where the tests read it. The backend stub answers saveSharePoint.
 * setUp signs in user m1, gives Main.clientBaseVo an app id for each of the three platforms, and
 * empties the SHARED lists, which are static and would otherwise carry requests over from earlier
 * tests.
 */
package cn.cyrenia.vertify.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.cyrenia.ckj10888946.Main;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.base.ClientBaseVo;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.vertify.base.ClientPersionInfo;

/** The share sheet's jobs, started as InfoReleaseDetail starts it (a Bundle of extras). */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
	private Stub stub;

	@Before
	public void setUp() throws Exception {
		stub = new Stub();
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("m1");
		// Sets an app id for each of the three platforms; platformWithoutAppIdIsDisabled replaces
		// it with one that has only weixinAppID.
		Main.clientBaseVo = new Gson().fromJson("{\"qzoneAppID\":\"q1\",\"sinaAppKey\":\"s1\",\"weixinAppID\":\"w1\"}",
				ClientBaseVo.class);
		WXAPIFactory.SHARED.clear();
		Tencent.SHARED.clear();
		WeiboShareSDK.SHARED.clear();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * shareType and id are put together or not at all. A null shareType leaves both out, which the
	 * tests use for a share that earns no points.
	 */
	private static ShareAct start(String content, String url, String shareType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareAct.class);
		intent.putExtra("content", content);
		intent.putExtra("targetUrl", url);
		if (shareType != null) {
			intent.putExtra("shareType", shareType);
			intent.putExtra("id", "7");
		}
		return Robolectric.buildActivity(ShareAct.class, intent).setup().get();
	}

	private static void click(ShareAct act, int id) {
		act.findViewById(id).performClick();
	}

	@Test
	public void contentAndLinkAreRequired() {
		ShareAct act = start("Hello", "", null);
		// With an empty link neither button acts: the toast is sharecontent_null, nothing is
		// recorded, and the activity stays open.
		click(act, R.id.shareact_btn_weixinfriend);
		click(act, R.id.shareact_btn_copy);
		assertEquals(act.getString(R.string.sharecontent_null), ShadowToast.getTextOfLatestToast());
		assertTrue(WXAPIFactory.SHARED.isEmpty());
		assertFalse(act.isFinishing());
	}

	@Test
	public void copyLinkPutsTextOnClipboard() {
		// The copied text is the content followed directly by the link, so the trailing space in
		// "Hello " is what separates them; the activity finishes after copying.
		ShareAct act = start("Hello ", "http://h5.formsite.example/p/1", null);
		click(act, R.id.shareact_btn_copy);
		ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Hello http://h5.formsite.example/p/1", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
		assertTrue(act.isFinishing());
	}

	@Test
	public void eachPlatformSharesAndAwardsPoints() throws Exception {
		stub.reply("saveSharePoint", "{\"retFlag\":1}");
		ShareAct act = start("Hello", "http://h5.formsite.example/p/1", "3");
		click(act, R.id.shareact_btn_weixinfriend);
		click(act, R.id.shareact_btn_weixinfriendcircle);
		click(act, R.id.shareact_btn_sina);
		click(act, R.id.shareact_btn_sms);
		click(act, R.id.shareact_btn_qzone);
		// Lets the stub finish its pending exchanges before the requests and the toast are
		// counted.
		Stub.settle();
		assertEquals(2, WXAPIFactory.SHARED.size());
		assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.SHARED.get(0).scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.SHARED.get(1).scene);
		assertEquals("http://h5.formsite.example/p/1", WXAPIFactory.SHARED.get(1).webpageUrl);
		assertEquals("Hellohttp://h5.formsite.example/p/1", WeiboShareSDK.SHARED.get(0)[1]);
		assertEquals("qq", Tencent.SHARED.get(0).getString("target"));
		assertEquals("qzone", Tencent.SHARED.get(1).getString("target"));
		assertEquals(5, stub.server.requests().stream().filter(r -> "saveSharePoint".equals(r.method)).count());
		assertTrue(stub.sent("saveSharePoint").contains("\"shareType\":\"3\""));
		assertEquals("积分增加", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pictureShareWithoutPosterIsNoPosterShare() {
		// isSharePic "1" makes targetUrl a local picture path; with no poster given, the WeChat
		// request carries that path as its image and no thumbUrl.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareAct.class).putExtra("content", "Hello")
				.putExtra("targetUrl", "/sdcard/pic.jpg").putExtra("isSharePic", "1");
		click(Robolectric.buildActivity(ShareAct.class, intent).setup().get(), R.id.shareact_btn_weixinfriendcircle);
		assertEquals("/sdcard/pic.jpg", WXAPIFactory.SHARED.get(0).imagePath);
		assertNull(WXAPIFactory.SHARED.get(0).thumbUrl);
	}

	@Test
	public void noShareTypeNoPoints() throws Exception {
		ShareAct act = start("Hello", "http://h5.formsite.example/p/1", null);
		click(act, R.id.shareact_btn_weixinfriend);
		Stub.settle();
		assertEquals(1, WXAPIFactory.SHARED.size());
		assertNull(stub.sent("saveSharePoint"));
	}

	@Test
	public void platformWithoutAppIdIsDisabled() {
		// Only a weixin id is set. The sms button, which shows the qq drawable, and the sina
		// button get their _n drawables, and the sms button has no click listener, so a tap shares
		// nothing; weixin gets _f.
		Main.clientBaseVo = new Gson().fromJson("{\"weixinAppID\":\"w1\"}", ClientBaseVo.class);
		ShareAct act = start("Hello", "http://h5.formsite.example/p/1", "3");
		View qq = act.findViewById(R.id.shareact_btn_sms);
		assertEquals(R.drawable.share_qq_n, shadowOf(qq.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.share_weibo_n,
				shadowOf(act.findViewById(R.id.shareact_btn_sina).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.share_weixin_f,
				shadowOf(act.findViewById(R.id.shareact_btn_weixinfriend).getBackground()).getCreatedFromResId());
		assertFalse(qq.hasOnClickListeners());
		qq.performClick();
		assertTrue(Tencent.SHARED.isEmpty());
	}
}
