/*
 * Jackson data holder for list answers of the event platform: a success flag, a message and a list
 * of T, each filled through its setter, while unknown JSON keys are skipped.
 */
package br.com.lannevio.evento.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Envelope of the event platform lists: {"status": true|false, "mensagem": "...", "data": [T]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoEventoListaWS<T> {

    /**
     * A Boolean, so it stays null when the answer has no status key.
     */
    private Boolean status;
    private String mensagem;
    private List<T> data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
