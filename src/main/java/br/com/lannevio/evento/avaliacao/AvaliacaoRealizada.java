package br.com.lannevio.evento.avaliacao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The rating a visitor already gave to a schedule item: its server id, the score as text and the
 * comment, under the names avaliar_programacao takes them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AvaliacaoRealizada implements Serializable {

    @JsonProperty("id_programacao_avaliacao")
    private String id;

    private String nota;

    private String observacao;

    public String getId() {
        return id;
    }

    public String getNota() {
        return nota;
    }

    public String getObservacao() {
        return observacao;
    }
}
