// Stand-in for the event platform's servers: the dashboard's content at {dominio}{ambiente_conteudo}:
// the side menu get_menu_principal (ProcessoMenuPrincipal), the tiles get_menu_dashboard
// (ProcessoMenuDashboard) and the carousel getCarrossel (AsyncTaskCarrossel).
package standin;

public final class DashboardApi implements Area {

    @Override
    public void register(Router router) {
        router.on("get_menu_principal", (req, store) -> store.table("menu_principal").sync(null, Table.eq("id_evento", req.value("id_evento"))));
        router.on("get_menu_dashboard", (req, store) -> store.table("menu_dashboard").sync(null, Table.eq("id_evento", req.value("id_evento"))));
        router.on("getCarrossel", (req, store) -> store.table("carrossel").sync(req.value("data_registro"), Table.eq("id_evento", req.value("id_evento"))));
    }
}
