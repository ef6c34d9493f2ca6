package cn.cyrenia.mcd.util.imge;

import android.content.Context;

import java.io.File;

/**
 * Makes the app's picture cache folder.
 */
public class CacheUtil {
	public CacheUtil(Context context) {
		// mkdirs returns false when the folder already exists. The result is not checked.
		new File(context.getCacheDir(), "imgcache").mkdirs();
	}
}
