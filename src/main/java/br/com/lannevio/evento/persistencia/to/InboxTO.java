/*
 * Holds one inbox message read from JSON by Jackson, which maps snake_case keys onto the annotated
 * fields and ignores unknown keys, and carries it between Android components as a Parcelable.
 * writeToParcel and readFromParcel copy seven values in one fixed order, and CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package br.com.lannevio.evento.persistencia.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Entidade Inbox para o sistema.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InboxTO implements Parcelable {

	private Integer id;

	@JsonProperty("id_msg_envio")
	private String codigo;

	@JsonProperty("texto")
	private String mensagem;
	
	@JsonProperty("id_registro")
	private String idRegistro;
	
	@JsonProperty("id_funcionalidade")
	private String idFuncionalidade;
	
	/**
	 * Starts true, so any instance built by Jackson or the no-argument constructor counts as new
	 * until setNew(false) is called.
	 */
	private boolean isNew = true;
	
	/**
	 * Parsed with the given pattern in the America/Sao_Paulo zone, so a server string without zone
	 * information is read as that zone's local time.
	 */
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone="America/Sao_Paulo")
	@JsonProperty("data_hora_enviada")
	private Date dtEnvio;
	
	public InboxTO(){
	}
	
	public InboxTO(Parcel in){
		readFromParcel(in);
	}
	
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getIdRegistro() {
		return idRegistro;
	}

	public void setIdRegistro(String idRegistro) {
		this.idRegistro = idRegistro;
	}

	public String getIdFuncionalidade() {
		return idFuncionalidade;
	}

	public void setIdFuncionalidade(String idFuncionalidade) {
		this.idFuncionalidade = idFuncionalidade;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public static final Creator<InboxTO> CREATOR = new Creator<InboxTO>() {
		@Override
		public InboxTO createFromParcel(Parcel in) {
			return new InboxTO(in);
		}
		
		@Override
		public InboxTO[] newArray(int size) {
			return new InboxTO[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must mirror readFromParcel exactly; the Integer goes through writeSerializable so
		// a null id survives the round trip.
		dest.writeSerializable(id);
		dest.writeString(codigo);
		dest.writeString(mensagem);
		dest.writeString(idRegistro);
		dest.writeString(idFuncionalidade);
		dest.writeInt(isNew ? 1 : 0);
		// The Date travels as epoch milliseconds boxed in a Long, or as null when unset.
		dest.writeSerializable(this.dtEnvio != null ? this.dtEnvio.getTime() : null);
	}
	
	private void readFromParcel(Parcel in) {
		id = (Integer) in.readSerializable();
		codigo = in.readString();
		mensagem = in.readString();
		idRegistro = in.readString();
		idFuncionalidade = in.readString();
		// Reads back the 1 or 0 written for isNew; any positive value means true.
		isNew = in.readInt() > 0;
		
		// A null Long leaves dtEnvio at its default null instead of building a Date.
		Long dt = (Long) in.readSerializable();
		if (dt != null)
			dtEnvio = new Date(dt);
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public Date getDtEnvio() {
		return dtEnvio;
	}

	public void setDtEnvio(Date dtEnvio) {
		this.dtEnvio = dtEnvio;
	}

}
