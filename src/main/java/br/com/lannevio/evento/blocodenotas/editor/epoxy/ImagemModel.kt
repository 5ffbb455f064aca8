/*
 * Shows one stored image as a thumbnail and reports taps on the row or on its remove icon. `bind`
 * loads the file at `imagePath` with Picasso and center-crops it into a 60dp square with rounded
 * corners. It then forwards both kinds of tap to `onClickListener`, passing `position`. The holder
 * only keeps a reference to the view, and `bind` looks up the child views through it.
 */
package br.com.lannevio.evento.blocodenotas.editor.epoxy

import android.view.View
import android.widget.ImageView
import br.com.lannevio.evento.R
import br.com.lannevio.evento.util.RoundCornerTransform
import br.com.lannevio.evento.util.SizeUnitUtils
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.squareup.picasso.Picasso
import java.io.File

@EpoxyModelClass(layout = R.layout.item_nota_imagem)
abstract class ImagemModel : EpoxyModelWithHolder<ImagemModel.Holder>() {

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) var onClickListener: OnClickListener? = null
    /**
     * This is the index of the image in the caller's list; both click callbacks report it back
     * unchanged.
     */
    @EpoxyAttribute var position: Int = 0

    @EpoxyAttribute var imagePath: String = ""

    override fun bind(holder: Holder) {
        super.bind(holder)

        // The 60dp size is converted to pixels, so the requested size matches the screen density.
        val photoSize = SizeUnitUtils.dpToPx(holder.itemView?.resources, 60)
        Picasso.with(holder.itemView?.context)
                .load(File(imagePath))
                .resize(photoSize, photoSize)
                .centerCrop()
                .transform(RoundCornerTransform())
                .into(holder.itemView?.findViewById<ImageView>(R.id.imagePreview))

        // The listeners are set again on every bind, so a recycled view reports this model's
        // position and not the position of an earlier one.
        holder.itemView?.setOnClickListener { onClickListener?.onClicked(position) }
        holder.itemView?.findViewById<ImageView>(R.id.imageRemove)?.setOnClickListener { onClickListener?.onRemoveButtonClicked(position) }
    }

    class Holder : EpoxyHolder() {
        var itemView: View? = null

        override fun bindView(itemView: View?) {
            this.itemView = itemView
        }
    }

    /**
     * Both methods receive the row's `position`, not the view or the image.
     */
    interface OnClickListener {
        fun onRemoveButtonClicked(position: Int)
        fun onClicked(position: Int)
    }
}
