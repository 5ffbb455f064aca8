// Stand-in for the event platform's servers: the "about the event" content syncs at
// {dominio}{ambiente_conteudo}: the event's contacts (geteventocontato, ListContatoActivity; table
// "contatos", ContatoTO names) and its places for "como chegar" (getLocalizacao,
// AsyncTaskLoadLocalizacoes; table "localizacoes", LocalizacaoTO names). Each answers RetornoListaWS
// with what changed at or after the data_registro mark (everything without one).
package standin;

public final class SobreApi implements Area {

    @Override
    public void register(Router router) {
        router.on("geteventocontato", (req, store) -> store.table("contatos").sync(req.value("data_registro"), Table.eq("id_evento", req.value("id_evento"))));
        router.on("getLocalizacao", (req, store) -> store.table("localizacoes").sync(req.value("data_registro"), Table.eq("id_evento", req.value("id_evento"))));
    }
}
