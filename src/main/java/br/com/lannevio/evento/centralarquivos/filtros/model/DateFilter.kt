package br.com.lannevio.evento.centralarquivos.filtros.model

import android.os.Parcel
import android.os.Parcelable

import br.com.lannevio.evento.centralarquivos.central.CompleteDocument

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Filtro por data.
 *
 * Filtro considera a data de início da programação do documento, no formato "yyyy-MM-dd".
 */
data class DateFilter(
    override val id: String,
    val label: String
) : Filter {
    /**
     * Reads the two strings in the order writeToParcel writes them; a null string in the parcel
     * throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(label)
    }

    override fun test(completeDocument: CompleteDocument): Boolean {
        return completeDocument.programacaoTO?.horaInicio?.let {
            // The id must be the start date as year, month and day (the stored dates FilterActivity
            // lists), so only documents starting on that day match. A missing programme or start
            // time never matches.
            SimpleDateFormat("yyyy-MM-dd", Locale("pt", "BR")).format(it) == id
        } ?: false
    }

    companion object CREATOR : Parcelable.Creator<DateFilter> {
        override fun createFromParcel(parcel: Parcel): DateFilter =
            DateFilter(parcel)

        override fun newArray(size: Int): Array<DateFilter?> = arrayOfNulls(size)
    }
}
