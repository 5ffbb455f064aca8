/*
 * Each helper creates a generated Epoxy model, runs the caller's builder block on it and adds it
 * to the receiving controller, backing the controller's DSL calls.
 */
package br.com.lannevio.evento.blocodenotas.detalhe.epoxy

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.nota(modelInitializer: NotaModelBuilder.() -> Unit) {
    NotaModel_().apply { this.modelInitializer() }.addTo(this)
}

inline fun EpoxyController.novaNotaButton(modelInitializer: NovaNotaButtonModelBuilder.() -> Unit) {
    NovaNotaButtonModel_().apply { this.modelInitializer() }.addTo(this)
}

inline fun EpoxyController.header(modelInitializer: HeaderModelBuilder.() -> Unit) {
    HeaderModel_().apply { this.modelInitializer() }.addTo(this)
}
