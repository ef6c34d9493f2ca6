package cn.cyrenia.mcd.util.jsonparse;

import java.lang.reflect.Type;

/**
 * Parsing of the dynamic-module replies: lists under a named node, with the reply's total count.
 */
public class JsonParserDyn {

	/** The array under node, parsed as the list type. */
	public static <T> T parseItem2Vo(String json, Type type, String node) {
		// With no countKey, no count is copied into the items.
		return JsonParserUtil.listByNode(json, type, node, null);
	}

	/** The array under arrayKey; each item also gets the reply's countKey value (its getCount()). */
	public static <T> T parseJson2List(String json, Type type, String arrayKey, String countKey) {
		// The reply's count only fills items that lack countKey. An item's own value stays.
		return JsonParserUtil.listByNode(json, type, arrayKey, countKey);
	}

	public static <T> T parseJson2Vo(String json, Class<T> clazz) {
		return JsonParserUtil.parseJson2Vo(json, clazz);
	}
}
