/*
 * A RecyclerView view holder that draws one schedule entry: up to three speaker avatars with a
 * "+N" counter, a colored group pill, a timeline dot with top and bottom line segments, an overlay
 * for entries that have ended, and a favorite icon. ButterKnife fills the view fields when the
 * holder is created, and then the public methods are called with each entry's data. setupIndicador
 * also takes the previous entry, which sets the top segment, and it compares the current time with
 * horaInicio and horaFim. Holders are reused, so each view is set in both branches and keeps
 * nothing from an earlier entry.
 */
package br.com.lannevio.evento.programacao.lista

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import br.com.lannevio.evento.R
import br.com.lannevio.evento.perfil.ColorHelper
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO
import br.com.lannevio.evento.util.CircleTransform
import br.com.lannevio.evento.util.SizeUnitUtils
import br.com.lannevio.evento.util.TintHelper
import butterknife.BindView
import butterknife.ButterKnife
import com.squareup.picasso.Picasso
import java.util.Date

class ProgramacaoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @BindView(R.id.imageIndicatorCircleSmall)
    lateinit var imageIndicatorCircleSmall: ImageView

    @BindView(R.id.viewIndicatorLineTop)
    lateinit var viewIndicatorLineTop: View

    @BindView(R.id.viewIndicatorLineBottom)
    lateinit var viewIndicatorLineBottom: View

    @BindView(R.id.buttonFavorito)
    lateinit var buttonFavorito: ImageButton

    @BindView(br.com.lannevio.forumdeacessoparagestores.R.id.textTitulo)
    lateinit var textTitulo: TextView

    @BindView(R.id.textLocal)
    lateinit var textLocal: TextView

    @BindView(R.id.textHoraInicio)
    lateinit var textHoraInicio: TextView

    @BindView(R.id.textHoraFim)
    lateinit var textHoraFim: TextView

    @BindView(R.id.frameGrupo)
    lateinit var frameGrupo: FrameLayout

    @BindView(R.id.textGrupoDescricao)
    lateinit var textGrupoDescricao: TextView

    @BindView(R.id.imagePalestrante1)
    lateinit var imagePalestrante1: ImageView

    @BindView(R.id.imagePalestrante2)
    lateinit var imagePalestrante2: ImageView

    @BindView(R.id.imagePalestrante3)
    lateinit var imagePalestrante3: ImageView

    @BindView(R.id.viewBackgroundPalestrante1)
    lateinit var viewBackgroundPalestrante1: View

    @BindView(R.id.viewBackgroundPalestrante2)
    lateinit var viewBackgroundPalestrante2: View

    @BindView(R.id.viewBackgroundPalestrante3)
    lateinit var viewBackgroundPalestrante3: View

    @BindView(R.id.textPalestranteOverflow)
    lateinit var textPalestranteOverflow: TextView

    @BindView(R.id.framePalestrantes)
    lateinit var framePalestrantes: View

    @BindView(R.id.viewAlpha)
    lateinit var viewAlpha: View

    init {
        // Every @BindView lateinit field is filled here from itemView; a field read before this
        // runs throws UninitializedPropertyAccessException.
        ButterKnife.bind(this, itemView)
    }

    /**
     * Slots are filled in list order, and showedPalestrantes counts them. Example: 5 URLs fill all
     * three slots, so showed is 3 and the counter reads "+2". An empty list hides every slot and
     * the whole frame.
     */
    fun mostrarPalestrantes(urlImagemPalestrantes: List<String>) {
        var showedPalestrantes = 0
        val totalPalestrantes = urlImagemPalestrantes.size

        if (totalPalestrantes > 0) {
            showedPalestrantes++
            mostrarAvatarPalestrante(urlImagemPalestrantes[0], imagePalestrante1)
            imagePalestrante1.visibility = View.VISIBLE
            viewBackgroundPalestrante1.visibility = View.VISIBLE
        } else {
            // The hide branches clear slots that a reused holder may have shown for an entry with
            // more speakers.
            imagePalestrante1.visibility = View.GONE
            viewBackgroundPalestrante1.visibility = View.GONE
        }

        if (totalPalestrantes > 1) {
            showedPalestrantes++
            mostrarAvatarPalestrante(urlImagemPalestrantes[1], imagePalestrante2)
            imagePalestrante2.visibility = View.VISIBLE
            viewBackgroundPalestrante2.visibility = View.VISIBLE
        } else {
            imagePalestrante2.visibility = View.GONE
            viewBackgroundPalestrante2.visibility = View.GONE
        }

        if (totalPalestrantes > 2) {
            showedPalestrantes++
            mostrarAvatarPalestrante(urlImagemPalestrantes[2], imagePalestrante3)
            imagePalestrante3.visibility = View.VISIBLE
            viewBackgroundPalestrante3.visibility = View.VISIBLE
        } else {
            imagePalestrante3.visibility = View.GONE
            viewBackgroundPalestrante3.visibility = View.GONE
        }

        // Speakers beyond the three avatars are shown as a "+N" counter
        val hiddenPalestrantes = totalPalestrantes - showedPalestrantes
        if (hiddenPalestrantes > 0) {
            textPalestranteOverflow.setText("+" + hiddenPalestrantes)
            textPalestranteOverflow.visibility = View.VISIBLE
        } else {
            textPalestranteOverflow.visibility = View.GONE
        }

        // The counter can only show when all three slots are filled, because total minus showed is
        // positive only when the total is above 3.
        if (showedPalestrantes == 0) {
            framePalestrantes.visibility = View.GONE
        } else {
            framePalestrantes.visibility = View.VISIBLE
        }
    }

    private fun mostrarAvatarPalestrante(url: String, imageView: ImageView) {
        val rawSize = 26
        // Picasso resizes the image to size by size and center-crops it, so CircleTransform gets a
        // square image to round.
        val size = SizeUnitUtils.dpToPx(imageView.resources, rawSize)
        if (url.isNotBlank()) {
            Picasso.with(imageView.context)
                    .load(url)
                    .placeholder(R.drawable.img_user_avatar_empty)
                    .noFade()
                    .transform(CircleTransform())
                    .resize(size, size)
                    .centerCrop()
                    .into(imageView)
        } else {
            // For a blank URL, any pending load into this reused ImageView is cancelled, so a late
            // result for an earlier entry cannot replace the placeholder.
            Picasso.with(imageView.context).cancelRequest(imageView)
            imageView.setImageResource(R.drawable.img_user_avatar_empty)
        }
    }

    fun mostrarGrupo(grupoProgramacao: GrupoProgramacaoTO?) {
        // The pill is hidden when there is no group, when the description is null or blank, or
        // when the group is isAgendaPadrao.
        if (grupoProgramacao == null || grupoProgramacao.descricao.isNullOrBlank() ||
                grupoProgramacao.isAgendaPadrao) {
            frameGrupo.visibility = View.GONE
        } else {
            textGrupoDescricao.background = TintHelper.tintDrawable(itemView.context,
                    R.drawable.background_pill_grey, Color.parseColor(grupoProgramacao.cor?.takeIf { it.isNotBlank() } ?: "#FFFFFF"))

            textGrupoDescricao.setTextColor(Color.parseColor(grupoProgramacao.corTexto?.takeIf { it.isNotBlank() } ?: "#000000"))

            textGrupoDescricao.text = grupoProgramacao.descricao
            // Padding is set after the background because assigning a background drawable can
            // reset the view's padding to the drawable's own.
            val padH = SizeUnitUtils.dpToPx(textGrupoDescricao.resources, 8)
            textGrupoDescricao.setPadding(padH, 0, padH, 0)
            frameGrupo.visibility = View.VISIBLE
        }
    }

    fun setupIndicador(programacaoAtual: ProgramacaoTO, programacaoAnterior: ProgramacaoTO?) {
        setupVisibilidadeIndicador(programacaoAtual, programacaoAnterior)
        setupDrawableIndicador(programacaoAtual)
        setupCorLinhasIndicador(programacaoAtual, programacaoAnterior)

        // Overlay shown on items that have already ended
        val now = Date()
        // The overlay shows only when horaFim is set and already past; a null horaFim leaves it
        // GONE.
        viewAlpha.visibility = if (programacaoAtual.horaFim?.let { now.after(it) } == true) View.VISIBLE else View.GONE
    }

    private fun setupVisibilidadeIndicador(programacaoAtual: ProgramacaoTO, programacaoAnterior: ProgramacaoTO?) {
        val now = Date()
        // The top segment shows when there is a previous entry with an id that has not ended. If
        // the previous horaFim is null, the fallback Date is made after now, so now.after is false
        // and the segment shows. Example: the previous entry ended at 10:00 and it is now 10:30,
        // so the segment is GONE.
        if (programacaoAnterior?.id != null && !now.after(programacaoAnterior?.horaFim ?: Date())) {
            viewIndicatorLineTop.visibility = View.VISIBLE
        } else {
            viewIndicatorLineTop.visibility = View.GONE
        }
        // The bottom segment hides once the current entry has ended; a null horaFim keeps it
        // visible.
        viewIndicatorLineBottom.visibility = if (programacaoAtual.horaFim?.let { now.after(it) } == true) View.GONE else View.VISIBLE
    }

    private fun setupDrawableIndicador(programacaoAtual: ProgramacaoTO) {
        var color: Int
        val context = imageIndicatorCircleSmall.context
        val grupoProgramacao = programacaoAtual.grupoProgramacaoTO
        // The default grupo_programacao_todos color is used when there is no group, when the group
        // is isAgendaPadrao, or when cor is blank. Otherwise the group's own cor is used.
        if (grupoProgramacao == null || grupoProgramacao.isAgendaPadrao) {
            color = ContextCompat.getColor(context, R.color.grupo_programacao_todos)
        } else if (grupoProgramacao.cor.isNullOrBlank()) {
            color = ContextCompat.getColor(context, R.color.grupo_programacao_todos)
        } else {
            color = Color.parseColor(grupoProgramacao.cor)
        }

        // The dot turns filled (background_circle_white) once the start time has passed and stays
        // the empty outline before it; both are tinted with the same color.
        if (Date().after(programacaoAtual.horaInicio)) {
            imageIndicatorCircleSmall.setImageDrawable(TintHelper.tintDrawable(itemView.context,
                    R.drawable.background_circle_white, color))
        } else {
            imageIndicatorCircleSmall.setImageDrawable(TintHelper.tintDrawable(itemView.context,
                    R.drawable.background_circle_empty, color))
        }
    }

    private fun setupCorLinhasIndicador(programacaoAtual: ProgramacaoTO, programacaoAnterior: ProgramacaoTO?) {
        // A null previous entry or group gives a null cor, which isNullOrBlank treats as blank, so
        // the default color is used. The `?: false` treats a missing isAgendaPadrao as false.
        if (programacaoAnterior?.grupoProgramacaoTO?.cor.isNullOrBlank() || programacaoAnterior?.grupoProgramacaoTO?.isAgendaPadrao ?: false) {
            viewIndicatorLineTop.setBackgroundColor(ContextCompat.getColor(viewIndicatorLineTop.context, R.color.grupo_programacao_todos))
        } else {
            viewIndicatorLineTop.setBackgroundColor(Color.parseColor(programacaoAnterior?.grupoProgramacaoTO?.cor))
        }

        // The bottom segment follows the same rule for the current entry, so this row's top
        // segment gets the same color as the previous row's bottom segment.
        if (programacaoAtual.grupoProgramacaoTO?.cor.isNullOrBlank() || programacaoAtual.grupoProgramacaoTO?.isAgendaPadrao ?: false) {
            viewIndicatorLineBottom.setBackgroundColor(ContextCompat.getColor(viewIndicatorLineBottom.context, R.color.grupo_programacao_todos))
        } else {
            viewIndicatorLineBottom.setBackgroundColor(Color.parseColor(programacaoAtual.grupoProgramacaoTO?.cor))
        }
    }

    fun setFavorito(favorito: Boolean) {
        // Both branches set the image, so a reused holder does not keep the previous entry's
        // state. The "off" icon is tinted with the primary color from ColorHelper, while the "on"
        // icon is used untinted.
        if (favorito) {
            buttonFavorito.setImageResource(R.drawable.icon_nav_favorite_on)
        } else {
            val context = buttonFavorito.context
            buttonFavorito.setImageDrawable(TintHelper.tintDrawable(context,
                    R.drawable.icon_nav_favorite, ColorHelper.getCorPrimaria(context)))
        }
    }
}
