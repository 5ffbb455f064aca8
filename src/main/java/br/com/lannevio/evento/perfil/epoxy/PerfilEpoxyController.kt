/*
 * Builds the profile screen as an Epoxy list from the user's info: a personal data card, a
 * statistics card shown only inside an event, a preferences title and card, and an exit card.
 * Every card forwards clicks to actionHandler with the clicked item's action id. The context is
 * held weakly, and the colors and the exit option are read from the stored event and client
 * customization on each build.
 */
package br.com.lannevio.evento.perfil.epoxy

import android.content.Context
import br.com.lannevio.evento.EventoPrefs
import br.com.lannevio.evento.common.FuncionalidadeTP
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.perfil.ColorHelper
import br.com.lannevio.evento.perfil.epoxy.dadospessoais.DadosPessoaisEpoxyModel_
import br.com.lannevio.evento.perfil.epoxy.generic.TitleEpoxyModel_
import br.com.lannevio.evento.perfil.epoxy.generic.cardlabelwithbadge.CardOfClickableLabelWithBadgesEpoxyModel_
import br.com.lannevio.evento.perfil.epoxy.generic.cardlabelwithbadge.PreferenceItem
import br.com.lannevio.evento.perfil.service.model.UserInfo
import br.com.lannevio.evento.persistencia.dao.MenuDAO
import br.com.lannevio.evento.persistencia.to.MenuTO
import com.airbnb.epoxy.TypedEpoxyController
import java.lang.ref.WeakReference

class PerfilEpoxyController
constructor(context: Context) : TypedEpoxyController<UserInfo>() {
  // Receives the action id of the clicked item. Its value is captured when models are built, so a
  // new handler applies only from the next build.
  var actionHandler: (String) -> Unit = {}
  var isInsideEvent = false
  // Weak so the controller doesn't keep the context alive; get() yields null once the context is
  // collected.
  private val contextWR = WeakReference<Context>(context)

  // Cards appear in the order they are added, and a null userInfo omits only the personal data
  // card.
  override fun buildModels(userInfo: UserInfo?) {
    buildDadosPessoais(userInfo)
    if (isInsideEvent) {
      buildEstatisticas(userInfo)
    }
    buildPreferencias()
    buildSair()
  }

  private fun buildDadosPessoais(userInfo: UserInfo?) {
    userInfo?.let {
      DadosPessoaisEpoxyModel_()
          .id(userInfo.hashCode())
          .userInfo(userInfo)
          .addTo(this)
    }
  }

  private fun buildEstatisticas(userInfo: UserInfo?) {
    val menuDAO = MenuDAO(this.contextWR.get())
    val menus = menuDAO.findAll(MenuTO.TIPO_MENU_DASHBOARD).map { it.menuTO }
    // Matches dashboard menus by comparing id strings, so any match found by firstOrNull makes the
    // flag true.
    val hasTimeline = null != menus.firstOrNull { it.idFuncionalidade == FuncionalidadeTP.TIMELINE.idFuncionalidade.toString() }
    val hasPassagem = null != menus.firstOrNull { it.idFuncionalidade == FuncionalidadeTP.PASSAGEM.idFuncionalidade.toString() }

    val items = mutableListOf<PreferenceItem>()

    // Three items are always present; with both features the card holds five, with timeline first
    // and flights last.
    if (hasTimeline) {
      items.add(PreferenceItem("action_minhas_publicacoes", "Minhas publicações", ColorHelper.getCorPrimariaAsString(this.contextWR.get()), null, null, null, true, ColorHelper.getCorPrimariaAsString(this.contextWR.get())))
    }

    items.add(PreferenceItem("action_meu_evento", "Meu evento", ColorHelper.getCorPrimariaAsString(this.contextWR.get()), null, null, null, true, ColorHelper.getCorPrimariaAsString(this.contextWR.get())))
    items.add(PreferenceItem("action_minhas_inscricoes", "Minhas inscrições", ColorHelper.getCorPrimariaAsString(this.contextWR.get()), null, null, null, true, ColorHelper.getCorPrimariaAsString(this.contextWR.get())))
    items.add(PreferenceItem("action_meus_documentos", "Meus documentos", ColorHelper.getCorPrimariaAsString(this.contextWR.get()), null, null, null, true, ColorHelper.getCorPrimariaAsString(this.contextWR.get())))

    if (hasPassagem) {
      items.add(PreferenceItem("action_dados_voo", "Dados de vôo", ColorHelper.getCorPrimariaAsString(this.contextWR.get()), null, null, null, true, ColorHelper.getCorPrimariaAsString(this.contextWR.get())))
    }

    // The id comes from the list's hashCode, which combines its items' hashes.
    return CardOfClickableLabelWithBadgesEpoxyModel_()
        .preferenceItems(items)
        .onClick(actionHandler)
        .id(items.hashCode())
        .addTo(this)
  }

  private fun formatBadgeContent(badgeContent: Int): String {
    return if (badgeContent > 99) "+99" else badgeContent.toString()
  }

  private fun buildPreferencias() {
    // The title is added before its card so it renders above it.
    TitleEpoxyModel_()
        .title("Preferências")
        .id("Preferências".hashCode())
        .addTo(this)

    val items = listOf(
        PreferenceItem(
            "action_editar_perfil", "Editar perfil",
            null, null, null, null, true,
            ColorHelper.getCorPrimariaAsString(this.contextWR.get())
        ),
        PreferenceItem(
            "action_trocar_senha", "Trocar senha",
            null, null, null, null, true,
            ColorHelper.getCorPrimariaAsString(this.contextWR.get())
        )
    )

    return CardOfClickableLabelWithBadgesEpoxyModel_()
        .preferenceItems(items)
        .onClick(actionHandler)
        .id(items.hashCode())
        .addTo(this)
  }

  private fun buildSair() {
    // If the context was collected, no exit card is added.
    this.contextWR.get()?.let {
      val customizacaoCliente = CustomizacaoCliente(it)
      // Leaving only the event is offered when an event is stored and the client is multi-event;
      // otherwise the item exits the app.
      val isMultiEvento = EventoPrefs.getEvento(it) != null && customizacaoCliente.isMultiEvento

      val preference = when (isMultiEvento) {
        true -> {PreferenceItem(
            actionId = "action_sair_evento",
            label = "Sair deste evento"
        )}


        false -> PreferenceItem(
            actionId = "action_sair_app",
            label = "Sair do aplicativo"
        )
      }

      CardOfClickableLabelWithBadgesEpoxyModel_()
          .preferenceItems(listOf<PreferenceItem>(preference))
          .onClick(actionHandler)
          .id(preference.hashCode())
          .addTo(this)
    }
  }
}
