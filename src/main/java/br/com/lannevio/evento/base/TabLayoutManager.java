/*
 * Gives access to a TabLayout owned by the implementing screen.
 */
package br.com.lannevio.evento.base;

import android.support.design.widget.TabLayout;

public interface TabLayoutManager {
    TabLayout getTabLayout();
}
