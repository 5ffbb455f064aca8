/*
 * Binds a single title string into the texTitle view of the item_title layout.
 */
package br.com.lannevio.evento.perfil.epoxy.generic

import android.view.View
import android.widget.TextView
import br.com.lannevio.evento.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_title)
abstract class TitleEpoxyModel : EpoxyModelWithHolder<TitleEpoxyModel.Holder>() {
    @EpoxyAttribute var title : String = ""

    override fun bind(holder: Holder) {
        super.bind(holder)
        // With the empty default, a recycled view shows no text instead of the previous row's
        // title.
        holder.itemView?.findViewById<TextView>(R.id.texTitle)?.text = title
    }

    inner class Holder : EpoxyHolder() {
        var itemView : View? = null

        override fun bindView(itemView: View?) {
            this.itemView = itemView
        }
    }
}
