/*
 * Stores the selected event as the current one, then runs login rules that either open the next
 * screen carrying the notification's extras or show an error toast.
 */
package br.com.lannevio.evento.multievento

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import br.com.lannevio.evento.EventoPrefs
import br.com.lannevio.evento.R
import br.com.lannevio.evento.login.controle.RegrasLogin
import br.com.lannevio.evento.persistencia.dao.EventoDAO

class OnEventoSelectedListener(
    private val context: Context,
    private val notificationArgs: Bundle
) : MultiEventoSelectionContract {

    override fun onEventoSelected(idEvento: String) {
        val eventoPO = EventoDAO(context).findByChaveExterna(idEvento)
        val eventoTO = eventoPO?.eventoTO
        // A key with no match leaves eventoTO null, and that null is still passed on.
        EventoPrefs.setEvento(context, eventoTO)

        RegrasLogin(context, 0xCA, false,
            { nextScreen ->
                nextScreen.putExtras(notificationArgs)
                context.startActivity(nextScreen)
            },
            { Toast.makeText(context, R.string.erro_ingressar_evento, Toast.LENGTH_LONG).show() }
        ).getNextScreenIntent()
    }

}
