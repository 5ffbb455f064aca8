package br.com.lannevio.evento.gcm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Reply of the messaging server: whether the request was accepted, its data and the server's
 * criticisms (C is CriticaMensageriaTO).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoMensageriaWS<D, C> {

	private boolean status;

	private D data;

	private List<C> criticas;

	public boolean getStatus() {
		return status;
	}

	public D getData() {
		return data;
	}

	public List<C> getCriticas() {
		return criticas;
	}
}
