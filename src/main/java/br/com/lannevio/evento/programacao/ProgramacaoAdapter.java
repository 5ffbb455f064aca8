/*
 * Adapts sessions to list rows. When showSecao is set, setLista inserts a separator entry before
 * the first session of each calendar day, labeled today, tomorrow, or the weekday and date.
 * Separators are ProgramacaoTO objects with no id, and getItemViewType, getView and match all tell
 * them apart by that null id. For a session row, getView compares the current time with the start
 * and end times to choose colors and bold text. It also looks up the location name, formats both
 * times and shows the favorite icon and group color bar when they apply.
 */
package br.com.lannevio.evento.programacao;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.LocalDAO;
import br.com.lannevio.evento.persistencia.po.LocalPO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.tcsistemas.common.date.DataHelper;

import com.androidquery.AQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

public class ProgramacaoAdapter extends ListBaseAdapter<ProgramacaoTO> {
    private boolean showTitleSingleLine = false;
    private boolean showSecao;
    private boolean showFavorito;

    private CustomizacaoCliente customizacaoCliente;

    /**
     * Joda's date-only comparator ignores the time of day, so two instants on the same day compare
     * as 0. It accepts both Date and DateTime values.
     */
    public static final DateTimeComparator diaComparator = DateTimeComparator.getDateOnlyInstance();


    public ProgramacaoAdapter(Context context, List<ProgramacaoTO> list) {
        this(context, list, true, true);
    }

    public ProgramacaoAdapter(Context context, List<ProgramacaoTO> list, boolean showSecao) {
        this(context, list, showSecao, true);
    }

    public ProgramacaoAdapter(Context context, List<ProgramacaoTO> list, boolean showSecao, boolean showFavorito) {
        super(context, list);
        this.showSecao = showSecao;
        this.showFavorito = showFavorito;
        customizacaoCliente = new CustomizacaoCliente(context);

        // The fields are assigned before this call because setLista reads showSecao and
        // customizacaoCliente.
        setLista(list);
    }

    /**
     * Without sections the list is stored as given. With sections, a day gets a separator only the
     * first time its day-of-year appears, so the input is expected in start-time order. For
     * example, two sessions on day A and one on day B give [separator A, session, session,
     * separator B, session].
     */
    @Override
    public void setLista(List<ProgramacaoTO> list) {
        if (!showSecao) {
            super.setLista(list);
            return;
        }

        List<ProgramacaoTO> newList = new ArrayList<ProgramacaoTO>();
        Set<Integer> verifica = new HashSet<Integer>();

        for (ProgramacaoTO programacaoTO : list){

            Calendar instance = customizacaoCliente.getCalendarInstance();
            instance.setTime(programacaoTO.getHoraInicio());
            if (verifica.add(instance.get(Calendar.DAY_OF_YEAR))){
                // The separator's id stays null, which is what marks it as a separator everywhere
                // else in the adapter.
                ProgramacaoTO separador = new ProgramacaoTO();
                // Today's sessions get the HOJE label and tomorrow's the AMANHA label. Any other
                // day gets its full weekday and date in upper case.
                if (diaComparator.compare(programacaoTO.getHoraInicio(), new Date()) == 0){
                    separador.setAtividadeNome(this.context.getString(R.string.HOJE));
                }
                else if (diaComparator.compare(programacaoTO.getHoraInicio(), DateTime.now().plusDays(1)) == 0){
                    separador.setAtividadeNome(this.context.getString(R.string.AMANHA));
                }
                else {
                    separador.setAtividadeNome(DataHelper.format(programacaoTO.getHoraInicio(), "EEEE, dd MMM").toUpperCase());
                }

                newList.add(separador);
            }
            newList.add(programacaoTO);
        }

        super.setLista(newList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ProgramacaoTO programacaoTO = getItem(position);
        String nome = null;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is only chosen when no view is recycled. The list reuses a view only for
            // a row of the same type, as reported by getItemViewType and getViewTypeCount, so a
            // separator never gets an item layout.
            view = vi.inflate(programacaoTO.getId() == null ? R.layout.ly_item_cessao_programacao : R.layout.ly_item_programacao, null);
        }

        AQuery a = new AQuery(view);
        if (getItemViewType(position) == Tipo.SEPARADOR.ordinal()) {
            a.id(R.id.textview1).text(programacaoTO.getAtividadeNome());
        } else {
            TextView tv = a.id(R.id.textview1).getTextView();
            // Recycled views keep earlier colors and typefaces, so these are reset on every bind.
            tv.setTextColor(context.getResources().getColor(R.color.cor_tema));
            int textColor = R.color.links;
            boolean isInProgress = false;
            Date data = new Date();

            // A session whose end time has passed gets the secondary color for its title and
            // times. One that has started but not ended is bold. A future one keeps the links
            // color for its times. For example, at 10:30 a 10:00–11:00 session shows in bold.
            if (programacaoTO.getHoraFim() != null && data.after(programacaoTO.getHoraFim())) {
                textColor = R.color.secondary_text;
                tv.setTextColor(context.getResources().getColor(R.color.secondary_text));
            } else if (data.after(programacaoTO.getHoraInicio())) {
                isInProgress = true;
            }

            tv.setText(programacaoTO.getAtividadeNome());
            tv.setSingleLine(isShowTitleSingleLine());
            tv.setEllipsize(TextUtils.TruncateAt.END);
            if (isInProgress) {
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tv.setTypeface(Typeface.DEFAULT);
            }

            if (programacaoTO.getIdLocal() != null) {
                // The location name is read from the database on each bind. When there is no
                // location or no match, nome stays null and the second line is set to null text.
                LocalPO localPO = new LocalDAO(context).findByChaveExterna(programacaoTO.getIdLocal().toString());
                if (localPO != null) {
                    nome = localPO.getLocalTO().getNome();
                }
            }

            TextView tv2 = a.id(R.id.textview2).text(nome).getTextView();
            tv2.setSingleLine(isShowTitleSingleLine());
            tv2.setEllipsize(TextUtils.TruncateAt.END);

            SimpleDateFormat formatHoraPrel = customizacaoCliente.getSimpleDateFormat("HH:mm");

            if (programacaoTO.getHoraInicio() != null) {
                a.id(R.id.textviewHoraInicio).text(formatHoraPrel.format(programacaoTO.getHoraInicio())).textColor(context.getResources().getColor(textColor)).visible();
            } else {
                a.id(R.id.textviewHoraInicio).gone();
            }

            if (programacaoTO.getHoraFim() != null) {
                a.id(R.id.textviewHoraFinal).text(formatHoraPrel.format(programacaoTO.getHoraFim())).textColor(context.getResources().getColor(textColor)).visible();
            } else {
                a.id(R.id.textviewHoraFinal).gone();
            }

            if (programacaoTO.getFavorito() != null && programacaoTO.isFavorito() && showFavorito) {
                a.id(R.id.imageFavorite).visible();
            }else{
                a.id(R.id.imageFavorite).gone();
            }
            // The group color bar is only painted when the customization turns on the program
            // filter, and the group's color string is read through Color.parseColor.
            if (customizacaoCliente.getUtilizaFiltroProgramacao()) {
                a.id(R.id.view_grupo_color).backgroundColor(Color.parseColor(programacaoTO.getGrupoProgramacaoTO().getCor()));
            }
        }

        return view;
    }

    enum Tipo {
        SEPARADOR,
        ITEM
    }

    @Override
    public int getItemViewType(int position) {
        ProgramacaoTO programacaoTO = getItem(position);

        if (programacaoTO.getId() == null) {
            return Tipo.SEPARADOR.ordinal();
        } else {
            return Tipo.ITEM.ordinal();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Without sections every row has the ITEM type, so the count must cover its ordinal.
        if (!showSecao) {
            return Tipo.ITEM.ordinal() + 1;
        } else {
            return Tipo.values().length;
        }
    }

    /**
     * Separators never match, so any search text drops them. The test is a case-insensitive
     * substring check, done by converting both strings to upper case in the default locale. For
     * example, "abertura" matches "Sessão de Abertura".
     */
    @Override
    public boolean match(ProgramacaoTO programacaoTO, String filter) {
        return programacaoTO.getId() != null && programacaoTO.getAtividadeNome().toUpperCase().contains(filter.toUpperCase());
    }

    public boolean isShowTitleSingleLine() {
        return showTitleSingleLine;
    }

    public void setShowTitleSingleLine(boolean showTitleSingleLine) {
        this.showTitleSingleLine = showTitleSingleLine;
    }
}
