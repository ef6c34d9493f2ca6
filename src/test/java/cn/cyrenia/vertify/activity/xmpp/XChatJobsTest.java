/*
 * Robolectric tests drive the merchant conversation list and the chat history screen against the
 * local message database and a Stub server. setUp stores the signed-in user's JID before each
 * test. save writes message rows straight into ServerMessageDao for the list to read. Stub answers
 * each action name with a queued reply and records the request sent. Each test calls Stub.settle
 * after any step that starts background work and before it asserts, and tearDown stops the Stub.
 */
package cn.cyrenia.vertify.activity.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.db.manager.ServerMessageDao;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.vertify.activity.service.XChatService;
import cn.cyrenia.vertify.base.ClientPersionInfo;

@RunWith(RobolectricTestRunner.class)
public class XChatJobsTest {

	/**
	 * The saved rows' userJid and the stored user JID both use this value, so DAO lookups by user
	 * find the rows the tests save.
	 */
	private static final String ME = "10888946_u1_0@www.appbuilder.example";
	private Stub stub;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		new ClientPersionInfo(app).setUserJIDUserName(ME);
		stub = new Stub();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * Every saved row has content type 1 and the same creation time; only the server JID, the
	 * content and sendType vary between calls.
	 */
	private void save(String serverJid, String content, int sendType) {
		XChartMsgVo vo = new XChartMsgVo();
		vo.setAppId(HQCHApplication.CLIENT_FLAG);
		vo.setUserJid(ME);
		vo.setServerJid(serverJid);
		vo.setMsgContent(content);
		vo.setMsgContentType(1);
		vo.setSendType(sendType);
		vo.setCreateTime("2024-05-06 10:00:00");
		ServerMessageDao.getInstance(app).saveXIMMessage(vo);
	}

	/**
	 * Counts data rows only: with three adapter items and one header view, the result is 2.
	 */
	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Passing a null convertView builds a fresh row. Positions include header views, so position 1
	 * is the first data row.
	 */
	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void merchantListShowsOpensAndDeletesConversations() {
		// Two servers: m1 gets three messages and m2 gets one, so the list should show two
		// conversations.
		save("10888946_m1_1@www.appbuilder.example", "第一条", 2);
		save("10888946_m1_1@www.appbuilder.example", "", 0);
		save("10888946_m1_1@www.appbuilder.example", "最新一条", 2);
		save("10888946_m2_1@www.appbuilder.example", "另一家", 2);
		XFriendListAct act = Robolectric.buildActivity(XFriendListAct.class).setup().get();
		Stub.settle();
		assertEquals(XChatService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		ListView list = (ListView) act.findViewById(R.id.friendlist_listview);
		assertEquals(2, rows(list));
		assertEquals("10888946_m2_1", rowText(list, 1, R.id.x_friend_item_tv_name));
		// m1's row shows the content of the last message saved for it, not the first.
		assertEquals("最新一条", rowText(list, 2, R.id.x_friend_item_tv_msg));

		// Position 2 is m1's row, because position 0 is the header.
		list.performItemClick(null, 2, 0);
		Intent open = shadowOf(act).getNextStartedActivity();
		assertEquals(XChatAct.class.getName(), open.getComponent().getClassName());
		assertEquals(XChatAct.REQUEST_FORM_CHATLIST, open.getIntExtra(XChatAct.REQUEST_FROM_PARAM, 0));
		assertEquals("10888946_m1_1@www.appbuilder.example",
				((ServerInfoVo) open.getSerializableExtra(XChatAct.SERVER_INFO_PARAM)).getServerJid());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		// The negative button of the two-button dialog removes the conversation from the list and
		// its messages from the database.
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialogtwobtn_negative).performClick();
		Stub.settle();
		assertEquals(1, rows(list));
		assertNull(ServerMessageDao.getInstance(app).getLatestMessageByFrom(ME, "10888946_m1_1@www.appbuilder.example"));
	}

	/**
	 * Simulates a pull-to-refresh drag: press at y=0, move to y=900 after 50 ms, release at y=900
	 * after 100 ms.
	 */
	private static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	@Test
	public void historyPagesBackwardsAndOpensImages() throws Exception {
		// The first page is newest first: message 3 is from the user, with the domain-less form of
		// ME, and message 2 is a picture (msgType 2) from the merchant.
		stub.reply("getChatlogs", "{\"msgArray\":[{\"id\":\"3\",\"msgBody\":\"我的消息\",\"msgType\":1,"
				+ "\"senderJID\":\"10888946_u1_0\",\"msgTime\":\"1700000003000\"},{\"id\":\"2\",\"msgBody\":"
				+ "\"http://www.appbuilder.example/img/a.jpg\",\"msgType\":2,\"senderJID\":\"10888946_m1_1\","
				+ "\"msgTime\":\"1700000002000\"}]}");
		Intent intent = new Intent(app, XChatHistory.class).putExtra(XChatHistory.PARAM_SERVERJID,
				"10888946_m1_1@www.appbuilder.example");
		XChatHistory act = Robolectric.buildActivity(XChatHistory.class, intent).setup().get();
		Stub.settle();
		String sent = stub.sent("getChatlogs");
		// Both JIDs in the request are sent without the domain part.
		assertTrue(sent, sent.contains("\"senderJID\":\"10888946_u1_0\"") && sent.contains("\"receiverJID\":\"10888946_m1_1\""));
		ListView list = (ListView) act.findViewById(R.id.chathistory_listview);
		// rows: header, the picture (theirs), mine
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.x_chat_item_ll_left)
				.getVisibility());
		assertEquals("我的消息", rowText(list, 2, R.id.x_chat_item_tv_right));

		stub.reply("getChatlogs", "{\"msgArray\":[{\"id\":\"1\",\"msgBody\":\"更早的消息\",\"msgType\":1,"
				+ "\"senderJID\":\"10888946_m1_1\",\"msgTime\":\"1700000001000\"}]}");
		// Scrolling to the top first lets the drag reach the header and trigger loading of older
		// messages.
		list.setSelection(0);
		pullDown(list);
		Stub.settle();
		// The earlier page is asked for from the oldest message already shown (time
		// 1700000002000). Its message is then inserted at position 1.
		assertTrue(stub.sent("getChatlogs").contains("\"startMsgTime\":\"1700000002000\""));
		assertEquals("更早的消息", rowText(list, 1, R.id.x_chat_item_tv_left));

		stub.reply("getChatlogs", "{\"msgArray\":[]}");
		list.setSelection(0);
		pullDown(list);
		Stub.settle();
		// An empty msgArray shows this toast and adds no rows.
		assertEquals("已无更多内容", ShadowToast.getTextOfLatestToast());

		// After the older message was added, the picture row has moved from position 1 to 2.
		list.getAdapter().getView(2, null, list).findViewById(R.id.x_chat_item_iv_left).performClick();
		Intent photos = shadowOf(act).getNextStartedActivity();
		assertEquals(PhotoViewPagerActivity.class.getName(), photos.getComponent().getClassName());
		// Only one picture URL is passed, so the viewer's index reads 1/1.
		assertEquals(1, ((ArrayList<?>) photos.getSerializableExtra(PhotoViewPagerActivity.PARAM_PICURLS)).size());
		PhotoViewPagerActivity viewer = Robolectric.buildActivity(PhotoViewPagerActivity.class, photos).setup().get();
		assertEquals("1/1", ((TextView) viewer.findViewById(R.id.photo_view_pager_tv_index)).getText().toString());
	}
}
