/*
 * Shows one row per speaker with name and avatar, lets the list be narrowed by text search, and
 * returns the tapped speaker to the hosting activity as its result. listaOriginal keeps the full
 * list given at construction while palestrantes is what is displayed; the Filter computes a subset
 * of listaOriginal, swaps it into palestrantes and notifies the view. Search text and speaker
 * fields both pass through normalize, so accents and case do not affect matching.
 */
package br.com.lannevio.evento.perguntas.novo.listapalestrantes;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class PalestrantesAdapter extends RecyclerView.Adapter<PalestrantesAdapter.PalestranteHolder> implements Filterable{

    private Fragment frag;
    /**
     * Both start as the same list object; only palestrantes is reassigned, so listaOriginal keeps
     * the full set for each new search.
     */
    private List<PalestranteTO> palestrantes, listaOriginal;

    public PalestrantesAdapter(Fragment frag, List<PalestranteTO> palestrantes) {
        this.palestrantes = palestrantes;
        this.listaOriginal = palestrantes;
        this.frag = frag;
    }

    @Override
    public PalestranteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_palestrante_pesquisa, parent, false);
        return new PalestranteHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the current, possibly filtered, list.
        return palestrantes.size();
    }

    @Override
    public void onBindViewHolder(PalestranteHolder holder, int position) {
        final PalestranteTO item = palestrantes.get(position);
        holder.textView.setText(item.getNomeCompleto(holder.itemView.getContext()));
        // Tapping a row sets RESULT_OK with the speaker under PARAM_PALESTRANTE and closes the
        // activity, so the caller receives it in onActivityResult.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Intent i = new Intent();
                i.putExtra(ListaPalestrantesFragment.PARAM_PALESTRANTE, item);
                frag.getActivity().setResult(Activity.RESULT_OK, i);
                frag.getActivity().finish();
            }
        });

        AQuery aq = new AQuery(holder.itemView);

        // Loads the avatar only when a URL exists and either the device is online or AQuery
        // already holds it cached; otherwise the default picture is shown and the spinner hidden.
        if (StringHelper.isNotBlank(item.getAvatarMenor()) && (FragmentExtended.isOnline(holder.itemView.getContext()) || aq.getCachedImage(item.getAvatarMenor()) != null)) {
            aq.id(R.id.image).progress(br.com.lannevio.forumdeacessoparagestores.R.id.progress).image(item.getAvatarMenor(), false, true, 0, R.drawable.user_default);
        } else {

            // Rows are recycled, so both views are set explicitly here rather than left as a
            // previous row drew them.
            holder.progress.setVisibility(View.GONE);
            holder.miniatura.setImageResource(R.drawable.user_default);
        }

    }

    protected class PalestranteHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public ProgressBar progress;
        ImageView miniatura;

        public PalestranteHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textview);
            miniatura = (ImageView) itemView.findViewById(R.id.image);
            progress = (ProgressBar) itemView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence searchTerm) {
                FilterResults filterResults = new FilterResults();
                List<PalestranteTO> tFilteredList = new ArrayList<PalestranteTO>();
                // Blank or whitespace-only text, or text that normalizes to nothing, shows the
                // whole original list again.
                if (StringHelper.isNotBlank(searchTerm.toString())) {
                    // For example "José" becomes "jose", which then matches a speaker stored as
                    // "Jose" or "JOSÉ".
                    String search = normalize(searchTerm.toString());
                    if(search != null && search.length() > 0) {
                        for (PalestranteTO converter : listaOriginal) {
                            if (match(converter, search)) {
                                tFilteredList.add(converter);
                            }
                        }
                    } else {
                        tFilteredList = listaOriginal;
                    }
                } else {
                    tFilteredList = listaOriginal;
                }
                filterResults.values = tFilteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence,
                                          FilterResults filterResults) {
                // Runs on the UI thread; replacing the list reference and notifying redraws every
                // row.
                palestrantes = (List<PalestranteTO>) filterResults.values;
                // now, we need to update the list
                notifyDataSetChanged();
            }
        };
    }

    /**
     * NFD splits accented letters into base letter plus combining mark, and removing every
     * non-ASCII character drops the marks, e.g. "Conceição" becomes "conceicao"; letters outside
     * ASCII with no base letter are removed entirely.
     */
    public String normalize(String strToNormalize){
        return Normalizer.normalize(strToNormalize, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "").toLowerCase();
    }

    /**
     * Items with a null id never match. Both sides are upper-cased, and the name, surname and
     * biography are normalized like the search before comparing.
     */
    public boolean match(PalestranteTO converter, String search){
        if(converter.getId() == null) return false;

        return normalize(converter.getNome()).toUpperCase().contains(search.toUpperCase()) ||
                normalize(converter.getSobrenome()).toUpperCase().contains(search.toUpperCase()) ||
                normalize(converter.getBiografia()).toUpperCase().contains(search.toUpperCase());
    }

}
