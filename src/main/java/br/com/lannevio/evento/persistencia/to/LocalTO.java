/*
 * Holds one venue record from JSON, with codigo, idEvento and imagemMapa taken from snake_case
 * keys and unknown keys ignored, and carries it between Android components as a Parcelable.
 * writeToParcel and readFromParcel move nine values in one matching order, with the nullable
 * Integer, Boolean and Date fields sent through writeSerializable.
 */
package br.com.lannevio.evento.persistencia.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Entidade Local para o sistema.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalTO implements Parcelable {
	
	public static final String PARAM = "LocalTO";

	private Integer id;

	@JsonProperty("id_local")
	private String codigo;

	@JsonProperty("id_evento")
	private String idEvento;
	
	private String nome;

	private String descricao;
	
	@JsonProperty("imagem_mapa")
	private String imagemMapa;
	
	/**
	 * Numeric flag where zero means not excluded; isExcluido turns it into a boolean.
	 */
	private Integer excluido;
	
	private Date dataEdicao;
	
	/**
	 * Nullable Boolean, so all three states (true, false, unset) survive the Parcel through
	 * writeSerializable.
	 */
	private Boolean cached;
	
	public LocalTO(){
	}
	
	public LocalTO(Parcel in){
		readFromParcel(in);
	}
	
	/**
	 * Unboxes excluido, so it needs a non-null value or throws NullPointerException; every
	 * non-zero value counts as excluded, for example 2 gives true and 0 gives false.
	 */
	public boolean isExcluido() {
		return excluido != 0;
	}

	public static final Creator<LocalTO> CREATOR = new Creator<LocalTO>() {
		@Override
		public LocalTO createFromParcel(Parcel in) {
			return new LocalTO(in);
		}
		
		@Override
		public LocalTO[] newArray(int size) {
			return new LocalTO[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this.id);
		dest.writeString(this.codigo);
		dest.writeString(this.idEvento);
		dest.writeString(this.nome);
		dest.writeString(this.descricao);
		dest.writeString(this.imagemMapa);
		// Written after imagemMapa in the order cached, excluido, dataEdicao; readFromParcel reads
		// them back in exactly this order, so reordering one side alone shifts every later value.
		dest.writeSerializable(this.cached);
		dest.writeSerializable(this.excluido);
		dest.writeSerializable(this.dataEdicao);
	}
	
	private void readFromParcel(Parcel in) {
		// The casts rely on writeToParcel's order; a Parcel from any other writer fails here with
		// ClassCastException.
		this.id = (Integer) in.readSerializable();
		this.codigo = in.readString();
		this.idEvento = in.readString();
		this.nome = in.readString();
		this.descricao = in.readString();
		this.imagemMapa = in.readString();
		this.cached = (Boolean) in.readSerializable();
		this.excluido = (Integer) in.readSerializable();
		this.dataEdicao = (Date) in.readSerializable();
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

	public String getIdEvento() {
		return idEvento;
	}

	public void setIdEvento(String idEvento) {
		this.idEvento = idEvento;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getImagemMapa() {
		return imagemMapa;
	}

	public void setImagemMapa(String imagemMapa) {
		this.imagemMapa = imagemMapa;
	}

	public Integer getExcluido() {
		return excluido;
	}

	public void setExcluido(Integer excluido) {
		this.excluido = excluido;
	}

	public Date getDataEdicao() {
		return dataEdicao;
	}

	public void setDataEdicao(Date dataEdicao) {
		this.dataEdicao = dataEdicao;
	}

	public Boolean getCached() {
		return cached;
	}

	public void setCached(Boolean cached) {
		this.cached = cached;
	}

}
