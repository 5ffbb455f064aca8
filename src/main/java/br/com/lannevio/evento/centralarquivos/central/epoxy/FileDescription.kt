/*
 * Immutable display data for one downloadable file row, with empty-string defaults and a download
 * state that starts at READY_FOR_DOWNLOAD.
 */
package br.com.lannevio.evento.centralarquivos.central.epoxy

data class FileDescription(
    val id: String = "",
    val title: String = "",
    val lectureTitle: String = "",
    val lectureDate: String = "",
    val lectureTime: String = "",
    val extension: String = "",
    val size: String = "",
    val groupName: String = "",
    val groupColor: String = "",
    val groupTextColor: String = "",
    val downloadStatus: Int = READY_FOR_DOWNLOAD,
    val downloadProgress: Int = 0
) {
    /**
     * These are the codes for downloadStatus, while downloadProgress is tracked separately and
     * starts at 0.
     */
    companion object {
        const val READY_FOR_DOWNLOAD = 100
        const val DOWNLOADING = 101
        const val DOWNLOADED = 102
    }
}
