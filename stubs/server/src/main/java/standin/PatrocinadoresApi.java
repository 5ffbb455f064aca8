// Stand-in for the event platform's servers: the sponsors, supporters and exhibitors at
// {dominio}{ambiente_conteudo}: getClassificacoes (their groups; table "grupos_patrocinadores",
// GrupoPatrocinadorTO names) and getExpositores (table "patrocinadores", PatrocinadorTO names plus
// id_legado, the text of an exhibitor's passport QR code), both for the visitor id_visitante, whose
// passport visits (table "visitas_expositores", kept by PassaporteApi) give each exhibitor's checked.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public final class PatrocinadoresApi implements Area {

    @Override
    public void register(Router router) {
        router.on("getClassificacoes", (req, store) -> store.table("grupos_patrocinadores").sync(req.value("data_registro"), Table.eq("id_evento", req.value("id_evento"))));
        router.on("getExpositores", PatrocinadoresApi::expositores);
    }

    /** data_registro, id_evento, id_visitante → RetornoListaWS of the event's sponsors, checked "1" where the visitor checked in. */
    static Object expositores(Request req, Store store) {
        ObjectNode retorno = store.table("patrocinadores").sync(req.value("data_registro"), Table.eq("id_evento", req.value("id_evento")));
        for (JsonNode p : retorno.path("resultado").path("registros")) {
            boolean visitado = req.value("id_visitante") != null && !store.table("visitas_expositores").select(
                    Table.eq("id_visitante", req.value("id_visitante")).and(Table.eq("codigo_expositor", Json.text(p, "codigo")))).isEmpty();
            ((ObjectNode) p).put("checked", visitado ? "1" : "0");
        }
        return retorno;
    }
}
