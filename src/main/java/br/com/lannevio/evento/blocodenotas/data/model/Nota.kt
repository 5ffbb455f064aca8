/*
 * Models a single note with text, creation date and images, and carries it between Android
 * components as a Parcelable.
 */
package br.com.lannevio.evento.blocodenotas.data.model

import android.os.Parcel
import android.os.Parcelable

data class Nota(
    val id: Int? = null,
    val idBlocoDeNota: Int? = null,
    val texto: String = "",
    val dataCriacao: String = "",
    val imagens: MutableList<Imagem> = mutableListOf()
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; a null id stays null, while
     * a null string makes !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<Imagem>().apply { parcel.readTypedList(this, Imagem.CREATOR) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(idBlocoDeNota)
        parcel.writeString(texto)
        parcel.writeString(dataCriacao)
        parcel.writeTypedList(imagens)
    }

    /**
     * True only when there are no images and the text is blank, so a note with whitespace-only
     * text and no images counts as empty.
     */
    fun isEmpty() = imagens.isEmpty() && texto.isBlank()

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Nota> {
        override fun createFromParcel(parcel: Parcel): Nota {
            return Nota(parcel)
        }

        override fun newArray(size: Int): Array<Nota?> {
            return arrayOfNulls(size)
        }
    }

}
