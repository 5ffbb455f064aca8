/*
 * Handles incoming Firebase messages for a logged-in visitor by copying the message data into a
 * Bundle and parsing its JSON under PARAM_DATA into a NotificacaoInboxTO. Remote-command payloads
 * stop there. Otherwise a status-bar notification is built from the payload's title and alert, and
 * a received-status feedback request is sent. The event's inbox sync counter is then incremented,
 * and a receive-inbox broadcast goes out both locally and globally. The same JSON is read twice,
 * once by the shared mapper and once as a JSONObject for the notification text.
 */
package br.com.lannevio.evento.fcm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager

import br.com.lannevio.evento.Actions
import br.com.lannevio.evento.R
import br.com.lannevio.evento.VisitantePrefs
import br.com.lannevio.evento.common.FuncionalidadeTP
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao
import br.com.lannevio.evento.gcm.NotificationContext
import br.com.lannevio.evento.gcm.SincronizacaoInboxDAO
import br.com.lannevio.evento.gcm.SubmitRequestTO
import br.com.lannevio.evento.inbox.NotificacaoInboxTO
import br.com.lannevio.evento.util.LogHelper
import br.com.tcsistemas.common.string.StringHelper

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.io.IOException
import java.util.Locale
import java.util.Random

import kotlin.jvm.JvmField

import org.json.JSONException
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)

        // Messages arriving while no visitor is stored in VisitantePrefs are dropped without any
        // processing.
        if (usuarioLogado()) {

            val data = remoteMessage?.data
            // With null data the empty Bundle has no PARAM_DATA, so onPushReceive returns at its
            // blank check.
            var bundle = Bundle()

            if (data != null) {
                bundle = toBundle(data)
            }

            onPushReceive(this, bundle)
        }
    }

    private fun usuarioLogado(): Boolean = VisitantePrefs.getVisitante(this) != null

    private fun toBundle(map: Map<String, String>): Bundle
    {
        val bundle: Bundle = Bundle()
        for ((key, value) in map)
        {
            bundle.putString(key, value as String?)
        }

        return bundle
    }

    /**
     * Executed when push is received
     *
     * @param context Context
     * @param bundle Contains push data
     */

    protected fun onPushReceive(context: Context, bundle: Bundle)
    {
        val customizacaoCliente = CustomizacaoCliente(context)

        LogHelper.log(TAG, "Via GCM")
        val str = bundle.getString(PARAM_DATA)

        // A null, empty or blank payload returns before any notification, feedback or broadcast.
        if ( ! StringHelper.isNotBlank(str)) return

        // An empty JSON object is treated the same as no payload.
        if ("{}".equals(str, ignoreCase = true)) return

        LogHelper.log(TAG, "Mensagem recebido: $str")

        try
        {
            // A parse failure surfacing as IOException reaches the final catch, so nothing is
            // shown, sent or counted.
            val notificacaoInboxTO = ProcessoConfiguracao.mapper.readValue(str, NotificacaoInboxTO::class.java)
            val idFuncionalidade = notificacaoInboxTO.idFuncionalidade

            if(idFuncionalidade != null) {
                val funcionalidadeTP = FuncionalidadeTP.parseFuncionalidade(Integer.valueOf(idFuncionalidade))
                if (funcionalidadeTP != null) {
                    when (funcionalidadeTP) {
                        // Remote commands return here, skipping the notification, the feedback
                        // request, the counter and both broadcasts.
                        FuncionalidadeTP.COMANDO_REMOTO -> {
                            LogHelper.log(TAG, "Comando remoto recebido.")
                            return
                        }
                        else -> {
                        }
                    }
                }
            }

            // Null when the payload has neither alert nor title; feedback and the inbox update
            // below still run.
            var notification: Notification? = getNotification(context, bundle)
            if (notification != null)
            {
                val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // toInt keeps only the low 32 bits of the millisecond clock, so the id may be
                // negative, and two pushes in the same millisecond share an id, with the second
                // replacing the first.
                val notificationId = System.currentTimeMillis().toInt()

                try {
                    nm.notify(notificationId, notification)
                } catch (e: SecurityException) {
                    // Retries without vibration, since DEFAULT_ALL set in getNotification includes
                    // DEFAULT_VIBRATE.
                    notification.defaults = Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS
                    nm.notify(notificationId, notification)
                }
            }

            // Envia feedback para Mensageria Push Recebido (Visivel)
            enviaFeedbackMensageira(context, customizacaoCliente, notificacaoInboxTO)

            var notificationContext = NotificationContext(notificacaoInboxTO)
            var idEvento = notificationContext.getIdEvento()

            var sincronizacaoInboxDAO = SincronizacaoInboxDAO(context)
            // The counter is keyed by the event id taken from the parsed notification.
            sincronizacaoInboxDAO.incrementa(idEvento)

            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(Actions.getReceiveInbox()))
            // An open inbox listens on the global channel, as for AsyncTaskLoadInbox.
            context.sendBroadcast(Intent(Actions.getReceiveInbox()))
        }
        catch (e: IOException) {
            LogHelper.log(e)
        }
    }

    private fun enviaFeedbackMensageira(context: Context, customizacaoCliente: CustomizacaoCliente, notificacaoInboxTO: NotificacaoInboxTO) {
        // The status path is appended directly to the configured domain, with no separator added.
        val submitRequestTO = SubmitRequestTO(customizacaoCliente.getDominioMensageria() + "statusService/push_recebido")
        submitRequestTO.fillParams(notificacaoInboxTO.codigo, notificacaoInboxTO.idCampanha, context)
        submitRequestTO.send(context)
    }

    /**
     * Parse pushData JSON string from bundle
     *
     * @param bundle Contains push data
     * @return Data as JSONObject
     */
    private fun getPushData(bundle: Bundle): JSONObject? {
        var result: JSONObject? = null
        try {
            // Invalid JSON is logged and yields null, which makes getNotification return null.
            result = JSONObject(bundle.getString(PARAM_DATA))
        } catch (e: JSONException) {
            LogHelper.log(e)
        }


        return result
    }
    /**
     * Generate new notification
     *
     * @param context context
     * @param bundle bundle
     *
     * @return Notification Returns a new, configured Notification object.
     */
    protected fun getNotification(context: Context, bundle: Bundle): Notification?
    {
        val pushData = getPushData(bundle)

        // && binds tighter than ||, so this returns null when parsing failed or when both "alert"
        // and "title" are missing.
        if (pushData == null || pushData.has("alert") == false && ! pushData.has("title")) return null

        // For the payload {"alert":"Hi"} the title falls back to the app name, giving the ticker
        // "<app name>: Hi".
        val title = pushData.optString("title", getString(R.string.app_name))
        val alert = pushData.optString("alert", "Notification received.")
        // Generate tickerText
        val tickerText = String.format(Locale.getDefault(), "%s: %s", title, alert)
        // Generate identifiers for Intents
        val random = Random()
        // Separate random request codes keep each notification's PendingIntents distinct, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of earlier notifications.
        val contentIntentRequestCode = random.nextInt()
        val deleteIntentRequestCode = random.nextInt()
        // Initialize Intents
        val packageName = context.packageName
        // setPackage limits these broadcasts to receivers in this app; both carry the full push
        // Bundle.
        val contentIntent = Intent("br.com.lannevio.ACTION_PUSH_OPEN")
        contentIntent.putExtras(bundle) // Pass bundle to be able to retrieve it elsewhere
        contentIntent.setPackage(packageName)
        val deleteIntent = Intent("br.com.lannevio.ACTION_PUSH_DELETE")
        deleteIntent.putExtras(bundle) // Pass bundle to be able to retrieve it elsewhere
        deleteIntent.setPackage(packageName)
        val pendingContentIntent = PendingIntent.getBroadcast(context, contentIntentRequestCode, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val pendingDeleteIntent = PendingIntent.getBroadcast(context, deleteIntentRequestCode, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT)


        // The channel id comes from resources; on Android 8 and later the channel must already
        // exist for the notification to appear.
        val builder = NotificationCompat.Builder(context, getString(R.string.notification_channel_id))
        builder.setContentTitle(title)
            .setContentText(alert)
            .setTicker(tickerText)
            .setSmallIcon(R.drawable.icon_status_logo)
            .setColor(ContextCompat.getColor(this, R.color.links))
            .setContentIntent(pendingContentIntent)
            .setDeleteIntent(pendingDeleteIntent)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)

        // The expanded view shows the whole "title: alert" text, which may be cut off in the
        // collapsed line.
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(tickerText))

        // Return new notification
        return builder.build()
    }

    /**
     * PARAM_DATA is the data key under which the sender puts the JSON payload.
     */
    companion object {
        /**
         * Bundle extra's key for push data
         */
        @JvmField
        val PARAM_DATA = "br.com.lannevio.Data"

        private val TAG = "GcmListenerService"
    }
}
