/*
 * Turns each contact into a list row showing its name, and shows its value in the event's primary
 * colour. A type icon is shown for every contact type except OUTROS. Rows are built from recycled
 * views through AQuery.
 */
package br.com.lannevio.evento.sobre;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.common.ContatoTP;
import br.com.lannevio.evento.persistencia.to.ContatoTO;

import com.androidquery.AQuery;

import java.util.List;

public class ContatoAdapter extends ListBaseAdapter<ContatoTO> {

    public ContatoAdapter(Context context, List<ContatoTO> listaContatoTO) {
        super(context, listaContatoTO);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContatoTO contatoTO = getItem(position);

        // Inflates a new row only when the ListView has no recycled view to offer; otherwise it
        // rebinds the old one.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.ly_item_contato, null);
        }

        // Read from the preferences on every row. Color.parseColor throws IllegalArgumentException
        // if the stored colour string is malformed.
        int cor = Color.parseColor(EventoPrefs.getEvento(context).getCorPrimaria());

        AQuery aQuery = new AQuery(convertView);
        aQuery.id(R.id.textview1).text(contatoTO.getNome());
        aQuery.id(R.id.textview2).text(contatoTO.getValor()).textColor(cor);

        // A null type or OUTROS hides the icon. INVISIBLE, not GONE, keeps its space so the text
        // columns stay aligned across rows.
        if (contatoTO.getContatoTP() != null && contatoTO.getContatoTP() != ContatoTP.OUTROS) {
            aQuery.id(R.id.imageMiniatura).image(contatoTO.getContatoTP().getResIcon()).visible();
        } else {
            aQuery.id(R.id.imageMiniatura).invisible();
        }
        return convertView;
    }
}
