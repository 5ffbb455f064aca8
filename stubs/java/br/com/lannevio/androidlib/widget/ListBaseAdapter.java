// Stand-in for the maker's Android library br.com.lannevio.androidlib (not served by any registry):
// widget.ListBaseAdapter, written from its callers: a BaseAdapter over a list that subclasses
// draw (getView), filterable through match(item, query).
package br.com.lannevio.androidlib.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter implements Filterable {

	protected Context context;
	/** The rows shown: the whole list, or the rows that matched the last filter. */
	protected List<T> lista;
	private List<T> listaCompleta;

	public ListBaseAdapter(Context context, List<T> lista) {
		this.context = context;
		this.lista = lista;
		this.listaCompleta = lista;
	}

	/** Replaces the list (and drops any filter); call notifyDataSetChanged to redraw. */
	public void setLista(List<T> lista) {
		this.lista = lista;
		this.listaCompleta = lista;
	}

	@Override
	public int getCount() {
		return lista == null ? 0 : lista.size();
	}

	@Override
	public T getItem(int position) {
		return lista.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Whether the item is kept by the filter; query is in upper case. By default, its text contains it. */
	public boolean match(T item, String query) {
		return String.valueOf(item).toUpperCase().contains(query);
	}

	/** An empty query shows the whole list again. */
	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<T> base = listaCompleta;
				List<T> resultado;
				if (base == null || constraint == null || constraint.length() == 0) {
					resultado = base;
				} else {
					String query = constraint.toString().toUpperCase();
					resultado = new ArrayList<T>();
					for (T item : base) {
						if (match(item, query)) {
							resultado.add(item);
						}
					}
				}
				FilterResults results = new FilterResults();
				results.values = resultado;
				results.count = resultado == null ? 0 : resultado.size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				lista = (List<T>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
