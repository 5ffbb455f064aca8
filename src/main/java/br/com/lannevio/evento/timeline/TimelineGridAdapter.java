/*
 * Feeds a RecyclerView grid whose first row is a header button and whose other rows each show one
 * post photo. Adapter position 0 is always the header and position n maps to postagens index n -
 * 1, so getItemCount, getItemViewType and getItem must keep that one-row offset in step. Photo
 * rows load their image through Picasso and open PostagemActivity on click. The header's button
 * takes the event's primary colour and the click listener passed to the constructor.
 */
package br.com.lannevio.evento.timeline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.to.EventoTO;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TimelineGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor stores the caller's list reference and the adapter reads it on every count
     * and bind, so a caller that changes the list must notify the adapter.
     */
    private List<PostagemTO> postagens;
    private CustomizacaoCliente customizacaoCliente;
    private View.OnClickListener onClickListener;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    MediaPlayer player;
    PostagemTO postagemTOSelecionada;

    public TimelineGridAdapter(Context context, List<PostagemTO> postagens, View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.context = context;
        this.customizacaoCliente = new CustomizacaoCliente(context);

        this.postagens = postagens;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View types come from getItemViewType, and any type other than TYPE_ITEM inflates the
        // header layout.
        if(viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_timeline_grid, parent, false);
            return new TimelineHolder(v);
        }else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_timeline_header_grid, parent, false);
            return new HeaderHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is read on every bind, photo rows included, so a stored event must exist and its
        // primary colour must be a string Color.parseColor accepts, or binding throws.
        final EventoTO eventoTO = EventoPrefs.getEvento(context);
        final int corPrimaria = Color.parseColor(eventoTO.getCorPrimaria());

        if(holder instanceof  TimelineHolder){
            final PostagemTO postagemTO = getItem(position);
            final TimelineHolder timelineHolder = (TimelineHolder) holder;
            // Stores the adapter position, which is one more than the list index because of the
            // header row.
            postagemTO.setPosition(position);

            // Shown again on every bind because a recycled holder may still have it hidden from
            // its previous image.
            timelineHolder.progressBar.setVisibility(View.VISIBLE);
            timelineHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts without a code are not opened, so clicking them does nothing.
                    if(postagemTO.getCodigo() != null) {
                        Intent i = new Intent(context, PostagemActivity.class);
                        i.putExtra(PostagemTO.PARAM, postagemTO);
                        context.startActivity(i);
                    }
                }
            });

            // fit() sizes the image to the ImageView's measured bounds, and both callbacks hide
            // the spinner so it never stays up after a failed load.
            Picasso.with(context).load(postagemTO.getFoto()).fit().into(timelineHolder.foto, new Callback() {
                @Override
                public void onSuccess() {
                    timelineHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    timelineHolder.progressBar.setVisibility(View.GONE);
                }
            });

        }
        else {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // The header button's background must be a GradientDrawable, that is a shape drawable
            // in the layout, or this cast throws.
            GradientDrawable gradientDrawable = (GradientDrawable) headerHolder.button.getBackground();
            // Set the desired color for the background
            gradientDrawable.setColor(corPrimaria);
            // Set the border's thickness and color
            gradientDrawable.setStroke(4, corPrimaria);
            headerHolder.button.setOnClickListener(onClickListener);
        }
    }

    public List<PostagemTO> getPostagens() {
        return postagens;
    }

    /**
     * Converts an adapter position to a list index: position 1 returns postagens.get(0), while
     * position 0 would ask for index -1, so call it only for item rows.
     */
    public PostagemTO getItem(int position){
        return postagens.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so three posts give a count of 4.
        return postagens.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header.
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public long getItemId(int position) {
        // Uses the adapter position itself as the id.
        return position;
    }

    public static class TimelineHolder extends RecyclerView.ViewHolder {

        public ImageView foto;
        public ProgressBar progressBar;

        public TimelineHolder(View itemView) {
            super(itemView);
            foto = (ImageView) itemView.findViewById(R.id.image);
            progressBar = (ProgressBar) itemView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public Button button;

        public HeaderHolder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.button);
        }
    }

}
