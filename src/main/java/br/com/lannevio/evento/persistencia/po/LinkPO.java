/*
 * Maps a LinkTO to and from a row of the links table, whose key column is _id_link rather than
 * _id. getMapping writes the five columns from the wrapped TO and fill rebuilds a new TO from the
 * current Cursor row. Listings are ordered by descricao.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.LinkTO;

public class LinkPO extends TransferObject {
    private LinkTO linkTO;

    public interface Mapeamento {
        String ID = "_id_link";
        String CODIGO = "codigo";
        String CODIGO_PROGRAMACAO = "codigo_programacao";
        String DESCRICAO = "descricao";
        String URL = "url";
        String TABLE = "links";
        String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s text, %s text, %s text, %s text);",
                TABLE, ID, CODIGO, CODIGO_PROGRAMACAO, DESCRICAO, URL);
    }

    /**
     * linkTO stays null until fill runs, so getMapping and getId need fill first unless the other
     * constructor was used.
     */
    public LinkPO() {
        super();
    }

    public LinkPO(LinkTO linkTO) {
        super();
        this.linkTO = linkTO;
    }

    @Override
    public ContentValues getMapping() {
        ContentValues cv = new ContentValues();
        // A null id goes in as NULL, so an insert lets SQLite pick the next autoincrement key.
        cv.put(Mapeamento.ID, this.linkTO.getId());
        cv.put(Mapeamento.CODIGO, this.linkTO.getCodigo());
        cv.put(Mapeamento.CODIGO_PROGRAMACAO, this.linkTO.getCodigoProgramacao());
        cv.put(Mapeamento.DESCRICAO, this.linkTO.getDescricao());
        cv.put(Mapeamento.URL, this.linkTO.getUrl());
        return cv;
    }

    @Override
    public void fill(Cursor cursor) {
        this.linkTO = new LinkTO();
        this.linkTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        this.linkTO.setCodigo(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO)));
        this.linkTO.setCodigoProgramacao(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO_PROGRAMACAO)));
        this.linkTO.setUrl(cursor.getString(cursor.getColumnIndex(Mapeamento.URL)));
        this.linkTO.setDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO)));
    }

    @Override
    public String getId() {
        // Needs linkTO and its id to be set; a null id throws NullPointerException here.
        return this.linkTO.getId().toString();
    }

    public LinkTO getLinkTO() {
        return linkTO;
    }

    @Override
    public String getColumnId() {
        return Mapeamento.ID;
    }

    @Override
    public String getColumnOrder() {
        // descricao is a text column, so SQLite sorts by text comparison.
        return Mapeamento.DESCRICAO;
    }

    @Override
    public String getTableName() {
        return Mapeamento.TABLE;
    }
}
