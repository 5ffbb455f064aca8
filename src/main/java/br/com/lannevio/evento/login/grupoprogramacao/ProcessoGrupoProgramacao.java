/*
 * Background task that downloads the programme groups of the stored event and merges them into the
 * local database. The customisation is built once in the constructor, and doInBackground requests
 * the groups with id_evento, parses a RetornoListaWS of GrupoProgramacaoTO, and matches each
 * record by its codigo as external key. Matches get descricao and cor copied and are updated,
 * other records are inserted, and then every id in the deleted list is removed if stored. The
 * result is false only when an IOException was caught.
 */
package br.com.lannevio.evento.login.grupoprogramacao;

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

/**
 * Realiza a leitura/atualização dos grupos de programação através do
 * Webservice e armazena a resposta inserindo/atualizando/removendo na base
 * local do aparelho.
 */
public class ProcessoGrupoProgramacao extends AsyncTask<Void, String, Boolean> {

	private Context context;

    /**
     * Built in the constructor from the context passed in; supplies the domain and the content
     * path.
     */
    private CustomizacaoCliente customizacaoCliente;

	public ProcessoGrupoProgramacao(Context context) {
		this.context = context;
        customizacaoCliente = new CustomizacaoCliente(context);
	}

	@Override
	protected Boolean doInBackground(Void... voids) {

		 try {
             ObjectMapper objectMapper = ProcessoConfiguracao.mapper;
             // Parametric type so Jackson binds the records inside RetornoListaWS as
             // GrupoProgramacaoTO.
             JavaType javaType = objectMapper.getTypeFactory().constructParametricType(RetornoListaWS.class, GrupoProgramacaoTO.class);
             RequestHelper requestHelper = new RequestHelper();
             // Only id_evento is sent, as the groups keep no sync date of their own.
             Map<String, String> params = new HashMap<>();
             params.put("id_evento", EventoPrefs.getEvento(context).getCodigo());

             // Plain concatenation of domain, content path and the fixed endpoint name, with no
             // separator added.
             String url = customizacaoCliente.getDominio() +
                     customizacaoCliente.getAmbienteConteudo() + "getGrupoProgramacao";

             // The literal endpoint name is passed as the request helper's tag.
             RetornoListaWS<GrupoProgramacaoTO> retorno = objectMapper.readValue(requestHelper.get("getGrupoProgramacao", url, params, false), javaType);
             List<GrupoProgramacaoTO> grupoProgramacaoTOs = retorno.getResultado().getRegistros();
             // A null record list skips both updates and deletions, and the task still returns
             // true.
             if (grupoProgramacaoTOs != null) {
                 GrupoProgramacaoDAO grupoProgramacaoDAO = new GrupoProgramacaoDAO(context);
                 for (GrupoProgramacaoTO grupoProgramacaoTO : grupoProgramacaoTOs) {
                     GrupoProgramacaoPO grupoProgramacaoPO = grupoProgramacaoDAO.findByChaveExterna(grupoProgramacaoTO.getCodigo());
                     if (grupoProgramacaoPO != null) {
                         // Se já existe na base local, atualiza
                         GrupoProgramacaoTO grupoAtualizar = grupoProgramacaoPO.getGrupoProgramacaoTO();
                         // Only descricao and cor are copied; other stored fields keep their local
                         // values.
                         grupoAtualizar.setDescricao(grupoProgramacaoTO.getDescricao());
                         grupoAtualizar.setCor(grupoProgramacaoTO.getCor());
                         grupoProgramacaoDAO.update(new GrupoProgramacaoPO(grupoAtualizar));
                     } else {
                         // Senão, cadastra
                         grupoProgramacaoDAO.create(new GrupoProgramacaoPO(grupoProgramacaoTO));
                     }
                 }
                 // Deleted ids are integers converted with String.valueOf to match the external
                 // key, e.g. 7 becomes "7"; an id with no local row is skipped.
                 List<Integer> grupoExcluidos = retorno.getResultado().getExcluidos();
                 for (Integer grupoExcluido: grupoExcluidos){
                     GrupoProgramacaoPO grupoProgramacaoPO = grupoProgramacaoDAO.findByChaveExterna(String.valueOf(grupoExcluido));
                     if (grupoProgramacaoPO != null){
                         grupoProgramacaoDAO.remove(grupoProgramacaoPO);
                     }
                 }
             }
		} catch (IOException e) {
            e.printStackTrace();
            return false;
        }
		// True means no IOException occurred, including when the reply had no records.
		return true;
	}
}
