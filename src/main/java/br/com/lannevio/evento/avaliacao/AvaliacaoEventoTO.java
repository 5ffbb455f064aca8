package br.com.lannevio.evento.avaliacao;

import br.com.lannevio.evento.util.DateTimeDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

/**
 * One evaluation of the event as read from getAvaliacoesDoEvento. url is the web form that
 * AvaliacaoActivity opens; an evaluation without an id cannot be opened.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AvaliacaoEventoTO {

    @JsonProperty("id_avaliacao_evento")
    private String idAvaliacaoEvento;

    private String nome;

    private String descricao;

    @JsonProperty("data_inicio")
    @JsonDeserialize(using=DateTimeDeserializer.class)
    private Date dataInicio;

    private String url;

    public String getIdAvaliacaoEvento() {
        return idAvaliacaoEvento;
    }

    public String getNome() {
        return nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public String getUrl() {
        return url;
    }
}
