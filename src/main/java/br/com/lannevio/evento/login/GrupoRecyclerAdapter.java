/*
 * Shows one row per group, with a colour strip and the group's description, and returns the tapped
 * group to the activity that opened this screen. Rows are built from the list handed in by
 * ListaGruposFragment once its background request succeeds. A tap puts the group in the result
 * Intent under PARAM_SELECTED, sets RESULT_OK and finishes the host activity, so the caller gets
 * it in onActivityResult.
 */
package br.com.lannevio.evento.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO;

import java.io.Serializable;
import java.util.List;

/**
 * Adapter that presents the list of groups to the user.
 */
public class GrupoRecyclerAdapter extends RecyclerView.Adapter<GrupoRecyclerAdapter.GrupoHolder> {

    /**
     * Used only to reach the host activity when a row is tapped, so the result and finish() act on
     * the screen that shows this list.
     */
    private ListGruposActivity.ListaGruposFragment frag;
    /**
     * Read by position and size, never changed here; the fragment swaps in a new adapter rather
     * than editing this list.
     */
    private List<GrupoProgramacaoTO> lista;

    public GrupoRecyclerAdapter(ListGruposActivity.ListaGruposFragment frag, List<GrupoProgramacaoTO> lista) {
        this.lista = lista;
        this.frag = frag;
    }

    @Override
    public GrupoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_grupo, parent, false);
        GrupoHolder pvh = new GrupoHolder(itemView);
        return pvh;
    }

    @Override
    public void onBindViewHolder(GrupoHolder holder, int position) {
        final GrupoProgramacaoTO item = lista.get(position);
        // getCor() must be a string Color.parseColor accepts, such as "#RRGGBB"; a null or
        // malformed value throws here and aborts binding.
        holder.label.setBackgroundColor(Color.parseColor(item.getCor()));
        holder.nome.setText(item.getDescricao());

        // A new listener is set on every bind, so a recycled holder always answers with the item
        // it currently shows, not the one it was first created for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The cast requires GrupoProgramacaoTO to be Serializable at runtime; otherwise
                // the tap throws ClassCastException before any result is set.
                data.putExtra(ListGruposActivity.ListaGruposFragment.PARAM_SELECTED, (Serializable) item);
                frag.getActivity().setResult(Activity.RESULT_OK, data);
                // setResult must come before finish(), or the caller receives RESULT_CANCELED with
                // no data.
                frag.getActivity().finish();

            }
        });
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    public static class GrupoHolder extends RecyclerView.ViewHolder {
        public View label;
        public TextView nome;

        public GrupoHolder(View itemView) {
            super(itemView);
            // Kept as a plain View because only its background colour is set.
            label = itemView.findViewById(R.id.view_grupo_color);
            nome = (TextView) itemView.findViewById(R.id.textview1);
        }
    }
}
