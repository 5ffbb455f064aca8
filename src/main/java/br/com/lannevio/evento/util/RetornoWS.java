package br.com.lannevio.evento.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Envelope of the services that save one record: {"resultado": {"status": true|false,
 * "mensagem": "..."}}. T names the record the service saves; callers read only status and message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoWS<T> {

    private Resultado resultado;

    public Resultado getResultado() {
        return resultado;
    }

    public void setResultado(Resultado resultado) {
        this.resultado = resultado;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Resultado {

        private Boolean status;
        private String mensagem;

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
    }
}
