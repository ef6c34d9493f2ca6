package cn.cyrenia.mcd.util.file;

import java.io.File;

/** File helpers for the app's folders. */
public class SDFileUtils {

	/** Deletes the files directly in the folder (the folder itself stays). */
	public static void clearFoldeFile(String dir) {
		File[] files = dir == null ? null : new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Subfolders and their contents are left in place.
			if (f.isFile()) {
				f.delete();
			}
		}
	}
}
