// Stand-in for the event platform's servers: visitors (table "visitantes", VisitanteTO names plus
// senha) and their participation in events (table "visitantes_eventos": id_visitante is the
// visitor's id inside one event, with the programme group chosen there). Shared by the areas.
package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

final class Visitantes {

    private Visitantes() {
    }

    /** The visitor with this e-mail (case ignored) in this app (any app when idEvtApp is null), or null. */
    static ObjectNode porEmail(Store store, String email, String idEvtApp) {
        if (email == null) {
            return null;
        }
        List<ObjectNode> l = store.table("visitantes").select(v -> email.trim().equalsIgnoreCase(Json.text(v, "email"))
                && (idEvtApp == null || Json.text(v, "id_evt_app") == null || idEvtApp.equals(Json.text(v, "id_evt_app"))));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The visitor as the app receives it: without the password and the device token. */
    static ObjectNode saida(ObjectNode visitante) {
        ObjectNode out = visitante.deepCopy();
        out.remove("senha");
        out.remove("device_token");
        return out;
    }

    /** The visitor's participation in the event, or null. */
    static ObjectNode participacao(Store store, String idEvtVisitante, String idEvento) {
        List<ObjectNode> l = store.table("visitantes_eventos").select(
                Table.eq("id_evt_visitante", idEvtVisitante).and(Table.eq("id_evento", idEvento)));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The visitor's participation in the event, created (without a group) when there is none. */
    static ObjectNode participar(Store store, String idEvtVisitante, String idEvento) {
        ObjectNode p = participacao(store, idEvtVisitante, idEvento);
        if (p != null) {
            return p;
        }
        return store.table("visitantes_eventos").put(Json.obj(
                "id_evt_visitante", Integer.valueOf(idEvtVisitante), "id_evento", Integer.valueOf(idEvento), "id_grupo", null));
    }

    /**
     * The answer of a login or a new account: the visitor and, in a single-event app, its id_visitante
     * and group in the app's event.
     */
    static ObjectNode respostaLogin(Store store, String idEvtApp, ObjectNode visitante) {
        ObjectNode out = saida(visitante);
        ObjectNode app = idEvtApp == null ? null : store.table("apps").first("id_evt_app", idEvtApp);
        if (app != null && app.path("multi_evento").asInt() != 1) {
            ObjectNode p = participacao(store, Json.text(visitante, "id_evt_visitante"), Json.text(app, "id_evento"));
            if (p != null) {
                out.put("id_visitante", Json.text(p, "id_visitante"));
                out.put("id_grupo", Json.text(p, "id_grupo"));
            }
        }
        return out;
    }
}
