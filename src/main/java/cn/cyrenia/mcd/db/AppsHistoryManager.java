/*
 * Keeps one row per (userId, appId) in table apps, at schema version 1 with no upgrade steps.
 * saveApps refreshes the listing fields while keeping lastTime; updateLastTime sets lastTime after
 * a fetch; resetAllLastTime clears it for every user; getAll reads one user's rows back as AppVo.
 * An empty lastTime means the app's start data has not been fetched.
 */
package cn.cyrenia.mcd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.model.AppListResult.AppVo;

/**
 * The apps listed for each user, kept in SQLite with the time each was last fetched.
 */
public class AppsHistoryManager extends SQLiteOpenHelper {

	private static final String TABLE = "apps";

	public AppsHistoryManager(Context context) {
		super(context, "apps_history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (userId TEXT, appId TEXT, appName TEXT, appIcon TEXT,"
				+ " clientFlag TEXT, updateTime TEXT, lastTime TEXT, PRIMARY KEY (userId, appId))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Saves the apps of the user; an app already kept keeps its lastTime. */
	public void saveApps(ArrayList<AppVo> apps, String userId) {
		if (apps == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		for (AppVo app : apps) {
			ContentValues values = new ContentValues();
			values.put("appName", app.getAppName());
			values.put("appIcon", app.getAppIcon());
			values.put("clientFlag", app.getClientFlag());
			values.put("updateTime", app.getUpdateTime());
			// Works as update-or-insert on the key: lastTime is not among the values, so an update
			// keeps it, and only when no row matched is a new row added.
			int n = db.update(TABLE, values, "userId=? AND appId=?", new String[] { userId, app.getId() });
			if (n == 0) {
				values.put("userId", userId);
				values.put("appId", app.getId());
				// A new app starts with an empty lastTime, which means not fetched.
				values.put("lastTime", "");
				db.insert(TABLE, null, values);
			}
		}
	}

	public ArrayList<AppVo> getAll(String userId) {
		ArrayList<AppVo> list = new ArrayList<>();
		// Only the given user's rows are read, with no particular order.
		Cursor c = getReadableDatabase().query(TABLE, null, "userId=?", new String[] { userId }, null, null, null);
		try {
			while (c.moveToNext()) {
				AppVo app = new AppVo();
				app.setId(c.getString(c.getColumnIndexOrThrow("appId")));
				app.setAppName(c.getString(c.getColumnIndexOrThrow("appName")));
				app.setAppIcon(c.getString(c.getColumnIndexOrThrow("appIcon")));
				app.setClientFlag(c.getString(c.getColumnIndexOrThrow("clientFlag")));
				app.setUpdateTime(c.getString(c.getColumnIndexOrThrow("updateTime")));
				app.setLastTime(c.getString(c.getColumnIndexOrThrow("lastTime")));
				list.add(app);
			}
		} finally {
			// The cursor is closed even when a column lookup throws.
			c.close();
		}
		return list;
	}

	/** Records that the app's start data was fetched now. */
	public void updateLastTime(String userId, String appId, String time) {
		ContentValues values = new ContentValues();
		values.put("lastTime", time);
		getWritableDatabase().update(TABLE, values, "userId=? AND appId=?", new String[] { userId, appId });
	}

	/** Forgets every fetch, so each app's start data is fetched again. */
	public void resetAllLastTime() {
		ContentValues values = new ContentValues();
		values.put("lastTime", "");
		// A null where clause clears lastTime on every row of every user.
		getWritableDatabase().update(TABLE, values, null, null);
	}
}
