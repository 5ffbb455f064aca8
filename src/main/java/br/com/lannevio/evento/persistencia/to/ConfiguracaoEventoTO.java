/*
 * Holds an event's configuration as read from JSON by Jackson: identifiers, texts, visual
 * settings, Integer flags and the extra sign-up fields, each held in CompletarCadastroCampo. Dates
 * stay as raw strings. Most fields have only getters, so their values are fixed once read;
 * googleAnalyticsId and loginTextoRodape are the only ones with setters. Unknown keys are ignored,
 * so extra keys in the payload do not make reading fail.
 */
package br.com.lannevio.evento.persistencia.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfiguracaoEventoTO {
    @JsonProperty(value = "id_evt_app")
    private Integer idEventoAplicacao;
    @JsonProperty(value = "id_evt_cliente")
    private Integer idEventoCliente;
    @JsonProperty(value = "id_operadoras")
    private String idOperadoras;
    @JsonProperty(value = "id_evt_solicitacao")
    private Integer idEventoSolicitacao;
    /**
     * Unannotated private fields like this one bind to a key spelled as the field name. Under
     * Jackson's default settings, the visible getter lets the field itself be filled.
     */
    private String nome;
    private String descricao;
    /**
     * The three dates are kept as the exact text received, with no pattern or zone applied, unlike
     * the Date fields of CarrosselTO.
     */
    @JsonProperty(value = "data_criacao")
    private String dataCriacao;
    @JsonProperty(value = "data_inicio")
    private String dataInicio;
    @JsonProperty(value = "data_fim")
    private String dataFim;
    private String banner;
    private Integer status;
    @JsonProperty(value = "multi_evento")
    private Integer multiEventol;
    private String bundle;
    @JsonProperty(value = "bundle_homologacao")
    private String bundleHomologacao;
    @JsonProperty(value = "termos_de_uso_label")
    private String termosDeUsoLabel;
    @JsonProperty(value = "termos_de_uso_texto")
    private String termosDeUsoTexto;
    @JsonProperty(value = "app_icon")
    private String appIcon;
    @JsonProperty(value = "lista_fechada_label")
    private String listaFechadaLabel;
    @JsonProperty(value = "lista_fechada_ajuda")
    private String listaFechadaAjuda;
    @JsonProperty(value = "cor_primaria")
    private String corPrimaria;
    @JsonProperty(value = "lista_fechada")
    private Integer listaFechada;
    @JsonProperty(value = "descricao_selecao_apps")
    private String descricaoSelecaoApps;
    @JsonProperty(value = "completar_cadastro")
    private Integer completarCadastro;
    /**
     * Jackson builds each element with CompletarCadastroCampo's no-argument constructor. A missing
     * key leaves the list null, not empty.
     */
    @JsonProperty(value = "completar_cadastro_campos")
    private List<CompletarCadastroCampo> completarCadastroCampos;
    @JsonProperty(value = "login_rodape")
    private String loginTextoRodape;
    @JsonProperty(value = "google_analytics_id")
    private String googleAnalyticsId;

    /**
     * Nested object read from the key evento. It has no setter, so only deserialization sets it.
     */
    private EventoTO evento;

    public Integer getIdEventoAplicacao() {
        return idEventoAplicacao;
    }

    public Integer getIdEventoCliente() {
        return idEventoCliente;
    }

    public Integer getIdEventoSolicitacao() {
        return idEventoSolicitacao;
    }

    public String getIdOperadoras() {
        return idOperadoras;
    }

    public String getNome() {
        return nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getDataCriacao() {
        return dataCriacao;
    }

    public String getDataInicio() {
        return dataInicio;
    }

    public String getDataFim() {
        return dataFim;
    }

    public String getBanner() {
        return banner;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getMultiEventol() {
        return multiEventol;
    }

    public String getBundle() {
        return bundle;
    }

    public String getBundleHomologacao() {
        return bundleHomologacao;
    }

    public String getTermosDeUsoLabel() {
        return termosDeUsoLabel;
    }

    public String getTermosDeUsoTexto() {
        return termosDeUsoTexto;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getListaFechadaLabel() {
        return listaFechadaLabel;
    }

    public String getListaFechadaAjuda() {
        return listaFechadaAjuda;
    }

    public String getCorPrimaria() {
        return corPrimaria;
    }

    public Integer getListaFechada() {
        return listaFechada;
    }

    public String getDescricaoSelecaoApps() {
        return descricaoSelecaoApps;
    }

    public Integer getCompletarCadastro() {
        return completarCadastro;
    }

    public List<CompletarCadastroCampo> getCompletarCadastroCampos() {
        return completarCadastroCampos;
    }

    public String getGoogleAnalyticsId() {
        return googleAnalyticsId;
    }

    public void setGoogleAnalyticsId(String googleAnalyticsId) {
        this.googleAnalyticsId = googleAnalyticsId;
    }

    public String getLoginTextoRodape() {
        return loginTextoRodape;
    }

    public void setLoginTextoRodape(String loginTextoRodape) {
        this.loginTextoRodape = loginTextoRodape;
    }

    public EventoTO getEvento() { return evento; }

    /**
     * One extra sign-up field: an id from id_evt_login_campo, a name and an order position.
     * Jackson uses the no-argument constructor; the three-argument one builds entries directly in
     * code.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CompletarCadastroCampo {
        @JsonProperty(value = "id_evt_login_campo")
        private Integer id;
        private String nome;
        private Integer ordem;

        public CompletarCadastroCampo() {
        }

        public CompletarCadastroCampo(final Integer id, final String nome, final Integer ordem) {
            this.id = id;
            this.nome = nome;
            this.ordem = ordem;
        }

        public Integer getId() {
            return id;
        }

        public String getNome() {
            return nome;
        }

        public Integer getOrdem() {
            return ordem;
        }
    }
}
