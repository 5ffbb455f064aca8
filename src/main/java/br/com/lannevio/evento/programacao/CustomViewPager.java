/*
 * A ViewPager whose page changes never animate: both setCurrentItem overloads pass false for
 * smoothScroll, whatever the caller asks for.
 */
package br.com.lannevio.evento.programacao;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, false); //disable smoothScroll
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false); //disable smoothScroll
    }
}
