package cn.cyrenia.mcd.util.jsonparse;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * Gson parsing shared by the JSON parsers. A text or element that isn't the JSON asked for gives
 * null; a list node missing from a good reply gives an empty list.
 */
public class JsonParserUtil {

	/**
	 * Gson keeps no per-call state, so one instance serves every call.
	 */
	static final Gson GSON = new Gson();

	/** The whole reply as one object of the class. */
	public static <T> T parseJson2Vo(String json, Class<T> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/** The array under key (a list type such as ArrayList&lt;X&gt;); the reply itself if it is an array. */
	public static <T> T parseJson2List(String json, Type type, String key) {
		return listByNode(json, type, key, null);
	}

	/** The element as one object of the class; for an array, its first element. */
	public static <T> T JsonElement2Obj(JsonElement element, Class<T> clazz) {
		try {
			if (element != null && element.isJsonArray()) {
				JsonArray array = element.getAsJsonArray();
				// An empty array gives null.
				return array.size() == 0 ? null : GSON.fromJson(array.get(0), clazz);
			}
			return GSON.fromJson(element, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/** The element as a list: an array itself, or the first array held by an object. */
	public static <T> T parseJsonElement2List(JsonElement element, Type type) {
		try {
			if (element != null && element.isJsonObject()) {
				// Entries come in the order they appear in the reply, so "first" means the first
				// array in the text.
				for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
					if (entry.getValue().isJsonArray()) {
						return GSON.fromJson(entry.getValue(), type);
					}
				}
				// An object holding no array gives an empty list.
				return GSON.fromJson(new JsonArray(), type);
			}
			return GSON.fromJson(element, type);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The array under key parsed as type. When countKey is given and the reply has it, each item
	 * without its own value gets the reply's total under that key.
	 */
	static <T> T listByNode(String json, Type type, String key, String countKey) {
		try {
			// Null or malformed text throws here, and the catch turns that into null.
			JsonElement root = JsonParser.parseString(json);
			if (root.isJsonArray()) {
				return GSON.fromJson(root, type);
			}
			// A primitive at the root throws here and gives null.
			JsonObject obj = root.getAsJsonObject();
			JsonElement node = obj.get(key);
			// A missing or non-array node gives an empty list, not null.
			if (node == null || !node.isJsonArray()) {
				return GSON.fromJson(new JsonArray(), type);
			}
			JsonElement count = countKey == null ? null : obj.get(countKey);
			// A JSON null count is treated as absent.
			if (count != null && !count.isJsonNull()) {
				for (JsonElement item : node.getAsJsonArray()) {
					if (item.isJsonObject() && !item.getAsJsonObject().has(countKey)) {
						// Items that already carry countKey keep their own value.
						item.getAsJsonObject().add(countKey, count);
					}
				}
			}
			return GSON.fromJson(node, type);
		} catch (Exception e) {
			return null;
		}
	}
}
