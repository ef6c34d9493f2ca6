/*
 * Builds views through FreeViewFactory.getInstance from a type and one JSON settings object, with
 * the other arguments null. It checks which view class each type maps to, and uses
 * OpenAppTest.shown to see which titles each view displays. Grid types 4006 to 4008 and gallery
 * types 4011 to 4013 each get their own class. Type 7 gets SelfListView4001, which shows the
 * settings title followed by both item titles.
 */
package cn.cyrenia.vertify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.cyrenia.ckj10888946.view.OpenAppTest;
import cn.cyrenia.vertify.activity.free.typegallery.SelfGalleryView4011;
import cn.cyrenia.vertify.activity.free.typegallery.SelfGalleryView4012;
import cn.cyrenia.vertify.activity.free.typegallery.SelfGalleryView4013;
import cn.cyrenia.vertify.activity.free.typelist.SelfListView4001;
import cn.cyrenia.vertify.activity.free.typenine.SelfGridView4006;
import cn.cyrenia.vertify.activity.free.typenine.SelfGridView4007;
import cn.cyrenia.vertify.activity.free.typenine.SelfGridView4008;

/** The factory's shared cases and the list types that read settings and items from one JSON. */
@RunWith(RobolectricTestRunner.class)
public class FreeViewFactoryTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The title is the settings title; the two items are what every view must list.
	 */
	private static final String ARGS = "{\"title\":\"设置\",\"item\":[{\"title\":\"甲\"},{\"title\":\"乙\"}]}";

	/**
	 * The JSON string is parsed into a Gson JsonElement before being passed, and the factory's
	 * other arguments are left null.
	 */
	private ISelfView build(int type, String json) {
		return FreeViewFactory.getInstance(type, null, ctx, null, JsonParser.parseString(json), null, null);
	}

	@Test
	public void gridTypes4006To4008ShareOneCaseEachWithItsView() {
		Class<?>[] views = { SelfGridView4006.class, SelfGridView4007.class, SelfGridView4008.class };
		// Type 4006 + i must yield views[i], so each type in the run gets its own class.
		for (int i = 0; i < 3; i++) {
			ISelfView v = build(4006 + i, ARGS);
			assertEquals(views[i], v.getClass());
			assertTrue(OpenAppTest.shown((android.view.View) v).contains("甲|乙|"));
		}
	}

	@Test
	public void galleryTypes4011To4013ShareOneCaseEachWithItsView() {
		Class<?>[] views = { SelfGalleryView4011.class, SelfGalleryView4012.class, SelfGalleryView4013.class };
		for (int i = 0; i < 3; i++) {
			ISelfView v = build(4011 + i, ARGS);
			assertEquals(views[i], v.getClass());
			assertTrue(OpenAppTest.shown((android.view.View) v).contains("甲|乙|"));
		}
	}

	@Test
	public void listTypeReadsSettingsAndItemsFromOneJson() {
		ISelfView v = build(7, ARGS);
		assertEquals(SelfListView4001.class, v.getClass());
		// The exact string shows the title first, then the two items, and nothing else.
		assertEquals("设置|甲|乙|", OpenAppTest.shown((android.view.View) v));
	}
}
