package br.com.lannevio.evento.centralarquivos.filtros.model

import android.os.Parcelable

import br.com.lannevio.evento.centralarquivos.central.CompleteDocument

/**
 * Implementations write and read their fields in the same order; test decides membership for each
 * document.
 */
interface Filter : Parcelable {
    /**
     * ID único do filtro.
     */
    val id: String

    /**
     * De acordo com o filtro é verificado se [completeDocument] está
     * incluído no filtro ou não.
     *
     * @return Returns `true` if the document is contained in the filter.
     */
    fun test(completeDocument: CompleteDocument): Boolean
}
