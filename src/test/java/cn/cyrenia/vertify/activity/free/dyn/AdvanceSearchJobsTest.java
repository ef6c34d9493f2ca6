/*
 * Exercises the advanced search screen under Robolectric with a stub server. Each test registers
 * the hot-key reply, which also lists the tabs, plus canned result pages, then starts
 * DynAdvanceSearch3012Act with a source id and a function key. It then enters keywords, switches
 * tabs and taps rows. Requests are checked through stub.sent, and results through each tab's
 * LoadDataListView inside search3012_fra_list, whose child order follows the tab order. TABS and
 * OPENS are indexed by tab type minus 1, and search history is read back from the views and
 * survives across screen instances for the same function key.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.Main;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.widget.LoadDataListView;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.vertify.activity.infoRelease.InfoReleaseDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.FreeShopDetail;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceDetailHome;
import cn.cyrenia.vertify.activity.take_away.TakeawayShopDetail;
import cn.cyrenia.vertify.activity.tieba.TTopicDetail;
import cn.cyrenia.vertify.base.ClientPersionInfo;

/** Advanced search (3012): hot keys and history, each tab's search and paging, empty results, opening a result. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceSearchJobsTest {
	/** Per tab type 1..9: the method searched and the reply's list key. */
	private static final String[][] TABS = { { "advancedSearchInfo", "searchResultArray" },
			{ "advancedSearchProduct", "searchResultArray" }, { "advancedSearchShop", "searchResultArray" },
			{ "advancedSearchTieba", "searchResultArray" }, { "advancedSearchPayRead", "searchResultArray" },
			{ "advancedSearchInfoRelease", "infoReleaseList" }, { "getLiveServiceShopList", "serviceShopList" },
			{ "getLiveServiceList", "liveServiceList" }, { "advancedSearchTakeaway", "shopList" } };
	/**
	 * The screen a tapped result is expected to open, in the same order as TABS.
	 */
	private static final Class<?>[] OPENS = { DynMsgDetail.class, BuyProductDetail.class, NewShopAct.class,
			TTopicDetail.class, DynPaySourceSortDetail.class, InfoReleaseDetail.class, LiveServiceDetailHome.class,
			FreeShopDetail.class, TakeawayShopDetail.class };
	private Stub stub;

	@Before
	public void setUp() throws Exception {
		stub = new Stub();
		// Set because some results are started through this activity rather than the search
		// screen.
		HQCHApplication.mainActivity = Robolectric.buildActivity(Main.class).setup().get();
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("m1");
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	private void hotKeys(String tabs) throws Exception {
		// Two hot keys, 茶 then 鱼, and the tab list given by the caller as JSON objects.
		stub.reply("advancedSearchHotKey", "{\"retFlag\":1,\"keyArray\":[{\"keyName\":\"茶\"},{\"keyName\":\"鱼\"}],\"tabArray\":[" + tabs + "]}");
	}

	private static String rows(int n, int count) {
		// %s is left for the reply's list key and filled later by String.format; count is the
		// total the server claims, so a count above n lets the list ask for another page.
		StringBuilder sb = new StringBuilder("{\"count\":" + count + ",\"realPage\":\"1\",\"realCount\":\"0\",\"isRevert\":\"0\",\"%s\":[");
		for (int i = 0; i < n; i++) {
			// Each row carries every id field that any tab reads, with ids 5, 6 and so on and
			// names n0, n1 and so on, so one template serves all nine tabs.
			sb.append(i == 0 ? "" : ",").append("{\"id\":" + (5 + i) + ",\"infoReleaseId\":\"r5\",\"shopId\":\"s5\",\"serviceId\":\"v5\","
					+ "\"name\":\"n" + i + "\",\"title\":\"t\",\"resultType\":0,\"topicId\":\"p5\",\"tiebaId\":\"b5\",\"payType\":\"2\"}");
		}
		return sb.append("]}").toString();
	}

	private DynAdvanceSearch3012Act start(String function) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynAdvanceSearch3012Act.class);
		// sourceId is sent with the hot-key and search requests; functionJson is the key search
		// history is kept under.
		intent.putExtra("json", "{\"sourceId\":\"src1\"}");
		intent.putExtra("functionJson", function);
		DynAdvanceSearch3012Act act = Robolectric.buildActivity(DynAdvanceSearch3012Act.class, intent).setup().get();
		// Settles so the hot-key reply has built the keys and tabs before the test reads them.
		Stub.settle();
		return act;
	}

	private static void enter(DynAdvanceSearch3012Act act, String keyword) {
		EditText et = (EditText) act.findViewById(R.id.search3012_et_keyword);
		et.setText(keyword);
		// A down and an up Enter event submit the keyword as a search of the current tab.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Stub.settle();
	}

	private static LoadDataListView tabList(DynAdvanceSearch3012Act act, int i) {
		// Child i of the frame is the list of tab i.
		return (LoadDataListView) ((ViewGroup) act.findViewById(R.id.search3012_fra_list)).getChildAt(i);
	}

	private static String history(DynAdvanceSearch3012Act act) {
		StringBuilder sb = new StringBuilder();
		ViewGroup rows = (ViewGroup) act.findViewById(R.id.search3012_ll_searchhistory);
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				sb.append(((TextView) row.getChildAt(c)).getText()).append('|');
			}
		}
		// A hidden history block counts as empty, whatever rows it still holds.
		return rows.getVisibility() == View.VISIBLE ? sb.toString() : "";
	}

	@Test
	public void hotKeysAndHistoryPerFunction() throws Exception {
		hotKeys("{\"tabName\":\"资讯\",\"tabType\":1}");
		stub.reply("advancedSearchInfo", String.format(rows(1, 1), "searchResultArray"));
		DynAdvanceSearch3012Act act = start("f1");
		assertTrue(stub.sent("advancedSearchHotKey").contains("\"sourceId\":\"src1\""));
		LinearLayout hotRow = (LinearLayout) ((ViewGroup) act.findViewById(R.id.search3012_ll_hotkey)).getChildAt(0);
		assertEquals("茶", ((TextView) hotRow.getChildAt(0)).getText().toString());
		assertEquals("", history(act));
		// Tapping the second hot key searches 鱼 at once, yet only typed keywords appear in the
		// history below.
		hotRow.getChildAt(1).performClick();
		Stub.settle();
		assertTrue(stub.sent("advancedSearchInfo").contains("\"keyword\":\"鱼\""));
		enter(act, "米");
		enter(act, "面");
		// Cancel brings the history into view, newest first: 面 then 米.
		act.findViewById(R.id.search3012_btn_cancel).performClick();
		assertEquals("• 面|• 米|", history(act));
		// Another function key has its own, empty history.
		assertEquals("", history(start("f2")));
		// A new instance for f1 reads the saved history back.
		DynAdvanceSearch3012Act again = start("f1");
		assertEquals("• 面|• 米|", history(again));
		again.findViewById(R.id.search3012_btn_clearHistory).performClick();
		assertEquals("", history(again));
		// Clearing is saved too, so a later f1 instance starts empty.
		assertEquals("", history(start("f1")));
	}

	/** Starts a search of "kw" over all nine tab types, each reply one row (and a full first page for news). */
	private DynAdvanceSearch3012Act searchAllTabs() throws Exception {
		StringBuilder tabs = new StringBuilder();
		// Tab types 1 to 9 each get one row, except news with 10 of 12 so that paging can be
		// tested.
		for (int t = 1; t <= 9; t++) {
			tabs.append(t == 1 ? "" : ",").append("{\"tabName\":\"T" + t + "\",\"tabType\":" + t + "}");
			stub.reply(TABS[t - 1][0], String.format(rows(t == 1 ? 10 : 1, t == 1 ? 12 : 1), TABS[t - 1][1]));
		}
		hotKeys(tabs.toString());
		DynAdvanceSearch3012Act act = start("all");
		enter(act, "kw");
		return act;
	}

	private static void selectTab(DynAdvanceSearch3012Act act, int i) {
		((ViewGroup) act.findViewById(R.id.search3012_ll_tab)).getChildAt(i).performClick();
		// Settles because a first visit to a tab starts its search.
		Stub.settle();
	}

	@Test
	public void keywordSearchedInEachTabPaged() throws Exception {
		DynAdvanceSearch3012Act act = searchAllTabs();
		ListView news = tabList(act, 0).getListView();
		// Leaving out the header and footer, the first page shows the 10 rows.
		assertEquals(10, news.getAdapter().getCount() - 2);
		assertTrue(stub.sent("advancedSearchInfo").contains("\"currPage\":1"));
		stub.reply("advancedSearchInfo", String.format(rows(2, 12), "searchResultArray"));
		ViewGroup foot = (ViewGroup) news.getAdapter().getView(news.getAdapter().getCount() - 1, null, news);
		// Load-more asks for page 2, whose 2 rows are appended: 10 + 2 = 12.
		foot.getChildAt(0).performClick();
		Stub.settle();
		assertTrue(stub.sent("advancedSearchInfo").contains("\"currPage\":2"));
		assertEquals(12, news.getAdapter().getCount() - 2);
		for (int t = 2; t <= 9; t++) {
			// Visiting each tab sends its own method with the keyword and the source id, and shows
			// its one row.
			selectTab(act, t - 1);
			String sent = stub.sent(TABS[t - 1][0]);
			assertTrue(TABS[t - 1][0], sent.contains("\"kw\"") && sent.contains("\"sourceId\":\"src1\""));
			assertEquals(TABS[t - 1][0], 1, tabList(act, t - 1).getListView().getAdapter().getCount() - 2);
			assertEquals(View.VISIBLE, tabList(act, t - 1).getListView().getVisibility());
		}
	}

	@Test
	public void emptyResultMessage() throws Exception {
		hotKeys("{\"tabName\":\"商品\",\"tabType\":2}");
		stub.reply("advancedSearchProduct", "{\"count\":0,\"searchResultArray\":[]}");
		DynAdvanceSearch3012Act act = start("f3");
		enter(act, "无此物");
		// Child 2 of the tab list is its message view, which names the keyword when the count is
		// 0.
		TextView msg = (TextView) tabList(act, 0).getChildAt(2);
		assertEquals(View.VISIBLE, msg.getVisibility());
		assertEquals("没有搜索到\"无此物\"相关数据", msg.getText().toString());
	}

	@Test
	public void failedSearchRetriesOnTap() throws Exception {
		hotKeys("{\"tabName\":\"店铺\",\"tabType\":3}");
		// No reply is registered for advancedSearchShop, so the first search fails.
		DynAdvanceSearch3012Act act = start("f4");
		enter(act, "茶");
		TextView msg = (TextView) tabList(act, 0).getChildAt(2);
		assertEquals("搜索失败，点击重试", msg.getText().toString());
		stub.reply("advancedSearchShop", String.format(rows(1, 1), "searchResultArray"));
		// Tapping the message retries the search, hiding the message and showing the row.
		msg.performClick();
		Stub.settle();
		assertEquals(View.GONE, msg.getVisibility());
		assertEquals(1, tabList(act, 0).getListView().getAdapter().getCount() - 2);
	}

	@Test
	public void backToALoadedTabShowsItsRows() throws Exception {
		DynAdvanceSearch3012Act act = searchAllTabs();
		selectTab(act, 1);
		selectTab(act, 0);
		// Returning to tab 0 shows its already loaded list, with the load-data widget hidden.
		assertEquals(View.VISIBLE, act.findViewById(R.id.search3012_fra_list).getVisibility());
		assertEquals(View.VISIBLE, tabList(act, 0).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.wid_loaddata).getVisibility());
	}

	@Test
	public void resultOpensItsScreen() throws Exception {
		DynAdvanceSearch3012Act act = searchAllTabs();
		for (int t = 1; t <= 9; t++) {
			selectTab(act, t - 1);
			ListView lv = tabList(act, t - 1).getListView();
			// Position 1 is the first row after the header.
			lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
			Intent started = shadowOf(act).getNextStartedActivity();
			// Some results are started through the main activity instead of the search screen, so
			// that one is checked when the search screen started nothing.
			if (started == null) {
				started = shadowOf(HQCHApplication.mainActivity).getNextStartedActivity();
			}
			assertEquals(OPENS[t - 1].getName(), started.getComponent().getClassName());
		}
	}
}
