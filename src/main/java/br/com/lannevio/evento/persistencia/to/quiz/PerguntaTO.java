/*
 * Models one quiz question as Jackson reads it from JSON, together with its possible answers and
 * the id of the answer chosen. It implements Parcelable for direct parceling and Serializable so
 * that QuizTO can store a list of these through writeSerializable. writeToParcel and
 * readFromParcel share one field order, and CREATOR calls the Parcel constructor to rebuild
 * instances.
 */
package br.com.lannevio.evento.persistencia.to.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Keys with no matching property are ignored, so extra server fields do not break the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PerguntaTO implements Parcelable, Serializable {

    /**
     * Binds to the JSON key id by default and is parceled first via writeSerializable, so a null
     * id survives.
     */
    private Integer id;

    @JsonProperty("id_quiz_pergunta")
    private String idQuizPergunta;

    @JsonProperty("id_quiz")
    private String idQuiz;

    private Integer ordem;

    private String pergunta;

    private String imagem;

    /**
     * Both point values stay as the raw strings received; any arithmetic on them has to parse them
     * first.
     */
    @JsonProperty("pontos_correta")
    private String pontosCorreta;

    @JsonProperty("pontos_correta_grupo")
    private String pontosCorretaGrupo;

    /**
     * Kept as unparsed text, unlike QuizTO, which turns its dates into Date objects.
     */
    @JsonProperty("data_edicao")
    private String dataEdicao;

    //array com as respostas possíveis da pergunta
    private ArrayList<RespostaTO> respostas;

    //id da resposta escolhida
    private String idRespostaEscolhida;

    private Integer excluido;

    public PerguntaTO(Parcel parcel) {
        readFromParcel(parcel);
    }

    public PerguntaTO() {
        super();
    }

    /**
     * Sets only id and leaves every other field null.
     */
    public PerguntaTO(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIdQuizPergunta() {
        return idQuizPergunta;
    }

    public void setIdQuizPergunta(String idQuizPergunta) {
        this.idQuizPergunta = idQuizPergunta;
    }

    public String getIdQuiz() {
        return idQuiz;
    }

    public void setIdQuiz(String idQuiz) {
        this.idQuiz = idQuiz;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    public String getPergunta() {
        return pergunta;
    }

    public void setPergunta(String pergunta) {
        this.pergunta = pergunta;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getPontosCorreta() {
        return pontosCorreta;
    }

    public void setPontosCorreta(String pontosCorreta) {
        this.pontosCorreta = pontosCorreta;
    }

    public String getPontosCorretaGrupo() {
        return pontosCorretaGrupo;
    }

    public void setPontosCorretaGrupo(String pontosCorretaGrupo) {
        this.pontosCorretaGrupo = pontosCorretaGrupo;
    }

    public String getDataEdicao() {
        return dataEdicao;
    }

    public void setDataEdicao(String dataEdicao) {
        this.dataEdicao = dataEdicao;
    }

    public ArrayList<RespostaTO> getRespostas() {
        return respostas;
    }

    public void setRespostas(ArrayList<RespostaTO> respostas) {
        this.respostas = respostas;
    }

    public String getIdRespostaEscolhida() {
        return idRespostaEscolhida;
    }

    public void setIdRespostaEscolhida(String idRespostaEscolhida) {
        this.idRespostaEscolhida = idRespostaEscolhida;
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
    public static final Creator<PerguntaTO> CREATOR = new Creator<PerguntaTO>() {
        public PerguntaTO createFromParcel(Parcel in) {
            return new PerguntaTO(in);
        }

        public PerguntaTO[] newArray(int size) {
            return new PerguntaTO[size];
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
     * Order must match readFromParcel exactly. ordem and excluido use writeSerializable, so a null
     * is written as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.id);
        dest.writeString(this.idQuiz);
        dest.writeString(this.idQuizPergunta);
        dest.writeSerializable(this.ordem);
        dest.writeString(this.pergunta);
        dest.writeString(this.imagem);
        dest.writeSerializable(this.excluido);
        dest.writeString(this.pontosCorreta);
        dest.writeString(this.pontosCorretaGrupo);
        dest.writeString(this.dataEdicao);
        dest.writeString(this.idRespostaEscolhida);
        // The answer list goes through Java serialization, so each RespostaTO is written through
        // its Serializable side by ObjectOutputStream, not through its own writeToParcel.
        dest.writeSerializable(this.respostas);
    }

    /**
     * Reads in the order written. ordem and excluido come back as written, including null.
     */
    private void readFromParcel(Parcel in) {
        this.id = (Integer) in.readSerializable();
        this.idQuiz = in.readString();
        this.idQuizPergunta = in.readString();
        this.ordem = (Integer) in.readSerializable();
        this.pergunta = in.readString();
        this.imagem = in.readString();
        this.excluido = (Integer) in.readSerializable();
        this.pontosCorreta = in.readString();
        this.pontosCorretaGrupo = in.readString();
        this.dataEdicao = in.readString();
        this.idRespostaEscolhida = in.readString();
        // Unchecked cast: element types are not checked on read and would fail only when an
        // element is used as a RespostaTO.
        this.respostas = (ArrayList<RespostaTO>) in.readSerializable();
    }
}
