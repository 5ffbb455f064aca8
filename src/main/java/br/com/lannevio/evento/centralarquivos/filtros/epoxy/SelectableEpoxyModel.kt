/*
 * An Epoxy model for one selectable filter row, drawn from the item_selectable_file_filter layout.
 * It shows a label, an optional colored dot and an optional circular image, and shows a check mark
 * when the row is selected. Holder only keeps the inflated view. bind then reads every attribute
 * and sets each optional view's visibility in both branches, so a recycled row never keeps another
 * row's state.
 */
package br.com.lannevio.evento.centralarquivos.filtros.epoxy

import android.graphics.Color
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE

import br.com.lannevio.evento.R
import br.com.lannevio.evento.perfil.ColorHelper
import br.com.lannevio.evento.util.CircleTransform
import br.com.lannevio.evento.util.SizeUnitUtils
import br.com.lannevio.evento.util.TintHelper

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.item_selectable_file_filter.view.*

@EpoxyModelClass(layout = R.layout.item_selectable_file_filter)
abstract class SelectableEpoxyModel : EpoxyModelWithHolder<SelectableEpoxyModel.Holder>() {

    // Null hides the circular image. A blank value shows the empty-avatar placeholder, and any
    // other value is loaded through Picasso.
    @EpoxyAttribute
    var imageCircularUrl: String? = null

    @EpoxyAttribute
    var selected: Boolean = false

    @EpoxyAttribute
    var label: String = ""

    // When it is not blank, it must be a string Color.parseColor accepts; otherwise parseColor
    // throws IllegalArgumentException during bind.
    @EpoxyAttribute
    var colorImageBackgroud: String = ""

    // DoNotHash keeps the lambda out of the model's equals and hashCode, so a new lambda instance
    // alone does not mark the model as changed for diffing.
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onClick: () -> Unit = {}

    // Every view lookup goes through this nullable reference, so every access in bind is
    // null-safe.
    class Holder : EpoxyHolder() {
        var itemView: View? = null

        override fun bindView(itemView: View?) {
            this.itemView = itemView
        }
    }

    override fun bind(holder: Holder) {
        super.bind(holder)

        val context = holder.itemView?.context

        // The background is reset on every bind because the view may be reused.
        holder.itemView?.setBackgroundColor(Color.WHITE)

        holder.itemView?.textLabel?.text = label

        // The label color depends on selected, so selected and unselected rows look different.
        holder.itemView?.textLabel?.setTextColor(
                if (selected) Color.parseColor("#333333")
                else Color.parseColor("#888888"))

        if (!colorImageBackgroud.isNullOrBlank()) {
            holder.itemView?.imageColor?.setImageDrawable(TintHelper.tintDrawable(context, R.drawable.circle_indicador, Color.parseColor(colorImageBackgroud)))
            holder.itemView?.imageColor?.visibility = VISIBLE
        } else holder.itemView?.imageColor?.visibility = GONE

        // There are three cases: null hides the view, blank shows the placeholder, and any other
        // value starts a load, as traced below.
        if (imageCircularUrl != null) {
            // The same pixel value is used for both width and height, so the image is square
            // before CircleTransform crops it.
            val sizeDp = SizeUnitUtils.dpToPx(holder.itemView?.resources, 35)
            if (!imageCircularUrl.isNullOrBlank()) {
                Picasso
                        .with(holder.itemView?.context)
                        .load(imageCircularUrl)
                        .centerCrop()
                        .resize(sizeDp, sizeDp)
                        .transform(CircleTransform())
                        .placeholder(R.drawable.img_user_avatar_empty)
                        .into(holder.itemView?.imageCircular)
            } else {
                // Cancelling any pending Picasso request stops an earlier load for this recycled
                // view from replacing the placeholder later.
                holder.itemView?.imageCircular?.let { Picasso.with(it.context).cancelRequest(it) }
                holder.itemView?.imageCircular?.setImageResource(R.drawable.img_user_avatar_empty)
            }

            holder.itemView?.imageCircular?.visibility = VISIBLE
        } else holder.itemView?.imageCircular?.visibility = GONE

        if (selected) {
            holder.itemView?.imageSelected?.setImageDrawable(TintHelper.tintDrawable(context, R.drawable.icon_list_check, ColorHelper.getCorPrimaria(holder.itemView?.context)))
            // When not selected, the check is set to INVISIBLE rather than GONE, so unlike the
            // other images it still takes up layout space.
            holder.itemView?.imageSelected?.visibility = VISIBLE
        } else holder.itemView?.imageSelected?.visibility = INVISIBLE

        // The listener is set again on every bind, so a reused view calls the current model's
        // onClick.
        holder.itemView?.setOnClickListener { onClick() }

    }
}
