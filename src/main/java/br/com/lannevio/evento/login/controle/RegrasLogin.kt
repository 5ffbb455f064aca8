/*
 * Runs the steps that follow login and picks the next screen, giving an Intent to onSuccess or
 * calling onFail. getNextScreenIntent branches on etapaAtual. Steps that need no network call go
 * on at once through startNextStep, while steps backed by network work start AsyncTask subclasses
 * whose onPostExecute callbacks carry the flow forward. Menus load in a chain: side menu, then
 * dashboard, then programming groups. The chosen group is stored as the only row of the filter
 * table, and associaVisitanteAoEvento reads it back from there.
 */
package br.com.lannevio.evento.login.controle

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Parcelable
import br.com.lannevio.evento.EventoPrefs
import br.com.lannevio.evento.VisitantePrefs
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.dashboard.MainActivity
import br.com.lannevio.evento.dashboard.ProcessoMenuDashboard
import br.com.lannevio.evento.dashboard.ProcessoMenuPrincipal
import br.com.lannevio.evento.login.CompletarCadastroActivity
import br.com.lannevio.evento.login.grupoprogramacao.SelecionaGrupoActivity
import br.com.lannevio.evento.multievento.MultiEventoActivity
import br.com.lannevio.evento.persistencia.dao.FiltroGrupoProgramacaoDAO
import br.com.lannevio.evento.persistencia.dao.GrupoProgramacaoDAO
import br.com.lannevio.evento.persistencia.dao.VisitanteGrupoProgramacaoDAO
import br.com.lannevio.evento.persistencia.po.FiltroGrupoProgramacaoPO
import br.com.lannevio.evento.persistencia.po.GrupoProgramacaoPO

class RegrasLogin @JvmOverloads constructor(
    private val context: Context,
    private var etapaAtual: Int,
    private var notificacao: Boolean = false,
    private val onSuccess: (intentProximaTela: Intent) -> Unit = {},
    private val onFail: () -> Unit = {},
) {

    // Returns nothing; the result arrives through onSuccess or onFail. Example: ETAPA_LOGIN with
    // profile completion off moves to 203, and with multi-event off the groups then load
    // asynchronously.
    fun getNextScreenIntent() {
        when (etapaAtual) {
            ETAPA_LOGIN, ETAPA_CADASTRO -> {
                if (exigeCompletarCadastro()) {
                    onSuccess.invoke(
                        Intent(context, CompletarCadastroActivity::class.java).apply {
                            putExtra("VisitanteTO", VisitantePrefs.getVisitante(context) as Parcelable)
                        })
                } else {
                    // Re-enters the dispatch synchronously, so the flow goes straight on to event
                    // or group handling when no profile completion is needed.
                    startNextStep(ETAPA_COMPLETAR_CADASTRO)
                }
            }
            ETAPA_COMPLETAR_CADASTRO -> {
                if (isMultiEvento()) {
                    Intent(context, MultiEventoActivity::class.java).apply {
                        putExtra("VisitanteTO", VisitantePrefs.getVisitante(context) as Parcelable)
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot
                        // return to the login screens.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        onSuccess.invoke(this)
                    }
                } else {
                    getGruposProgramacao()
                }
            }
            // After an event is chosen, the menus are reloaded before its groups are fetched.
            ETAPA_EVENTO_ESCOLHIDO ->  getMenus()
            ETAPA_GRUPO_SELECIONADO -> associaVisitanteAoEvento()
            else -> throw Exception("Etapa de login desconhecida")
        }
    }

    // Updates etapaAtual, so the instance keeps the last step it reached.
    private fun startNextStep(proximaEtapa: Int) {
        etapaAtual = proximaEtapa
        getNextScreenIntent()
    }

    private fun getGruposProgramacao() {
        // The lambda runs in onPostExecute, and a null task result counts as failure.
        GetGruposProgramacao(context, { result: Boolean ->
            if (result)
                onGruposAtualizados()
            else
                onFail.invoke()
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun onGruposAtualizados() {
        // Vindo de notificação, usa o grupo já associado ao visitante, se houver
        if (notificacao) {
            // A missing or blank id, or an id with no local group, falls through to the normal
            // selection below.
            grupoPreSelecionado()?.takeIf { it.isNotBlank() }?.let { grupoPreSelecionado ->
                GrupoProgramacaoDAO(context)
                    .findByChaveExterna(grupoPreSelecionado)?.grupoProgramacaoTO?.let {
                        FiltroGrupoProgramacaoDAO(context).apply {
                            // Clearing the table before create leaves one filter row, which
                            // associaVisitanteAoEvento reads with first().
                            removeAll()
                            create(FiltroGrupoProgramacaoPO(it))
                        }
                        startNextStep(ETAPA_GRUPO_SELECIONADO)
                        // Returning here skips the default-group logic below.
                        return
                    }
            }
        }

        // For example, three stored groups send the user to SelecionaGrupoActivity, while one
        // group is chosen automatically.
        if (existemMultiplosGrupos()) {
            onSuccess.invoke(
                Intent(context, SelecionaGrupoActivity::class.java)
            )
        } else {
            // first() needs at least one stored group.
            val grupoPadrao = (GrupoProgramacaoDAO(context).findAll().first() as GrupoProgramacaoPO)
            grupoPadrao.grupoProgramacaoTO.let {
                FiltroGrupoProgramacaoDAO(context).apply {
                    removeAll()
                    create(FiltroGrupoProgramacaoPO(it))
                }
            }

            startNextStep(ETAPA_GRUPO_SELECIONADO)
        }
    }

    private fun associaVisitanteAoEvento() {
        // Takes the group code from the first filter row; first() needs that row to exist.
        val grupoSelecionado =
            ((FiltroGrupoProgramacaoDAO(context).findAll().first()) as FiltroGrupoProgramacaoPO)
                .grupoProgramacaoTO.codigo

        AssociarVisitante(context, grupoSelecionado, { result: Boolean ->
            if (result) {
                val intent = Intent(context, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                onSuccess.invoke(intent)
            } else {
                onFail.invoke()
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun getMenus() {
        // GetMenuLateral starts GetDashboard itself, so this callback fires once both succeed, or
        // after the first failure.
        GetMenuLateral(context, { result: Boolean ->
            if (result)
                getGruposProgramacao()
            else
                onFail.invoke()
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    // Null when the current event and visitor have no association row.
    private fun grupoPreSelecionado(): String? {
        val dao = VisitanteGrupoProgramacaoDAO(context)
        val evento = EventoPrefs.getEvento(context)
        return dao.findByCriteria(
            evento.codigo,
            VisitantePrefs.getVisitante(context).codigo
        )?.visitanteGrupoProgramacaoTO?.idGrupoProgramacao
    }

    // Counts every group stored after the refresh in getGruposProgramacao.
    private fun existemMultiplosGrupos(): Boolean =
        GrupoProgramacaoDAO(context).findAll().size > 1

    private fun exigeCompletarCadastro(): Boolean =
        CustomizacaoCliente(context).isCompletarCadastro

    private fun isMultiEvento(): Boolean =
        CustomizacaoCliente(context).isMultiEvento

    private class GetGruposProgramacao(
        context: Context,
        val callback: (Boolean) -> Unit,
    ) : ProcessoGrupoProgramacao(context) {
        /**
         * Calling super first lets the base task finish its own work before the flow goes on.
         */
        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            callback(result ?: false)
        }
    }

    private class GetMenuLateral(
        private val context: Context,
        val callback: (Boolean) -> Unit
    ) : ProcessoMenuPrincipal(context) {
        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            if (result == true) {
                // Starts only after the side menu succeeds, and passes the same callback along so
                // the dashboard result reaches it.
                GetDashboard(context, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } else callback(false)
        }
    }

    private class GetDashboard(
        context: Context,
        val callback: (Boolean) -> Unit
    ) : ProcessoMenuDashboard(context) {
        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            callback(result ?: false)
        }
    }

    private class AssociarVisitante(
        context: Context,
        grupoSelecionado: String,
        val callback: (Boolean) -> Unit
    ) : ProcessoAssociarVisitanteEvento(context, grupoSelecionado) {
        /**
         * A false or null result ends the flow through onFail without opening MainActivity.
         */
        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            callback(result ?: false)
        }
    }

    companion object {
        /**
         * The values only need to be distinct, since any other value makes getNextScreenIntent
         * throw.
         */
        const val ETAPA_LOGIN = 200
        const val ETAPA_CADASTRO = 201
        const val ETAPA_EVENTO_ESCOLHIDO = 202
        const val ETAPA_COMPLETAR_CADASTRO = 203
        const val ETAPA_GRUPO_SELECIONADO = 204
    }
}
