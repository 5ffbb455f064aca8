/*
 * Carries one session rating both between screens, as a Serializable extra under PARAM, and from
 * the server's JSON through Jackson, which skips unknown keys. Getters and setters annotated with
 * snake_case names map the server's keys; the rest keep Jackson's default property names.
 */
package br.com.lannevio.evento.programacao.detalhe;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AvaliacaoProgramacaoTO implements Serializable {

	public static final String PARAM = "AvaliacaoProgramacaoTOParam";
	/**
	 * Local database row id, set from the stored row when an existing rating is updated.
	 */
	public Integer id;
	public String idAvaliacaoProgramacao;
	public String idEvento;
	public String idProgramacao;
	public String idVisitante;
	/**
	 * Star count as a decimal string, "1" to "5" when written by the rating screen, and parsed
	 * back with Integer.parseInt.
	 */
	public String nota;
	public String comentario;
	public String dtEdicao;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@JsonProperty("id_avaliacao_programacao")
	public String getIdAvaliacaoProgramacao() {
		return idAvaliacaoProgramacao;
	}

	@JsonProperty("id_avaliacao_programacao")
	public void setIdAvaliacaoProgramacao(String idAvaliacaoProgramacao) {
		this.idAvaliacaoProgramacao = idAvaliacaoProgramacao;
	}

	@JsonProperty("id_evento")
	public String getIdEvento() {
		return idEvento;
	}

	@JsonProperty("id_evento")
	public void setIdEvento(String idEvento) {
		this.idEvento = idEvento;
	}

	@JsonProperty("id_programacao")
	public String getIdProgramacao() {
		return idProgramacao;
	}

	@JsonProperty("id_programacao")
	public void setIdProgramacao(String idProgramacao) {
		this.idProgramacao = idProgramacao;
	}

	@JsonProperty("id_visitante")
	public String getIdVisitante() {
		return idVisitante;
	}

	@JsonProperty("id_visitante")
	public void setIdVisitante(String idVisitante) {
		this.idVisitante = idVisitante;
	}

	public String getNota() {
		return nota;
	}

	public void setNota(String nota) {
		this.nota = nota;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	@JsonProperty("data_edicao")
	public String getDtEdicao() {
		return dtEdicao;
	}

	@JsonProperty("data_edicao")
	public void setDtEdicao(String dtEdicao) {
		this.dtEdicao = dtEdicao;
	}

}
