/*
 * Stand-in for android-query's AQuery: the served 0.25.9 jar lacks textColorId(int), which the app calls.
 * Same constructors as the served class over the served AbstractAQuery, plus textColorId.
 */
package com.androidquery;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AQuery extends AbstractAQuery<AQuery> {

    public AQuery(Activity act) {
        super(act);
    }

    public AQuery(View root) {
        super(root);
    }

    public AQuery(Context context) {
        super(context);
    }

    public AQuery(Activity act, View root) {
        super(act, root);
    }

    /** Sets the text colour of the current TextView from a colour resource. */
    public AQuery textColorId(int id) {
        return textColor(getContext().getResources().getColor(id));
    }
}
