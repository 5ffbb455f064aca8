// Stand-in for the event platform's servers: the event's content syncs at {dominio}{ambiente_conteudo}
// that the agenda sync (AsyncTaskLoadProgramacao, also run by ImportadorDadosIniciais), the speakers'
// refresh (AsyncTaskLoadPalestrante) and the session detail call: getProgramacao, getLocal,
// getDocumento, getPalestrante and getAvaliacaoProgramacao. Each answers RetornoListaWS with what
// changed at or after the data_registro mark it is sent (everything without one), the removed keys
// in excluidos and the new mark.
package standin;

public final class ConteudoApi implements Area {

    @Override
    public void register(Router router) {
        router.on("getProgramacao", (req, store) -> store.table("programacao").sync(req.value("data_registro"), Table.eq("id_evento", req.value("id_evento"))));
        router.on("getLocal", (req, store) -> store.table("locais").sync(req.value("data_registro"), Table.eq("id_evento", req.value("id_evento"))));
        router.on("getDocumento", (req, store) -> store.table("documentos").sync(req.value("data_registro"), Table.eq("codigo_evento", req.value("id_evento"))));
        router.on("getPalestrante", (req, store) -> store.table("palestrantes").sync(req.value("data_registro"), Table.eq("id_evento", req.value("id_evento"))));
        router.on("getAvaliacaoProgramacao", ConteudoApi::avaliacoes);
    }

    /**
     * data_registro, id_evento → the event's session ratings; the session detail also sends
     * id_programacao and id_visitante, which narrow them to that visitor's rating of that session.
     */
    static Object avaliacoes(Request req, Store store) {
        return store.table("avaliacoes_programacao").sync(req.value("data_registro"),
                Table.eq("id_evento", req.value("id_evento"))
                        .and(Table.eq("id_programacao", req.value("id_programacao")))
                        .and(Table.eq("id_visitante", req.value("id_visitante"))));
    }
}
