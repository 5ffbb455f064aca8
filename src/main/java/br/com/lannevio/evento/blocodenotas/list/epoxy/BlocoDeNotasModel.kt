/*
 * Epoxy row model for one bloco de notas, from whose annotated fields Epoxy generates
 * BlocoDeNotasModel_. bind writes the title and note count into the layout and sends clicks on the
 * whole item and on the menu button to the listener, with the stored position. Holder keeps only
 * the root view.
 */
package br.com.lannevio.evento.blocodenotas.list.epoxy

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import br.com.lannevio.evento.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_bloco_de_notas)
abstract class BlocoDeNotasModel : EpoxyModelWithHolder<BlocoDeNotasModel.Holder>() {

    @EpoxyAttribute
    var titulo: String = ""

    @EpoxyAttribute
    var numeroNotas: Int = 0

    /**
     * DoNotHash leaves the listener out of equals and hashCode, so the new listener object built
     * on each pass does not by itself mark the row as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onItemClickedListener: OnItemClickedListener? = null

    @EpoxyAttribute
    var position: Int = 0

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.itemView?.apply {
            holder.itemView?.findViewById<TextView>(R.id.textTitulo)?.text = titulo
            // A numeroNotas of 3 is shown as "3 notas".
            holder.itemView?.findViewById<TextView>(R.id.textQtdNotas)?.text = "$numeroNotas notas"

            holder.itemView?.setOnClickListener{ onItemClickedListener?.onItemClicked(position) }
            holder.itemView?.findViewById<ImageButton>(R.id.buttonMenu)?.setOnClickListener{
                onItemClickedListener?.onItemMenuClicked(it, position)
            }
        }
    }

    class Holder: EpoxyHolder() {
        var itemView: View? = null

        override fun bindView(itemView: View?) {
            this.itemView = itemView
        }
    }

    interface OnItemClickedListener {
        fun onItemClicked(position: Int)
        fun onItemMenuClicked(view: View?, position: Int)
    }
}
