/*
 * Holds only string constants shared as preference keys and map or bundle keys; it declares no
 * behaviour and extends nothing.
 */
package br.com.lannevio.evento.configuracao;

public class ConfiguracaoActivity {
    public final static String PREF_TOKEN = "pref_reg_id";
    public static final String PREF_VERSAO_CONFIGURACAO = "pref_versao_configuracao";

    /**
     * ApplicationUpdateReceiver sets this key to true after a successful configuration run; a
     * missing value is read there as false.
     */
    public static final String PREF_CONFIGURADO = "pref_configurado";
    public static final String PREF_SHOW_TUTORIAL_PASSAPORTE = "pref_show_tutorial";
    public static final String PREF_ID_OPERADORA = "pref_id_operadora";
    
    public static final String KEY_CONFIG = "config";

    
    /**
     * These keys share the class with the preference names but are plain string constants; nothing
     * here ties them to preferences.
     */
    public static final String KEY_SCREEN = "screen";
    public static final String KEY_USER = "userlogged";
    public static final String KEY_LAST_REQUEST = "lastRequest";
    public static final String KEY_LAST_RESPONSE = "lastResponse";
    
}
