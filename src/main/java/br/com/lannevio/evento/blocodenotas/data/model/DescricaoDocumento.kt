/*
 * Carries event and visitor ids, a plataforma defaulting to 1, a date, a title, an optional
 * Vinculo to a funcionalidade record, and notes with date, text and photo strings.
 */
package br.com.lannevio.evento.blocodenotas.data.model

data class DescricaoDocumento(
    val id_evt_app: Int,
    val id_evento: Int,
    val id_visitante: Int,
    val plataforma: Int = 1,
    val data_criacao: String,
    val titulo: String,
    val vinculo: Vinculo?,
    val notas: List<DescricaoNota>
) {
    data class Vinculo(
        val id_funcionalidade: Int,
        val id_registro: Int,
    )

    data class DescricaoNota(
        val data: String,
        val texto: String,
        val fotos: List<String>
    )
}
