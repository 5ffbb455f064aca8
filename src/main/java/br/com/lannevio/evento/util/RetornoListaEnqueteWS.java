/*
 * Holds only the nested Resultado type that Jackson fills from poll answers; the outer class has
 * no fields, so answers are read straight into Resultado.
 */
package br.com.lannevio.evento.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Envelope of the poll services. They answer the bare Resultado: {"status", "mensagem",
 * "registros": [T]}.
 */
public class RetornoListaEnqueteWS {

    /**
     * Unknown keys in the poll answer are skipped here.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Resultado<T> {

        /**
         * Numeric, unlike the Boolean flag of the event envelopes.
         */
        private Integer status;
        private String mensagem;
        private List<T> registros;

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getMensagem() {
            return mensagem;
        }

        public void setMensagem(String mensagem) {
            this.mensagem = mensagem;
        }

        public List<T> getRegistros() {
            return registros;
        }

        public void setRegistros(List<T> registros) {
            this.registros = registros;
        }
    }
}
