/*
 * Renders inbox messages as rows, each showing the relative send time, the message text and a read
 * or unread icon. Unread rows get black text and an icon tinted with the primary colour. Read rows
 * get the secondary text colour and the plain icon. Rows whose message names a functionality are
 * clickable and pass the message to the registered listener.
 */
package br.com.lannevio.evento.inbox;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.perfil.ColorHelper;
import br.com.lannevio.evento.persistencia.to.InboxTO;
import br.com.lannevio.evento.util.TintHelper;

import java.util.List;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.MensagemHolder> {

    /**
     * The adapter keeps the caller's list itself and does not copy it, and getItemCount reads its
     * size.
     */
    private List<InboxTO> lista;
    private OnItemClickedListener onItemClickedListener;

    public InboxAdapter(List<InboxTO> lista) {
        this.lista = lista;
    }

    @Override
    public MensagemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_item_inbox, parent, false);

        MensagemHolder mensagemHolder = new MensagemHolder(view);
        return mensagemHolder;
    }

    @Override
    public void onBindViewHolder(MensagemHolder holder, int position) {
        Context context = holder.itemView.getContext();
        final InboxTO item = lista.get(position);
        // Shows the send time relative to now, for example "5 minutes ago", so getDtEnvio must not
        // return null.
        holder.textView1.setText(DateUtils.getRelativeTimeSpanString(
                context, item.getDtEnvio().getTime()));
        holder.textView2.setText(item.getMensagem());

        // Both branches set every colour and icon because holders are recycled. Otherwise a read
        // row could keep the black text left by an earlier unread row.
        if (item.isNew()) {
            holder.textView1.setTextColor(Color.BLACK);
            holder.textView2.setTextColor(Color.BLACK);
            holder.image.setImageDrawable(TintHelper.tintDrawable(context, R.drawable.icon_message_unread,
                    ColorHelper.getCorPrimaria(context)));
        } else {
            holder.textView1.setTextColor(context.getResources().getColor(R.color.secondary_text));
            holder.textView2.setTextColor(context.getResources().getColor(R.color.secondary_text));
            holder.image.setImageResource(R.drawable.icon_message_read);
        }

        // Messages without a functionality id have nowhere to go, so their rows are made
        // non-clickable.
        if (item.getIdFuncionalidade() != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the click happens, so one set after binding still
                    // receives clicks.
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onItemClicked(item);
                    }
                }
            });
            holder.itemView.setClickable(true);
        } else {
            holder.itemView.setClickable(false);
        }
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding does not search the layout again.
     */
    public class MensagemHolder extends RecyclerView.ViewHolder {
        public TextView textView1;
        public TextView textView2;
        public ImageView image;

        public MensagemHolder(View itemView) {
            super(itemView);
            textView1 = (TextView) itemView.findViewById(R.id.textview1);
            textView2 = (TextView) itemView.findViewById(R.id.textview2);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    public interface OnItemClickedListener {
        void onItemClicked(InboxTO to);
    }
}
