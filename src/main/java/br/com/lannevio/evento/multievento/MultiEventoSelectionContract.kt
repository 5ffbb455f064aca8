/*
 * Callback contract receiving the identifier of the event a user selected.
 */
package br.com.lannevio.evento.multievento

interface MultiEventoSelectionContract {
    fun onEventoSelected(idEvento: String)
}
