// Stand-in for the event platform's servers: the event's social timeline, ws/timelineSocial/* at the
// hosts the app fixes (api.example getPostagens; events.example and eventos.example for the rest;
// criarPostagem under tap_agenda/). Posts (table timeline_postagens), comments (timeline_comentarios)
// and likes (timeline_curtidas) are kept per visitor: id_visitante is the visitor's id inside the
// event (visitantes_eventos), and each record keeps the author's name and avatar from when it was made.
package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class TimelineApi implements Area {

    private static final String POSTS = "timeline_postagens";
    private static final String COMENTARIOS = "timeline_comentarios";
    private static final String CURTIDAS = "timeline_curtidas";

    @Override
    public void register(Router router) {
        router.on("ws/timelineSocial/getPostagens", TimelineApi::postagens);
        router.on("ws/timelineSocial/getPostagemDetalhes", TimelineApi::detalhes);
        router.on("ws/timelineSocial/getPostagemComentarios", TimelineApi::comentarios);
        router.on("ws/timelineSocial/getPostagemCurtidas", TimelineApi::curtidas);
        router.on("ws/timelineSocial/curtirPostagem", TimelineApi::curtir);
        router.on("ws/timelineSocial/descurtirPostagem", TimelineApi::descurtir);
        router.on("ws/timelineSocial/comentarPostagem", TimelineApi::comentar);
        router.on("ws/timelineSocial/excluirPublicacaoVisitante", TimelineApi::excluir);
        router.on("ws/timelineSocial/criarPostagem", TimelineApi::criar);
    }

    /**
     * id_evento, id_visitante, offset, num_itens, id_visitante_filtro (optional) → RetornoEventoListaWS
     * of the event's posts (only that visitor's with the filter), newest first, one page from offset.
     */
    static Object postagens(Request req, Store store) {
        if (participante(req, store) == null) {
            return Json.erro("Visitante não encontrado.");
        }
        String filtro = req.value("id_visitante_filtro");
        List<ObjectNode> posts = store.table(POSTS).select(Table.eq("id_evento", req.value("id_evento"))
                .and(p -> p.path("excluido").asInt() != 1)
                .and(Table.eq("id_visitante", filtro)));
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode p : pagina(posts, "id_timeline_social_post", req)) {
            out.add(saida(store, p, req.value("id_visitante")));
        }
        return Json.ok(null, out);
    }

    /** id_evento, id_visitante, id_timeline_social_post → RetornoEventoWS of the post, or an error without data. */
    static Object detalhes(Request req, Store store) {
        ObjectNode post = post(req, store);
        if (post == null) {
            return Json.erro("Publicação não encontrada.");
        }
        return Json.ok(null, saida(store, post, req.value("id_visitante")));
    }

    /** id_timeline_social_post, offset, num_itens → RetornoEventoListaWS of its comments, newest first. */
    static Object comentarios(Request req, Store store) {
        ObjectNode post = post(req, store);
        if (post == null) {
            return Json.erro("Publicação não encontrada.");
        }
        List<ObjectNode> l = store.table(COMENTARIOS).select(Table.eq("id_timeline_social_post", req.value("id_timeline_social_post"))
                .and(c -> c.path("excluido").asInt() != 1));
        return Json.ok(null, pagina(l, "id_timeline_social_comentario", req));
    }

    /** id_timeline_social_post, offset, num_itens → RetornoEventoListaWS of who liked it (nome, avatar_120), newest first. */
    static Object curtidas(Request req, Store store) {
        ObjectNode post = post(req, store);
        if (post == null) {
            return Json.erro("Publicação não encontrada.");
        }
        List<ObjectNode> l = store.table(CURTIDAS).where("id_timeline_social_post", req.value("id_timeline_social_post"));
        return Json.ok(null, pagina(l, "id_timeline_social_curtida", req));
    }

    /** id_evento, id_visitante, id_timeline_social_post → the visitor likes the post (once); RetornoEventoListaWS of the post. */
    static Object curtir(Request req, Store store) {
        ObjectNode post = post(req, store);
        ObjectNode autor = autor(req, store);
        if (post == null || autor == null) {
            return Json.erro("Publicação não encontrada.");
        }
        String idPost = req.value("id_timeline_social_post");
        if (curtidasDoVisitante(store, idPost, req.value("id_visitante")).isEmpty()) {
            ObjectNode curtida = Json.obj("id_timeline_social_post", Integer.valueOf(idPost),
                    "id_visitante", Integer.valueOf(req.value("id_visitante")), "data_hora", Json.agora());
            curtida.setAll(autor);
            store.table(CURTIDAS).put(curtida);
        }
        return Json.ok(null, Collections.singletonList(saida(store, post, req.value("id_visitante"))));
    }

    /** id_evento, id_visitante, id_timeline_social_post → the visitor's like is removed; RetornoEventoListaWS of the post. */
    static Object descurtir(Request req, Store store) {
        ObjectNode post = post(req, store);
        if (post == null || participante(req, store) == null) {
            return Json.erro("Publicação não encontrada.");
        }
        for (ObjectNode c : curtidasDoVisitante(store, req.value("id_timeline_social_post"), req.value("id_visitante"))) {
            store.table(CURTIDAS).remove(Json.text(c, "id_timeline_social_curtida"));
        }
        return Json.ok(null, Collections.singletonList(saida(store, post, req.value("id_visitante"))));
    }

    /** id_evento, id_visitante, id_timeline_social_post, comentario (not blank) → stored; RetornoEventoListaWS of the post. */
    static Object comentar(Request req, Store store) {
        ObjectNode post = post(req, store);
        ObjectNode autor = autor(req, store);
        if (post == null || autor == null) {
            return Json.erro("Publicação não encontrada.");
        }
        String texto = req.value("comentario");
        if (texto == null) {
            return Json.erro("Escreva um comentário.");
        }
        ObjectNode comentario = Json.obj("id_timeline_social_post", post.get("id_timeline_social_post"),
                "id_visitante", Integer.valueOf(req.value("id_visitante")), "comentario", texto, "data_hora", Json.agora(),
                "excluido", 0, "imagem", null);
        comentario.setAll(autor);
        store.table(COMENTARIOS).put(comentario);
        return Json.ok("Comentário enviado.", Collections.singletonList(saida(store, post, req.value("id_visitante"))));
    }

    /** id_evento, id_visitante, id_timeline_social_post → the post is marked excluded, only by its author. */
    static Object excluir(Request req, Store store) {
        ObjectNode post = post(req, store);
        if (post == null) {
            return Json.erro("Publicação não encontrada.");
        }
        if (!Json.text(post, "id_visitante").equals(req.value("id_visitante"))) {
            return Json.retornoEvento(false, "Só o autor pode excluir esta publicação.", false);
        }
        store.table(POSTS).update(req.value("id_timeline_social_post"), Json.obj("excluido", 1));
        return Json.ok("Publicação excluída.", true);
    }

    /**
     * id_evento, id_visitante, foto_url (an S3 URL must name a stored object), descricao (optional) →
     * the new post, RetornoEventoWS.
     */
    static Object criar(Request req, Store store) {
        ObjectNode autor = autor(req, store);
        if (autor == null) {
            return Json.erro("Visitante não encontrado.");
        }
        String foto = req.value("foto_url");
        String objeto = foto == null ? null : S3Api.objetoDaUrl(foto);
        if (foto == null || (objeto != null && store.file(objeto) == null)) {
            return Json.erro("Imagem não encontrada.");
        }
        ObjectNode post = Json.obj("id_evento", Integer.valueOf(req.value("id_evento")),
                "id_visitante", Integer.valueOf(req.value("id_visitante")), "foto", foto, "foto_220", foto,
                "descricao", req.value("descricao"), "data_hora", Json.agora(), "status", 1, "excluido", 0);
        post.setAll(autor);
        post = store.table(POSTS).put(post);
        return Json.ok("Publicação criada.", saida(store, post, req.value("id_visitante")));
    }

    /** The visitor's participation in the event sent (id_visitante, id_evento), or null. */
    private static ObjectNode participante(Request req, Store store) {
        ObjectNode p = store.table("visitantes_eventos").get(req.value("id_visitante"));
        return p == null || !Json.text(p, "id_evento").equals(req.value("id_evento")) ? null : p;
    }

    /** nome and avatar_120 of the visitor sending the request, or null when not in the event. */
    private static ObjectNode autor(Request req, Store store) {
        ObjectNode p = participante(req, store);
        ObjectNode v = p == null ? null : store.table("visitantes").get(Json.text(p, "id_evt_visitante"));
        if (v == null) {
            return null;
        }
        String sobrenome = Json.text(v, "sobrenome");
        return Json.obj("nome", (Json.text(v, "nome") + (sobrenome == null ? "" : " " + sobrenome)).trim(),
                "avatar_120", Json.text(v, "avatar_original"));
    }

    /** The post named by id_timeline_social_post in the event sent, not excluded, or null. */
    private static ObjectNode post(Request req, Store store) {
        ObjectNode p = store.table(POSTS).get(req.value("id_timeline_social_post"));
        return p == null || p.path("excluido").asInt() == 1 || !Json.text(p, "id_evento").equals(req.value("id_evento")) ? null : p;
    }

    private static List<ObjectNode> curtidasDoVisitante(Store store, String idPost, String idVisitante) {
        return store.table(CURTIDAS).select(Table.eq("id_timeline_social_post", idPost).and(Table.eq("id_visitante", idVisitante)));
    }

    /** The post as the app reads it (PostagemTO): with the counts and whether this visitor liked it. */
    private static ObjectNode saida(Store store, ObjectNode post, String idVisitante) {
        String id = Json.text(post, "id_timeline_social_post");
        ObjectNode out = post.deepCopy();
        out.put("total_curtidas", store.table(CURTIDAS).where("id_timeline_social_post", id).size());
        out.put("visitante_curtidas", curtidasDoVisitante(store, id, idVisitante).isEmpty() ? 0 : 1);
        out.put("total_comentarios", store.table(COMENTARIOS).select(Table.eq("id_timeline_social_post", id)
                .and(c -> c.path("excluido").asInt() != 1)).size());
        return out;
    }

    /** Newest first (data_hora, then key), the num_itens records (20 when absent) from offset (0 when absent). */
    private static List<ObjectNode> pagina(List<ObjectNode> registros, String chave, Request req) {
        List<ObjectNode> l = new ArrayList<>(registros);
        l.sort(Comparator.comparing((ObjectNode r) -> String.valueOf(Json.text(r, "data_hora")))
                .thenComparingLong(r -> r.path(chave).asLong()).reversed());
        int offset = numero(req.value("offset"), 0);
        int num = numero(req.value("num_itens"), 20);
        return offset >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(offset, Math.min(l.size(), offset + num)));
    }

    private static int numero(String valor, int padrao) {
        try {
            return valor == null ? padrao : Math.max(0, Integer.parseInt(valor));
        } catch (NumberFormatException e) {
            return padrao;
        }
    }
}
