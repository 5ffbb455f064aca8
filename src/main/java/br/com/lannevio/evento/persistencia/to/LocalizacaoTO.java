/*
 * Jackson-bound place record that also moves between Android components as a Parcelable. CREATOR
 * rebuilds it through the Parcel constructor, which hands off to readFromParcel. Parcels are read
 * back by position, so writeToParcel and readFromParcel must handle the same six fields in the
 * same order, and a new field has to be added at the same position in both.
 */
package br.com.lannevio.evento.persistencia.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A place of the event's "como chegar" list. JSON keys are the columns of the localizacao table
 * (LocalizacaoPO); id is the local row id. Parcelable: it travels as the "LocalizacaoTO.PARAM" extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalizacaoTO implements Parcelable {

    private Integer id;
    private String codigo;
    private String descricao;
    private String endereco;
    /**
     * Latitude and longitude are strings; callers must turn them into numbers, and a malformed
     * value is not caught here.
     */
    private String latitude;
    private String longitude;

    /**
     * Needed by Jackson: declaring the Parcel constructor removes the implicit no-argument one.
     */
    public LocalizacaoTO() {
    }

    public LocalizacaoTO(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<LocalizacaoTO> CREATOR = new Parcelable.Creator<LocalizacaoTO>() {
        @Override
        public LocalizacaoTO createFromParcel(Parcel in) {
            return new LocalizacaoTO(in);
        }

        @Override
        public LocalizacaoTO[] newArray(int size) {
            return new LocalizacaoTO[size];
        }
    };

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable instead of writeInt, so a null id survives the round trip;
        // readFromParcel casts it back to Integer.
        dest.writeSerializable(this.id);
        dest.writeString(this.codigo);
        dest.writeString(this.descricao);
        dest.writeString(this.endereco);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }

    private void readFromParcel(Parcel in) {
        // Must stay the first read because id is the first value written; each following read
        // takes the next value in writeToParcel's order.
        this.id = (Integer) in.readSerializable();
        this.codigo = in.readString();
        this.descricao = in.readString();
        this.endereco = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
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

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
