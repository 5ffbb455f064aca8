/*
 * Jackson data holder for content-list answers, wrapping a Resultado under the resultado key.
 * Resultado carries a numeric status, a message, the records, the integer codes of records removed
 * on the server and a sync mark string.
 */
package br.com.lannevio.evento.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Envelope of the content lists: {"resultado": {"status", "mensagem", "registros": [T],
 * "excluidos": [codes removed on the server], "data_registro": mark of this sync}}. Some calls
 * answer the bare Resultado.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoListaWS<T> {

    /**
     * Stays null when the answer is the bare Resultado or lacks this key, since the class maps no
     * other top-level field and unknown keys are ignored.
     */
    private Resultado<T> resultado;

    public Resultado<T> getResultado() {
        return resultado;
    }

    public void setResultado(Resultado<T> resultado) {
        this.resultado = resultado;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Resultado<T> {

        private Integer status;
        private String mensagem;
        private List<T> registros;
        /**
         * Integer codes only, so each removed record is named by its number, not by a full object.
         */
        private List<Integer> excluidos;
        /**
         * Maps the snake_case JSON key onto this field; it is kept as a String, so no date parsing
         * happens here.
         */
        @JsonProperty("data_registro")
        private String dataRegistro;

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

        public List<Integer> getExcluidos() {
            return excluidos;
        }

        public void setExcluidos(List<Integer> excluidos) {
            this.excluidos = excluidos;
        }

        public String getDataRegistro() {
            return dataRegistro;
        }

        public void setDataRegistro(String dataRegistro) {
            this.dataRegistro = dataRegistro;
        }
    }
}
