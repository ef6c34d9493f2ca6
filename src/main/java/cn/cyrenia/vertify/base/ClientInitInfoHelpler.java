package cn.cyrenia.vertify.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.MessageDigest;
import java.util.ArrayList;

import cn.cyrenia.mcd.vo.reserve.liveService.BaiduiAddressVo;

/**
 * The opened client's start-up settings, kept in SharedPreferences per client flag.
 */
public class ClientInitInfoHelpler {

	protected final SharedPreferences prefs;

	public ClientInitInfoHelpler(Context context, String clientFlag) {
		// Each client flag has its own preferences file, so the settings of one opened client
		// never mix with another's.
		prefs = context.getSharedPreferences("client_" + clientFlag, Context.MODE_PRIVATE);
	}

	/** Whether the client runs against the test addresses. */
	public boolean getIsDebug() {
		return prefs.getBoolean("isDebug", false);
	}

	/** The MD5 of value followed by key, as lower-case hex. */
	public static String encryptByMD5(String value, String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((value + key).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0..255, so each byte gives exactly
				// two hex digits. The 16-byte digest therefore gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Every Java platform is required to support MD5 and UTF-8. The unchecked wrap spares
			// callers a try block.
			throw new IllegalStateException(e);
		}
	}

	/** The places kept under key (the recent addresses), oldest first; empty when none are kept. */
	public ArrayList<BaiduiAddressVo> getInfoDataList(String key) {
		ArrayList<BaiduiAddressVo> list = null;
		String json = prefs.getString(key, null);
		if (json != null) {
			list = new Gson().fromJson(json, new TypeToken<ArrayList<BaiduiAddressVo>>() {
			}.getType());
		}
		// A missing key, or JSON that parses to null (the text "null"), gives a new empty list, so
		// callers never get null. Malformed JSON still throws from Gson.
		return list == null ? new ArrayList<BaiduiAddressVo>() : list;
	}

	/** Keeps the places under key, replacing what was kept. */
	public void setInfoDataList(String key, ArrayList<BaiduiAddressVo> list) {
		// apply() updates the in-memory values at once and writes to disk later, so a read right
		// after already sees the new list.
		prefs.edit().putString(key, new Gson().toJson(list)).apply();
	}

	/** The data id (one of a module's multiple sources) the user has chosen, or null. */
	public String getUserSelectDataId() {
		return prefs.getString("userSelectDataId", null);
	}
}
