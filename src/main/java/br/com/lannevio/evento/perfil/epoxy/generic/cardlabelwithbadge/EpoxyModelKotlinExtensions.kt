/*
 * Adds a CardOfClickableLabelWithBadgesEpoxyModel_ to any EpoxyController, set up through its
 * generated builder inside a lambda.
 */
package br.com.lannevio.evento.perfil.epoxy.generic.cardlabelwithbadge

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.cardOfClickableLabelWithBadges(modelInitializer: CardOfClickableLabelWithBadgesEpoxyModelBuilder.() -> Unit) {
    CardOfClickableLabelWithBadgesEpoxyModel_()
            .apply(modelInitializer)
            .addTo(this)
}
