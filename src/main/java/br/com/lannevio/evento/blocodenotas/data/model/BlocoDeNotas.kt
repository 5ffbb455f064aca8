/*
 * Holds id, idVinculo, dataCriacao, titulo and a list of Nota, and carries them across Android
 * Parcels. writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package br.com.lannevio.evento.blocodenotas.data.model

import android.os.Parcel
import android.os.Parcelable

data class BlocoDeNotas(
    val id: Int? = null,
    val idVinculo: String? = null,
    val dataCriacao: String? = null,
    val titulo: String? = null,
    val notas: List<Nota> = listOf(),
) :
    Parcelable {
    /**
     * Reads in the order writeToParcel writes. readValue with as? Int turns a null id back into
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(Nota.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(idVinculo)
        parcel.writeString(dataCriacao)
        parcel.writeString(titulo)
        // The notes are written as a typed list so the constructor can rebuild them with
        // Nota.CREATOR.
        parcel.writeTypedList(notas)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BlocoDeNotas> {
        override fun createFromParcel(parcel: Parcel): BlocoDeNotas {
            return BlocoDeNotas(parcel)
        }

        override fun newArray(size: Int): Array<BlocoDeNotas?> {
            return arrayOfNulls(size)
        }
    }
}
