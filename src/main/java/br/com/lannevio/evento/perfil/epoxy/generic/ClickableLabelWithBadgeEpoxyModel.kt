/*
 * Draws a tappable row with a label, an optional right chevron and an optional pill badge, as an
 * Epoxy model whose generated subclass fills in the attributes. Epoxy calls bindView once per
 * holder to store the inflated view, then bind on each (re)binding, which hands that view to
 * applyTo. applyTo resets text, colors, tint, visibility and the click listener on every bind.
 * Colors are hex strings read with Color.parseColor, which throws on a malformed string. A missing
 * label color falls back to a fixed grey, a missing chevron color to the client's main color from
 * CustomizacaoCliente.
 */
package br.com.lannevio.evento.perfil.epoxy.generic

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.content.res.AppCompatResources
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import br.com.lannevio.evento.R
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import kotlin.jvm.JvmField

@EpoxyModelClass(layout = R.layout.item_clickable_label_with_badge)
abstract class ClickableLabelWithBadgeEpoxyModel : EpoxyModelWithHolder<ClickableLabelWithBadgeEpoxyModel.ClickableLabelWithBadgeHolder>() {

    @EpoxyAttribute var label: String? = null

    @EpoxyAttribute var labelTextColor: String? = null

    @EpoxyAttribute var chevronEnabled : Boolean = false

    @EpoxyAttribute var chevronColor: String? = null

    @EpoxyAttribute var badgeBackgroundColor: String? = null

    @EpoxyAttribute var badgeTextColor: String? = null

    @EpoxyAttribute var badgeContent: String? = null

    /**
     * DoNotHash keeps the lambda out of Epoxy's model comparison, so a new lambda instance alone
     * does not count as a change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) @JvmField var onClick: (actionId: String) -> Unit = {}

    /**
     * With the blank default the row ignores taps until a non-blank id is set.
     */
    @EpoxyAttribute @JvmField var actionId: String = ""


    inner class ClickableLabelWithBadgeHolder : EpoxyHolder() {

        /**
         * Null until Epoxy calls bindView; applyTo returns early while it is null.
         */
        var view: View? = null

        override fun bindView(itemView: View?) {
            view = itemView
        }
    }

    override fun bind(holder: ClickableLabelWithBadgeHolder) {
        super.bind(holder)
        applyTo(holder.view)
    }

    private fun applyTo(itemView: View?) {
            itemView?: return

            // The listener is reset on each bind, so a recycled view reports the actionId of the
            // model now bound to it.
            itemView.setOnClickListener {  if(actionId.isNotBlank()) onClick(actionId) }

            val mainColor = CustomizacaoCliente(itemView.context).getCorPrincipal()

            itemView.findViewById<TextView>(R.id.textLabel)?.text = label ?: ""
            itemView.findViewById<TextView>(R.id.textLabel)?.setTextColor(Color.parseColor(labelTextColor ?: "#555555"))
            itemView.findViewById<ImageView>(R.id.imageChevron)?.visibility = if (chevronEnabled) View.VISIBLE else View.GONE

            // The chevron is tinted on every bind, even when it is hidden, so mainColor must
            // always be a string parseColor accepts.
            val chevronDrawable = (AppCompatResources.getDrawable(itemView.context, R.drawable.ic_chevron_right_black_24dp) as Drawable)
            DrawableCompat.setTint(chevronDrawable, Color.parseColor(chevronColor ?: mainColor ))
            itemView.findViewById<ImageView>(R.id.imageChevron)?.setImageDrawable(chevronDrawable)

            // When a badge color is null, the view keeps whatever background and text color it
            // already had, including those from a previously bound row.
            badgeBackgroundColor?.let {
                val backgroungDrawable = (ResourcesCompat.getDrawable(itemView.resources as Resources, R.drawable.background_pill_grey, itemView.context?.theme) as Drawable)
                DrawableCompat.setTint(backgroungDrawable, Color.parseColor(it))
                itemView.findViewById<FrameLayout>(R.id.layoutBadge)?.background = backgroungDrawable
            }

            badgeTextColor?.let {
                itemView.findViewById<TextView>(R.id.textBadge)?.setTextColor(Color.parseColor(it))
            }

            // Only null hides the badge; an empty string still shows an empty pill.
            if (badgeContent != null) {
                itemView.findViewById<TextView>(R.id.textBadge).text = badgeContent
                itemView.findViewById<FrameLayout>(R.id.layoutBadge).visibility = View.VISIBLE
            } else {
                itemView.findViewById<FrameLayout>(R.id.layoutBadge).visibility = View.GONE
            }
    }
}
