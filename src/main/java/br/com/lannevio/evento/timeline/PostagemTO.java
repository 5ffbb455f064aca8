/*
 * Holds one timeline post as read by Jackson from JSON, with the annotated fields bound to
 * snake_case keys and the others bound by their own names. Being Serializable, it can travel
 * between activities in Intent extras under the PARAM keys. getDataExtenso turns the post's
 * timestamp into a localized "time ago" string.
 */
package br.com.lannevio.evento.timeline;

import android.content.Context;

import br.com.lannevio.evento.R;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * Keys in the JSON that have no matching property are ignored instead of making parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostagemTO implements Serializable {

    /**
     * These are extra-key names; CurtidaActivity reads the post back from its Intent using PARAM.
     */
    public static String PARAM = "PostagemTOParam";
    public static String PARAM_ID = "PostagemTOParamId";
    public static String PARAM_IMAGE = "PostagemTOImageParam";
    public static String PARAM_COMENTAR = "PostagemTOComentarParam";

    /**
     * The server's post id, which CurtidaActivity sends back as id_timeline_social_post when
     * asking for the likes.
     */
    @JsonProperty("id_timeline_social_post")
    public String codigo;

    @JsonProperty("id_evento")
    public String idEvento;

    @JsonProperty("id_visitante")
    public String idVisitante;

    @JsonProperty("foto_220")
    public String fotoMenor;

    @JsonProperty("avatar_120")
    private String avatar;

    @JsonProperty("visitante_curtidas")
    private Integer visitanteCurtidas;

    @JsonProperty("total_curtidas")
    private Integer totalCurtidas;

    @JsonProperty("total_comentarios")
    private Integer totalComentarios;

    /**
     * The timestamp text is read with this pattern as São Paulo local time, so the stored Date is
     * an absolute instant that getDataExtenso can compare with the current time.
     */
    @JsonProperty("data_hora")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "America/Sao_Paulo")
    private Date data;

    /**
     * These fields have no annotation, so Jackson binds them through their getters and setters
     * under the same names, such as descricao.
     */
    private String descricao;
    private Integer status;
    private Integer excluido;
    private String nome;

    /**
     * Has no JSON annotation and is package-private, so Jackson reaches it only through getFoto
     * and setFoto under the key foto.
     */
    String foto;
    public int position;
    private boolean firstLike;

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

    public String getIdVisitante() {
        return idVisitante;
    }

    public void setIdVisitante(String idVisitante) {
        this.idVisitante = idVisitante;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getFotoMenor() {
        return fotoMenor;
    }

    public void setFotoMenor(String fotoMenor) {
        this.fotoMenor = fotoMenor;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getExcluido() {
        return excluido;
    }

    public void setExcluido(Integer excluido) {
        this.excluido = excluido;
    }

    public Integer getTotalCurtidas() {
        return totalCurtidas;
    }

    public void setTotalCurtidas(Integer totalCurtidas) {
        this.totalCurtidas = totalCurtidas;
    }

    public Integer getTotalComentarios() {
        return totalComentarios;
    }

    public void setTotalComentarios(Integer totalComentarios) {
        this.totalComentarios = totalComentarios;
    }

    public Integer getVisitanteCurtidas() {
        return visitanteCurtidas;
    }

    public void setVisitanteCurtidas(Integer visitanteCurtidas) {
        this.visitanteCurtidas = visitanteCurtidas;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isFirstLike() {
        return firstLike;
    }

    public void setFirstLike(boolean firstLike) {
        this.firstLike = firstLike;
    }

    /**
     * Returns an empty string when there is no date. Otherwise the elapsed milliseconds pass
     * through increasing thresholds, each one overwriting the previous text. For example, 90000 ms
     * is over 10000, giving 90 seconds, then over 60000, giving 1 minute; it is not over 3600000,
     * so the 1-minute text is returned. A gap of 10 seconds or less, or a date in the future,
     * stays agora_mesmo.
     */
    public String getDataExtenso(Context ctx){
        String data_extenso = "";

        if (this.data != null)
        {
            data_extenso = ctx.getString(R.string.agora_mesmo);
            long diferenca = new Date().getTime() - this.data.getTime();

            // Divide as long before narrowing so old posts do not overflow int
            if (diferenca > 10000){
                data_extenso = ctx.getString(R.string.ha_segundos, (int)(diferenca / 1000));
                if (diferenca > 60000){
                    data_extenso = ctx.getString(R.string.ha_minutos, (int)(diferenca / 60000));
                    if (diferenca > 3600000){
                        data_extenso = ctx.getString(R.string.ha_horas, (int)(diferenca / 3600000));
                        if (diferenca > 86400000){
                            // 86400000 ms is one day, so 2.5 days of difference are shown as 2
                            // through integer division.
                            data_extenso = ctx.getString(R.string.ha_dias, (int)(diferenca / 86400000));
                        }
                    }
                }
            }
        }
        return data_extenso;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
