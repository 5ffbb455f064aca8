/*
 * Jackson-bound bean for one guia de bolso item; every value, including the size and the edit
 * date, stays exactly the string the JSON carried, with no parsing or checks.
 */
package br.com.lannevio.evento.persistencia.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Item of the guia de bolso. JSON keys are the columns of the guiadebolso table (GuiaDeBolsoPO),
 * in lower case; id is the local row id. Serializable: it travels as the "GuiaDeBolsoTO" extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GuiaDeBolsoTO implements Serializable {

    /**
     * Boxed so it stays null until a value is set.
     */
    private Integer id;
    private String codigo;
    private String descricao;
    private String arquivo;
    /**
     * Kept as text, not a number, so whatever formatting the service sends passes through
     * unchanged and callers must parse it themselves.
     */
    private String tamanho;
    private String extensao;
    /**
     * Unlike the dataEdicao of PalestranteTO, this is not run through DateTimeDeserializer and
     * stays a String, so any ordering by it is a text ordering.
     */
    @JsonProperty("data_edicao")
    private String dataEdicao;
    private String link;
    /**
     * The id_evento key lands in eventoId, and the getter and setter use that name, not idEvento
     * as in GrupoPatrocinadorTO, PalestranteTO and PatrocinadorTO.
     */
    @JsonProperty("id_evento")
    private String eventoId;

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

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getArquivo() {
        return arquivo;
    }

    public void setArquivo(String arquivo) {
        this.arquivo = arquivo;
    }

    public String getTamanho() {
        return tamanho;
    }

    public void setTamanho(String tamanho) {
        this.tamanho = tamanho;
    }

    public String getExtensao() {
        return extensao;
    }

    public void setExtensao(String extensao) {
        this.extensao = extensao;
    }

    public String getDataEdicao() {
        return dataEdicao;
    }

    public void setDataEdicao(String dataEdicao) {
        this.dataEdicao = dataEdicao;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getEventoId() {
        return eventoId;
    }

    public void setEventoId(String eventoId) {
        this.eventoId = eventoId;
    }
}
