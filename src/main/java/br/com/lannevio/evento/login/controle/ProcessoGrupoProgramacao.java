/*
 * Package-private background task that downloads the programme groups of the stored event and
 * merges them into the local database. It sends only id_evento, logs the url, the params and the
 * raw reply, then parses a RetornoListaWS of GrupoProgramacaoTO. Each record is matched by its
 * codigo as external key: a found row gets descricao and cor copied and is updated, otherwise the
 * record is inserted. Each id in the reply's deleted list is then looked up the same way and
 * removed if present. It returns true only after a non-empty record list was processed.
 */
package br.com.lannevio.evento.login.controle;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.GrupoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.GrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Realiza a leitura/atualização dos grupos de programação através do
 * Webservice e armazena a resposta inserindo/atualizando/removendo na base
 * local do aparelho.
 */
class ProcessoGrupoProgramacao extends AsyncTask<Void, String, Boolean> {

    /**
     * Tag handed to the log and request helpers so their entries from this task can be told apart.
     */
    private static final String TAG = "ProcessoGrupoProgramacao";

    private Context context;

    public ProcessoGrupoProgramacao(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            GrupoProgramacaoDAO grupoProgramacaoDAO = new GrupoProgramacaoDAO(context);

            CustomizacaoCliente customizacao = new CustomizacaoCliente(context);
            ObjectMapper objectMapper = ProcessoConfiguracao.mapper;
            // Parametric type so Jackson binds the records inside RetornoListaWS as
            // GrupoProgramacaoTO.
            JavaType javaType = objectMapper.getTypeFactory().constructParametricType(
                    RetornoListaWS.class, GrupoProgramacaoTO.class);

            Map<String, String> params = new HashMap<>();
            params.put("id_evento", EventoPrefs.getEvento(context).getCodigo());

            String url = customizacao.getDominio() +
                    customizacao.getAmbienteConteudo() + "getGrupoProgramacao";

            LogHelper.log(TAG, url);
            LogHelper.log(TAG, params.toString());
            RequestHelper requestHelper = new RequestHelper();
            String resposta = requestHelper.get(TAG, url, params, false);
            // The raw reply is logged before parsing, so a body that readValue rejects is still
            // visible in the log.
            LogHelper.log(TAG, resposta);

            RetornoListaWS<GrupoProgramacaoTO> retorno = objectMapper.readValue(resposta, javaType);
            // An empty record list is treated like a missing one, so deletions are skipped too;
            // for example registros empty with excluidos [5] leaves group 5 stored and returns
            // false.
            if (retorno != null && retorno.getResultado() != null && retorno.getResultado().getRegistros() != null && !retorno.getResultado().getRegistros().isEmpty()) {
                List<GrupoProgramacaoTO> grupoProgramacaoTOs = retorno.getResultado().getRegistros();
                if (grupoProgramacaoTOs != null) {
                    for (GrupoProgramacaoTO grupoProgramacaoTO : grupoProgramacaoTOs) {

                        // The server codigo is the external key; a match means this group was
                        // stored by an earlier sync.
                        GrupoProgramacaoPO grupoProgramacaoPO = grupoProgramacaoDAO.findByChaveExterna(grupoProgramacaoTO.getCodigo());

                        if (grupoProgramacaoPO != null) {
                            // Se já existe na base local, atualiza
                            GrupoProgramacaoTO grupoAtualizar = grupoProgramacaoPO.getGrupoProgramacaoTO();
                            grupoAtualizar.setDescricao(grupoProgramacaoTO.getDescricao());
                            grupoAtualizar.setCor(grupoProgramacaoTO.getCor());
                            grupoProgramacaoDAO.update(new GrupoProgramacaoPO(grupoAtualizar));
                        } else {
                            // Senão, cadastra
                            grupoProgramacaoDAO.create(new GrupoProgramacaoPO(grupoProgramacaoTO));
                        }
                    }
                    // Deleted ids arrive as integers and are turned into strings to match the
                    // external key, e.g. 12 becomes "12".
                    List<Integer> grupoExcluidos = retorno.getResultado().getExcluidos();
                    for (Integer grupoExcluido : grupoExcluidos){
                        GrupoProgramacaoPO grupoProgramacaoPO = grupoProgramacaoDAO.findByChaveExterna(String.valueOf(grupoExcluido));
                        // An id with no local row, already removed or never synced, is skipped.
                        if (grupoProgramacaoPO != null){
                            grupoProgramacaoDAO.remove(grupoProgramacaoPO);
                        }
                    }
                    return true;
                }
            }
            else {
                return false;
            }
        } catch (Exception e) {
            // Failures from the request, parsing or the database end up here and the task returns
            // false.
            LogHelper.log(e);
        }
        return false;
    }
}
