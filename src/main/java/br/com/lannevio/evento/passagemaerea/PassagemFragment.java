/*
 * Base screen for a list of flight tickets: subclasses supply the tickets through
 * getListaPassagem, and updateContent shows them with a PassagemAdapter or, when there are none,
 * shows the empty view with the last sync time. onCreateView shows the progress bar, hides the
 * list, then calls updateContent once; other code can call updateContent again after new data
 * arrives. atualizaTextoSincronizacao is static so the adapter's header row and the empty view
 * share it.
 */
package br.com.lannevio.evento.passagemaerea;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.to.PassagemTO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.tcsistemas.common.string.StringHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public abstract class PassagemFragment extends FragmentExtended {

    private View rootView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private View vazio;

    /**
     * Retorna a Lista de passagens para ser usada no Adapter da RecyclerView.
     */
    protected abstract List<PassagemTO> getListaPassagem();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.ly_passagem_fragment, null);
        vazio = rootView.findViewById(R.id.vazio);

        progressBar = (ProgressBar) rootView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // The views are assigned before this call, so the early return inside updateContent does
        // not trigger here.
        updateContent();

        return rootView;
    }

    public void updateContent() {

        // Calls made before onCreateView, when no views exist yet, are ignored.
        if(recyclerView == null || progressBar == null || vazio == null) {
            return;
        }

        List<PassagemTO> listaPassagem = getListaPassagem();

        // A null list and an empty list both lead to the empty view.
        if (listaPassagem != null && !listaPassagem.isEmpty()) {
            // configura a lista
            recyclerView.setAdapter(new PassagemAdapter(listaPassagem));

            progressBar.setVisibility(View.GONE);
            vazio.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            TextView vazioTxtDataAtualizacao = (TextView) vazio.findViewById(R.id.data_atualizacao);

            atualizaTextoSincronizacao(vazioTxtDataAtualizacao);

            vazio.setVisibility(View.VISIBLE);
        }
    }

    public static void atualizaTextoSincronizacao(final TextView textView) {

        Context context = textView.getContext();
        // The sync record's getPassagem holds the time of the last ticket sync as text; a blank
        // value leaves the text view unchanged.
        SincronizacaoTO sincronizacao = new SincronizacaoDAO(context).get();

        if (StringHelper.isNotBlank(sincronizacao.getPassagem())) {
            Date sincronizacaoData = null;
            try {
                // The stored time is read as São Paulo time and later printed in the device's
                // zone, so on a device three hours ahead of São Paulo a stored 10:00 shows as
                // 13:00.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
                sincronizacaoData = sdf.parse(sincronizacao.getPassagem());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // an unparseable sync date leaves the text unchanged
            if (sincronizacaoData != null) {
                // The quoted 'às' is literal text between date and time.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy 'às' HH:mm");
                dateFormat.setTimeZone(TimeZone.getDefault());

                String data = dateFormat.format(sincronizacaoData);
                textView.setText(context.getString(R.string.ultima_atualizacao__, data));
            }
        }
    }
}
