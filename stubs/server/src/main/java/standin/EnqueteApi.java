// Stand-in for the event platform's servers: the live polls at {dominio}eventos/evento/index.php?route=
// ws/enquete/... (EnqueteActivity, ResponderActivity, ProcessoQuestoesEnquete, ProcessoVotar,
// ProcessoVotarNulo). Each poll (table enquetes) keeps its state, status_enquete (1 waiting, 2 open,
// 3 finished), and its current question, questao_atual; each question (enquete_questoes, with its
// answers) its status_questao (2 = open for votes) and num_pulos. The organisers move a poll on by
// changing these records; every vote and skip received is kept in enquete_votos.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Comparator;
import java.util.List;

public final class EnqueteApi implements Area {

    @Override
    public void register(Router router) {
        router.on("ws/enquete/getEnquetes", (req, store) -> store.table("enquetes").sync(null, Table.eq("id_evento", req.value("id_evento"))));
        router.on("ws/enquete/getQuestoes", EnqueteApi::questoes);
        router.on("ws/enquete/getQuestaoAtiva", EnqueteApi::questaoAtiva);
        router.on("ws/enquete/votar", EnqueteApi::votar);
        router.on("ws/enquete/votarNulo", EnqueteApi::votarNulo);
    }

    /** id_enquete → the bare {"status","mensagem","registros":[QuestaoTO with its respostas]}, in their order. */
    static Object questoes(Request req, Store store) {
        if (store.table("enquetes").get(req.value("id_enquete")) == null) {
            return resultado(0, "Enquete não encontrada.");
        }
        List<ObjectNode> questoes = store.table("enquete_questoes").where("id_enquete", req.value("id_enquete"));
        questoes.sort(Comparator.comparingInt(q -> q.path("ordem").asInt()));
        ObjectNode out = resultado(1, "");
        out.putArray("registros").addAll(questoes);
        return out;
    }

    /** id_enquete → the bare QuestaoAtualTO: the poll's status, its current question and that question's status. */
    static Object questaoAtiva(Request req, Store store) {
        ObjectNode enquete = store.table("enquetes").get(req.value("id_enquete"));
        if (enquete == null) {
            return null;
        }
        ObjectNode questao = store.table("enquete_questoes").get(Json.text(enquete, "questao_atual"));
        return Json.obj("enquete_status", enquete.get("status_enquete"), "questao_status", questao == null ? 0 : questao.get("status_questao"),
                "questao_atual", enquete.get("questao_atual"));
    }

    /** id_enquete, id_questao_resposta, id_visitante → one vote for that answer of the poll's open question. */
    static Object votar(Request req, Store store) {
        String idResposta = req.value("id_questao_resposta");
        ObjectNode questao = null;
        for (ObjectNode q : store.table("enquete_questoes").where("id_enquete", req.value("id_enquete"))) {
            for (JsonNode r : q.path("respostas")) {
                if (r.path("id_enquete_questao_resposta").asText().equals(idResposta)) {
                    questao = q;
                }
            }
        }
        if (questao == null) {
            return resultado(0, "Resposta não encontrada.");
        }
        String erro = recusa(store, questao, req.value("id_visitante"));
        if (erro != null) {
            return resultado(0, erro);
        }
        registra(store, questao, idResposta, req.value("id_visitante"));
        return resultado(1, "Voto registrado. Obrigado!");
    }

    /** id_evento, id_enquete_questao, id_visitante → the open question skipped (counted in num_pulos). */
    static Object votarNulo(Request req, Store store) {
        ObjectNode questao = store.table("enquete_questoes").get(req.value("id_enquete_questao"));
        if (questao == null) {
            return resultado(0, "Pergunta não encontrada.");
        }
        String erro = recusa(store, questao, req.value("id_visitante"));
        if (erro != null) {
            return resultado(0, erro);
        }
        registra(store, questao, null, req.value("id_visitante"));
        store.table("enquete_questoes").update(Json.text(questao, "id_enquete_questao"), Json.obj("num_pulos", questao.path("num_pulos").asInt() + 1));
        return resultado(1, "Pergunta pulada.");
    }

    /** Why a vote on this question is refused (not the open question of an open poll, no visitor, already answered), or null. */
    private static String recusa(Store store, ObjectNode questao, String idVisitante) {
        ObjectNode enquete = store.table("enquetes").get(Json.text(questao, "id_enquete"));
        if (enquete == null || enquete.path("status_enquete").asInt() != 2 || questao.path("status_questao").asInt() != 2
                || !Json.text(questao, "id_enquete_questao").equals(Json.text(enquete, "questao_atual"))) {
            return "Esta pergunta não está aberta para votação.";
        }
        if (idVisitante == null) {
            return "Visitante não informado.";
        }
        if (!store.table("enquete_votos").select(Table.eq("id_enquete_questao", Json.text(questao, "id_enquete_questao"))
                .and(Table.eq("id_visitante", idVisitante))).isEmpty()) {
            return "Você já respondeu esta pergunta.";
        }
        return null;
    }

    private static void registra(Store store, ObjectNode questao, String idResposta, String idVisitante) {
        store.table("enquete_votos").put(Json.obj("id_enquete", questao.get("id_enquete"), "id_enquete_questao", questao.get("id_enquete_questao"),
                "id_enquete_questao_resposta", idResposta, "id_visitante", idVisitante, "data", Json.agora()));
    }

    /** The bare RetornoListaWS.Resultado the poll calls read: {"status","mensagem"}. */
    private static ObjectNode resultado(int status, String mensagem) {
        return Json.obj("status", status, "mensagem", mensagem);
    }
}
