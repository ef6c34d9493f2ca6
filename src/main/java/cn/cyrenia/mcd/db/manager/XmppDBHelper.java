/*
 * A package-private SQLite helper shared by the message daos. getInstance keeps one helper for
 * each application context and replaces it when it is asked with a different one. The two message
 * tables have the same columns, so saveMessage and queryMessages serve both; in roaster_message
 * the other user's jid is stored in the serverJid column. roaster_info holds one row per (appId,
 * userJid, roasterJid). The synchronized methods lock on this helper, the same monitor the daos
 * take with synchronized (db).
 */
package cn.cyrenia.mcd.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;

/**
 * The chat database: the messages with merchants (server_message), with users (roaster_message), and the users
 * (roaster_info: friends and friend requests).
 */
class XmppDBHelper extends SQLiteOpenHelper {

	static final String SERVER_MESSAGE = "server_message";
	static final String ROASTER_MESSAGE = "roaster_message";
	static final String ROASTER_INFO = "roaster_info";

	private static XmppDBHelper instance;
	private final Context appContext;

	/** The helper of the app's context (a new one when the app was made anew). */
	static synchronized XmppDBHelper getInstance(Context context) {
		// The application contexts are compared by identity, so a new application object gets a
		// new helper.
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new XmppDBHelper(context.getApplicationContext());
		}
		return instance;
	}

	private XmppDBHelper(Context context) {
		super(context, "xmpp_chat.db", null, 1);
		appContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The other side's jid always goes in serverJid, whether that side is a merchant or a
		// user.
		for (String table : new String[] { SERVER_MESSAGE, ROASTER_MESSAGE }) {
			db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, appId TEXT, userJid TEXT,"
					+ " serverJid TEXT, serverName TEXT, serverHeadUrl TEXT, msgContent TEXT, msgContentType INTEGER,"
					+ " sendType INTEGER, sendStatus INTEGER, readStatus INTEGER, createTime TEXT)");
		}
		// The composite key allows one row per pair of users in an app; the dao updates that row
		// first and inserts it only when nothing matched.
		db.execSQL("CREATE TABLE " + ROASTER_INFO + " (appId TEXT, userJid TEXT, roasterJid TEXT, roasterName TEXT,"
				+ " roasterHeadFace TEXT, status TEXT, roaster_isadd TEXT, PRIMARY KEY (appId, userJid, roasterJid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Saves the message and sets its id. */
	synchronized void saveMessage(String table, XChartMsgVo vo) {
		ContentValues v = new ContentValues();
		v.put("appId", vo.getAppId());
		v.put("userJid", vo.getUserJid());
		v.put("serverJid", vo.getServerJid());
		v.put("serverName", vo.getServerName());
		v.put("serverHeadUrl", vo.getServerHeadUrl());
		v.put("msgContent", vo.getMsgContent());
		v.put("msgContentType", vo.getMsgContentType());
		v.put("sendType", vo.getSendType());
		v.put("sendStatus", vo.getSendStatus());
		v.put("readStatus", vo.getReadStatus());
		v.put("createTime", vo.getCreateTime());
		// insert returns the new row id, or -1 when it fails, and that value is stored on the
		// message as text. Because of AUTOINCREMENT, ids only grow, so MAX(id) and ORDER BY id
		// DESC pick the newest message.
		vo.setId(String.valueOf(getWritableDatabase().insert(table, null, v)));
	}

	/** The messages that the query selects, with its arguments. */
	synchronized List<XChartMsgVo> queryMessages(String sql, String... args) {
		List<XChartMsgVo> list = new ArrayList<XChartMsgVo>();
		// The args are bound to the query's "?" marks in order.
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				XChartMsgVo vo = new XChartMsgVo();
				vo.setId(c.getString(c.getColumnIndexOrThrow("id")));
				vo.setAppId(c.getString(c.getColumnIndexOrThrow("appId")));
				vo.setUserJid(c.getString(c.getColumnIndexOrThrow("userJid")));
				vo.setServerJid(c.getString(c.getColumnIndexOrThrow("serverJid")));
				vo.setServerName(c.getString(c.getColumnIndexOrThrow("serverName")));
				vo.setServerHeadUrl(c.getString(c.getColumnIndexOrThrow("serverHeadUrl")));
				vo.setMsgContent(c.getString(c.getColumnIndexOrThrow("msgContent")));
				vo.setMsgContentType(c.getInt(c.getColumnIndexOrThrow("msgContentType")));
				vo.setSendType(c.getInt(c.getColumnIndexOrThrow("sendType")));
				vo.setSendStatus(c.getInt(c.getColumnIndexOrThrow("sendStatus")));
				vo.setReadStatus(c.getInt(c.getColumnIndexOrThrow("readStatus")));
				vo.setCreateTime(c.getString(c.getColumnIndexOrThrow("createTime")));
				list.add(vo);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The latest message between the user and the other side, or null. */
	XChartMsgVo getLatestMessage(String table, String userJid, String otherJid) {
		// LIMIT 1 with ORDER BY id DESC keeps only the newest row, and when there is no row the
		// method returns null.
		List<XChartMsgVo> list = queryMessages("SELECT * FROM " + table
				+ " WHERE userJid=? AND serverJid=? ORDER BY id DESC LIMIT 1", userJid, otherJid);
		return list.isEmpty() ? null : list.get(0);
	}
}
