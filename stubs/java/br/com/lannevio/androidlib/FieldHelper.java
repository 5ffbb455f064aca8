// Stand-in for the maker's Android library br.com.lannevio.androidlib (not served by any registry):
// FieldHelper, written from its caller (PassaporteAdapter dims the sponsors not yet visited).
package br.com.lannevio.androidlib;

import android.view.View;

public class FieldHelper {

	/** Opacity of the view, 0 (invisible) to 1 (opaque). */
	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}
}
