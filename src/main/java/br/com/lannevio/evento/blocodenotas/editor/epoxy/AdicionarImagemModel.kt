/*
 * Draws the row that starts adding an image: a camera button and a title that shows only when it
 * has text. The holder tints the title and the button icon with the client's primary colour once,
 * when the view is created. `bind` then sets the title text, its visibility and the click action
 * each time the model is attached.
 */
package br.com.lannevio.evento.blocodenotas.editor.epoxy

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import br.com.lannevio.evento.R
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.util.TintHelper
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_adicionar_imagem)
abstract class AdicionarImagemModel : EpoxyModelWithHolder<AdicionarImagemModel.Holder>() {

    @EpoxyAttribute var titulo: String = ""

    /**
     * DoNotHash keeps the lambda out of the model's equality, so a new lambda instance alone does
     * not count as a change when Epoxy diffs the models.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) var onClick: () -> Unit = {}

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.itemView?.findViewById<TextView>(R.id.textTitle)?.text = titulo
        // A blank title is hidden with GONE, so the row takes no space for it.
        holder.itemView?.findViewById<TextView>(R.id.textTitle)?.visibility = if (titulo.isNotBlank()) View.VISIBLE else View.GONE
        holder.itemView?.findViewById<ImageButton>(R.id.buttonCamera)?.setOnClickListener { onClick() }
    }

    class Holder : EpoxyHolder() {
        var itemView: View? = null

        /**
         * The colour and tint are applied here because this runs once per created view, not on
         * every bind.
         */
        override fun bindView(itemView: View?) {
            this.itemView = itemView
            val context = itemView?.context
            val primaryColor = CustomizacaoCliente(context).corPrimaria
            itemView?.findViewById<TextView>(R.id.textTitle)?.setTextColor(primaryColor)
            val drawable = TintHelper.tintDrawable(context, R.drawable.img_add_image, primaryColor)
            itemView?.findViewById<ImageButton>(R.id.buttonCamera)?.setImageDrawable(drawable)
        }
    }
}
