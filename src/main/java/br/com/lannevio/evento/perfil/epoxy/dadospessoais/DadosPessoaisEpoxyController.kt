/*
 * Turns a UserInfo plus an expanded flag into the rows of the personal-data list: a header with
 * avatar, name and group badge, then label/value rows each followed by a separator, an optional QR
 * code, and a toggle row. buildModels builds nothing while userInfo is null. The context is held
 * weakly, so each lookup (client customization, visitor prefs, group DAO, primary color) falls
 * back to empty or default values once it is gone. The toggle row calls
 * onExpandirPerfilCompletoClicked, and the caller decides how the flag changes and when data is
 * set again.
 */
package br.com.lannevio.evento.perfil.epoxy.dadospessoais

import android.content.Context
import br.com.lannevio.evento.VisitantePrefs
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.perfil.ColorHelper
import br.com.lannevio.evento.perfil.epoxy.generic.LabelValueEpoxyModel_
import br.com.lannevio.evento.perfil.epoxy.generic.SeparatorEpoxyModel_
import br.com.lannevio.evento.perfil.epoxy.generic.model.LabelValue
import br.com.lannevio.evento.perfil.service.model.UserInfo
import br.com.lannevio.evento.persistencia.dao.GrupoProgramacaoDAO
import com.airbnb.epoxy.AutoModel
import com.airbnb.epoxy.Typed2EpoxyController
import java.lang.ref.WeakReference

class DadosPessoaisEpoxyController(context: Context?) : Typed2EpoxyController<UserInfo, Boolean>() {

    /**
     * Epoxy assigns this model's id and instance itself; it may only be used inside buildModels.
     */
    @AutoModel
    lateinit var qrcodeEpoxyModel: QrcodeEpoxyModel_

    /**
     * Defaults to a no-op, so the toggle row does nothing until a caller replaces this.
     */
    public var onExpandirPerfilCompletoClicked:(() -> Unit) = {}

    val contextWR = WeakReference(context)

    override fun buildModels(userInfo: UserInfo?, perfilCompletoExpandido: Boolean?) {
        if (userInfo != null) {
            buildHeader(userInfo)
            buildDadosPessoaisList(userInfo, perfilCompletoExpandido ?: false)
        }
    }

    /**
     * E-mail always comes first, even when empty; custom fields follow in ordem order and only
     * when their value is non-blank. Example: fields empresa (ordem 2) and cargo (ordem 1) with
     * empresa "" give [E-mail, cargo].
     */
    private fun geraLabelValueList(userInfo: UserInfo): List<LabelValue> {
        val campos = mutableListOf<LabelValue>()

        val email = userInfo.email ?: ""
        campos.add(LabelValue("E-mail", email))

        val customizacao = CustomizacaoCliente(contextWR.get());
        val camposPersonalizados = customizacao.completarCadastroCampos

        if (camposPersonalizados.size > 1) {
            camposPersonalizados.sortBy { it.getOrdem() }
        }

        for (campo in camposPersonalizados) {
            // Maps the configured field id to a UserInfo property; any unlisted id yields "" and
            // is dropped below.
            val conteudo = when (campo.id) {
                3 -> userInfo.telFixo ?: ""
                4 -> userInfo.empresa ?: ""
                5 -> userInfo.cargo ?: ""
                6 -> userInfo.areaAtuacao ?: ""
                7 -> userInfo.especialidade ?: ""
                8 -> userInfo.telCelular ?: ""
                9 -> userInfo.telFixo ?: ""
                10 -> userInfo.matricula ?: ""
                11 -> userInfo.crm ?: ""
                12 -> userInfo.crmUf ?: ""
                13 -> userInfo.cpf ?: ""
                15 -> userInfo.biografia ?: ""
                16 -> userInfo.site ?: ""
                17 -> userInfo.facebook ?: ""
                18 -> userInfo.twitter ?: ""
                19 -> userInfo.linkedin ?: ""
                else -> ""
            }

            if (conteudo.isNullOrBlank())
                continue;

            val grupoCampoEpoxy = LabelValue(campo.nome, conteudo)
            campos.add(grupoCampoEpoxy)
        }

        return campos
    }

    private fun buildDadosPessoaisList(userInfo: UserInfo, expandido: Boolean) {
        val campos = geraLabelValueList(userInfo)
        // Collapsed shows two rows: E-mail plus the first non-blank custom field, if there is one.
        val camposVisiveis = if (!expandido) campos.take(2) else campos

        camposVisiveis.forEach { campo ->
            val id = campo.hashCode().toString()
            // The separator id is derived from the row id, so each pair stays unique together; a
            // separator follows every row, including the last.
            LabelValueEpoxyModel_()
                    .id(id)
                    .label(campo.label)
                    .value(campo.value)
                    .addTo(this)
            SeparatorEpoxyModel_()
                    .id("SEPARATOR_$id")
                    .rightMargin(16)
                    .addTo(this)
        }

        // Empty when the context is gone or no visitor is stored, which hides the QR code below.
        val idVisitante = contextWR.get()?.let { context ->
            VisitantePrefs.getVisitante(context)?.idVisitante ?: ""
        }  ?: ""

        // QRCODE
        qrcodeEpoxyModel
                .qrcodeContent(idVisitante)
                .addIf(expandido && !idVisitante.isNullOrBlank(), this)


        // The id comes from the title, so toggling gives this row a new id. Collapsed, it carries
        // the visitor id as QR content; expanded, it gets "" because the full QR model is shown
        // instead.
        val expandirTitle = if (expandido) "Recolher perfil" else "Ver perfil completo"
        // A null color falls back to black when set below.
        val corPrimaria = ColorHelper.getCorPrimariaAsString(contextWR.get())
        // EXPANDIR DADOS PESSOAIS
        ExpandirPerfilCompletoEpoxyModel_()
                .id(expandirTitle.hashCode())
                .title(expandirTitle)
                .titleColor(corPrimaria ?: "#000000")
                .qrcodeContent(if (expandido) "" else idVisitante)
                .onClick(onExpandirPerfilCompletoClicked)
                .addTo(this)
    }


    private fun buildHeader(userInfo: UserInfo) {

        val idGrupo = userInfo.idGrupo ?: ""
        val hasIdGrupo = !idGrupo.isBlank()

        // The group is looked up only with a non-blank id and a live context; otherwise there is
        // no badge and the colors are empty.
        val grupoTO = if (hasIdGrupo && contextWR.get() != null) {
            GrupoProgramacaoDAO(contextWR.get()).findByChaveExterna(idGrupo)?.grupoProgramacaoTO
        } else null

        val cor = grupoTO?.cor ?: ""
        val corTexto = grupoTO?.corTexto ?: ""

        // não mostraremos o grupo da agenda padrão
        val badgeEspecialidade = if (grupoTO == null || grupoTO.isAgendaPadrao) "" else grupoTO?.descricao ?: ""

        // The header id comes from userInfo's hash, so a changed UserInfo can yield a different
        // header id.
        DadosPessoaisHeaderEpoxyModel_()
                .id(userInfo.hashCode())
                .avatarImageUrl(userInfo.avatarImageUrl)
                .badgeText(badgeEspecialidade)
                .badgeBackgroundColor(cor)
                .badgeTextColor(corTexto)
                .nomeCompleto(userInfo.nomeCompleto)
                .addTo(this)
    }
}
