package cn.cyrenia.mcd.util.imge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Picture helpers: scaling a picture file down and saving a bitmap. */
public class ImgUtil {

	/**
	 * The picture of the file, scaled to at most width pixels wide (keeping its shape); null when
	 * the file is not a picture. quality is the JPEG quality it is meant to be saved at.
	 */
	public static Bitmap compressBywidth(String path, int width, int quality) {
		Bitmap src = BitmapFactory.decodeFile(path);
		if (src == null || src.getWidth() <= width) {
			return src;
		}
		int height = Math.max(1, src.getHeight() * width / src.getWidth());
		return Bitmap.createScaledBitmap(src, width, height, true);
	}

	/** Saves the bitmap as dir/name (JPEG for ".jpg", else PNG) and returns the file's path. */
	public static String saveMyBitmap(Bitmap bitmap, String dir, String name, String type) throws IOException {
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (bitmap == null || !bitmap.compress(".jpg".equals(type) ? Bitmap.CompressFormat.JPEG
					: Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("can't save " + file);
			}
		}
		return file.getAbsolutePath();
	}
}
