/*
 * Downloads the visitor's flight tickets in the background and replaces the local ticket table
 * with them. doInBackground builds GET parameters from the stored user, the visitor, the event and
 * the last ticket sync date. It then fetches JSON from the client's domain, parses it into a
 * RetornoListaWS of PassagemTO, deletes every stored ticket and inserts the downloaded ones. The
 * server's registration date is saved back into the sync record, so the next run sends it as
 * data_registro. The Boolean result tells whether the request, the parse and the storing all
 * finished without an exception.
 */
package br.com.lannevio.evento.passagemaerea;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.PassagemDAO;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.dao.UsuarioDAO;
import br.com.lannevio.evento.persistencia.po.PassagemPO;
import br.com.lannevio.evento.persistencia.po.SincronizacaoPO;
import br.com.lannevio.evento.persistencia.po.UsuarioPO;
import br.com.lannevio.evento.persistencia.to.PassagemTO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RetornoListaWS;
import br.com.tcsistemas.common.net.HttpHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessoGetPassagem extends AsyncTask<Object, Void, Boolean>{
    private static String TAG = "ProcessoGetPassagem";
    private final Context context;
    private final CustomizacaoCliente customizacaoCliente;

    public ProcessoGetPassagem(Context context) {
        this.context = context;
        this.customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        ObjectMapper mapper = ProcessoConfiguracao.mapper;
        // Builds the generic type RetornoListaWS<PassagemTO> so Jackson turns the registros list
        // into PassagemTO objects rather than maps, which the cast in the insert loop relies on.
        JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, PassagemTO.class);

        SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(context);
        SincronizacaoTO sincronizacaoTO = sincronizacaoDAO.get();

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("route", "webservice/routing/visitantePassagens");

        UsuarioDAO usuarioDAO = new UsuarioDAO(context);
        UsuarioPO usuarioPO = usuarioDAO.findUsuario();

        // Visitor filters are sent only when a user record with a TO exists and a visitor is
        // stored; otherwise the request carries only the route parameter.
        if ((usuarioPO != null ? usuarioPO.getUsuarioTO() : null) != null) {
            VisitanteTO visitanteTO = VisitantePrefs.getVisitante(context);
            if(visitanteTO != null) {
                requestParams.put("email", visitanteTO.getEmail());
                requestParams.put("id_visitante", visitanteTO.getIdVisitante());
                requestParams.put("id_evento", EventoPrefs.getEvento(context).getCodigo());
                requestParams.put("data_registro", sincronizacaoTO.getPassagem());
            }
        }

        try {
            String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConteudo() + "webservice/routing/visitantePassagens";
            LogHelper.log(TAG, url);
            String json = HttpHelper.requestHttpGet(url, requestParams);
            LogHelper.log(TAG, json);
            RetornoListaWS retorno = (RetornoListaWS) mapper.readValue(json, javaType);
            PassagemDAO passagemDAO = new PassagemDAO(context);

            List passagemTOList = retorno.getResultado().getRegistros();
            // Stored tickets are cleared only after the response has been parsed, so a network or
            // JSON failure leaves the previous tickets in place.
            passagemDAO.removeAll();

            for(PassagemTO passagemTO : (List<PassagemTO>) passagemTOList) {
                passagemDAO.create(new PassagemPO(passagemTO));
            }

            sincronizacaoTO.setPassagem(retorno.getResultado().getDataRegistro());

            sincronizacaoDAO.update(new SincronizacaoPO(sincronizacaoTO));
        }
        catch (Exception e) {
            // Any failure skips the sync date update, so the next run sends the old data_registro
            // again, and the caller receives false.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
