package br.com.lannevio.evento.util;

import android.content.res.Resources;

/**
 * Unit conversions for sizes set in code.
 */
public class SizeUnitUtils {

	public static int dpToPx(Resources resources, int dp) {
		return Math.round(dp * resources.getDisplayMetrics().density);
	}
}
