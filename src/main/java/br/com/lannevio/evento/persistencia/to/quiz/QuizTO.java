/*
 * Models one quiz, with its time window, progress flags and list of questions, as Jackson reads it
 * and as Android parcels it. The three date fields are parsed by DateTimeDeserializer.
 * writeToParcel and readFromParcel share one field order, and the nested PerguntaTO list travels
 * through Java serialization, which also carries each question's RespostaTO list. CREATOR calls
 * the Parcel constructor to rebuild instances.
 */
package br.com.lannevio.evento.persistencia.to.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.evento.util.DateTimeDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Extra JSON keys are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuizTO implements Parcelable, Serializable{

    public static final String PARAM = "QuizTO";

    /**
     * Binds to the key id by default and is parceled via writeSerializable, so null survives.
     */
    private Integer id;

    @JsonProperty("id_quiz")
    private String idQuiz;

    @JsonProperty("id_grupo_programacao")
    private String idGrupoProgramacao;

    private String titulo;

    private String descricao;

    @JsonProperty("data_inicio")
    @JsonDeserialize(using = DateTimeDeserializer.class)
    private Date dataInicio;

    @JsonProperty("data_fim")
    @JsonDeserialize(using = DateTimeDeserializer.class)
    private Date dataFim;

    @JsonProperty("data_edicao")
    @JsonDeserialize(using = DateTimeDeserializer.class)
    private Date dataEdicao;

    /**
     * Declared Integer, but parceled with writeInt, so it must be set before parceling.
     */
    private Integer ordem;

    //indica se o usuário finalizou o quiz
    private Boolean finalizado;

    /**
     * Same rule as ordem: written with writeInt, so it must not be null when parceled.
     */
    private Integer respondidos;

    /**
     * Bound from respondido_usuario. finalizado has no annotation and binds to the key finalizado.
     */
    @JsonProperty("respondido_usuario")
    private Boolean respondidoUsuario;

    //array com as perguntas do quiz
    private ArrayList<PerguntaTO> perguntas;

    /**
     * Rebuilds from a parcel written by writeToParcel; CREATOR calls it.
     */
    public QuizTO(Parcel parcel) {
        readFromParcel(parcel);
    }

    public QuizTO() {
        super();
    }

    /**
     * Zero: no file descriptors in the parceled data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match readFromParcel slot for slot. Booleans and dates go through
     * writeSerializable, so a null finalizado stays distinct from false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.id);
        dest.writeString(this.idQuiz);
        dest.writeString(this.idGrupoProgramacao);
        dest.writeString(this.titulo);
        dest.writeString(this.descricao);
        dest.writeSerializable(this.dataInicio);
        dest.writeSerializable(this.dataFim);
        dest.writeSerializable(this.dataEdicao);
        // writeInt unboxes the Integer, so a null ordem or respondidos throws NullPointerException
        // here.
        dest.writeInt(this.ordem);
        dest.writeSerializable(this.finalizado);
        dest.writeInt(this.respondidos);
        dest.writeSerializable(this.respondidoUsuario);
        // Java serialization of the question list reaches every PerguntaTO and, through each one,
        // its RespostaTO list; all of them must stay Serializable.
        dest.writeSerializable(this.perguntas);
    }

    private void readFromParcel(Parcel in) {
        this.id = (Integer) in.readSerializable();
        this.idQuiz = in.readString();
        this.idGrupoProgramacao = in.readString();
        this.titulo = in.readString();
        this.descricao = in.readString();
        this.dataInicio = (Date) in.readSerializable();
        this.dataFim = (Date) in.readSerializable();
        this.dataEdicao = (Date) in.readSerializable();
        // readInt always yields a number, so after a round trip ordem and respondidos are never
        // null.
        this.ordem = in.readInt();
        this.finalizado = (Boolean) in.readSerializable();
        this.respondidos = in.readInt();
        this.respondidoUsuario = (Boolean) in.readSerializable();
        // Unchecked cast; element types are not verified on read.
        this.perguntas = (ArrayList<PerguntaTO>) in.readSerializable();
    }

    /**
     * Android finds this field by name to unparcel; newArray returns an array of nulls.
     */
    public static final Creator<QuizTO> CREATOR = new Creator<QuizTO>() {
        public QuizTO createFromParcel(Parcel in) {
            return new QuizTO(in);
        }

        public QuizTO[] newArray(int size) {
            return new QuizTO[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIdQuiz() {
        return idQuiz;
    }

    public void setIdQuiz(String idQuiz) {
        this.idQuiz = idQuiz;
    }

    public String getIdGrupoProgramacao() {
        return idGrupoProgramacao;
    }

    public void setIdGrupoProgramacao(String idGrupoProgramacao) {
        this.idGrupoProgramacao = idGrupoProgramacao;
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

    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public Date getDataEdicao() {
        return dataEdicao;
    }

    public void setDataEdicao(Date dataEdicao) {
        this.dataEdicao = dataEdicao;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    public Boolean getFinalizado() {
        return finalizado;
    }

    public void setFinalizado(Boolean finalizado) {
        this.finalizado = finalizado;
    }

    public Integer getRespondidos() {
        return respondidos;
    }

    public void setRespondidos(Integer respondidos) {
        this.respondidos = respondidos;
    }

    public Boolean getRespondidoUsuario() {
        return respondidoUsuario;
    }

    public void setRespondidoUsuario(Boolean respondidoUsuario) {
        this.respondidoUsuario = respondidoUsuario;
    }

    public ArrayList<PerguntaTO> getPerguntas() {
        return perguntas;
    }

    public void setPerguntas(ArrayList<PerguntaTO> perguntas) {
        this.perguntas = perguntas;
    }
}
