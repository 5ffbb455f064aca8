/*
 * Maps a MapaTO to and from a row of the mapas table, where every column but _id is text.
 * getMapping copies the wrapped TO into ContentValues. fill replaces the wrapped TO with a new one
 * built from the current Cursor row, so getMapaTO reflects the last fill or else the constructor
 * argument.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.MapaTO;

public class MapaPO extends TransferObject {
    private MapaTO mapaTO;

    /**
     * ARQUIVO, TAMANHO and EXTENSAO hold upper-case names, but SQLite column names are
     * case-insensitive, so queries match them in either case.
     */
    public interface Mapeamento {
        String ID = "_id";
        String CODIGO = "codigo";
        String DESCRICAO = "descricao";
        String ARQUIVO = "ARQUIVO";
        String TAMANHO = "TAMANHO";
        String EXTENSAO = "EXTENSAO";
        String TABLE = "mapas";
        String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s text, %s text, %s text, %s text, %s text);",
                TABLE, ID, CODIGO, DESCRICAO, ARQUIVO, TAMANHO, EXTENSAO);
    }

    /**
     * Leaves mapaTO null until fill runs, so getMapping and getMapaTO have nothing to work with
     * before then.
     */
    public MapaPO() {

    }

    public MapaPO(MapaTO mapaTO) {
        super();
        this.mapaTO = mapaTO;
    }

    public MapaTO getMapaTO() {
        return mapaTO;
    }

    @Override
    public String getColumnId() {
        return Mapeamento.ID;
    }

    @Override
    public String getTableName() {
        return Mapeamento.TABLE;
    }

    @Override
    public ContentValues getMapping() {
        ContentValues cv = new ContentValues();
        // A null id is put as NULL, letting the autoincrement key be assigned on insert.
        cv.put(Mapeamento.ID, this.mapaTO.getId());
        cv.put(Mapeamento.CODIGO, this.mapaTO.getCodigo());
        cv.put(Mapeamento.DESCRICAO, this.mapaTO.getDescricao());
        cv.put(Mapeamento.ARQUIVO, this.mapaTO.getArquivo());
        cv.put(Mapeamento.TAMANHO, this.mapaTO.getTamanho());
        cv.put(Mapeamento.EXTENSAO, this.mapaTO.getExtensao());
        return cv;
    }

    @Override
    public void fill(Cursor cursor) {
        this.mapaTO = new MapaTO();
        this.mapaTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        this.mapaTO.setCodigo(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO)));
        this.mapaTO.setDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO)));
        this.mapaTO.setArquivo(cursor.getString(cursor.getColumnIndex(Mapeamento.ARQUIVO)));
        this.mapaTO.setTamanho(cursor.getString(cursor.getColumnIndex(Mapeamento.TAMANHO)));
        this.mapaTO.setExtensao(cursor.getString(cursor.getColumnIndex(Mapeamento.EXTENSAO)));
    }

    @Override
    public String getId() {
        // Returns null while no id is set instead of throwing.
        return this.mapaTO.getId() != null ? this.mapaTO.getId().toString() : null;
    }
}
