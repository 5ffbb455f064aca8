// Stand-in for the event platform's servers: the events: the visitor's event list
// ws/evento/getEventos (MultiEventoActivity), and the content syncs getEvento (AsyncTaskLoadEvento)
// and getGrupoProgramacao (RegrasLogin, the agenda sync) at {dominio}{ambiente_conteudo}.
package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

public final class EventoApi implements Area {

    @Override
    public void register(Router router) {
        router.on("ws/evento/getEventos", EventoApi::eventos);
        router.on("getEvento", EventoApi::evento);
        router.on("getGrupoProgramacao", EventoApi::grupos);
    }

    /**
     * id_evt_app, id_evt_visitante → RetornoEventoListaWS of the app's events the visitor may see:
     * the open-list ones and those the visitor joined.
     */
    static Object eventos(Request req, Store store) {
        String idEvtVisitante = req.value("id_evt_visitante");
        if (store.table("visitantes").get(idEvtVisitante) == null) {
            return Json.erro("Visitante não encontrado.");
        }
        String idEvtApp = req.value("id_evt_app");
        List<ObjectNode> eventos = store.table("eventos").select(e ->
                (idEvtApp == null || idEvtApp.equals(Json.text(e, "id_evt_app")))
                        && e.path("excluido").asInt() != 1
                        && (!"1".equals(Json.text(e, "lista_fechada"))
                        || Visitantes.participacao(store, idEvtVisitante, Json.text(e, "codigo")) != null));
        return Json.ok(null, eventos);
    }

    /** data_registro, id_evento → RetornoListaWS of that event when it changed after the mark. */
    static Object evento(Request req, Store store) {
        return store.table("eventos").sync(req.value("data_registro"), Table.eq("codigo", req.value("id_evento")));
    }

    /** data_registro (optional), id_evento → RetornoListaWS of the event's programme groups. */
    static Object grupos(Request req, Store store) {
        return store.table("grupos_programacao").sync(req.value("data_registro"), Table.eq("id_evento", req.value("id_evento")));
    }
}
