// Stand-in for the event platform's servers: the login services at {dominio}{ambiente_configuracoes}
// ws/autenticacao/ (LoginActivity, RecuperarSenhaActivity, ProcessoValidarAcesso, CadastroActivity,
// CompletarCadastroActivity, EditarPerfilActivity, ProcessoAssociarVisitanteEvento,
// SelecionaGrupoAdapter). Answers are RetornoEventoWS envelopes.
package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

public final class LoginApi implements Area {

    /** The visitor fields completarCadastro may change (the keys CompletarCadastroActivity and EditarPerfilActivity send). */
    private static final String[] CAMPOS = {"nome", "email", "telefone", "empresa", "cargo", "area_atuacao", "especialidade",
            "celular", "matricula", "crm", "crm_uf", "cpf", "biografia", "site", "facebook", "twitter", "linkedin", "customizado"};

    @Override
    public void register(Router router) {
        router.on("ws/autenticacao/autenticar", LoginApi::autenticar);
        router.on("ws/autenticacao/lembrarSenha", LoginApi::lembrarSenha);
        router.on("ws/autenticacao/validarCodigoDeAcesso", LoginApi::validarCodigoDeAcesso);
        router.on("ws/autenticacao/criarAcesso", LoginApi::criarAcesso);
        router.on("ws/autenticacao/completarCadastro", LoginApi::completarCadastro);
        router.on("ws/autenticacao/assocarVisitanteComEvento", LoginApi::associarVisitanteComEvento);
    }

    /** id_evt_app, email, senha, device_token → the visitor, or status false when e-mail or password is wrong. */
    static Object autenticar(Request req, Store store) {
        ObjectNode v = Visitantes.porEmail(store, req.value("email"), req.value("id_evt_app"));
        String senha = req.param("senha");
        if (v == null || senha == null || !senha.equals(Json.text(v, "senha"))) {
            return Json.erro("E-mail ou senha inválidos.");
        }
        if (req.value("device_token") != null) {
            v = store.table("visitantes").update(Json.text(v, "id_evt_visitante"), Json.obj("device_token", req.value("device_token")));
        }
        return Json.ok("Login realizado com sucesso.", Visitantes.respostaLogin(store, req.value("id_evt_app"), v));
    }

    /** id_evt_app, email → a message (data is a string or null, as RetornoEventoWS<String> reads it). */
    static Object lembrarSenha(Request req, Store store) {
        String email = req.value("email");
        if (Visitantes.porEmail(store, email, req.value("id_evt_app")) == null) {
            return Json.erro("E-mail não cadastrado.");
        }
        return Json.ok("Enviamos para " + email + " as instruções para criar uma nova senha.", null);
    }

    /**
     * id_evt_app, chave_acesso (an invitation's or an event's key), id_evt_visitante (when a logged
     * visitor adds an event: the visitor joins it) → AccessValidation: the event and the invitee's or
     * visitor's data.
     */
    static Object validarCodigoDeAcesso(Request req, Store store) {
        String chave = req.value("chave_acesso");
        if (chave == null) {
            return Json.erro("Informe o código de acesso.");
        }
        ObjectNode convite = convite(store, chave);
        ObjectNode evento = eventoDaChave(store, chave, convite, req.value("id_evt_app"));
        if (evento == null) {
            return Json.erro("Código de acesso inválido.");
        }
        ObjectNode data = Json.obj("id_evento", evento.get("codigo"), "descricao", Json.text(evento, "titulo"));
        if (req.value("id_evt_app") != null) {
            data.put("id_evt_app", Integer.valueOf(req.value("id_evt_app")));
        }
        String idEvtVisitante = req.value("id_evt_visitante");
        if (idEvtVisitante != null) {
            ObjectNode v = store.table("visitantes").get(idEvtVisitante);
            if (v == null) {
                return Json.erro("Visitante não encontrado.");
            }
            Visitantes.participar(store, idEvtVisitante, Json.text(evento, "codigo"));
            data.setAll(Visitantes.saida(v));
        } else if (convite != null) {
            ObjectNode dados = convite.deepCopy();
            dados.remove("chave_acesso");
            data.setAll(dados);
        }
        return Json.ok("Código de acesso válido.", data);
    }

    /**
     * id_evt_app, chave_acesso, nome, email, senha, id_evento (single-event app), id_evt_visitante
     * (the invitee found by the key), device_token → the new visitor; a known e-mail is refused
     * unless it is that invitee's.
     */
    static Object criarAcesso(Request req, Store store) {
        String nome = req.value("nome");
        String email = req.value("email");
        String senha = req.param("senha");
        if (nome == null || email == null || senha == null || senha.isEmpty()) {
            return Json.erro("Preencha todos os campos.");
        }
        if (senha.length() < 6) {
            return Json.erro("A senha deve ter pelo menos 6 caracteres.");
        }
        String idEvtApp = req.value("id_evt_app");
        ObjectNode existente = Visitantes.porEmail(store, email, idEvtApp);
        String idConvidado = req.value("id_evt_visitante");
        if (existente != null && !Json.text(existente, "id_evt_visitante").equals(idConvidado)) {
            return Json.erro("Este e-mail já está cadastrado.");
        }
        List<String> eventos = new ArrayList<>();
        String chave = req.value("chave_acesso");
        if (chave != null) {
            ObjectNode evento = eventoDaChave(store, chave, convite(store, chave), idEvtApp);
            if (evento == null) {
                return Json.erro("Código de acesso inválido.");
            }
            eventos.add(Json.text(evento, "codigo"));
        }
        String idEvento = req.value("id_evento");
        if (idEvento != null && store.table("eventos").get(idEvento) != null) {
            eventos.add(idEvento);
        }

        ObjectNode v = existente != null ? existente : Json.obj("id_evt_app", idEvtApp == null ? null : Integer.valueOf(idEvtApp));
        int espaco = nome.indexOf(' ');
        v.put("nome", espaco < 0 ? nome : nome.substring(0, espaco));
        v.put("sobrenome", espaco < 0 ? "" : nome.substring(espaco + 1).trim());
        v.put("email", email);
        v.put("senha", senha);
        v.put("data_edicao", Json.agora());
        if (req.value("device_token") != null) {
            v.put("device_token", req.value("device_token"));
        }
        v = store.table("visitantes").put(v);
        String id = Json.text(v, "id_evt_visitante");
        if (Json.text(v, "localizador") == null) {
            v = store.table("visitantes").update(id, Json.obj("localizador", "V" + id));
        }
        for (String e : eventos) {
            Visitantes.participar(store, id, e);
        }
        return Json.ok("Cadastro realizado com sucesso.", Visitantes.respostaLogin(store, idEvtApp, v));
    }

    /** id_evt_app, id_evt_visitante and the configured fields (nome, email, telefone, ...) → the stored visitor. */
    static Object completarCadastro(Request req, Store store) {
        String id = req.value("id_evt_visitante");
        ObjectNode v = store.table("visitantes").get(id);
        if (v == null) {
            return Json.erro("Visitante não encontrado.");
        }
        ObjectNode campos = Json.obj();
        for (String campo : CAMPOS) {
            String valor = req.param(campo);
            if (valor != null) {
                campos.put(campo, valor.trim());
            }
        }
        String email = Json.text(campos, "email");
        if (email != null) {
            ObjectNode dono = Visitantes.porEmail(store, email, Json.text(v, "id_evt_app"));
            if (email.isEmpty()) {
                campos.remove("email");
            } else if (dono != null && !id.equals(Json.text(dono, "id_evt_visitante"))) {
                return Json.erro("Este e-mail já está cadastrado.");
            }
        }
        campos.put("data_edicao", Json.agora());
        v = store.table("visitantes").update(id, campos);
        return Json.ok("Cadastro atualizado com sucesso.", Visitantes.saida(v));
    }

    /**
     * id_evt_app, id_evento, id_evt_visitante, id_grupo, device_token → AssociarVisitanteTO (the
     * visitor's id_visitante in the event); a closed-list event needs the visitor to have joined it
     * by key first.
     */
    static Object associarVisitanteComEvento(Request req, Store store) {
        String idEvtVisitante = req.value("id_evt_visitante");
        ObjectNode v = store.table("visitantes").get(idEvtVisitante);
        if (v == null) {
            return Json.erro("Visitante não encontrado.");
        }
        String idEvento = req.value("id_evento");
        ObjectNode evento = store.table("eventos").get(idEvento);
        if (evento == null) {
            return Json.erro("Evento não encontrado.");
        }
        String idGrupo = req.value("id_grupo");
        if (idGrupo != null) {
            ObjectNode grupo = store.table("grupos_programacao").get(idGrupo);
            if (grupo == null || !idEvento.equals(Json.text(grupo, "id_evento"))) {
                return Json.erro("Grupo de programação inválido.");
            }
        }
        ObjectNode p = Visitantes.participacao(store, idEvtVisitante, idEvento);
        if (p == null && "1".equals(Json.text(evento, "lista_fechada"))) {
            return Json.erro("Este evento exige um código de acesso.");
        }
        p = Visitantes.participar(store, idEvtVisitante, idEvento);
        p = store.table("visitantes_eventos").update(Json.text(p, "id_visitante"),
                Json.obj("id_grupo", idGrupo == null ? null : Integer.valueOf(idGrupo)));
        if (req.value("device_token") != null) {
            v = store.table("visitantes").update(idEvtVisitante, Json.obj("device_token", req.value("device_token")));
        }
        ObjectNode data = Json.obj("id_visitante", Json.text(p, "id_visitante"), "id_evento", idEvento, "id_grupo", idGrupo,
                "id_evt_visitante", idEvtVisitante, "nome", Json.text(v, "nome"), "email", Json.text(v, "email"),
                "telefone", Json.text(v, "telefone"));
        return Json.ok("Visitante associado ao evento.", data);
    }

    /** The invitation with this key (case ignored), or null. */
    private static ObjectNode convite(Store store, String chave) {
        List<ObjectNode> l = store.table("convites").select(c -> chave.equalsIgnoreCase(Json.text(c, "chave_acesso")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The event of the invitation, else the event of this app whose own key this is, or null. */
    private static ObjectNode eventoDaChave(Store store, String chave, ObjectNode convite, String idEvtApp) {
        if (convite != null) {
            return store.table("eventos").get(Json.text(convite, "id_evento"));
        }
        List<ObjectNode> l = store.table("eventos").select(e -> chave.equalsIgnoreCase(Json.text(e, "chave_acesso"))
                && (idEvtApp == null || idEvtApp.equals(Json.text(e, "id_evt_app"))));
        return l.isEmpty() ? null : l.get(0);
    }
}
