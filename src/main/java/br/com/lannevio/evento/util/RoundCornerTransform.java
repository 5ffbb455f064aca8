/*
 * Draws the source through a clamped bitmap shader into a fresh ARGB_8888 bitmap of the same size,
 * clipped to a rounded rectangle.
 */
package br.com.lannevio.evento.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the image's corners; the radius is a tenth of the shorter
 * side.
 */
public class RoundCornerTransform implements Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		// The shorter side divided by ten: a 300x200 image gets a 20 px radius on both axes.
		float raio = Math.min(source.getWidth(), source.getHeight()) / 10f;
		canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), raio, raio, paint);

		// Picasso expects a transformation that returns a new bitmap to recycle the source, so the
		// source must not be used after this.
		source.recycle();
		return bitmap;
	}

	@Override
	public String key() {
		// The cache key is fixed because the radius comes from each image's own size.
		return "round_corner";
	}
}
