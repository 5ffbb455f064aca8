/*
 * Maps a Nota to and from a row of the notas table for the generic DAO. It supplies the key
 * column, key value, table name and creation-date ordering column, reads cursors in fill and gives
 * column values in getMapping. Images are not stored here; NotaDAO loads and saves them through
 * ImagemDAO.
 */
package br.com.lannevio.evento.blocodenotas.data.db

import android.content.ContentValues
import android.database.Cursor

import br.com.lannevio.evento.blocodenotas.data.model.Nota
import br.com.lannevio.evento.persistencia.TransferObject

class NotaPO(var nota: Nota? = null) : TransferObject() {
    companion object {
        const val TABLE = "notas"
        const val ID = "id"
        const val ID_BLOCO_DE_NOTAS = "id_bloco_de_notas"
        const val TEXTO = "texto"
        const val DATA_CRIACAO = "data_criacao"
        const val CREATE = "create table $TABLE (" +
                "$ID integer primary key autoincrement, " +
                "$ID_BLOCO_DE_NOTAS integer, " +
                "$TEXTO text, " +
                "$DATA_CRIACAO text" +
                ");"
    }

    override fun getId(): String? = nota?.id?.toString()

    override fun getColumnId(): String = ID

    override fun getTableName(): String = TABLE

    override fun getColumnOrder(): String = DATA_CRIACAO

    override fun fill(cursor: Cursor?) {
        cursor?.run {
            val id : Int = cursor.getInt(cursor.getColumnIndex(ID))
            val idVinculo : Int = cursor.getInt(cursor.getColumnIndex(ID_BLOCO_DE_NOTAS))
            val dataDeCriacao: String = cursor.getString(cursor.getColumnIndex(DATA_CRIACAO))
            val texto: String = cursor.getString(cursor.getColumnIndex(TEXTO))
            // The constructor takes id, notepad id, text and creation date by position, which
            // differs from the order the columns are read above.
            nota = Nota(id, idVinculo, texto, dataDeCriacao)
        }
    }

    override fun getMapping(): ContentValues {
        val mapping = ContentValues()
        // A null id writes a null key, which lets SQLite's autoincrement column assign the rowid
        // on insert.
        mapping.put(ID, nota?.id)
        mapping.put(ID_BLOCO_DE_NOTAS, nota?.idBlocoDeNota)
        mapping.put(DATA_CRIACAO, nota?.dataCriacao)
        mapping.put(TEXTO, nota?.texto)
        return mapping
    }
}
