/*
 * Carries a code, a description and an origin as a value object that Jackson can fill from JSON,
 * skipping unknown properties, and that Android can pass in a Parcel. The Parcel constructor and
 * CREATOR rebuild it by reading back the three strings that writeToParcel writes.
 */
package br.com.lannevio.evento.gcm;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CriticaMensageriaTO implements Parcelable {
	private String cod;
	private String descricao;
	private String origem;

	/**
	 * Jackson uses this constructor and then the setters.
	 */
	public CriticaMensageriaTO() {
	}

	public CriticaMensageriaTO(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getCod() {
		return cod;
	}

	public void setCod(String cod) {
		this.cod = cod;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String origem) {
		this.origem = origem;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cod);
		dest.writeString(descricao);
		dest.writeString(origem);
	}
	
	/**
	 * Reads must follow the exact order of writeToParcel, because a Parcel keeps no field names;
	 * reordering either side silently swaps values.
	 */
	private void readFromParcel(Parcel in) {
		cod = in.readString();
		descricao = in.readString();
		origem = in.readString();
	}

	public static final Parcelable.Creator<CriticaMensageriaTO> CREATOR = new Parcelable.Creator<CriticaMensageriaTO>() {
		public CriticaMensageriaTO createFromParcel(Parcel in) {
			return new CriticaMensageriaTO(in);
		}

		public CriticaMensageriaTO[] newArray(int size) {
			return new CriticaMensageriaTO[size];
		}
	};
}
