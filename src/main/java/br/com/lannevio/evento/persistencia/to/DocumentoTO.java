/*
 * Holds one document as parsed from JSON, with unknown keys skipped. It is also what screens such
 * as the file centre receive: sharing there joins the download directory with arquivo and takes
 * the MIME type from extensao. Keys without an annotation, such as codigo, titulo and descricao,
 * map by the field name. Every field is a boxed type, so a key missing from the reply stays null
 * rather than becoming zero or false.
 */
package br.com.lannevio.evento.persistencia.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Document of the event or of a programação. JSON keys are the columns of the documento table
 * (DocumentoPO: arquivo, extensao and tamanho live in the columns endereco, numero and bairro); id is
 * the local row id and downloaded is local state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentoTO {

    /**
     * Boxed, so it stays null until a row id is set.
     */
    private Integer id;
    /**
     * The file centre matches a row's documentId against this value and passes it to
     * DocumentoDAO.findByChaveExterna.
     */
    private String codigo;
    @JsonProperty("codigo_evento")
    private String codigoEvento;
    @JsonProperty("codigo_programacao")
    private String codigoProgramacao;
    private String titulo;
    private String descricao;
    @JsonProperty("endereco")
    private String arquivo;
    @JsonProperty("numero")
    private String extensao;
    @JsonProperty("bairro")
    private Long tamanho;
    /**
     * No annotation renames it, so only a "downloaded" key would fill it from JSON; otherwise it
     * stays null until set locally.
     */
    private Boolean downloaded;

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

    public String getCodigoEvento() {
        return codigoEvento;
    }

    public void setCodigoEvento(String codigoEvento) {
        this.codigoEvento = codigoEvento;
    }

    public String getCodigoProgramacao() {
        return codigoProgramacao;
    }

    public void setCodigoProgramacao(String codigoProgramacao) {
        this.codigoProgramacao = codigoProgramacao;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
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

    public String getExtensao() {
        return extensao;
    }

    public void setExtensao(String extensao) {
        this.extensao = extensao;
    }

    public Long getTamanho() {
        return tamanho;
    }

    public void setTamanho(Long tamanho) {
        this.tamanho = tamanho;
    }

    public Boolean getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(Boolean downloaded) {
        this.downloaded = downloaded;
    }
}
