/*
 * Background task that downloads the current event's programacao groups and merges them into the
 * local database. doInBackground builds the URL from the client domain and content environment,
 * sends only the event code, and parses the JSON into a RetornoListaWS of GrupoProgramacaoTO. It
 * then creates or updates each record by its external key and removes the listed excluded codes.
 * Only an IOException makes it return false; other exceptions escape the task.
 */
package br.com.lannevio.evento.programacao.grupoprogramacao;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.GrupoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.GrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessoGrupoProgramacao extends AsyncTask<Void, String, Boolean> {

    /**
     * The context is kept for the task's whole run, for the preferences, the DAO and the client
     * customization.
     */
    private Context context;
    private CustomizacaoCliente customizacaoCliente;

    public ProcessoGrupoProgramacao(Context context) {
        this.context = context;
        this.customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            ObjectMapper mapper = ProcessoConfiguracao.mapper;

            // A parametric type is built because a class literal loses the type argument; without
            // it Jackson would not know to read the records as GrupoProgramacaoTO.
            JavaType t = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, GrupoProgramacaoTO.class);
            // Only id_evento is sent, as the groups keep no sync date of their own.
            Map<String, Object> prms = new HashMap<>();
            prms.put("id_evento", EventoPrefs.getEvento(context).getCodigo());

            // Plain concatenation, so the domain and environment strings must supply their own
            // separators.
            String url = customizacaoCliente.getDominio()
                    + customizacaoCliente.getAmbienteConteudo()
                    + "getGrupoProgramacao";

            String response = new RequestHelper().get("getGrupoProgramacao", url, prms, false);
            // Malformed JSON throws an IOException subtype here, which is caught below and makes
            // the task return false.
            RetornoListaWS<GrupoProgramacaoTO> retorno = mapper.readValue(response, t);
            List<GrupoProgramacaoTO> registros = retorno.getResultado().getRegistros();

            // A null record list skips the deletion loop as well, so exclusions sent in the same
            // response are not applied.
            if (registros != null) {
                GrupoProgramacaoDAO grupoProgramacaoDAO = new GrupoProgramacaoDAO(context);
                // Existing groups are updated in place; new ones are created
                for (GrupoProgramacaoTO grupoProgramacaoTO : registros) {
                    GrupoProgramacaoPO po = grupoProgramacaoDAO.findByChaveExterna(grupoProgramacaoTO.getCodigo());
                    if (po != null) {
                        // Only descricao and cor are copied onto the stored TO, so its other
                        // stored fields survive the update.
                        GrupoProgramacaoTO po_transcient = po.getGrupoProgramacaoTO();
                        po_transcient.setDescricao(grupoProgramacaoTO.getDescricao());
                        po_transcient.setCor(grupoProgramacaoTO.getCor());
                        grupoProgramacaoDAO.update(new GrupoProgramacaoPO(po_transcient));
                    } else {
                        grupoProgramacaoDAO.create(new GrupoProgramacaoPO(grupoProgramacaoTO));
                    }
                }

                // Excluded codes arrive as Integer and are turned into Strings to match the
                // external key, e.g. 42 becomes "42"; codes not stored locally are skipped.
                for (Integer codigoPai : retorno.getResultado().getExcluidos()) {
                    GrupoProgramacaoPO po = grupoProgramacaoDAO.findByChaveExterna(String.valueOf(codigoPai));
                    if (po != null) {
                        grupoProgramacaoDAO.remove(po);
                    }
                }
            }
        } catch (IOException e) {
            // Rows written before the failure stay in the database; the caller only sees false.
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
