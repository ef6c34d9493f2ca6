package cn.cyrenia.mcd.db.manager;

import android.content.ContentValues;
import android.content.Context;

import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;

/**
 * The chat messages with users, and the users themselves (friends and friend requests), kept in the local database.
 */
public class RoasterMessageDao {

	private static RoasterMessageDao instance;
	private final XmppDBHelper db;

	private RoasterMessageDao(Context context) {
		db = XmppDBHelper.getInstance(context);
	}

	public static synchronized RoasterMessageDao getInstance(Context context) {
		// The dao is rebuilt whenever XmppDBHelper hands out a different helper, so it never keeps
		// a helper of an older application context.
		if (instance == null || instance.db != XmppDBHelper.getInstance(context)) {
			instance = new RoasterMessageDao(context);
		}
		return instance;
	}

	public void saveXIMMessage(XChartMsgVo vo) {
		db.saveMessage(XmppDBHelper.ROASTER_MESSAGE, vo);
	}

	/** The latest message between the user and the other user, or null. */
	public XChartMsgVo getLatestMessageByFrom(String userJid, String roasterJid) {
		return db.getLatestMessage(XmppDBHelper.ROASTER_MESSAGE, userJid, roasterJid);
	}

	/** Saves the user as a friend: name and head picture updated, or a new friend row. */
	public void saveOrUpdateRosterInfo(RoasterInfoVo vo) {
		ContentValues v = new ContentValues();
		v.put("roasterName", vo.getRoasterName());
		v.put("roasterHeadFace", vo.getRoasterHeadFace());
		// "1" marks the user as an added friend.
		v.put("roaster_isadd", "1");
		save(vo, v);
	}

	/** Saves a friend request from the user, with its validation text and roaster_isadd. */
	public void saveApplyFriend(RoasterInfoVo vo) {
		ContentValues v = new ContentValues();
		v.put("roasterName", vo.getRoasterName());
		v.put("roasterHeadFace", vo.getRoasterHeadFace());
		v.put("status", vo.getStatus());
		v.put("roaster_isadd", vo.getRoaster_isadd());
		save(vo, v);
	}

	private void save(RoasterInfoVo vo, ContentValues v) {
		// The update-then-insert runs under the helper's lock, the same lock its synchronized
		// methods take. This stops two saves of one key from both inserting.
		synchronized (db) {
			String[] key = { vo.getAppId(), vo.getUserJid(), vo.getRoasterJid() };
			// The update sets only the given columns. Saving a friend therefore keeps an existing
			// status, while saving a request overwrites roaster_isadd.
			if (db.getWritableDatabase().update(XmppDBHelper.ROASTER_INFO, v, "appId=? AND userJid=? AND roasterJid=?",
					key) == 0) {
				v.put("appId", key[0]);
				v.put("userJid", key[1]);
				v.put("roasterJid", key[2]);
				db.getWritableDatabase().insert(XmppDBHelper.ROASTER_INFO, null, v);
			}
		}
	}
}
