package cn.cyrenia.mcd.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cn.cyrenia.ckj10888946.HQCHApplication;

/**
 * Shared helpers: theme colours and text styles, number parsing, simplified to traditional
 * Chinese, dates, network state and the current location fields.
 */
public class FunctionPublic {

	/** Turns off the "hidden API" warning dialog that Android 9 shows; does nothing where there is none. */
	public static void closeAndroidPDialog() {
		try {
			// Every step goes through reflection. A missing class, method or field, or a refused
			// access, lands in the catch, so this never throws.
			Class<?> activityThread = Class.forName("android.app.ActivityThread");
			Method current = activityThread.getDeclaredMethod("currentActivityThread");
			current.setAccessible(true);
			Object thread = current.invoke(null);
			Field shown = activityThread.getDeclaredField("mHiddenApiWarningShown");
			shown.setAccessible(true);
			// Marking the warning as already shown is what stops the dialog from appearing.
			shown.setBoolean(thread, true);
		} catch (Throwable e) {
			// no such dialog on this platform
		}
	}

	/** Sets the view's background to the colour ("3fc2f9", "#d9d9d9" or "#00000000" forms). */
	public static void setBackgroundColor(String color, View view) {
		if (view != null) {
			view.setBackgroundColor(convertColor(color));
		}
	}

	/**
	 * A colour from hex text, with or without "#": 6 digits are opaque RGB, 8 digits are ARGB.
	 * Anything else gives the default theme colour.
	 */
	public static int convertColor(String color) {
		try {
			String hex = color.trim();
			if (hex.startsWith("#")) {
				hex = hex.substring(1);
			}
			if (hex.length() == 6) {
				// Six digits carry no alpha, so the alpha byte is forced to FF: "3fc2f9" gives
				// 0xFF3FC2F9.
				return 0xFF000000 | Integer.parseInt(hex, 16);
			} else if (hex.length() == 8) {
				// Parsed as a long because eight digits with a high alpha exceed int range. The
				// cast keeps the low 32 bits, so "80000000" becomes Integer.MIN_VALUE.
				return (int) Long.parseLong(hex, 16);
			}
		} catch (Exception e) {
			// falls through to the default colour
		}
		// Reached for null, a wrong length or non-hex text. This parse is outside the try, so
		// PERSIONCENTER_DEFAULT_COLOR must be six hex digits with no "#".
		return 0xFF000000 | Integer.parseInt(HQCHApplication.PERSIONCENTER_DEFAULT_COLOR, 16);
	}

	/** The integer in the text; 0 when it is no integer. */
	public static int str2int(String str) {
		try {
			// Null and blank text both land in the catch and give 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** A colour written as "0xAARRGGBB"; 0 when it is no such text. */
	public static int OxStringtoInt(String str) {
		try {
			String hex = str.trim();
			if (hex.startsWith("0x") || hex.startsWith("0X")) {
				hex = hex.substring(2);
			}
			// Parsed as a long and then cast, as in convertColor, so "0xFF000000" keeps its alpha
			// instead of overflowing int.
			return (int) Long.parseLong(hex, 16);
		} catch (Exception e) {
			return 0;
		}
	}

	public static void setTextColor(TextView textView, String color) {
		if (textView != null) {
			textView.setTextColor(convertColor(color));
		}
	}

	/** Text size, colour and weight ("1" bold, anything else normal). */
	public static void setTextStyle(TextView textView, String size, String color, String bold) {
		// scaleNumber already turns sp into px, so the unit here is PX to avoid scaling twice.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleNumber(size));
		textView.setTextColor(convertColor(color));
		textView.setTypeface(Typeface.DEFAULT, "1".equals(bold) ? Typeface.BOLD : Typeface.NORMAL);
	}

	/** Sets the text, then its size, colour and weight. */
	public static void setTextStyle(TextView textView, String text, String size, String color, String bold) {
		textView.setText(text);
		setTextStyle(textView, size, color, bold);
	}

	/** A text size in sp as px on this screen. */
	public static float scaleNumber(String size) {
		return scaleNumber(str2int(size));
	}

	public static float scaleNumber(int size) {
		// Uses the system display metrics, so no Context is needed. With a font scale of 2.0, a
		// size of 14 gives 28 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, Resources.getSystem().getDisplayMetrics());
	}

	/** The width in px of the text drawn at the given sp size. */
	public static float getTextWidth(Context context, String text, int size) {
		TextPaint paint = new TextPaint();
		paint.setTextSize(scaleNumber(size));
		return paint.measureText(text == null ? "" : text);
	}

	public static void convertToFantiWithTextView(TextView textView) {
		if (textView != null) {
			textView.setText(convertToFanti(textView.getText().toString()));
		}
	}

	/**
	 * JIAN and FAN are parallel: the character at index i of one maps to index i of the other.
	 * Both must keep the same length and order.
	 */
	private static final String JIAN = "确认订单设选择从册图发复制链线们为这个时间会员号码输获验证据费价说请计开关与后台东书买卖钱联系电话实现应页显总产网络态无读记录删该吗务题点击载机头昵称级帐户条评论预约优劵车货运给积账绑领处询详细补须";
	private static final String FAN = "確認訂單設選擇從冊圖發復製鏈線們為這個時間會員號碼輸獲驗證據費價說請計開關與後臺東書買賣錢聯繫電話實現應頁顯總產網絡態無讀記錄刪該嗎務題點擊載機頭暱稱級帳戶條評論預約優券車貨運給積賬綁領處詢詳細補須";
	private static Map<Character, Character> fantiMap;

	/** The text in traditional characters when HQCHApplication.isTraditional is "1"; otherwise as given. */
	public static String convertToFanti(String text) {
		if (text == null || !"1".equals(HQCHApplication.isTraditional)) {
			return text;
		}
		// Built once, on the first call with traditional output on. It is filled in a local and
		// assigned only when complete.
		if (fantiMap == null) {
			Map<Character, Character> map = new HashMap<Character, Character>();
			for (int i = 0; i < JIAN.length(); i++) {
				map.put(JIAN.charAt(i), FAN.charAt(i));
			}
			fantiMap = map;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			Character c = fantiMap.get(text.charAt(i));
			// Characters without an entry pass through unchanged.
			sb.append(c == null ? text.charAt(i) : c);
		}
		return sb.toString();
	}

	/** The media store content:// Uri of an image file, adding the file to the store if needed. */
	public static Uri getImageContentUri(Context context, File imageFile) {
		String path = imageFile.getAbsolutePath();
		// Looks up an existing media store row by the file's absolute path.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { path }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				long id = cursor.getLong(0);
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Only a file that exists is inserted. A missing file gives null rather than an empty
		// store row.
		if (!imageFile.exists()) {
			return null;
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, path);
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** Whether a network connection is up. */
	public static boolean isNetUseable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no network at all.
		return info != null && info.isConnected();
	}

	/** Stores the chosen location in the application's current-location fields. */
	public static void updateAllLocationInfo(String posName, String city, String lat, String lng, String adCode,
			String cityCode) {
		HQCHApplication.currentPosName = posName;
		HQCHApplication.currentCity = city;
		HQCHApplication.currentLat = lat;
		HQCHApplication.currentLng = lng;
		HQCHApplication.adCode = adCode;
		HQCHApplication.cityCode = cityCode;
	}

	public static Date StringToDate(String dateStr, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr);
	}

	public static String DateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
