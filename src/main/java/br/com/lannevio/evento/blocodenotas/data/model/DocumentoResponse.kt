/*
 * Jackson response holding a pdf string, ignoring any other JSON fields.
 */
package br.com.lannevio.evento.blocodenotas.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class DocumentoResponse(
    val pdf: String? = null
)
