package cn.cyrenia.mcd.util.imge;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * The memory cache of local drawables, by path.
 */
public class DrawableCache extends LruCache<String, Drawable> {
	public DrawableCache() {
		// There is no sizeOf override, so the capacity counts entries: at most 64 drawables.
		super(64);
	}
}
