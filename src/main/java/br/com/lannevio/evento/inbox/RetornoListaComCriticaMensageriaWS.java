package br.com.lannevio.evento.inbox;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * List reply of the messaging server. timestamp is the server time of the reply, sent back as the
 * start of the next request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoListaComCriticaMensageriaWS<T> {

	private List<T> data;

	private String timestamp;

	public List<T> getData() {
		return data;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
