/*
 * Base screen that hosts one fragment in the content_frame of ly_fragment. Subclasses supply the
 * title and the fragment, and the action bar's up arrow finishes the activity.
 */
package br.com.lannevio.evento.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.ActivityExtended;

public abstract class ContainerFragActivity extends ActivityExtended {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_fragment);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getActivityTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if(savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, getFragment());
            transaction.commit();
        }

    }

    public abstract String getActivityTitle();

    public abstract Fragment getFragment();

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void setTitle(String title){
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
