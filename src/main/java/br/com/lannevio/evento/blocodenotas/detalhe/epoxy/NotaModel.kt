/*
 * Renders one note as a row of a vertical timeline in an Epoxy list. The holder tints the top
 * line, bottom line and circle marker with the client's primary colour once it gets its view.
 * `bind` then fills the row from this model's attributes: the note text, the formatted creation
 * time, a hidden top line for the first item, and click handlers that report `position` to the
 * listener. Finally it fills up to three thumbnail slots from the note's local image files, adding
 * a count badge when there are more.
 */
package br.com.lannevio.evento.blocodenotas.detalhe.epoxy

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import br.com.lannevio.evento.R
import br.com.lannevio.evento.blocodenotas.DateTimeFormatter
import br.com.lannevio.evento.blocodenotas.data.model.Nota
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.util.TintHelper

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.squareup.picasso.Picasso

import java.io.File

@EpoxyModelClass(layout = R.layout.item_notas_model)
abstract class NotaModel : EpoxyModelWithHolder<NotaModel.Holder>() {

    interface OnClickListener {
        fun onItemClicked(position: Int)

        fun onItemMenuClicked(view: View?, position: Int)
    }

    /**
     * The colours set in bindView don't depend on the note, so they are applied when the holder
     * receives its view rather than on every bind.
     */
    class Holder : EpoxyHolder() {
        var itemView: View? = null

        override fun bindView(itemView: View?) {
            this.itemView = itemView

            var corPrimaria = CustomizacaoCliente(itemView?.context).corPrimaria

            //monta linhas e circulo
            itemView?.findViewById<View>(R.id.viewLinhaBottom)?.setBackgroundColor(corPrimaria)
            itemView?.findViewById<View>(R.id.viewLinhaTop)?.setBackgroundColor(corPrimaria)
            var circleNota =
                TintHelper.tintDrawable(itemView?.context, R.drawable.circle_indicador, corPrimaria)
            itemView?.findViewById<ImageView>(R.id.imageCirculo)?.setImageDrawable(circleNota)
        }
    }

    @EpoxyAttribute
    var nota: Nota? = null

    /**
     * Passed back unchanged to both listener callbacks; as a hashed attribute, a changed position
     * makes Epoxy treat the model as changed and rebind the row.
     */
    @EpoxyAttribute
    var position: Int = 0

    @EpoxyAttribute
    var primeiroItem: Boolean = false

    /**
     * DoNotHash leaves the listener out of equals/hashCode, so a new listener instance alone
     * doesn't count as a model change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onClickListener: OnClickListener? = null

    override fun bind(holder: Holder) {
        super.bind(holder)

        //preenche nota atual
        holder.itemView?.findViewById<TextView>(R.id.textContent)?.text = nota?.texto ?: ""

        //hora da criação
        if (!nota?.dataCriacao.isNullOrBlank()) {
            holder.itemView?.findViewById<TextView>(R.id.textTempoCriacao)?.text =
                DateTimeFormatter.fromString(nota!!.dataCriacao).getFormattedTime()
        } else {
            holder.itemView?.findViewById<TextView>(R.id.textTempoCriacao)?.text = ""
        }

        //indicador first
        holder.itemView?.findViewById<View>(R.id.viewLinhaTop)?.visibility = if (primeiroItem) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        //listener next
        holder.itemView?.setOnClickListener {
            // The listener is read at click time, so it is whatever listener this model holds
            // then, not when bound.
            onClickListener?.onItemClicked(position)
        }

        //listener options
        holder.itemView?.findViewById<ImageButton>(R.id.buttonOptions)?.setOnClickListener {
            onClickListener?.onItemMenuClicked(it, position)
        }

        //preenche imagens
        preencheImagens(holder)
    }

    /**
     * The number of image paths picks which slots show. With 5 paths, the first and second slots
     * show, the overflow frame loads the third path under the grey cover, and the text reads "+3"
     * (5 − 2). With exactly 3 paths, the third shows without a cover or count. With none, all
     * slots are GONE.
     */
    private fun preencheImagens(holder: Holder) {
        //fetch imagens
        var caminhoImagens = nota?.imagens?.map { it.caminho } ?: emptyList()

        if (caminhoImagens.isNotEmpty()) {
            //first imagem
            var imageFirst = holder.itemView?.findViewById<ImageView>(R.id.imageFirst)
            showImage(imageFirst, caminhoImagens[0] ?: "")
            holder.itemView?.findViewById<ImageView>(R.id.imageFirst)?.visibility = View.VISIBLE

            //second imagem
            if (caminhoImagens.size > 1) {
                holder.itemView?.findViewById<ImageView>(R.id.imageSecond)?.visibility =
                    View.VISIBLE
                var imageSecond = holder.itemView?.findViewById<ImageView>(R.id.imageSecond)
                showImage(imageSecond, caminhoImagens[1] ?: "")
            } else {
                holder.itemView?.findViewById<ImageView>(R.id.imageSecond)?.visibility =
                    View.INVISIBLE
            }

            //rest imagem
            if (caminhoImagens.size > 2) {
                // The overflow frame holds the third image whether or not the grey count cover is
                // shown over it.
                holder.itemView?.findViewById<FrameLayout>(R.id.frameOverflow)?.visibility =
                    View.VISIBLE
                var imageOverflow =
                    holder.itemView?.findViewById<ImageView>(R.id.imageOverflowContent)
                showImage(imageOverflow, caminhoImagens[2] ?: "")
            } else {
                holder.itemView?.findViewById<FrameLayout>(R.id.frameOverflow)?.visibility =
                    View.INVISIBLE
            }

            //overflow
            if (caminhoImagens.size > 3) {
                holder.itemView?.findViewById<ImageView>(R.id.imageOverflowGrey)?.visibility =
                    View.VISIBLE
                holder.itemView?.findViewById<TextView>(R.id.textOverflowContent)?.visibility =
                    View.VISIBLE
                holder.itemView?.findViewById<TextView>(R.id.textOverflowContent)?.text =
                    "+" + (caminhoImagens.size - 2)
            } else {
                holder.itemView?.findViewById<ImageView>(R.id.imageOverflowGrey)?.visibility =
                    View.INVISIBLE
                holder.itemView?.findViewById<TextView>(R.id.textOverflowContent)?.visibility =
                    View.INVISIBLE
            }
        } else {
            // GONE removes the image area's space, whereas the branches above use INVISIBLE so the
            // slots keep fixed positions.
            holder.itemView?.findViewById<ImageView>(R.id.imageFirst)?.visibility = View.GONE
            holder.itemView?.findViewById<ImageView>(R.id.imageSecond)?.visibility = View.GONE
            holder.itemView?.findViewById<FrameLayout>(R.id.frameOverflow)?.visibility = View.GONE
        }
    }

    /**
     * Picasso resizes the file to the view's measured size and crops the centre; a new request
     * into the same reused view replaces any earlier one.
     */
    private fun showImage(imageView: ImageView?, caminho: String) {
        Picasso.with(imageView?.context)
            .load(File(caminho))
            .fit()
            .centerCrop()
            .into(imageView)
    }
}
