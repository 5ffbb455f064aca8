/*
 * Adds one Epoxy model to the receiving controller per call: each helper creates a model, runs the
 * builder lambda on it to set its properties, then adds it to the controller.
 */
package br.com.lannevio.evento.centralarquivos.filtros.epoxy

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.selectable(modelInitializer: SelectableEpoxyModelBuilder.() -> Unit) {
    SelectableEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.space(modelInitializer: SpaceEpoxyModelBuilder.() -> Unit) {
    SpaceEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.separator(modelInitializer: SeparatorEpoxyModelBuilder.() -> Unit) {
    SeparatorEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.title(modelInitializer: TitleEpoxyModelBuilder.() -> Unit) {
    TitleEpoxyModel_().apply(modelInitializer).addTo(this)
}
