/*
 * Reads documents from the local database through DocumentoDAO, unwrapping each stored row into
 * its DocumentoTO.
 */
package br.com.lannevio.evento.centralarquivos.central

import android.content.Context
import br.com.lannevio.evento.persistencia.dao.DocumentoDAO
import br.com.lannevio.evento.persistencia.to.DocumentoTO

class DocumentLocalRepository {
    /**
     * Every call queries the DAO afresh; nothing is held in memory.
     */
    fun getDocuments(context: Context): List<DocumentoTO> = getDataFromCache(context)

    private fun getDataFromCache(context: Context): List<DocumentoTO> {
        val dao = DocumentoDAO(context)
        return dao.findAll().map { po -> po.documentoTO }
    }

    fun saveDocument(document: DocumentoTO) {

    }
}
