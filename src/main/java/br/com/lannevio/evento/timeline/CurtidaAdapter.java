/*
 * Binds a list of CurtidaTO to rows, each showing the person's name and, when a URL is present,
 * their avatar loaded by Picasso. The adapter keeps the caller's list reference, so getItemCount
 * and getItem always read that same list. Each row's views are found once in CurtidasHolder and
 * reused when RecyclerView recycles rows.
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

public class CurtidaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<CurtidaTO> curtidas;
    AQuery aQuery;
    private CustomizacaoCliente customizacaoCliente;


    public CurtidaAdapter(Context context, List<CurtidaTO> curtidas) {
        this.context = context;
        customizacaoCliente = new CustomizacaoCliente(this.context);
        this.curtidas = curtidas;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_item_timeline_curtida, parent, false);
        aQuery = new AQuery(view);
        return new CurtidasHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // position comes from RecyclerView and stays below getItemCount, the size of the same
        // list.
        CurtidaTO curtidaTO = getItem(position);

        // The cast holds because onCreateViewHolder only ever creates CurtidasHolder instances.
        CurtidasHolder holder = ((CurtidasHolder) viewHolder);

        holder.textview.setText(curtidaTO.getNome());

        // A recycled holder may still show, or be about to receive, the previous row's avatar. So
        // a blank URL cancels any pending load into that ImageView before clearing it.
        if (StringHelper.isNotBlank(curtidaTO.getAvatar())){
            Picasso.with(context).load(curtidaTO.getAvatar()).into(holder.miniatura, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });
        } else {
            Picasso.with(context).cancelRequest(holder.miniatura);
            holder.miniatura.setImageDrawable(null);
        }

    }

    private CurtidaTO getItem(int position){
        return  curtidas.get(position);
    }


    @Override
    public int getItemCount() {
        return curtidas.size();
    }

    /**
     * Caches the name and avatar views so binding does not search the row layout each time.
     */
    public static class CurtidasHolder extends RecyclerView.ViewHolder {
        public TextView textview;
        public ImageView miniatura;


        public CurtidasHolder(View itemView) {
            super(itemView);

            this.textview = itemView.findViewById(R.id.textview);
            this.miniatura = itemView.findViewById(R.id.miniatura);
        }
    }
}
