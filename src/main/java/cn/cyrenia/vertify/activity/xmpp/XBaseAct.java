package cn.cyrenia.vertify.activity.xmpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.widget.TextView;

import cn.cyrenia.mcd.xmpptool.XmppMethod;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.service.XChatService;

/**
 * Base of the chat screens: starts the chat service (XChatService) and hears its login result.
 */
public class XBaseAct extends BaseAct {

	/** How often the alarm starts XChatService again, which reconnects when the connection was lost. */
	static final long CHECK_INTERVAL = 60 * 1000L;

	/** The connection tip that a screen shows (may be null). */
	protected TextView tv_tipMsg;

	private BroadcastReceiver loginReceiver;

	/** Starts XChatService now, and by an alarm every CHECK_INTERVAL until the service is destroyed. */
	protected void connnectXmppService() {
		Intent intent = new Intent(getApplicationContext(), XChatService.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so calling this
		// again replaces the alarm instead of adding a second one.
		PendingIntent operation = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME does not wake the device. The first alarm fires one interval after the
		// immediate start below.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + CHECK_INTERVAL,
				CHECK_INTERVAL, operation);
		startService(intent);
	}

	/** Listens to the service's "xmpp_login" broadcast; status XmppMethod.LOGIN_OK calls onLoginSuccess. */
	protected void regisConnectBroadcast() {
		// A second call is skipped, so at most one receiver is registered at a time.
		if (loginReceiver != null) {
			return;
		}
		loginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Broadcasts with any other status are ignored.
				if (intent.getIntExtra("status", -1) == XmppMethod.LOGIN_OK) {
					onLoginSuccess();
				}
			}
		};
		registerReceiver(loginReceiver, new IntentFilter("xmpp_login"));
	}

	/** Called when the chat has logged in. */
	void onLoginSuccess() {
	}

	@Override
	protected void onDestroy() {
		// Only a receiver that was actually registered is unregistered, so screens that never
		// called regisConnectBroadcast are unaffected.
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
		super.onDestroy();
	}
}
