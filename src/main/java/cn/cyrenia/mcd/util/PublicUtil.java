package cn.cyrenia.mcd.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.cyrenia.ckj10888946.HQCHApplication;

/**
 * Shared helpers: device and version info, the image cache folder, sizes, input checks, JSON
 * parameters and small UI helpers.
 */
public class PublicUtil {

	public static final String cameraPermission = Manifest.permission.CAMERA;

	private static final int PERMISSION_REQUEST_CODE = 1001;

	/** The Wi-Fi MAC address ("aa:bb:..."), else the device's ANDROID_ID, else "". */
	public static String getMacAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				// Only the interface named wlan0 counts. Others are skipped even when they have an
				// address.
				if ("wlan0".equalsIgnoreCase(ni.getName()) && mac != null && mac.length > 0) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						// %x formats a negative byte as its unsigned value, so -1 gives "ff" and
						// every byte takes two digits.
						sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
					}
					return sb.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Used when no wlan0 address could be read.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The installed versionCode of the package as text; "0" when it can't be read. */
	public static String getVersionCode(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			// An uninstalled package throws NameNotFoundException, which the catch turns into "0".
			return String.valueOf(info.versionCode);
		} catch (Exception e) {
			return "0";
		}
	}

	/** The installed versionName of the package; "" when it can't be read. */
	public static String getVersionName(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** The image cache folder (HQCHApplication.baseImgCachePath). */
	public static String getExternalDestination() {
		return HQCHApplication.baseImgCachePath;
	}

	/** Total size in bytes of a file or of everything under a folder; 0 if it doesn't exist. */
	public static double calculateFileSize(String path) {
		return path == null ? 0 : sizeOf(new File(path));
	}

	private static double sizeOf(File file) {
		if (file.isFile()) {
			// A missing path is neither a file nor a folder. listFiles then gives null and the
			// size is 0.
			return file.length();
		}
		double size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/** A byte count as "0B", "12.5KB", "3.02MB" or "1.2GB". */
	public static String formatSizeStr(double size) {
		DecimalFormat df = new DecimalFormat("0.##");
		// The pattern "0.##" drops trailing zeros: 1536 gives "1.5KB" and 2048 gives "2KB".
		if (size < 1024) {
			return df.format(size) + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024 * 1024)) + "MB";
		}
		return df.format(size / (1024 * 1024 * 1024)) + "GB";
	}

	/** Deletes everything under the folder (the folder itself stays). */
	public static void deleteFiles(String path) {
		if (path == null) {
			return;
		}
		File[] children = new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					// A folder is emptied first because File.delete fails on a folder that still
					// has contents.
					deleteFiles(child.getPath());
				}
				child.delete();
			}
		}
	}

	/** Hides the soft keyboard of the activity. */
	public static void closeKeyBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With no focused view, the decor view's token still identifies the window.
			view = activity.getWindow().getDecorView();
		}
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** dp to px with the screen density. */
	public static int dip2px(float dpValue) {
		float scale = Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest value before the cast truncates: 10 dp at density 1.5
		// gives 15.
		return (int) (dpValue * scale + 0.5f);
	}

	/** The map as a JSON object text. */
	public static String map2Json(Map<String, ?> map) {
		return new GsonBuilder().disableHtmlEscaping().create().toJson(map);
	}

	/** The current time as "yyyy-MM-dd HH:mm:ss". */
	public static String getFormatTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** A nickname holds only Chinese characters, letters and digits. */
	public static boolean checkNickName(String nickName) {
		// The + rejects empty text.
		return nickName != null && nickName.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$");
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean checkMobilePhoneNew(String phone) {
		// Only the length and the leading 1 are checked.
		return phone != null && phone.matches("^1\\d{10}$");
	}

	/** Asks the user for one permission; the answer reaches the activity's onRequestPermissionsResult. */
	public static void requestPermissions(Activity activity, String permission) {
		// The activity receives PERMISSION_REQUEST_CODE as the requestCode.
		// Activity.requestPermissions exists from Android 6.
		activity.requestPermissions(new String[] { permission }, PERMISSION_REQUEST_CODE);
	}

	/**
	 * The request check code sent with uploads: the current time in milliseconds, AES encrypted
	 * with a key made from the MD5 of the client flag, Base64 encoded.
	 */
	public static String getAESCode() {
		try {
			// AES-128 takes a 16-byte key. An MD5 digest is exactly 16 bytes, so copyOf keeps it
			// whole.
			byte[] key = Arrays.copyOf(md5(HQCHApplication.CLIENT_FLAG), 16);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			// A 13-digit millisecond count pads to one 16-byte block, which Base64 turns into 24
			// characters.
			byte[] out = cipher.doFinal(String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			e.printStackTrace();
			// Failure gives "", not an exception.
			return "";
		}
	}

	/** The lowercase hex MD5 of the text. */
	public static String getMD5Str(String str) {
		StringBuilder sb = new StringBuilder();
		for (byte b : md5(str)) {
			// %02x keeps leading zeros, so the result always has 32 characters.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static byte[] md5(String str) {
		try {
			// String.valueOf turns null into the text "null", which is then hashed.
			return MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Shows the popup below the anchor. A full-height popup is cut to the space under the anchor,
	 * which Android 7 and later would otherwise cover from the top of the screen.
	 */
	public static void showAsDropDown(PopupWindow popup, View anchor, int xoff, int yoff) {
		// Only a MATCH_PARENT height is cut. A fixed height is shown unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && popup.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			// On a screen 1920 px high with the anchor's bottom at 300, the popup becomes 1620 px
			// high.
			popup.setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
		}
		popup.showAsDropDown(anchor, xoff, yoff);
	}

	/** a × b rounded to scale decimals with the BigDecimal rounding mode given (0 is UP). */
	public static float calculateMultiplyFloat(float a, float b, int scale, int roundingMode) {
		// Float.toString gives the shortest decimal form, so 0.1f multiplies as 0.1 rather than
		// 0.100000001490116….
		BigDecimal result = new BigDecimal(Float.toString(a)).multiply(new BigDecimal(Float.toString(b)));
		// The int is a BigDecimal.ROUND_* constant. A value outside 0 to 7 throws
		// IllegalArgumentException.
		return result.setScale(scale, RoundingMode.valueOf(roundingMode)).floatValue();
	}
}
