/*
 * Builds each dynamic page element of types 5001–5060 inside one vertical LinearLayout of a bare
 * Robolectric activity. Stub gives each request method a canned reply and records what each
 * element sends. Every test creates its elements and calls Stub.settle() so their loads finish and
 * their callbacks run. It then reads the shown texts through texts(), or taps a cell and inspects
 * the next started Intent. setUp gives each test a fresh Stub, activity and page, and tearDown
 * stops the Stub, so replies registered in one test do not reach the next.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.dyn.Dyn5001ItemVo;
import cn.cyrenia.mcd.vo.dyn.Dyn5001Vo;
import cn.cyrenia.mcd.vo.dyn.Dyn5006Vo;
import cn.cyrenia.mcd.vo.dyn.Dyn5007Vo;
import cn.cyrenia.mcd.vo.dyn.Dyn5008Vo;
import cn.cyrenia.mcd.vo.dyn.Dyn5060Vo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;
import cn.cyrenia.mcd.vo.dyn.DynProductVo;
import cn.cyrenia.mcd.vo.dyn.DynRss5003Vo;
import cn.cyrenia.mcd.vo.dyn.STogetherItemVo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.vertify.activity.buy.GroupBuyShowView;
import cn.cyrenia.vertify.activity.free.self.SelfViewBanner;

/** The page elements of types 5001-5060: what they load and show, the form, the error view. */
@RunWith(RobolectricTestRunner.class)
public class DynViewsTest {
	/**
	 * One shared Gson parses the loose JSON literals below, such as {sourceId:'s1'} with unquoted
	 * names and single quotes, which Gson's fromJson accepts because it reads leniently.
	 */
	private static final Gson GSON = new Gson();
	private Stub stub;
	private Activity act;
	/**
	 * Parent of every element a test adds; it is set as the activity's content view, so each added
	 * element sits in act's view tree.
	 */
	private LinearLayout page;

	@Before
	public void setUp() throws Exception {
		// A new Stub for each test; a reply has to be registered before the request it answers is
		// sent, which is why the failure test below can fail first and succeed on reload.
		stub = new Stub();
		act = Robolectric.buildActivity(Activity.class).setup().get();
		page = new LinearLayout(act);
		page.setOrientation(LinearLayout.VERTICAL);
		act.setContentView(page);
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * Gson fills only the fields named in the literal, so each test states just the values its
	 * element reads.
	 */
	private static <T> T vo(String json, Class<T> c) {
		return GSON.fromJson(json, c);
	}

	/**
	 * Attaches the element and hands it back, so one expression both adds an element and keeps it
	 * for later assertions.
	 */
	private View add(View v) {
		page.addView(v);
		return v;
	}

	/** Taps the first item cell of an element. */
	private static void tap(View v) {
		((View) v.findViewById(R.id.dyn_item_iv).getParent()).performClick();
	}

	/** All the texts shown under a view, joined by "|". */
	private static String texts(View v) {
		// Any TextView subclass, such as EditText or Button, counts as text too, and an empty one
		// still adds a lone "|".
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder s = new StringBuilder();
		// The walk is depth-first in child order, so a group holding TextViews "A" and "B" gives
		// "A|B|"; a view that is neither a TextView nor a ViewGroup, such as an ImageView, adds
		// nothing.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return s.toString();
	}

	@Test
	public void aPageOfEachTypeShowsItsData() throws Exception {
		// One reply for each request method the elements send, each with retFlag 1; News B carries
		// no summary, so the expected list text ends right after its title.
		stub.reply("getDynamicMsgList", "{retFlag:1,item:[{id:'7',title:'News A',summary:'sum A'},{id:'8',title:'News B'}]}")
				.reply("getRssList", "{retFlag:1,item:[{title:'Feed A',linkUrl:'http://x.example/a'}]}")
				.reply("getDynamicProductList", "{retFlag:1,item:[{id:'51',name:'Tea',price:'9.5'}]}")
				.reply("getGatherProductList", "{retFlag:1,item:[{id:'52',name:'Cup',price:'3'}]}")
				.reply("getGroupBuyList", "{retFlag:1,item:[{id:'53',name:'Team meal',price:'20',groupProductId:'g1'}]}")
				.reply("getShopDetail", "{retFlag:1,title:'Corner shop',summary:'1 Main St'}")
				.reply("getMyRedPacket", "{retFlag:1,title:'Red packets',summary:'12.00'}")
				.reply("getDynamicBanner", "{retFlag:1,galleryList:[{name:'Spring sale',dynamicType:5,dynamincId:'51'}]}");
		// msg and prod are shared by several elements, so the one reply to getDynamicMsgList or
		// getDynamicProductList is expected to fill every list or product element below.
		DynMsgListVo msg = vo("{sourceId:'s1',title:'Latest'}", DynMsgListVo.class);
		DynProductVo prod = vo("{sourceId:'p1',title:'Goods'}", DynProductVo.class);
		SelfDefineItemVo item = vo("{sourceId:'b1'}", SelfDefineItemVo.class);
		// msgList is kept apart because the tap check at the end opens its first item.
		View msgList = add(new DynMsgList5002(act, null, msg, null));
		View[] lists = { msgList, add(new DynMsgGalleryText5010(act, null, msg, null)), add(new DynMsgCard5011(act, null, msg, null)),
				add(new DynMsgWater5012New(act, null, msg, null)), add(new SMsgBase(act, null, msg, null, null)) };
		View rss = add(new DynRss5003(act, null, vo("{sourceId:'r1'}", DynRss5003Vo.class), null));
		View[] products = { add(new DynPorductList5004(act, null, prod, null)), add(new DynProductNine5005(act, null, prod, null)),
				add(new DynProductGalleryText5013(act, null, prod, null)), add(new DynProductCard5014(act, null, prod, null)),
				add(new SProductBase(act, null, prod, null, 0, null)) };
		View[] gathers = { add(new DynGatherPorductList5051(act, null, prod, null)), add(new DynGatherProductGalleryText5052(act, null, prod, null)),
				add(new DynGatherProductNine5053(act, null, prod, null)), add(new DynGatherProductCard5054(act, null, prod, null)) };
		View group = add(new GroupBuyShowView(act, item));
		// The shop element takes its group id "g9" directly, and is expected to send it as groupId
		// and to pass it on when tapped.
		View shop = add(new DynShopDetail(act, "g9", null, false));
		View hb = add(new DynConnectHbView(act, null, null));
		View banner = add(new SelfViewBanner(act, item));
		View search = add(new DynSearch5007(act, vo("{sourceId:'q1',hintText:'Find goods'}", Dyn5007Vo.class)));
		View map = add(new DynMapUrl5008(act, vo("{title:'Our office',address:'2 High St',mapUrl:'http://map.example/1'}", Dyn5008Vo.class), null));
		View theme = add(new STogetherBase(act, null, vo("{title:'Festival',summary:'Lanterns'}", STogetherItemVo.class), null));
		View person = add(new DynPersonCenter5006(act, vo("{jsonVersion:1}", Dyn5006Vo.class), null, null));
		View person60 = add(new DynPersonCenter5060New(act, vo("{layoutType:'3'}", Dyn5060Vo.class), null, null));
		// Lets every element's load finish before any text is read.
		Stub.settle();

		for (View v : lists) {
			// Each list is expected to show the element title first, then each item's title and
			// summary in order; texts(v) is the failure message, so a failing case prints what was
			// shown.
			assertTrue(texts(v), texts(v).startsWith("Latest|News A|sum A|News B|"));
		}
		assertTrue(stub.sent("getDynamicMsgList").contains("\"sourceId\":\"s1\""));
		assertTrue(texts(rss).contains("Feed A"));
		for (View v : products) {
			// The price "9.5" is expected to appear with a ¥ prefix, as "¥9.5", right after the
			// item name and the element title.
			assertTrue(texts(v), texts(v).contains("Goods|Tea|¥9.5|"));
		}
		for (View v : gathers) {
			assertTrue(texts(v), texts(v).contains("Cup|¥3|"));
		}
		assertTrue(texts(group).contains("Team meal"));
		assertTrue(stub.sent("getShopDetail").contains("\"groupId\":\"g9\""));
		assertTrue(texts(shop).contains("Corner shop|1 Main St|"));
		assertTrue(texts(hb).contains("Red packets|12.00|"));
		assertTrue(texts(banner).contains("Spring sale"));
		assertTrue(texts(search).contains("Find goods"));
		assertTrue(texts(map).contains("Our office|2 High St|"));
		assertTrue(texts(theme).contains("Festival|Lanterns|"));
		// The 5006 person center, given only jsonVersion 1, is expected to show the dyn_login
		// text.
		assertTrue(texts(person).contains(act.getString(R.string.dyn_login)));
		// Layout type '3' of the 5060 center is expected to list the message-center label followed
		// by these three entries, in this exact order.
		assertTrue(texts(person60).contains(act.getString(R.string.dyn_msgcenter) + "|我的订单|我的消息|外卖订单|"));
		assertTrue(!texts(person60).contains("推广中心")); // the app has no promotion

		// a tap opens the item's screen
		tap(msgList);
		// getNextStartedActivity takes the started Intents off in order, so each tap below is
		// checked against the Intent it started itself.
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(DynMsgDetail.class.getName(), detail.getComponent().getClassName());
		// The tapped cell is the first item, id 7, handed over as a serializable
		// DynMsgListReturnVo under key vo inside the bundle extra bund.
		assertEquals("7", ((DynMsgListReturnVo) detail.getBundleExtra("bund").getSerializable("vo")).getId());
		tap(group);
		assertEquals("g1", shadowOf(act).getNextStartedActivity().getStringExtra("groupProductId"));
		tap(shop);
		assertEquals("g9", shadowOf(act).getNextStartedActivity().getStringExtra("groupId"));
		tap(search);
		// The search element passes its whole value object as a JSON string extra, which holds the
		// source id q1.
		assertTrue(shadowOf(act).getNextStartedActivity().getStringExtra("json").contains("q1"));
	}

	/**
	 * Builds the 5001 form f3 with two fields, Name required through isMust '1' and Comment
	 * optional, and adds it to the page.
	 */
	private DynMsgSubmit5001 form() {
		// The TypeToken keeps the ArrayList's element type, which Gson needs to build
		// Dyn5001ItemVo items rather than maps.
		ArrayList<Dyn5001ItemVo> items = GSON.fromJson("[{itemId:'n',itemName:'Name',isMust:'1'},{itemId:'c',itemName:'Comment'}]",
				new TypeToken<ArrayList<Dyn5001ItemVo>>() {
				}.getType());
		return (DynMsgSubmit5001) add(new DynMsgSubmit5001(act, null, vo("{formId:'f3',title:'Sign up'}", Dyn5001Vo.class), items, null, null));
	}

	@Test
	public void theFormSendsWhatWasTyped() throws Exception {
		stub.reply("submitForm", "{retFlag:1}");
		DynMsgSubmit5001 form = form();
		// The EditTexts of Name and Comment sit at child 1 and child 3 of this container.
		LinearLayout fields = (LinearLayout) form.findViewById(R.id.dyn_form_ll_items);
		((EditText) fields.getChildAt(1)).setText(" Ann ");
		((EditText) fields.getChildAt(3)).setText("hi");
		form.findViewById(R.id.dyn_form_btn_submit).performClick();
		Stub.settle();
		String sent = stub.sent("submitForm");
		// The typed " Ann " is expected to arrive as "Ann", so values are trimmed before sending,
		// and each field's input travels under a value key.
		assertTrue(sent, sent.contains("\"formId\":\"f3\"") && sent.contains("\"value\":\"Ann\"") && sent.contains("\"value\":\"hi\""));
		assertEquals(act.getString(R.string.dyn_form_ok), ShadowToast.getTextOfLatestToast());
		// After a successful send, the Name field is expected to be emptied.
		assertEquals("", ((EditText) fields.getChildAt(1)).getText().toString());
	}

	@Test
	public void theFormRefusesAnEmptyRequiredField() throws Exception {
		// Only Comment gets text below; Name, marked required, stays empty.
		DynMsgSubmit5001 form = form();
		((EditText) ((LinearLayout) form.findViewById(R.id.dyn_form_ll_items)).getChildAt(3)).setText("hi");
		form.findViewById(R.id.dyn_form_btn_submit).performClick();
		Stub.settle();
		// The refusal names the empty required field through the dyn_form_required string,
		// formatted with "Name".
		assertEquals(act.getString(R.string.dyn_form_required, "Name"), ShadowToast.getTextOfLatestToast());
		// sent returns null when no request of that method went out, so this shows the form sent
		// nothing.
		assertNull(stub.sent("submitForm"));
	}

	@Test
	public void aFailedLoadShowsTheErrorViewAndReloads() throws Exception {
		// No reply is registered for getDynamicMsgList here, so the element's first load is
		// expected to fail.
		View list = add(new DynMsgList5002(act, null, vo("{sourceId:'s1'}", DynMsgListVo.class), null));
		Stub.settle();
		LoadDataProgress error = (LoadDataProgress) list.findViewById(R.id.dyn_list_loaddata);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertTrue(texts(error).contains(act.getString(R.string.loadfail)));
		stub.reply("getDynamicMsgList", "{retFlag:1,item:[{id:'7',title:'News A'}]}");
		// The reply is registered before the tap, so the reload that tapping the error view starts
		// can succeed.
		error.performClick();
		Stub.settle();
		// On success the error view hides with GONE, and the list shows the loaded item.
		assertEquals(View.GONE, error.getVisibility());
		assertTrue(texts(list).contains("News A"));
	}
}
