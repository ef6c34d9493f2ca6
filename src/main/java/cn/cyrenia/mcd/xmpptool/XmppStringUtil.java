package cn.cyrenia.mcd.xmpptool;

/**
 * JID text helpers. A JID is "name@server/resource"; the app's names are "appId_userId_kind" (kind "0": a user,
 * else a merchant).
 */
public class XmppStringUtil {

	/** The bare JID of a full one ("name@server/resource" gives "name@server"); null for null. */
	public static String getUserJidByFrom(String from) {
		if (from == null) {
			return null;
		}
		int slash = from.indexOf('/');
		// Without a '/' the JID is already bare.
		return slash < 0 ? from : from.substring(0, slash);
	}

	/** The bare JID of a name on the server; a name that is already a JID is kept as it is. */
	public static String getJidByName(String name, String server) {
		// A name with '@' is returned unchanged, resource and all: "a@b/r" stays "a@b/r".
		if (name == null || name.contains("@")) {
			return name;
		}
		return name + "@" + server;
	}

	/** The name part of a JID ("name@server/resource" gives "name"); null for null. */
	public static String getUserNameByJid(String jid) {
		if (jid == null) {
			return null;
		}
		int at = jid.indexOf('@');
		// Without '@' there is no server part, so only a resource is cut: "name/res" gives "name".
		return at < 0 ? getUserJidByFrom(jid) : jid.substring(0, at);
	}
}
