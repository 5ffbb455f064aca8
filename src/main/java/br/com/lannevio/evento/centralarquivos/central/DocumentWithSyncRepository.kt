/*
 * Reads document records from the local DocumentoDAO store, then runs an AsyncTaskLoadProgramacao
 * subclass on the thread pool and reads the store again when that task finishes. Callers can
 * therefore get onNext twice, first with cached data and then with refreshed data, followed by
 * onComplete.
 */
package br.com.lannevio.evento.centralarquivos.central

import android.content.Context
import android.os.AsyncTask

import br.com.lannevio.evento.persistencia.dao.DocumentoDAO
import br.com.lannevio.evento.persistencia.to.DocumentoTO
import br.com.lannevio.evento.programacao.AsyncTaskLoadProgramacao

class DocumentWithSyncRepository {
    // Emits cached documents first, then reloads them after the sync task finishes.
    fun getDocuments(context: Context, onNext: (List<DocumentoTO>) -> Unit, onComplete: () -> Unit) {
        val documentoTOList = getDataFromCache(context)
        // An empty cache skips the first emission, so onNext then fires only once, after the task.
        if (documentoTOList.isNotEmpty()) {
            onNext.invoke(documentoTOList)
        }

        DataUpdater(context, onNext, onComplete).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun getDataFromCache(context: Context): List<DocumentoTO> {
        val findAll = DocumentoDAO(context).findAll()

        return findAll.map { item ->
            item.documentoTO
        }
    }

    inner class DataUpdater(private val myContext: Context, private val onNext: (List<DocumentoTO>) -> Unit, private val onComplete: () -> Unit) : AsyncTaskLoadProgramacao(myContext) {
        override fun onPreExecute() {
        }

        /**
         * The success flag is ignored: the store is read again and onComplete runs whether or not
         * the task succeeded.
         */
        override fun onPostExecute(success: Boolean?) {
            onNext.invoke(getDataFromCache(myContext))
            onComplete.invoke()
        }
    }

    fun saveDocument(document: DocumentoTO) {

    }
}
