/*
 * Feeds programme rows into a RecyclerView, with an optional external header view at position 0
 * and optional day-heading rows. Heading rows are ProgramacaoTO objects with a null id whose
 * atividadeNome holds the day label. setList inserts them, getItemViewType picks their layout, and
 * match excludes them from searches. getItem shifts positions by one when a header is in use, so
 * every lookup goes through it. Binding a programme row queries the speakers and the location from
 * the database and sets times and the favourite star. Tapping the row opens the detail screen, and
 * the favourite button persists the toggle and broadcasts refresh actions. The Filter searches the
 * unfiltered list by an accent-free, case-insensitive title match and swaps the displayed list.
 */
package br.com.lannevio.evento.programacao.lista;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.LocalDAO;
import br.com.lannevio.evento.persistencia.dao.PalestranteDAO;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.LocalPO;
import br.com.lannevio.evento.persistencia.po.PalestrantePO;
import br.com.lannevio.evento.persistencia.po.ProgramacaoPO;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.programacao.detalhe.DetalheProgramacaoActivity;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

public class ProgramacaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {


    public static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    public static final int TYPE_ITEM = 1;  // IF the view under inflation and population is header or Item
    /**
     * Used for heading rows, recognised by a null id on their ProgramacaoTO.
     */
    public static final int TYPE_SECTION = 2;

    /**
     * programacoes is the list currently displayed, possibly filtered, and listaOriginal is the
     * full list from setList that every search starts from.
     */
    private List<ProgramacaoTO> programacoes;
    private List<ProgramacaoTO> listaOriginal;

    private Context context;

    /**
     * Set to true only by setHeaderView; while true, adapter position 0 is the header and list
     * index equals position minus one.
     */
    private boolean usingHeaderView = false;
    /**
     * Fixed by the constructor before setList runs, since setList reads it to decide whether to
     * insert day headings.
     */
    private boolean usingSection = false;
    private boolean showFavorito = false;
    private boolean showTitleSingleLine = false;
    private View headerView;

    private CustomizacaoCliente customizacaoCliente;
    PalestranteDAO palestranteDAO;

    public ProgramacaoAdapter(Context context, List<ProgramacaoTO> programacoes, boolean section, boolean showFavorito) {
        this.context = context;
        // usingSection and customizacaoCliente are both assigned before setList below, because
        // setList depends on them.
        this.usingSection = section;
        this.showFavorito = showFavorito;
        customizacaoCliente = new CustomizacaoCliente(context);
        setList(programacoes);

        palestranteDAO = new PalestranteDAO(context);
    }

    /**
     * Convenience form with no day sections and no favourite stars.
     */
    public ProgramacaoAdapter(Context context, List<ProgramacaoTO> programacoes) {
        this(context, programacoes, false, false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView;
        if (viewType == TYPE_ITEM) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_programacao_new, parent, false);
            return new ProgramacaoHolder(layoutView);
        } else if (viewType == TYPE_SECTION) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_cessao_programacao, parent, false);
            return new SectionHolder(layoutView);
        } else {
            // Any other type is the header, which wraps the single view passed to setHeaderView,
            // so that call must come before the header is bound.
            return new HeaderHolder(headerView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgramacaoHolder) {

            final ProgramacaoTO item = getItem(position);

            ProgramacaoTO itemAnterior = null;
            // A previous item exists from position 1 without a header, or from position 2 with
            // one, because position 1 is then the first item. For example, with a header, position
            // 2 compares against getItem(1), which is list index 0.
            if ((!usingHeaderView && position > 0) || position > 1) { // possui itemAnterior
                itemAnterior = getItem(position - 1);
            }

            ProgramacaoHolder programacaoHolder = ((ProgramacaoHolder) holder);
            // Speakers are read from the database on every bind of a programme row.
            List<PalestrantePO> list = palestranteDAO.findByProgramacao(item);
            List<PalestranteTO> palestranteTOS = new ArrayList<>();
            for (PalestrantePO palestrantePO : list) {
                palestranteTOS.add(palestrantePO.getPalestranteTO());
            }
            List<String> avatarMenors = new ArrayList<>(palestranteTOS.size());

            for (PalestranteTO tag : palestranteTOS) {
                // A missing avatar becomes an empty string so the avatar list keeps one entry per
                // speaker, in speaker order.
                String avatarMenor = "";
                if (tag.getAvatarMenor() != null) {
                    avatarMenor = tag.getAvatarMenor();
                }
                avatarMenors.add(avatarMenor);
            }

            programacaoHolder.mostrarPalestrantes(avatarMenors);

            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);
            programacaoHolder.mostrarGrupo(item.getGrupoProgramacaoTO());
            programacaoHolder.setupIndicador(item, itemAnterior);
            programacaoHolder.textTitulo.setText(item.getAtividadeNome());

            String localNome = null;
            // The location name is looked up by the id's string as external key; with no id or no
            // matching row, the label is set to null and shows nothing.
            if (item.getIdLocal() != null) {
                LocalDAO localDAO = new LocalDAO(context);
                LocalPO localPO = localDAO.findByChaveExterna(item.getIdLocal().toString());
                if (localPO != null) {
                    localNome = localPO.getLocalTO().getNome();
                }
            }
            programacaoHolder.textLocal.setText(localNome);
            // Start and end times are shown as hours and minutes through the client's date format.
            SimpleDateFormat simpleDateFormat = customizacaoCliente.getSimpleDateFormat("HH:mm");
            if (item.getHoraInicio() != null) {
                programacaoHolder.textHoraInicio.setText(simpleDateFormat.format(item.getHoraInicio()));
                programacaoHolder.textHoraInicio.setVisibility(View.VISIBLE);
            } else {
                // A missing start time keeps its space with INVISIBLE, while a missing end time
                // below collapses with GONE.
                programacaoHolder.textHoraInicio.setVisibility(View.INVISIBLE);
            }
            if (item.getHoraFim() != null) {
                programacaoHolder.textHoraFim.setText(simpleDateFormat.format(item.getHoraFim()));
                programacaoHolder.textHoraFim.setVisibility(View.VISIBLE);
            } else {
                programacaoHolder.textHoraFim.setVisibility(View.GONE);
            }

            // The star is on only when the adapter was built with showFavorito and the item's
            // favourite flag is present and set; the null check comes first so isFavorito is not
            // reached when getFavorito is null.
            programacaoHolder.setFavorito(item.getFavorito() != null && item.isFavorito() && showFavorito);

            programacaoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without an id open nothing; otherwise the whole ProgramacaoTO travels
                    // as an extra, with a flag saying the detail came from a listing.
                    if (item.getId() != null) {
                        Intent intent = new Intent(v.getContext(), DetalheProgramacaoActivity.class);
                        intent.putExtra("param_origem_listagem", true);
                        intent.putExtra("ProgramacaoTO", item);
                        v.getContext().startActivity(intent);
                    }

                }
            });

            programacaoHolder.buttonFavorito.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag: a non-favourite becomes 1 and shows a Snackbar whose
                    // action broadcasts the show-favourites action, and a favourite becomes 0.
                    if (!item.isFavorito()) {
                        item.setFavorito(1);
                        Snackbar.make(v, "Atividade salva na aba MEU EVENTO", Snackbar.LENGTH_LONG)
                                .setAction("MOSTRAR", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setAction(Actions.getActionShowProgramacaoFavorita());
                                        context.sendBroadcast(intent);
                                    }
                                }).show();
                    } else {
                        item.setFavorito(0);
                    }
                    // The holder is updated from the new flag directly, without the showFavorito
                    // check used when binding.
                    programacaoHolder.setFavorito(item.isFavorito());

                    // The changed item is written back through a new ProgramacaoPO, and then two
                    // broadcasts tell other screens to reload programmes and favourites.
                    ProgramacaoDAO programacaoDAO = new ProgramacaoDAO(context);
                    ProgramacaoPO program = new ProgramacaoPO(item);
                    programacaoDAO.update(program);

                    Intent intent = new Intent();
                    intent.setAction(Actions.getActionUpdateProgramacao());
                    context.sendBroadcast(intent);

                    Intent intent2 = new Intent();
                    intent2.setAction(Actions.getActionUpdateProgramacaoFavoritos());
                    context.sendBroadcast(intent2);


                }
            });

        } else if (holder instanceof SectionHolder) {
            ((SectionHolder) holder).textview1.setText(getItem(position).getAtividadeNome());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first because calling getItem(0) with a header would look up index
        // -1.
        if (usingHeaderView && isPositionHeader(position))
            return TYPE_HEADER;
        // A null id marks a heading row inserted by setList.
        if (getItem(position).getId() == null)
            return TYPE_SECTION;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Turns an adapter position into a list index by subtracting one when a header is present.
     */
    ProgramacaoTO getItem(int position) {
        if (usingHeaderView)
            position--;
        return programacoes.get(position);
    }

    @Override
    public int getItemCount() {

        // A null list reports zero rows.
        if (programacoes == null)
            return 0;
        // The header adds one row to the count.
        return usingHeaderView ? programacoes.size() + 1 : programacoes.size();
    }

    public void setHeaderView(View headerView) {
        this.usingHeaderView = true;
        this.headerView = headerView;
    }

    /**
     * Without sections, both fields keep the caller's list. With sections, each item's start date
     * is keyed by day of year, and the first item of an unseen day gets a heading row inserted
     * before it. For example, items on days 100, 100 and 101 give [heading 100, a, b, heading 101,
     * c]. An item whose day was already seen is appended with no new heading, so headings sit
     * correctly only when items of a day are adjacent.
     */
    public void setList(List<ProgramacaoTO> list) { // programacao
        DateTimeComparator dateComparator = DateTimeComparator.getDateOnlyInstance();
        SimpleDateFormat formatVisual = customizacaoCliente.getSimpleDateFormat("EEEE, dd MMM");

        if (!usingSection) {
            // Both fields share the caller's list reference here.
            programacoes = list;
            listaOriginal = list;
        } else {
            List<ProgramacaoTO> listWithSection = new ArrayList<>();
            Set<Integer> dates = new HashSet<>();
            for (ProgramacaoTO programacao : list) {

                Calendar calendar = customizacaoCliente.getCalendarInstance();
                calendar.setTime(programacao.getHoraInicio());
                // Despite its name, year holds the day of the year, which is the key for headings.
                int year = calendar.get(Calendar.DAY_OF_YEAR);
                if (dates.add(year)) {
                    ProgramacaoTO section = new ProgramacaoTO();

                    // The date-only comparator ignores the time of day, so 0 means the item starts
                    // on today's date and the heading reads HOJE.
                    if (dateComparator.compare(programacao.getHoraInicio(), new Date()) == 0) {
                        section.setAtividadeNome(context.getString(R.string.HOJE));
                    } else {
                        // Tomorrow is now plus one day, so a match there gives the AMANHA heading.
                        DateTime now = DateTime.now().plusDays(1);
                        if (dateComparator.compare(programacao.getHoraInicio(), now) == 0) {
                            section.setAtividadeNome(context.getString(R.string.AMANHA));
                        } else {
                            // Other days use the weekday, day and month pattern in upper case.
                            String dateName = formatVisual.format(programacao.getHoraInicio()).toUpperCase();
                            section.setAtividadeNome(dateName);
                        }
                    }
                    listWithSection.add(section);
                }
                listWithSection.add(programacao);
            }
            programacoes = listWithSection;
            // Sections are stored in both lists, so clearing a search brings the headings back.
            listaOriginal = listWithSection;
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is normalised the same way as titles, so accents and case do not
                // affect the match.
                String charString = normalize(charSequence.toString());

                FilterResults filterResults = new FilterResults();
                List<ProgramacaoTO> values = new ArrayList<ProgramacaoTO>();
                // With an empty query the full list, headings included, is restored; a non-empty
                // query keeps only matching programme rows, because match rejects headings.
                if (charString != null && charString.length() > 0) {

                    for (ProgramacaoTO item : listaOriginal) {
                        if (match(item, charString)) {
                            values.add(item);
                        }
                    }
                } else {
                    values = listaOriginal;
                }
                filterResults.values = values;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the displayed list is replaced; listaOriginal stays whole, so the next
                // query searches everything again.
                programacoes = (List<ProgramacaoTO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Decomposes accented letters with NFD, drops every non-ASCII character, which removes the
     * separated accent marks, and lower-cases the result, turning "Sessão" into "sessao".
     */
    public String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
    }

    public boolean match(ProgramacaoTO item, String text) {
        if (item.getId() == null) { // é secao
            return false;
        }
        // The query arrives already normalised, and both sides are upper-cased, so the containment
        // test ignores case.
        return normalize(item.getAtividadeNome()).toUpperCase().contains(text.toUpperCase());
    }


    public static class SectionHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the day label taken from the heading row's atividadeNome.
         */
        public TextView textview1;

        public SectionHolder(View itemView) {
            super(itemView);
            textview1 = itemView.findViewById(R.id.textview1);
        }
    }

    /**
     * Adds no behaviour; it only wraps the external header view so it can take a position in the
     * list.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
