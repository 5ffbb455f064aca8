package br.com.lannevio.evento.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Drawables painted in a colour (usually the event's primary colour).
 */
public class TintHelper {

	/**
	 * A copy of the drawable tinted with the colour; the shared resource is left untouched.
	 */
	public static Drawable tintDrawable(Context context, @DrawableRes int drawableRes, @ColorInt int color) {
		Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
		DrawableCompat.setTint(drawable, color);
		return drawable;
	}
}
