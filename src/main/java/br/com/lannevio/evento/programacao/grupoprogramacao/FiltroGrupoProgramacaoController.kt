/*
 * Builds the rows of the group filter screen with Epoxy: top spacing, a "clear all" row, a titled
 * section with one selectable row per group, then bottom spacing. The selection is kept only as a
 * list of group ids. Each click changes that list and calls requestModelBuild, and buildModels
 * then works out every row's checked state again from the ids. The activity must assign
 * groupFilterList and the selection before the first build.
 */
package br.com.lannevio.evento.programacao.grupoprogramacao

import android.content.Context
import android.graphics.Color
import br.com.lannevio.evento.centralarquivos.filtros.epoxy.SelectableEpoxyModel_
import br.com.lannevio.evento.centralarquivos.filtros.epoxy.SeparatorEpoxyModel_
import br.com.lannevio.evento.centralarquivos.filtros.epoxy.SpaceEpoxyModel_
import br.com.lannevio.evento.centralarquivos.filtros.epoxy.TitleEpoxyModel_
import br.com.lannevio.evento.centralarquivos.filtros.model.GroupFilter
import br.com.lannevio.evento.perfil.ColorHelper
import br.com.lannevio.evento.perfil.epoxy.generic.LabelValueEpoxyModel_
import com.airbnb.epoxy.EpoxyController

class FiltroGrupoProgramacaoController(private val context: Context) : EpoxyController() {

    /**
     * Evaluated lazily, so the context is first read during the first model build.
     */
    private val corPrimaria: Int by lazy {
        ColorHelper.getCorPrimaria(context)
    }

    var groupFilterList: List<GroupFilter> = emptyList()

    /**
     * Keeps ids in the order they were added; that order carries through to the activity's result.
     */
    private var selectedGroupIds: MutableList<String> = mutableListOf()

    /**
     * Builds a new list on every call; ids with no matching entry in groupFilterList are left out.
     */
    fun getSelectedGroupFilter(): MutableList<GroupFilter>? {
        return selectedGroupIds.mapNotNull { groupId ->
            groupFilterList.firstOrNull { it.id == groupId }
        }.toMutableList()
    }

    /**
     * A null list clears the selection.
     */
    fun setSelectedGroupFilter(groupFilterList: List<GroupFilter>?) {
        selectedGroupIds = if (groupFilterList != null) {
            groupFilterList.map { it.id }.toMutableList()
        } else {
            mutableListOf()
        }
    }

    override fun buildModels() {
        addSpace("SPACE_TOP")
        addCleanFiltersSection()
        addGroupSection()
        addSpace("SPACE_BOTTOM")
    }

    private fun addCleanFiltersSection() {
        addSeparator("SEPARATOR_CLEAR_FILTER_SECTION_TOP", 0)
        // The id is derived from the label text, so the row keeps the same id across rebuilds.
        LabelValueEpoxyModel_().id("Limpar todos os filtros".hashCode())
                .label("Limpar todos os filtros")
                .labelColor("#f42f2f")
                .backgroundColor("#ffffff")
                .onClick {
                    selectedGroupIds = mutableListOf()
                    requestModelBuild()
                }.addTo(this)
        addSeparator("SEPARATOR_CLEAR_FILTER_SECTION_BOTTOM", 0)
    }

    private fun addGroupSection() {
        // With no groups, neither the title nor the section separator is added.
        if (groupFilterList.isEmpty()) return

        addTitle("Grupos")

        addSeparator("SEPARATOR_GROUP_SECTION", 0)
        groupFilterList.forEachIndexed { index, groupFilter ->
            SelectableEpoxyModel_().id(groupFilter.hashCode())
                    .label(groupFilter.name)
                    .selected(getSelectedGroupFilter()?.firstOrNull { groupFilter.id == it.id } != null)
                    .onClick {
                        // Toggles the group: a missing id is added, and an existing one is removed
                        // at its first position.
                        val indexOf = selectedGroupIds.indexOf(groupFilter.id)
                        if (indexOf == -1) {
                            selectedGroupIds.add(groupFilter.id)
                        } else {
                            selectedGroupIds.removeAt(indexOf)
                        }
                        requestModelBuild()
                    }
                    .colorImageBackgroud(groupFilter.color)
                    .addTo(this)
            // Inner rows get a 48 left margin and the last row gets 0, so with 3 groups indices 0
            // and 1 get 48 and index 2 gets 0.
            addSeparator("SEPARATOR_${groupFilter.hashCode()}", if (index == groupFilterList.size - 1) 0 else 48)
        }
    }

    /**
     * Spaces and titles share the primary colour at 0.05 alpha as their background.
     */
    private fun addSpace(id: String) {
        SpaceEpoxyModel_().id(id)
                .alphaBackground(0.05f)
                .colorBackground(corPrimaria)
                .addTo(this)
    }

    private fun addSeparator(id: String, leftMargin: Int) {
        SeparatorEpoxyModel_().id(id)
                .colorBackground(Color.WHITE)
                .colorSeparator(corPrimaria)
                .alphaSeparator(0.2f)
                .leftMargin(leftMargin)
                .addTo(this)
    }

    private fun addTitle(title: String) {
        TitleEpoxyModel_().id(title.hashCode())
                .title(title)
                .colorBackground(corPrimaria)
                .alphaBackground(0.05f)
                .addTo(this)
    }
}
