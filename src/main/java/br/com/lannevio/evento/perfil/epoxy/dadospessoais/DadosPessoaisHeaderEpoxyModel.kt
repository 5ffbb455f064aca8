/*
 * Renders a profile header row with a circular avatar loaded from a URL, the full name and an
 * optional colored badge, all taken from the model's Epoxy attributes. Epoxy calls bindView on the
 * holder with the inflated view, which stores that view and applies the attributes. Each later
 * bind runs bindView again on the stored view, so the current attribute values are reapplied. The
 * holder is an inner class, so its setup methods read the enclosing model's fields directly.
 */
package br.com.lannevio.evento.perfil.epoxy.dadospessoais

import android.graphics.Color
import android.support.annotation.ColorInt
import android.support.v4.graphics.drawable.DrawableCompat
import android.view.View

import br.com.lannevio.evento.R
import br.com.lannevio.evento.util.CircleTransform

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.item_dados_pessoais_header.view.*

@EpoxyModelClass(layout = R.layout.item_dados_pessoais_header)
abstract class DadosPessoaisHeaderEpoxyModel : EpoxyModelWithHolder<DadosPessoaisHeaderEpoxyModel.DadosPessoaisHeaderHolder>() {

    @EpoxyAttribute var nomeCompleto: String? = null
    @EpoxyAttribute var avatarImageUrl: String? = null
    @EpoxyAttribute var badgeText: String? = null
    @EpoxyAttribute var badgeTextColor: String? = null
    @EpoxyAttribute var badgeBackgroundColor: String? = null

    override fun bind(holder: DadosPessoaisHeaderHolder) {
        super.bind(holder)
        // A fresh holder is created only to run bindView on the view already stored in the given
        // holder. Being inner, it sees this model's current attribute values.
        DadosPessoaisHeaderHolder().bindView(holder.view)
    }

    inner class DadosPessoaisHeaderHolder : EpoxyHolder() {
        var view: View? = null

        public override fun bindView(itemView: View?) {
            view = itemView
            setupAvatar(itemView)
            setupBadge(itemView)
            itemView?.textNomeSobrenome?.text = nomeCompleto
        }

        private fun setupAvatar(itemView: View?) {
            // A null or blank URL shows the empty-avatar drawable with no network load. Otherwise
            // Picasso crops the image to a circle and shows that same drawable until the image
            // arrives.
            if(avatarImageUrl.isNullOrBlank()) {
                itemView?.imageAvatar?.setImageResource(R.drawable.img_user_avatar_empty_big)
            } else {
                Picasso.with(itemView?.context)
                    .load(avatarImageUrl)
                    .transform(CircleTransform())
                    .placeholder(R.drawable.img_user_avatar_empty_big)
                    .into(itemView?.imageAvatar)
            }
        }

        private fun setupBadge(itemView: View?) {
            // Without badge text the whole frame is removed from layout, and both badge colors are
            // ignored.
            if(badgeText.isNullOrBlank()) {
                itemView?.frameBadge?.visibility = View.GONE
            } else {
                if(badgeTextColor.isNullOrBlank()) {
                    itemView?.textBadge?.setTextColor(Color.WHITE)
                } else {
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException on any string it cannot parse.
                    itemView?.textBadge?.setTextColor(Color.parseColor(badgeTextColor))
                }

                if(badgeBackgroundColor.isNullOrBlank()) {
                    // A tint of 0 is fully transparent, so a badge without a background color
                    // shows no fill.
                    setBackgroundTint(itemView?.textBadge, 0)
                } else {
                    setBackgroundTint(itemView?.textBadge, Color.parseColor(badgeBackgroundColor))
                }

                itemView?.textBadge?.text = badgeText
                itemView?.frameBadge?.visibility = View.VISIBLE
            }
        }

        private fun setBackgroundTint(view: View?, @ColorInt color: Int) {
            // mutate() stops this tint from reaching other views that share the background's
            // drawable state. If the view has no background, nothing is tinted.
            view?.background?.mutate()?.let { wrapDrawable ->
                val tintedDrawable = DrawableCompat.wrap(wrapDrawable)
                DrawableCompat.setTint(tintedDrawable, color)
                view?.background = tintedDrawable
            }
        }
    }
}
