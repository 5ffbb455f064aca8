/*
 * Hosts the inbox fragment in a standalone activity that has its own toolbar and Up button. It
 * copies the intent extras into the fragment arguments and marks the fragment external, which
 * changes where message clicks lead. The title comes from the client customisation.
 */
package br.com.lannevio.evento.inbox;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;

public class InboxExternalActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_como_chegar);

        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
        setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.INBOX));

        Toolbar toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would put a second copy in the frame.
        if (savedInstanceState == null) {
            Fragment fragment = new InboxActivity.InboxFragment();
            Bundle args = new Bundle();
            if (getIntent().getExtras() != null) {
                args.putAll(getIntent().getExtras());
            }

            // Set after copying the extras, so it overrides any PARAM_EXTERNAL value they carried.
            // The fragment only checks that the key is present.
            args.putBoolean(InboxActivity.PARAM_EXTERNAL, true);
            fragment.setArguments(args);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes this activity rather than navigating to a parent screen.
        finish();
        return false;
    }
}
