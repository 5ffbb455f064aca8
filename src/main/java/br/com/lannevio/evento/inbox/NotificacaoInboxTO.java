/*
 * Carries one inbox notification and maps it to and from JSON with Jackson. The id, idc, idf, idr,
 * tipo and alert keys fill the code, campaign, functionality, record, send type and message
 * fields. Unknown keys are ignored. The local id never goes to or comes from JSON, and the event
 * id uses its own name. Being Serializable lets the object travel inside intent extras.
 */
package br.com.lannevio.evento.inbox;

import br.com.lannevio.evento.common.EnvioInboxTP;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificacaoInboxTO implements Serializable {

    // Layout padrão de notificação de boas vindas
    public static final String NOTIFICACAO_BEM_VINDO = "{\"alert\":\"%s\",\"id\":-1,\"tipo_envio\":0}";

    public static String PARAM;

    /**
     * Local only, and left out of JSON in both directions.
     */
    @JsonIgnore
    private Integer id;

    @JsonProperty("id")
    private String codigo;

    /**
     * Has no annotation, so Jackson maps it under the name idEvento.
     */
    private String idEvento;

    @JsonProperty("idc")
    private String idCampanha;

    @JsonProperty("idf")
    private String idFuncionalidade;

    @JsonProperty("idr")
    private String idRegistro;

    @JsonProperty("tipo")
    private int tipoEnvio;

    @JsonProperty("alert")
    private String mensagem;

    /**
     * Uses the stored number as an index into the enum's declared constants, so 0 gives the first
     * constant. A value outside the range throws ArrayIndexOutOfBoundsException.
     */
    public EnvioInboxTP getTipoEnvioAsEnvioInboxTP() {
        return EnvioInboxTP.values()[tipoEnvio];
    }

    public String getIdEvento() {
        return idEvento;
    }

    public void setIdEvento(String idEvento) {
        this.idEvento = idEvento;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(String idRegistro) {
        this.idRegistro = idRegistro;
    }

    public String getIdFuncionalidade() {
        return idFuncionalidade;
    }

    public void setIdFuncionalidade(String idFuncionalidade) {
        this.idFuncionalidade = idFuncionalidade;
    }

    public String getIdCampanha() {
        return idCampanha;
    }

    public void setIdCampanha(String idCampanha) {
        this.idCampanha = idCampanha;
    }

    public int getTipoEnvio() {
        return tipoEnvio;
    }

    public void setTipoEnvio(int tipoEnvio) {
        this.tipoEnvio = tipoEnvio;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
