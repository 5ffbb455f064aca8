/*
 * Shows event schedule entries in a list or spinner, optionally grouped by day under header rows.
 * When sections are on, setLista inserts a header entry before the first entry of each new day;
 * the header is a ProgramacaoTO with a null id. getView, getItemViewType and match tell headers
 * from real entries by that null id, so the marker must stay consistent across them. Entry rows
 * are styled against the current time: past entries are greyed and running entries are bold.
 */
package br.com.lannevio.evento.perguntas;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.LocalDAO;
import br.com.lannevio.evento.persistencia.po.LocalPO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.tcsistemas.common.date.DataHelper;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

public class ProgramacaoSpinnerAdapter extends ListBaseAdapter<ProgramacaoTO> implements SpinnerAdapter {
	/**
	 * Compares only the calendar date and ignores the time of day, so any moment today matches
	 * "now" when choosing the header label.
	 */
	public static final DateTimeComparator diaComparator = DateTimeComparator.getDateOnlyInstance();
	/**
	 * When true, setLista adds day headers and two view types are reported; when false, the list
	 * is used as given with a single view type.
	 */
	private boolean showSecao;

	/**
	 * Applied to the title of every entry row on each bind in getView.
	 */
	private boolean showTitleSingleLine = false;

	/**
	 * Sections are on by default.
	 */
	public ProgramacaoSpinnerAdapter(Context context, List<ProgramacaoTO> listaProgramacao) {
		this(context, listaProgramacao, true);
	}

	public ProgramacaoSpinnerAdapter(Context context, List<ProgramacaoTO> listaProgramacao, boolean showSecao) {
		super(context, listaProgramacao);
		this.showSecao = showSecao;
		// The list goes through setLista again after showSecao is assigned, so header insertion
		// sees the final flag.
		setLista(listaProgramacao);
	}

	/**
	 * The ordinal is the view type: SEPARADOR is 0 and ITEM is 1.
	 */
	enum Tipo {
		SEPARADOR, ITEM;
	}

	@Override
	public void setLista(List<ProgramacaoTO> lista) {
		// Without sections the list is stored unchanged.
		if (!showSecao) {
			super.setLista(lista);
			return;
		}
		List<ProgramacaoTO> dadosComSeparador = new ArrayList<>();
		Set<Integer> dias = new HashSet<>();
		for (ProgramacaoTO programacao : lista) {
			Calendar calendar = new CustomizacaoCliente(context).getCalendarInstance();
			calendar.setTime(programacao.getHoraInicio());
			// A header is added only the first time a day-of-year value appears, in list order.
			// For example, Mon 09:00, Mon 10:00, Tue 09:00 becomes [Mon header, Mon 09:00, Mon
			// 10:00, Tue header, Tue 09:00].
			if (dias.add(calendar.get(Calendar.DAY_OF_YEAR))) {
				ProgramacaoTO separador = new ProgramacaoTO();
				// Label priority is today, then tomorrow, then the weekday and date in upper case.
				if (diaComparator.compare(programacao.getHoraInicio(), new Date()) == 0) {
					separador.setAtividadeNome(context.getString(R.string.HOJE));
				} else {
					DateTime amanha = DateTime.now().plusDays(1);
					if (diaComparator.compare(programacao.getHoraInicio(), amanha) == 0) {
						separador.setAtividadeNome(context.getString(R.string.AMANHA));
					} else {
						separador.setAtividadeNome(DataHelper.format(programacao.getHoraInicio(), "EEEE, dd MMM").toUpperCase());
					}
				}
				dadosComSeparador.add(separador);
			}
			dadosComSeparador.add(programacao);
		}
		super.setLista(dadosComSeparador);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgramacaoTO item = getItem(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout is picked by item kind; a recycled convertView matches because
			// getItemViewType separates the two kinds.
			convertView = inflater.inflate(item.getId() == null ? R.layout.ly_item_cessao_programacao : R.layout.ly_item_programacao, null);
		}
		AQuery q = new AQuery(convertView);
		if (item.getId() == null) {
			q.id(R.id.textview1).text(item.getAtividadeNome());
		} else {
			boolean negrito = false;
			int cor = R.color.cor_tema;
			Date agora = new Date();
			// Three states: already ended gives the secondary colour; started but not ended, or
			// with no end time, gives bold theme colour; not yet started gives normal theme
			// colour.
			if (item.getHoraFim() != null && agora.after(item.getHoraFim())) {
				cor = R.color.secondary_text;
			} else if (agora.after(item.getHoraInicio())) {
				negrito = true;
			}
			TextView textview1 = q.id(R.id.textview1).text(item.getAtividadeNome()).textColor(context.getResources().getColor(cor))
					.getTextView();
			textview1.setSingleLine(showTitleSingleLine);
			textview1.setEllipsize(TextUtils.TruncateAt.END);

			if (negrito) {
				q.typeface(Typeface.DEFAULT_BOLD);
			} else {
				q.typeface(Typeface.DEFAULT);
			}

			String nomeLocal = null;
			if (item.getIdLocal() != null) {
				// The place name is looked up on every bind, using idLocal as the external key; if
				// no place is found, the second line gets null text.
				LocalDAO local = new LocalDAO(context);
				LocalPO po = local.findByChaveExterna(item.getIdLocal().toString());
				if (po != null) {
					nomeLocal = po.getLocalTO().getNome();
				}
			}

			q.id(R.id.textview2).text(nomeLocal);

			if (item.getHoraInicio() != null) {
				q.id(R.id.textviewHoraInicio).text(DataHelper.format(item.getHoraInicio(), "HH:mm")).textColor(context.getResources().getColor(cor))
						.visible();
			} else {
				q.id(R.id.textviewHoraInicio).gone();
			}
			if (item.getHoraFim() != null) {
				q.id(R.id.textviewHoraFinal).text(DataHelper.format(item.getHoraFim(), "HH:mm")).textColor(context.getResources().getColor(cor))
						.visible();
			} else {
				q.id(R.id.textviewHoraFinal).gone();
			}

			// The favourite icon is hidden in this adapter.
			q.id(R.id.imageFavorite).gone();
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		if (!showSecao) {
			return 0;
		}
		ProgramacaoTO item = getItem(position);
		// With sections, the view type is the Tipo ordinal, so it must stay below getViewTypeCount.
		Tipo tipo = item.getId() == null ? Tipo.SEPARADOR : Tipo.ITEM;
		return tipo.ordinal();
	}

	@Override
	public int getViewTypeCount() {
		if (!showSecao) {
			return 1;
		}
		return Tipo.values().length;
	}

	@Override
	public boolean match(ProgramacaoTO item, String q) {
		// Headers never match a search; entries match by a case-insensitive substring of the
		// activity name.
		return item.getId() != null && item.getAtividadeNome().toUpperCase().contains(q.toUpperCase());
	}

	public boolean isShowTitleSingleLine() {
		return showTitleSingleLine;
	}

	public void setShowTitleSingleLine(boolean showTitleSingleLine) {
		this.showTitleSingleLine = showTitleSingleLine;
	}

}
