/*
 * An Epoxy model for a separator line over a colored row background. bind sets the colors and
 * alpha, then converts the two margin attributes with SizeUnitUtils.dpToPx and applies them to the
 * separator's layout params.
 */
package br.com.lannevio.evento.centralarquivos.filtros.epoxy

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import br.com.lannevio.evento.R
import br.com.lannevio.evento.util.SizeUnitUtils

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import kotlinx.android.synthetic.main.item_separator_files.view.*

@EpoxyModelClass(layout = R.layout.item_separator_files)
abstract class SeparatorEpoxyModel : EpoxyModelWithHolder<SeparatorEpoxyModel.SeparatorHolder>() {

    // The default 0 is a fully transparent color int.
    @EpoxyAttribute
    var colorBackground: Int = 0

    // leftMargin and rightMargin are passed through dpToPx at bind time, not used as raw pixels.
    @EpoxyAttribute
    var leftMargin: Int = 0

    @EpoxyAttribute
    var rightMargin: Int = 0

    @EpoxyAttribute
    var colorSeparator: Int = Color.GRAY

    @EpoxyAttribute
    var alphaSeparator: Float = 1.0F

    // As an inner class, each holder keeps a reference to its enclosing model instance.
    inner class SeparatorHolder : EpoxyHolder() {
        var itemView: View? = null
        override fun bindView(itemView: View?) {
            this.itemView = itemView
        }
    }

    override fun bind(holder: SeparatorHolder) {
        super.bind(holder)
        holder.itemView?.setBackgroundColor(colorBackground)
        holder.itemView?.separator?.setBackgroundColor(colorSeparator)
        holder.itemView?.separator?.alpha = alphaSeparator

        // If the separator or its resources are missing, the margins are left unchanged.
        holder.itemView?.separator?.resources?.let {
            val startMargin = SizeUnitUtils.dpToPx(it, leftMargin)
            val endMargin = SizeUnitUtils.dpToPx(it, rightMargin)
            (holder.itemView?.separator?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = startMargin
            (holder.itemView?.separator?.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin = endMargin

            // Changing the layout-param fields in place does not trigger a new layout, so this
            // call is needed for the new margins to take effect.
            holder.itemView?.separator?.requestLayout()
        }
    }
}
