package br.com.lannevio.evento.util;

import android.content.Context;

/**
 * The theme's list divider (android:listDivider) after each item of a RecyclerView laid out in the
 * given orientation (LinearLayoutManager.VERTICAL or HORIZONTAL); the support library's decoration.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

	public DividerItemDecoration(Context context, int orientation) {
		super(context, orientation);
	}
}
