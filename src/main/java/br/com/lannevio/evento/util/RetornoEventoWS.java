/*
 * Jackson data holder for single-item answers of the event platform: the same flag and message as
 * the list envelope, but data holds one T instead of a list, and unknown keys are ignored.
 */
package br.com.lannevio.evento.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Envelope of the event platform services: {"status": true|false, "mensagem": "...", "data": T}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoEventoWS<T> {

    private Boolean status;
    private String mensagem;
    /**
     * Null when the answer carries no data key.
     */
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
