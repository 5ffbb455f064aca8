/*
 * Shows a large QR code of qrcodeContent, generated anew as a 200 dp bitmap on every bind. The
 * holder only stores the inflated view for bind to use.
 */
package br.com.lannevio.evento.perfil.epoxy.dadospessoais

import android.view.View

import br.com.lannevio.evento.R
import br.com.lannevio.evento.util.QrcodeGenerator
import br.com.lannevio.evento.util.SizeUnitUtils

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import kotlinx.android.synthetic.main.item_qrcode_grande.view.*

@EpoxyModelClass(layout = R.layout.item_qrcode_grande)
abstract class QrcodeEpoxyModel : EpoxyModelWithHolder<QrcodeEpoxyModel.Holder>() {

    @EpoxyAttribute var qrcodeContent: String = ""

    override fun bind(holder: Holder) {
        super.bind(holder)
        val itemView = holder.itemView
        // Unlike the row model with the small code, there is no blank check here, so empty content
        // still reaches the generator.
        val qrCodeBitmap = QrcodeGenerator.generateQrcode(qrcodeContent, SizeUnitUtils.dpToPx(itemView?.resources, 200))
        itemView?.imageQrcode?.setImageBitmap(qrCodeBitmap)
    }

    inner class Holder : EpoxyHolder() {
        var itemView: View? = null

        override fun bindView(itemView: View?) {
            this.itemView = itemView
        }
    }
}
