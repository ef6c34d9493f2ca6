package cn.cyrenia.mcd.db.manager;

import android.content.Context;

import java.util.List;

import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;

/**
 * The chat messages with merchants, kept in the local database.
 */
public class ServerMessageDao {

	private static ServerMessageDao instance;
	private final XmppDBHelper db;

	private ServerMessageDao(Context context) {
		db = XmppDBHelper.getInstance(context);
	}

	public static synchronized ServerMessageDao getInstance(Context context) {
		// The dao is rebuilt when the helper changes, for the same reason as in RoasterMessageDao.
		if (instance == null || instance.db != XmppDBHelper.getInstance(context)) {
			instance = new ServerMessageDao(context);
		}
		return instance;
	}

	public void saveXIMMessage(XChartMsgVo vo) {
		db.saveMessage(XmppDBHelper.SERVER_MESSAGE, vo);
	}

	/** The latest message between the user and the merchant, or null. */
	public XChartMsgVo getLatestMessageByFrom(String userJid, String serverJid) {
		return db.getLatestMessage(XmppDBHelper.SERVER_MESSAGE, userJid, serverJid);
	}

	/** The user's conversations with merchants: the latest message of each (time rows aside), newest first. */
	public List<XChartMsgVo> getServerHisList(String userJid) {
		// The highest id per serverJid is the last inserted row, because ids autoincrement. Rows
		// are not filtered by appId, so one merchant jid used in several apps yields a single
		// conversation.
		return db.queryMessages("SELECT * FROM " + XmppDBHelper.SERVER_MESSAGE + " WHERE id IN (SELECT MAX(id) FROM "
				+ XmppDBHelper.SERVER_MESSAGE + " WHERE userJid=? AND sendType<>0 GROUP BY serverJid) ORDER BY id DESC",
				userJid);
	}

	/** Deletes the user's conversation with the merchant in the app. */
	public void delServiceChatLogByJID(String appId, String serverJid, String userJid) {
		// This locks on the helper like its synchronized methods, so it cannot interleave with a
		// save or a query.
		synchronized (db) {
			db.getWritableDatabase().delete(XmppDBHelper.SERVER_MESSAGE, "appId=? AND serverJid=? AND userJid=?",
					new String[] { appId, serverJid, userJid });
		}
	}
}
