/*
 * Holds one event contact read from JSON by Jackson and passed between Android components as a
 * Parcelable. The numeric tipo is kept as tpContato and turned into a ContatoTP on demand by
 * getContatoTP, which caches the result. That cached value travels in the parcel too.
 * writeToParcel and readFromParcel must keep the same field order.
 */
package br.com.lannevio.evento.persistencia.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.evento.common.ContatoTP;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContatoTO implements Parcelable {

    public static final String PARAM = "EventoTO";

    private Integer id;
    @JsonProperty(value = "id_evento")
    private String codigoEvento;
    @JsonProperty(value = "tipo")
    private Integer tpContato;
    private String valor;
    @JsonProperty(value = "chave")
    private String nome;
    @JsonProperty(value = "id_evento_contato")
    private String codigoContato;
    private ContatoTP contatoTP;

    public ContatoTO(Parcel src) {
        readFromParcel(src);
    }

    public ContatoTO() {}

    public static final Parcelable.Creator<ContatoTO> CREATOR = new Parcelable.Creator<ContatoTO>() {
        @Override
        public ContatoTO createFromParcel(Parcel src) {
            return new ContatoTO(src);
        }

        @Override
        public ContatoTO[] newArray(int i) {
            return new ContatoTO[i];
        }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The boxed Integer and ContatoTP values go through writeSerializable, so null survives
        // the round trip; writeString also carries null. These seven writes must match the seven
        // reads below one to one, in order.
        parcel.writeSerializable(this.id);
        parcel.writeString(this.codigoEvento);
        parcel.writeSerializable(this.tpContato);
        parcel.writeString(this.valor);
        parcel.writeString(this.nome);
        parcel.writeString(this.codigoContato);
        parcel.writeSerializable(this.contatoTP);
    }

    private void readFromParcel(Parcel src) {
        id = (Integer) src.readSerializable();
        codigoEvento = src.readString();
        tpContato = (Integer) src.readSerializable();
        valor = src.readString();
        nome = src.readString();
        codigoContato = src.readString();
        contatoTP = (ContatoTP) src.readSerializable();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCodigoEvento() { return codigoEvento; }

    public void setCodigoEvento(String codigoEvento) {
        this.codigoEvento = codigoEvento;
    }

    public Integer getTpContato() {
        return tpContato;
    }

    public void setTpContato(Integer tpContato) {
        this.tpContato = tpContato;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCodigoContato() {
        return codigoContato;
    }

    public void setCodigoContato(String codigoContato) {
        this.codigoContato = codigoContato;
    }

    /**
     * On the first call with no cached value, it derives the type from tpContato through
     * ContatoTP.parse and stores it. Later calls return the stored value even if setTpContato has
     * since changed the number, unless setContatoTP(null) clears it. If parse yields null, the
     * next call tries again.
     */
    public ContatoTP getContatoTP() {
        if(this.contatoTP == null)
            this.contatoTP = ContatoTP.parse(getTpContato());

        return this.contatoTP;
    }

    public void setContatoTP(ContatoTP contatoTP) {
        this.contatoTP = contatoTP;
    }
}
