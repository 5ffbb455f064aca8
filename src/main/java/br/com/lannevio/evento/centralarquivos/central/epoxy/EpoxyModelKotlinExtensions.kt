/*
 * Kotlin DSL helper that configures a new FileEpoxyModel_ and adds it to this controller.
 */
package br.com.lannevio.evento.centralarquivos.central.epoxy

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.file(modelInitializer: FileEpoxyModelBuilder.() -> Unit) {
    FileEpoxyModel_().apply(modelInitializer).addTo(this)
}
