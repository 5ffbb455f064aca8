/*
 * Lists every EstadoTP constant in declaration order, one plain TextView per row. Tapping a row
 * puts that constant in the result intent under SelecionarEstadoFragment.PARAM_ESTADO with
 * RESULT_OK and finishes the host activity.
 */
package br.com.lannevio.evento.login.selecionarestado;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.common.EstadoTP;

public class EstadoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * values() is read once. Positions index straight into this array, so the row count and order
     * follow the enum declaration.
     */
    private static final EstadoTP[] estados = EstadoTP.values();
    private Fragment frag;

    public EstadoAdapter(Fragment frag) {
        this.frag = frag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());

        // getDimension returns pixels as a float, and the cast truncates it.
        int marginDimens = (int) parent.getResources().getDimension(R.dimen.padding_default);
        // RecyclerView turns these into its own layout params, and the margins are kept because
        // they are margin params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(marginDimens, marginDimens, marginDimens, marginDimens);
        textView.setLayoutParams(params);

        return new EstadoHolder(textView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EstadoHolder estadoHolder = (EstadoHolder) holder;

        TextView textView = estadoHolder.textView;
        textView.setText(estados[position].getNome());
        // The position is captured at bind time; the array never changes, so it still names the
        // same constant when the row is tapped.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(SelecionarEstadoFragment.PARAM_ESTADO, estados[position]);

                // The result reaches whichever screen started this activity for a result.
                frag.getActivity().setResult(Activity.RESULT_OK, intent);
                frag.getActivity().finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return estados.length;
    }

    private static class EstadoHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public EstadoHolder(View itemView) {
            super(itemView);
            // The item view is the TextView built in onCreateViewHolder, so the cast holds.
            textView = (TextView) itemView;
        }
    }
}
