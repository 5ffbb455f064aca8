/*
 * Kotlin builder helpers that apply the given initializer to a new generated model and add it to
 * the receiving controller.
 */
package br.com.lannevio.evento.blocodenotas.list.epoxy

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.header(modelInitializer: HeaderModelBuilder.() -> Unit) {
    HeaderModel_()
        .apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.blocoDeNotas(modelInitializer: BlocoDeNotasModelBuilder.() -> Unit) {
    BlocoDeNotasModel_()
        .apply(modelInitializer).addTo(this)
}
