/*
 * Builds the headline ticker SelfViewFlipper for source h1 in a bare activity and answers its
 * getDynamicHeadlineHisNav request with three headlines. It checks that each headline becomes one
 * flipper child showing its text and label icon. It then makes the window visible and advances the
 * main looper's clock so that exactly one flip happens. Last, it taps the first headline to check
 * the screen and the extras it opens.
 */
package cn.cyrenia.vertify.activity.free.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;
import cn.cyrenia.testutil.Stub;

/** The headline ticker (type 5035). */
@RunWith(RobolectricTestRunner.class)
public class SelfViewFlipperTest {
	private Stub stub;

	@After
	public void tearDown() {
		stub.stop();
	}

	@Test
	public void theTickerShowsHeadlinesAndATapOpensTheSubCategoryList() throws Exception {
		stub = new Stub().reply("getDynamicHeadlineHisNav", "{retFlag:1,backgroundType:'1',rgb:'ff8800',galleryList:["
				+ "{name:'Flats to let',label:'3',dynamicType:13,dynamincId:'c4',sourceId:'s9'},"
				+ "{name:'New menu',label:'5',dynamicType:5,dynamincId:'p1'},{name:'Talk',label:'1',dynamicType:2,dynamincId:'m1'}]}");
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		SelfViewFlipper ticker = new SelfViewFlipper(act, new Gson().fromJson("{sourceId:'h1'}", SelfDefineItemVo.class));
		act.setContentView(ticker);
		Stub.settle();
		assertTrue(stub.sent("getDynamicHeadlineHisNav").contains("\"sourceId\":\"h1\""));
		ViewFlipper flipper = (ViewFlipper) ticker.findViewById(R.id.dyn_flipper_vf);
		// One child for each galleryList entry, in reply order, so child 1 holds the second
		// headline, "New menu".
		assertEquals(3, flipper.getChildCount());
		assertEquals("New menu", ((TextView) flipper.getChildAt(1).findViewById(R.id.dyn_flipper_item_tv)).getText().toString());
		ImageView label = (ImageView) flipper.getChildAt(0).findViewById(R.id.dyn_flipper_item_iv_label);
		// The first headline's label '3' is expected to map to the icon_hot drawable.
		assertEquals(R.drawable.icon_hot, shadowOf(label.getDrawable()).getCreatedFromResId());
		// the window shows (Robolectric leaves it hidden), so the flipper runs: a flip each 2.5 s
		ticker.dispatchWindowVisibilityChanged(View.VISIBLE);
		// 2600 ms is past the first 2.5 s flip but short of the second at 5 s, so the displayed
		// child moves from 0 to exactly 1.
		ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
		assertEquals(1, flipper.getDisplayedChild());

		// Child 0 has dynamicType 13. It is expected to open InfoSubCategorySourceList with its
		// dynamincId c4 as categoryAppSub, its sourceId s9, and its name as title.
		flipper.getChildAt(0).findViewById(R.id.dyn_flipper_item_tv).performClick();
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals("cn.cyrenia.vertify.activity.infoRelease.InfoSubCategorySourceList", intent.getComponent().getClassName());
		assertEquals("c4", intent.getStringExtra("categoryAppSub"));
		assertEquals("s9", intent.getStringExtra("sourceId"));
		assertEquals("Flats to let", intent.getStringExtra("title"));
	}
}
