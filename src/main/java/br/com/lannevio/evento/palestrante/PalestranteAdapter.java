/*
 * Binds speakers to list rows and decides which ones match a search filter. getView reuses the row
 * view and fills in the name, biography and favorite marker. It loads the thumbnail from the
 * client file domain unless the thumbnail name is blank, or the device is offline and no cached
 * copy exists.
 */
package br.com.lannevio.evento.palestrante;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;

import java.util.List;

public class PalestranteAdapter extends ListBaseAdapter<PalestranteTO> {

	/**
	 * Applies to both text lines in getView, not only the title; true keeps each line single and
	 * ellipsized at the end.
	 */
	private boolean showTitleSingleLine = true;
	
	public PalestranteAdapter(Context context, List<PalestranteTO> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PalestranteTO item = getItem(position);

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.ly_item_2_linhas_miniatura, null);
		}

		AQuery aq = new AQuery(convertView);
		
		TextView textview1 = aq.id(R.id.textview1).text(item.getNomeCompleto(context)).getTextView();
		textview1.setSingleLine(showTitleSingleLine);
		textview1.setEllipsize(TextUtils.TruncateAt.END);

		TextView textview2 = aq.id(R.id.textview2).text(item.getBiografia()).getTextView();
		textview2.setSingleLine(showTitleSingleLine);
		textview2.setEllipsize(TextUtils.TruncateAt.END);

		if(item.getFavorito()){
			aq.id(R.id.imageFavorite).visible();
		}else{
			aq.id(R.id.imageFavorite).gone();
		}

		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);
		// No separator is added between the domain and "palestrantes/"; for miniatura "a.jpg" the
		// URL is the domain string followed directly by "palestrantes/a.jpg".
		String url = customizacaoCliente.getDominioArquivos() + "palestrantes/" + item.getMiniatura();
		
		// The fallback hides the progress view and shows user_default. Otherwise AQuery loads the
		// URL with the progress view, using the file cache but not the memory cache.
		if (StringHelper.isBlank(item.getMiniatura()) || (!FragmentExtended.isOnline(context) && aq.getCachedImage(url) == null)) {
			aq.id(br.com.lannevio.forumdeacessoparagestores.R.id.progress).gone();
			aq.id(R.id.imageMiniatura).image(R.drawable.user_default);
		} else {
			aq.id(R.id.imageMiniatura).progress(br.com.lannevio.forumdeacessoparagestores.R.id.progress).image(url, false,
					true);
		}

		return convertView;
	}

	@Override
	public boolean match(PalestranteTO data, String filtro) {
		// Rows without an id never match, whatever the filter.
		if (data.getId() == null)
			return false;

        // Case-insensitive substring test on first name, surname or biography; for example, filter
        // "ana" matches a nome of "Mariana". An empty filter matches every row that has an id.
        return data.getNome().toUpperCase().contains(filtro.toUpperCase()) ||
                data.getSobrenome().toUpperCase().contains(filtro.toUpperCase()) ||
                data.getBiografia().toUpperCase().contains(filtro.toUpperCase());
	}

	public boolean isShowTitleSingleLine() {
		return showTitleSingleLine;
	}

	public void setShowTitleSingleLine(boolean showTitleSingleLine) {
		this.showTitleSingleLine = showTitleSingleLine;
	}

}
