package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;

/**
 * An ImageView that shows a picture from a URL or a local file, loaded and cached by Picasso. The
 * default image shows while loading, on failure and for an empty URL.
 */
public class RemoteImageView extends ImageView {

	/**
	 * 0 means no default; an empty URL then clears the image.
	 */
	private int defaultImage;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImage(int resId) {
		defaultImage = resId;
	}

	public void setImageUrl(String url) {
		load(url, 0);
	}

	/** The picture with its corners rounded by radiusDp (a large radius gives a circle). */
	public void setImageUrlRound(String url, int radiusDp) {
		load(url, radiusDp);
	}

	/** The picture with its corners rounded by radiusDp. */
	public void setImageUrlCorner(String url, int radiusDp) {
		load(url, radiusDp);
	}

	/** The picture from a local file path. */
	public void setImageWithFile(String path) {
		Picasso picasso = Picasso.with(getContext());
		if (path == null || path.length() == 0) {
			showDefault(picasso);
			return;
		}
		RequestCreator request = picasso.load(new File(path));
		into(request);
	}

	private void load(String url, int radiusDp) {
		Picasso picasso = Picasso.with(getContext());
		// A null, empty or whitespace-only URL shows the default.
		if (url == null || url.trim().length() == 0) {
			showDefault(picasso);
			return;
		}
		RequestCreator request = picasso.load(url.trim());
		if (radiusDp > 0) {
			// The radius is converted from dp to px; for example, 8 dp at density 3 is 24 px.
			request.transform(new CornerTransformation(radiusDp * getResources().getDisplayMetrics().density));
		}
		into(request);
	}

	private void into(RequestCreator request) {
		if (defaultImage != 0) {
			request.placeholder(defaultImage).error(defaultImage);
		}
		request.into(this);
	}

	private void showDefault(Picasso picasso) {
		// Any pending load for an earlier URL is cancelled so it cannot replace the default later.
		picasso.cancelRequest(this);
		if (defaultImage != 0) {
			setImageResource(defaultImage);
		} else {
			setImageDrawable(null);
		}
	}

	/** Rounds the corners; the radius is at most half the shorter side. */
	private static class CornerTransformation implements Transformation {

		private final float radius;

		CornerTransformation(float radius) {
			this.radius = radius;
		}

		@Override
		public Bitmap transform(Bitmap source) {
			Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			// For example, a 100x60 picture with radius 50 gets r 30, which rounds its short ends
			// fully.
			float r = Math.min(radius, Math.min(source.getWidth(), source.getHeight()) / 2f);
			new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), r, r, paint);
			// Picasso expects the source to be recycled whenever a new bitmap is returned.
			if (output != source) {
				source.recycle();
			}
			return output;
		}

		@Override
		public String key() {
			// The radius is part of the key so each radius is cached apart.
			return "corner" + radius;
		}
	}
}
