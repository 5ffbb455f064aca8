/*
 * Turns a list of `Imagem` into the rows of the image editor. The add button always comes first,
 * and each image follows as a thumbnail in list order. Taps are not handled here but passed on to
 * the three callback properties, which the owner must set before the data is given to the
 * controller.
 */
package br.com.lannevio.evento.blocodenotas.editor.epoxy

import android.util.Log
import br.com.lannevio.evento.blocodenotas.data.model.Imagem
import com.airbnb.epoxy.TypedEpoxyController

class ImagensController : TypedEpoxyController<List<Imagem>>() {

    var onAddNewImage: () -> Unit = {}
    var onShowImages: (imagePosition: Int) -> Unit = {}
    var onRemoveImage: (imagePosition: Int) -> Unit = {}

    /**
     * A null list is treated as empty. For example, an empty list gives only the titled add
     * button, while three images give the untitled button plus thumbnails at positions 0, 1 and 2.
     */
    override fun buildModels(imagens: List<Imagem>?) {
        val listImagens = imagens ?: emptyList()
        includeAddButton(listImagens.isEmpty())
        for ((idx, imagem) in listImagens.withIndex()) {
            addImagem(imagem, idx)
        }
    }

    private fun includeAddButton(showTitle: Boolean) {
        val text = if (showTitle) "Adicione até 10 imagens" else ""
        adicionarImagem {
            // The fixed id lets Epoxy treat the button as the same item across rebuilds.
            id("ADD_IMAGEM_BUTTON")
            titulo(text)
            onClick(onAddNewImage)
        }
    }

    private fun addImagem(imagem: Imagem, position: Int) {
        Log.d("NOTA", imagem.toString())
        imagem {
            id(imagem.hashCode())
            // A null `caminho` becomes an empty string, because `imagePath` cannot hold null.
            imagePath(imagem.caminho ?: "")
            position(position)
            onClickListener(object : ImagemModel.OnClickListener {
                override fun onClicked(position: Int) {
                    // The `position` received here is the list index set by `position(position)`
                    // above.
                    onShowImages.invoke(position)
                }

                override fun onRemoveButtonClicked(position: Int) {
                    onRemoveImage.invoke(position)
                }
            })
        }
    }
}
