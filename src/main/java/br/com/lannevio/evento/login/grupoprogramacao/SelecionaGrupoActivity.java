/*
 * Screen that lists the event's programme groups for the visitor to choose from. onCreate sets the
 * layout, a toolbar with up navigation and title, tints the up arrow with the event's primary
 * colour on Lollipop and later, and on first creation adds the nested list fragment with the
 * intent extras as its arguments. The fragment reads the event's groups from the local database,
 * drops those flagged as default agenda, and hands the rest, plus an optional NotificationContext
 * taken from its arguments, to SelecionaGrupoAdapter.
 */
package br.com.lannevio.evento.login.grupoprogramacao;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.gcm.NotificationContext;
import br.com.lannevio.evento.persistencia.dao.GrupoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.GrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO;

import java.util.ArrayList;
import java.util.List;

public class SelecionaGrupoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_grupo);

        // The toolbar id comes from a different package's R class than the layout and strings.
        Toolbar toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.grupo_de_programacao);

        Drawable upArrow = toolbar.getNavigationIcon();
        // setTint exists from API 21, so earlier devices keep the default arrow colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            upArrow.setTint(Color.parseColor(EventoPrefs.getEvento(this).getCorPrimaria()));
        }

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {

            // Cria um Fragmento e passa os dados para ele através do Bundle
            Fragment fragment = new Fragment();
            // The intent extras become the fragment's arguments, which is where it looks for
            // paramContextNotificaion.
            fragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_frame, fragment)
                    .commit();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes the activity and returns false to the caller.
        finish();
        return false;
    }

    /**
     * Public and static so the framework can re-create it through its no-argument constructor.
     */
    public static class Fragment extends ListFragment {

        private View mainView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (getActivity().getActionBar() != null)
                getActivity().getActionBar().setTitle(R.string.grupo_de_programacao);

            // ListFragment's default view is returned, so the rows come only from the adapter set
            // below.
            mainView = super.onCreateView(inflater, container, savedInstanceState);

            // The query runs on the main thread while the view is being created.
            List<GrupoProgramacaoPO> listaGrupos = new GrupoProgramacaoDAO(getActivity()).findByEvento();
            List<GrupoProgramacaoTO> listaGruposTO = new ArrayList<GrupoProgramacaoTO>();

            // Lista apenas os grupos que não são a agenda padrão
            for (GrupoProgramacaoPO grupoProgramacaoPO : listaGrupos) {
                GrupoProgramacaoTO grupoProgramacaoTO = grupoProgramacaoPO.getGrupoProgramacaoTO();
                // Example: groups A flagged as default agenda, B and C give a list of B and C.
                if (!grupoProgramacaoTO.isAgendaPadrao()) {
                    listaGruposTO.add(grupoProgramacaoTO);
                }
            }

            // Null arguments or a missing key both give the adapter a null context.
            NotificationContext notificationContext = getArguments() != null
                    && getArguments().getSerializable("paramContextNotificaion") != null
                    ? (NotificationContext)getArguments().getSerializable("paramContextNotificaion") : null;

            setListAdapter(new SelecionaGrupoAdapter(getActivity(), listaGruposTO, notificationContext));
            return mainView;
        }
    }
}
