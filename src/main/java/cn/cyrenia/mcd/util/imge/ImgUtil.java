package cn.cyrenia.mcd.util.imge;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture picking through the system's own screens: the camera (request 5001), the gallery (5002)
 * and the crop screen (5003); and a picture as text for an upload.
 */
public class ImgUtil {

	private static final int REQUEST_CAMERA = 5001;
	private static final int REQUEST_GALLERY = 5002;
	private static final int REQUEST_CROP = 5003;

	/** Where the camera writes its picture. */
	public static Uri imageUriFromCamera;
	/** Where the crop screen writes the cropped picture. */
	public static Uri cropImageUri;

	private static File newImageFile(Context context, String prefix) {
		// Falls back to the internal cache when there is no external cache folder.
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		dir.mkdirs();
		// The millisecond timestamp gives each call its own file name.
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
	}

	/** Opens the camera; the picture is written to imageUriFromCamera. */
	public static void openCameraImage(Activity activity) {
		// Kept in a static field so the result handler can find the file. A second call replaces
		// it.
		imageUriFromCamera = Uri.fromFile(newImageFile(activity, "camera_"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** Opens the gallery; the picked picture comes back as the result's data. */
	public static void openLocalImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/** Opens the crop screen on uri (a square); the result is written to cropImageUri. */
	public static void cropImage(Activity activity, Uri uri) {
		cropImageUri = Uri.fromFile(newImageFile(activity, "crop_"));
		// The crop extras are read by whichever app answers this action. The keys follow its
		// conventions.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		// With return-data false the picture goes to EXTRA_OUTPUT instead of travelling inside the
		// result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/** The file path of a picked picture: a file uri's path, or the media store's data column. */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor == null) {
			// When the provider can't be queried, the uri's own path is returned.
			return uri.getPath();
		}
		try {
			// A query with no rows gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** The picture at uri, or null when it can't be read. */
	public static Bitmap getBitmapFromUri(Uri uri, Context context) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** The picture as JPEG, Base64 text. */
	public static String pic2String(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// NO_WRAP keeps the whole text on one line, with no newlines.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** The picture at a web address, or null when it can't be had. */
	public static Bitmap getBitMBitmap(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		// This opens a network connection, which Android refuses on the main thread.
		try (InputStream in = new java.net.URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The picture of the file, scaled to at most width pixels wide (keeping its shape); null when
	 * the file is not a picture. quality is the JPEG quality it is meant to be saved at.
	 */
	public static Bitmap compressBywidth(String path, int width, int quality) {
		Bitmap src = BitmapFactory.decodeFile(path);
		// A picture no wider than width comes back unscaled.
		if (src == null || src.getWidth() <= width) {
			return src;
		}
		// A 4000×3000 picture scaled to width 1000 gets height 750. The max keeps at least 1 pixel
		// for very wide pictures.
		int height = Math.max(1, src.getHeight() * width / src.getWidth());
		return Bitmap.createScaledBitmap(src, width, height, true);
	}

	/** Saves the bitmap as dir/name (JPEG for ".jpg", else PNG) and returns the file's path. */
	public static String saveMyBitmap(Bitmap bitmap, String dir, String name, String type) throws IOException {
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// type must be exactly ".jpg" for JPEG. "jpg" or ".JPG" gives PNG.
			if (bitmap == null || !bitmap.compress(".jpg".equals(type) ? Bitmap.CompressFormat.JPEG
					: Bitmap.CompressFormat.PNG, 100, out)) {
				// Thrown inside try-with-resources, so the stream is still closed. The file may be
				// left empty or partly written.
				throw new IOException("can't save " + file);
			}
		}
		return file.getAbsolutePath();
	}
}
