/*
 * Maps a LocalTO to and from a row of the local table, keyed by _id_local. getMapping copies the
 * TO's text fields and stores dataEdicao as epoch milliseconds in an integer column. fill creates
 * a new LocalTO from the current Cursor row and turns that number back into a Date. Among these
 * mappers only this one has a setter, so a caller can swap the wrapped TO after construction.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.LocalTO;

import java.util.Date;

public class LocalPO extends TransferObject {
    private LocalTO localTO;

    public LocalPO() {
        super();
    }

    public LocalPO(LocalTO localTO) {
        super();
        this.localTO = localTO;
    }

    @Override
    public ContentValues getMapping() {
        ContentValues cv = new ContentValues();
        cv.put(Mapeamento.ID, this.localTO.getId());
        cv.put(Mapeamento.CODIGO, this.localTO.getCodigo());
        cv.put(Mapeamento.ID_EVENTO, this.localTO.getIdEvento());
        cv.put(Mapeamento.NOME, this.localTO.getNome());
        cv.put(Mapeamento.DESCRICAO, this.localTO.getDescricao());
        cv.put(Mapeamento.IMAGEM_MAPA, this.localTO.getImagemMapa());
        // A null date leaves the key out, so an insert stores NULL in data_edicao.
        if (this.localTO.getDataEdicao()!= null) {
            cv.put(Mapeamento.DATA_EDICAO, this.localTO.getDataEdicao().getTime());
        }
        return cv;
    }

    @Override
    public void fill(Cursor cursor) {
        this.localTO = new LocalTO();
        this.localTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        this.localTO.setCodigo(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO)));
        this.localTO.setIdEvento(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_EVENTO)));
        this.localTO.setNome(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME)));
        this.localTO.setDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO)));
        this.localTO.setImagemMapa(cursor.getString(cursor.getColumnIndex(Mapeamento.IMAGEM_MAPA)));

        int dataEdicao = cursor.getColumnIndex(Mapeamento.DATA_EDICAO);
        // Checked with isNull so a missing date stays unset rather than being read through
        // getLong.
        if (!cursor.isNull(dataEdicao))
            this.localTO.setDataEdicao(new Date(cursor.getLong(dataEdicao)));
    }

    @Override
    public String getId() {
        // Needs localTO and its id set; a null id throws NullPointerException, whereas getMapping
        // writes a null id as NULL.
        return this.localTO.getId().toString();
    }

    public LocalTO getLocalTO() {
        return localTO;
    }

    public void setLocalTO(LocalTO localTO) {
        this.localTO = localTO;
    }

    @Override
    public String getColumnId() {
        return Mapeamento.ID;
    }

    @Override
    public String getTableName() {
        return Mapeamento.TABLE;
    }

    public interface Mapeamento {
        String ID = "_id_local";
        String CODIGO = "id_local";
        String ID_EVENTO = "id_evento";
        String NOME = "nome";
        String DESCRICAO = "descricao";
        String IMAGEM_MAPA = "imagem_mapa";
        String CACHED = "cached";
        String DATA_EDICAO = "data_edicao";
        String TABLE = "local";
        /**
         * Written out literally, so it has to be kept in step with the constants above by hand.
         * data_edicao is integer because it holds getTime milliseconds.
         */
        String CREATE = "create table local (_id_local integer primary key autoincrement, id_local text, id_evento text, nome text, descricao text, imagem_mapa text, cached integer, data_edicao integer);";
    }
}
