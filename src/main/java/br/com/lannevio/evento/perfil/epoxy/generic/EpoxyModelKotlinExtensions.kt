/*
 * Gives Epoxy controllers one DSL function per model: each creates the generated model class (name
 * ending in _), runs the caller's builder block on it, then adds it to the controller. Rows
 * therefore appear in the order these calls are made.
 */
package br.com.lannevio.evento.perfil.epoxy.generic

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.labelValue(modelInitializer: LabelValueEpoxyModelBuilder.() -> Unit) {
    LabelValueEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.separator(modelInitializer: SeparatorEpoxyModelBuilder.() -> Unit) {
    SeparatorEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.clickableLabelWithBadge(modelInitializer: ClickableLabelWithBadgeEpoxyModelBuilder.() -> Unit) {
    ClickableLabelWithBadgeEpoxyModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.title(modelInitializer: TitleEpoxyModelBuilder.() -> Unit) {
    TitleEpoxyModel_().apply(modelInitializer).addTo(this)
}
