/*
 * Registers or updates a visitor with the event server in the background and saves the returned
 * visitor locally. doInBackground builds a form map from the visitor, the optional group, the
 * contact-consent flag and client settings, and posts it to the configured domain with the given
 * route. It parses the reply as a list of VisitanteTO, then upserts the first record through
 * VisitanteDAO and, when configured, stores a group filter. Callers read the protected codigo and
 * parsed fields after the task ends; the result is false on any exception.
 */
package br.com.lannevio.evento.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.FiltroGrupoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.dao.VisitanteDAO;
import br.com.lannevio.evento.persistencia.po.FiltroGrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.VisitantePO;
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.util.AQUtility;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class ProcessoSetVisitante extends AsyncTask<String, String, Boolean> {

    /**
     * Code of the first returned visitor; stays null when the reply has no records or the request
     * fails.
     */
    protected String codigo;
    /**
     * Full deserialized reply, assigned only when both the post and the parse succeed.
     */
    protected RetornoListaWS<VisitanteTO> parsed;
    private final VisitanteTO visitanteTO;
    private final GrupoProgramacaoTO grupoProgramacaoTO;
    private final Context context;
    private final String route;
    private VisitanteDAO visitanteDAO;
    private String aceitoContato;
    private static final String TAG = "ProcessoSetVisitante";

    public ProcessoSetVisitante(Context context, VisitanteTO visitanteTO, GrupoProgramacaoTO grupoProgramacaoTO, String aceitoContato, String route) {
        this.context = context;
        this.visitanteTO = visitanteTO;
        this.grupoProgramacaoTO = grupoProgramacaoTO;
        this.aceitoContato = aceitoContato;
        this.route = route;
        // The DAO uses the AQUtility application context, not the context passed in.
        visitanteDAO = new VisitanteDAO(AQUtility.getContext());
    }
    @Override
    protected Boolean doInBackground(String... jsonLoginUsuario) {
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(AQUtility.getContext());
        try {
            ObjectMapper mapper = ProcessoConfiguracao.mapper;
            // Builds the generic type RetornoListaWS<VisitanteTO> so Jackson maps each record to a
            // VisitanteTO instead of a plain map.
            JavaType type = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, VisitanteTO.class);

            Map<String, Object> json = new HashMap<>();


            json.put("id_evento",EventoPrefs.getEvento(context).getCodigo());
            json.put("nome",visitanteTO.getNome());
            json.put("sobrenome",visitanteTO.getSobrenome());
            json.put("email",visitanteTO.getEmail());
            json.put("crm",visitanteTO.getCrm());
            // crm_uf is sent only when a state is set, as that value's toString form.
            if(visitanteTO.getCrmEstado() != null){
                json.put("crm_uf",visitanteTO.getCrmEstado().toString());
            }
            if(aceitoContato != null){
                json.put("aceito_ser_contactado",aceitoContato);
            }
            // empresa and cargo are left out of the request when null or empty.
            if(visitanteTO.getEmpresa() != null && !TextUtils.isEmpty(visitanteTO.getEmpresa())){
                json.put("empresa",visitanteTO.getEmpresa());
            }
            if(visitanteTO.getCargo() != null && !TextUtils.isEmpty(visitanteTO.getCargo())){
                json.put("cargo",visitanteTO.getCargo());
            }
            json.put("id_operadora",customizacaoCliente.getIdOperadora());
            json.put("id_aplicacao",customizacaoCliente.getIdAplicacao());
            // Sends the device API level as text, for example "26" on API level 26; device_token
            // is null when pref_reg_id was never stored.
            json.put("plataforma_versao",Integer.toString(Build.VERSION.SDK_INT));
            json.put("plataforma","1");
            json.put("device_token", PreferenceManager.getDefaultSharedPreferences(context).getString("pref_reg_id", null));
            json.put("mshash",customizacaoCliente.getMshash());
            // id_grupo defaults to "1"; a later put on the same key replaces it with the group
            // code when a group with a non-blank code was given.
            json.put("id_grupo","1");
            if(grupoProgramacaoTO != null && StringHelper.isNotBlank(grupoProgramacaoTO.getCodigo())) {
                json.put("id_grupo", grupoProgramacaoTO.getCodigo());
            }
            json.put("localizador",visitanteTO.getLocalizador());
            json.put("celular",visitanteTO.getTelefone());

            String url = customizacaoCliente.getDominio() + "?route=" + route;

            RequestHelper requestHelper = new RequestHelper();

            // Any network or parse failure throws here and ends in the catch, which returns false.
            parsed = mapper.readValue(requestHelper.post(TAG, url, json), type);
            // Only the first record is used; a null or empty list still returns true with codigo
            // left null.
            if(parsed.getResultado().getRegistros() != null && !parsed.getResultado().getRegistros().isEmpty()) {
                VisitanteTO visitante = parsed.getResultado().getRegistros().get(0);
                // Null or 0 becomes null; any other titulo is shifted down by one, so 3 is stored
                // as 2.
                if (visitante.getTitulo() == null || visitante.getTitulo() == 0) {
                    visitante.setTitulo(null);
                } else {
                    visitante.setTitulo(visitante.getTitulo() - 1);
                }
                codigo = visitante.getCodigo();
                // Upsert keyed on the server code: existing rows are updated, new ones created.
                if (visitanteDAO.findByChaveExterna(codigo) != null) {
                    visitanteDAO.update(new VisitantePO(visitante));
                } else {
                    visitanteDAO.create(new VisitantePO(visitante));
                }
                // The group filter is saved only when the client configuration says the login
                // screen uses the group field.
                if(customizacaoCliente.loginUtilizaCampoGrupo()){
                    FiltroGrupoProgramacaoDAO grupoProgramacaoDAO = new FiltroGrupoProgramacaoDAO(AQUtility.getContext());
                    grupoProgramacaoDAO.create(new FiltroGrupoProgramacaoPO(grupoProgramacaoTO));
                }
            }
            // true means the call and parse completed, not that a visitor came back.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
