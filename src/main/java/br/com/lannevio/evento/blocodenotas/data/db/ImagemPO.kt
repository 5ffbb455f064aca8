/*
 * Maps an Imagem to and from a row of the bloco_de_notas_imagens table for the generic DAO. It
 * supplies the table, key column, key value, cursor reading and column values. Unlike the notepad
 * and note mappings, it overrides no ordering column.
 */
package br.com.lannevio.evento.blocodenotas.data.db

import android.content.ContentValues
import android.database.Cursor

import br.com.lannevio.evento.blocodenotas.data.model.Imagem
import br.com.lannevio.evento.persistencia.TransferObject

class ImagemPO(var imagem: Imagem? = null) : TransferObject() {
    companion object {
        const val TABLE = "bloco_de_notas_imagens"
        const val ID = "id"
        /**
         * The note link is stored in a column literally named id_vinculo, so queries should use
         * this constant, as ImagemDAO.getImagens does.
         */
        const val ID_NOTA = "id_vinculo"
        const val CAMINHO = "caminho"
        const val URL_UPLOAD = "url_upload"
        const val CREATE = "create table $TABLE (" +
                "$ID integer primary key autoincrement, " +
                "$ID_NOTA integer, " +
                "$CAMINHO text, " +
                "$URL_UPLOAD text" +
                ");"
    }

    override fun getColumnId(): String = ID

    override fun getId(): String? = imagem?.id?.toString()

    override fun getTableName(): String = TABLE

    override fun fill(cursor: Cursor?) {
        cursor?.run {
            // Every column is looked up by name, so the column order in CREATE does not affect
            // reading.
            imagem = Imagem(
                    id = cursor.getInt(cursor.getColumnIndex(ID)),
                    idNota = cursor.getInt(cursor.getColumnIndex(ID_NOTA)),
                    caminho = cursor.getString(cursor.getColumnIndex(CAMINHO)),
                    urlUpload = cursor.getString(cursor.getColumnIndex(URL_UPLOAD))
            )
        }
    }

    override fun getMapping(): ContentValues {
        val mapping = ContentValues()
        mapping.put(ID, imagem?.id)
        mapping.put(ID_NOTA, imagem?.idNota)
        mapping.put(CAMINHO, imagem?.caminho)
        mapping.put(URL_UPLOAD, imagem?.urlUpload)
        return mapping
    }
}
