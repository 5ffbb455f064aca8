/*
 * Binds a list of events to RecyclerView rows. Each row shows a banner image loaded through
 * AQuery, a title, a "dd/MM/yy a dd/MM/yy" date range and a place name. onCreateViewHolder
 * inflates a row and EventoHolder caches its child views. onBindViewHolder fills those views from
 * the event at that position and wires a click on the row content to the listener given to
 * setEventoSelectedListener. The click handler reads the listener field at click time, so the
 * listener may be set after rows are bound.
 */
package br.com.lannevio.evento.multievento;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.util.LogHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.text.SimpleDateFormat;
import java.util.List;

public class MultiEventoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference: the adapter counts and reads this list directly, so changes to it show
     * only after the RecyclerView is notified.
     */
    private List<EventoTO> eventos;
    private AQuery aquery;

    /**
     * Stays null until setEventoSelectedListener is called, and while it is null row clicks do
     * nothing.
     */
    private MultiEventoSelectionContract eventoSelectedListener = null;

    public MultiEventoAdapter(List<EventoTO> eventos) {
        this.eventos = eventos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_multi_evento, parent, false);
        aquery = new AQuery(v);
        return new EventoHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final EventoTO eventoTO = getItem(position);
        EventoHolder eventoHolder = (EventoHolder) holder;
        // Applied when the banner bitmap arrives; it sets the bitmap on the ImageView that AQuery
        // passes in.
        BitmapAjaxCallback callback = new BitmapAjaxCallback() {
            @Override
            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                iv.setImageBitmap(bm);
            }
        };
        // A fresh AQuery is built on the bound row so the id lookups below target this holder's
        // views.
        aquery = new AQuery(holder.itemView);
        ((AQuery) aquery.id(R.id.banner).progress(br.com.lannevio.forumdeacessoparagestores.R.id.progress)).image(eventoTO.getImagemTopo(), true, true, 0, 0, callback);
        eventoHolder.textViewNome.setText(eventoTO.getTitulo());
        // If a date is null or cannot be formatted, the error is logged and the date text keeps
        // its previous value; the place name is still filled in below.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
            // Both dates use two-digit day, month and year and are joined by " a ".
            String dataString = dateFormat.format(eventoTO.getDataInicio()) + " a " + dateFormat.format(eventoTO.getDataFim());
            eventoHolder.textViewData.setText(dataString);
        } catch (Exception ex) {
            LogHelper.log("EventDates", ex.toString());
            ex.printStackTrace();
        }
        eventoHolder.textViewLocal.setText(eventoTO.getNomeLocal());
        eventoHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Events without a code cannot be selected, and only the code string is passed on,
                // not the event.
                if (eventoTO.getCodigo() != null && eventoSelectedListener != null) {
                    eventoSelectedListener.onEventoSelected(eventoTO.getCodigo());
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids follow list order rather than the event.
        return position;
    }

    private EventoTO getItem(int position) {
        return eventos.get(position);
    }

    @Override
    public int getItemCount() {
        return eventos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position and onCreateViewHolder runs once per distinct position.
        return position;
    }

    /**
     * Looks up a row's child views once per inflated row, so binding does not repeat findViewById.
     */
    public static class EventoHolder extends RecyclerView.ViewHolder {
        public View content;
        public ImageView banner;
        public TextView textViewNome;
        public TextView textViewData;
        public TextView textViewLocal;
        public EventoHolder(View v) {
            super(v);
            content = v.findViewById(R.id.content);
            banner = (ImageView) v.findViewById(R.id.banner);
            textViewNome = (TextView) v.findViewById(R.id.nome);
            textViewData = (TextView) v.findViewById(R.id.data);
            textViewLocal = (TextView) v.findViewById(R.id.local);
        }
    }

    public void setEventoSelectedListener(MultiEventoSelectionContract eventoSelectedListener) {
        this.eventoSelectedListener = eventoSelectedListener;
    }

    /**
     * Single-method callback that receives the selected event's code.
     */
    public interface OnEventoSelectedListener {
        void onEventoSelected(String codigo);
    }
}
