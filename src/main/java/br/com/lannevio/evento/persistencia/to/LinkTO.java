/*
 * Holds one link record from JSON, mapping id_modulos_links and id_programacao onto codigo and
 * codigoProgramacao and ignoring unknown keys, and passes it between Android components as a
 * Parcelable whose write and read methods copy five values in the same order.
 */
package br.com.lannevio.evento.persistencia.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Entidade Link para o sistema.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkTO implements Parcelable {
	
	public static final String PARAM = "LinkTO";

	private Integer id;

	@JsonProperty("id_modulos_links")
	private String codigo;

	@JsonProperty("id_programacao")
	private String codigoProgramacao;
	
	private String descricao;
	
	private String url;
	
	public LinkTO(){
	}
	
	/**
	 * Used by CREATOR to rebuild an instance from a Parcel.
	 */
	public LinkTO(Parcel in){
		readFromParcel(in);
	}

	public static final Creator<LinkTO> CREATOR = new Creator<LinkTO>() {
		@Override
		public LinkTO createFromParcel(Parcel in) {
			return new LinkTO(in);
		}
		
		@Override
		public LinkTO[] newArray(int size) {
			return new LinkTO[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// id uses writeSerializable so a null Integer is kept; the four strings follow in the
		// order readFromParcel expects, and any new field must be added at the same position in
		// both methods.
		dest.writeSerializable(this.id);
		dest.writeString(this.codigo);
		dest.writeString(this.codigoProgramacao);
		dest.writeString(this.descricao);
		dest.writeString(this.url);
	}
	
	private void readFromParcel(Parcel in) {
		// The cast assumes the Parcel was written by writeToParcel; a different first value makes
		// it fail with ClassCastException.
		this.id = (Integer) in.readSerializable();
		this.codigo = in.readString();
		this.codigoProgramacao = in.readString();
		this.descricao = in.readString();
		this.url = in.readString();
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

	public String getCodigoProgramacao() {
		return codigoProgramacao;
	}

	public void setCodigoProgramacao(String codigoProgramacao) {
		this.codigoProgramacao = codigoProgramacao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
