/*
 * Shows either the event list or an empty-state layout inside a fragment. The host calls
 * setEventos and then notifyDatasetChanged, and it must do so after onCreateView has run, because
 * notifyDatasetChanged uses the layouts found there. A null or empty list shows layout_empty.
 * Otherwise a new MultiEventoAdapter is built over the list, given a selection listener and
 * attached to the recycler.
 */
package br.com.lannevio.evento.multievento;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.persistencia.to.EventoTO;

import java.util.List;

public class MultiEventoFragment extends Fragment {
    private View layoutMain;
    private View layoutEmpty;
    private View layoutContent;
    private List<EventoTO> eventos;

    private RecyclerView recyclerView;

    public static MultiEventoFragment newInstance() {
        return new MultiEventoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutMain = inflater.inflate(R.layout.fragment_multi_evento, container, false);
        layoutEmpty = layoutMain.findViewById(R.id.layout_empty);
        layoutContent = layoutMain.findViewById(R.id.layout_content);

        return layoutMain;
    }

    /**
     * Only stores the list; nothing on screen changes until notifyDatasetChanged is called.
     */
    public void setEventos(List<EventoTO> eventos) {
        this.eventos = eventos;
    }

    /**
     * Each call sets a new layout manager and a new adapter instead of notifying the existing
     * adapter.
     */
    public void notifyDatasetChanged() {
        if (eventos == null || eventos.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
            layoutContent.setVisibility(View.GONE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
            layoutContent.setVisibility(View.VISIBLE);

            recyclerView = (RecyclerView) layoutContent.findViewById(R.id.recycler);
            // Nested scrolling is turned off so the list does not run its own nested scroll inside
            // a scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            MultiEventoAdapter adapter = new MultiEventoAdapter(eventos);
            adapter.setEventoSelectedListener(
                    new OnEventoSelectedListener(
                            getContext(),
                            Bundle.EMPTY
                    )
            );
            recyclerView.setAdapter(adapter);
        }
    }
}
