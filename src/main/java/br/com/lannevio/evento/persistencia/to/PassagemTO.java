/*
 * Holds one ticket record of eleven strings plus an id read from JSON by Jackson, where keys such
 * as localizador, eticket_ida and numero_voo map onto differently named fields and unknown keys
 * are ignored. It is both Parcelable, for passing between Android components, and Serializable.
 * writeToParcel and readFromParcel move all twelve values in one shared order, with only the id
 * going through writeSerializable.
 */
package br.com.lannevio.evento.persistencia.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Entidade Passagem para o sistema.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PassagemTO implements Parcelable, Serializable {
	
	public static final String PARAM = "QuizTO";

	private Integer id;

	@JsonProperty("tipo_trecho")
	private String tipoTrecho;
	
	/**
	 * The JSON key localizador lands in localizadorIda; the class has no separate field for a
	 * return-leg locator.
	 */
	@JsonProperty("localizador")
	private String localizadorIda;
	
	@JsonProperty("eticket_ida")
	private String eticketIda;
	
	/**
	 * Date and times (data, horaSaida, horaChegada) stay as raw strings; no parsing or format
	 * check happens here.
	 */
	private String data;
	
	private String empresa;
	
	@JsonProperty("numero_voo")
	private String numeroVoo;
	
	@JsonProperty("trecho_origem")
	private String trechoOrigem;
	
	@JsonProperty("trecho_destino")
	private String trechoDestino;
	
	@JsonProperty("hora_saida")
	private String horaSaida;
	
	@JsonProperty("hora_chegada")
	private String horaChegada;
	
	@JsonProperty("empresa_logo")
	private String empresaLogo;
	
	public PassagemTO(){
	}
	
	/**
	 * Invoked by CREATOR.createFromParcel; fields are filled purely from the Parcel, so it must
	 * have been written by writeToParcel.
	 */
	public PassagemTO(Parcel in){
		readFromParcel(in);
	}
	
	public static final Creator<PassagemTO> CREATOR = new Creator<PassagemTO>() {
		@Override
		public PassagemTO createFromParcel(Parcel in) {
			return new PassagemTO(in);
		}
		
		@Override
		public PassagemTO[] newArray(int size) {
			return new PassagemTO[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The twelve values are written in declaration order and readFromParcel reads them in the
		// same order, so a new field must go at the same position in both methods or every later
		// string shifts by one.
		dest.writeSerializable(this.id);
		dest.writeString(this.tipoTrecho);
		dest.writeString(this.localizadorIda);
		dest.writeString(this.eticketIda);
		dest.writeString(this.data);
		dest.writeString(this.empresa);
		dest.writeString(this.numeroVoo);
		dest.writeString(this.trechoOrigem);
		dest.writeString(this.trechoDestino);
		dest.writeString(this.horaSaida);
		dest.writeString(this.horaChegada);
		dest.writeString(this.empresaLogo);
	}
	
	private void readFromParcel(Parcel in) {
		// A null id written through writeSerializable reads back as null, so the cast keeps a
		// missing id missing rather than turning it into 0.
		this.id = (Integer) in.readSerializable();
		this.tipoTrecho = in.readString();
		this.localizadorIda = in.readString();
		this.eticketIda = in.readString();
		this.data = in.readString();
		this.empresa = in.readString();
		this.numeroVoo = in.readString();
		this.trechoOrigem = in.readString();
		this.trechoDestino = in.readString();
		this.horaSaida = in.readString();
		this.horaChegada = in.readString();
		this.empresaLogo = in.readString();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTipoTrecho() {
		return tipoTrecho;
	}

	public void setTipoTrecho(String tipoTrecho) {
		this.tipoTrecho = tipoTrecho;
	}

	public String getLocalizadorIda() {
		return localizadorIda;
	}

	public void setLocalizadorIda(String localizadorIda) {
		this.localizadorIda = localizadorIda;
	}

	public String getEticketIda() {
		return eticketIda;
	}

	public void setEticketIda(String eticketIda) {
		this.eticketIda = eticketIda;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public String getNumeroVoo() {
		return numeroVoo;
	}

	public void setNumeroVoo(String numeroVoo) {
		this.numeroVoo = numeroVoo;
	}

	public String getTrechoOrigem() {
		return trechoOrigem;
	}

	public void setTrechoOrigem(String trechoOrigem) {
		this.trechoOrigem = trechoOrigem;
	}

	public String getTrechoDestino() {
		return trechoDestino;
	}

	public void setTrechoDestino(String trechoDestino) {
		this.trechoDestino = trechoDestino;
	}

	public String getHoraSaida() {
		return horaSaida;
	}

	public void setHoraSaida(String horaSaida) {
		this.horaSaida = horaSaida;
	}

	public String getHoraChegada() {
		return horaChegada;
	}

	public void setHoraChegada(String horaChegada) {
		this.horaChegada = horaChegada;
	}

	public String getEmpresaLogo() {
		return empresaLogo;
	}

	public void setEmpresaLogo(String empresaLogo) {
		this.empresaLogo = empresaLogo;
	}

}
