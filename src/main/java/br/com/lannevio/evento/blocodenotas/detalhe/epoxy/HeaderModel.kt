/*
 * Epoxy model for the notepad header row. It binds a clickable title and a vinculo text that is
 * hidden when blank. The holder keeps only the row view, and bind looks up each TextView from it
 * on every bind.
 */
package br.com.lannevio.evento.blocodenotas.detalhe.epoxy

import android.view.View
import android.widget.TextView

import br.com.lannevio.evento.R

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_notas_header)
abstract class HeaderModel : EpoxyModelWithHolder<HeaderModel.Holder>() {

    @EpoxyAttribute
    var titulo: String = ""

    @EpoxyAttribute
    var vinculo: String = ""

    /**
     * DoNotHash keeps the lambda out of change detection; otherwise a fresh lambda on each build
     * would rebind the header every time.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onTituloClick: () -> Unit = {}

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.itemView?.findViewById<TextView>(R.id.textTitulo)?.text = titulo
        holder.itemView?.findViewById<TextView>(R.id.textTitulo)?.setOnClickListener { onTituloClick() }
        if (vinculo.isNotBlank()) {
            holder.itemView?.findViewById<TextView>(R.id.textVinculo)?.text = vinculo
            holder.itemView?.findViewById<TextView>(R.id.textVinculo)?.visibility = View.VISIBLE
        } else {
            holder.itemView?.findViewById<TextView>(R.id.textVinculo)?.visibility = View.GONE
        }
    }

    class Holder : EpoxyHolder() {
        var itemView: View? = null
        override fun bindView(view: View?) {
            this.itemView = view
        }
    }
}
