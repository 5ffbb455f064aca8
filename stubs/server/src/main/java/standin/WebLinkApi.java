// Stand-in for the event platform's servers: the web links of the event's features,
// getFuncionalidadeUrl at {dominio}eventos/evento/index.php (WebLinkFragment; table
// "funcionalidade_urls": cod_url, id_evento, url, tipo "1" = open inside the app, other = browser).
package standin;

import java.util.Collections;

public final class WebLinkApi implements Area {

    @Override
    public void register(Router router) {
        router.on("getFuncionalidadeUrl", (req, store) -> Json.retornoLista(
                store.table("funcionalidade_urls").select(Table.eq("cod_url", req.value("cod_url")).and(Table.eq("id_evento", req.value("id_evento")))),
                Collections.emptyList(), Json.agora()));
    }
}
