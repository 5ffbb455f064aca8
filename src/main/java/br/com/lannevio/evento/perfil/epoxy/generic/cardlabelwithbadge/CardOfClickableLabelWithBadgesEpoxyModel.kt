/*
 * Shows a card that holds a nested vertical list, whose rows are built by a
 * CardOfClickableLabelWithBadgesEpoxyController. The holder creates that controller once, attaches
 * its adapter to the card's RecyclerView and keeps it in both the holder and the model. Each later
 * bind copies the model's current onClick and items into the controller, which rebuilds the inner
 * rows.
 */
package br.com.lannevio.evento.perfil.epoxy.generic.cardlabelwithbadge

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import br.com.lannevio.evento.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_cardview_with_list)
abstract class CardOfClickableLabelWithBadgesEpoxyModel : EpoxyModelWithHolder<CardOfClickableLabelWithBadgesEpoxyModel.Holder>() {

    private var epoxyController : CardOfClickableLabelWithBadgesEpoxyController? = null

    /**
     * This field is part of the model's equality, so a different list makes the card bind again.
     */
    @EpoxyAttribute var preferenceItems: List<PreferenceItem>? = null
    /**
     * This field is left out of hashing, so a new lambda alone does not mark the model as changed.
     */
    @EpoxyAttribute(DoNotHash)
    @JvmField
    var onClick : (actionId: String) -> Unit = {}

    override fun bind(holder: Holder) {
        super.bind(holder)
        // This is set before setData so the rebuilt rows capture this model's callback.
        holder.controller?.onClick = onClick
        holder.controller?.setData(preferenceItems)
    }


    inner class Holder : EpoxyHolder() {

        var controller : CardOfClickableLabelWithBadgesEpoxyController? = null

        /**
         * Runs once when the holder is created; the items and onClick of the bound model are
         * applied to the inner list again on every bind.
         */
        override fun bindView(itemView: View?) {
            itemView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(itemView?.context, LinearLayoutManager.VERTICAL, false)
            // The inner list takes no part in nested scrolling with its parent.
            itemView?.findViewById<RecyclerView>(R.id.recyclerView)?.isNestedScrollingEnabled = false

            epoxyController = CardOfClickableLabelWithBadgesEpoxyController().also {
                it.onClick = onClick
            }
            controller = epoxyController
            itemView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = epoxyController?.adapter
            epoxyController?.setData(preferenceItems)
        }
    }
}
