/*
 * Converts CompleteDocument records into the FileDescription values shown in the file list. It
 * formats the title, extension and size, the programação date and time in pt-BR, and the group
 * label and colours. Documents without a codigo yield no entry.
 */
package br.com.lannevio.evento.centralarquivos.central

import android.content.Context
import br.com.lannevio.evento.centralarquivos.central.epoxy.FileDescription
import java.text.SimpleDateFormat
import java.util.Locale

internal object CompleteDocumentToFileDescriptionMapper {
    /**
     * Returns an empty list when context is null; otherwise entries whose map gives null are
     * dropped.
     */
    fun map(context: Context?, documents: List<CompleteDocument>): List<FileDescription> =
            if (context != null) {
                documents
                        .mapNotNull { map(it) }
            } else emptyList()

    fun map(completeDocument: CompleteDocument): FileDescription? = completeDocument.document?.codigo?.let { id ->
        val title = if (completeDocument.document.titulo.isNullOrBlank()) "Arquivo sem título" else completeDocument.document.titulo

        val extension = completeDocument.document.extensao?.toUpperCase() ?: ""

        val size = completeDocument.document.tamanho
        // Size in bytes divided by 1024 with two decimals, so 2048 gives 2.00KB and a null size
        // gives 0.00KB.
        val fileSize = String.format("%.2fKB", (size ?: 0L) / 1024.0)

        val sdfDay = SimpleDateFormat("dd MMM yyyy", Locale("pt", "BR"))
        val sdfTime = SimpleDateFormat("HH:mm", Locale("pt", "BR"))

        val programacao = completeDocument.programacaoTO?.atividadeDescricao ?: ""

        // Empty strings when the document has no programação or no start time.
        val data = completeDocument.programacaoTO?.horaInicio?.let { sdfDay.format(it) }?.toUpperCase() ?: ""
        val hora = completeDocument.programacaoTO?.horaInicio?.let { sdfTime.format(it) }?.toUpperCase() ?: ""

        // Blank when there is no group or it is the default agenda, the same rule
        // CompleteDocument.group uses for sorting.
        val grupoProgramacao = if (completeDocument.grupoProgramacaoTO?.isAgendaPadrao != true) completeDocument.grupoProgramacaoTO?.descricao
                ?: "" else ""

        val cor = completeDocument.grupoProgramacaoTO?.cor ?: ""
        val corTexto = completeDocument.grupoProgramacaoTO?.corTexto ?: ""

        FileDescription(
                id,
                title,
                programacao,
                data,
                hora,
                extension,
                fileSize,
                grupoProgramacao,
                cor,
                corTexto,
                completeDocument.downloadStatus,
                completeDocument.downloadProgress
        )
    }
}
