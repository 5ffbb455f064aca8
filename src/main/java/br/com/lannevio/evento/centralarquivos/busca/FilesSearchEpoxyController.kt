/*
 * Turns a list of file descriptions into Epoxy models for the search results, one FileEpoxyModel
 * per entry keyed by its id. Clicks on an item or on its button are forwarded to the two lambdas,
 * which callers may set before or after models are built.
 */
package br.com.lannevio.evento.centralarquivos.busca

import android.view.View
import br.com.lannevio.evento.centralarquivos.central.epoxy.FileDescription
import br.com.lannevio.evento.centralarquivos.central.epoxy.FileEpoxyModel
import br.com.lannevio.evento.centralarquivos.central.epoxy.FileEpoxyModel_
import com.airbnb.epoxy.TypedEpoxyController

internal class FilesSearchEpoxyController : TypedEpoxyController<List<FileDescription>>() {
    /**
     * Read at click time, so replacing it later still takes effect for models already built.
     */
    var onClickItem: (documentId: String) -> Unit = { }
    var onClickItemButton: (view: View?, documentId: String) -> Unit = { _, _ -> }

    /**
     * A null list builds no models, leaving the list empty.
     */
    override fun buildModels(files: List<FileDescription>?) {
        files?.forEach { fileDescription ->
            FileEpoxyModel_()
                    .id(fileDescription.id)
                    .onClick(object : FileEpoxyModel.OnClickListener {
                        override fun onClickItem(documentId: String) {
                            this@FilesSearchEpoxyController.onClickItem(documentId)
                        }

                        override fun onClickItemButton(view: View?, documentId: String) {
                            this@FilesSearchEpoxyController.onClickItemButton(view, documentId)
                        }
                    })
                    .fileDescription(fileDescription)
                    .addTo(this)
        }
    }
}
