/*
 * Stores the signed-in member's fields as strings in a SharedPreferences file named "persion_"
 * plus HQCHApplication.CLIENT_FLAG. Each getter and update pair goes through get and put on a
 * single key, so reads see the last value written.
 */
package cn.cyrenia.vertify.base;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cyrenia.ckj10888946.HQCHApplication;

/**
 * The member signed in to the opened app, kept in SharedPreferences per client.
 */
public class ClientPersionInfo {

	private final Context context;

	public ClientPersionInfo(Context context) {
		this.context = context;
	}

	/**
	 * The file is looked up on each call rather than kept, so every read or write uses the
	 * CLIENT_FLAG value current at that moment.
	 */
	private SharedPreferences prefs() {
		return context.getSharedPreferences("persion_" + HQCHApplication.CLIENT_FLAG, Context.MODE_PRIVATE);
	}

	private String get(String key) {
		// Null when the key was never written.
		return prefs().getString(key, null);
	}

	private void put(String key, String value) {
		// commit writes to disk before returning and blocks the calling thread; putting null
		// removes the key, so the getter returns null again.
		prefs().edit().putString(key, value).commit();
	}

	public String getUserId() { return get("userId"); }
	public void updateUserId(String v) { put("userId", v); }
	public String getPhone() { return get("phone"); }
	public void updatePhone(String v) { put("phone", v); }
	public String getUserNikeName() { return get("nikeName"); }
	public void updateUserNikeName(String v) { put("nikeName", v); }
	public void updateNikeNameRight(String v) { put("nikeNameRight", v); }
	public String getUserSex() { return get("sex"); }
	public void updateUserSex(String v) { put("sex", v); }
	public String getUserEmail() { return get("email"); }
	public void updateUserEmail(String v) { put("email", v); }
	public String getUserSign() { return get("sign"); }
	public String getUserHeadFace() { return get("headFace"); }
	public void updateUserHeadFace(String v) { put("headFace", v); }
	public String getUserToken() { return get("token"); }
	public void updateUserToken(String v) { put("token", v); }
	public void updateUserViewPower(String v) { put("viewPower", v); }
	/**
	 * Keyed per user: userId "42" writes under "lastMsgTime_42".
	 */
	public void updateLastMsgTime(String userId, String time) { put("lastMsgTime_" + userId, time); }
	public String getUserJIDUserName() { return get("jidUserName"); }
	public void setUserJIDUserName(String v) { put("jidUserName", v); }
	public String getUserJIDPass() { return get("jidPass"); }
	public void setUserJIDPass(String v) { put("jidPass", v); }

	/** Keeps the member's sign (UpdateInfo). */
	public void updateUserSign(String v) { put("sign", v); }
}
