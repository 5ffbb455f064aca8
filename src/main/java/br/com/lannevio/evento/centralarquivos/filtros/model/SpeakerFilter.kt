/*
 * Matches a document when any of its speaker codes equals the filter id. Name and avatarUrl do not
 * affect matching and only travel through the Parcel along with id, in the order id, name,
 * avatarUrl.
 */
package br.com.lannevio.evento.centralarquivos.filtros.model

import android.os.Parcel
import android.os.Parcelable

import br.com.lannevio.evento.centralarquivos.central.CompleteDocument

/**
 * Filtro por palestrante.
 *
 * Filtro considera os códigos dos palestrantes do documento.
 */
data class SpeakerFilter(
    override val id: String,
    val name: String = "",
    val avatarUrl: String = ""
) : Filter {
    /**
     * The reads must follow the order used in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(avatarUrl)
    }

    override fun test(completeDocument: CompleteDocument): Boolean {
        // An empty code list gives false. Codes ["7", "12"] match a filter with id "12", so a
        // document with several speakers appears under each of them.
        return completeDocument.codigoPalestrantes.any { it == id }
    }

    companion object CREATOR : Parcelable.Creator<SpeakerFilter> {
        override fun createFromParcel(parcel: Parcel): SpeakerFilter =
            SpeakerFilter(parcel)

        override fun newArray(size: Int): Array<SpeakerFilter?> = arrayOfNulls(size)
    }
}
