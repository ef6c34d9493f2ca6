package cn.cyrenia.vertify.activity.take_away;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.vertify.activity.free.dyn.DynTakeawayShopList;
import cn.cyrenia.vertify.base.ClientPersionInfo;

/**
 * The takeaway jobs, each as a user runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeawayJobsTest {

	static final String LABELS = "{\"retFlag\":1,\"labelList\":[{\"labelId\":\"1\",\"labelName\":\"美食\",\"takeawayLabelSubList\":"
			+ "[{\"subLabelId\":\"11\",\"subLabelName\":\"快餐\"},{\"subLabelId\":\"12\",\"subLabelName\":\"甜品\"}]}]}";
	static final String SHOPS = "{\"retFlag\":1,\"count\":\"30\",\"shopCartCount\":\"2\",\"realPage\":\"2\",\"realCount\":\"20\","
			+ "\"isRevert\":\"0\",\"shopList\":[{\"shopId\":\"s1\",\"shopName\":\"面馆\"},{\"shopId\":\"s2\",\"shopName\":\"粥铺\"}],"
			+ "\"labelList\":[{\"subLabelId\":\"11\",\"subLabelName\":\"快餐\"},{\"subLabelId\":\"12\",\"subLabelName\":\"甜品\"}]}";

	Stub stub;

	@Before
	public void setUp() throws Exception {
		stub = new Stub();
		HQCHApplication.PERSIONCENTER_TOP_COLOR = "FD8F33";
		HQCHApplication.currentPosName = "人民路";
		HQCHApplication.currentLng = "120.1";
		HQCHApplication.currentLat = "30.2";
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("m1");
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	static JSONObject sent(Stub stub, String method) throws Exception {
		return new JSONObject(stub.sent(method));
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void shopList() throws Exception {
		stub.reply("getTakeawayLabelList", LABELS).reply("getTakeawayShopList", SHOPS);
		TakeAwayShopList act = Robolectric.buildActivity(TakeAwayShopList.class, new Intent().putExtra("label", "1")).setup().get();
		Stub.settle();
		JSONObject first = sent(stub, "getTakeawayShopList");
		assertEquals("0", first.getString("sublabelId"));
		assertEquals("1", first.getString("type"));
		ListView list = act.findViewById(R.id.takeaway_productlist_listview);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// sort: 好评优先 (2) from the popup; page 1 again with the cursor reset
		act.findViewById(R.id.takeaway_productlist_ll_sort).performClick();
		popup().getContentView().findViewById(R.id.takeaway_product_popsort_tv_good).performClick();
		Stub.settle();
		assertEquals("2", sent(stub, "getTakeawayShopList").getString("type"));
		assertEquals("1", sent(stub, "getTakeawayShopList").getString("realPage"));

		// label tabs: the second tab
		LinearLayout tabs = act.findViewById(R.id.takeaway_productlist_ll_dyn_catrgory);
		assertEquals(2, tabs.getChildCount());
		tabs.getChildAt(1).performClick();
		Stub.settle();
		assertEquals("12", sent(stub, "getTakeawayShopList").getString("sublabelId"));

		// category popup: the first sub-label of the first label
		act.findViewById(R.id.takeaway_productlist_ll_dyn_catrgory_more).performClick();
		ListView popList = popup().getContentView().findViewById(R.id.takeaway_product_poplayout_listview);
		popList.performItemClick(null, 1, 0);
		Stub.settle();
		assertEquals("11", sent(stub, "getTakeawayShopList").getString("sublabelId"));
		assertEquals("1", sent(stub, "getTakeawayShopList").getString("labelId"));

		// a shop opens its detail
		list.performItemClick(null, 2, 0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(TakeawayShopDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("s2", next.getStringExtra("shopId"));
	}

	@Test
	public void shopListPageView() throws Exception {
		stub.reply("getTakeawayLabelList", LABELS).reply("getTakeawayShopList", SHOPS);
		FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LinearLayout page = new LinearLayout(act);
		act.setContentView(page);
		DynTakeawayShopList view = new DynTakeawayShopList(act, "1", "");
		page.addView(view, new LinearLayout.LayoutParams(-1, -2));
		Stub.settle();
		assertEquals("0", sent(stub, "getTakeawayShopList").getString("sublabelId"));
		assertEquals(20, sent(stub, "getTakeawayShopList").getInt("pageSize"));
		ListView list = view.findViewById(R.id.takeaway_productlist_listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		// 30 shops on the server, 2 shown: "more" opens the full list of this label
		view.findViewById(R.id.tv_more).performClick();
		Intent more = shadowOf(act).getNextStartedActivity();
		assertEquals(TakeAwayShopList.class.getName(), more.getComponent().getClassName());
		assertEquals("1", more.getStringExtra("label"));
		assertEquals("0", more.getStringExtra("subLabel"));
		list.performItemClick(null, 1, 0);
		assertEquals("s1", shadowOf(act).getNextStartedActivity().getStringExtra("shopId"));
	}
}
