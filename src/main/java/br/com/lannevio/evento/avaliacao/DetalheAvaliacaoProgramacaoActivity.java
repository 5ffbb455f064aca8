/*
 * Shows one programme item's evaluation screen and sends the user's rating and comment to the
 * event web service. The activity hands its intent extras to Frag. Frag reads a serialized
 * AvaliacaoTO under the key "AvaliacaoTO", fills in the title, the date and location line and any
 * earlier rating, then waits for the send menu item. Sending runs ProcessoEnviaAvaliacao:
 * onPreExecute copies the view values, doInBackground posts them, and onPostExecute broadcasts a
 * list refresh and closes the activity on success. onDestroy cancels the running task and
 * dismisses its dialog so the task does not touch a dead screen.
 */
package br.com.lannevio.evento.avaliacao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.UsuarioDAO;
import br.com.lannevio.evento.persistencia.dao.VisitanteDAO;
import br.com.lannevio.evento.persistencia.to.UsuarioTO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.tcsistemas.common.string.StringHelper;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class DetalheAvaliacaoProgramacaoActivity extends FuncionalidadeActivity {

    @Override
    public Fragment getFragment() {
        Frag frag = new Frag();
        // The extras become the fragment arguments, so the caller must put an AvaliacaoTO under
        // "AvaliacaoTO"; onCreateView dereferences it without a null check.
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    public static class Frag extends FragmentExtended {

        /**
         * Programme item being evaluated, read from the arguments in onCreateView and read again
         * by the background task for its ids.
         */
        private AvaliacaoTO avaliacaoProgramacaoTO;
        private View mainView;
        private RatingBar ratingBar;
        private TextView campoComentario;
        /**
         * Only the most recently started send task is kept here, so onDestroy can cancel only that
         * one.
         */
        private ProcessoEnviaAvaliacao processoEnviaAvaliacao;
        private CustomizacaoCliente customizacaoCliente;

        public Frag() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            getActivity().setTitle(R.string.avaliacao_programacao);

            avaliacaoProgramacaoTO = (AvaliacaoTO) getArguments().getSerializable("AvaliacaoTO");
            mainView = inflater.inflate(R.layout.ly_avaliacao_programacao_detalhe, container, false);

            // Two-digit year and 24-hour clock; the date stays null when the item has no start
            // time, and that null is passed with the location name to the merge below.
            SimpleDateFormat s = customizacaoCliente.getSimpleDateFormat("dd/MM/yy - HH:mm");

            String data = null;
            if (avaliacaoProgramacaoTO.getHoraInicio() != null)
                data = s.format(avaliacaoProgramacaoTO.getHoraInicio());

            TextView textViewNome = (TextView) mainView.findViewById(R.id.textview_titulo);
            textViewNome.setText(avaliacaoProgramacaoTO.getAtividadeNome());

            String localHora = StringHelper.mergeSeparator(" - ", data, avaliacaoProgramacaoTO.getNomeLocal());

            TextView textViewLocalHora = (TextView) mainView.findViewById(R.id.textview_subtitulo);
            textViewLocalHora.setText(localHora);

            //recuperando os dados
            campoComentario = (TextView) mainView.findViewById(R.id.nome);
            ratingBar = (RatingBar) mainView.findViewById(R.id.rating);
            // An earlier evaluation prefills the form, so a resend starts from the stored comment
            // and grade.
            if (avaliacaoProgramacaoTO.getAvaliacaoRealizada() != null) {
                campoComentario.setText(avaliacaoProgramacaoTO.getAvaliacaoRealizada().getObservacao());
                // The stored grade is text; if it does not parse as a float the error is only
                // logged and the bar keeps its layout default.
                try {
                    ratingBar.setRating(Float.parseFloat(avaliacaoProgramacaoTO.getAvaliacaoRealizada().getNota()));
                } catch (Exception e) {
                    LogHelper.log(e);
                }
            }
            // Without this call the fragment's onCreateOptionsMenu is not invoked and the send
            // item never appears.
            setHasOptionsMenu(true);
            return mainView;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.menu_enviar, menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == R.id.menu_enviar) {
                // A zero rating means no star was chosen; the send is refused with an alert and
                // the event is reported as handled.
                if (ratingBar.getRating() == 0) {
                    alert(getString(R.string.avaliacao_nao_preenchida));
                    return true;
                }
                processoEnviaAvaliacao = new ProcessoEnviaAvaliacao();
                // THREAD_POOL_EXECUTOR runs this task in parallel with other AsyncTasks instead of
                // queuing it behind them on the default serial executor.
                processoEnviaAvaliacao.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // After the task starts, handling still falls through to the base class, which acts
            // only on the home item.
            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // A task cancelled here gets onCancelled instead of onPostExecute, so its progress
            // dialog has to be dismissed here.
            if (processoEnviaAvaliacao != null) {
                processoEnviaAvaliacao.cancel(true);
                if (processoEnviaAvaliacao.progressDialog != null && processoEnviaAvaliacao.progressDialog.isShowing())
                    processoEnviaAvaliacao.progressDialog.dismiss();
            }
        }

        /**
         * Posts the evaluation off the UI thread; the Boolean result is true only when the POST
         * call returns without throwing.
         */
        class ProcessoEnviaAvaliacao extends AsyncTask<Void, String, Boolean> {
            private static final String TAG = "EnviarAvaliacao";
            private ProgressDialog progressDialog;
            private String comentario, nota;

            ProcessoEnviaAvaliacao() {

            }

            @Override
            protected void onPreExecute() {
                if (progressDialog == null)
                    progressDialog = AlertAndroid.getProgressDialog(getContext(), R.string.enviando_avaliacao, false);
                progressDialog.show();
                // View values are read here on the UI thread, and doInBackground uses these copies
                // instead of touching views from a worker thread. The grade is the float as text:
                // 4 stars becomes "4.0".
                comentario = campoComentario.getText().toString();
                nota = String.valueOf(ratingBar.getRating());
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                // These lookups sit outside the try below, so an exception from them is not turned
                // into a false result. The localizador comes from the visitor whose external key
                // equals the logged-in user's code.
                String idVisitante = VisitantePrefs.getVisitante(getContext()).getIdVisitante();

                UsuarioTO usuarioTO = new UsuarioDAO(getActivity()).findUsuario().getUsuarioTO();
                VisitanteTO visitanteTO = new VisitanteDAO(getActivity()).findByChaveExterna(usuarioTO.getCodigo()).getVisitanteTO();

                Map<String, String> map = new HashMap<>();
                map.put("id_visitante", idVisitante);
                map.put("id_programacao", avaliacaoProgramacaoTO.getCodigo());
                map.put("localizador", visitanteTO.getLocalizador());

                map.put("nota", nota);
                map.put("observacao", comentario);

                // The earlier evaluation's id ties this submission to that stored evaluation; a
                // first evaluation omits the key.
                if(avaliacaoProgramacaoTO.getAvaliacaoRealizada() != null) {
                    map.put("id_programacao_avaliacao", avaliacaoProgramacaoTO.getAvaliacaoRealizada().getId());
                }

                // The event code travels in the query string and the route selects the web-service
                // action; the fields in the map go as the POST body.
                String url = customizacaoCliente.getDominio() + "?id_evento=" + EventoPrefs.getEvento(getContext()).getCodigo() + "&route=webservice/routing/avaliar_programacao";
                try {
                    new RequestHelper().post(TAG, url, map);
                    return true;

                } catch (Exception ex) {
                    LogHelper.log(ex);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // A cancelled task never reaches this method; the check keeps the activity from
                // being used once the task is cancelled.
                if (!isCancelled()) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    // On false the dialog closes, no message is shown and the screen stays open,
                    // so the user can press send again.
                    if (aBoolean) {
                        //Atualiza a lista de programação
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getUpdateAvalicaoProgramacao()));
                        Toast.makeText(getActivity(), R.string.avaliacao_enviada, Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                }
            }
        }
    }
}
