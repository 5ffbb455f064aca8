/*
 * Holds id, idNota, caminho and urlUpload, and converts to a Parcel and back through CREATOR. Both
 * directions use the same field order.
 */
package br.com.lannevio.evento.blocodenotas.data.model

import android.os.Parcel
import android.os.Parcelable

data class Imagem(
    val id: Int? = null,
    val idNota: Int? = null,
    val caminho: String? = "",
    val urlUpload: String? = "",
) :
    Parcelable {
    /**
     * Reads both Ints through readValue, so a null id or idNota comes back as null. The order must
     * match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(idNota)
        parcel.writeString(caminho)
        parcel.writeString(urlUpload)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Imagem> {
        override fun createFromParcel(parcel: Parcel): Imagem {
            return Imagem(parcel)
        }

        override fun newArray(size: Int): Array<Imagem?> {
            return arrayOfNulls(size)
        }
    }
}
