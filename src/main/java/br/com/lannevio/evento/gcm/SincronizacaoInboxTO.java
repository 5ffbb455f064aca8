package br.com.lannevio.evento.gcm;

import java.io.Serializable;

/**
 * Unread inbox counter of one event (a row of sincronizacao_inbox). A null evento is the counter
 * of notifications tied to no event.
 */
public class SincronizacaoInboxTO implements Serializable {

	private Integer id;

	private String evento;

	private int quantidadeInbox;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getEvento() {
		return evento;
	}

	public void setEvento(String evento) {
		this.evento = evento;
	}

	public int getQuantidadeInbox() {
		return quantidadeInbox;
	}

	public void setQuantidadeInbox(int quantidadeInbox) {
		this.quantidadeInbox = quantidadeInbox;
	}
}
