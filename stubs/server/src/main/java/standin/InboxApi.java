// Stand-in for the event platform's messaging server ({dominioMensageria}, messages.example/v1/api/):
// the inbox (GET inbox: the messages sent to the visitor or to everyone since the app's mark, table
// "mensagens_inbox") and the push delivery receipts (POST statusService/push_recebido, kept in
// table "pushes_recebidos").
package standin;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public final class InboxApi implements Area {

    /** The mark the app echoes back as data_hora_enviada: ISO 8601 with the São Paulo offset. */
    private static final String FORMATO_MARCA = "yyyy-MM-dd'T'HH:mm:ssXXX";

    @Override
    public void register(Router router) {
        router.on("inbox", InboxApi::inbox);
        router.on("statusService/push_recebido", InboxApi::pushRecebido);
    }

    /**
     * data_hora_enviada (the mark), mshash, localizador (the visitor's e-mail or locator), token:
     * RetornoListaComCriticaMensageriaWS {"status","data":[InboxTO...],"timestamp","criticas"}.
     */
    static Object inbox(Request req, Store store) {
        String marca = marca(System.currentTimeMillis());
        if (!appConhecido(store, req.value("mshash"))) {
            return Json.obj("status", false, "timestamp", marca, "criticas", criticas("mshash", "Aplicativo não encontrado."));
        }
        String localizador = req.value("localizador");
        ObjectNode visitante = localizador == null ? null : Visitantes.porEmail(store, localizador, null);
        if (visitante == null && localizador != null) {
            visitante = store.table("visitantes").first("localizador", localizador);
        }
        String idVisitante = visitante == null ? null : Json.text(visitante, "id_evt_visitante");
        Long desde = le(req.value("data_hora_enviada"));
        List<ObjectNode> data = new ArrayList<>();
        for (ObjectNode m : store.table("mensagens_inbox").all()) {
            String destino = Json.text(m, "id_evt_visitante");
            Long enviada = Json.le(Json.text(m, "data_hora_enviada"));
            if ((destino == null || destino.equals(idVisitante)) && (desde == null || (enviada != null && enviada >= desde))) {
                m.remove("id_evt_visitante");
                data.add(m);
            }
        }
        return Json.obj("status", true, "data", data, "timestamp", marca, "criticas", new ArrayList<>());
    }

    /**
     * mshash, msg_id_array and campanha_id_array (ids, comma-separated), token: each message id is
     * recorded as received on that device. RetornoMensageriaWS {"status","data","criticas"}.
     */
    static Object pushRecebido(Request req, Store store) {
        String mshash = req.value("mshash");
        if (!appConhecido(store, mshash)) {
            return Json.obj("status", false, "data", Json.obj(), "criticas", criticas("mshash", "Aplicativo não encontrado."));
        }
        String mensagens = req.value("msg_id_array");
        String campanhas = req.value("campanha_id_array");
        if (mensagens == null && campanhas == null) {
            return Json.obj("status", false, "data", Json.obj(), "criticas", criticas("msg_id_array", "Nenhuma mensagem informada."));
        }
        Table recebidos = store.table("pushes_recebidos");
        ArrayNode gravados = Json.MAPPER.createArrayNode();
        List<String> ids = new ArrayList<>();
        for (String id : (mensagens == null ? "" : mensagens).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            ids.add(null);
        }
        for (String id : ids) {
            gravados.add(recebidos.put(Json.obj("id_msg_envio", id, "id_campanha", campanhas, "token", req.value("token"),
                    "mshash", mshash, "data_recebimento", Json.agora())));
        }
        return Json.obj("status", true, "data", Json.obj("recebidos", gravados), "criticas", new ArrayList<>());
    }

    private static boolean appConhecido(Store store, String mshash) {
        return mshash != null && store.table("configuracoes").first("mshash", mshash) != null;
    }

    private static List<ObjectNode> criticas(String origem, String descricao) {
        List<ObjectNode> l = new ArrayList<>();
        l.add(Json.obj("cod", "1", "descricao", descricao, "origem", origem));
        return l;
    }

    private static String marca(long millis) {
        SimpleDateFormat f = new SimpleDateFormat(FORMATO_MARCA);
        f.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
        return f.format(new java.util.Date(millis));
    }

    /** A mark in FORMATO_MARCA or in the app's date format; null when blank or unreadable. */
    private static Long le(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMATO_MARCA).parse(data).getTime();
        } catch (ParseException e) {
            return Json.le(data);
        }
    }
}
