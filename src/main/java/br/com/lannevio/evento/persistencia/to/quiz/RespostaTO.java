/*
 * Models one answer option of a quiz question as Jackson reads it from JSON, plus a local flag for
 * the option the user marked. It is Parcelable for direct parceling and Serializable because
 * PerguntaTO writes its answer list with writeSerializable. writeToParcel and readFromParcel share
 * one field order, and CREATOR rebuilds instances through the Parcel constructor.
 */
package br.com.lannevio.evento.persistencia.to.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown JSON keys are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RespostaTO implements Parcelable, Serializable {

    private Integer id;

    @JsonProperty("id_quiz_resposta")
    private String idQuizResposta;

    @JsonProperty("id_quiz_pergunta")
    private String idQuizPergunta;

    /**
     * Kept as the raw string from resposta_correta; nothing in this class interprets it.
     */
    @JsonProperty("resposta_correta")
    private String respostaCorreta;

    private String texto;

    @JsonProperty("data_edicao")
    private String dataEdicao;

    //Resposta marcada pelo usuário
    private Boolean respostaMarcada;

    /**
     * Integer rather than int, so a missing key leaves it null.
     */
    private Integer excluido;

    /**
     * Rebuilds from a parcel written by writeToParcel; CREATOR calls it.
     */
    public RespostaTO(Parcel parcel) {
        readFromParcel(parcel);
    }

    public RespostaTO() {
        super();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIdQuizResposta() {
        return idQuizResposta;
    }

    public void setIdQuizResposta(String idQuizResposta) {
        this.idQuizResposta = idQuizResposta;
    }

    public String getIdQuizPergunta() {
        return idQuizPergunta;
    }

    public void setIdQuizPergunta(String idQuizPergunta) {
        this.idQuizPergunta = idQuizPergunta;
    }

    public String getRespostaCorreta() {
        return respostaCorreta;
    }

    public void setRespostaCorreta(String respostaCorreta) {
        this.respostaCorreta = respostaCorreta;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getDataEdicao() {
        return dataEdicao;
    }

    public void setDataEdicao(String dataEdicao) {
        this.dataEdicao = dataEdicao;
    }

    public Boolean getRespostaMarcada() {
        return respostaMarcada;
    }

    public void setRespostaMarcada(Boolean respostaMarcada) {
        this.respostaMarcada = respostaMarcada;
    }

    public Integer getExcluido() {
        return excluido;
    }

    public void setExcluido(Integer excluido) {
        this.excluido = excluido;
    }

    /**
     * Android looks up this field by name to unparcel; newArray returns an array of nulls.
     */
    public static final Creator<RespostaTO> CREATOR = new Creator<RespostaTO>() {
        public RespostaTO createFromParcel(Parcel in) {
            return new RespostaTO(in);
        }

        public RespostaTO[] newArray(int size) {
            return new RespostaTO[size];
        }
    };

    /**
     * Zero: no file descriptors in the parceled data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match readFromParcel. excluido uses writeSerializable, so a null is written
     * as null. respostaMarcada uses writeSerializable, so a null stays distinct from
     * false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable lets a null id survive the round trip, where writeInt would unbox it.
        dest.writeSerializable(this.id);
        dest.writeString(this.idQuizResposta);
        dest.writeString(this.idQuizPergunta);
        dest.writeString(this.respostaCorreta);
        dest.writeString(this.texto);
        dest.writeString(this.dataEdicao);
        dest.writeSerializable(this.respostaMarcada);
        dest.writeSerializable(this.excluido);
    }

    /**
     * Reads in the order written. excluido comes back as written, including null.
     */
    private void readFromParcel(Parcel in) {
        this.id = (Integer) in.readSerializable();
        this.idQuizResposta = in.readString();
        this.idQuizPergunta = in.readString();
        this.respostaCorreta = in.readString();
        this.texto = in.readString();
        this.dataEdicao = in.readString();
        // Cast back to Boolean, so a null written for respostaMarcada is read back as null.
        this.respostaMarcada = (Boolean) in.readSerializable();
        this.excluido = (Integer) in.readSerializable();
    }
}
