/*
 * Builds the action strings that identify app-wide broadcasts, each by appending a fixed suffix to
 * Constantes.ACTION_PREFIX. A sender and a receiver of a broadcast must call the same method so
 * that the two strings are equal. For example, getActionLogout gives
 * br.com.lannevio.evento.base.ACTION_LOGOUT. Each call builds a new String, so matches must use
 * equals, not ==.
 */
package br.com.lannevio.evento;

/**
 * Final, with only static methods and no state, so its methods can be called from any thread in
 * any order.
 */
public final class Actions {
    public static String getReceiveInbox() {
        return Constantes.ACTION_PREFIX + ".inbox.ACTION_RECEIVE_INBOX";
    }

    public static String getUpdateTimeline() {
        return Constantes.ACTION_PREFIX + ".evento.timeline";
    }

    public static String getUpdatePostagem() {
        return Constantes.ACTION_PREFIX + ".evento.postagem";
    }

    public static String getActionRefreshMenu() {
        return Constantes.ACTION_PREFIX + ".evento.menu.ACTION_REFRESH";
    }

    public static String getActionUpdatePalestrante() {
        return Constantes.ACTION_PREFIX + ".palestrante.ACTION_UPDATE_PALESTRANTE";
    }

    public static String getActionUpdateProgramacao() {
        return Constantes.ACTION_PREFIX + ".palestrante.ACTION_UPDATE_PROGRAMACAO";
    }

    /**
     * Like several actions here, this one sits under the .palestrante. segment, and only its final
     * suffix tells it apart from the speaker actions.
     */
    public static String getUpdatePatrocinadores() {
        return Constantes.ACTION_PREFIX + ".palestrante.ACTION_UPDATE_PATROCINADORES";
    }

    public static String getActionUpdatePalestranteFavoritos() {
        return Constantes.ACTION_PREFIX + ".palestrante.ACTION_UPDATE_PALESTRANTE_FAVORITO";
    }

    public static String getActionUpdateProgramacaoFavoritos() {
        return Constantes.ACTION_PREFIX + ".palestrante.ACTION_UPDATE_PROGRAMACAO_FAVORITA";
    }

    public static String getActionShowProgramacaoFavorita() {
        return Constantes.ACTION_PREFIX + ".palestrante.ACTION_SHOW_PROGRAMACAO_FAVORITA";
    }

    public static String getActionRefreshFiltro() {
        return Constantes.ACTION_PREFIX + ".palestrante.ACTION_REFRESH_FILTRO";
    }

    public static String getActionEditarPerfil() {
        return Constantes.ACTION_PREFIX + ".perfil.ACTION_EDITAR_PERFIL";
    }

    public static String getActionLogout(){
        return Constantes.ACTION_PREFIX + ".base.ACTION_LOGOUT";
    }

    public static String getActionDownload() {
        return Constantes.ACTION_PREFIX + ".documento.ACTION_DOWNLOAD";
    }

    public static String getUpdateAvalicaoProgramacao() {
        return Constantes.ACTION_PREFIX + ".programacao.avaliacao";
    }

    /**
     * The suffix has no leading dot, so the result is br.com.lannevio.eventorefreshconfiguracao,
     * and the next method follows the same pattern; receivers must match these exact strings.
     */
    public static String getRefreshConfiguracao() {
        return Constantes.ACTION_PREFIX + "refreshconfiguracao";
    }

    public static String getRefreshConfiguracaoEvento() {
        return Constantes.ACTION_PREFIX + "refreshconfiguracaoevento";
    }

    public static String getActionUpdateCarrossel() { return Constantes.ACTION_PREFIX + ".carrossel.ACTION_UPDATE_CARROSSEL"; }

    public static String getInvalidateVersion(){
        return Constantes.ACTION_PREFIX + ".VERSIONINVALIDATE";
    }
}
