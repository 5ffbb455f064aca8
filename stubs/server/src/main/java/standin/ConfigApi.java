// Stand-in for the event platform's servers: the configuration services (ProcessoConfiguracao):
// the app configuration guia-config.php at servidor.example and the event-app configuration
// ws/evento/getAppConfig at the configured dominio.
package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

public final class ConfigApi implements Area {

    @Override
    public void register(Router router) {
        router.on("mssuite/plataforma_beneficiario/rede_credenciada/servicos/versao4/guia-config.php", ConfigApi::configuracao);
        router.on("ws/evento/getAppConfig", ConfigApi::appConfig);
    }

    /**
     * key (the app's bundle), appVersion, versao (the configuration version the app holds),
     * plataforma → {"resultado":{"registros":{ConfiguracaoTO and labelfunc_<id> titles}}}; without
     * registros when the app already holds this version.
     */
    static Object configuracao(Request req, Store store) {
        ObjectNode cfg = store.table("configuracoes").get(req.value("key"));
        if (cfg == null) {
            return Json.obj("resultado", Json.obj("status", 0, "mensagem", "Aplicativo não encontrado."));
        }
        String versao = req.value("versao");
        if (versao != null && versao.matches("\\d+") && cfg.path("versao").asInt() <= Integer.parseInt(versao)) {
            return Json.obj("resultado", Json.obj("status", 1, "mensagem", "Configuração atualizada."));
        }
        cfg.remove("key");
        return Json.obj("resultado", Json.obj("status", 1, "registros", cfg));
    }

    /** bundle → {"data": ConfiguracaoEventoTO}, with the record of its id_evento as "evento". */
    static Object appConfig(Request req, Store store) {
        ObjectNode app = store.table("apps").get(req.value("bundle"));
        if (app == null) {
            return Json.erro("Aplicativo não encontrado.");
        }
        ObjectNode evento = store.table("eventos").get(Json.text(app, "id_evento"));
        if (evento != null) {
            app.set("evento", evento);
        }
        app.remove("id_evento");
        return Json.obj("status", true, "data", app);
    }
}
