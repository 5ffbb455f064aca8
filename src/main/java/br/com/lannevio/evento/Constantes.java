/*
 * Collects app-wide constants as interface fields: the action prefix, the kinds of visitor lookup,
 * storage folders, the file provider authority and web-service paths. The folder strings are built
 * once, when the interface is first initialized, from the external storage root.
 */
package br.com.lannevio.evento;

import android.os.Environment;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Constantes {

    String ACTION_PREFIX = "br.com.lannevio.evento";

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = { MATRICULA, CRM, EMAIL, GERADO_CMS }) @interface Localizador {}
    int MATRICULA = 0;
    int CRM = 1;
    int EMAIL = 2;
    int GERADO_CMS = 3;

    /**
     * Each folder ends with a slash, so a file name can be appended directly.
     */
    String dirDownload = Environment.getExternalStorageDirectory()+"/lannevio/evento/documentos/";
    String dirAvatar = Environment.getExternalStorageDirectory()+"/lannevio/evento/avatar/";
    String dirGuiaDeBolso = Environment.getExternalStorageDirectory()+"/lannevio/evento/guiadebolso/";
    String dirMapas = Environment.getExternalStorageDirectory()+"/lannevio/evento/mapas/";

    String BUNDLE_ID = "br.com.lannevio.forumdeacessoparagestores";
    String FILE_PROVIDER = "br.com.lannevio.forumdeacessoparagestores.fileprovider";

    String urlRegiaoServicosWebView = "";
    String urlSobreWebView = "";

    String urlHistorinha = "webservice/routing/getPaginas";
    String urlPassagens = "webservice/routing/visitantePassagens";
    String urlAvatar = "webservice/routing/setvisitantefoto";
    String urlEnviarAvaliacaoProgramacao = "webservice/routing/avaliar_programacao";

    String URL_CONFIGURACAO = "http://config.example/plataforma_beneficiario/rede_credenciada/servicos/versao4/guia-config.php";
    String URL_APP_CONFIG = "ws/evento/getAppConfig";

    /**
     * The query parameter name; the service paths in MSEventoServices carry their route under this
     * same key.
     */
    String PARAM_WS = "route";

    String PARAM_EVENTO = "id_evento";

    String CONTEUDO_EVENTOS = "eventos/evento/index.php";
}
