/*
 * Loads the images linked to a note, and inserts or updates one image, through the generic DAO
 * base using the ImagemPO mapping.
 */
package br.com.lannevio.evento.blocodenotas.data.db

import android.content.Context

import br.com.lannevio.evento.blocodenotas.data.model.Imagem
import br.com.lannevio.evento.persistencia.DAO

class ImagemDAO(context: Context) : DAO<ImagemPO>(context, ImagemPO::class.java) {
    fun getImagens(idNota: Int): List<Imagem> {
        return findBy("${ImagemPO.ID_NOTA}=?" , idNota.toString()).mapNotNull { it?.imagem }
    }

    fun save(imagem: Imagem): Imagem {
        return if (imagem.id != null) {
            update(ImagemPO(imagem))
            return imagem
        } else {
            val id = create(ImagemPO(imagem))
            // The new row id is copied into the returned image so the caller can keep the stored
            // key.
            return imagem.copy(id = id.toInt())
        }
    }
}
