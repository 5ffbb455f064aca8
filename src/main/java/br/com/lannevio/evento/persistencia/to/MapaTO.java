package br.com.lannevio.evento.persistencia.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Mapa do local. JSON keys are the columns of the mapas table (MapaPO); id is the local row id.
 * Serializable: it travels as the "MapaTO" extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapaTO implements Serializable {

    private Integer id;
    private String codigo;
    private String descricao;
    private String arquivo;
    private String tamanho;
    private String extensao;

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
}
