/*
 * An Epoxy model for a section title row. bind writes the title text into texTitle and colors
 * backgroundView, setting its alpha.
 */
package br.com.lannevio.evento.centralarquivos.filtros.epoxy

import android.graphics.Color
import android.view.View

import br.com.lannevio.evento.R

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import kotlinx.android.synthetic.main.item_title_files.view.*

@EpoxyModelClass(layout = R.layout.item_title_files)
abstract class TitleEpoxyModel : EpoxyModelWithHolder<TitleEpoxyModel.Holder>() {

    @EpoxyAttribute
    var title: String = ""

    // colorBackground is a color int applied with setBackgroundColor, and alphaBackground then
    // scales that view's overall opacity.
    @EpoxyAttribute
    var colorBackground: Int = Color.WHITE

    @EpoxyAttribute
    var alphaBackground: Float = 1.0F

    inner class Holder : EpoxyHolder() {
        var itemView: View? = null
        override fun bindView(itemView: View?) {
            this.itemView = itemView
        }
    }

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.itemView?.texTitle?.text = title
        holder.itemView?.backgroundView?.setBackgroundColor(colorBackground)
        // Because alpha is set on backgroundView itself, it also fades anything that view draws
        // besides its color.
        holder.itemView?.backgroundView?.alpha = alphaBackground
    }
}
