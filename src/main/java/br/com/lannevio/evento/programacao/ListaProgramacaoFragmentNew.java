/*
 * Shows the sessions of one event day in a list, optionally narrowed to the program groups saved
 * as a filter, with a tappable header that opens the group filter screen. onCreateView reads the
 * day argument, builds an empty adapter and the header, loads the saved filter through
 * refreshFilter and then the day's sessions through refreshLocal. It also registers two activity
 * receivers: one reloads data when an update broadcast arrives, the other reloads the filter and
 * the list when a filter change is broadcast. onActivityResult stores the groups picked in the
 * filter screen and sends that filter broadcast, so every open day page reloads through its own
 * receiver. grupoFilter is the state shared by the header, the list query and the filter screen.
 */
package br.com.lannevio.evento.programacao;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.OpenClickListener;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.perfil.ColorHelper;
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.persistencia.dao.FiltroGrupoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.dao.GrupoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.FiltroGrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.GrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.ProgramacaoPO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.programacao.detalhe.DetalheProgramacaoActivity;
import br.com.lannevio.evento.programacao.grupoprogramacao.FiltroGrupoProgramacaoActivity;
import br.com.lannevio.evento.util.TintHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ListaProgramacaoFragmentNew extends FragmentExtended {

    /**
     * Request code passed to startActivityForResult when the header opens the filter screen.
     */
    private static final int REQUEST_FILTER = 201;
    /**
     * Argument key for the day string. refreshLocal parses it with the pattern yyyy-MM-dd.
     */
    public static final String PARAM_DIA = "PARAM_DIA";
    /**
     * Argument key for a serializable list of all sessions. getInstance never sets it, so
     * fragments made there read null until the update receiver assigns listAll.
     */
    public static final String PARAM_LIST_ALL = "PARAM_LIST_ALL";
    private View mainView;

    EventoDAO eventoDAO;
    /**
     * Last result of the day query made by refreshLocal, for the current day and filter.
     */
    List<ProgramacaoTO> listDia;
    List<ProgramacaoTO> listAll;
    String dia;
    private BroadcastReceiver receiver;
    private BroadcastReceiver receiverFiltro;
    private RecyclerView recyclerView;

    private TextView textFiltros;
    private TextView textNomesFiltros;
    private View header;
    /**
     * Groups currently selected as the filter. An empty list means no group restriction.
     * refreshFilter sets it from the database and onActivityResult sets it from the filter
     * screen's result.
     */
    private ArrayList<GrupoProgramacaoTO> grupoFilter;
    private CustomizacaoCliente customizacaoCliente;

    /**
     * The day travels in the arguments bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static ListaProgramacaoFragmentNew getInstance(String dia) {

        ListaProgramacaoFragmentNew f = new ListaProgramacaoFragmentNew();
        Bundle data = new Bundle();
        data.putSerializable(PARAM_DIA, dia);
        f.setArguments(data);

        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        customizacaoCliente = new CustomizacaoCliente(getActivity());
        mainView = inflater.inflate(R.layout.ly_fragment_agenda, container, false);

        // getArguments() is used without a null check, so the fragment must be created with
        // arguments, as getInstance does.
        dia = (String) getArguments().getString(PARAM_DIA);
        listAll = (List<ProgramacaoTO>) getArguments().getSerializable(PARAM_LIST_ALL);

        recyclerView = mainView.findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter starts empty. refreshLocal fills it once the filter is loaded.
        br.com.lannevio.evento.programacao.lista.ProgramacaoAdapter adapter = new br.com.lannevio.evento.programacao.lista.ProgramacaoAdapter(getActivity(), new ArrayList<ProgramacaoTO>(), false, true);
        setupHeaderView(inflater);
        // The header is always inflated and kept up to date by refreshFilter, but it only shows in
        // the list when this check passes.
        if (isGroupEnabled()) {
            adapter.setHeaderView(header);
        }
        recyclerView.setAdapter(adapter);

        // setupHeaderView must run first, because refreshFilter updates the header views.
        // refreshFilter must also run before refreshLocal, because refreshLocal reads grupoFilter
        // to choose its query.
        refreshFilter();
        refreshLocal();

        // This is read once and checked on every update broadcast. The first update that finds the
        // record named by idRegistroParam opens its detail screen once, and the extra is then
        // removed from the activity intent.
        final OpenClickListener openClickListener = (OpenClickListener) getActivity().getIntent().getSerializableExtra("paramFuncionalidadeOpen");
        // These fields still hold receivers from an earlier onCreateView on this instance. If they
        // were overwritten without unregistering, those receivers could no longer be removed.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        if (receiverFiltro != null) {
            getActivity().unregisterReceiver(receiverFiltro);
        }

        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Every stored group is turned into a TO so findCompleted can build the full
                // session list across all groups. The visible day is then redrawn through
                // refreshLocal.
                List<GrupoProgramacaoPO> allParent = new GrupoProgramacaoDAO(getActivity()).findAll();

                List<GrupoProgramacaoTO> onAllParents = new ArrayList<>(allParent.size());
                for (GrupoProgramacaoPO po : allParent) {
                    onAllParents.add(po.getGrupoProgramacaoTO());
                }

                listAll = new ProgramacaoDAO(getActivity()).findCompleted(onAllParents);
                refreshLocal();

                if (openClickListener != null && openClickListener.getBundle() != null && getActivity().getIntent().hasExtra("paramFuncionalidadeOpen")) {
                    if (openClickListener.getBundle().containsKey("idRegistroParam")) {
                        String idRegistro = (String) openClickListener.getBundle().get("idRegistroParam");
                        ProgramacaoPO po = new ProgramacaoDAO(getContext()).findByChaveExterna(idRegistro);
                        // When no record with that key exists yet, the extra is left on the
                        // intent. The next update broadcast then tries the same key again.
                        if (po != null) {
                            getActivity().getIntent().removeExtra("paramFuncionalidadeOpen");
                            Intent detalheIntent = new Intent(getActivity(), DetalheProgramacaoActivity.class);
                            detalheIntent.putExtra("ProgramacaoTO", po.getProgramacaoTO());
                            detalheIntent.putExtra("param_origem_listagem", true);
                            startActivity(detalheIntent);
                        }
                    }
                }
            }
        };
        // Both receivers are registered on the activity; earlier ones are unregistered when the
        // view is recreated, and the current ones in onDestroy. Those places must stay paired.
        getActivity().registerReceiver(receiver, new IntentFilter(Actions.getActionUpdateProgramacao()));

        // The filter broadcast can come from any day page's onActivityResult. Each page's receiver
        // rereads the saved selection from the database and reloads its own day, which keeps all
        // pages in step.
        receiverFiltro = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                refreshFilter();
                refreshLocal();
            }
        };
        getActivity().registerReceiver(receiverFiltro, new IntentFilter(Actions.getActionRefreshFiltro()));

        eventoDAO = new EventoDAO(getContext());
        // This lets onCreateOptionsMenu add the search field for this page.
        setHasOptionsMenu(true);
        return mainView;
    }

    /**
     * Returns true only when the current event has more than one program group and the event does
     * not turn the filter off. For example, flag 0 with 3 groups gives true, while flag 1, or a
     * single group, gives false.
     */
    private boolean isGroupEnabled() {
        EventoTO evento = new EventoDAO(getContext()).getAtual();
        // A missing event or a null flag counts as enabled. Only the value 1 disables the filter.
        boolean temFiltroHabilitado = evento == null || evento.getRemoverFiltroProgramacao() == null || evento.getRemoverFiltroProgramacao() != 1;
        List<GrupoProgramacaoPO> grupos = new GrupoProgramacaoDAO(getContext()).findByEvento();
        // A null group list or one with a single group gives false, whatever the flag is.
        boolean temVariosGrupos = grupos != null && grupos.size() > 1;

        return temVariosGrupos && temFiltroHabilitado;
    }

    /**
     * Builds the header once per view and tints its text, background, divider and icon with the
     * primary color. A tap opens the filter screen and passes it the current selection.
     */
    private void setupHeaderView(LayoutInflater inflater) {

        int corPrimaria = ColorHelper.getCorPrimaria(getContext());

        // The parent is null because the view is not attached here. It is handed to the adapter as
        // the list header.
        header = inflater.inflate(R.layout.ly_header_listagem_programacao, null);
        textFiltros = header.findViewById(R.id.textFiltros);
        textFiltros.setTextColor(corPrimaria);
        textNomesFiltros = header.findViewById(R.id.textNomesFiltros);
        header.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.viewBackground).setBackgroundColor(corPrimaria);
        header.findViewById(R.id.viewDivider).setBackgroundColor(corPrimaria);
        ((ImageView) header.findViewById(R.id.imageFiltros)).setImageDrawable(TintHelper.tintDrawable(getContext(), R.drawable.icon_filter_small, corPrimaria));
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = FiltroGrupoProgramacaoActivity.createIntent(getContext(), grupoFilter);
                startActivityForResult(i, REQUEST_FILTER);
            }
        });
    }

    /**
     * grupoFilter must already be non-null, which refreshFilter ensures before calling this. With
     * no groups the header shows the plain filter label and hides the names line. Otherwise it
     * shows a pluralized count and the group descriptions.
     */
    private void updateHeaderView() {
        if (grupoFilter.isEmpty()) {
            textFiltros.setText(R.string.filtrar);
            textNomesFiltros.setVisibility(View.GONE);
        } else {
            textFiltros.setText(getResources().getQuantityString(R.plurals.filtros, grupoFilter.size(), grupoFilter.size()));

            StringBuilder labels = new StringBuilder();
            // i is advanced in the comparison below, so a separator goes after every name but the
            // last. For groups [A, B, C], after A i becomes 1 (not 3) and ", " is added; after C i
            // becomes 3 and nothing is added, giving "A, B, C".
            for (int i = 0; i < grupoFilter.size(); ) {
                GrupoProgramacaoTO to = grupoFilter.get(i);
                labels.append(to.getDescricao());
                if (grupoFilter.size() != ++i) {
                    labels.append(", ");
                }
            }

            textNomesFiltros.setText(labels.toString());
            textNomesFiltros.setVisibility(View.VISIBLE);
        }

        header.setVisibility(View.VISIBLE);
    }

    /**
     * Parses the day as yyyy-MM-dd in the default time zone and turns it into epoch milliseconds,
     * the start of that day. It then queries that day's sessions, passing grupoFilter when it
     * holds groups and null otherwise. Any failure, such as a bad day string or a DAO error, is
     * logged, and the adapter keeps showing its previous list.
     */
    private void refreshLocal() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<ProgramacaoTO> list = new ArrayList<ProgramacaoTO>();
        try {
            if (grupoFilter != null && !grupoFilter.isEmpty()) {
                listDia = new ProgramacaoDAO(getContext()).findByDate(format.parse(dia).getTime(), grupoFilter);
                list = listDia;
            } else {
                listDia = new ProgramacaoDAO(getContext()).findByDate(format.parse(dia).getTime(), null);
                list = listDia;
            }

            // This cast relies on the adapter set in onCreateView being of this type.
            br.com.lannevio.evento.programacao.lista.ProgramacaoAdapter adapter = (br.com.lannevio.evento.programacao.lista.ProgramacaoAdapter) recyclerView.getAdapter();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CarregarDiaAgenda", e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This needs the activity still attached. Only the receivers from the latest onCreateView
        // are still registered.
        getActivity().unregisterReceiver(receiver);
        getActivity().unregisterReceiver(receiverFiltro);
    }

    /**
     * Replaces grupoFilter with a new list built from the stored filter rows, so the field is
     * never null after this call, even when nothing is stored. It then redraws the header. The
     * filter receiver calls it, as well as onCreateView.
     */
    public void refreshFilter() {
        List<FiltroGrupoProgramacaoPO> list = new FiltroGrupoProgramacaoDAO(getContext()).findAll();
        grupoFilter = new ArrayList<>();
        for (FiltroGrupoProgramacaoPO po : list) {
            grupoFilter.add(po.getGrupoProgramacaoTO());
        }

        updateHeaderView();
    }

    /**
     * Only RESULT_OK is handled, and it reads the RESULT_SELECTED list. The stored filter is fully
     * replaced: all rows are removed, then one row is created per chosen group.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            grupoFilter = (ArrayList<GrupoProgramacaoTO>) data.getSerializableExtra("RESULT_SELECTED");

            FiltroGrupoProgramacaoDAO dao = new FiltroGrupoProgramacaoDAO(getContext());
            dao.removeAll();
            for (GrupoProgramacaoTO to : grupoFilter) {
                dao.create(new FiltroGrupoProgramacaoPO(to));
            }

            // The list is not reloaded here. This broadcast reaches the filter receiver of every
            // registered day page, including this one, and each reloads from the stored rows.
            Intent i = new Intent();
            i.setAction(Actions.getActionRefreshFiltro());
            getContext().sendBroadcast(i);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops items already in the menu from staying next to the search item
        // inflated here.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // The built-in search button image is swapped for the app icon tinted with the primary
        // color.
        ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);
        Drawable drawableResult = TintHelper.tintDrawable(getContext(), R.drawable.icon_search, ColorHelper.getCorPrimaria(getContext()));
        searchButton.setImageDrawable(drawableResult);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter must implement Filterable. The null check only covers an adapter
                // that is not set.
                Filterable adapter = (Filterable) recyclerView.getAdapter();

                // Blank text goes to the filter too, which then shows every session again.
                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                }

                return true;
            }

            // Submitting does nothing more, because the list is already filtered on each text
            // change.
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }
        });

        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint(R.string.pesquisar);
    }

}
