// Stand-in for the event platform's servers: the venue maps and the pocket guide at
// {dominio}{ambiente_conteudo}: getMapa (AsyncTaskLoadMapas; table "mapas", MapaTO names; a map
// with an id_grupo is only for the visitors of that programme group) and getManual
// (AsyncTaskLoadGuiaDeBolso; table "guia_de_bolso", GuiaDeBolsoTO names). Their files are served by
// ArquivosApi from {dominioArquivos}mapa/ and {dominioArquivos}manual/.
package standin;

public final class MapasApi implements Area {

    @Override
    public void register(Router router) {
        router.on("getMapa", MapasApi::mapas);
        router.on("getManual", (req, store) -> store.table("guia_de_bolso").sync(req.value("data_registro"), Table.eq("id_evento", req.value("id_evento"))));
    }

    /** data_registro, id_evento, id_grupo (optional) → RetornoListaWS of the event's maps for everyone and for that group. */
    static Object mapas(Request req, Store store) {
        String idGrupo = req.value("id_grupo");
        return store.table("mapas").sync(req.value("data_registro"), Table.eq("id_evento", req.value("id_evento"))
                .and(m -> Json.text(m, "id_grupo") == null || Json.text(m, "id_grupo").equals(idGrupo)));
    }
}
