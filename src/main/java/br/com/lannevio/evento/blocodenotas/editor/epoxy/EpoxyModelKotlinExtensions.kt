/*
 * Kotlin builder helpers: each creates the generated model, applies the caller's block to it, and
 * adds it to the receiving controller.
 */
package br.com.lannevio.evento.blocodenotas.editor.epoxy

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.adicionarImagem(modelInitializer: AdicionarImagemModelBuilder.() -> Unit) {
    AdicionarImagemModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.imagem(modelInitializer: ImagemModelBuilder.() -> Unit) {
    ImagemModel_().apply(modelInitializer).addTo(this)
}
