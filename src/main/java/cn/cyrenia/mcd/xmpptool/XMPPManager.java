package cn.cyrenia.mcd.xmpptool;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import android.content.Context;
import android.content.Intent;

import cn.cyrenia.ckj10888946.HQCHApplication;

/**
 * The one XMPP connection of the app, to HQCHApplication.XMPP_SERVER on XMPP_PORT. A lost connection is told by the
 * broadcast "xmpp_connecting" with int "status": 2 the connection failed, 4 it closed on an error.
 */
public class XMPPManager {

	public static final int STATUS_CONNECT_FAILED = 2;
	public static final int STATUS_CLOSED_ON_ERROR = 4;

	/**
	 * Made under the class lock in getInstance; the static status checks read it without the lock.
	 */
	private static XMPPManager instance;
	private XMPPTCPConnection connection;

	public static synchronized XMPPManager getInstance() {
		if (instance == null) {
			instance = new XMPPManager();
		}
		return instance;
	}

	/** The connection, made on first use (not yet connected). */
	public synchronized XMPPTCPConnection getConnection() {
		if (connection == null) {
			// Security is disabled, and presence is not sent on login.
			XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
					.setServiceName(HQCHApplication.XMPP_SERVER_NAME).setHost(HQCHApplication.XMPP_SERVER)
					.setPort(HQCHApplication.XMPP_PORT).setResource(HQCHApplication.XMPP_DEVICETYPE)
					.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
					// offline messages wait on the server until XmppMethod.getOffLineMsg fetches them
					.setSendPresence(false).build();
			connection = new XMPPTCPConnection(config);
			// Only a close on an error is broadcast here; a normal close is not.
			connection.addConnectionListener(new AbstractConnectionListener() {
				@Override
				public void connectionClosedOnError(Exception e) {
					sendConnectingBroadcast(STATUS_CLOSED_ON_ERROR);
				}
			});
		}
		return connection;
	}

	public static boolean isXmppConnecting() {
		// Never creates anything: false while no instance or connection exists yet.
		XMPPTCPConnection c = instance == null ? null : instance.connection;
		return c != null && c.isConnected();
	}

	public static boolean isXmppLogin() {
		XMPPTCPConnection c = instance == null ? null : instance.connection;
		return c != null && c.isConnected() && c.isAuthenticated();
	}

	/** Closes the connection; the next getConnection makes a new one. */
	public synchronized void disonnection() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	/**
	 * Nothing is sent while the application instance is unset. It is package-private so XmppMethod
	 * can report a failed connect.
	 */
	static void sendConnectingBroadcast(int status) {
		Context context = HQCHApplication.instance;
		if (context != null) {
			Intent intent = new Intent("xmpp_connecting");
			intent.putExtra("status", status);
			context.sendBroadcast(intent);
		}
	}
}
