/*
 * Builds the list models from a nullable file list and a sort menu id. The chosen builder walks
 * the list in its given order and adds a tinted title header whenever the grouping key changes,
 * plus one FileEpoxyModel per file. Item clicks are forwarded to the controller's two lambda
 * properties.
 */
package br.com.lannevio.evento.centralarquivos.central.epoxy

import android.content.Context
import android.view.View

import br.com.lannevio.evento.R
import br.com.lannevio.evento.centralarquivos.filtros.epoxy.TitleEpoxyModel_
import br.com.lannevio.evento.configuracao.CustomizacaoCliente

import com.airbnb.epoxy.Typed2EpoxyController

class FilesEpoxyController(private val context: Context?) : Typed2EpoxyController<List<FileDescription>?, Int?>() {
    /**
     * Both callbacks default to no-ops and are read at click time, so they may be assigned after
     * the models are built.
     */
    var onClickItem: ( String) -> Unit = { }
    var onClickItemButton: ( View? , String) -> Unit = {it, _ ->  }

    /**
     * A null list builds no models, and a null or unrecognized sort id falls back to plain list
     * order.
     */
    override fun buildModels(files: List<FileDescription>?, sortingMethodId: Int?) {

        files?.let {
            when (sortingMethodId) {
                R.id.menu_item_data -> buildByDate(it)
                R.id.menu_item_grupo_programacao -> buildByGroup(it)
                else -> buildByOrdemAlfabetica(it)
            }
        }

    }

    /**
     * A header appears at each change between consecutive items, so the list must already be
     * ordered by group. For groups A, A, B this yields header A, two items, header B, one item.
     * Blank names go under Agenda Geral.
     */
    private fun buildByGroup(files: List<FileDescription>) {
        var currentGroupName: String? = null
        for (item in files) {
            val groupName = if (item.groupName.isBlank()) "Agenda Geral" else item.groupName

            if (groupName != currentGroupName) {
                addHeader(groupName)
            }
            addItem(item)
            currentGroupName = groupName
        }
    }

    /**
     * Same run-based grouping, keyed on the lectureDate string, with no fallback for blank dates.
     */
    private fun buildByDate(files: List<FileDescription>) {
        var currentDate: String? = null
        for (item in files) {
            val date = item.lectureDate

            if (date != currentDate) {
                addHeader(date)
            }
            addItem(item)
            currentDate = date
        }
    }

    /**
     * No sorting happens here; items keep the order they arrived in.
     */
    private fun buildByOrdemAlfabetica(files: List<FileDescription>) {
        for (item in files) {
            addItem(item)
        }
    }

    private fun addItem(item: FileDescription) {
        // The file id becomes the Epoxy model id, which Epoxy uses to match models between builds.
        FileEpoxyModel_().id(item.id)
                .fileDescription(item)
                .onClick(object : FileEpoxyModel.OnClickListener {
                    override fun onClickItem(documentId : String) {
                        onClickItem.invoke(documentId)
                    }

                    override fun onClickItemButton( view: View?, documentId : String) {
                        onClickItemButton.invoke(view,documentId)
                    }
                })
                .addTo(this)
    }

    private fun addHeader(content: String) {
        // The header id comes from the title's hashCode, so the same title keeps the same id
        // across rebuilds.
        TitleEpoxyModel_()
                .id(content.hashCode())
                .title(content)
                .colorBackground(CustomizacaoCliente(context).corPrimaria)
                .alphaBackground(0.05f)
                .addTo(this)
    }
}
