// Stand-in for the event platform's servers: the profile services: getVisitantePerfil and
// alterarSenha (Retrofit, multipart) at {dominio}{ambiente_configuracoes}ws/autenticacao/, and the
// profile photo ws/image/enviarFotoPerfil / removerFotoPerfil (api.eventos.example and
// events.eventos-app.example/gerenciador/v1/).
package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

public final class PerfilApi implements Area {

    @Override
    public void register(Router router) {
        router.on("ws/autenticacao/getVisitantePerfil", PerfilApi::perfil);
        router.on("ws/autenticacao/alterarSenha", PerfilApi::alterarSenha);
        router.on("ws/image/enviarFotoPerfil", PerfilApi::enviarFoto);
        router.on("ws/image/removerFotoPerfil", PerfilApi::removerFoto);
    }

    /**
     * id_evento + id_visitante (inside an event) or id_evt_visitante → UserInfo: the visitor's
     * fields, nome_completo, and the group chosen in that event.
     */
    static Object perfil(Request req, Store store) {
        ObjectNode participacao = null;
        String idEvtVisitante = req.value("id_evt_visitante");
        if (idEvtVisitante == null) {
            participacao = store.table("visitantes_eventos").get(req.value("id_visitante"));
            if (participacao == null || !Json.text(participacao, "id_evento").equals(req.value("id_evento"))) {
                return Json.erro("Perfil não encontrado.");
            }
            idEvtVisitante = Json.text(participacao, "id_evt_visitante");
        }
        ObjectNode v = store.table("visitantes").get(idEvtVisitante);
        if (v == null) {
            return Json.erro("Perfil não encontrado.");
        }
        ObjectNode out = Visitantes.saida(v);
        String sobrenome = Json.text(v, "sobrenome");
        out.put("nome_completo", (Json.text(v, "nome") + (sobrenome == null ? "" : " " + sobrenome)).trim());
        if (participacao != null) {
            out.put("id_grupo", Json.text(participacao, "id_grupo"));
        }
        return Json.ok(null, out);
    }

    /** id_evt_app, email, senha_antiga, nova_senha → the new password is stored when the old one matches. */
    static Object alterarSenha(Request req, Store store) {
        ObjectNode v = Visitantes.porEmail(store, req.value("email"), req.value("id_evt_app"));
        if (v == null) {
            return Json.erro("Visitante não encontrado.");
        }
        String antiga = req.param("senha_antiga");
        String nova = req.param("nova_senha");
        if (antiga == null || !antiga.equals(Json.text(v, "senha"))) {
            return Json.erro("A senha atual não confere.");
        }
        if (nova == null || nova.length() < 6) {
            return Json.erro("A nova senha deve ter pelo menos 6 caracteres.");
        }
        store.table("visitantes").update(Json.text(v, "id_evt_visitante"), Json.obj("senha", nova, "data_edicao", Json.agora()));
        return Json.ok("Senha alterada com sucesso.", null);
    }

    /** id_evt_app, id_evt_visitante, url_foto → the visitor with avatar_original = url_foto (an S3 URL must name a stored object). */
    static Object enviarFoto(Request req, Store store) {
        String id = req.value("id_evt_visitante");
        if (store.table("visitantes").get(id) == null) {
            return Json.erro("Visitante não encontrado.");
        }
        String url = req.value("url_foto");
        if (url == null) {
            return Json.erro("Informe a foto.");
        }
        String objeto = S3Api.objetoDaUrl(url);
        if (objeto != null && store.file(objeto) == null) {
            return Json.erro("Imagem não encontrada.");
        }
        ObjectNode v = store.table("visitantes").update(id, Json.obj("avatar_original", url, "data_edicao", Json.agora()));
        return Json.ok("Foto atualizada com sucesso.", Visitantes.saida(v));
    }

    /** id_evt_app, id_evt_visitante → the visitor without a photo. */
    static Object removerFoto(Request req, Store store) {
        String id = req.value("id_evt_visitante");
        if (store.table("visitantes").get(id) == null) {
            return Json.erro("Visitante não encontrado.");
        }
        ObjectNode v = store.table("visitantes").update(id, Json.obj("avatar_original", null, "data_edicao", Json.agora()));
        return Json.ok("Foto removida com sucesso.", Visitantes.saida(v));
    }
}
