/*
 * Hosts the speaker-selection list: it sets up the toolbar with an up arrow tinted in the event's
 * primary colour and, on first creation, places a ListaPalestrantesFragment in content_frame,
 * handing it the launching intent's extras.
 */
package br.com.lannevio.evento.perguntas.novo.listapalestrantes;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;

/**
 * Activity para seleção de um palestrante.
 */

public class ListaPalestrantesActivity extends AppCompatActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pergunta);
        setTitle(R.string.palestrantes);

        // Setting toolbar as the ActionBar with setSupportActionBar() call
        Toolbar toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable drawable = toolbar.getNavigationIcon();
        // Drawable.setTint exists only from API 21, so older devices keep the untinted arrow.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            drawable.setTint(Color.parseColor(EventoPrefs.getEvento(this).getCorPrimaria()));
        }

        // After recreation the fragment manager restores the existing fragment by itself; adding
        // another here would stack a second list.
        if(savedInstanceState == null){
            Fragment fragment = new ListaPalestrantesFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes the activity, with no result set for the caller.
        finish();
        return false;
    }

}
