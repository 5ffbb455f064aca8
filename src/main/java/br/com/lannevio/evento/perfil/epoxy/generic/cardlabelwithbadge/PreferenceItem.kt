/*
 * Holds the text, colors, badge and chevron settings for one clickable row, and every field has a
 * default.
 */
package br.com.lannevio.evento.perfil.epoxy.generic.cardlabelwithbadge

/**
 * Equality and hashCode cover the var fields too, so changing one of them changes the row's id.
 */
data class PreferenceItem(val actionId: String? = null,
                          val label: String? = null,
                          val labelTextColor: String? = null,
                          var badgeContent: String? = null,
                          var badgeTextColor: String? = null,
                          var badgeBackgroundColor: String? = null,
                          var chevronEnabled: Boolean = false,
                          var chevronColor: String? = null)
