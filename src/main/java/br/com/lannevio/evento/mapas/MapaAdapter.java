/*
 * Adapts a list of MapaTO to a ListView, showing each map's description in themed color on a
 * one-line item layout and reusing recycled row views.
 */
package br.com.lannevio.evento.mapas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.persistencia.to.MapaTO;

import com.androidquery.AQuery;

import java.util.List;

public class MapaAdapter extends ArrayAdapter<MapaTO> {
	public MapaAdapter(Context context, List<MapaTO> lista) {
		// The resource id -1 is never used, because getView inflates its own layout.
		super(context, -1, lista);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		MapaTO mapaTO = getItem(position);
		
		if (view == null) {
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(R.layout.ly_item_1_linha, null);
		}

		AQuery q = new AQuery(view);
		q.id(R.id.textview1).text(mapaTO.getDescricao()).textColorId(R.color.font_theme_color);

		return view;
	}
}
