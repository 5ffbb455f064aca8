/*
 * Epoxy model for the list's header text, from whose titulo attribute Epoxy generates
 * HeaderModel_. bind sets that text on the textTitulo view, found through the root view that
 * Holder stores in bindView.
 */
package br.com.lannevio.evento.blocodenotas.list.epoxy

import android.view.View
import android.widget.TextView
import br.com.lannevio.evento.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_header_bloco_de_notas)
abstract class HeaderModel : EpoxyModelWithHolder<HeaderModel.Holder>() {

    @EpoxyAttribute
    var titulo: String = ""

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.itemView?.apply {
            holder.itemView?.findViewById<TextView>(R.id.textTitulo)?.text = titulo
        }
    }

    class Holder: EpoxyHolder() {
        var itemView: View? = null
        override fun bindView(itemView: View?) {
            this.itemView = itemView
        }
    }
}
