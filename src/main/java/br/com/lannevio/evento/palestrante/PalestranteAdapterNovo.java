/*
 * Feeds a RecyclerView with speaker records, optionally preceded by one header row, and filters
 * the list by accent-insensitive text search. When a header is set, getItemCount and
 * getItemViewType shift positions by one, and onBindViewHolder undoes that shift before indexing
 * the shown list. The Filter from getFilter always searches listaOriginal and swaps only
 * palestrantes in publishResults, so each new search starts from the full list. setHeaderView
 * switches the header on; until then every row is a speaker row. Tapping a row opens
 * DetalhePalestranteActivity with that record as an extra.
 */
package br.com.lannevio.evento.palestrante;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;

import com.squareup.picasso.Picasso;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class PalestranteAdapterNovo extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any value other than
     * TYPE_ITEM as the header.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;

    /**
     * palestrantes is the list currently shown and is replaced by filter results; listaOriginal is
     * the unfiltered list that every filter pass searches.
     */
    private List<PalestranteTO> palestrantes;
    private List<PalestranteTO> listaOriginal;

    private View headerView;
    private boolean usingHeaderView = false;

    /**
     * Both fields start as the same list object, so before any filtering the shown and original
     * lists are identical.
     */
    public PalestranteAdapterNovo(List<PalestranteTO> palestrantes){
        super();
        this.palestrantes = palestrantes;
        this.listaOriginal = palestrantes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_2_linhas_miniatura, parent, false);
            return new PalestranteHolder(itemView);
        } else {
            // The stored header view is wrapped in a frame that is as wide as the parent and as
            // tall as its content, so it spans the full row.
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            frameLayout.setLayoutParams(layoutParams);
            frameLayout.addView(headerView);
            return new HeaderHolder(frameLayout);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position_) {
        // Header holders need no binding; their content is the view passed to setHeaderView.
        if(holder_ instanceof PalestranteHolder) {
            final PalestranteHolder holder = (PalestranteHolder) holder_;
            // With a header, adapter position 1 maps to list index 0; for 3 speakers the count is
            // 4 and positions 1 to 3 read indices 0 to 2.
            int position = usingHeaderView ? position_ - 1 : position_;

            final PalestranteTO palestrante = palestrantes.get(position);

            holder.nome.setText(palestrante.getNomeCompleto(holder.itemView.getContext()));
            holder.descricao.setText(palestrante.getBiografia());

            // The star shows only for favorites, and the progress bar is hidden on every bind.
            holder.estrela.setVisibility(palestrante.getFavorito() ? View.VISIBLE : View.GONE);
            holder.progress.setVisibility(View.GONE);

            Resources r = holder.itemView.getResources();
            // Converts 45 dp to pixels for the current screen, e.g. 90 px at density 2.0; Picasso
            // needs this target size for centerCrop, and shows the default user image until the
            // avatar loads.
            int imageViewSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, r.getDisplayMetrics());


            Picasso.with(holder.itemView.getContext())
                    .load(palestrante.getAvatarOriginal())
                    .centerCrop()
                    .resize(imageViewSize, imageViewSize)
                    .placeholder(R.drawable.user_default)
                    .into(holder.miniatura);

            // The listener is set again on every bind so a recycled row opens the record it
            // currently shows; it captures the final palestrante.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), DetalhePalestranteActivity.class);
                    // Passing the record as an extra requires PalestranteTO to be Serializable or
                    // Parcelable, and these keys must match what the detail activity reads.
                    intent.putExtra("PalestranteTO", palestrante);
                    intent.putExtra("param_origem_listagem", true);
                    v.getContext().startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return usingHeaderView ? palestrantes.size() + 1 : palestrantes.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (usingHeaderView) {
            return position == 0 ? TYPE_HEADER : TYPE_ITEM;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * A null view is ignored and leaves the header state as it was; nothing in this class turns
     * the header off again.
     */
    public void setHeaderView(View headerView) {
        if (headerView == null) {
            return;
        }
        usingHeaderView = true;
        this.headerView = headerView;
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View view) {
            super(view);
        }

    }

    public static class PalestranteHolder extends RecyclerView.ViewHolder {

        public ImageView miniatura, estrela;
        public TextView nome, descricao;
        public ProgressBar progress;

        /**
         * Views are looked up once per holder, and both text lines are forced to a single line
         * ending in an ellipsis.
         */
        public PalestranteHolder(View view) {
            super(view);
            nome = (TextView) view.findViewById(R.id.textview1);
            nome.setSingleLine(true);
            nome.setEllipsize(TextUtils.TruncateAt.END);
            descricao = (TextView) view.findViewById(R.id.textview2);
            descricao.setSingleLine(true);
            descricao.setEllipsize(TextUtils.TruncateAt.END);
            estrela = (ImageView) view.findViewById(R.id.imageFavorite);
            estrela.setImageResource(R.drawable.icon_star_yellow);
            miniatura = (ImageView) view.findViewById(R.id.imageMiniatura);
            // This id comes from the br.com.lannevio.forumdeacessoparagestores R class, not from
            // this package's R.
            progress = (ProgressBar) view.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
        }
    }

    // the data have been fetched elsewhere but the List is set here, in the adapter
    void setList(List<PalestranteTO> list){
        // Resetting both fields drops any filter in effect; the method does not notify the
        // RecyclerView itself.
        this.palestrantes = list;
        this.listaOriginal = this.palestrantes;
    }

    //------------------------
    // filter
    @Override
    public Filter getFilter() {

        // Filter runs performFiltering on a worker thread and publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint is what user is typing into the search box

                // Normalize takes out all accents
                String normalized = normalize(constraint.toString());

                FilterResults results = new FilterResults();

                //Always use temp lists inside filtering
                List<PalestranteTO> palestrantesFiltrados = new ArrayList<>();

                // If user has erased all characters(search text is empty), replace the
                // filtered list with the original unfiltered list
                if (normalized != null && normalized.length() > 0) {
                    // Both sides are normalized, so typing "Jose" matches a speaker named "José".
                    for (PalestranteTO palestrante : listaOriginal) {
                        if (match(palestrante, normalized)) {
                            palestrantesFiltrados.add(palestrante);
                        }
                    }
                } else {
                    // An empty search returns the original list object itself, not a copy.
                    palestrantesFiltrados = listaOriginal;
                }

                results.values = palestrantesFiltrados;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list and redraws every row, including the header.
                palestrantes = (List<PalestranteTO>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * NFD splits accented letters into a base letter plus a combining mark; removing all non-ASCII
     * characters drops those marks (and any other non-ASCII text) before lowercasing, so "Ação"
     * becomes "acao".
     */
    public String normalize(String string_){
        return Normalizer.normalize(string_, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "")
                .toLowerCase();
    }

    /**
     * Expects a constraint already passed through normalize; because both sides are upper-cased,
     * the comparison ignores case.
     */
    public boolean match(PalestranteTO palestrante, String constraint){
        // true if id isn't null and nome, sobrenome or biografia contain the constraint
        return (palestrante.getId() != null) &&
                (normalize(palestrante.getNome()).toUpperCase().contains(constraint.toUpperCase()) ||
                        normalize(palestrante.getSobrenome()).toUpperCase().contains(constraint.toUpperCase()) ||
                        normalize(palestrante.getBiografia()).toUpperCase().contains(constraint.toUpperCase()));
    }
}
