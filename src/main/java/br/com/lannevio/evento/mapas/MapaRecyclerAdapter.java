/*
 * Adapts a list of MapaTO to a RecyclerView, showing each map's description in the theme color.
 * Tapping a row hands that map to the fragment's abrirMapa. The list is kept by reference, and its
 * size drives getItemCount.
 */
package br.com.lannevio.evento.mapas;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.persistencia.to.MapaTO;

import java.util.List;

public class MapaRecyclerAdapter extends RecyclerView.Adapter<MapaRecyclerAdapter.MapaHolder> {

	private List<MapaTO> lista;
	/**
	 * Receives the tap on a row and decides how the map's PDF is opened.
	 */
	private ListaMapasActivity.ListaMapasFragment frag;

	public MapaRecyclerAdapter(ListaMapasActivity.ListaMapasFragment activity, List<MapaTO> lista) {
		this.lista = lista;
		this.frag = activity;
	}

	@Override
	public MapaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_1_linha, parent, false);
		MapaHolder pvh = new MapaHolder(v);
		return pvh;
	}

	@Override
	public void onBindViewHolder(final MapaHolder holder, final int position) {
		final MapaTO mapaTO = lista.get(position);
		holder.textView.setText(mapaTO.getDescricao());
		holder.textView.setTextColor(holder.itemView.getResources().getColor(R.color.font_theme_color));

		// The listener is set again on every bind, so a recycled row opens the map now bound to
		// it, not the one it showed before.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				frag.abrirMapa(mapaTO);
			}
		});
	}

	@Override
	public int getItemCount() {
		return lista.size();
	}

	/**
	 * Caches the single TextView so binding needs no repeated view lookups.
	 */
	public static class MapaHolder extends RecyclerView.ViewHolder {
		public TextView textView;

		public MapaHolder(View itemView) {
			super(itemView);
			textView = ((TextView) itemView.findViewById(R.id.textview1));
		}
	}
}
