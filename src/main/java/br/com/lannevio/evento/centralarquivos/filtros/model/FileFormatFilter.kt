/*
 * Matches a document by its file extension, ignoring case. Id "1" stands for several image
 * extensions, while any other id compares the extension against label. The filter travels through
 * a Parcel by writing id and then label, and the parcel constructor reads them back in that same
 * order.
 */
package br.com.lannevio.evento.centralarquivos.filtros.model

import android.os.Parcel
import android.os.Parcelable

import br.com.lannevio.evento.centralarquivos.central.CompleteDocument

/**
 * Filtro para filtragem de arquivos por conta do formato dos arquivos.
 */
data class FileFormatFilter(
    override val id: String,
    val label: String
) : Filter {
    /**
     * The read order must mirror writeToParcel; the !! throws if a null string was written.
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
        // O ID "1" agrupa as extensões de imagem; os demais comparam a extensão com o label
        return if (id != "1") {
            // Both sides are lowercased, so extension "PDF" matches label "pdf". A missing
            // document or extension gives null, which never equals the label.
            completeDocument.document?.extensao?.toLowerCase() == label.toLowerCase()
        } else {
            // A missing extension becomes an empty string and so matches no image extension;
            // "JPEG" lowercases to "jpeg" and matches.
            val extensaoArquivo = completeDocument.document?.extensao?.toLowerCase() ?: ""
            extensaoArquivo == "jpg"
                    || extensaoArquivo == "jpeg"
                    || extensaoArquivo == "png"
        }
    }

    companion object CREATOR : Parcelable.Creator<FileFormatFilter> {
        override fun createFromParcel(parcel: Parcel): FileFormatFilter = FileFormatFilter(parcel)
        override fun newArray(size: Int): Array<FileFormatFilter?> = arrayOfNulls(size)
    }
}
