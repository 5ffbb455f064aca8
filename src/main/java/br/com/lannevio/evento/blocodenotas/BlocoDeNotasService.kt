/*
 * Declares the one POST endpoint that sends a DescricaoDocumento as the JSON body and returns a
 * call whose result wraps a DocumentoResponse in RetornoEventoWS.
 */
package br.com.lannevio.evento.blocodenotas

import br.com.lannevio.evento.blocodenotas.data.model.DescricaoDocumento
import br.com.lannevio.evento.blocodenotas.data.model.DocumentoResponse
import br.com.lannevio.evento.util.RetornoEventoWS
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface BlocoDeNotasService {
    @POST("/tap_agenda/v1/ws/notas/gerarDocumento")
    fun gerarDocumento(@Body body: DescricaoDocumento): Call<RetornoEventoWS<DocumentoResponse>>
}
