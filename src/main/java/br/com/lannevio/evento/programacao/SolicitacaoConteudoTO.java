/*
 * Carries a Boolean status plus a visitor id and a programming-item id, which Jackson fills from
 * the id_visitante and id_programacao keys while skipping unknown keys, and which Android can pass
 * between components as a Parcelable. The Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them: status, idVisitante, idProgramacao.
 */
package br.com.lannevio.evento.programacao;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SolicitacaoConteudoTO implements Parcelable {

	private Boolean status;

	@JsonProperty(value = "id_visitante")
	private String idVisitante;

	@JsonProperty(value = "id_programacao")
	private String idProgramacao;

	public SolicitacaoConteudoTO() {
	}

	protected SolicitacaoConteudoTO(Parcel in) {
		// Status goes through writeSerializable/readSerializable rather than a primitive write, so
		// a null Boolean survives the round trip.
		status = (Boolean) in.readSerializable();
		idVisitante = in.readString();
		idProgramacao = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(status);
		dest.writeString(idVisitante);
		dest.writeString(idProgramacao);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<SolicitacaoConteudoTO> CREATOR
			= new Parcelable.Creator<SolicitacaoConteudoTO>() {
		@Override
		public SolicitacaoConteudoTO createFromParcel(Parcel in) {
			return new SolicitacaoConteudoTO(in);
		}

		@Override
		public SolicitacaoConteudoTO[] newArray(int size) {
			return new SolicitacaoConteudoTO[size];
		}
	};
}
