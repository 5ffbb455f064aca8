/*
 * Holds a user's numeric id, the string code from the JSON key id_usuario and a completo string.
 * Jackson fills it from JSON, or CREATOR rebuilds it from a Parcel. The two Parcel methods write
 * and read those three fields in one shared order.
 */
package br.com.lannevio.evento.persistencia.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UsuarioTO implements Parcelable {

    public static final String PARAM = "UsuarioTO";

    private Integer id;

    @JsonProperty("id_usuario")
    private String codigo;

    /**
     * Kept as text; isCompleto turns it into a boolean through StringHelper.isNotBlank.
     */
    private String completo;

    public UsuarioTO() {
    }

    public UsuarioTO(Parcel parcel) {
        readFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // id uses writeSerializable so a null id round-trips; the two strings use writeString in
        // the same order readFromParcel expects.
        parcel.writeSerializable(id);
        parcel.writeString(codigo);
        parcel.writeString(completo);
    }

    private void readFromParcel(Parcel parcel) {
        this.id = (Integer)parcel.readSerializable();
        this.codigo = parcel.readString();
        this.completo = parcel.readString();
    }

    public static final Creator<UsuarioTO> CREATOR = new Creator<UsuarioTO>() {
        public UsuarioTO createFromParcel(Parcel parcel) {
            return new UsuarioTO(parcel);
        }
        public UsuarioTO[] newArray(int i) {
            return new UsuarioTO[i];
        }
    };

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

    public String getCompleto() {
        return completo;
    }

    public void setCompleto(String completo) {
        this.completo = completo;
    }

    /**
     * Computed on each call rather than stored, so it reflects any later setCompleto.
     */
    public boolean isCompleto() {
        return StringHelper.isNotBlank(completo);
    }

}
