package br.com.lannevio.evento.centralarquivos.central

import android.content.DialogInterface

/**
 * Negative button of a question dialog: closes it and does nothing else.
 */
object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()
    }
}
