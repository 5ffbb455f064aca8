/*
 * Lists sponsor logos in a RecyclerView, grouped into sections. The constructor sorts the given
 * list by group and inserts a header placeholder, a PatrocinadorTO with id -1 carrying the group,
 * before each new group. getItemViewType tells headers from items by a negative id, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder either shows the group
 * description or loads the logo and attaches a click that opens the detail screen.
 */
package br.com.lannevio.evento.patrocinadores;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.to.PatrocinadorTO;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PatrocinadorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TIPO_HEADER = 0;
    public static final int TIPO_ITEM = 1;

    private List<PatrocinadorTO> list;

    public PatrocinadorRecyclerAdapter(List<PatrocinadorTO> list) {
        // The list passed in is sorted in place, so the caller's list changes order too.
        this.list = adicionaHeaders(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TIPO_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_text_secao, parent, false);
            return new SectionHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_image_patrocinadores, parent, false);
            return new PatrocinadorHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PatrocinadorTO patrocinadorTO = this.list.get(position);
        if (getItemViewType(position) == TIPO_HEADER) {
            // A header whose group is missing or has a blank description is hidden, which is the
            // case for items without a group.
            if (patrocinadorTO.getGrupoPatrocinadorTO() != null && StringHelper.isNotBlank(patrocinadorTO.getGrupoPatrocinadorTO().getDescricao())) {
                ((TextView) holder.itemView).setText(patrocinadorTO.getGrupoPatrocinadorTO().getDescricao().toUpperCase());
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        } else {
            AQuery aQuery = new AQuery(holder.itemView);
            // Same URL scheme as the detail screen: file domain, then "expositores/", then the
            // logo name.
            String urlImagem = new CustomizacaoCliente(holder.itemView.getContext()).getDominioArquivos() + "expositores/" + patrocinadorTO.getLogo();
            aQuery.id(R.id.image).progress(br.com.lannevio.forumdeacessoparagestores.R.id.progress).image(urlImagem, false, true);
            // A new listener is set on each bind because a recycled view must point at the item it
            // now shows.
            holder.itemView.setOnClickListener(new OnPatrocinadorClickListener(patrocinadorTO));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the placeholders from adicionaHeaders have negative ids; an item whose id is null
        // counts as an item.
        return list.get(position).getId() != null
                && list.get(position).getId() < 0 ? TIPO_HEADER : TIPO_ITEM;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    private List<PatrocinadorTO> adicionaHeaders(List<PatrocinadorTO> list) {
        // Sorts by group ordem and then group id, with items lacking a group counted as 0. Collections.sort is
        // stable, so the order inside a group is kept.
        Collections.sort(list, new Comparator<PatrocinadorTO>() {
            @Override
            public int compare(PatrocinadorTO lhs, PatrocinadorTO rhs) {
                int grupoLhs = (lhs.getGrupoPatrocinadorTO() != null ? lhs.getGrupoPatrocinadorTO().getOrdem() : 0);
                int grupoRhs = (rhs.getGrupoPatrocinadorTO() != null ? rhs.getGrupoPatrocinadorTO().getOrdem() : 0);
                if (grupoLhs != grupoRhs) {
                    return  grupoLhs - grupoRhs;
                }
                long idLhs = (lhs.getGrupoPatrocinadorTO() != null ? lhs.getGrupoPatrocinadorTO().getId() : 0);
                long idRhs = (rhs.getGrupoPatrocinadorTO() != null ? rhs.getGrupoPatrocinadorTO().getId() : 0);
                return idLhs < idRhs ? -1 : (idLhs == idRhs ? 0 : 1);
            }
        });
        List<PatrocinadorTO> listaComHeaders = new ArrayList<>(list.size() + 10);
        Long ultimoGrupoId = null;
        for (PatrocinadorTO patrocinadorTO : list) {
            // Items without a group use id 0, so they fall under one header whose group is null,
            // and that header is hidden when bound.
            long grupoId = 0;
            if (patrocinadorTO.getGrupoPatrocinadorTO() != null) {
                grupoId = patrocinadorTO.getGrupoPatrocinadorTO().getId();
            }
            // grupoId is boxed to Long for equals, so ids compare by value; a header is added
            // before the first item and each time the group id changes.
            if (ultimoGrupoId == null || !ultimoGrupoId.equals(grupoId)) {
                PatrocinadorTO header = new PatrocinadorTO();
                header.setId(-1);
                header.setGrupoPatrocinadorTO(patrocinadorTO.getGrupoPatrocinadorTO());
                listaComHeaders.add(header);
                ultimoGrupoId = grupoId;
            }
            listaComHeaders.add(patrocinadorTO);
        }
        // Exactly one header means one group, so the sorted list is returned without headers and a
        // single group shows no section title. For example, 5 items in group 7 give 6 entries
        // here, and the 5-item list is used.
        if (list.size() + 1 == listaComHeaders.size()) {
            return list;
        }
        return listaComHeaders;
    }

    /**
     * Holds the item to send as the "PatrocinadorTO" extra that the detail fragment reads in
     * onCreate.
     */
    private static class OnPatrocinadorClickListener implements View.OnClickListener {

        private final PatrocinadorTO patrocinadorTO;

        public OnPatrocinadorClickListener(PatrocinadorTO patrocinadorTO) {
            this.patrocinadorTO = patrocinadorTO;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), DetalhePatrocinadoresActivity.class);
            intent.putExtra("PatrocinadorTO", patrocinadorTO);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Neither holder adds anything to the base class; the view type alone decides how a holder is
     * bound.
     */
    public static class PatrocinadorHolder extends RecyclerView.ViewHolder {
        public PatrocinadorHolder(View itemView) {
            super(itemView);
        }
    }

    public static class SectionHolder extends RecyclerView.ViewHolder {
        public SectionHolder(View itemView) {
            super(itemView);
        }
    }

}
