package br.com.lannevio.evento.persistencia.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply type of sending a question to a speaker (setPerguntas). Callers read only the envelope's
 * status and message, never this record.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PerguntaTO {
}
