package br.com.lannevio.evento.centralarquivos.central

import android.content.Context
import br.com.lannevio.evento.centralarquivos.central.epoxy.FileDescription
import br.com.lannevio.evento.persistencia.dao.GrupoProgramacaoDAO
import br.com.lannevio.evento.persistencia.dao.PalestranteDAO
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO
import br.com.lannevio.evento.persistencia.to.DocumentoTO
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO
import java.util.Date

/**
 * fromDocument sets downloadStatus to 102 when the document is marked downloaded and to 100
 * otherwise; progress starts at 0.
 */
data class CompleteDocument(
        val document: DocumentoTO?,
        val programacaoTO: ProgramacaoTO?,
        val grupoProgramacaoTO: GrupoProgramacaoTO?,
        val codigoPalestrantes: List<String> = listOf(),
        var downloadStatus: Int = FileDescription.READY_FOR_DOWNLOAD,
        var downloadProgress: Int = 0
) {
    /**
     * Sort keys of the file centre: the title, the group name as the list shows it (blank for the
     * default agenda, as for no group) and the start of the programação.
     */
    val name: String? get() = document?.titulo
    val group: String get() = if (grupoProgramacaoTO?.isAgendaPadrao != true) grupoProgramacaoTO?.descricao ?: "" else ""
    val date: Date? get() = programacaoTO?.horaInicio

    companion object {
        fun fromDocument(context: Context?, document: DocumentoTO): CompleteDocument {
            val programacaoDAO = ProgramacaoDAO(context)
            val grupoProgramacaoDAO = GrupoProgramacaoDAO(context)
            val palestranteDAO = PalestranteDAO(context)

            // Documento pode ser/estar relacionado com uma programação e essa pode ter/estar relacionado
            // com um grupo de programação, obtem as informações para exibição.
            val programacaoTO = document.codigoProgramacao?.let { programacaoDAO.findByChaveExterna(it)?.programacaoTO }

            var grupoProgramacaoTO: GrupoProgramacaoTO? = null
            // With no programação the id is null, so the group lookup is skipped and the group
            // stays null.
            if (!programacaoTO?.idGrupoProgramacao.isNullOrBlank()) {
                grupoProgramacaoTO = grupoProgramacaoDAO.findByChaveExterna(programacaoTO?.idGrupoProgramacao)?.grupoProgramacaoTO
            }

            // A null downloaded flag counts as not downloaded.
            val downloadStatus: Int = if (document.downloaded == true) FileDescription.DOWNLOADED else FileDescription.READY_FOR_DOWNLOAD

            // A document without a programação has no speakers.
            val codigoPalestrantes = programacaoTO?.let { p -> palestranteDAO.findByProgramacao(p).map { it.palestranteTO.codigo } } ?: listOf()

            return CompleteDocument(document, programacaoTO, grupoProgramacaoTO, codigoPalestrantes, downloadStatus, 0)
        }
    }

}
