/*
 * Hosts SelecionarEstadoFragment under a toolbar whose up button shows a close icon and closes the
 * screen. The extras the activity was launched with are passed on as the fragment's arguments.
 */
package br.com.lannevio.evento.login.selecionarestado;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import br.com.lannevio.evento.R;

public class SelecionarEstadoActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly_fragment);
        toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the FragmentManager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, getFragment()).commit();
        }
    }

    private Fragment getFragment() {
        SelecionarEstadoFragment fragment = new SelecionarEstadoFragment();
        // Hands the launching intent's extras to the fragment unchanged.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes without setResult, so the caller gets RESULT_CANCELED and no state.
        finish();
        return false;
    }

}
