/*
 * Lets the user pick a date, group, file format and speaker filter for the file center, then hands
 * the picks back to the screen that opened it. Callers build the launching Intent with
 * createIntent, which stores the current selections as parcelable extras. onCreate fills
 * FilterController's option lists from the DAOs and a fixed format list, copies the incoming
 * selections into it, then asks it to build its models. While the screen is open the controller
 * holds the selections; the "Aplicar" menu item copies them into a result Intent under the RESULT_
 * keys and finishes with RESULT_OK.
 */
package br.com.lannevio.evento.centralarquivos.filtros

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem

import br.com.lannevio.evento.R
import br.com.lannevio.evento.centralarquivos.filtros.epoxy.FilterController
import br.com.lannevio.evento.centralarquivos.filtros.model.DateFilter
import br.com.lannevio.evento.centralarquivos.filtros.model.FileFormatFilter
import br.com.lannevio.evento.centralarquivos.filtros.model.GroupFilter
import br.com.lannevio.evento.centralarquivos.filtros.model.SpeakerFilter
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.persistencia.dao.GrupoProgramacaoDAO
import br.com.lannevio.evento.persistencia.dao.PalestranteDAO
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO
import br.com.lannevio.evento.util.TintHelper

import java.text.SimpleDateFormat
import java.util.Locale

class FilterActivity : AppCompatActivity() {

    /**
     * Created with the activity itself; its adapter is attached to the list in setupRecyclerView,
     * and setupController feeds it data.
     */
    private val controller: FilterController = FilterController(this)

    /**
     * setContentView must run first, because setupToolbar and setupRecyclerView look up views in
     * that layout; the controller is filled last, once its adapter is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.central_arquivos_filtros)
        setupToolbar()
        setupRecyclerView()
        setupController()
    }

    private fun setupController() {
        // The option lists are assigned before the selections and before requestModelBuild, so the
        // first build sees complete data.
        this.controller.dateFilterList = this.getDateFilters()
        this.controller.groupFilterList = this.getGroupFilters()
        this.controller.fileFormatFilterList = this.getFileFormatFilters()
        this.controller.speakerFilterList = this.getSpeakerFilters()

        // getParcelableExtra returns null for an absent extra, so any filter the caller did not
        // pass starts unselected.
        this.controller.selectedDateFilter = this.intent.getParcelableExtra(EXTRA_DATE_FILTER)
        this.controller.selectedGroupFilter = this.intent.getParcelableExtra(EXTRA_GROUP_FILTER)
        this.controller.selectedFileFormatFilter = this.intent.getParcelableExtra(EXTRA_FILE_FORMAT_FILTER)
        this.controller.selectedSpeakerFilter = this.intent.getParcelableExtra(EXTRA_SPEAKER_FILTER)

        this.controller.requestModelBuild()
    }

    private fun setupToolbar() {
        // A nullable cast is used, so a layout without the toolbar leaves supportActionBar null
        // and the ?. calls below do nothing.
        this.setSupportActionBar(this.findViewById(R.id.toolbar) as Toolbar?)
        val supportActionBar = this.supportActionBar

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The back arrow is tinted with the client's primary color.
        supportActionBar?.setHomeAsUpIndicator(
                TintHelper.tintDrawable(
                        this,
                        R.drawable.ic_action_back,
                        CustomizacaoCliente(this).corPrimaria))

        this.title = "Filtrar arquivos"
    }

    private fun setupRecyclerView() {
        // Each line finds the view again; if it is missing, both assignments are skipped.
        this.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        this.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = this.controller.adapter
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Adds the single apply action under ID_MENU_ITEM_APPLY, shown in the bar when there is
        // room.
        menu?.add(Menu.NONE, ID_MENU_ITEM_APPLY, Menu.NONE, "Aplicar")
                ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            ID_MENU_ITEM_APPLY -> {
                // Every selection is written, including null ones, so the caller can tell a
                // cleared filter from a chosen one.
                this.setResult(Activity.RESULT_OK, this.createResultIntent())
                this.finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun createResultIntent(): Intent {
        val result = Intent()
        result.putExtra(RESULT_DATE_FILTER, this.controller.selectedDateFilter)
        result.putExtra(RESULT_GROUP_FILTER, this.controller.selectedGroupFilter)
        result.putExtra(RESULT_FILE_FORMAT_FILTER, this.controller.selectedFileFormatFilter)
        result.putExtra(RESULT_SPEAKER_FILTER, this.controller.selectedSpeakerFilter)
        return result
    }

    /**
     * Up behaves like back, which finishes without setResult, so the caller receives the default
     * canceled result and no filters.
     */
    override fun onSupportNavigateUp(): Boolean {
        this.onBackPressed()
        return true
    }

    /**
     * Dates come from the database as yyyy-MM-dd text; null or blank entries are dropped. Each
     * kept entry becomes the day number plus the abbreviated Portuguese month, upper-cased, as the
     * label, while the id keeps the raw database string. A non-blank value that does not start
     * with that pattern makes parse throw.
     */
    private fun getDateFilters(): MutableList<DateFilter> {
        val databaseDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale("pt", "BR"))
        val presentedDateFormat = SimpleDateFormat("dd MMM", Locale("pt", "BR"))

        return ProgramacaoDAO(this)
                .findDates()
                .filter { !it.isNullOrBlank() }
                .map {
                    val date = databaseDateFormat.parse(it)
                    val presentedDateFormatted = presentedDateFormat.format(date)
                    DateFilter(
                            id = it,
                            label = presentedDateFormatted.toUpperCase()
                    )
                }
                .toMutableList()
    }

    /**
     * Each group becomes a filter whose id is its numeric codigo as text, with descricao as name
     * and cor as color.
     */
    private fun getGroupFilters(): MutableList<GroupFilter> {
        return GrupoProgramacaoDAO(this)
                .findAll()
                .map {
                    val label = it.grupoProgramacaoTO.descricao
                    val color = it.grupoProgramacaoTO.cor
                    val id = it.grupoProgramacaoTO.codigo.toString()

                    GroupFilter(id = id, name = label, color = color)
                }
                .toMutableList()
    }

    private fun getSpeakerFilters(): MutableList<SpeakerFilter> {
        return PalestranteDAO(this)
                .findPalestranteComProgramacao()
                .map {

                    // Null codigo, nome, sobrenome or avatar become empty strings; trim removes
                    // the joining space when one name part is empty, so a first name with no
                    // surname gives just the first name.
                    val id = it.palestranteTO.codigo ?: ""
                    val presentedLabel = ((it.palestranteTO?.nome ?: "") + " " + (it.palestranteTO?.sobrenome ?: "")).trim()
                    val imageUrl = it.palestranteTO.avatarOriginal ?: ""

                    SpeakerFilter(id= id, name = presentedLabel, avatarUrl = imageUrl)
                }
                .toMutableList()
    }

    /**
     * Unlike the other three lists, the formats are fixed here rather than read from a DAO, with
     * ids "0" to "5" in this order.
     */
    private fun getFileFormatFilters(): List<FileFormatFilter> {
        return listOf(
                FileFormatFilter(
                        id = "0",
                        label = "ZIP"
                ),
                FileFormatFilter(
                        id = "1",
                        label = "IMAGENS (JPEG, PNG…)"
                ),
                FileFormatFilter(
                        id = "2",
                        label = "PDF"
                ),
                FileFormatFilter(
                        id = "3",
                        label = "DOC"
                ),
                FileFormatFilter(
                        id = "4",
                        label = "XLS"
                ),
                FileFormatFilter(
                        id = "5",
                        label = "PPT"
                )
        )
    }

    companion object {

        @JvmStatic
        fun createIntent(
                context: Context,
                dateFilter: DateFilter? = null,
                groupFilter: GroupFilter? = null,
                fileFormatFilter: FileFormatFilter? = null,
                speakerFilter: SpeakerFilter? = null
        ): Intent {
            val intent = Intent(context, FilterActivity::class.java)
            intent.putExtra(EXTRA_DATE_FILTER, dateFilter)
            intent.putExtra(EXTRA_GROUP_FILTER, groupFilter)
            intent.putExtra(EXTRA_FILE_FORMAT_FILTER, fileFormatFilter)
            intent.putExtra(EXTRA_SPEAKER_FILTER, speakerFilter)
            return intent
        }

        /**
         * Public so the calling screen can read the results; the EXTRA_ keys below stay private,
         * so input only arrives through createIntent.
         */
        const val RESULT_DATE_FILTER = "RESULT_DATE_FILTER"
        const val RESULT_GROUP_FILTER = "RESULT_GROUP_FILTER"
        const val RESULT_FILE_FORMAT_FILTER = "RESULT_FILE_FORMAT_FILTER"
        const val RESULT_SPEAKER_FILTER = "RESULT_SPEAKER_FILTER"

        private const val EXTRA_DATE_FILTER = "EXTRA_DATE_FILTER"
        private const val EXTRA_GROUP_FILTER = "EXTRA_GROUP_FILTER"
        private const val EXTRA_FILE_FORMAT_FILTER = "EXTRA_FILE_FORMAT_FILTER"
        private const val EXTRA_SPEAKER_FILTER = "EXTRA_SPEAKER_FILTER"
        private const val ID_MENU_ITEM_APPLY =100
    }
}
