/*
 * Builds a scrolling filter list with Epoxy. It has a clear-all row, then the date, group,
 * file-format and speaker sections, between a top and a bottom spacer. Callers set the four lists
 * from outside. A selection is stored only as an id, so each selected* property is looked up in
 * whatever list is current. A row click toggles an id and calls requestModelBuild, which runs
 * buildModels again so the checked state is redrawn.
 */
package br.com.lannevio.evento.centralarquivos.filtros.epoxy

import android.content.Context
import android.graphics.Color

import br.com.lannevio.evento.centralarquivos.filtros.model.DateFilter
import br.com.lannevio.evento.centralarquivos.filtros.model.FileFormatFilter
import br.com.lannevio.evento.centralarquivos.filtros.model.GroupFilter
import br.com.lannevio.evento.centralarquivos.filtros.model.SpeakerFilter
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.perfil.epoxy.generic.LabelValueEpoxyModel_

import com.airbnb.epoxy.EpoxyController

class FilterController(private val context: Context) : EpoxyController() {
    var dateFilterList: List<DateFilter> = emptyList()
    var groupFilterList: List<GroupFilter> = emptyList()
    var speakerFilterList: List<SpeakerFilter> = emptyList()
    var fileFormatFilterList: List<FileFormatFilter> = emptyList()

    /**
     * Evaluated once, on first use, which happens during the first buildModels call. Every later
     * build reuses this same color.
     */
    private val corPrimaria: Int by lazy {
        val customizacaoCliente = CustomizacaoCliente(context)
        customizacaoCliente.corPrimaria
    }

    /**
     * Because only the id is kept, the selection survives replacing dateFilterList. If no entry
     * with that id exists, the getter returns null but the id stays stored.
     */
    private var selectedDateId: String? = null
    var selectedDateFilter: DateFilter?
        get() =  dateFilterList.find { it.id == selectedDateId }
        set(value) {
            // Assigning null clears the selection. Assigning a filter that is not in the list
            // still stores its id.
            selectedDateId = value?.id
        }

    private var selectedGroupId: String? = null
    var selectedGroupFilter: GroupFilter?
        get() = groupFilterList.find { it.id == selectedGroupId }
        set(value) {
            selectedGroupId = value?.id
        }

    private var selectedFileFormatId: String? = null
    var selectedFileFormatFilter: FileFormatFilter?
        get() = fileFormatFilterList.find { it.id == selectedFileFormatId }
        set(value) {
            selectedFileFormatId = value?.id
        }

    private var selectedSpeakerId: String? = null
    var selectedSpeakerFilter: SpeakerFilter?
        get() = speakerFilterList.find { it.id == selectedSpeakerId }
        set(value) {
            selectedSpeakerId = value?.id
        }

    /**
     * The call order here is the on-screen order, so file formats appear before speakers.
     */
    override fun buildModels() {
        addSpace("SPACE_TOP")
        addCleanFiltersSection()
        addDateSection()
        addGroupSection()
        addFileFormatSection()
        addSpeakerSection()
        addSpace("SPACE_BOTTOM")
    }

    private fun addCleanFiltersSection() {

        addSeparator("SEPARATOR_CLEAR_FILTER_SECTION_TOP", 0)

        // The id is derived from the label's hash, so it stays stable across builds.
        LabelValueEpoxyModel_()
                .id("Limpar todos os filtros".hashCode())
                .label("Limpar todos os filtros")
                .labelColor("#f42f2f")
                .backgroundColor("#ffffff")
                .onClick {
                    // All four ids are cleared directly, then a rebuild makes every row show as
                    // unselected.
                    selectedDateId = null
                    selectedGroupId = null
                    selectedSpeakerId = null
                    selectedFileFormatId = null
                    this.requestModelBuild()
                }
                .addTo(this)

        addSeparator("SEPARATOR_CLEAR_FILTER_SECTION_BOTTOM", 0)
    }

    private fun addDateSection() {

        // An empty list skips the title and separators entirely.
        if (dateFilterList.isEmpty()) return

        addTitle("Data")

        addSeparator("SEPARATOR_DATE_SECTION", 0)

        // Each row id is the filter's hashCode, and its separator id reuses that hash with a
        // prefix.
        dateFilterList.forEachIndexed { index, dateFilter ->

            SelectableEpoxyModel_()
                .id(dateFilter.hashCode())
                .label(dateFilter.label)
                .selected(dateFilter.id == selectedDateId)
                .onClick {
                    // Tapping the selected row deselects it, and tapping another row replaces the
                    // selection. This keeps at most one date selected: with A selected, tapping B
                    // gives B, and tapping B again gives null.
                    selectedDateId = if (selectedDateId == dateFilter.id) null else dateFilter.id
                    requestModelBuild()
                }.addTo(this)

            // Separators between rows get a left margin of 15, and the one after the last row gets
            // 0 so it spans the full width. For three dates, indices 0 and 1 get 15 and index 2
            // gets 0.
            addSeparator("SEPARATOR_${dateFilter.hashCode()}", if (index != (dateFilterList.size - 1)) 15 else 0)
        }
    }

    private fun addGroupSection() {

        if (groupFilterList.isEmpty()) return

        addTitle("Grupos")

        addSeparator("SEPARATOR_GROUP_SECTION", 0)

        groupFilterList.forEachIndexed { index, group ->

            SelectableEpoxyModel_()
                .id(group.hashCode())
                .label(group.name)
                .selected(group.id == selectedGroupId)
                .onClick {
                    selectedGroupId = if (selectedGroupId == group.id) null else group.id
                    requestModelBuild()
                }
                .colorImageBackgroud(group.color)
                .addTo(this)

            // Group rows use an inset of 48 between rows and 0 after the last one. The row also
            // receives the group's color.
            addSeparator("SEPARATOR_${group.hashCode()}", if (index != (groupFilterList.size - 1)) 48 else 0)
        }
    }

    private fun addSpeakerSection() {

        if (speakerFilterList.isEmpty()) return

        addTitle("Palestrantes")

        addSeparator("SEPARATOR_SPEAKERS_SECTION", 0)

        speakerFilterList.forEachIndexed { index, speaker ->

            SelectableEpoxyModel_()
                .id(speaker.hashCode())
                .label(speaker.name)
                .selected(speaker.id == selectedSpeakerId)
                .onClick {
                    // Uses the same single-choice toggle as dates, so tapping the selected speaker
                    // clears it.
                    selectedSpeakerId = if (selectedSpeakerId == speaker.id) null else speaker.id
                    requestModelBuild()
                }
                .imageCircularUrl(speaker.avatarUrl)
                .addTo(this)

            // Speaker rows use an inset of 62 between rows and 0 after the last. The row also gets
            // the avatar URL.
            addSeparator("SEPARATOR_${speaker.hashCode()}", if (index != (speakerFilterList.size - 1)) 62 else 0)
        }
    }

    private fun addFileFormatSection() {

        // Unlike the other sections this one has no empty check, so its title and top separator
        // appear even when fileFormatFilterList is empty.
        addTitle("Formato de Arquivo")

        addSeparator("SEPARATOR_FILE_FORMAT_SECTION", 0)

        fileFormatFilterList.forEachIndexed { index, fileFormat ->

            SelectableEpoxyModel_()
                .id(fileFormat.hashCode())
                .label(fileFormat.label)
                .selected(fileFormat.id == selectedFileFormatId)
                .onClick {
                    selectedFileFormatId = if (selectedFileFormatId == fileFormat.id) null else fileFormat.id
                    requestModelBuild()
                }.addTo(this)

            addSeparator("SEPARATOR_${fileFormat.hashCode()}", if (index != (fileFormatFilterList.size - 1)) 15 else 0)
        }
    }

    /**
     * Draws the primary color at 5% alpha, the same tint used for section titles.
     */
    private fun addSpace(id: String) {
        SpaceEpoxyModel_()
                .id(id)
                .alphaBackground(0.05f)
                .colorBackground(corPrimaria)
                .addTo(this)
    }

    /**
     * Draws a primary-colored line on white. A leftMargin of 0 makes the line run across the full
     * width.
     */
    private fun addSeparator(id: String, leftMargin: Int) {
        SeparatorEpoxyModel_()
                .id(id)
                .colorBackground(Color.WHITE)
                .colorSeparator(corPrimaria)
                .leftMargin(leftMargin)
                .addTo(this)
    }

    /**
     * The id comes from the title text's hash, so each section title must be distinct to get its
     * own id.
     */
    private fun addTitle(title: String) {
        TitleEpoxyModel_()
                .id(title.hashCode())
                .title(title)
                .colorBackground(corPrimaria)
                .alphaBackground(0.05f)
                .addTo(this)
    }

}
