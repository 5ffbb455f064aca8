/*
 * Binds a row with a label and a value text. Empty color strings leave the layout's own colors in
 * place, while non-empty ones go through Color.parseColor. The click listener calls onClick with
 * no argument.
 */
package br.com.lannevio.evento.perfil.epoxy.generic

import android.graphics.Color
import android.view.View
import android.widget.TextView
import br.com.lannevio.evento.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_label_value)
abstract class LabelValueEpoxyModel : EpoxyModelWithHolder<LabelValueEpoxyModel.LabelValueEpoxyHolder>() {

    @EpoxyAttribute
    var backgroundColor: String = ""
    @EpoxyAttribute
    var labelColor: String = ""
    @EpoxyAttribute
    var label: String = ""
    @EpoxyAttribute
    var value: String = ""
    /**
     * Left out of Epoxy's model comparison, so swapping only the lambda does not trigger a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onClick: () -> Unit = {}


    override fun bind(holder: LabelValueEpoxyHolder) {
        super.bind(holder)
        val itemView = holder.view
        // The isNotBlank check keeps the empty default away from parseColor, which would throw on
        // it.
        if(backgroundColor.isNotBlank() && itemView != null) itemView?.setBackgroundColor(Color.parseColor(backgroundColor))
        itemView?.findViewById<TextView>(R.id.textLabel)?.text = label
        if(labelColor.isNotBlank() && itemView != null) itemView?.findViewById<TextView>(R.id.textLabel)?.setTextColor(Color.parseColor(labelColor))

        itemView?.findViewById<TextView>(R.id.textValue)?.text = value

        // A listener is always installed, so the row handles taps even with the default no-op
        // onClick.
        itemView?.setOnClickListener({ onClick() })
    }

    inner class LabelValueEpoxyHolder : EpoxyHolder() {

        var view: View? = null

        /**
         * Epoxy calls this once per holder; bind reads the stored view afterwards.
         */
        override fun bindView(itemView: View?) {
            view = itemView
        }
    }
}
