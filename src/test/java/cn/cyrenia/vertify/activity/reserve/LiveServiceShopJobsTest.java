/*
 * Tests the home-service shop pages and the address chooser under Robolectric with Stub replies.
 * The first test opens the shop home, taps through to its detail, recovers from a failed load, and
 * checks photos, calling, collecting and the licence list. The other two set
 * YYGYContants.LOCATION_DETAIL as the current position before opening ChoseMyAddree. The chooser
 * lists saved addresses when a user id is stored, and lists PoiInfo places in its lower list
 * either way.
 */
package cn.cyrenia.vertify.activity.reserve;

import static cn.cyrenia.vertify.activity.reserve.HotelJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.BDLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.testutil.Taps;
import cn.cyrenia.vertify.activity.reserve.liveService.BusinessActivity;
import cn.cyrenia.vertify.activity.reserve.liveService.ChoseMyAddree;
import cn.cyrenia.vertify.activity.reserve.liveService.LiveServiceDetailHome;
import cn.cyrenia.vertify.activity.reserve.liveService.NewAddMyAddress;
import cn.cyrenia.vertify.activity.reserve.liveService.ShopDetail;
import cn.cyrenia.vertify.base.ClientPersionInfo;

@RunWith(RobolectricTestRunner.class)
public class LiveServiceShopJobsTest {

	private Stub stub;

	@Before
	public void setUp() throws Exception {
		stub = new Stub();
		// User id m1 makes the address chooser fetch the saved list. The last test clears it to
		// hide that section.
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("m1");
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	@Test
	public void shopDetail_infoPhotosCollectCall_andLicence() throws Exception {
		// picList holds one licence picture and shopPicList two shop photos. There is no notice
		// field, so the notice reads 无任何公告.
		String detail = "{\"retFlag\":1,\"sellCount\":\"12\",\"introShop\":\"专业保洁\",\"address\":\"人民大道1号\","
				+ "\"contactPhone\":\"02112345678\",\"shopHour\":\"09:00-18:00\",\"location\":\"121.47,31.23\","
				+ "\"picList\":[{\"picUrl\":\"http://www.appbuilder.example/img/licence.png\"}],"
				+ "\"shopPicList\":[{\"picUrl\":\"http://www.appbuilder.example/img/a.png\"},{\"picUrl\":\"http://www.appbuilder.example/img/b.png\"}]}";
		// The home reply supplies the name shown on the detail page and commScore 4.6, which the
		// detail page shows as 极好, since the detail reply has no score. isCollect 0 decides the
		// later collect call.
		stub.reply("getLiveServiceShopHome", "{\"retFlag\":1,\"name\":\"好家政\",\"isCollect\":\"0\",\"isShowSale\":\"1\","
				+ "\"isShowComment\":\"1\",\"commScore\":4.6}");
		LiveServiceDetailHome home = Robolectric.buildActivity(LiveServiceDetailHome.class, new Intent().putExtra("shopId", "p1")).setup().get();
		Stub.settle();
		assertTrue(stub.sent("getLiveServiceShopHome").contains("\"shopId\":\"p1\""));
		// Taps the 店铺详情 text and builds ShopDetail from what it started, so shopId p1 carries over
		// to the detail request.
		ShopDetail a = Taps.tap(home, "店铺详情", ShopDetail.class);
		Stub.settle();
		// the detail fails first: its location and phone rows wait for it, and a tap on the error asks again
		a.findViewById(R.id.shop_detail_ll_location).performClick();
		a.findViewById(R.id.shop_detail_ll_phone).performClick();
		stub.reply("getLiveServiceShopDetail", detail);
		a.findViewById(R.id.wid_loaddata).performClick();
		Stub.settle();
		assertTrue(stub.sent("getLiveServiceShopDetail").contains("\"shopId\":\"p1\""));
		assertEquals("好家政", text(a, R.id.shop_detail_name));
		assertEquals("已售出：12", text(a, R.id.shop_detail_sell));
		assertEquals("极好", text(a, R.id.shop_detail_expectation));
		assertEquals("无任何公告", text(a, R.id.shop_detail_notice));
		assertEquals("09:00-18:00", text(a, R.id.shop_detail_time));

		// photos: the second thumbnail opens the viewer on it
		LinearLayout photos = (LinearLayout) a.findViewById(R.id.act_send_addimg1);
		// Two thumbnails, one for each shopPicList entry. The licence picture is not among them.
		assertEquals(2, photos.getChildCount());
		photos.getChildAt(1).performClick();
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
		// The tapped thumbnail's index, 1, becomes the viewer's start position.
		assertEquals(1, viewer.getIntExtra(PhotoViewPagerActivity.PARAM_INITPOSITION, -1));

		// call
		a.findViewById(R.id.shop_detail_ll_phone).performClick();
		// The call intent's data is a tel URI built from contactPhone as it stands.
		assertEquals("tel:02112345678", shadowOf(a).getNextStartedActivity().getData().toString());

		// collect
		stub.reply("liveServiceCollection", "{\"retFlag\":1}");
		a.findViewById(R.id.liveservice_detail_imb_collection).performClick();
		Stub.settle();
		// Because isCollect was 0, the tap sends operateType 1 and reports 收藏成功.
		assertTrue(stub.sent("liveServiceCollection").contains("\"operateType\":\"1\""));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// the licence pictures
		a.findViewById(R.id.shop_detail_ll_business).performClick();
		Intent licence = shadowOf(a).getNextStartedActivity();
		assertEquals(BusinessActivity.class.getName(), licence.getComponent().getClassName());
		BusinessActivity b = Robolectric.buildActivity(BusinessActivity.class, licence).setup().get();
		ListView pics = (ListView) b.findViewById(R.id.liveservice_shop_business_listview);
		// The list wraps its adapter with header views, so the wrapped adapter's count is compared
		// with the one picList entry.
		assertEquals(1, ((android.widget.HeaderViewListAdapter) pics.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void choseAddress_savedNearbyAndNewAddress() throws Exception {
		// The position is placed in the static YYGYContants.LOCATION_DETAIL before the chooser is
		// built, so it is already set when the chooser starts.
		BDLocation here = new BDLocation();
		here.setLatitude(31.2317);
		here.setLongitude(121.4753);
		here.setCity("上海市");
		here.setStreet("人民大道");
		YYGYContants.LOCATION_DETAIL = here;
		stub.reply("getMyServiceAddressList", "{\"retFlag\":1,\"count\":\"1\",\"addressList\":[{\"addressName\":\"家\",\"location\":\"121.49,31.24\"}]}");
		// The controller is kept so the test can later pause, stop and destroy the activity.
		ActivityController<ChoseMyAddree> c = Robolectric.buildActivity(ChoseMyAddree.class).setup();
		ChoseMyAddree a = c.get();
		Stub.settle();
		ListView saved = (ListView) a.findViewById(R.id.address_fragment_top_listview);
		ListView nearby = (ListView) a.findViewById(R.id.address_fragment_down_listview);
		assertEquals(1, saved.getAdapter().getCount());
		assertEquals("人民广场", ((com.baidu.mapapi.search.core.PoiInfo) nearby.getAdapter().getItem(0)).name);

		// a new address: saved by NewAddMyAddress, then the list is loaded again
		a.findViewById(R.id.liveservice_address_select_tv_addlocation).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(NewAddMyAddress.class.getName(), add.getComponent().getClassName());
		NewAddMyAddress n = Robolectric.buildActivity(NewAddMyAddress.class, add).setup().get();
		LinearLayout body = (LinearLayout) n.findViewById(R.id.plain_ll_body);
		((EditText) body.getChildAt(0)).setText("李四");
		((EditText) body.getChildAt(1)).setText("13900000000");
		((EditText) body.getChildAt(2)).setText("外滩1号");
		stub.reply("addServiceAddress", "{\"retFlag\":1}");
		// The new-address form's first three fields are taken in order as name, phone and address.
		// OK sends addServiceAddress and sets RESULT_OK.
		n.findViewById(R.id.plain_btn_ok).performClick();
		Stub.settle();
		assertTrue(stub.sent("addServiceAddress").contains("外滩1号"));
		assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
		stub.reply("getMyServiceAddressList", "{\"retFlag\":1,\"count\":\"2\",\"addressList\":[{\"addressName\":\"家\",\"location\":\"121.49,31.24\"},"
				+ "{\"addressName\":\"外滩1号\",\"location\":\"121.4900,31.2400\"}]}");
		// The result from the add screen makes the chooser fetch the list again, so the
		// two-address reply is queued first.
		shadowOf(a).receiveResult(add, Activity.RESULT_OK, null);
		Stub.settle();
		assertEquals(2, saved.getAdapter().getCount());

		// choosing the new address returns it and sets the current place, after the page has gone
		HQCHApplication.adCode = null;
		// The chooser is destroyed and the main looper idled before any check, so work posted
		// after the tap still has to set the result and the current place after the page is gone.
		// adCode was cleared first, so 310101 must have been set by this path.
		saved.performItemClick(null, 1, 1);
		c.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("外滩1号", shadowOf(a).getResultIntent().getStringExtra("name"));
		// The chosen address's location string comes back exactly as the list gave it.
		assertEquals("121.4900,31.2400", shadowOf(a).getResultIntent().getStringExtra("location"));
		assertEquals("外滩1号", HQCHApplication.currentPosName);
		assertEquals("310101", HQCHApplication.adCode);
	}

	@Test
	public void choseAddress_nearbyPlace_returnsItsPoint() throws Exception {
		BDLocation here = new BDLocation();
		here.setLatitude(39.9087);
		here.setLongitude(116.3975);
		YYGYContants.LOCATION_DETAIL = here;
		// With no user id stored, the saved-address section is hidden and only the PoiInfo list is
		// used.
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId(null);
		ChoseMyAddree a = Robolectric.buildActivity(ChoseMyAddree.class).setup().get();
		// Idling the main looper lets the chooser's start-up work run before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals(android.view.View.GONE, a.findViewById(R.id.address_fragment_top_ll_myaddress).getVisibility());
		((ListView) a.findViewById(R.id.address_fragment_down_listview)).performItemClick(null, 0, 0);
		assertEquals("天安门广场", shadowOf(a).getResultIntent().getStringExtra("name"));
		// The returned location is longitude first, then latitude, the same order as the saved
		// addresses' location strings.
		assertEquals("116.397499,39.908722", shadowOf(a).getResultIntent().getStringExtra("location"));
	}
}
