/*
 * Runs the info-release screens under HQCHApplication as a member would use them. prepare()
 * registers member m1 and a fixed Beijing position fix, and start() builds a screen from string
 * extras and waits. Stub answers each named request method and records what was sent. The helpers
 * (prepare, settleAll, start, enter, next, loadMore) are static and package-visible, and
 * InfoShareChainJobsTest reuses them. Results between chained screens are handed back by hand with
 * receiveResult, since Robolectric does not pass one activity's result to another on its own.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.vo.inforelease.ItemOptions;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.vertify.base.ClientPersionInfo;

/** The info-release screens' jobs, run as a member uses them against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HQCHApplication.class)
public class InfoJobsTest {

	/**
	 * The start of a successful reply; callers append their fields and the closing brace, so OK +
	 * "}" is {"retFlag":1}.
	 */
	static final String OK = "{\"retFlag\":1";
	Stub stub;

	@Before
	public void setUp() throws Exception {
		stub = prepare();
	}

	/** The stand-in server, a signed-in member and a position fix in Beijing. */
	static Stub prepare() throws Exception {
		Stub stub = new Stub();
		// m1 becomes the signed-in member through ClientPersionInfo on the application instance.
		new ClientPersionInfo(HQCHApplication.instance).updateUserId("m1");
		BDLocation fix = new BDLocation();
		fix.setLatitude(39.9088);
		fix.setLongitude(116.3975);
		fix.setCity("北京市");
		fix.setProvince("北京市");
		fix.setStreet("东长安街");
		// The fix goes into the static YYGYContants.LOCATION_DETAIL that the screens read, and
		// being static it stays set after the test; its city and street give the address screens
		// 北京市 and 东长安街.
		YYGYContants.LOCATION_DETAIL = fix;
		return stub;
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/** Waits for the request threads and the pay threads, running the main looper between. */
	static void settleAll() throws InterruptedException {
		// Five rounds of Stub.settle() 60 ms apart, about 300 ms, then one last settle, so a reply
		// that lands during the final sleep is still handled on the main looper.
		for (int i = 0; i < 5; i++) {
			Stub.settle();
			Thread.sleep(60);
		}
		Stub.settle();
	}

	/**
	 * Extras come as key/value pairs, so ("id","t6","isInfoRelease","1") puts id=t6 and
	 * isInfoRelease=1; an odd count makes extras[i + 1] throw ArrayIndexOutOfBoundsException.
	 */
	static <T extends Activity> T start(Class<T> cls, String... extras) throws Exception {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup() takes the activity through create, start and resume before the wait, so requests
		// sent from those callbacks are answered before the caller's asserts run.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		settleAll();
		return a;
	}

	static void enter(Activity a, int id, String text) {
		EditText et = (EditText) a.findViewById(id);
		et.setText(text);
		// The text is set first and Enter comes after as a single key-up event, so the search acts
		// on the text just set.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	static Intent next(Activity a) {
		// Takes the next Intent the activity started off the queue, or null when it started none.
		return shadowOf(a).getNextStartedActivity();
	}

	/** A tap on the list's footer (加载更多), then a wait until the stand-in has that page's request. */
	static void loadMore(ListView list, Stub stub, String method, int page) throws InterruptedException {
		((android.view.ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		// Polls every 10 ms, at most 200 times (about 2 s), until the last body sent for method
		// holds "currPage":page; sent(method) must already be non-null, and a timeout passes
		// silently, leaving the check to later asserts.
		for (int i = 0; i < 200 && !stub.sent(method).contains("\"currPage\":" + page); i++) {
			Thread.sleep(10);
		}
	}

	@Test
	public void memberPageShowsProfileAndReleases() throws Exception {
		// count 3 with two items on the first page means one more page remains.
		stub.reply("memberReleaseInfoList", OK + ",\"count\":\"3\",\"memberName\":\"小王\",\"memberSign\":\"你好\","
				+ "\"infoReleaseItem\":[{\"title\":\"A\"},{\"title\":\"B\"}]}");
		InfoReleaseMemberDetail a = start(InfoReleaseMemberDetail.class, "infoReleaseMemberId", "u5");
		assertTrue(stub.sent("memberReleaseInfoList").contains("\"infoReleaseMemberId\":\"u5\""));
		assertEquals("小王", ((TextView) a.findViewById(R.id.info_member_detail_name)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.info_member_detail_listview);
		// Counts data rows only, by taking the header and footer views off the adapter count.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// the last page in, the footer offers no more
		stub.reply("memberReleaseInfoList", OK + ",\"count\":\"3\",\"memberName\":\"小王\",\"infoReleaseItem\":[{\"title\":\"C\"}]}");
		loadMore(list, stub, "memberReleaseInfoList", 2);
		settleAll();
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		android.view.ViewGroup foot = (android.view.ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// With 3 of 3 rows loaded, the footer's first child is expected to hide, offering no more
		// pages.
		assertEquals(View.GONE, foot.getChildAt(0).getVisibility());
	}

	@Test
	public void complainRefusesEmptyReasonThenSends() throws Exception {
		stub.reply("infoComplain", OK + "}");
		stub.reply("getInfoReleaseView", OK + ",\"title\":\"两室一厅\"}");
		InfoReleaseDetail d = start(InfoReleaseDetail.class, "infoReleaseId", "9");
		d.findViewById(R.id.info_detail_iv_more).performClick();
		// In the detail's more-menu popup, the camera button opens the complaint screen.
		shadowOf(d.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_selpic_btn_camera).performClick();
		Intent report = next(d);
		// The Intent the detail started builds the complaint screen, and is reused below as the
		// request Intent when the result goes back.
		InfoReleaseComplain a = Robolectric.buildActivity(InfoReleaseComplain.class, report).setup().get();
		assertEquals("两室一厅", ((TextView) a.findViewById(R.id.info_complain_tv)).getText().toString());
		((EditText) a.findViewById(R.id.info_complain_et)).setText("  ");
		// Two spaces count as empty, so the reason is trimmed before the check.
		a.findViewById(R.id.info_complain_btn_submit).performClick();
		settleAll();
		assertEquals("请填写原因", ShadowToast.getTextOfLatestToast());
		assertNull(stub.sent("infoComplain"));
		((EditText) a.findViewById(R.id.info_complain_et)).setText("虚假信息");
		a.findViewById(R.id.info_complain_btn_submit).performClick();
		settleAll();
		assertTrue(stub.sent("infoComplain").contains("\"reason\":\"虚假信息\""));
		assertTrue(a.isFinishing());
		// the success result closes the detail too
		shadowOf(d).receiveResult(report, shadowOf(a).getResultCode(), null);
		assertTrue(d.isFinishing());
	}

	@Test
	public void multiSelectReturnsTheTickedOptions() throws Exception {
		// Two options whose id and content are both their label.
		ArrayList<ItemOptions> options = new ArrayList<ItemOptions>();
		for (String s : new String[] { "阳台", "独卫" }) {
			ItemOptions o = new ItemOptions();
			o.setId(s);
			o.setContent(s);
			options.add(o);
		}
		// The options travel in the Intent as a Serializable list, with category r5 and no
		// pictures.
		Intent intent = new Intent().putExtra("array", options).putExtra("cateId", "r5").putExtra("shwoPic", "0");
		InfoSelectMuti a = Robolectric.buildActivity(InfoSelectMuti.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.info_subcategory_list_listview);
		// Position headers + 1 is the second option, 独卫, so only it gets ticked.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		row.findViewById(R.id.info_select_muti_item_cb).performClick();
		a.findViewById(R.id.info_subcategory_list_btn_finish).performClick();
		// Finishing is expected to return result code 1, with the ticked options under tagList and
		// category r5 echoed under cateId.
		assertEquals(1, shadowOf(a).getResultCode());
		@SuppressWarnings("unchecked")
		ArrayList<ItemOptions> tags = (ArrayList<ItemOptions>) shadowOf(a).getResultIntent().getSerializableExtra("tagList");
		assertEquals(1, tags.size());
		assertEquals("独卫", tags.get(0).getContent());
		assertEquals("r5", shadowOf(a).getResultIntent().getStringExtra("cateId"));
	}

	@Test
	public void addressPickShowsPlaceNearbyAndAddressesAndReturnsTheChoice() throws Exception {
		// One saved address is the history list's only row at first.
		stub.reply("getTakeawayAddressList", OK + ",\"addressList\":[{\"addressName\":\"家\",\"location\":\"121.4753,31.2317\"}]}");
		InfoAddressSelect a = start(InfoAddressSelect.class, "id", "t6", "isInfoRelease", "1");
		// The current position shows the street of the fix set in prepare.
		assertEquals("东长安街", ((TextView) a.findViewById(R.id.info_address_select_tv_current_position)).getText().toString());
		ListView history = (ListView) a.findViewById(R.id.info_address_select_listview_history);
		assertEquals(1, history.getAdapter().getCount());
		ListView nearby = (ListView) a.findViewById(R.id.info_address_select_listview_nearby);
		// Nearby places are listed around the fix; at least two are expected, and the first, at
		// index 0, is the one picked at the end.
		assertTrue(nearby.getAdapter().getCount() >= 2);
		enter(a, R.id.info_address_select_et_search, "北京站");
		Intent search = next(a);
		assertEquals("北京站", search.getStringExtra("keyword"));
		// The search screen gets the typed keyword and the city taken from the fix.
		assertEquals("北京市", search.getStringExtra("cityName"));
		// back from adding an address, the reloaded list is the one shown
		a.findViewById(R.id.info_address_select_tv_add).performClick();
		Intent add = next(a);
		stub.reply("getTakeawayAddressList", OK + ",\"addressList\":[{\"addressName\":\"家\",\"location\":\"121.4753,31.2317\"},"
				+ "{\"addressName\":\"公司\",\"location\":\"116.4,39.9\"}]}");
		// Even a cancelled return from the add-address screen is expected to reload the history,
		// which now has two rows.
		shadowOf(a).receiveResult(add, Activity.RESULT_CANCELED, null);
		settleAll();
		assertEquals(2, history.getAdapter().getCount());
		nearby.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Picking the first nearby place returns RESULT_OK with its name, area code 110101, and
		// the template id t6 that came in under the extra id.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals("天安门广场", result.getStringExtra("posName"));
		assertEquals("110101", result.getStringExtra("adCode"));
		assertEquals("t6", result.getStringExtra("templateId"));
	}

	@Test
	public void addressSearchListsPlacesAndReturnsTheChoice() throws Exception {
		// Opens the place search with city 上海市 and keyword 上海, as the address screen would.
		InfoSearchAddress a = start(InfoSearchAddress.class, "cityName", "上海市", "keyword", "上海", "templateId", "t6");
		ListView list = (ListView) a.findViewById(R.id.info_search_address_listview);
		// The first search is expected to list 4 places.
		assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		enter(a, R.id.info_search_address_et_search, "外滩");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		list.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		Intent result = shadowOf(a).getResultIntent();
		assertEquals("外滩", result.getStringExtra("posName"));
		assertEquals("310101", result.getStringExtra("adCode"));
		// The picked place is also expected first in the _InfoListData history kept by
		// ClientInitInfoHelpler for the client flag.
		assertEquals("外滩", new cn.cyrenia.vertify.base.ClientInitInfoHelpler(a, HQCHApplication.CLIENT_FLAG)
				.getInfoDataList("_InfoListData").get(0).getName());
	}
}
