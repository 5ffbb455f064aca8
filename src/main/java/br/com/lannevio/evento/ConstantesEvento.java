/*
 * Fixes per-event settings at compile time: which menus and profile fields appear, how the visitor
 * is located, the time zone and the drawable ids of extra feature icons. Because the booleans are
 * constants, the compiler can drop a branch guarded by a flag set to false, so changing a flag
 * requires a rebuild.
 */
package br.com.lannevio.evento;

import java.util.TimeZone;

public interface ConstantesEvento {

    /**
     * Holds the same string as Constantes.BUNDLE_ID.
     */
    String CHAVE_CONFIGURADOR = "br.com.lannevio.forumdeacessoparagestores";

    boolean mostrarLogoDrawer = false;
    boolean mostrarBotaoLogOut = true;

    /** Indica se uma página é mostrada depois da tela splash. */
    boolean mostraPaginaDepoisSplash = false;

    /** Defina aqui qual dos 4 campos será utilizado como localizador do visitante: */
    int localizador = Constantes.GERADO_CMS;

    boolean mostrarPoliticaPrivacidade = false;

    boolean forcarEditarPerfil = false;

    boolean hasPerfilTelefone = true;

    /** TRATAMENTO / TWITTER / FACEBOOK / LINKEDIN / SITE */
    boolean hasPerfilTratamento = false;
    boolean hasPerfilFacebook = false;
    boolean hasPerfilLinkedin = false;
    boolean hasPerfilTwitter = false;
    boolean hasPerfilSite = false;

    /** Conselho e Estado */
    boolean hasPerfilConselho = false;
    boolean hasPerfilEstadoConselho = false;

    /** Mostra a empresa */
    boolean hasPerfilEmpresa = false;
    boolean mostrarTituloActionBarDashboard = true;

    /**
     * Application.onCreate reads this as the process default zone; if the id here were unknown,
     * TimeZone.getTimeZone would fall back to GMT.
     */
    TimeZone TIMEZONE = TimeZone.getTimeZone("America/Sao_Paulo");

    /**
     * Icons for extra features one to four; the fifth slot, here and in the big set below, holds
     * -1 instead of a drawable id.
     */
    int idIconFuncionalidadeExtra1 = R.drawable.icon_empresa;
    int idIconFuncionalidadeExtra2 = R.drawable.icon_brasil;
    int idIconFuncionalidadeExtra3 = R.drawable.icon_medicine;
    int idIconFuncionalidadeExtra4 = R.drawable.icon_celula;
    int idIconFuncionalidadeExtra5 = -1;

    int idIconBigFuncionalidadeExtra1 = R.drawable.icon_big_empresa;
    int idIconBigFuncionalidadeExtra2 = R.drawable.icon_big_brasil;
    int idIconBigFuncionalidadeExtra3 = R.drawable.icon_big_medicine;
    int idIconBigFuncionalidadeExtra4 = R.drawable.icon_big_celula;
    int idIconBigFuncionalidadeExtra5 = -1;

    int iconAvaliacao = R.drawable.icon_rating;
    int iconBigAvaliacao = R.drawable.icon_big_rating;

    boolean hasPerguntas = true;
    boolean hasMenuApoio = false;
    boolean hasMenuPatrocinadores = false;
    boolean hasInformacoesGerais = false;
    boolean hasMenuVisitantes = true;
    boolean hasMenuExpositores = false;
    boolean hasSubmenuPalestrantes = false;

    boolean hasGrupoProgramacao = true;

    boolean calculaTimeZone = false;

    boolean hasSubMenuInicio = false;

    boolean bloqueiaAcessoListaVisitante = false;

    boolean mostrarSolicitacaoConteudoPalestra = false;

}
