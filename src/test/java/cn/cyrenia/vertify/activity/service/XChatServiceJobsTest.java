/*
 * Tests the chat service end to end against a local XMPP server that Prosody starts once for the
 * whole class. Each test registers its own accounts, puts the signed-in user into
 * ClientPersionInfo and starts XChatService under Robolectric. Peers then act through their own
 * Smack connections. Results are read from the broadcasts the shadow application records, from the
 * message DAOs, from the raw chat database and from the shadow NotificationManager. Work the
 * service posts to the main looper runs only as the looper clock is advanced, so every wait goes
 * through until, which advances the clock and polls. Application statics set during a test are
 * cleared in tearDown, together with the XMPP connection.
 */
package cn.cyrenia.vertify.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.mcd.db.manager.RoasterMessageDao;
import cn.cyrenia.mcd.db.manager.ServerMessageDao;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.xmpptool.XMPPManager;
import cn.cyrenia.testutil.Stub;
import cn.cyrenia.vertify.activity.xmpp.XChatAct;
import cn.cyrenia.vertify.activity.xmpp.XfChatAct;
import cn.cyrenia.vertify.base.ClientPersionInfo;

@RunWith(RobolectricTestRunner.class)
public class XChatServiceJobsTest {

	/**
	 * One server process serves every test in the class, so its accounts outlive each test; each
	 * test therefore registers names that no other test uses.
	 */
	private static Prosody prosody;
	/**
	 * Answers backend methods by name from canned JSON and records what was sent to them; a new
	 * one is made for each test and stopped in tearDown.
	 */
	private Stub stub;
	private Application app;
	private ClientPersionInfo info;

	@BeforeClass
	public static void startServer() throws Exception {
		prosody = new Prosody();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		prosody.stop();
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		info = new ClientPersionInfo(app);
		stub = new Stub();
	}

	@After
	public void tearDown() {
		// Drops the singleton's connection so the next test's service logs in from scratch. The
		// statics below are set by the service (selfJid) or by the tests (the open chat) and would
		// otherwise carry over into the next test.
		XMPPManager.getInstance().disonnection();
		HQCHApplication.selfJid = null;
		HQCHApplication.currentChatServerJID = null;
		HQCHApplication.isChatActive = false;
		stub.stop();
	}

	/**
	 * Builds a bare JID: a local name followed by "@" and XMPP_SERVER_NAME.
	 */
	private static String jid(String name) {
		return name + "@" + HQCHApplication.XMPP_SERVER_NAME;
	}

	/** Waits for done; the main looper's clock goes on meanwhile, so a step that the service delays runs too. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 100 ms of looper time and 50 ms of real sleep. A condition thus gets
		// about 10 s of real time, and 20 s of looper time, before the final assert fails.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(50);
		}
		// Runs whatever the last round made due before the condition is checked once more and
		// asserted.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	/** The user signed in, with the chat account me that the app was given, and the chat service started. */
	private void startServiceAs(String userId, String me, String password) {
		info.updateUserId(userId);
		info.setUserJIDUserName(me);
		info.setUserJIDPass(password);
		// create runs onCreate before onStartCommand, as Android would; the arguments are flags 0
		// and start id 1.
		Robolectric.buildService(XChatService.class).create().startCommand(0, 1);
	}

	private Notification notification() {
		// Only the notification posted with id 0 is read; null means none has been posted.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	private boolean broadcast(String action) {
		return count(action) > 0;
	}

	private int count(String action) {
		int n = 0;
		// Loops over a copy so the count reads a fixed snapshot even if more broadcasts are
		// recorded meanwhile.
		for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
			if (action.equals(i.getAction())) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void registersLogsInAndReceivesMerchantAndUserMessages() throws Exception {
		// The account already exists on the server, so the stubbed userRegister reply only hands
		// the service this name and password; the test then checks that the service signs in with
		// them.
		Prosody.register("10888946_u1_0", "pw1");
		stub.reply("userRegister", "{\"retFlag\":1,\"userJIDUserName\":\"10888946_u1_0\",\"userJIDPassword\":\"pw1\"}");
		// Only the user id is stored, with no chat account, which makes the service ask the
		// backend to register one before it logs in.
		info.updateUserId("u1");
		Robolectric.buildService(XChatService.class).create().startCommand(0, 1);
		until(() -> HQCHApplication.selfJid != null);
		assertTrue(stub.sent("userRegister").contains("\"userId\":\"u1\""));
		String me = jid("10888946_u1_0");
		// The reply gave only the local name, yet the stored name is the full JID, as is selfJid.
		assertEquals(me, info.getUserJIDUserName());
		assertEquals(me, HQCHApplication.selfJid);
		assertTrue(broadcast("xmpp_login"));

		XMPPTCPConnection merchant = Prosody.login("10888946_m1_1", "pm");
		// The two senders differ only in the suffix of their names (_1 here, _0 for the friend
		// below). The assertions show the message from each one landing in a different store, with
		// its own broadcast action and its own screen in the notification.
		Prosody.send(merchant, me, "店铺消息", 1);
		until(() -> broadcast("xmpp_receiveMsg"));
		XChartMsgVo saved = ServerMessageDao.getInstance(app).getLatestMessageByFrom(me, jid("10888946_m1_1"));
		assertEquals("店铺消息", saved.getMsgContent());
		// A received message is stored with send type 2, the same value the old row in the
		// open-chat test uses for the merchant's side.
		assertEquals(2, saved.getSendType());
		assertEquals("店铺消息", notification().extras.getString(Notification.EXTRA_TEXT));
		assertEquals(XChatAct.class.getName(),
				shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());

		XMPPTCPConnection friend = Prosody.login("10888946_f1_0", "pf");
		Prosody.send(friend, me, "朋友消息", 1);
		until(() -> broadcast("xf_receiveMsg"));
		assertEquals("朋友消息",
				RoasterMessageDao.getInstance(app).getLatestMessageByFrom(me, jid("10888946_f1_0")).getMsgContent());
		assertEquals("朋友消息", notification().extras.getString(Notification.EXTRA_TEXT));
		assertEquals(XfChatAct.class.getName(),
				shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
		merchant.disconnect();
		friend.disconnect();
	}

	@Test
	public void fetchesOfflineMessagesAfterLogin() throws Exception {
		Prosody.register("10888946_u2_0", "pw2");
		String me = jid("10888946_u2_0");
		XMPPTCPConnection merchant = Prosody.login("10888946_m2_1", "pm");
		Prosody.send(merchant, me, "离线消息", 1);
		// Gives the server time to take the stanza before the sender leaves; the recipient has not
		// logged in yet, so the message can reach it only as an offline message after
		// startServiceAs.
		Thread.sleep(300);
		merchant.disconnect();
		startServiceAs("u2", me, "pw2");
		until(() -> ServerMessageDao.getInstance(app).getLatestMessageByFrom(me, jid("10888946_m2_1")) != null);
		assertEquals("离线消息",
				ServerMessageDao.getInstance(app).getLatestMessageByFrom(me, jid("10888946_m2_1")).getMsgContent());
		// The chat account is already stored, so the service logs in without asking the backend to
		// register it.
		assertNull(stub.sent("userRegister"));
	}

	@Test
	public void openChatMessageIsReadUnnotifiedAndLateOneGetsATimeRow() throws Exception {
		Prosody.register("10888946_u3_0", "pw3");
		String me = jid("10888946_u3_0");
		String m = jid("10888946_m3_1");
		XChartMsgVo old = new XChartMsgVo();
		old.setUserJid(me);
		old.setServerJid(m);
		old.setSendType(2);
		old.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date(System.currentTimeMillis() - 120000)));
		ServerMessageDao.getInstance(app).saveXIMMessage(old);
		// toChat filters broadcasts whose action is this JID; that is how the service addresses
		// the open chat.
		HQCHApplication.currentChatServerJID = m;
		HQCHApplication.isChatActive = true;
		startServiceAs("u3", me, "pw3");
		until(() -> HQCHApplication.selfJid != null);

		XMPPTCPConnection merchant = Prosody.login("10888946_m3_1", "pm");
		Prosody.send(merchant, me, "正在聊", 1);
		until(() -> toChat(m).size() == 2);
		assertEquals("正在聊", ServerMessageDao.getInstance(app).getLatestMessageByFrom(me, m).getMsgContent());
		assertEquals(1, ServerMessageDao.getInstance(app).getLatestMessageByFrom(me, m).getReadStatus());
		assertNull(notification());
		assertEquals(List.of(0, 2), toChat(m));
		merchant.disconnect();
	}

	@Test
	public void aMessageAfterAReloginIsTakenOnce() throws Exception {
		Prosody.register("10888946_u4_0", "pw4");
		String me = jid("10888946_u4_0");
		startServiceAs("u4", me, "pw4");
		// Waits for exactly one login first, so that the second login after the forced drop can be
		// told apart.
		until(() -> count("xmpp_login") == 1);
		// the account signs in elsewhere with the app's resource: the server drops the app, which logs in again
		XMPPTCPConnection other = Prosody.connect();
		other.login("10888946_u4_0", "pw4", HQCHApplication.XMPP_DEVICETYPE);
		until(() -> count("xmpp_login") == 2);

		XMPPTCPConnection merchant = Prosody.login("10888946_m4_1", "pm");
		Prosody.send(merchant, me, "重连后", 1);
		until(() -> broadcast("xmpp_receiveMsg"));
		// The extra real and looper time lets any second copy of the broadcast be recorded before
		// the count is required to be exactly one.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count("xmpp_receiveMsg"));
		merchant.disconnect();
		other.disconnect();
	}

	@Test
	public void friendRequestsCloseTogetherAreEachSavedAndNotified() throws Exception {
		// Collects exceptions thrown on any thread, including the service's. The previous handler
		// is put back before the list is asserted empty.
		List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler given = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		Prosody.register("10888946_u5_0", "pw5");
		String me = jid("10888946_u5_0");
		startServiceAs("u5", me, "pw5");
		until(() -> HQCHApplication.selfJid != null);
		XMPPTCPConnection a = Prosody.login("10888946_f5_0", "pa");
		XMPPTCPConnection b = Prosody.login("10888946_f6_0", "pb");
		RoasterMessageDao.getInstance(app).getLatestMessageByFrom(me, me);// makes the chat database
		synchronized ("1") {// the lock the service's friend-request threads take: both wait until both requests are in
			Prosody.send(a, me, "加好友", 7);
			Prosody.send(b, me, "加好友", 7);
			// The wait runs while the lock is still held, so both broadcasts are in before either
			// saving thread can go on.
			until(() -> count("xf_add_friend") == 2);
		}
		// Once the lock is released, both threads save their rows and a notification appears.
		until(() -> requesters().size() == 2 && notification() != null);
		assertEquals(Set.of(jid("10888946_f5_0"), jid("10888946_f6_0")), requesters());
		String channel = notification().getChannelId();// without one, Android 8 on shows nothing
		assertNotNull(channel);
		assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channel));
		Thread.setDefaultUncaughtExceptionHandler(given);
		assertEquals(List.of(), thrown);// a presence or IQ throws nothing in the stanza filter
		a.disconnect();
		b.disconnect();
	}

	/** The users whose friend requests are saved. */
	private Set<String> requesters() {
		Set<String> jids = new HashSet<>();
		// Opens the file read-only; it exists because of the DAO call earlier in the test. Rows
		// are gathered into a set, so two rows from one requester count once.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("xmpp_chat.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY); Cursor c = db.rawQuery("SELECT roasterJid FROM roaster_info", null)) {
			while (c.moveToNext()) {
				jids.add(c.getString(0));
			}
		}
		return jids;
	}

	/** The send types of the messages broadcast to the chat with m. */
	private List<Integer> toChat(String m) {
		// Each matching broadcast carries its XChartMsgVo under chatMsg. The list keeps broadcast
		// order, so [0, 2] means the time row came before the message.
		List<Integer> types = new ArrayList<>();
		for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
			if (m.equals(i.getAction())) {
				types.add(((XChartMsgVo) i.getSerializableExtra("chatMsg")).getSendType());
			}
		}
		return types;
	}
}
