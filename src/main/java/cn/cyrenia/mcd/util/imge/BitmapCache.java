package cn.cyrenia.mcd.util.imge;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The memory cache of network pictures, by URL.
 */
public class BitmapCache extends LruCache<String, Bitmap> {
	public BitmapCache() {
		// The capacity and sizeOf share one unit, bytes, so the cache holds up to an eighth of the
		// heap limit.
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}
}
