// Stand-in for the event platform's servers: the quiz at {dominio}{ambiente_conteudo} (QuizActivity,
// PerguntasActivity: ProcessoGetQuiz, ProcessoAtualizaPorcentagem, ProcessoPostRespostasQuiz). The
// quizzes of an event (table quizzes, QuizTO names with their questions and answers) are those of
// the visitor's event (id_visitante, the visitor's id inside one event); quiz_responder scores the
// answers by resposta_correta and pontos_correta and records them in quiz_respostas, one a visitor
// and quiz; a quiz's percentage is the share of the event's participants who answered it.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QuizApi implements Area {

    @Override
    public void register(Router router) {
        router.on("quiz_lista", QuizApi::lista);
        router.on("quiz_porcentagem_respostas", QuizApi::porcentagens);
        router.on("quiz_responder", QuizApi::responder);
    }

    /**
     * data_registro, id_visitante → RetornoListaWS of the QuizTO of the visitor's event changed
     * since the mark, each with respondido_usuario (this visitor answered it) and respondidos (its
     * percentage).
     */
    static Object lista(Request req, Store store) {
        String idVisitante = req.value("id_visitante");
        String idEvento = evento(store, idVisitante);
        if (idEvento == null) {
            return Json.retornoLista(Collections.<JsonNode>emptyList(), Collections.emptyList(), Json.agora());
        }
        ObjectNode out = store.table("quizzes").sync(req.value("data_registro"), Table.eq("id_evento", idEvento));
        for (JsonNode q : out.path("resultado").path("registros")) {
            String idQuiz = Json.text(q, "id_quiz");
            ((ObjectNode) q).put("respondido_usuario", resposta(store, idQuiz, idVisitante) != null);
            ((ObjectNode) q).put("respondidos", porcentagem(store, idQuiz, idEvento));
        }
        return out;
    }

    /** id_visitante → RetornoListaWS of {"id_quiz","porcentagem"} for the quizzes of the visitor's event. */
    static Object porcentagens(Request req, Store store) {
        String idEvento = evento(store, req.value("id_visitante"));
        List<ObjectNode> registros = new ArrayList<>();
        for (ObjectNode q : idEvento == null ? Collections.<ObjectNode>emptyList() : store.table("quizzes").where("id_evento", idEvento)) {
            registros.add(Json.obj("id_quiz", q.get("id_quiz"), "porcentagem", porcentagem(store, Json.text(q, "id_quiz"), idEvento)));
        }
        return Json.retornoLista(registros, Collections.emptyList(), Json.agora());
    }

    /**
     * id_quiz, id_visitante, respostas[] (the chosen answer of each question) → RetornoListaWS
     * without records, whose mensagem gives the score; refused when the quiz is over, already
     * answered by the visitor, or a question has no answer.
     */
    static Object responder(Request req, Store store) {
        ObjectNode quiz = store.table("quizzes").get(req.value("id_quiz"));
        String idVisitante = req.value("id_visitante");
        if (quiz == null || evento(store, idVisitante) == null) {
            return resultado(0, "Quiz não encontrado.");
        }
        Long fim = Json.le(Json.text(quiz, "data_fim"));
        if (quiz.path("finalizado").asBoolean() || (fim != null && fim < System.currentTimeMillis())) {
            return resultado(0, "Este quiz já foi encerrado.");
        }
        if (resposta(store, Json.text(quiz, "id_quiz"), idVisitante) != null) {
            return resultado(0, "Você já respondeu este quiz.");
        }
        List<String> escolhidas = new ArrayList<>();
        for (String par : req.body().split("&")) {
            if (par.startsWith("respostas[]=")) {
                escolhidas.add(par.substring("respostas[]=".length()));
            }
        }
        int perguntas = 0;
        int acertos = 0;
        int pontos = 0;
        for (JsonNode p : quiz.path("perguntas")) {
            JsonNode escolhida = null;
            for (JsonNode r : p.path("respostas")) {
                if (escolhidas.contains(r.path("id_quiz_resposta").asText())) {
                    escolhida = r;
                }
            }
            if (escolhida == null) {
                return resultado(0, "Responda todas as perguntas.");
            }
            perguntas++;
            if ("1".equals(escolhida.path("resposta_correta").asText())) {
                acertos++;
                pontos += p.path("pontos_correta").asInt();
            }
        }
        store.table("quiz_respostas").put(Json.obj("id_quiz", quiz.get("id_quiz"), "id_visitante", idVisitante,
                "respostas", escolhidas, "acertos", acertos, "pontos", pontos, "data", Json.agora()));
        return resultado(1, "Você acertou " + acertos + " de " + perguntas + " perguntas e fez " + pontos + " pontos.");
    }

    /** The event of the visitor's id inside one event, or null. */
    private static String evento(Store store, String idVisitante) {
        ObjectNode p = idVisitante == null ? null : store.table("visitantes_eventos").get(idVisitante);
        return p == null ? null : Json.text(p, "id_evento");
    }

    private static ObjectNode resposta(Store store, String idQuiz, String idVisitante) {
        List<ObjectNode> l = store.table("quiz_respostas").select(Table.eq("id_quiz", idQuiz).and(Table.eq("id_visitante", idVisitante)));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The share (0 to 100) of the event's participants who answered the quiz. */
    private static int porcentagem(Store store, String idQuiz, String idEvento) {
        int participantes = store.table("visitantes_eventos").where("id_evento", idEvento).size();
        int responderam = store.table("quiz_respostas").where("id_quiz", idQuiz).size();
        return participantes == 0 ? 0 : Math.min(100, responderam * 100 / participantes);
    }

    private static ObjectNode resultado(int status, String mensagem) {
        return Json.obj("resultado", Json.obj("status", status, "mensagem", mensagem));
    }
}
