/*
 * Shows each LinkTO as one inflated row whose text is the link description, coloured with the
 * event's primary colour. Whether long titles wrap is set by a flag that the caller toggles.
 */
package br.com.lannevio.evento.programacao;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.persistencia.to.LinkTO;

import com.androidquery.AQuery;

import java.util.List;

public class LinkAdapter extends ArrayAdapter<LinkTO> {

	private int corPrimaria;
	private boolean showTitleSingleLine = false;
	
	
	public LinkAdapter(Context context, List<LinkTO> objects) {
		// Passes -1 as the resource because getView inflates ly_item_link itself and never uses
		// ArrayAdapter's default view.
		super(context, -1, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinkTO item = getItem(position);
		// Re-read from preferences on every bind, so a changed event colour shows on the next
		// redraw; Color.parseColor throws if the stored string is not a valid colour.
		corPrimaria = Color.parseColor(EventoPrefs.getEvento(getContext()).getCorPrimaria());
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.ly_item_link, null);
		}

		AQuery aq = new AQuery(convertView);
		// The single-line setting is reapplied on every bind, so recycled rows follow the current
		// flag.
		aq.id(R.id.textview1).text(item.getDescricao()).getTextView().setSingleLine(showTitleSingleLine);
		
		aq.id(R.id.textview1).getTextView().setTextColor(corPrimaria);

		return convertView;
	}

	public boolean isShowTitleSingleLine() {
		return showTitleSingleLine;
	}

	public void setShowTitleSingleLine(boolean showTitleSingleLine) {
		this.showTitleSingleLine = showTitleSingleLine;
	}
}
