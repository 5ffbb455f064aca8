/*
 * Holds the application-wide configuration read from JSON by Jackson: version, hash, colours,
 * which login fields are used, environment and domain values, enabled feature ids and website
 * addresses. Every field is private and has only a getter, so an instance is read-only once
 * deserialized. Almost every value arrives and stays as raw String text. The exceptions are
 * versao, a primitive int, and funcionalidades, a list of Integer. Unknown keys are ignored.
 */
package br.com.lannevio.evento.persistencia.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfiguracaoTO {
    /**
     * Because this is a primitive, a payload without a versao key leaves 0 rather than null, and
     * any comparison against it sees 0.
     */
    private int versao;
    /**
     * Unannotated fields like this one bind to a key spelled exactly as the field name.
     */
    private String mshash;

    @JsonProperty(value = "refaz_setvisitante")
    private String refazVisitante;


    @JsonProperty(value = "cor_principal")
    private String corPrincipal;

    /**
     * Each login_utiliza_* value is stored as the text received, not as a boolean, and this class
     * does no parsing. Null means the key was absent or explicitly null.
     */
    @JsonProperty(value = "login_utiliza_campo_nome")
    private String loginUtilizaCampoNome;

    @JsonProperty(value = "login_utiliza_campo_celular")
    private String loginUtilizaCampoCelular;

    @JsonProperty(value = "login_utiliza_campo_email")
    private String loginUtilizaCampoEmail;

    @JsonProperty(value = "login_utiliza_campo_crm")
    private String loginUtilizaCampoCrm;

    @JsonProperty(value = "login_utiliza_campo_crm_uf")
    private String loginUtilizaCampoCrmUf;

    @JsonProperty(value = "login_utiliza_campo_empresa")
    private String loginUtilizaCampoEmpresa;

    @JsonProperty(value = "login_utiliza_campo_cargo")
    private String loginUtilizaCampoCargo;

    @JsonProperty(value = "login_utiliza_campo_grupo")
    private String loginUtilizaCampoGrupo;

    @JsonProperty(value = "login_utiliza_aceite")
    private String loginUtilizaAceite;

    @JsonProperty(value = "ambiente_configuracoes")
    private String ambienteConfiguracoes;

    @JsonProperty(value = "ambiente_conteudo")
    private String ambienteConteudo;

    @JsonProperty(value = "id_aplicacao")
    private String idAplicacao;

    @JsonProperty(value = "id_operadoras")
    private String idOperadoras;

    @JsonProperty(value = "tx_login_empresa")
    private String txLoginEmpresa;

    @JsonProperty(value = "tx_login_grupo")
    private String txLoginGrupo;

    @JsonProperty(value = "url_avaliacao")
    private String urlAvaliacao;

    @JsonProperty(value = "google_analytics_id")
    private String googleAnalyticsId;

    @JsonProperty(value = "exibe_participantes")
    private String exibeParticipantes;

    @JsonProperty(value = "login_lista_aberta")
    private String loginListaAberta;

    /**
     * A single String taken from funcionalidade_dashboard, separate from the funcionalidades list
     * below. Its format is not interpreted here.
     */
    @JsonProperty(value = "funcionalidade_dashboard")
    private String funcionalidadesDashBoard;

    @JsonProperty(value = "funcionalidade_opcoes_sobre")
    private String funcionalidadesOpcoesSobre;

    /**
     * Starts as an empty list, so a payload without the funcionalidade key still gives an empty
     * list from the getter. An explicit JSON null replaces it with null.
     */
    @JsonProperty(value = "funcionalidade")
    private List<Integer> funcionalidades = new ArrayList<>();

    @JsonProperty(value = "versao_minima_android")
    private String versaoMinimaAndroid;

    @JsonProperty(value = "botao_enviar_perguntas_programacao")
    private String botaoEnviarPerguntaProgramacao;

    /**
     * The key exibe_filtro fills filtroGrupoProgramacao, so the JSON key and the getter name share
     * no words. Searches by one will not find the other.
     */
    @JsonProperty(value = "exibe_filtro")
    private String filtroGrupoProgramacao;

    @JsonProperty(value = "website_download")
    private String websiteDownload;

    @JsonProperty(value = "website_lannevio")
    private String websiteLanneVio;

    private String dominio;
    private String dominioArquivos;
    private String dominioMensageria;

    public String getMshash() {
        return mshash;
    }

    public int getVersao() {
        return versao;
    }

    public String getIdAplicacao() {
        return idAplicacao;
    }

    public String getIdOperadoras() {
        return idOperadoras;
    }

    /**
     * Returns the field's own list object, not a copy, so a caller's changes to it show up in this
     * instance.
     */
    public List<Integer> getFuncionalidades() {
        return funcionalidades;
    }

    public String getVersaoMinimaAndroid() {
        return versaoMinimaAndroid;
    }

    public String getWebsiteDownload() {
        return websiteDownload;
    }

    public String getWebsiteLanneVio() {
        return websiteLanneVio;
    }

    public String getDominio() {
        return dominio;
    }

    public String getDominioArquivos() {
        return dominioArquivos;
    }

    public String getDominioMensageria() {
        return dominioMensageria;
    }

    public String getUrlAvaliacao() {
        return urlAvaliacao;
    }

    public String getRefazVisitante() {
        return refazVisitante;
    }

    public String getTxLoginEmpresa() {
        return txLoginEmpresa;
    }

    public String getTxLoginGrupo() {
        return txLoginGrupo;
    }

    public String getBotaoEnviarPerguntaProgramacao() {
        return botaoEnviarPerguntaProgramacao;
    }

    public String getFiltroGrupoProgramacao() { return filtroGrupoProgramacao; }

    public String getCorPrincipal() {
        return corPrincipal;
    }

    public String getExibeParticipantes() {
        return exibeParticipantes;
    }

    public String getFuncionalidadesDashBoard() {
        return funcionalidadesDashBoard;
    }

    public String getLoginUtilizaCampoNome() {
        return loginUtilizaCampoNome;
    }

    public String getLoginUtilizaCampoEmail() {
        return loginUtilizaCampoEmail;
    }

    public String getLoginUtilizaCampoCrm() {
        return loginUtilizaCampoCrm;
    }

    public String getLoginUtilizaCampoCrmUf() {
        return loginUtilizaCampoCrmUf;
    }

    public String getLoginUtilizaCampoEmpresa() {
        return loginUtilizaCampoEmpresa;
    }

    public String getLoginUtilizaCampoCargo() {
        return loginUtilizaCampoCargo;
    }

    public String getLoginUtilizaCampoGrupo() {
        return loginUtilizaCampoGrupo;
    }

    public String getLoginUtilizaAceite() {
        return loginUtilizaAceite;
    }

    public String getLoginUtilizaCampoCelular() {
        return loginUtilizaCampoCelular;
    }

    public String getGoogleAnalyticsId() {
        return googleAnalyticsId;
    }

    public String getLoginListaAberta() {
        return loginListaAberta;
    }

    public String getFuncionalidadesOpcoesSobre() {
        return funcionalidadesOpcoesSobre;
    }

    public String getAmbienteConfiguracoes() {
        return ambienteConfiguracoes;
    }

    public String getAmbienteConteudo() {
        return ambienteConteudo;
    }
}
