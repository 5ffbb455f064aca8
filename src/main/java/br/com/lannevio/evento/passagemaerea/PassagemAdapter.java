/*
 * Lists flight tickets in a RecyclerView where row 0 is a header with the last sync time and each
 * later row is one ticket. The constructor puts a blank PassagemTO placeholder in front of the
 * tickets, so list indices equal adapter positions. Item rows show a return or outbound title with
 * position and count, the airline logo, a locator and e-ticket that copy to the clipboard when
 * tapped, the route, and times reformatted from stored strings. The header text is filled by
 * PassagemFragment.atualizaTextoSincronizacao.
 */
package br.com.lannevio.evento.passagemaerea;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.persistencia.to.PassagemTO;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PassagemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int HEADER_TYPE = 0;
    public static final int ITEM_TYPE = 1;

    private List<PassagemTO> passagens;

    public PassagemAdapter(List<PassagemTO> passagens) {

        // Index 0 holds an empty placeholder that is never bound as an item; it exists only to
        // keep positions aligned.
        List<PassagemTO> passagensComHeader = new ArrayList<>(passagens.size());
        // header
        passagensComHeader.add(new PassagemTO());

        // itens
        passagensComHeader.addAll(passagens);

        this.passagens = passagensComHeader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_passagem_item, null);
            return new ItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_passagem_header, null);
            return new HeaderHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (getItemViewType(position) == ITEM_TYPE) {

            ItemHolder holder = (ItemHolder) viewHolder;
            Resources resources = holder.itemView.getContext().getResources();

            PassagemTO passagem = passagens.get(position);


            // Because of the header slot, lastPosition equals the ticket count: 3 tickets give
            // size 4 and lastPosition 3, so rows read 1 of 3 to 3 of 3.
            int lastPosition = passagens.size() - 1;

            // An e-ticket of "0" selects the return-flight title; any other value, blank included,
            // selects the outbound title.
            if ("0".equalsIgnoreCase(passagem.getEticketIda())) {
                holder.titulo.setText(resources.getString(R.string.voo_volta, position, lastPosition));
            } else {
                holder.titulo.setText(resources.getString(R.string.voo_ida, position, lastPosition));
            }

            AQuery logoQuery = new AQuery(holder.itemView).id(R.id.companhia_aerea);
            // AQuery loads the logo URL into the companhia_aerea view, skipping its memory cache
            // but using its file cache.
            logoQuery.image(passagem.getEmpresaLogo(), false, true);

            // localizador
            holder.localizador.setText(passagem.getLocalizadorIda());
            // The label is inserted into the confirmation toast after copying.
            holder.localizador.setOnClickListener(new CopyToClipboardOnClickListener("Localizador"));

            // eticket
            if (StringHelper.isNotBlank(passagem.getEticketIda())) {
                holder.eticket.setText(passagem.getEticketIda());
                holder.eticket.setTextColor(Color.BLACK);
                holder.eticket.setOnClickListener(new CopyToClipboardOnClickListener("Eticket"));
            } else {
                holder.eticket.setText(R.string.indisponivel);
                holder.eticket.setTextColor(resources.getColor(R.color.passagem_inativo));
                holder.eticket.setOnClickListener(null);
            }

            // Stored times use this fixed pattern and are parsed with an English locale; times are
            // shown as HH:mm and the date as day and abbreviated month in the device locale.
            SimpleDateFormat sdf          = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat timeSampleFmt = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            SimpleDateFormat dateSampleFmt = new SimpleDateFormat("dd/MMM", Locale.getDefault());

            holder.origem.setText(passagem.getTrechoOrigem());
            holder.destino.setText(passagem.getTrechoDestino());

            // Any failure here clears all three time fields, including ones already set; origin
            // and destination were set before and stay.
            try {
                holder.saida.setText(timeSampleFmt.format(sdf.parse(passagem.getHoraSaida())));
                holder.chegada.setText(timeSampleFmt.format(sdf.parse(passagem.getHoraChegada())));

                // The pattern changes to date-only because the stored date has no time part.
                sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                holder.data.setText(dateSampleFmt.format(sdf.parse(passagem.getData())));

            } catch (Exception e) {
                holder.chegada.setText("");
                holder.saida.setText("");
                holder.data.setText("");
            }

        } else {
            // The header's sync text is reread from storage on every bind.
            PassagemFragment.atualizaTextoSincronizacao(((HeaderHolder) viewHolder).dataAtualizacao);
        }
    }

    @Override
    public int getItemCount() {
        return passagens.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0 ? HEADER_TYPE : ITEM_TYPE);
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView dataAtualizacao;

        public HeaderHolder(View v) {
            super(v);
            dataAtualizacao = (TextView) v.findViewById(R.id.data_atualizacao);
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView titulo, localizador, origem, destino, eticket, saida, chegada, data;
        public ImageView companhiaAerea;

        public ItemHolder(View v) {
            super(v);
            titulo = (TextView) v.findViewById(R.id.titulo);
            data = (TextView) v.findViewById(R.id.data);
            localizador = (TextView) v.findViewById(R.id.localizador);
            eticket = (TextView) v.findViewById(R.id.eticket);
            origem = (TextView) v.findViewById(R.id.origem);
            destino = (TextView) v.findViewById(R.id.destino);
            saida = (TextView) v.findViewById(R.id.saida);
            chegada = (TextView) v.findViewById(R.id.chegada);
            companhiaAerea = (ImageView) v.findViewById(R.id.companhia_aerea);
        }
    }

    /**
     * Copies the tapped view's current text, not the text at bind time, then shows a short toast
     * naming what was copied.
     */
    public class CopyToClipboardOnClickListener implements View.OnClickListener {
        String label;

        public CopyToClipboardOnClickListener(String label) {
            this.label = label;
        }

        @Override
        public void onClick(View view) {

            // Only attached to TextViews in this adapter, so the cast holds.
            TextView textView = (TextView) view;
            ClipboardManager clipboard =
                    (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("texto", textView.getText().toString());
            clipboard.setPrimaryClip(clip);
            Context context = view.getContext();
            CharSequence text = context.getString(R.string._copiado_para_area_transf, label);
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
    }

}
