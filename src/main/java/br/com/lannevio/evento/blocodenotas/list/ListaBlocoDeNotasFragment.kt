/*
 * Shows the stored notepads (BlocoDeNotas) as a two-column grid, or an empty-state panel when
 * there are none. onCreateView inflates the layout and wires the background, empty panel, toolbar,
 * add button and grid; the grid's adapter and span sizes come from the controller. Each onResume
 * reloads the list from BlocoDeNotasDAO into both the controller and the blocosDeNotas field. Item
 * clicks and popup-menu actions look up the note by position in that field, so the field must hold
 * the same list the controller displays.
 */
package br.com.lannevio.evento.blocodenotas.list

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import br.com.lannevio.evento.R
import br.com.lannevio.evento.blocodenotas.data.db.BlocoDeNotasDAO
import br.com.lannevio.evento.blocodenotas.data.model.BlocoDeNotas
import br.com.lannevio.evento.blocodenotas.detalhe.DetalheBlocoDeNotasActivity
import br.com.lannevio.evento.blocodenotas.list.epoxy.BlocoDeNotasController
import br.com.lannevio.evento.common.FuncionalidadeTP
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.persistencia.dao.MenuDAO
import br.com.lannevio.evento.persistencia.to.MenuTO
import br.com.lannevio.evento.util.TintHelper
import br.com.tcsistemas.common.string.StringHelper

class ListaBlocoDeNotasFragment : Fragment() {

    private var mainView: View? = null
    /**
     * Last list read by loadData; click and popup callbacks index it by adapter position, so it is
     * replaced only together with the controller's data.
     */
    private var blocosDeNotas: List<BlocoDeNotas> = listOf()
    private val controller = BlocoDeNotasController()

    /**
     * setupRecyclerView assigns the same two callbacks again, so these are replaced once the view
     * is created.
     */
    init {
        controller.onItemClicked = {
            startActivity(DetalheBlocoDeNotasActivity.createIntent(context = context, idBloco = blocosDeNotas[it].id))
        }
        controller.onItemMenuClicked = { view, position ->
            showItemContextMenu(view, position)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.fragment_lista_blocos_de_notas, container, false)
        setupBackground()
        setupEmptyView()
        setupToolbar()
        setupRecyclerView()
        return mainView
    }

    /**
     * Reloading on every resume makes notes added, edited or deleted in the detail activity appear
     * when the user comes back to this screen.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Reads from the DAO on the calling thread, then toggles three views so that exactly one of
     * the grid or the empty panel is visible; the progress bar is hidden in both branches.
     */
    private fun loadData() {
        val res = BlocoDeNotasDAO(context).getBlocos()
        blocosDeNotas = res
        // An empty result does not call setData, so the controller keeps whatever it last received
        // while the grid is hidden.
        if (res.isEmpty()) {
            mainView?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
            mainView?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
            mainView?.findViewById<RelativeLayout>(R.id.emptyViewLayout)?.visibility = View.VISIBLE
        } else {
            controller.setData(res)
            mainView?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
            mainView?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
            mainView?.findViewById<RelativeLayout>(R.id.emptyViewLayout)?.visibility = View.GONE
        }
        
    }

    private fun setupBackground() {
        val primaryColor = CustomizacaoCliente(context).getCorPrimaria()
        mainView?.findViewById<View>(R.id.viewBackground)?.setBackgroundColor(primaryColor)
    }

    private fun setupEmptyView() {
        mainView?.findViewById<TextView>(R.id.emptyViewTitle)?.text = "Crie Blocos de Notas"
        mainView?.findViewById<TextView>(R.id.emptyViewContent)?.text = "Seus blocos de anotações e lembretes ficarão armazenados aqui."
        val color = CustomizacaoCliente(context).getCorPrimaria()
        val icon = TintHelper.tintDrawable(context, R.drawable.help_bloco_vazio, color)
        mainView?.findViewById<ImageView>(R.id.emptyViewImage)?.setImageDrawable(icon)
    }

    /**
     * Only an AppCompatActivity host gets the toolbar, title and tinted back icon; the add button
     * is set up in every case.
     */
    private fun setupToolbar() {
        val c = this.activity
        if (c is AppCompatActivity) {
            c.setSupportActionBar(mainView?.findViewById(R.id.toolbar))
            c.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            val custom = CustomizacaoCliente(context)
            val menuProduto = MenuDAO(context).findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL,
                    FuncionalidadeTP.BLOCO_NOTAS.idFuncionalidade)
            val menu = menuProduto?.menuTO
            // Title choice: a main-menu entry for the notepad feature with a non-blank label gives
            // that label; a missing entry, missing menuTO or blank label such as "  " falls back
            // to the customized feature title.
            if (menuProduto == null || menu == null) {
                c.title = custom.getFuncionalidadeTitulo(FuncionalidadeTP.BLOCO_NOTAS)
            } else {
                if (StringHelper.isNotBlank(menu.label)) {
                    c.title = menu.label
                } else {
                    c.title = custom.getFuncionalidadeTitulo(FuncionalidadeTP.BLOCO_NOTAS)
                }
            }
            val color = CustomizacaoCliente(context).getCorPrimaria()
            val icon = TintHelper.tintDrawable(context, R.drawable.ic_action_back, color)
            c.supportActionBar?.setHomeAsUpIndicator(icon)
        }
        setupAddButton()
    }

    private fun setupAddButton() {
        val customizacao = CustomizacaoCliente(context)
        val bgDrawable = TintHelper.tintDrawable(context, R.drawable.button, customizacao.getCorPrimaria())
        mainView?.findViewById<FrameLayout>(R.id.frameNovoBLoco)?.background = bgDrawable
        // Creating the intent without idBloco opens the detail screen for a new note rather than
        // an existing one.
        mainView?.findViewById<FrameLayout>(R.id.frameNovoBLoco)?.setOnClickListener {
            startActivity(DetalheBlocoDeNotasActivity.createIntent(context = context))
        }
    }

    private fun setupRecyclerView() {
        // Matches the two spans of the GridLayoutManager below, so the controller's span-size
        // lookup computes widths against the same column count.
        controller.spanCount = 2
        controller.onItemClicked = {
            startActivity(DetalheBlocoDeNotasActivity.createIntent(context = context, idBloco = blocosDeNotas[it].id))
        }
        controller.onItemMenuClicked = { view, position ->
            showItemContextMenu(view, position)
        }
        val gridLayoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        mainView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = gridLayoutManager
        // The controller's lookup decides how many of the two columns each item occupies.
        gridLayoutManager.spanSizeLookup = controller.spanSizeLookup
        mainView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = controller.adapter
    }

    /**
     * position refers to blocosDeNotas; if the anchor view or its context is null, no menu is
     * shown.
     */
    private fun showItemContextMenu(view: View?, position: Int) {
        view?.context?.let {
            val popupMenu = PopupMenu(it, view)
            popupMenu.inflate(R.menu.menu_lista_bloco_de_notas)
            popupMenu.setOnMenuItemClickListener{ item ->
                when(item?.itemId) {
                    R.id.menu_item_excluir -> {
                        val blocoId = blocosDeNotas[position].id
                        // A note with a null id is neither removed nor followed by a reload; after
                        // a removal, loadData refreshes the grid or shows the empty panel.
                        blocoId?.let {
                            BlocoDeNotasDAO(context).remove(blocoId.toLong())
                            loadData()
                        }
                    }
                    // any other option opens the note for editing
                    else -> {
                        startActivity(DetalheBlocoDeNotasActivity.createIntent(context = context, idBloco = blocosDeNotas[position].id))
                    }
                }
                // Returning true reports the menu click as handled for every option.
                true
            }
            popupMenu.show()
        }
    }
}
