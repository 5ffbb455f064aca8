package br.com.lannevio.evento.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The dashboard carousel's ViewPager (declared in ly_main_buttons); it pages like a plain
 * ViewPager.
 */
public class ViewPagerTrim extends ViewPager {

	public ViewPagerTrim(Context context) {
		super(context);
	}

	public ViewPagerTrim(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
