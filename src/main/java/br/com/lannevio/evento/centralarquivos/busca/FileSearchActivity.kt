/*
 * Lets the user search the locally stored documents by text and then open, download, delete or
 * share each match. All documents are loaded once in onCreate into completeDocuments. Each change
 * to the query filters that list in memory and passes the mapped matches to the Epoxy controller,
 * or shows a placeholder or no-results message instead. Item clicks go to abrirDocumento or to a
 * popup menu, which check WRITE_EXTERNAL_STORAGE first. When permission must be requested, the
 * document id is kept in openDocumentId so onRequestPermissionsResult can resume the action.
 * Download state lives in both the database flag downloaded and each list entry's downloadStatus,
 * and every change reruns the current query to redraw the list.
 */
package br.com.lannevio.evento.centralarquivos.busca

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.SearchView
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast

import br.com.lannevio.androidlib.widget.ProgressDownloadNotification
import br.com.lannevio.evento.Constantes
import br.com.lannevio.evento.R
import br.com.lannevio.evento.base.FragmentExtended
import br.com.lannevio.evento.centralarquivos.central.CompleteDocument
import br.com.lannevio.evento.centralarquivos.central.CompleteDocumentToFileDescriptionMapper
import br.com.lannevio.evento.centralarquivos.central.DocumentLocalRepository
import br.com.lannevio.evento.centralarquivos.central.epoxy.FileDescription
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.persistencia.TransferObject
import br.com.lannevio.evento.persistencia.dao.DocumentoDAO
import br.com.lannevio.evento.persistencia.po.DocumentoPO

import com.androidquery.AQuery
import com.androidquery.callback.AjaxCallback
import com.androidquery.callback.AjaxStatus

import kotlinx.android.synthetic.main.activity_file_search.*

import java.io.File

class FileSearchActivity : AppCompatActivity() {

    /**
     * Id of the document whose open or delete is waiting for a permission answer, set before the
     * request and read in onRequestPermissionsResult. Open and delete share this field, so only
     * the id from the latest request is kept.
     */
    private var openDocumentId: String? = null
    /**
     * Loaded once by loadData. Searches filter it, and deletes and download callbacks change the
     * downloadStatus of its entries in place, so later searches show those changes without
     * reloading.
     */
    private var completeDocuments: List<CompleteDocument> = emptyList()

    /**
     * Its click callbacks are assigned in setupRecyclerView before its adapter is attached to the
     * list.
     */
    private val controller = FilesSearchEpoxyController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_search)
        setupToolbar()
        setupSearchView()
        setupRecyclerView()
        // The placeholder is shown before loading so the screen opens with search hints rather
        // than an empty list.
        showPlaceholderView()
        loadData()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupSearchView() {
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting only hides the keyboard. The results are already up to date because
            // onQueryTextChange runs on every edit.
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchView?.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text is treated as empty, which leads to the placeholder.
                val text = newText ?: ""
                handleSearchQuery(text)
                return true
            }
        })
    }

    /**
     * Picks one of three views: blank text, including whitespace only such as "  ", gives the
     * placeholder; text with no match gives the no-results message; otherwise the matches are
     * shown. It is also called with the SearchView's current text to redraw after a status change.
     */
    private fun handleSearchQuery(queryText: String) {
        if (queryText.isBlank()) {
            this.showPlaceholderView()
        } else {
            // Lowercased once here because filterData compares it with lowercased fields.
            val query = queryText.toLowerCase()
            val filteredDocuments = this.filterData(query)

            if (filteredDocuments.isEmpty()) {
                showEmptySearch()
            } else {
                this.showSearchResults(filteredDocuments)
            }
        }
    }

    private fun setupRecyclerView() {
        controller.onClickItem = { documentId -> abrirDocumento(documentId) }
        // A document in the READY_FOR_DOWNLOAD state goes straight to abrirDocumento, which starts
        // its download. Any other state, including a document not found in the list, opens a popup
        // with open, delete and share anchored at the button.
        controller.onClickItemButton = { view, documentId ->
            val document = completeDocuments.find { it.document?.codigo == documentId }
            if (document?.downloadStatus == FileDescription.READY_FOR_DOWNLOAD) {
                abrirDocumento(documentId)
            }
            else if (view != null) {
                val context = view.context
                if (context != null) {
                    val popup = PopupMenu(context, view)
                    popup.menuInflater.inflate(R.menu.downloaded_file_options, popup.menu)
                    popup.setOnMenuItemClickListener { menuItem ->
                        when (menuItem?.itemId) {
                            R.id.menu_item_open -> {
                                abrirDocumento(documentId)
                                true
                            }

                            R.id.menu_item_delete -> {
                                // Stored before the permission check so onRequestPermissionsResult
                                // can delete this same document once access is granted. When
                                // askForFilePermission returns true, the deletion waits for that
                                // result.
                                openDocumentId = documentId
                                if (!askForFilePermission(PERMISSION_REQUEST_DELETE_FILE)) {
                                    deleteDocument(documentId)
                                }

                                true
                            }

                            R.id.menu_item_share -> {
                                // The record is read by its external key, and the file under the
                                // download folder is sent with ACTION_SEND. The MIME type comes
                                // from the lowercased extension, and an empty string is used when
                                // no extension is stored.
                                val documentoDAO = DocumentoDAO(this)
                                val documentoPO = documentoDAO.findByChaveExterna(documentId)
                                var documento = documentoPO.documentoTO

                                val fileName = Constantes.dirDownload + documento.arquivo
                                val intent = Intent()
                                intent.action = Intent.ACTION_SEND
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(fileName)))
                                intent.type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(documento.extensao?.toLowerCase() ?: "")
                                startActivity(Intent.createChooser(intent, resources.getText(R.string.send_to)))
                                true
                            }

                            else -> false
                        }
                    }

                    popup.show()
                }
            }
        }

        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView?.adapter = controller.adapter
    }

    /**
     * Wraps each stored document as a CompleteDocument, which carries the document, its
     * programacaoTO and grupoProgramacaoTO used by the filter, and a mutable downloadStatus.
     */
    private fun loadData() {
        completeDocuments = DocumentLocalRepository().getDocuments(this)
                .map { documentoTO -> CompleteDocument.fromDocument(this, documentoTO) }
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is not granted and a request has just been made
     * with requestCode, so the caller must wait for onRequestPermissionsResult. Returns false when
     * the permission is already held and the caller can go on at once.
     */
    internal fun askForFilePermission(requestCode: Int): Boolean {
        return if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions( this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    requestCode)
            true
        } else false
    }

    /**
     * Clears the downloaded flag in the database, resets the list entry to READY_FOR_DOWNLOAD and
     * redraws the current search, all before removing the file. An exception from the delete is
     * printed and does not stop the method.
     */
    internal fun deleteDocument(documentId: String) {
        val documentoDAO = DocumentoDAO(this)
        var documentoPO = documentoDAO.findByChaveExterna(documentId)
        var documento = documentoPO.documentoTO

        documento.downloaded = false
        documentoPO = DocumentoPO(documento)
        DocumentoDAO(this).update(documentoPO)

        val document = completeDocuments.find { it.document?.codigo == documentId }
        if (document != null) {
            document.downloadStatus = FileDescription.READY_FOR_DOWNLOAD
        }

        val query = searchView?.query?.toString() ?: ""
        handleSearchQuery(query)

        val fileName = Constantes.dirDownload + documento.arquivo
        try {
            File(fileName).delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps documents whose title, activity name, extension or group description contains the
     * query. Each field is lowercased, and a null field or null parent does not match. Results
     * keep the order of completeDocuments. For example, the query "pdf" matches a document with
     * extension "PDF" even if its title lacks it.
     */
    private fun filterData(query: String): List<CompleteDocument> {
        if (query.isBlank()) {
            return emptyList()
        }

        val filteredDocuments = mutableListOf<CompleteDocument>()
        completeDocuments.forEach { completeDocument ->
            if (completeDocument.document?.titulo?.toLowerCase()?.contains(query) == true
                    || completeDocument.programacaoTO?.atividadeNome?.toLowerCase()?.contains(query) == true
                    || completeDocument.document?.extensao?.toLowerCase()?.contains(query) == true
                    || completeDocument.grupoProgramacaoTO?.descricao?.toLowerCase()?.contains(query) == true) {
                filteredDocuments.add(completeDocument)
            }
        }

        return filteredDocuments
    }

    /**
     * Maps the matches to FileDescription rows and shows the list in place of the empty view.
     */
    private fun showSearchResults(completeDocuments: List<CompleteDocument>) {
        val fileDescriptionList = CompleteDocumentToFileDescriptionMapper.map(this, completeDocuments)

        recyclerView?.visibility = View.VISIBLE
        emptyViewLayout?.visibility = View.GONE
        controller.setData(fileDescriptionList)
    }

    private fun showEmptySearch() {
        showEmptyView("Nenhum arquivo encontrado",
                "Experimente buscar por outros termos.")
    }

    private fun showPlaceholderView() {
        showEmptyView("Encontrar arquivos",
                "Pesquise por título do arquivo, palestrantes, grupos, ou nome da atividade.")
    }

    /**
     * Shared by the placeholder and the no-results state. It hides the list and fills in the title
     * and body text.
     */
    private fun showEmptyView(title: String, content: String) {
        recyclerView?.visibility = View.GONE
        emptyViewLayout?.visibility = View.VISIBLE
        emptyViewTitle?.text = title
        emptyViewContent?.text = content
    }

    /**
     * The toolbar's up arrow acts like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Resumes the action that asked for permission. PERMISSION_REQUEST_EXTERNAL_STORAGE opens
     * openDocumentId, and PERMISSION_REQUEST_DELETE_FILE deletes it. A denial of either, or any
     * other request code, shows the permission-denied toast. Only the first grant result is
     * checked because each request here asks for a single permission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_EXTERNAL_STORAGE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            if (openDocumentId != null) {
                // Passing false skips the permission check, so a granted result does not lead to
                // another request.
                abrirDocumento(openDocumentId!!, false)
            }
        }
        else if (requestCode == PERMISSION_REQUEST_DELETE_FILE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            if (openDocumentId != null) {
                deleteDocument(openDocumentId!!)
            }
        }
        else {
            Toast.makeText(this, R.string.permissao_negada, Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * Opens a downloaded file in an external viewer, or starts its download when it is not yet
     * downloaded. With requestPermission true and WRITE_EXTERNAL_STORAGE missing, the id is saved,
     * permission is requested and the call ends; onRequestPermissionsResult repeats the call after
     * a grant.
     */
    fun abrirDocumento(documentId: String, requestPermission: Boolean = true) {
        if (requestPermission && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            openDocumentId = documentId
            ActivityCompat.requestPermissions( this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    PERMISSION_REQUEST_EXTERNAL_STORAGE)

            return
        }

        val documentoDAO = DocumentoDAO(this)
        val documentoPO = documentoDAO.findByChaveExterna(documentId)
        val documento = documentoPO.documentoTO
        val fileName = Constantes.dirDownload + documento.arquivo
        val context = this

        // The database flag, not the list entry's downloadStatus, decides between viewing and
        // downloading.
        if (documento.downloaded!!) {
            val file = File(fileName)
            val intent = Intent(Intent.ACTION_VIEW)

            // The MIME type is looked up from the lowercased extension. If no app handles the
            // intent, the exception is caught and a toast tells the user.
            intent.setDataAndType(Uri.fromFile(file),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(documento.extensao?.toLowerCase()))
            try {
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, R.string.voce_nao_possui_app, Toast.LENGTH_SHORT).show()
            }
        } else {
            // When offline, only a toast is shown and no status changes.
            if (FragmentExtended.isOnline(context)) {
                var document = completeDocuments.find { it.document?.codigo == documentId }
                // True only when the document is in the loaded list and its download is already
                // running (status 101). A document missing from the list counts as not started.
                var alreadyStarted = if (document != null) {
                    document.downloadStatus == FileDescription.DOWNLOADING
                } else {
                    false
                }

                // Repeated taps while the same document is downloading end here, so no second
                // download or notification is started.
                if (alreadyStarted) {
                    return
                }

                // Marks the entry as downloading and redraws the list so the row shows this before
                // the transfer begins.
                if (alreadyStarted != true) {
                    if (document != null) {
                        document.downloadStatus = FileDescription.DOWNLOADING
                    }

                    val query = searchView?.query?.toString() ?: ""
                    handleSearchQuery(query)
                }

                // An indeterminate progress notification is posted under the document's id, the
                // same id given to ProgressDownloadNotification and used by the callback, so later
                // updates replace this one notification.
                val mNotifyManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val mBuilder = NotificationCompat.Builder(context)
                mBuilder.setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.iniciando_download))
                        .setSmallIcon(R.drawable.ic_stat_downloading)
                mBuilder.setProgress(0, 0, true)

                mNotifyManager.notify(documento.id!!, mBuilder.build())

                // Background task that shows the download progress in the notification bar
                val aq = AQuery(this)
                // URL built from the client's file domain plus "documentos/" plus the stored file
                // name. The file is written to the same path that abrirDocumento opens once the
                // download is done.
                val url = CustomizacaoCliente(context)
                        .dominioArquivos + "documentos/" + documento.arquivo
                val progressDownloadNotification = ProgressDownloadNotification(
                        context,
                        fileName, url,
                        documento.id!!,
                        R.string.iniciando_download,
                        R.string.app_name,
                        R.drawable.ic_stat_downloading)

                // On success the callback saves downloaded = true, sets the list entry to 102,
                // redraws the current search, switches the notification to its finished text, and
                // then stops the progress thread. On failure the entry goes back to 100.
                aq.download(url, File(fileName), object : AjaxCallback<File>() {
                    override fun callback(urlDownload: String?, fileDownload: File?,
                                          status: AjaxStatus?) {
                        // Success is judged only by a non-null file.
                        val succeeded = fileDownload != null
                        if (succeeded) {
                            documento.downloaded = true

                            val documentoDAO = DocumentoDAO(this@FileSearchActivity)
                            documentoDAO.update(DocumentoPO(documento))
                        }

                        var document = completeDocuments.find { it.document?.codigo == documentId }
                        if (document != null) {
                            document.downloadStatus = if (succeeded) FileDescription.DOWNLOADED else FileDescription.READY_FOR_DOWNLOAD
                        }

                        val query = searchView?.query?.toString() ?: ""
                        handleSearchQuery(query)

                        progressDownloadNotification.cancel()
                        if (succeeded) {
                            mBuilder.setContentText(getString(R.string.download_concluido))
                                    .setProgress(0, 0, false)
                            mNotifyManager.notify(documento.id!!, mBuilder.build())
                        } else {
                            // On failure the notification is removed rather than switched to the
                            // finished text.
                            mNotifyManager.cancel(documento.id!!)
                        }
                    }
                })

                val t = Thread(progressDownloadNotification)
                t.start()
                // Returning here keeps the offline toast below from showing for a download that
                // started.
                return
            }

            Toast.makeText(context, R.string.offline, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Needs no extras, because the screen reads all its data from local storage.
         */
        fun createIntent(context: Context?) = Intent(context, FileSearchActivity::class.java)

        /**
         * Separate request codes let onRequestPermissionsResult tell an open request from a delete
         * request.
         */
        private const val PERMISSION_REQUEST_EXTERNAL_STORAGE = 200
        private const val PERMISSION_REQUEST_DELETE_FILE = 201
    }
}
