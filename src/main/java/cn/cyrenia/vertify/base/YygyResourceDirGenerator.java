package cn.cyrenia.vertify.base;

import android.os.Environment;

import java.io.File;

/**
 * The folders of the opened client: yygy/ on the storage, and yygy/<client flag>/ for its resources.
 */
public class YygyResourceDirGenerator {

	private static YygyResourceDirGenerator instance;
	private final File yygyDir;
	private final File resourceDir;

	private YygyResourceDirGenerator(String clientFlag) {
		yygyDir = new File(Environment.getExternalStorageDirectory(), "yygy");
		resourceDir = new File(yygyDir, clientFlag);
		resourceDir.mkdirs();
	}

	/** The generator of that client, made anew when the client changes. */
	public static synchronized YygyResourceDirGenerator getInstance(String clientFlag) {
		// The instance is kept while the flag equals its resource folder's name. Another flag
		// replaces it, so only the latest client's generator is cached.
		if (instance == null || !instance.resourceDir.getName().equals(clientFlag)) {
			instance = new YygyResourceDirGenerator(clientFlag);
		}
		return instance;
	}

	public File getResourceDir() {
		return resourceDir;
	}

	public File getyygyDir() {
		return yygyDir;
	}

	/** The path of a sub-folder of the resource dir, made if missing. */
	public String getFoldPath(String name) {
		// The sub-folder is made on every call, so callers can write into the returned path
		// without making it first.
		File dir = new File(resourceDir, name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
