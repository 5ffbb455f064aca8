/*
 * Resolves the primary color, preferring the stored event's value and falling back to client
 * customization.
 */
package br.com.lannevio.evento.perfil

import android.content.Context
import android.graphics.Color
import br.com.lannevio.evento.EventoPrefs
import br.com.lannevio.evento.configuracao.CustomizacaoCliente

object ColorHelper {
    @JvmStatic
    fun getCorPrimaria(context : Context?) : Int {
        // A non-null codigo marks a stored event, and its corPrimaria string is parsed into a
        // color int.
        return if (EventoPrefs.getEvento(context)?.codigo != null) Color.parseColor(EventoPrefs.getEvento(context)!!.corPrimaria) else CustomizacaoCliente(context).corPrimaria
    }

    @JvmStatic
    fun getCorPrimariaAsString(context: Context?) : String? {
        // The fallback reads corPrincipal, not corPrimaria.
        return if (EventoPrefs.getEvento(context)?.codigo != null) EventoPrefs.getEvento(context)!!.corPrimaria else CustomizacaoCliente(context).corPrincipal
    }
}
