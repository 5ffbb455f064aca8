// Stand-in for the event platform's servers: the exhibitor passport check-in, POST
// setCheckinExpositores at {dominio}{ambiente_conteudo} (ListPassaporteFrag): id_evento, id_legado
// (the text of the exhibitor's QR code), id_visitante, id_operadora, id_aplicacao. A visit to an
// exhibitor of the passport is kept in table "visitas_expositores"; the answer is RetornoListaWS with
// the visitor's visits so far ({"id_legado","logo"} each) and their count in mensagem, or status 0
// with the reason.
package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PassaporteApi implements Area {

    @Override
    public void register(Router router) {
        router.on("setCheckinExpositores", PassaporteApi::checkin);
    }

    static Object checkin(Request req, Store store) {
        String idEvento = req.value("id_evento");
        String idVisitante = req.value("id_visitante");
        Table patrocinadores = store.table("patrocinadores");
        Table visitas = store.table("visitas_expositores");
        List<ObjectNode> expositor = patrocinadores.select(Table.eq("id_evento", idEvento)
                .and(Table.eq("id_legado", req.value("id_legado"))).and(PassaporteApi::noPassaporte));
        if (expositor.isEmpty() || idVisitante == null || req.value("id_legado") == null) {
            return recusa("Este QR Code não é de um expositor do passaporte.");
        }
        String codigo = Json.text(expositor.get(0), "codigo");
        if (!visitas.select(Table.eq("id_visitante", idVisitante).and(Table.eq("codigo_expositor", codigo))).isEmpty()) {
            return recusa("Você já registrou a visita a este expositor.");
        }
        visitas.put(Json.obj("id_evento", idEvento, "id_visitante", idVisitante, "codigo_expositor", codigo, "data_hora", Json.agora()));
        // the exhibitor changed for this visitor: the next sponsor sync sends it again, checked
        patrocinadores.update(codigo, Json.obj());
        List<ObjectNode> registros = new ArrayList<>();
        for (ObjectNode v : visitas.where("id_visitante", idVisitante)) {
            ObjectNode p = patrocinadores.get(Json.text(v, "codigo_expositor"));
            if (p != null && idEvento.equals(Json.text(p, "id_evento"))) {
                registros.add(Json.obj("id_legado", Json.text(p, "id_legado"), "logo", Json.text(p, "logo")));
            }
        }
        int total = patrocinadores.select(Table.eq("id_evento", idEvento).and(PassaporteApi::noPassaporte)).size();
        ObjectNode retorno = Json.retornoLista(registros, Collections.emptyList(), Json.agora());
        ((ObjectNode) retorno.get("resultado")).put("mensagem", "Você visitou " + registros.size() + " de " + total + " expositores.");
        return retorno;
    }

    /** An exhibitor (tipo 2) marked for the passport (diferenciado 1). */
    private static boolean noPassaporte(ObjectNode p) {
        return p.path("tipo").asInt() == 2 && p.path("diferenciado").asInt() == 1;
    }

    private static ObjectNode recusa(String mensagem) {
        ObjectNode retorno = Json.retornoLista(Collections.emptyList(), Collections.emptyList(), Json.agora());
        ((ObjectNode) retorno.get("resultado")).put("status", 0).put("mensagem", mensagem);
        return retorno;
    }
}
