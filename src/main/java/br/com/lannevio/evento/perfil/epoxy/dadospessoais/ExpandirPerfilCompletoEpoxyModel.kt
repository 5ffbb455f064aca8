/*
 * Binds a clickable row showing a title in a configurable color and, when content is given, a
 * small QR code of that content. The holder only keeps the inflated view, and bind writes every
 * attribute into it each time.
 */
package br.com.lannevio.evento.perfil.epoxy.dadospessoais

import android.graphics.Color
import android.view.View

import br.com.lannevio.evento.R
import br.com.lannevio.evento.util.QrcodeGenerator
import br.com.lannevio.evento.util.SizeUnitUtils

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import kotlinx.android.synthetic.main.item_expandir_perfil_completo.view.*

@EpoxyModelClass(layout = R.layout.item_expandir_perfil_completo)
abstract class ExpandirPerfilCompletoEpoxyModel : EpoxyModelWithHolder<ExpandirPerfilCompletoEpoxyModel.Holder>() {

    // These defaults apply when the builder leaves the fields unset. titleColor must be a string
    // Color.parseColor accepts, or bind throws.
    @EpoxyAttribute var title: String = "Ver perfil completo"
    @EpoxyAttribute var titleColor: String = "#ffffff"
    @EpoxyAttribute var qrcodeContent: String = ""

    // DoNotHash leaves the lambda out of equals and hashCode, so a new lambda instance alone does
    // not make Epoxy treat the model as changed.
    @EpoxyAttribute(DoNotHash) var onClick: () -> Unit = {}

    override fun bind(holder: Holder) {
        super.bind(holder)
        val itemView = holder.itemView
            itemView?.textTitle?.text = title
            itemView?.textTitle?.setTextColor(Color.parseColor(titleColor))
            itemView?.setOnClickListener { onClick() }

            if(!qrcodeContent.isBlank()) {
                // The code is rendered as a bitmap 25 dp across, converted to pixels for this
                // screen.
                val qrCodeBitmap = QrcodeGenerator.generateQrcode(qrcodeContent, SizeUnitUtils.dpToPx(itemView?.resources, 25))
                itemView?.imgQrcodeMini?.setImageBitmap(qrCodeBitmap)
                itemView?.imgQrcodeMini?.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the QR view's space in the layout whether or
                // not a code is shown.
                itemView?.imgQrcodeMini?.visibility = View.INVISIBLE
            }
    }

    inner class Holder : EpoxyHolder() {
        var itemView: View? = null

        override fun bindView(itemView: View?) {
            this.itemView = itemView
        }
    }
}
