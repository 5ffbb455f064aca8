/*
 * Holds a poll's state read from JSON by Jackson: its code, current question, status and title. It
 * is passed between Android components as a Parcelable. All five fields, nulls included, travel
 * through matching write and read sequences.
 */
package br.com.lannevio.evento.persistencia.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnqueteTO implements Parcelable {

    public static final String PARAM = "EnqueteTO";

    private Integer id;
    @JsonProperty(value = "id_enquete")
    private String codigo;
    /**
     * Integer, so a missing questao_atual key stays null rather than 0.
     */
    @JsonProperty(value = "questao_atual")
    private Integer questaoAtual;
    @JsonProperty(value = "status_enquete")
    private Integer status;
    private String titulo;

    public EnqueteTO(Parcel src) {
        this.readFromParcel(src);
    }

    public EnqueteTO() {
    }

    public static final Parcelable.Creator<EnqueteTO> CREATOR = new Parcelable.Creator<EnqueteTO>() {
        @Override
        public EnqueteTO createFromParcel(Parcel src) {
            return new EnqueteTO(src);
        }

        @Override
        public EnqueteTO[] newArray(int i) {
            return new EnqueteTO[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The parcel order is id, codigo, questaoAtual, titulo, status, which differs from the
        // field order. readFromParcel follows the same sequence, and changing one without the
        // other shifts every later value.
        parcel.writeSerializable(this.id);
        parcel.writeString(this.codigo);
        parcel.writeSerializable(this.questaoAtual);
        parcel.writeString(this.titulo);
        parcel.writeSerializable(this.status);
    }

    private void readFromParcel(Parcel src) {
        // Boxed Integers come back through readSerializable and a cast, so a null written above is
        // read back as null.
        this.id = (Integer) src.readSerializable();
        this.codigo = src.readString();
        this.questaoAtual = (Integer) src.readSerializable();
        this.titulo = src.readString();
        this.status = (Integer) src.readSerializable();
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

    public Integer getQuestaoAtual() {
        return questaoAtual;
    }

    public void setQuestaoAtual(Integer questaoAtual) {
        this.questaoAtual = questaoAtual;
    }

    public String getTitulo() { return titulo; }

    public void setTitulo(String titulo) { this.titulo = titulo; }

    public Integer getStatus() { return status; }

    public void setStatus(Integer status) { this.status = status; }
}
