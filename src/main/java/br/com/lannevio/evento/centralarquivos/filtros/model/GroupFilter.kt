/*
 * Matches a document whose programme group code equals the filter id. Name and color play no part
 * in matching and are only carried through the Parcel with id, written and read in the order id,
 * name, color. The companion builds a filter straight from a GrupoProgramacaoTO.
 */
package br.com.lannevio.evento.centralarquivos.filtros.model

import android.os.Parcel
import android.os.Parcelable

import br.com.lannevio.evento.centralarquivos.central.CompleteDocument
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO

/**
 * Filtro para [GrupoProgramacaoTO]
 */
data class GroupFilter(
    override val id: String,
    val name: String = "",
    val color: String = ""
) : Filter {
    /**
     * The reads must follow the same order as writeToParcel, or the fields come back swapped.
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
        parcel.writeString(color)
    }

    override fun test(completeDocument: CompleteDocument): Boolean {
        // A document without a group yields null, which never equals the non-null id, so it is
        // left out.
        return completeDocument.grupoProgramacaoTO?.codigo == id
    }

    companion object CREATOR : Parcelable.Creator<GroupFilter> {
        override fun createFromParcel(parcel: Parcel): GroupFilter = GroupFilter(parcel)
        override fun newArray(size: Int): Array<GroupFilter?> = arrayOfNulls(size)

        /**
         * The group's codigo becomes the id that test compares, so this filter matches documents
         * of that same group.
         */
        fun createFromGrupoProgramacaoTO(grupoProgramacaoTO: GrupoProgramacaoTO): GroupFilter {
            return GroupFilter(grupoProgramacaoTO.codigo, grupoProgramacaoTO.descricao, grupoProgramacaoTO.cor)
        }
    }
}
