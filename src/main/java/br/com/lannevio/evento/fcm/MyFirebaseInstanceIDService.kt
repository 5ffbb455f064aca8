/*
 * Stores each refreshed Firebase registration token in default shared preferences under
 * "pref_reg_id" and attaches it to Crashlytics reports, then loads the stored user and the visitor
 * record whose external key matches that user's code.
 */
package br.com.lannevio.evento.fcm

import android.preference.PreferenceManager
import android.util.Log

import br.com.lannevio.evento.persistencia.dao.UsuarioDAO
import br.com.lannevio.evento.persistencia.dao.VisitanteDAO
import br.com.lannevio.evento.util.LogHelper

import com.crashlytics.android.Crashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class MyFirebaseInstanceIDService : FirebaseInstanceIdService() {
    override fun onTokenRefresh() {
        super.onTokenRefresh()

        val fcm = FirebaseInstanceId.getInstance()
        val token = fcm.token

        Log.d("FCM", "Refreshed token: $token")

        // A null token skips saving, so the previously stored value stays in preferences.
        token?.let { saveToken(it) }
    }

    private fun saveToken(token :String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefs.edit().apply {
            putString("pref_reg_id", token)
            // Inside the apply block this is the editor's apply, which writes to disk
            // asynchronously.
            apply()
        }

        Crashlytics.setString("pref_reg_id", token)

        // Any exception from the lookups, including a failed non-null assertion, is only logged,
        // and the token already saved above is kept.
        try {
            val usuarioDAO = UsuarioDAO(this)
            val usuarioPO = usuarioDAO.findUsuario()

            if (usuarioPO != null) {
                val usuarioTo = usuarioPO!!.getUsuarioTO()!!
                val visitanteDAO = VisitanteDAO(this)

                val visitante = visitanteDAO.findByChaveExterna(usuarioTo!!.getCodigo())
                visitante!!.visitanteTO
            }
        } catch (e: Exception) {
            LogHelper.log(e)
        }

    }
}
