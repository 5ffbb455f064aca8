/*
 * An Epoxy row that hosts a nested RecyclerView fed by its own DadosPessoaisEpoxyController. When
 * a view is first bound, the holder sets up the layout manager, controller, adapter and toggle
 * callback. bind then pushes the model's userInfo and expanded flag into that controller. The
 * callback flips the flag on whichever model was last bound to the holder and rebuilds, so
 * expanding happens inside this row without a new outer model.
 */
package br.com.lannevio.evento.perfil.epoxy.dadospessoais

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import br.com.lannevio.evento.R
import br.com.lannevio.evento.perfil.service.model.UserInfo
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_cardview_with_list2)
abstract class DadosPessoaisEpoxyModel : EpoxyModelWithHolder<DadosPessoaisEpoxyModel.DadosPessoaisHolder>() {


    /**
     * Points at the holder's controller after each bind.
     */
    internal var epoxyController: DadosPessoaisEpoxyController? = null

    @EpoxyAttribute
    var perfilCompletoExpandido: Boolean = false

    @EpoxyAttribute
    var userInfo: UserInfo? = null

    override fun bind(holder: DadosPessoaisHolder) {
        super.bind(holder)
        // Keeps the toggle callback acting on the model currently shown after the holder is
        // reused.
        holder.boundModel = this
        epoxyController = holder.controller
        epoxyController?.setData(userInfo, perfilCompletoExpandido)
    }

    /**
     * The holder belongs to the model instance that created it, which is also boundModel's initial
     * value.
     */
    inner class DadosPessoaisHolder() : EpoxyHolder() {

        internal var boundModel: DadosPessoaisEpoxyModel = this@DadosPessoaisEpoxyModel
        internal var controller: DadosPessoaisEpoxyController? = null

        override fun bindView(itemView: View?) {

            // Create a LinearLayoutManager and assign it to the RecyclerView
            val layoutManager = LinearLayoutManager(itemView?.context, LinearLayoutManager.VERTICAL, false)
            // Children go back to the recycled pool when the list is detached.
            layoutManager.setRecycleChildrenOnDetach(true)

            // Disable the nested scrolling
            itemView?.findViewById<RecyclerView>(R.id.recyclerView)?.setNestedScrollingEnabled(false)

            itemView?.findViewById<RecyclerView>(R.id.recyclerView)?.setLayoutManager(layoutManager)

            // Each bindView call creates a fresh controller, and the holder keeps it for later
            // binds.
            epoxyController = DadosPessoaisEpoxyController(itemView?.context)
            controller = epoxyController
            // Flips the flag held on the bound model, empties the nested list's recycled view pool,
            // then rebuilds with the new flag.
            epoxyController?.onExpandirPerfilCompletoClicked = {
                boundModel.perfilCompletoExpandido = !boundModel.perfilCompletoExpandido
                itemView?.findViewById<RecyclerView>(R.id.recyclerView)?.getRecycledViewPool()?.clear()
                controller?.setData(boundModel.userInfo, boundModel.perfilCompletoExpandido)
            }
            // The adapter is attached only after the callback is wired, so toggle rows never
            // invoke the default no-op.
            itemView?.findViewById<RecyclerView>(R.id.recyclerView)?.setAdapter(epoxyController?.adapter)

            // Builds initially from the creating model's fields; bind sets data again from the
            // bound model.
            epoxyController?.setData(userInfo, perfilCompletoExpandido)
        }
    }
}
