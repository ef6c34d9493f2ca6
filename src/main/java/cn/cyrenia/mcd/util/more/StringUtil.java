package cn.cyrenia.mcd.util.more;

/**
 * String checks. null, an empty or blank text and the text "null" (what ""+null gives) all count
 * as empty.
 */
public class StringUtil {

	public static boolean isNull(String str) {
		if (str == null) {
			return true;
		}
		// The text is trimmed first, so "   " and " NULL " both count as empty.
		String s = str.trim();
		return s.length() == 0 || "null".equalsIgnoreCase(s);
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}
}
