/*
 * Renders each location as a one-line row showing its description, reusing a recycled row view
 * when the list supplies one.
 */
package br.com.lannevio.evento.sobre.comochegar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.persistencia.to.LocalizacaoTO;

import com.androidquery.AQuery;

import java.util.List;

public class LocalizacoesAdapter extends ArrayAdapter<LocalizacaoTO> {

	
	public LocalizacoesAdapter(Context context, List<LocalizacaoTO> objects) {
		// getView inflates its own row layout, so the -1 resource id is not used for list rows.
		super(context, -1, objects);
	}
	
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		AQuery aQuery;
		final LocalizacaoTO item = getItem(position);
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_item_1_linha, null);
		}
		
		aQuery = new AQuery(convertView);
		
		aQuery
			.id(R.id.textview1)
				.text(item.getDescricao())
				.textColorId(R.color.font_theme_color);
		
		return convertView;
	}

	
}
