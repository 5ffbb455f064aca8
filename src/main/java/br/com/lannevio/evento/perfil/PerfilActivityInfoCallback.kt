/*
 * Receives the profile request enqueued by PerfilActivity.getInformacoesUsuario, stores a
 * successful result in the activity's userInfo and draws it. Errors show a dialog only while the
 * activity has no profile yet. A server error offers only closing, and a connection failure offers
 * a retry that enqueues a new call.
 */
package br.com.lannevio.evento.perfil

import android.support.v7.app.AlertDialog

import br.com.lannevio.evento.R
import br.com.lannevio.evento.perfil.service.model.UserInfo
import br.com.lannevio.evento.util.RetornoEventoWS

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PerfilActivityInfoCallback(
    private val activity: PerfilActivity
) : Callback<RetornoEventoWS<UserInfo>> {

    override fun onResponse(call: Call<RetornoEventoWS<UserInfo>>?,
                            response: Response<RetornoEventoWS<UserInfo>>?) {
        // Success needs both an HTTP success and a non-null data field; anything else falls
        // through to the error path.
        if (response != null && response.isSuccessful && response.body()?.data != null) {
            activity.userInfo = response.body()?.data

            if (activity.userInfo != null) {
                activity.userInfo?.let {
                    activity.showDadosPerfil(it)
                }
            }

            return
        }

        // With a profile already shown, as on a reload after editing, a failed response silently
        // keeps the old data. The server's mensagem is shown when present, and dismissing the
        // dialog either way finishes the activity.
        if (activity.userInfo == null) {
            AlertDialog.Builder(activity)
                .setMessage(response?.body()?.mensagem?: "Não será possível mostrar o perfil. Tente novamente mais tarde.")
                .setPositiveButton(R.string.ok) { _, _ -> activity.finish() }
                .setOnCancelListener { _ -> activity.finish() }
                .show()
        }
    }

    override fun onFailure(call: Call<RetornoEventoWS<UserInfo>>?, t: Throwable?) {
        // A cancel comes from PerfilActivity.onStop, so no dialog is shown.
        if (call != null && call.isCanceled) {
            return
        }

        if (activity.userInfo != null) {
            return
        }

        // Retry enqueues a fresh request through the activity, while Cancel or Back closes the
        // screen.
        AlertDialog.Builder(activity)
            .setMessage(R.string.erro_conexao_retry)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                activity.getInformacoesUsuario()
                dialog?.dismiss()
            }
            .setNegativeButton(R.string.cancelar) { _, _ -> activity.finish() }
            .setOnCancelListener { _ ->  activity.finish() }
            .show()
    }
}
