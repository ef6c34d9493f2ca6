package cn.cyrenia.ckj10888946.view;

import com.google.gson.Gson;

/**
 * JSON to object.
 */
public class JSONUtil {
	/** The parsed object, or null when the text is not JSON of that shape. */
	public static Object parserJson(String json, Class<?> clazz) {
		try {
			// Any parse failure gives null, the same as JSON null text.
			return new Gson().fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}
}
