/*
 * Binds a divider whose horizontal margins are given in dp, by default 16 on the left and 0 on the
 * right, and converted to pixels with SizeUnitUtils.dpToPx using the view's resources.
 */
package br.com.lannevio.evento.perfil.epoxy.generic

import android.view.View
import android.view.ViewGroup
import br.com.lannevio.evento.R
import br.com.lannevio.evento.util.SizeUnitUtils
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_separator)
abstract class SeparatorEpoxyModel : EpoxyModelWithHolder<SeparatorEpoxyModel.SeparatorHolder>() {

    @EpoxyAttribute
    var rightMargin : Int = 0

    @EpoxyAttribute
    var leftMargin : Int = 16

    override fun bind(holder: SeparatorHolder) {
        super.bind(holder)
        // Nothing is done until bindView has stored a view.
        holder.itemView?.resources?.let { res ->
            val leftMarginPx = SizeUnitUtils.dpToPx(res, leftMargin)
            val rightMarginPx = SizeUnitUtils.dpToPx(res, rightMargin)

            (holder.itemView?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                this.leftMargin = leftMarginPx
                this.rightMargin = rightMarginPx
            }
            // Changing the layout params fields in place does not schedule a layout pass by
            // itself, so one is requested here.
            holder.itemView?.requestLayout()
        }

    }

    inner class SeparatorHolder : EpoxyHolder() {
        var itemView : View? = null
        override fun bindView(itemView: View?) {
            this.itemView = itemView
        }
    }
}
