/*
 * Works as a plain function value that takes the clicked view and the document's codigo, so a row
 * can call it without a listener interface. It finds the document among the fragment's
 * completeDocuments. It then either calls abrirDocumento at once or builds a popup whose items
 * call back into the fragment (abrirDocumento, askForFilePermission, deleteFile) or share the
 * stored file. Deleting depends on fragment state: openDocumentId is written before the permission
 * check so that the permission callback knows which file to remove.
 */
package br.com.lannevio.evento.centralarquivos.central

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.PopupMenu
import android.view.View
import android.webkit.MimeTypeMap

import br.com.lannevio.evento.Constantes
import br.com.lannevio.evento.R
import br.com.lannevio.evento.centralarquivos.central.epoxy.FileDescription
import br.com.lannevio.evento.persistencia.dao.DocumentoDAO

import java.io.File

/**
 * Button of a file row: a file not yet downloaded (status 100) is downloaded; any other shows the
 * options open, delete and share, as in the file search.
 */
class SetupRecyclerViewListener(private val fragment: CentralArquivosFragment) : (View?, String) -> Unit {

    /**
     * A detached fragment has no context, and the click is then dropped.
     */
    override fun invoke(view: View?, documentId: String) {
        val context = fragment.context ?: return
        // This is the first document whose codigo matches. With no match, document is null, the
        // status test below fails, and the click falls through to the popup branch.
        val document = fragment.completeDocuments.find { it.document?.codigo == documentId }
        if (document?.downloadStatus == FileDescription.READY_FOR_DOWNLOAD) {
            fragment.abrirDocumento(documentId, context)
        } else if (view != null) {
            // With a null view no popup can be anchored, so such a click does nothing.
            val popup = PopupMenu(context, view)
            popup.menuInflater.inflate(R.menu.downloaded_file_options, popup.menu)
            // Returning true marks the item as handled; an unknown item id returns false.
            popup.setOnMenuItemClickListener { menuItem ->
                when (menuItem?.itemId) {
                    R.id.menu_item_open -> {
                        fragment.abrirDocumento(documentId, context)
                        true
                    }

                    R.id.menu_item_delete -> {
                        // Kept for onRequestPermissionsResult, which deletes it once allowed.
                        fragment.openDocumentId = documentId
                        // 201 is the fragment's delete permission request.
                        if (!fragment.askForFilePermission(201)) {
                            fragment.deleteFile(documentId)
                        }
                        true
                    }

                    R.id.menu_item_share -> {
                        // The path is Constantes.dirDownload followed directly by the stored file
                        // name. The MIME type is looked up from the lowercased extension, and a
                        // null extension falls back to an empty string.
                        val documento = DocumentoDAO(context).findByChaveExterna(documentId).documentoTO
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(Constantes.dirDownload + documento.arquivo)))
                        intent.type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(documento.extensao?.toLowerCase() ?: "")
                        fragment.startActivity(Intent.createChooser(intent, fragment.resources.getText(R.string.send_to)))
                        true
                    }

                    else -> false
                }
            }
            popup.show()
        }
    }
}
