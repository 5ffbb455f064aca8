/*
 * Turns a list of BlocoDeNotas into Epoxy models: a header first, then one row per entry. Row
 * clicks are passed on to the two callback properties, which do nothing until they are assigned.
 */
package br.com.lannevio.evento.blocodenotas.list.epoxy

import android.view.View
import br.com.lannevio.evento.blocodenotas.data.model.BlocoDeNotas
import com.airbnb.epoxy.TypedEpoxyController

class BlocoDeNotasController: TypedEpoxyController<List<BlocoDeNotas>>() {

    var onItemClicked: (Int) -> Unit = {}

    var onItemMenuClicked: (View?, Int) -> Unit = { _, _ -> }

    /**
     * A null list adds no models at all, not even the header, while an empty list yields the
     * header alone.
     */
    override fun buildModels(data: List<BlocoDeNotas>?) {
        data?.let {
            addHeaderModel(texto = "Utilize os blocos de notas para fazer anotações gerais ou sobre uma atividade específica")
            data.forEachIndexed { index, bloco ->
                addItem(bloco, index)
            }
        }
    }

    private fun addHeaderModel(texto: String) {
        HeaderModel_()
            .id(texto.hashCode())
            .titulo(texto)
            .spanSizeOverride { totalSpanCount, position, itemCount -> 2 }
            .addTo(this)
    }

    /**
     * Each row gets its list index, not its adapter position, so the first bloco reports 0
     * although it sits below the header. The callbacks are read when a click happens, so
     * reassigning them later still reaches rows already built.
     */
    private fun addItem(item: BlocoDeNotas, i: Int) {
        BlocoDeNotasModel_()
            .id(item.hashCode())
            .titulo(item.titulo ?: "")
            .numeroNotas(item.notas.size)
            .position(i)
            .onItemClickedListener(object : BlocoDeNotasModel.OnItemClickedListener {
                override fun onItemClicked(position: Int) {
                    onItemClicked.invoke(position)
                }

                override fun onItemMenuClicked(view: View?, position: Int) {
                    onItemMenuClicked.invoke(view, position)
                }
            })
            .addTo(this)
    }
}
