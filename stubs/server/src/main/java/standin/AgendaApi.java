// Stand-in for the event platform's servers: the calls of the agenda's screens at
// {dominio}{ambiente_conteudo}: enrolling in a session and cancelling it (setProgramacaoParticipante,
// setRemoveProgramacaoParticipante: table "participantes_programacao", places counted down and up in
// the session's vagas_restantes), rating a session (setAvaliacaoProgramacao: table
// "avaliacoes_programacao") and a question to a speaker (setPerguntas: table "perguntas"). The
// visitor is the one the app names by id_visitante, its id inside the session's event.
package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Collections;
import java.util.List;

/**
 * Each handler reads its parameters through Request and answers in one of two shapes: the list
 * reply from resultado, with a numeric status, or the plain reply from retornoWS, with a boolean
 * status.
 */
public final class AgendaApi implements Area {

    @Override
    public void register(Router router) {
        router.on("setProgramacaoParticipante", AgendaApi::inscrever);
        router.on("setRemoveProgramacaoParticipante", AgendaApi::removerInscricao);
        router.on("setAvaliacaoProgramacao", AgendaApi::avaliar);
        router.on("setPerguntas", AgendaApi::perguntar);
    }

    /** id_programacao, id_visitante → the enrolment, while the session has places left (RetornoListaWS, status 1 or 0). */
    static Object inscrever(Request req, Store store) {
        ObjectNode programacao = store.table("programacao").get(req.value("id_programacao"));
        // The visitor must take part in the session's own event. This is checked through
        // participacao, with the id_evento read from the session record.
        if (programacao == null || participacao(store, req.value("id_visitante"), Json.text(programacao, "id_evento")) == null) {
            return resultado(0, "Atividade ou visitante não encontrado.", null);
        }
        // A repeat enrolment of the same visitor is refused before places are counted, so it never
        // spends a place.
        if (inscricao(store, programacao, req.value("id_visitante")) != null) {
            return resultado(0, "Você já está inscrito nesta atividade.", null);
        }
        // A missing or non-numeric vagas_restantes reads as 0, so such a session counts as full.
        int vagas = vagasRestantes(programacao);
        if (vagas <= 0) {
            return resultado(0, "Não há mais vagas para esta atividade.", null);
        }
        // The visitor id is stored as a number through Integer.valueOf, which throws
        // NumberFormatException on a non-numeric id.
        ObjectNode inscricao = store.table("participantes_programacao").put(Json.obj(
                "id_programacao", programacao.get("id_programacao"), "id_visitante", Integer.valueOf(req.value("id_visitante")),
                "data_edicao", Json.agora()));
        // Places are written back as text: for example "3" becomes "2". The stored enrolment is
        // then returned in registros.
        store.table("programacao").update(Json.text(programacao, "id_programacao"),
                Json.obj("vagas_restantes", String.valueOf(vagas - 1), "dataEdicao", Json.agora()));
        return resultado(1, "Inscrição realizada com sucesso.", inscricao);
    }

    /** id_programacao, id_visitante → the enrolment removed and its place given back. */
    static Object removerInscricao(Request req, Store store) {
        ObjectNode programacao = store.table("programacao").get(req.value("id_programacao"));
        // The enrolment is looked up only when the session exists, so an unknown session and an
        // unknown enrolment give the same refusal.
        ObjectNode inscricao = programacao == null ? null : inscricao(store, programacao, req.value("id_visitante"));
        if (inscricao == null) {
            return resultado(0, "Inscrição não encontrada.", null);
        }
        // The enrolment row is removed by its id_participante before the place is given back.
        store.table("participantes_programacao").remove(Json.text(inscricao, "id_participante"));
        // The place count is rebuilt from the session's current value plus one: for example "2"
        // becomes "3".
        store.table("programacao").update(Json.text(programacao, "id_programacao"),
                Json.obj("vagas_restantes", String.valueOf(vagasRestantes(programacao) + 1), "dataEdicao", Json.agora()));
        return resultado(1, "Inscrição cancelada.", inscricao);
    }

    /**
     * id_evento, id_programacao, id_visitante, nota (1 to 5), comentario, id_avaliacao (an earlier
     * rating of this visitor) → the stored rating, in registros.
     */
    static Object avaliar(Request req, Store store) {
        ObjectNode programacao = store.table("programacao").get(req.value("id_programacao"));
        String idVisitante = req.value("id_visitante");
        // The session must belong to the id_evento sent, and the visitor must take part in that
        // same event.
        if (programacao == null || !Json.text(programacao, "id_evento").equals(req.value("id_evento"))
                || participacao(store, idVisitante, req.value("id_evento")) == null) {
            return resultado(0, "Atividade ou visitante não encontrado.", null);
        }
        int nota;
        // A missing or non-numeric nota becomes 0, so the range check below refuses it: "abc"
        // gives 0 and is refused, while "5" is kept.
        try {
            nota = Integer.parseInt(req.value("nota"));
        } catch (NumberFormatException e) {
            nota = 0;
        }
        if (nota < 1 || nota > 5) {
            return resultado(0, "Dê uma nota de 1 a 5.", null);
        }
        Table avaliacoes = store.table("avaliacoes_programacao");
        ObjectNode atual = avaliacoes.get(req.value("id_avaliacao"));
        // The rating named by id_avaliacao is reused only when it belongs to this visitor.
        // Otherwise the visitor's existing rating for this session is searched for, so rating the
        // same session again overwrites that row instead of adding one.
        if (atual == null || !idVisitante.equals(Json.text(atual, "id_visitante"))) {
            List<ObjectNode> l = avaliacoes.select(Table.eq("id_programacao", req.value("id_programacao")).and(Table.eq("id_visitante", idVisitante)));
            // With no earlier rating, an empty node is filled below and stored as a new row.
            atual = l.isEmpty() ? Json.obj() : l.get(0);
        }
        // setAll overwrites every field on the found or new node. A comentario that was not sent
        // is stored as "".
        atual.setAll(Json.obj("id_evento", req.value("id_evento"), "id_programacao", req.value("id_programacao"),
                "id_visitante", idVisitante, "nota", String.valueOf(nota), "comentario", req.param("comentario") == null ? "" : req.param("comentario"),
                "data_edicao", Json.agora()));
        // The node returned by put goes back in registros.
        return resultado(1, "Avaliação enviada.", avaliacoes.put(atual));
    }

    /**
     * id_evento, id_visitante, id_programacao and id_palestrante (each optional), pergunta → the
     * question stored for the speakers (RetornoWS, with the message to show).
     */
    static Object perguntar(Request req, Store store) {
        String idEvento = req.value("id_evento");
        // The visitor is checked first; participacao gives null for a null id_evento, so a
        // question without an event is refused here.
        if (participacao(store, req.value("id_visitante"), idEvento) == null) {
            return retornoWS(false, "Visitante não encontrado.");
        }
        ObjectNode programacao = store.table("programacao").get(req.value("id_programacao"));
        ObjectNode palestrante = store.table("palestrantes").get(req.value("id_palestrante"));
        // id_programacao and id_palestrante are each checked only when sent. When sent, the record
        // must exist and belong to the same event as the visitor.
        if ((req.value("id_programacao") != null && (programacao == null || !idEvento.equals(Json.text(programacao, "id_evento"))))
                || (req.value("id_palestrante") != null && (palestrante == null || !idEvento.equals(Json.text(palestrante, "id_evento"))))) {
            return retornoWS(false, "Atividade ou palestrante não encontrado.");
        }
        // The stored text is the raw pergunta parameter with surrounding blanks trimmed.
        if (req.value("pergunta") == null) {
            return retornoWS(false, "Digite a sua pergunta.");
        }
        store.table("perguntas").put(Json.obj("id_evento", idEvento, "id_visitante", req.value("id_visitante"),
                "id_programacao", req.value("id_programacao"), "id_palestrante", req.value("id_palestrante"),
                "pergunta", req.param("pergunta").trim(), "data_criacao", Json.agora()));
        // With a speaker, the message ends with the speaker's nome and sobrenome joined by a
        // space. Without one, it is the general success text.
        return retornoWS(true, palestrante == null ? "Pergunta enviada com sucesso."
                : "Pergunta enviada para " + Json.text(palestrante, "nome") + " " + Json.text(palestrante, "sobrenome") + ".");
    }

    /** The visitor's participation (visitantes_eventos) in the event, or null. */
    private static ObjectNode participacao(Store store, String idVisitante, String idEvento) {
        // visitantes_eventos is looked up by the visitor id itself, and the row counts only when
        // its id_evento equals the event asked for.
        ObjectNode p = store.table("visitantes_eventos").get(idVisitante);
        return p != null && idEvento != null && idEvento.equals(Json.text(p, "id_evento")) ? p : null;
    }

    private static ObjectNode inscricao(Store store, ObjectNode programacao, String idVisitante) {
        // A null visitor id is searched as "", so the filter always gets a value.
        List<ObjectNode> l = store.table("participantes_programacao").select(
                Table.eq("id_programacao", Json.text(programacao, "id_programacao")).and(Table.eq("id_visitante", idVisitante == null ? "" : idVisitante)));
        return l.isEmpty() ? null : l.get(0);
    }

    private static int vagasRestantes(ObjectNode programacao) {
        try {
            // A missing or non-numeric count falls into the catch and gives 0, which callers treat
            // as no places left.
            return Integer.parseInt(Json.text(programacao, "vagas_restantes"));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** RetornoListaWS with the given status (1 = done) and the record, if any, in registros. */
    private static ObjectNode resultado(int status, String mensagem, ObjectNode registro) {
        // The list reply is built by Json.retornoLista. Its resultado object then gets a numeric
        // status (1 or 0) and the message, unlike retornoWS, whose status is a boolean.
        ObjectNode node = Json.retornoLista(registro == null ? Collections.<ObjectNode>emptyList() : Collections.singletonList(registro),
                Collections.emptyList(), Json.agora());
        ((ObjectNode) node.get("resultado")).put("status", status).put("mensagem", mensagem);
        return node;
    }

    /** RetornoWS: {"resultado":{"status":true|false,"mensagem":".."}}. */
    private static ObjectNode retornoWS(boolean status, String mensagem) {
        return Json.obj("resultado", Json.obj("status", status, "mensagem", mensagem));
    }
}
