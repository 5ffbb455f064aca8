/*
 * Sponsor record bound from JSON by Jackson and handed between screens through Java serialization.
 * The group appears in two forms: cdGrupoPatrocinador holds the group code from the JSON, while
 * grupoPatrocinadorTO holds a whole group object that is set only through its setter or a matching
 * JSON key and is never checked against that code. Serializing a sponsor also serializes its
 * group, so GrupoPatrocinadorTO has to stay Serializable.
 */
package br.com.lannevio.evento.persistencia.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Sponsor, supporter or exhibitor (tipo). JSON keys are the columns of the patrocinador table
 * (PatrocinadorPO); id is the local row id. Serializable only: it travels as the "PatrocinadorTO" extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatrocinadorTO implements Serializable {

    private Integer id;
    private String codigo;
    @JsonProperty("id_evento")
    private String idEvento;
    private String nome;
    /**
     * Primitive, so an absent or null tipo key reads as 0, which cannot be told from an explicit
     * 0.
     */
    private int tipo;
    private String telefone;
    private String email;
    private String site;
    private String descricao;
    private String slogan;
    private String logo;
    private String banner;
    private String mapa;
    /**
     * Also primitive: a sponsor with no ordem key gets 0, the same default as
     * GrupoPatrocinadorTO.ordem.
     */
    private int ordem;
    @JsonProperty("codigo_grupo_patrocinador")
    private String cdGrupoPatrocinador;
    /**
     * Kept as the raw string from the JSON; getCheckedAsBoolean is the only place in this class
     * that interprets it.
     */
    private String checked;
    /**
     * Integer flag that this class never interprets; 0 when the key is absent.
     */
    private int diferenciado;
    private GrupoPatrocinadorTO grupoPatrocinadorTO;

    /**
     * checked holds "1" once the visitor checked in at this sponsor (passaporte).
     */
    public boolean getCheckedAsBoolean() {
        // With the constant first, a null checked gives false instead of throwing, and any value
        // other than exactly "1", such as "true" or " 1", also gives false.
        return "1".equals(checked);
    }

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

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getMapa() {
        return mapa;
    }

    public void setMapa(String mapa) {
        this.mapa = mapa;
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public String getCdGrupoPatrocinador() {
        return cdGrupoPatrocinador;
    }

    public void setCdGrupoPatrocinador(String cdGrupoPatrocinador) {
        this.cdGrupoPatrocinador = cdGrupoPatrocinador;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public int getDiferenciado() {
        return diferenciado;
    }

    public void setDiferenciado(int diferenciado) {
        this.diferenciado = diferenciado;
    }

    public GrupoPatrocinadorTO getGrupoPatrocinadorTO() {
        return grupoPatrocinadorTO;
    }

    public void setGrupoPatrocinadorTO(GrupoPatrocinadorTO grupoPatrocinadorTO) {
        this.grupoPatrocinadorTO = grupoPatrocinadorTO;
    }
}
