package cn.cyrenia.ckj10888946.view;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The previewer's signed-in user, kept in SharedPreferences.
 */
public class Info {

	private static final String PREFS = "previewer_user";
	private final Context context;

	public Info(Context context) {
		this.context = context;
	}

	private SharedPreferences prefs() {
		// There is one private preferences file for this app, shared by every Info instance.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The signed-in user's id, or null. */
	public String getUserId() {
		// A null default lets callers tell signed out apart from signed in. The name and picture
		// default to empty text.
		return prefs().getString("userId", null);
	}

	public String getRealName() {
		return prefs().getString("realName", "");
	}

	public String getUserPic() {
		return prefs().getString("userPic", "");
	}

	/** Whether push messages are on (the default). */
	public boolean getMsg() {
		return prefs().getBoolean("msg", true);
	}

	public void updateMsg(boolean on) {
		// commit writes synchronously, so the value is stored when this returns.
		prefs().edit().putBoolean("msg", on).commit();
	}

	public void saveUser(String userId, String realName, String userPic) {
		prefs().edit().putString("userId", userId).putString("realName", realName).putString("userPic", userPic)
				.commit();
	}

	/** Signs the user out. */
	public void LoginOff() {
		// Only the user fields are removed; the msg setting survives sign-out.
		prefs().edit().remove("userId").remove("realName").remove("userPic").commit();
	}
}
