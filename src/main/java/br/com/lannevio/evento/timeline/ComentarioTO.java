/*
 * Carries one timeline comment as parsed from JSON by Jackson, through plain getters and setters,
 * and turns its timestamp into a relative-time label read from string resources.
 */
package br.com.lannevio.evento.timeline;

import android.content.Context;

import br.com.lannevio.evento.R;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Unknown JSON keys are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComentarioTO {

	@JsonProperty("id_timeline_social_comentario")
	private String codigo;

	@JsonProperty("id_visitante")
	private String idVisitante;

	@JsonProperty("id_timeline_social_post")
	private String idTimelineSocialPost;

	private String comentario;

	/**
	 * The server text is read with this pattern in São Paulo time, so the stored Date is an
	 * absolute instant whatever the device zone.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "America/Sao_Paulo")
	@JsonProperty("data_hora")
	private Date data;

	/**
	 * Boxed, so it stays null when the key is absent from the JSON.
	 */
	private Integer excluido;

	private String nome;

	private String imagem;

	/**
	 * Filled from the avatar_120 key; the adapter skips loading when it is blank.
	 */
	@JsonProperty("avatar_120")
	private String avatar;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getIdVisitante() {
		return idVisitante;
	}

	public void setIdVisitante(String idVisitante) {
		this.idVisitante = idVisitante;
	}

	public String getIdTimelineSocialPost() {
		return idTimelineSocialPost;
	}

	public void setIdTimelineSocialPost(String idTimelineSocialPost) {
		this.idTimelineSocialPost = idTimelineSocialPost;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Integer getExcluido() {
		return excluido;
	}

	public void setExcluido(Integer excluido) {
		this.excluido = excluido;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getImagem() {
		return imagem;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Returns empty for a null date and the agora_mesmo text for an age of ten seconds or less,
	 * future dates included. Each larger threshold, strictly exceeded, overwrites the label:
	 * 90,000 ms passes 10 s and 60 s but not one hour, giving ha_minutos with 1. Seconds, minutes
	 * and hours divide an int copy of the age, while days divide the long age.
	 */
	public String getDataExtenso(Context context){
		String string = "";
		if(data != null){
			string = context.getString(R.string.agora_mesmo);
			Date agora = new Date();
			long diff = agora.getTime() - data.getTime();

			if (diff > 10 * 1000){
				int diffAmInts = (int)diff;
				string = context.getString(R.string.ha_segundos, diffAmInts / 1000);
				if (diff > 60 * 1000){
					string = context.getString(R.string.ha_minutos, diffAmInts / (60 * 1000));
					if (diff > 60 * 60 * 1000){
						string = context.getString(R.string.ha_horas, diffAmInts / (60 * 60 * 1000));
						if (diff > 24 * 60 * 60 * 1000){
							string = context.getString(R.string.ha_dias, (int) (diff / (24 * 60 * 60 * 1000)));
						}
					}
				}
			}
		}
		return string;
	}
}
