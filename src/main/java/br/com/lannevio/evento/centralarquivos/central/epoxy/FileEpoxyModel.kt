/*
 * Renders one file row in an Epoxy list. bind copies the title, lecture fields, size and extension
 * from the attached FileDescription into views under the holder's stored root, and shows or hides
 * a colored group badge. It also wires three click targets to the OnClickListener, then lets the
 * Holder pick the download control from the download status. Holder.bindView must run first,
 * because every lookup goes through its itemView.
 */
package br.com.lannevio.evento.centralarquivos.central.epoxy

import android.graphics.Color
import android.support.annotation.ColorInt
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.AppCompatImageButton
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import br.com.lannevio.evento.R
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.util.TintHelper

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_file_description)
abstract class FileEpoxyModel : EpoxyModelWithHolder<FileEpoxyModel.Holder>() {
    @EpoxyAttribute
    var fileDescription: FileDescription? = null

    /**
     * DoNotHash leaves the listener out of Epoxy's model equality, so a new listener object on
     * each rebuild does not by itself mark the model as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onClick: OnClickListener? = null

    override fun bind(holder: Holder) {
        super.bind(holder)

        // Copied to a local val so let works on a stable value; when it is null nothing is bound,
        // and the views keep whatever they showed before.
        val fileDescription = fileDescription

        fileDescription?.let {
            holder.itemView?.findViewById<TextView>(R.id.textTitle)?.text = it.title
            holder.itemView?.findViewById<TextView>(R.id.textLectureTitle)?.text = it.lectureTitle
            holder.itemView?.findViewById<TextView>(R.id.textLectureDate)?.text = it.lectureDate
            holder.itemView?.findViewById<TextView>(R.id.textLectureTime)?.text = it.lectureTime

            // An empty group name hides the badge. A nonempty one shows it, with the text color
            // defaulting to white and a background tint applied only when groupColor is set.
            if (it.groupName.isNotEmpty())
            {
                holder.itemView?.findViewById<TextView>(R.id.textLectureGroup)?.text = it.groupName
                val textColor = if (it.groupTextColor.isNotEmpty())
                    // Color.parseColor throws IllegalArgumentException on an unrecognized string,
                    // so groupTextColor must be a form like #RRGGBB or a known color name.
                    Color.parseColor(it.groupTextColor)
                else
                    Color.WHITE
                holder.itemView?.findViewById<TextView>(R.id.textLectureGroup)?.setTextColor(textColor)
                if (it.groupColor.isNotEmpty())
                    holder.setBackgroundTint(holder.itemView?.findViewById<TextView>(R.id.textLectureGroup),
                            Color.parseColor(it.groupColor))
                holder.itemView?.findViewById<TextView>(R.id.textLectureGroup)?.visibility = View.VISIBLE
            }
            else
            {
                holder.itemView?.findViewById<TextView>(R.id.textLectureGroup)?.visibility = View.GONE
            }


            holder.itemView?.findViewById<TextView>(R.id.textFileSize)?.text = it.size
            holder.itemView?.findViewById<TextView>(R.id.textFileExtension)?.text = it.extension

            // The listeners read the model's current file description when clicked
            holder.itemView?.setOnClickListener {
                onClick?.let {
                    // If the description is null at click time, an empty id is sent.
                    it.onClickItem(this@FileEpoxyModel.fileDescription?.id ?: "")
                }
            }
            holder.itemView?.findViewById<AppCompatImageButton>(R.id.imageButtonDownloadNow)?.setOnClickListener {
                onClick?.let {
                    it.onClickItemButton(holder.itemView?.findViewById<AppCompatImageButton>(R.id.imageButtonDownloadNow),this@FileEpoxyModel.fileDescription?.id ?: "")
                }

            }
            holder.itemView?.findViewById<AppCompatImageButton>(R.id.imageButtonFileMenu)?.setOnClickListener {
                onClick?.let {
                    it.onClickItemButton(holder.itemView?.findViewById<AppCompatImageButton>(R.id.imageButtonFileMenu),this@FileEpoxyModel.fileDescription?.id ?: "")
                }
            }

            holder.setupActionButton(holder.itemView, it)
        }
    }

    interface OnClickListener {
        fun onClickItem(documentId : String)
        fun onClickItemButton(view: View?,documentId : String)
    }

    /**
     * Keeps only the root view, so each lookup in bind and setupActionButton calls findViewById
     * again.
     */
    class Holder : EpoxyHolder() {
        var itemView: View? = null

        override fun bindView(itemView: View?) {
            this.itemView = itemView
        }

        /**
         * All three controls are hidden first, so a reused row never keeps a control from an
         * earlier status. Then only the one matching 100, 101 or 102 is shown, and any other
         * status leaves all three hidden. For example, status 101 with downloadProgress 40 shows
         * just the progress bar, filled to 40.
         */
        fun setupActionButton(itemView: View?, fileDescription: FileDescription) {
            val customizacao = CustomizacaoCliente(itemView?.context)

            itemView?.findViewById<AppCompatImageButton>(R.id.imageButtonDownloadNow)?.visibility = View.GONE

            // The download icon is tinted with the client's primary color on every bind.
            val img = TintHelper.tintDrawable(itemView?.context, R.drawable.icon_list_download, customizacao.corPrimaria)
            itemView?.findViewById<AppCompatImageButton>(R.id.imageButtonDownloadNow)?.setImageDrawable(img)
            itemView?.findViewById<AppCompatImageButton>(R.id.imageButtonFileMenu)?.visibility = View.GONE
            itemView?.findViewById<ProgressBar>(R.id.progressDownload)?.visibility = View.GONE

           // 100: not downloaded, 101: downloading, 102: downloaded
           when (fileDescription.downloadStatus){
               100 -> {
                   itemView?.findViewById<AppCompatImageButton>(R.id.imageButtonDownloadNow)?.visibility = View.VISIBLE
               }
               101 -> {
                   itemView?.findViewById<ProgressBar>(R.id.progressDownload)?.visibility = View.VISIBLE
                   itemView?.findViewById<ProgressBar>(R.id.progressDownload)?.progress = fileDescription.downloadProgress
               }
               102 -> {
                   itemView?.findViewById<AppCompatImageButton>(R.id.imageButtonFileMenu)?.visibility = View.VISIBLE

               }
               else -> {
               }

           }

        }

        fun setBackgroundTint(view: View?, @ColorInt color: Int ) {
            // mutate gives this background its own state, so the tint does not spread to other
            // views that use the same drawable resource. A view with no background is left
            // unchanged.
            view?.background?.mutate()?.let {
                DrawableCompat.setTint(DrawableCompat.wrap(it), color)
                view.background = it
            }
        }

    }
}
