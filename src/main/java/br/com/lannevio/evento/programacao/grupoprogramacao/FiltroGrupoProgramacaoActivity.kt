/*
 * Lets the user choose which schedule groups to filter by and returns the chosen groups to the
 * caller. On a fresh start it reads every group from GrupoProgramacaoDAO except those with
 * isAgendaPadrao set, and takes the preselected groups from the launching intent. After recreation
 * it reads both lists from the saved state instead. The groups are passed to the controller as
 * GroupFilter values, and the controller keeps the selection as a list of ids. When Apply is
 * pressed, those ids are matched back to the original GrupoProgramacaoTO objects and returned
 * under RESULT_SELECTED.
 */
package br.com.lannevio.evento.programacao.grupoprogramacao

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import br.com.lannevio.evento.R
import br.com.lannevio.evento.centralarquivos.filtros.model.GroupFilter
import br.com.lannevio.evento.perfil.ColorHelper
import br.com.lannevio.evento.persistencia.dao.GrupoProgramacaoDAO
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO
import br.com.lannevio.evento.util.TintHelper

class FiltroGrupoProgramacaoActivity : AppCompatActivity() {

    /**
     * Created during construction, before onCreate; the controller reads the primary colour
     * lazily, so it does not use the context yet.
     */
    private val controller = FiltroGrupoProgramacaoController(this)

    /**
     * Holds the full transfer objects so that the result can return them rather than the
     * GroupFilter copies the controller uses; it is also written to the saved state.
     */
    private var groupsData: List<GrupoProgramacaoTO> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.central_arquivos_filtros)

        setupToolbar()
        setupRecyclerView()

        findViewById<View>(R.id.viewBackground)?.setBackgroundColor(ColorHelper.getCorPrimaria(this))

        // Must run before requestModelBuild so that the first build already has the groups and the
        // selection.
        loadData(savedInstanceState)

        controller.requestModelBuild()
    }

    private fun loadData(savedInstanceState: Bundle?) {
        // Restoring the saved list keeps the same groups across recreation instead of querying the
        // database again.
        this.groupsData = if (savedInstanceState == null) {
            GrupoProgramacaoDAO(this).findAll().mapNotNull { it.grupoProgramacaoTO }
                    .filter { !it.isAgendaPadrao }
        } else {
            savedInstanceState.getParcelableArrayList<GrupoProgramacaoTO>(STATE_GRUPOS)
        }

        // Selected ids are later resolved only against this list, so a preselected group that is
        // missing here, such as one with isAgendaPadrao set, drops out of both the screen and the
        // result.
        controller.groupFilterList = groupsData.map {
            GroupFilter.createFromGrupoProgramacaoTO(it)
        }

        // The saved selection takes precedence over the intent extra, so toggles the user made
        // survive a configuration change.
        val groupFilterList: MutableList<GroupFilter>? = if (savedInstanceState == null) {
            intent.getParcelableArrayListExtra<GrupoProgramacaoTO>(EXTRA_GRUPOS_SELECIONADOS).map {
                GroupFilter.createFromGrupoProgramacaoTO(it)
            }.toMutableList()
        } else {
            savedInstanceState.getParcelableArrayList<GroupFilter>(STATE_GRUPOS_SELECIONADOS)
        }

        controller.setSelectedGroupFilter(groupFilterList)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putParcelableArrayList(STATE_GRUPOS, ArrayList(groupsData))
        outState?.putParcelableArrayList(STATE_GRUPOS_SELECIONADOS, ArrayList(controller.getSelectedGroupFilter()))
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar)?.title = "Filtrar grupos"
        findViewById<Toolbar>(R.id.toolbar)?.navigationIcon = TintHelper.tintDrawable(this, R.drawable.ic_arrow_back_black_24dp, ColorHelper.getCorPrimaria(this))
        findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(R.id.buttonAplicar)?.setTextColor(ColorHelper.getCorPrimaria(this))
        findViewById<Button>(R.id.buttonAplicar)?.setOnClickListener {
            // Only Apply sets RESULT_OK; leaving through the toolbar arrow or the back button
            // keeps the default cancelled result.
            setResult(Activity.RESULT_OK, createResultIntent())
            finish()
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = controller.adapter
    }

    private fun createResultIntent(): Intent {
        return Intent().apply {

            // Each selected id is matched against codigo, so the result follows the order in which
            // the ids were selected, and any unmatched id is skipped.
            val group = controller.getSelectedGroupFilter()?.map { groupFilter ->
                groupsData.firstOrNull { it.codigo == groupFilter.id }
            }?.filterNotNull() ?: emptyList()

            putExtra(RESULT_SELECTED, ArrayList(group))
        }
    }

    companion object {

        private const val EXTRA_GRUPOS_SELECIONADOS = "EXTRA_GRUPOS_SELECIONADOS"
        private const val STATE_GRUPOS_SELECIONADOS = "STATE_GRUPOS_SELECIONADOS"
        private const val STATE_GRUPOS = "STATE_GRUPOS"

        const val RESULT_SELECTED = "RESULT_SELECTED"

        /**
         * The preselected groups are copied into an ArrayList because the extra is stored as a
         * parcelable list.
         */
        @JvmStatic
        fun createIntent(context: Context, gruposPreSelecionados: List<GrupoProgramacaoTO>): Intent {
            return Intent(context, FiltroGrupoProgramacaoActivity::class.java).apply {
                putExtra(EXTRA_GRUPOS_SELECIONADOS, ArrayList(gruposPreSelecionados))
            }
        }
    }
}
