package cn.cyrenia.mcd.vo.buy;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;

/**
 * Parsing of the shop replies. A list reply holds its rows under "item" and the total under
 * "count"; every row gets that total (its getCount()).
 */
public class JsonParserBuy {

	/** The rows under "item", each with the reply's "count". */
	public static <T> T parseJson2List(String json, Type type) {
		return JsonParserDyn.parseJson2List(json, type, "item", "count");
	}

	public static <T> T parseJson2Vo(String json, Class<T> clazz) {
		return JsonParserUtil.parseJson2Vo(json, clazz);
	}

	/** The array under node, parsed as the list type. */
	public static <T> T parseToListByNode(String json, Type type, String node) {
		return JsonParserDyn.parseItem2Vo(json, type, node);
	}

	/** The object under node, parsed as the class; null when it is missing. */
	public static <T> T parseJson2VoByNode(String json, Class<T> clazz, String node) {
		try {
			JsonElement element = node(json, node);
			// A parse or type error also gives null, so null can't tell a missing node from a bad
			// one.
			return element == null ? null : new Gson().fromJson(element, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/** The top-level value under key as text; "" when it is missing. */
	public static String parseNodeResult(String json, String key) {
		JsonElement element = node(json, key);
		if (element == null) {
			return "";
		}
		// A string comes back unquoted and a number as its text, so 12 gives "12". An object or
		// array comes back as its JSON text.
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}

	private static JsonElement node(String json, String key) {
		try {
			JsonElement element = JsonParser.parseString(json).getAsJsonObject().get(key);
			// A JSON null counts as missing. Bad JSON, or a top level that is not an object,
			// throws here and also gives null.
			return element == null || element.isJsonNull() ? null : element;
		} catch (Exception e) {
			return null;
		}
	}
}
