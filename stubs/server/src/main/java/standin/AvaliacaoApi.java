// Stand-in for the event platform's servers: the event evaluations. getAvaliacoesDoEvento
// (AvaliacaoEventoActivity) lists the event's evaluations with the URL of each web form; the form
// pages it links to (avaliacao/formulario.php, opened by AvaliacaoActivity) and the group evaluation
// page (avaliacao/grupo.php, the configuration's url_avaliacao that AvaliacaoPorGrupoActivity opens
// with the visitor's id_grupo) show one 1-to-5 rating a question and record what is posted;
// avaliar_programacao (DetalheAvaliacaoProgramacaoActivity) records a visitor's rating of a
// schedule item.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AvaliacaoApi implements Area {

    @Override
    public void register(Router router) {
        router.on("getAvaliacoesDoEvento", AvaliacaoApi::avaliacoesDoEvento);
        router.on("avaliacao/formulario.php", AvaliacaoApi::formulario);
        router.on("avaliacao/grupo.php", AvaliacaoApi::grupo);
        router.on("avaliar_programacao", AvaliacaoApi::avaliarProgramacao);
    }

    /**
     * id_evento → RetornoListaWS of AvaliacaoEventoTO; an evaluation whose data_inicio is still to
     * come goes without its id_avaliacao_evento (the app shows it but does not open it).
     */
    static Object avaliacoesDoEvento(Request req, Store store) {
        List<ObjectNode> registros = store.table("avaliacoes_evento").where("id_evento", req.value("id_evento"));
        long agora = System.currentTimeMillis();
        for (ObjectNode a : registros) {
            Long inicio = Json.le(Json.text(a, "data_inicio"));
            if (inicio != null && inicio > agora) {
                a.putNull("id_avaliacao_evento");
            }
            a.remove("perguntas");
        }
        return Json.retornoLista(registros, Collections.emptyList(), Json.agora());
    }

    /** GET id_avaliacao_evento → the evaluation's form; POST nota_<n> (1..5 for question n) and comentario → recorded. */
    static Object formulario(Request req, Store store) {
        ObjectNode a = store.table("avaliacoes_evento").get(req.value("id_avaliacao_evento"));
        Long inicio = a == null ? null : Json.le(Json.text(a, "data_inicio"));
        if (a == null || (inicio != null && inicio > System.currentTimeMillis())) {
            return pagina(404, "Avaliação", "<p>Esta avaliação não está disponível.</p>");
        }
        List<String> perguntas = new ArrayList<>();
        for (JsonNode p : a.path("perguntas")) {
            perguntas.add(p.asText());
        }
        return responder(req, store, Json.text(a, "nome"), perguntas, Json.obj("id_avaliacao_evento", a.get("id_avaliacao_evento")));
    }

    /** GET id_grupo → one question for each session of that programme group; POST as formulario. */
    static Object grupo(Request req, Store store) {
        ObjectNode g = store.table("grupos_programacao").get(req.value("id_grupo"));
        if (g == null) {
            return pagina(404, "Avaliação", "<p>Grupo não encontrado.</p>");
        }
        List<String> sessoes = new ArrayList<>();
        for (ObjectNode p : store.table("programacao").where("id_grupo_programacao", Json.text(g, "id_grupo_programacao"))) {
            sessoes.add(Json.text(p, "titulo"));
        }
        return responder(req, store, "Avaliação: " + Json.text(g, "descricao"), sessoes, Json.obj("id_grupo", g.get("id_grupo_programacao")));
    }

    /** The form (GET), or the posted answers recorded in respostas_avaliacao with the fields of origem (POST). */
    private static Response responder(Request req, Store store, String titulo, List<String> perguntas, ObjectNode origem) {
        if (!"POST".equals(req.method())) {
            return pagina(200, titulo, formulario(perguntas));
        }
        ObjectNode notas = Json.obj();
        for (int i = 0; i < perguntas.size(); i++) {
            String nota = req.value("nota_" + (i + 1));
            if (nota == null || !nota.matches("[1-5]")) {
                return pagina(200, titulo, "<p>Dê uma nota a cada pergunta.</p>" + formulario(perguntas));
            }
            notas.put(perguntas.get(i), Integer.parseInt(nota));
        }
        origem.set("notas", notas);
        origem.put("comentario", req.param("comentario"));
        origem.put("data", Json.agora());
        store.table("respostas_avaliacao").put(origem);
        return pagina(200, titulo, "<p>Obrigado! Sua avaliação foi registrada.</p>");
    }

    private static String formulario(List<String> perguntas) {
        StringBuilder html = new StringBuilder("<form method=\"post\">");
        for (int i = 0; i < perguntas.size(); i++) {
            html.append("<fieldset><legend>").append(esc(perguntas.get(i))).append("</legend>");
            for (int n = 1; n <= 5; n++) {
                html.append("<label><input type=\"radio\" name=\"nota_").append(i + 1).append("\" value=\"").append(n)
                        .append("\" required> ").append(n).append("</label> ");
            }
            html.append("</fieldset>");
        }
        return html.append("<p><label>Comentários<br><textarea name=\"comentario\" rows=\"4\"></textarea></label></p>")
                .append("<button type=\"submit\">Enviar avaliação</button></form>").toString();
    }

    /**
     * id_evento (query), id_visitante, id_programacao, localizador, nota ("4.0"), observacao and,
     * when the item was rated before, id_programacao_avaliacao → the rating, stored in
     * avaliacoes_itens (one a visitor and item: a new rating replaces the old one).
     */
    static Object avaliarProgramacao(Request req, Store store) {
        String idVisitante = req.value("id_visitante");
        String idProgramacao = req.value("id_programacao");
        double nota;
        try {
            nota = Double.parseDouble(req.value("nota"));
        } catch (NullPointerException | NumberFormatException e) {
            nota = 0;
        }
        if (idVisitante == null || store.table("programacao").get(idProgramacao) == null || nota <= 0 || nota > 5) {
            return Json.obj("resultado", Json.obj("status", 0, "mensagem", "Avaliação inválida."));
        }
        String id = req.value("id_programacao_avaliacao");
        if (id == null) {
            List<ObjectNode> anterior = store.table("avaliacoes_itens").select(
                    Table.eq("id_visitante", idVisitante).and(Table.eq("id_programacao", idProgramacao)));
            id = anterior.isEmpty() ? null : Json.text(anterior.get(0), "id_programacao_avaliacao");
        }
        ObjectNode r = store.table("avaliacoes_itens").put(Json.obj("id_programacao_avaliacao", id,
                "id_evento", req.value("id_evento"), "id_programacao", idProgramacao, "id_visitante", idVisitante,
                "localizador", req.value("localizador"), "nota", req.value("nota"), "observacao", req.param("observacao"),
                "data_edicao", Json.agora()));
        return Json.obj("resultado", Json.obj("status", 1, "mensagem", "Avaliação registrada.", "registros", Collections.singletonList(r)));
    }

    /** A plain HTML page with a title. */
    static Response pagina(int status, String titulo, String corpo) {
        return Response.text(status, "text/html; charset=UTF-8", "<!DOCTYPE html><html lang=\"pt-BR\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(titulo) + "</title></head>"
                + "<body><h1>" + esc(titulo) + "</h1>" + corpo + "</body></html>");
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
