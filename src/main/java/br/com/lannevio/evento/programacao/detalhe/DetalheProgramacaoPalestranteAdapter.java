/*
 * RecyclerView adapter that lists speakers, one row per PalestranteTO, showing name, biography,
 * avatar and an optional question button. The caller supplies the list with setData, the button
 * flag with mostrarPerguntaNosPalestrantes and a listener with setOnItemClickListener. Neither
 * setter calls a notify method, so changes appear only when rows are next bound. Row and button
 * clicks report the holder's position at click time to the listener.
 */
package br.com.lannevio.evento.programacao.detalhe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.perfil.ColorHelper;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;
import br.com.lannevio.evento.util.CircleTransform;
import br.com.lannevio.evento.util.TintHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DetalheProgramacaoPalestranteAdapter extends RecyclerView.Adapter<DetalheProgramacaoPalestranteAdapter.Holder> {

    /**
     * Starts empty, so getItemCount is 0 before setData is called.
     */
    private List<PalestranteTO> palestrantes = new ArrayList<>();

    /**
     * While null, taps on rows and buttons are ignored.
     */
    private OnItemClickListener onItemClickListener = null;

    private boolean mostrarPerguntaNosPalestrantes = false;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_palestrante, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {

        final Context context = holder.itemView.getContext();

        PalestranteTO palestrante = palestrantes.get(position);

        holder.textNome.setText(palestrante.getNomeCompleto(holder.itemView.getContext()));
        holder.textBiografia.setText(palestrante.getBiografia());

        // A null or blank URL becomes "", so one isEmpty check covers both; for example "  " trims
        // to "" and takes the else branch.
        String urlAvatar = palestrante.getAvatarMaior() != null ? palestrante.getAvatarMaior().trim() : "";
        if (!urlAvatar.isEmpty()) {
            Picasso picasso = Picasso.with(context);
            picasso.load(urlAvatar)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.img_user_avatar_empty)
                    .into(holder.imageAvatar);
        } else {
            // Holders are recycled, so a load started for an earlier speaker is cancelled;
            // otherwise it could finish later and overwrite this placeholder.
            Picasso.with(context).cancelRequest(holder.imageAvatar);
            holder.imageAvatar.setImageResource(R.drawable.img_user_avatar_empty_big);
        }

        // Visibility is set on every bind because a recycled row keeps whatever state its previous
        // speaker left.
        if (mostrarPerguntaNosPalestrantes) {
            holder.buttonFazerPergunta.setVisibility(View.VISIBLE);
            Drawable perguntasSelector = TintHelper.tintDrawable(context,
                    R.drawable.icon_nav_ask,
                    ColorHelper.getCorPrimaria(context));
            holder.buttonFazerPergunta.setBackground(perguntasSelector);

            holder.buttonFazerPergunta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read at click time, not captured at bind time, so it
                        // follows moves. It can be RecyclerView.NO_POSITION (-1) during removal
                        // and is passed on unchecked.
                        onItemClickListener.onPerguntaClicked(holder.getAdapterPosition());
                    }
                }
            });
        } else {
            holder.buttonFazerPergunta.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return palestrantes.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The caller's list is stored as is, not copied, so later edits to it show up on the next
     * bind.
     */
    public void setData(List<PalestranteTO> palestrantes) {
        this.palestrantes = palestrantes;
    }

    public void mostrarPerguntaNosPalestrantes(boolean mostrarPerguntaNosPalestrantes) {
        this.mostrarPerguntaNosPalestrantes = mostrarPerguntaNosPalestrantes;
    }

    /**
     * ButterKnife.bind fills the annotated fields in the constructor, so they are set before any
     * onBindViewHolder call.
     */
    protected class Holder extends RecyclerView.ViewHolder {

        @BindView(br.com.lannevio.forumdeacessoparagestores.R.id.textNome)
        public TextView textNome;

        @BindView(R.id.textBiografia)
        public TextView textBiografia;

        @BindView(br.com.lannevio.forumdeacessoparagestores.R.id.imageAvatar)
        public ImageView imageAvatar;

        @BindView(R.id.buttonFazerPergunta)
        public Button buttonFazerPergunta;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both callbacks receive the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClicked(int posicao);
        void onPerguntaClicked(int posicao);
    }
}
