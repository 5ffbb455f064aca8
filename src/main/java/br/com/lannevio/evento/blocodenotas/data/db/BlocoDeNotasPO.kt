/*
 * Maps a BlocoDeNotas to and from a row of the bloco_de_notas table for the generic DAO. The base
 * class gets the table name, key column, key value and ordering column from it, reads rows through
 * fill and writes them through getMapping. The wrapped notepad is nullable, so an empty instance
 * can be created and then filled from a cursor.
 */
package br.com.lannevio.evento.blocodenotas.data.db

import android.content.ContentValues
import android.database.Cursor

import br.com.lannevio.evento.blocodenotas.data.model.BlocoDeNotas
import br.com.lannevio.evento.persistencia.TransferObject

class BlocoDeNotasPO(var blocoDeNotas: BlocoDeNotas? = null) : TransferObject() {
    companion object {
        const val TABLE = "bloco_de_notas"
        const val ID = "id"
        const val TITULO = "titulo"
        const val DATA_CRIACAO = "data_criacao"
        const val ID_VINCULO = "id_vinculo"
        /**
         * Declared after the column names: Kotlin refuses a constant used before its declaration.
         */
        const val CREATE = "create table $TABLE (" +
                "$ID integer primary key autoincrement, " +
                "$TITULO text, " +
                "$DATA_CRIACAO text, " +
                "$ID_VINCULO text" +
                ");"
    }

    override fun getColumnId(): String = ID

    /**
     * Null while the notepad has no id, that is, before its row has been inserted.
     */
    override fun getId(): String? = blocoDeNotas?.id?.toString()

    override fun getTableName(): String = TABLE

    /**
     * The creation date is stored as text, so ordering by it is lexical and follows however the
     * date string is formatted.
     */
    override fun getColumnOrder(): String = DATA_CRIACAO

    override fun fill(cursor: Cursor?) {
        cursor?.run {
            val id: Int = cursor.getInt(cursor.getColumnIndex(ID))
            val idVinculo: String? = cursor.getString(cursor.getColumnIndex(ID_VINCULO))
            val titulo: String? = cursor.getString(cursor.getColumnIndex(TITULO))
            val dataDeCriacao: String? = cursor.getString(cursor.getColumnIndex(DATA_CRIACAO))
            // The constructor takes id, link id, creation date and title by position. Notes are
            // not read here; BlocoDeNotasDAO.getBlocos attaches them afterwards.
            blocoDeNotas = BlocoDeNotas(id, idVinculo, dataDeCriacao, titulo)
        }
    }

    override fun getMapping(): ContentValues {
        val mapping = ContentValues()
        // A notepad without an id puts null in the key column, and SQLite's autoincrement primary
        // key replaces that with a fresh rowid on insert.
        mapping.put(ID, blocoDeNotas?.id)
        mapping.put(TITULO, blocoDeNotas?.titulo)
        mapping.put(DATA_CRIACAO, blocoDeNotas?.dataCriacao)
        mapping.put(ID_VINCULO, blocoDeNotas?.idVinculo)
        return mapping
    }
}
