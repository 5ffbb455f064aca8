/*
 * Loads notes together with their images, and saves a note along with its image list, through the
 * generic DAO base. Saving first writes the note row to obtain its id. It then deletes stored
 * images that are missing from the note, and finally inserts or updates each remaining image under
 * that id.
 */
package br.com.lannevio.evento.blocodenotas.data.db

import android.content.Context

import br.com.lannevio.evento.blocodenotas.data.model.Imagem
import br.com.lannevio.evento.blocodenotas.data.model.Nota
import br.com.lannevio.evento.persistencia.DAO

class NotaDAO(context: Context) : DAO<NotaPO>(context, NotaPO::class.java) {

    fun getNotas(idBloco: Int): List<Nota> {
        return findBy("${NotaPO.ID_BLOCO_DE_NOTAS}=?", idBloco.toString()).mapNotNull { it?.nota }.map { addImagens(it) }
    }

    fun getNota(idNota: Int): Nota? {
        return findBy("${NotaPO.ID}=?", idNota.toString()).mapNotNull { it?.nota }.map { addImagens(it) }.firstOrNull()
    }

    private fun addImagens(nota: Nota): Nota {
        // A note without an id gets no image query and keeps its current images.
        val imagens = nota.id?.let {
            ImagemDAO(context).getImagens(it)
        }
        return nota.copy(imagens = imagens?.toMutableList() ?: nota.imagens)
    }

    fun save(nota: Nota): Nota {
        // An existing id triggers an update and is reused; otherwise the rowid returned by the
        // insert becomes the note id.
        val idNota = nota.id?.also { update(NotaPO(nota)) } ?: create(NotaPO(nota)).toInt()
        val imagemDAO = ImagemDAO(context)
        // Removes stored images that are no longer part of the note
        imagemDAO.getImagens(idNota).forEach { imagemVinculada ->
            if (!nota.imagens.any { it.id == imagemVinculada.id }){
                imagemDAO.removeByPK(ImagemPO(imagemVinculada))
            }
        }
        val imagensSalvas: MutableList<Imagem> = nota.imagens.map { it ->
            imagemDAO.save(it.copy(idNota = idNota))
        }.toMutableList()

        return nota.copy(id = idNota, imagens = imagensSalvas)
    }

    fun remove(idBloco: Long) {
        removeByPK(NotaPO(Nota(id = idBloco.toInt())))
    }
}
