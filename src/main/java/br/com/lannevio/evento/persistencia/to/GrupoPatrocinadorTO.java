/*
 * Plain bean filled by Jackson through the field annotations and setters; nothing here validates
 * or derives a value.
 */
package br.com.lannevio.evento.persistencia.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Group (classification) of sponsors. JSON keys are the columns of the grupo_patrocinador table
 * (GrupoPatrocinadorPO); id is the local row id. Serializable because PatrocinadorTO carries it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GrupoPatrocinadorTO implements Serializable {

    private Integer id;
    private String codigo;
    /**
     * Without this annotation the JSON key id_evento would not match the field name and, with
     * unknown keys ignored, idEvento would silently stay null.
     */
    @JsonProperty("id_evento")
    private String idEvento;
    @JsonProperty("descricao_grupo")
    private String descricao;
    /**
     * Primitive int, so an absent or null ordem key leaves 0, which cannot be told apart from an
     * explicit 0.
     */
    private int ordem;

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

    public String getIdEvento() {
        return idEvento;
    }

    public void setIdEvento(String idEvento) {
        this.idEvento = idEvento;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }
}
