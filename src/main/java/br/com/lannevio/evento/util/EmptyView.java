/*
 * A bare View that adds nothing beyond the base class.
 */
package br.com.lannevio.evento.util;

import android.content.Context;
import android.view.View;

public class EmptyView extends View {

    public EmptyView(Context context) {
        super(context);
    }
}
