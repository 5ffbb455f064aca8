/*
 * Background task that fetches a percentage for each quiz from the "quiz_porcentagem_respostas"
 * endpoint and writes it into the matching stored quiz as its respondidos value. The endpoint is
 * built from the client's domain and content environment, and the visitor id is sent when one is
 * stored. After updating, it collects every stored quiz into a list that callers read through
 * getListaQuiz once the task finishes. Any exception is printed and ends the run with false.
 */
package br.com.lannevio.evento.quiz;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.quiz.QuizDAO;
import br.com.lannevio.evento.persistencia.po.quiz.QuizPO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.persistencia.to.quiz.QuizTO;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessoAtualizaPorcentagem extends AsyncTask<Object, Void, Boolean> {

    private final Context context;

    private List<QuizTO> lista;

    private CustomizacaoCliente customizacaoCliente;

    public ProcessoAtualizaPorcentagem(Context context) {

        this.context = context;
        this.lista = new ArrayList<>();
        this.customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    protected Boolean doInBackground(Object... params) {

        // Builds the generic type RetornoListaWS<PorcentagemQuiz> so Jackson can bind the records
        // list to the inner class.
        ObjectMapper objectMapper = ProcessoConfiguracao.mapper;
        JavaType jct = objectMapper
                .getTypeFactory()
                .constructParametricType(RetornoListaWS.class,
                        PorcentagemQuiz.class);

        Map<String, String> parametros = new HashMap<>();
        VisitanteTO visitanteTO = VisitantePrefs.getVisitante(context);
        // Without a stored visitor the request is sent with no parameters.
        if (visitanteTO != null) {

            parametros.put("id_visitante", visitanteTO.getIdVisitante());
        }

        try {

            String url = customizacaoCliente.getDominio()
                    + customizacaoCliente.getAmbienteConteudo()
                    + "quiz_porcentagem_respostas";

            RequestHelper requestHelper = new RequestHelper();
            String json = requestHelper.get("QuizPorcentagem", url, parametros,
                    false);
            RetornoListaWS<PorcentagemQuiz> retorno = objectMapper.readValue(
                    json, jct);

            QuizDAO quizDAO = new QuizDAO(context);
            for (PorcentagemQuiz porcentagemQuiz : retorno.getResultado()
                    .getRegistros()) {

                QuizPO quizPO = quizDAO.findByChaveExterna(porcentagemQuiz
                        .getIdQUiz());

                // Ids that are not stored locally are skipped instead of being created.
                if(quizPO != null && quizPO.getQuizTO() != null) {

                    quizPO.getQuizTO().setRespondidos(
                            porcentagemQuiz.getPorcentagem());

                    quizDAO.update(quizPO);
                }
            }

            // The list holds every stored quiz, including quizzes that were absent from the
            // response.
            for (QuizPO quizPO : quizDAO.findAll()) {

                lista.add(quizPO.getQuizTO());
            }

        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }

        return true;
    }



    /**
     * The list is filled on the background thread, so it is complete only after doInBackground has
     * returned true.
     */
    public List<QuizTO> getListaQuiz() {

        return lista;
    }

    /**
     * Classe interna para formato da resposta da requisição
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static class PorcentagemQuiz {

        /**
         * Maps the JSON field "id_quiz"; porcentagem is bound by its field name.
         */
        @JsonProperty("id_quiz")
        private String idQUiz;

        private Integer porcentagem;

        public String getIdQUiz() {
            return idQUiz;
        }

        public void setIdQUiz(String idQUiz) {
            this.idQUiz = idQUiz;
        }

        public Integer getPorcentagem() {
            return porcentagem;
        }

        public void setPorcentagem(Integer porcentagem) {
            this.porcentagem = porcentagem;
        }
    }
}
