// Stand-in for the event platform's servers: the visitor's flight tickets, visitantePassagens
// (ProcessoGetPassagem; table "passagens", PassagemTO names plus id_visitante and id_evento). The app
// wipes its tickets and keeps what it receives, so every one of the visitor's tickets in the event is
// sent each time, whatever the mark.
package standin;

import java.util.Collections;

public final class PassagemApi implements Area {

    @Override
    public void register(Router router) {
        router.on("visitantePassagens", (req, store) -> Json.retornoLista(
                store.table("passagens").select(Table.eq("id_visitante", req.value("id_visitante")).and(Table.eq("id_evento", req.value("id_evento")))),
                Collections.emptyList(), Json.agora()));
    }
}
