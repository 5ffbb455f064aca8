/*
 * Shows the program groups as list rows, each with its description and a color swatch. Tapping a
 * row stores that group in grupoSelecionado and starts ProcessoAssociarVisitanteEvento, which
 * posts the event, visitor, group and device token to the web service in the background. If the
 * response parses and carries data, the task makes the chosen group the only stored group filter,
 * copies the returned visitor id into the saved visitor, and saves a visitor-group link locally.
 * It then opens MainActivity as a new task. The selected group and the running task are adapter
 * fields, so each new tap cancels the previous task first.
 */
package br.com.lannevio.evento.login.grupoprogramacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.gcm.NotificationContext;
import br.com.lannevio.evento.persistencia.dao.FiltroGrupoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.dao.VisitanteGrupoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.FiltroGrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.VisitanteGrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO;
import br.com.lannevio.evento.persistencia.to.VisitanteGrupoProgramacaoTO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.AsynctaskHelper;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoEventoWS;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelecionaGrupoAdapter extends ArrayAdapter<GrupoProgramacaoTO> {

    /**
     * Holds the latest task, so a later tap can cancel it before starting its own.
     */
    ProcessoAssociarVisitanteEvento processoAssociarVisitanteEvento;
    /**
     * Set in the click handler before the task starts, because doInBackground and onPostExecute
     * both read the group's code from here.
     */
    GrupoProgramacaoTO grupoSelecionado;
    /**
     * May be null; when set, it is forwarded to MainActivity as an extra.
     */
    NotificationContext notificationContext;

    public SelecionaGrupoAdapter(Context context, List<GrupoProgramacaoTO> objects, NotificationContext notificationContext) {
        // The resource id is -1 because getView is overridden and inflates its own layout, so
        // ArrayAdapter never builds rows from this id.
        super(context, -1, objects);
        this.notificationContext = notificationContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GrupoProgramacaoTO item = getItem(position);

        // A recycled row is reused as it is; only a new row is inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ly_item_seleciona_grupo, null);
        }

        AQuery aQuery = new AQuery(convertView);
        aQuery.id(R.id.textview1).text(item.getDescricao()).textColor(ContextCompat.getColor(getContext(), R.color.cor_tema));

        // White stays as the fallback when Color.parseColor throws for the item's color string;
        // the exception is only logged.
        int cor = Color.WHITE;
        try {
            cor = Color.parseColor(item.getCor());
        } catch (Exception e) {
            LogHelper.log(e);
        }

        // mutate() gives this row's drawable its own state, so changing its color does not recolor
        // other views that share the same drawable resource.
        GradientDrawable drawable = (GradientDrawable) aQuery.id(R.id.view_grupo_color).getImageView().getDrawable().mutate();
        drawable.setColor(cor);

        // The listener is set again on every bind so that a recycled row acts on the item it shows
        // now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                grupoSelecionado = item;

                // A cancelled task gets onCancelled, which only dismisses its dialog, instead of
                // onPostExecute, so only the newest tap can lead to navigation.
                if (processoAssociarVisitanteEvento != null) {
                    processoAssociarVisitanteEvento.cancel(true);
                }
                processoAssociarVisitanteEvento = new ProcessoAssociarVisitanteEvento();
                AsynctaskHelper.executeAsyncTask(processoAssociarVisitanteEvento);

            }
        });

        return convertView;
    }

    /**
     * The Boolean result is true only when both the POST and the JSON parse succeed; the parsed
     * body is kept in resultado.
     */
    class ProcessoAssociarVisitanteEvento extends AsyncTask<Void, String, Boolean> {
        private static final String TAG = "ProcessoAssociarVisitanteEvento";
        ProgressDialog progressDialog;
        private RetornoEventoWS<AssociarVisitanteTO> resultado;

        @Override
        protected void onPreExecute() {
            if (progressDialog == null) {
                progressDialog = AlertAndroid.getProgressDialog(getContext(), R.string.aguarde, false);
            }
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());
            ObjectMapper mapper = ProcessoConfiguracao.mapper;

            // Builds the generic type RetornoEventoWS<AssociarVisitanteTO> so Jackson fills the
            // data field with the right class; a plain class literal can't carry the type
            // argument.
            JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoWS.class, AssociarVisitanteTO.class);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

            Map<String, String> params = new HashMap<>();
            params.put("id_evt_app", String.valueOf(customizacaoCliente.getIdEventoAplicacao()));
            params.put("id_evento", EventoPrefs.getEvento(getContext()).getCodigo());
            params.put("id_evt_visitante", VisitantePrefs.getVisitante(getContext()).getCodigo());
            params.put("id_grupo", grupoSelecionado.getCodigo());
            // Null if no registration id was ever stored under "pref_reg_id".
            params.put("device_token", sharedPreferences.getString("pref_reg_id", null));

            String ambienteConfiguracoes = customizacaoCliente.getAmbienteConfiguracoes();
            String dominio = customizacaoCliente.getDominio();

            // The parts are joined with no separators, so the domain and environment strings must
            // end with the slashes the path needs.
            StringBuilder url = new StringBuilder();
            url.append(dominio).append(ambienteConfiguracoes);
            url.append("ws/autenticacao/assocarVisitanteComEvento");

            try {
                String json = new RequestHelper().post(TAG, url.toString(), params);
                // Any network or parse exception is caught below, logged, and turned into false.
                resultado = mapper.readValue(json, javaType);
                return true;
            } catch (Exception e) {
                LogHelper.log(e);
            }
            return false;
        }

        @Override
        protected void onCancelled(Boolean result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Dismissed first so that the error dialog or the next activity does not open under
            // the progress dialog.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (!isCancelled()) {
                if (result) {
                    // A response that parsed but has no data gets the same error message as a
                    // failed request.
                    if (resultado != null && resultado.getData() != null) {
                        FiltroGrupoProgramacaoDAO filtroGrupoProgramacaoDAO = new FiltroGrupoProgramacaoDAO(getContext());
                        // Clearing before the insert leaves the chosen group as the only stored
                        // filter.
                        filtroGrupoProgramacaoDAO.removeAll();
                        filtroGrupoProgramacaoDAO.create(new FiltroGrupoProgramacaoPO(grupoSelecionado));

                        AssociarVisitanteTO data = resultado.getData();
                        // Only the visitor id from the response is copied; the rest of the saved
                        // visitor is kept.
                        VisitanteTO visitante = VisitantePrefs.getVisitante(getContext());
                        visitante.setIdVisitante(data.getIdVisitante());
                        VisitantePrefs.setVisitante(getContext(), visitante);

                        VisitanteGrupoProgramacaoDAO dao = new VisitanteGrupoProgramacaoDAO(getContext());
                        VisitanteGrupoProgramacaoTO to = new VisitanteGrupoProgramacaoTO();
                        to.setIdEvento(EventoPrefs.getEvento(getContext()).getCodigo());
                        to.setIdVisitante(VisitantePrefs.getVisitante(getContext()).getCodigo());
                        to.setIdGrupoProgramacao(grupoSelecionado.getCodigo());
                        dao.create(new VisitanteGrupoProgramacaoPO(to));

                        Intent intent = new Intent(getContext(), MainActivity.class);
                        // CLEAR_TASK with NEW_TASK clears the current task, so MainActivity
                        // becomes its root. NEW_TASK is also what lets startActivity work from a
                        // non-activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        if (notificationContext != null) {
                            intent.putExtra("paramContextNotificaion", notificationContext);
                        }
                        getContext().startActivity(intent);

                    } else {
                        AlertAndroid.showMessageDialog(getContext(), R.string.erro_na_busca);
                    }
                } else {
                    AlertAndroid.showMessageDialog(getContext(), R.string.erro_na_busca);
                }
            }
        }
    }
}
