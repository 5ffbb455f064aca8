/*
 * Wraps a Date and renders it in fixed patterns under a pt-BR locale. Instances come only from the
 * companion factories, from a Date or from a parsed string, and all instances share the
 * companion's formatter objects.
 */
package br.com.lannevio.evento.blocodenotas

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateTimeFormatter private constructor(val date: Date) {

    companion object {
        private val dateToStringFormat =
                SimpleDateFormat("dd/MM/yyyy HH:mm", Locale("pt", "br"))

        private val dateToStringFormatBackend =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("pt", "br"))

        private val dateStringFormat =
                SimpleDateFormat("dd/MM/yyyy", Locale("pt", "br"))

        private val timeStringFormat =
                SimpleDateFormat("HH:mm", Locale("pt", "br"))

        fun fromDate(date: Date) = DateTimeFormatter(date)

        /**
         * Parsing uses the dd/MM/yyyy HH:mm pattern, so input in any other shape makes
         * SimpleDateFormat.parse throw ParseException.
         */
        fun fromString(dateString: String) = DateTimeFormatter(dateToStringFormat.parse(dateString))
    }

    fun getFormattedTime() = timeStringFormat.format(date)!!

    fun getFormattedDate() = dateStringFormat.format(date)!!

    @Deprecated(
        "Formato incorreto, mantido somente pra compatibilidade"
    )
    fun getFormattedDateTime() = dateToStringFormat.format(date)!!

    fun getFormattedDateTimeBackend() = dateToStringFormatBackend.format(date)!!
}
