package cn.cyrenia.mcd.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Values kept between runs in the app's preferences: strings by key, objects (as JSON) by class.
 */
public class SpUtils {

	private static final String NAME = "sp_utils";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** The object of this class saved last with putObject, or null. */
	public static <T> T getObject(Context context, Class<T> clazz) {
		// The key is the full class name, so each class holds one object. Renaming or moving the
		// class loses what was saved.
		String json = prefs(context).getString(clazz.getName(), null);
		return json == null ? null : new Gson().fromJson(json, clazz);
	}

	public static void putObject(Context context, Object object) {
		// apply writes to disk in the background. Reads in this process see the new value at once.
		prefs(context).edit().putString(object.getClass().getName(), new Gson().toJson(object)).apply();
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}
}
