/*
 * Binds a list of ComentarioTO into RecyclerView rows of one layout, filling name, relative date
 * and text, and loading the avatar with Picasso. Each row's views are looked up once in
 * ComentarioHolder when the row is created and reused on every later bind.
 */
package br.com.lannevio.evento.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ComentarioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private CustomizacaoCliente customizacaoCliente;

	private List<ComentarioTO> comentarios;

    AQuery aQuery;

	/**
	 * Keeps the given list itself rather than a copy, so the caller's changes show once the
	 * adapter is notified; the list must not be null, since getItemCount reads its size.
	 */
	public ComentarioAdapter(Context context,List<ComentarioTO> comentarios) {
		this.context = context;
		this.customizacaoCliente = new CustomizacaoCliente(context);
		this.comentarios = comentarios;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_timeline_comentario, parent, false);
        aQuery = new AQuery(v);
        return new ComentarioHolder(v);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		ComentarioTO comentario = getItem(position);

		// The cast holds because onCreateViewHolder only ever creates ComentarioHolder.
		ComentarioHolder postagemHolder = (ComentarioHolder) holder;
        postagemHolder.nome.setText(comentario.getNome());
        // The relative date is computed at bind time, so it is refreshed only when the row is
        // bound again.
        postagemHolder.data.setText(comentario.getDataExtenso(context));
        postagemHolder.comentario.setText(comentario.getComentario());
        // With a blank avatar no load starts, and any pending load and image of a recycled row
        // are cleared.
        if (StringHelper.isNotBlank(comentario.getAvatar())) {
			// Picasso targets the ImageView itself, so a new load on a recycled row replaces the
			// earlier one; both callbacks are left empty.
			Picasso.with(context)
					.load(comentario.getAvatar())

					.into(postagemHolder.miniatura, new Callback() {
						@Override
						public void onSuccess() {
						}

						@Override
						public void onError() {
						}
					});
        } else {
			Picasso.with(context).cancelRequest(postagemHolder.miniatura);
			postagemHolder.miniatura.setImageDrawable(null);
        }
	}

	private ComentarioTO getItem(int position) {
		return comentarios.get(position);
	}

	@Override
	public int getItemCount() {
		return comentarios.size();
	}

	public static class ComentarioHolder extends RecyclerView.ViewHolder {

		public TextView nome;

		public TextView data;

		public TextView comentario;

		public ImageView miniatura;

		/**
		 * Views are found once here rather than on each bind.
		 */
		public ComentarioHolder(View itemView) {
			super(itemView);
			nome = (TextView) itemView.findViewById(R.id.nome);
			data = (TextView) itemView.findViewById(R.id.data);
			comentario = (TextView) itemView.findViewById(R.id.comentario);
			miniatura = (ImageView) itemView.findViewById(R.id.miniatura);
		}
	}

}
