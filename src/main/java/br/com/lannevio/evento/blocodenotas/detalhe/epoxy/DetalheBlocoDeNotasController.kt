/*
 * Turns a BlocoDeNotas into an Epoxy list: a header with its title, one row per note, then an
 * add-note button. The owner sets the click handlers as function fields. Rows pass each tap on
 * with the row's position, so the owner can look up the note.
 */
package br.com.lannevio.evento.blocodenotas.detalhe.epoxy

import android.view.View

import br.com.lannevio.evento.blocodenotas.data.model.BlocoDeNotas
import br.com.lannevio.evento.blocodenotas.data.model.Nota

import com.airbnb.epoxy.TypedEpoxyController

class DetalheBlocoDeNotasController : TypedEpoxyController<BlocoDeNotas>() {

    var onNovaNotaClicked: () -> Unit = {}
    var onTituloClicked: () -> Unit = {}
    var onItemClicked: (Int) -> Unit = {}
    var onItemMenuClicked: (View?, Int) -> Unit = { _, _ -> }

    override fun buildModels(data: BlocoDeNotas?) {
        // A null notepad builds no models, which leaves the list empty.
        data?.let {
            addHeader(it)
            addNotas(data.notas)
            addBotaoNovaNota()
        }
    }

    private fun addHeader(blocoDeNotas: BlocoDeNotas) {
        header {
            id("HEADER_MODEL")
            titulo(blocoDeNotas.titulo ?: "")
            vinculo("")
            onTituloClick { onTituloClicked() }
        }
    }

    private fun addNotas(notas: List<Nota> = emptyList()) {
        for (positionItem in 0 until notas.size) {
            addNota(notas[positionItem], positionItem)
        }
    }

    private fun addNota(nota: Nota, i: Int) {
        nota {
            // The id comes from the data class hash, so editing any field of a note changes its id
            // and Epoxy treats it as a new row.
            id(nota.hashCode())
            nota(nota)
            position(i)
            primeiroItem(i == 0)
            onClickListener(object : NotaModel.OnClickListener {
                override fun onItemClicked(position: Int) {
                    onItemClicked.invoke(position)
                }

                override fun onItemMenuClicked(view: View?, position: Int) {
                    onItemMenuClicked.invoke(view, position)
                }
            })
        }
    }

    private fun addBotaoNovaNota() {
        novaNotaButton {
            id("NOVA_NOTA_BUTTON_MODEL")
            titulo("Adicionar nova nota")
            // Passes the lambda held right now, so a later change to onNovaNotaClicked takes
            // effect only after the next build.
            onClick(onNovaNotaClicked)
        }
    }
}
