package br.com.lannevio.evento.centralarquivos.central

import android.support.v7.widget.PopupMenu
import android.view.Menu
import android.view.View

import br.com.lannevio.evento.R

/**
 * Opens the sorting choices of the file centre under the sorting selector and hands the chosen
 * menu item id to the fragment.
 */
class SetupFilterBarListener(private val fragment: CentralArquivosFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val popup = PopupMenu(view.context, view)
        popup.menu.add(Menu.NONE, R.id.menu_item_ordem_alfabetica, Menu.NONE, "A - Z")
        popup.menu.add(Menu.NONE, R.id.menu_item_data, Menu.NONE, "Data")
        popup.menu.add(Menu.NONE, R.id.menu_item_grupo_programacao, Menu.NONE, "Grupos")
        popup.setOnMenuItemClickListener { menuItem ->
            fragment.handleSortingMethodChange(menuItem.itemId)
            true
        }
        popup.show()
    }
}
