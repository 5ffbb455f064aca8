/*
 * Represents one question together with its answers. Jackson builds it from JSON with keys such as
 * id_enquete_questao, id_enquete, status_questao and num_pulos; alternatively it is rebuilt from a
 * Parcel. When parceled, the scalar fields are written first and the answers follow as a typed
 * list. Each RespostaTO writes itself through its own writeToParcel and is recreated through
 * RespostaTO.CREATOR. readFromParcel mirrors writeToParcel step for step.
 */
package br.com.lannevio.evento.persistencia.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestaoTO implements Parcelable {

    /**
     * Constant equal to the class's simple name; unused within this class.
     */
    public static final String PARAM = "QuestaoTO";

    private Integer id;
    @JsonProperty("id_enquete_questao")
    private String codigo;
    @JsonProperty("id_enquete")
    private String codigoEnquete;
    private String questao;
    @JsonProperty("status_questao")
    private Integer status;
    @JsonProperty("num_pulos")
    private Integer numeroPulos;
    /**
     * Unlike the lists in ProgramacaoTO, this starts null. A question from JSON without respostas,
     * or from the no-arg constructor, therefore returns null from getRespostas.
     */
    private List<RespostaTO> respostas;

    public QuestaoTO() {
    }

    /**
     * CREATOR calls this; every field comes from readFromParcel.
     */
    public QuestaoTO(Parcel parcel) {
        readFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // Integer fields use writeSerializable so that null round-trips; strings use writeString.
        parcel.writeSerializable(id);
        parcel.writeString(codigo);
        parcel.writeString(codigoEnquete);
        parcel.writeString(questao);
        parcel.writeSerializable(status);
        parcel.writeSerializable(numeroPulos);
        // writeTypedList writes a length, or -1 for a null list, followed by each element's parcel
        // data. Any List implementation is accepted, and on read it comes back as an ArrayList.
        parcel.writeTypedList(respostas);
    }

    /**
     * The reads follow the write order, with respostas last because it was written last.
     */
    private void readFromParcel(Parcel parcel) {
        this.id = (Integer)parcel.readSerializable();
        this.codigo = parcel.readString();
        this.codigoEnquete = parcel.readString();
        this.questao = parcel.readString();
        this.status = (Integer)parcel.readSerializable();
        this.numeroPulos = (Integer)parcel.readSerializable();
        // respostas is not initialized here, so the list is created from the parcel
        this.respostas = parcel.createTypedArrayList(RespostaTO.CREATOR);
    }

    public static final Parcelable.Creator<QuestaoTO> CREATOR = new Parcelable.Creator<QuestaoTO>() {
        public QuestaoTO createFromParcel(Parcel parcel) {
            return new QuestaoTO(parcel);
        }

        public QuestaoTO[] newArray(int i) {
            return new QuestaoTO[i];
        }
    };

    //---------------------------------------------------------------------------------------------
    // GETTERS E SETTERS
    //---------------------------------------------------------------------------------------------

    public Integer getNumeroPulos() {
        return numeroPulos;
    }

    public void setNumeroPulos(Integer numeroPulos) {
        this.numeroPulos = numeroPulos;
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

    public String getCodigoEnquete() {
        return codigoEnquete;
    }

    public void setCodigoEnquete(String codigoEnquete) {
        this.codigoEnquete = codigoEnquete;
    }

    public String getQuestao() {
        return questao;
    }

    public void setQuestao(String questao) {
        this.questao = questao;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<RespostaTO> getRespostas() {
        return this.respostas;
    }

    public void setRespostas(List<RespostaTO> respostas) {
        this.respostas = respostas;
    }

}
