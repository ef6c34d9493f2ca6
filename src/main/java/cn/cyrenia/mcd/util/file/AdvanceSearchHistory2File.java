package cn.cyrenia.mcd.util.file;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.cyrenia.mcd.vo.dyn.Dyn3012SearchHistoryVo;

/**
 * The advanced search's keyword history, one file per search function (named by the function's
 * hash) in the app's files; the latest keyword first, each keyword once.
 */
public class AdvanceSearchHistory2File {

	private static File file(Context context, String key) {
		return new File(new File(context.getFilesDir(), "advancesearch"), key);
	}

	/** The history, or an empty list. */
	public static ArrayList<Dyn3012SearchHistoryVo> readFile2Object(Context context, String key) {
		ArrayList<Dyn3012SearchHistoryVo> list = null;
		try {
			File f = file(context, key);
			if (f.isFile()) {
				list = new Gson().fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
						new TypeToken<ArrayList<Dyn3012SearchHistoryVo>>() {}.getType());
			}
		} catch (Exception e) {
			// An unreadable or malformed file counts as an empty history, and the next save
			// overwrites it.
			list = null;
		}
		return list == null ? new ArrayList<Dyn3012SearchHistoryVo>() : list;
	}

	/** Puts the keyword first, dropping its earlier entry. */
	public static void saveHistory(Context context, Dyn3012SearchHistoryVo vo, String key) {
		ArrayList<Dyn3012SearchHistoryVo> list = readFile2Object(context, key);
		// Walks backwards so that removing an entry doesn't shift those still to be checked. Every
		// match is removed, not just the first.
		for (int i = list.size() - 1; i >= 0; i--) {
			// vo.getKeyName() must not be null.
			if (vo.getKeyName().equals(list.get(i).getKeyName())) {
				list.remove(i);
			}
		}
		// The list has no size cap and grows with each distinct keyword.
		list.add(0, vo);
		try {
			File f = file(context, key);
			// The folder is made on the first save. readFile2Object handles its absence.
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), new Gson().toJson(list).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void clearHistory(Context context, String key) {
		file(context, key).delete();
	}
}
