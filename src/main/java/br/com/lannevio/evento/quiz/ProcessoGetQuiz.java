/*
 * Incremental sync of the quiz list. It sends the date of the last quiz sync, read through
 * SincronizacaoDAO, together with the visitor id when one is stored. Quizzes listed as excluded
 * are removed, and each returned quiz replaces any stored copy. Then every stored quiz is copied
 * into the list read through getListaQuiz. The server's new date is saved last, so the next run
 * asks only for later changes, and a failure before that point leaves the old date in place.
 */
package br.com.lannevio.evento.quiz;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.dao.quiz.QuizDAO;
import br.com.lannevio.evento.persistencia.po.SincronizacaoPO;
import br.com.lannevio.evento.persistencia.po.quiz.QuizPO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.persistencia.to.quiz.QuizTO;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessoGetQuiz extends AsyncTask<Object, Void, Boolean> {

    private final Context context;

    private List<QuizTO> listaQuiz;

    private final CustomizacaoCliente customizacaoCliente;

    /**
     * Construtor da classe
     *
     * @param context
     */
    public ProcessoGetQuiz(Context context) {

        this.context = context;
        this.listaQuiz = new ArrayList<>();
        this.customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    protected Boolean doInBackground(Object... params) {

        // Objeto para desserialização da resposta da API
        ObjectMapper objectMapper = ProcessoConfiguracao.mapper;
        JavaType jct = objectMapper
                .getTypeFactory()
                .constructParametricType(RetornoListaWS.class,
                        QuizTO.class);

        SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(context);
        SincronizacaoTO sincronizacaoTO = sincronizacaoDAO.get();
        // sincronizacaoTO is used without a null check, so a sync record must already exist; its
        // quiz date becomes the data_registro parameter.
        String dataRegistro = sincronizacaoTO.getQuiz();

        // Passa como parâmetro da requisição a data da última sincronização no dispositivo
        Map<String, String> parametros = new HashMap<>();
        parametros.put("data_registro", dataRegistro);
        VisitanteTO visitanteTO = VisitantePrefs.getVisitante(context);
        if (visitanteTO != null) {

            parametros.put("id_visitante", visitanteTO.getIdVisitante());
        }

        try {

            String url = customizacaoCliente.getDominio()
                    + customizacaoCliente.getAmbienteConteudo()
                    + "quiz_lista";

            // Faz requisição para API
            RequestHelper requestHelper = new RequestHelper();
            String json = requestHelper.get("QuizLista", url, parametros,
                    false);
            RetornoListaWS<QuizTO> retorno = objectMapper.readValue(json, jct);

            // Inicia o objeto para acesso aos dados
            QuizDAO quizDAO = new QuizDAO(context);

            // Verifica os excluídos
            List<Integer> excluidos = retorno.getResultado().getExcluidos();
            // A missing excluded list means nothing is removed.
            if (excluidos != null) {

                for (Integer idExcluido : excluidos) {

                    // Excluded ids arrive as integers and are turned into strings to match the
                    // stored external keys.
                    quizDAO.removeByChaveExterna(idExcluido.toString());
                }
            }

            // Verifica as atualizações e as inclusões
            for (QuizTO quizTO : retorno.getResultado().getRegistros()) {

                // Remove o registro existente antes de gravá-lo novamente
                if(quizDAO.findByChaveExterna(quizTO.getIdQuiz()) != null)
                    quizDAO.removeByChaveExterna(quizTO.getIdQuiz());

                // A stored quiz is deleted and then created again rather than updated, so the new
                // copy fully replaces the old record.
                quizDAO.create(new QuizPO(quizTO));
            }

            // Obtém as quiz atualizadas para passar para a Activity
            for (QuizPO quizPO : quizDAO.findAll()) {

                listaQuiz.add(quizPO.getQuizTO());
            }

            // The new sync date is written only after all removals and writes have succeeded.
            sincronizacaoTO.setQuiz(retorno.getResultado().getDataRegistro());
            SincronizacaoPO sincronizacaoPO = new SincronizacaoPO(sincronizacaoTO);
            sincronizacaoDAO.update(sincronizacaoPO);

        } catch (Exception e) {

            // On failure the stored sync date keeps its old value, so the next run requests the
            // same changes again.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Retorna a lista de quiz
     *
     * @return
     */
    protected List<QuizTO> getListaQuiz() {

        // Filled on the background thread; it is meaningful only after doInBackground has returned
        // true.
        return listaQuiz;
    }
}
