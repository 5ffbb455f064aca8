/*
 * Adapts the evaluation list fetched by AvaliacaoEventoActivity for a RecyclerView. Every row uses
 * one layout. It shows the name, then a line joining the formatted start time and the description,
 * and an "avaliar" button tinted with the event's primary colour. Tapping a row that has an
 * evaluation id opens AvaliacaoActivity with the "url" and "nome" extras it reads.
 */
package br.com.lannevio.evento.avaliacao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.util.LocationHelper;
import br.com.tcsistemas.common.string.StringHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AvaliacaoEventoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AvaliacaoEventoTO> programacoes;
    private Context context;
    private CustomizacaoCliente customizacaoCliente;

    /**
     * The list is copied into a new ArrayList, so later adds or removes on the caller's list do
     * not change what the adapter shows.
     */
    public AvaliacaoEventoAdapter(Context context, List<AvaliacaoEventoTO> programacoes) {
        this.context = context;
        this.customizacaoCliente = new CustomizacaoCliente(context);
        context.getString(R.string.disponiveis_avaliacao).toUpperCase(LocationHelper.LOCATION_BRASIL);

        final List<AvaliacaoEventoTO> list = new ArrayList<>();
        list.addAll(programacoes);
        this.programacoes = list;
    }

    @Override
    public int getItemViewType(int position) {
            // There is a single row type, so onCreateViewHolder ignores viewType.
            return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_item_avaliacao_programacao, parent, false);

        return new ProgramacaoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AvaliacaoEventoTO item = getItem(position);
        ProgramacaoHolder buttonHolder = (ProgramacaoHolder) holder;
        buttonHolder.textview1.setText(item.getNome());

        // The pattern gives two-digit day, month and year, then 24-hour hours and minutes. A null
        // start time yields null instead of calling format.
        SimpleDateFormat sdf = customizacaoCliente.getSimpleDateFormat("dd/MM/yy - HH:mm");
        String data = item.getDataInicio() != null ? sdf.format(item.getDataInicio()) : null;

        buttonHolder.textview2.setText(StringHelper.mergeSeparator(" - ", data, item.getDescricao()));
        buttonHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //sem avaliação ignora o clique
                if (item.getIdAvaliacaoEvento() != null) {
                    // The extra keys must match the getString keys in AvaliacaoActivity.Frag.
                    Intent intent = new Intent(context, AvaliacaoActivity.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("nome", item.getNome());
                    context.startActivity(intent);
                }
            }
        });

        buttonHolder.buttonAvaliar.setVisibility(View.VISIBLE);
        // The event's colour string is parsed on every bind. Color.parseColor throws
        // IllegalArgumentException if the stored value is not a colour it recognises.
        buttonHolder.buttonAvaliar.setTextColor(Color.parseColor(EventoPrefs.getEvento(context).getCorPrimaria()));
        // Holders are recycled, so the title colour is set on every bind rather than once.
        buttonHolder.textview1.setTextColor(ContextCompat.getColor(context,android.R.color.black));
    }


    private AvaliacaoEventoTO getItem(int position) {
        return programacoes.get(position);
    }

    @Override
    public int getItemCount() {
        return programacoes.size();
    }

    /**
     * Holds the three view lookups so binding does not search the row again. buttonAvaliar is a
     * TextView found under R.id.button.
     */
    public static class ProgramacaoHolder extends RecyclerView.ViewHolder {
        public TextView buttonAvaliar;
        public TextView textview1;
        public TextView textview2;

        public ProgramacaoHolder(View itemView) {
            super(itemView);

            this.textview1 = (TextView) itemView.findViewById(R.id.textview1);
            this.textview2 = (TextView) itemView.findViewById(R.id.textview2);
            this.buttonAvaliar = (TextView) itemView.findViewById(R.id.button);
        }
    }
}
