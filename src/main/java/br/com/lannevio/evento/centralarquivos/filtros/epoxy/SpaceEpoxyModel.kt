/*
 * An Epoxy model for a blank spacer row from the item_space layout. bind only colors
 * backgroundView and sets its alpha, so the spacer's height comes from the layout, not from this
 * model.
 */
package br.com.lannevio.evento.centralarquivos.filtros.epoxy

import android.graphics.Color
import android.view.View

import br.com.lannevio.evento.R

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import kotlinx.android.synthetic.main.item_space.view.*

@EpoxyModelClass(layout = R.layout.item_space)
abstract class SpaceEpoxyModel : EpoxyModelWithHolder<SpaceEpoxyModel.Holder>() {

    // The alpha applies to the whole backgroundView, not only to its color; for example, 0.5 draws
    // the white default at half opacity.
    @EpoxyAttribute
    var alphaBackground: Float = 1.0F

    @EpoxyAttribute
    var colorBackground: Int = Color.WHITE

    inner class Holder : EpoxyHolder() {
        var itemView: View? = null

        override fun bindView(itemView: View?) {
            this.itemView = itemView
        }
    }

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.itemView?.backgroundView?.setBackgroundColor(colorBackground)
        holder.itemView?.backgroundView?.alpha = alphaBackground
    }
}
