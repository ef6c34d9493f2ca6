package cn.cyrenia.mcd.xmpptool;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.offline.OfflineMessageManager;

import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;

/**
 * The XMPP calls the chat makes: log in, fetch the offline messages, and tell the screens of a message.
 */
public class XmppMethod {

	/** login's result: logged in. */
	public static final int LOGIN_OK = 5;
	/** login's result: the name or the password was refused. */
	public static final int LOGIN_FAILED = 6;
	/** The extra that the message broadcasts carry the XChartMsgVo under. */
	public static final String MSG_PARAM = "chatMsg";

	public static XMPPTCPConnection getConnection() {
		return XMPPManager.getInstance().getConnection();
	}

	/**
	 * Connects if needed and logs in with the bare JID's name. Returns LOGIN_OK, LOGIN_FAILED, or
	 * XMPPManager.STATUS_CONNECT_FAILED when the server can't be reached (which is broadcast too).
	 */
	public static Integer login(String jid, String pass) {
		// The shared connection stays connected after a failed login.
		XMPPTCPConnection connection = getConnection();
		try {
			if (!connection.isConnected()) {
				connection.connect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed connect drops the connection, so the next call starts from a new one.
			XMPPManager.getInstance().disonnection();
			XMPPManager.sendConnectingBroadcast(XMPPManager.STATUS_CONNECT_FAILED);
			return XMPPManager.STATUS_CONNECT_FAILED;
		}
		try {
			// An already authenticated connection counts as LOGIN_OK, whichever jid and pass are
			// passed.
			if (!connection.isAuthenticated()) {
				connection.login(XmppStringUtil.getUserNameByJid(jid), pass);
			}
			return LOGIN_OK;
		} catch (Exception e) {
			e.printStackTrace();
			return LOGIN_FAILED;
		}
	}

	/** The messages kept for the user while offline (XEP-0013); the server then deletes them. */
	public static List<Message> getOffLineMsg() throws Exception {
		OfflineMessageManager manager = new OfflineMessageManager(getConnection());
		List<Message> messages = new ArrayList<Message>(manager.getMessages());
		// Deleting only when something came saves a request; a failure in either call goes to the
		// caller.
		if (!messages.isEmpty()) {
			manager.deleteMessages();
		}
		return messages;
	}

	/** Tells the chat screen of jid (it listens to the jid as action) of the message. */
	public static void sendMsgBoradCast(Context context, String jid, XChartMsgVo vo) {
		// Only the argument order differs: the jid becomes the broadcast action.
		sendMsgBoradCast(context, vo, jid);
	}

	/** Broadcasts the message with the action. */
	public static void sendMsgBoradCast(Context context, XChartMsgVo vo, String action) {
		Intent intent = new Intent(action);
		intent.putExtra(MSG_PARAM, vo);
		context.sendBroadcast(intent);
	}
}
