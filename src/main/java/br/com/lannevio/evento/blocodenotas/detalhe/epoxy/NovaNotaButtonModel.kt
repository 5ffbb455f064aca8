/*
 * Renders the "new note" row, which uses the same top-line and circle ids as the note row. Its
 * holder tints the add icon, title text, top line and a hollow circle with the client's primary
 * colour when it gets its view. `bind` then sets the title and sends taps on the whole row to the
 * `onClick` lambda.
 */
package br.com.lannevio.evento.blocodenotas.detalhe.epoxy

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import br.com.lannevio.evento.R
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.util.TintHelper

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_notas_botao_nova)
abstract class NovaNotaButtonModel : EpoxyModelWithHolder<NovaNotaButtonModel.Holder>() {

    class Holder : EpoxyHolder() {
        var itemView: View? = null

        override fun bindView(itemView: View?) {
            this.itemView = itemView

            var corPrimaria = CustomizacaoCliente(itemView?.context).corPrimaria

            //icon
            var drawable =
                TintHelper.tintDrawable(
                    itemView?.context,
                    R.drawable.icon_btn_new_note,
                    corPrimaria
                )
            // The icon is attached to the title's left as a compound drawable at its intrinsic
            // size, so it needs no view of its own.
            itemView?.findViewById<TextView>(R.id.textTitulo)
                ?.setCompoundDrawablesWithIntrinsicBounds(
                    drawable,
                    null,
                    null,
                    null
                )
            itemView?.findViewById<TextView>(R.id.textTitulo)?.setTextColor(corPrimaria)

            //viewIndicator
            itemView?.findViewById<View>(R.id.viewLinhaTop)?.setBackgroundColor(corPrimaria)

            //image circulo
            var circleNota = TintHelper.tintDrawable(
                itemView?.context,
                R.drawable.background_circle_empty_thin,
                corPrimaria
            )
            itemView?.findViewById<ImageView>(R.id.imageCirculo)?.setImageDrawable(circleNota)
        }

    }

    /**
     * Hashed, so a different title makes Epoxy rebind the row.
     */
    @EpoxyAttribute
    var titulo: String = ""

    /**
     * Left out of hashing and defaulting to a no-op, so a model built without a handler still
     * binds and ignores taps.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onClick: () -> Unit = {}

    /**
     * The click handler is set again on each bind so the recycled view calls this model's lambda,
     * not an earlier one.
     */
    override fun bind(holder: Holder) {
        super.bind(holder)

        //titulo
        holder.itemView?.findViewById<TextView>(R.id.textTitulo)?.text = titulo

        //listener
        holder.itemView?.setOnClickListener {
            onClick()
        }
    }
}
