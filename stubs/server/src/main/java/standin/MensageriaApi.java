// Stand-in for the event platform's messaging server ({dominioMensageria}, messages.example/v1/api/):
// inscricao, the device subscription that LogoutHelper cancels on logout (msaction 1) and that
// msaction 0 records (table "inscricoes").
package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

public final class MensageriaApi implements Area {

    @Override
    public void register(Router router) {
        router.on("inscricao", MensageriaApi::inscricao);
    }

    /** mshash (the app's), msaction, token, localizador, plataforma, plataforma_versao, device_tipo. */
    static Object inscricao(Request req, Store store) {
        String mshash = req.value("mshash");
        if (mshash == null || store.table("configuracoes").first("mshash", mshash) == null) {
            return Json.erro("Aplicativo não encontrado.");
        }
        String token = req.value("token");
        String localizador = req.value("localizador");
        Table inscricoes = store.table("inscricoes");
        List<ObjectNode> atuais = inscricoes.select(Table.eq("mshash", mshash).and(Table.eq("localizador", localizador))
                .and(Table.eq("token", token)));
        if ("1".equals(req.value("msaction"))) {
            for (ObjectNode i : atuais) {
                inscricoes.remove(Json.text(i, inscricoes.key()));
            }
            return Json.ok(atuais.size() + " inscrição(ões) cancelada(s).", null);
        }
        ObjectNode i = atuais.isEmpty() ? Json.obj() : atuais.get(0);
        i.put("mshash", mshash);
        i.put("token", token);
        i.put("localizador", localizador);
        i.put("plataforma", req.value("plataforma"));
        i.put("plataforma_versao", req.value("plataforma_versao"));
        i.put("device_tipo", req.value("device_tipo"));
        return Json.ok("Inscrição registrada.", inscricoes.put(i));
    }
}
