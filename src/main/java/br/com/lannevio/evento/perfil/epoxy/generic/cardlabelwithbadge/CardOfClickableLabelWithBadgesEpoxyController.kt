/*
 * Turns a list of PreferenceItem into a flat run of clickable label-with-badge rows with dividers
 * between them, and every row shares one click callback that receives that row's actionId.
 */
package br.com.lannevio.evento.perfil.epoxy.generic.cardlabelwithbadge

import br.com.lannevio.evento.perfil.epoxy.generic.ClickableLabelWithBadgeEpoxyModel_
import br.com.lannevio.evento.perfil.epoxy.generic.SeparatorEpoxyModel_
import com.airbnb.epoxy.TypedEpoxyController

class CardOfClickableLabelWithBadgesEpoxyController : TypedEpoxyController<List<PreferenceItem>>() {

    /**
     * Models read this when they are built, so assign it before setData. The default ignores
     * clicks.
     */
    var onClick : (actionId: String) -> Unit = {}

    override fun buildModels(data: List<PreferenceItem>?) {
        // A null list builds nothing. For three items, separators follow indices 0 and 1 only. Row
        // ids come from the data class hashCode, so editing any field gives the row a new id.
        data?.forEachIndexed { index, item ->
            ClickableLabelWithBadgeEpoxyModel_()
                    .label(item.label)
                    .labelTextColor(item.labelTextColor)
                    .badgeContent(item.badgeContent)
                    .badgeBackgroundColor(item.badgeBackgroundColor)
                    .badgeTextColor(item.badgeTextColor)
                    .chevronEnabled(item.chevronEnabled)
                    .chevronColor(item.chevronColor)
                    .onClick(onClick)
                    .actionId(item.actionId.orEmpty())
                    .id(item.hashCode())
                    .addTo(this)

            // No separator after the last item
            SeparatorEpoxyModel_()
                    .id("SEPARATOR_${item.hashCode()}")
                    .addIf(index != data.size - 1, this)
        }
    }
}
