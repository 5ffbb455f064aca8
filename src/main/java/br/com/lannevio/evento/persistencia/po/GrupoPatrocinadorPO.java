/*
 * Maps a GrupoPatrocinadorTO to and from rows of the grupo_patrocinador table. getMapping copies
 * the wrapped TO's id, code, event id, description and order into ContentValues, and fill builds a
 * new TO from the current cursor row. Both use the one grupoPatrocinadorTO field, which the
 * constructor sets and fill replaces, and the column names in Mapeamento.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.GrupoPatrocinadorTO;

public class GrupoPatrocinadorPO extends TransferObject {

    private GrupoPatrocinadorTO grupoPatrocinadorTO;
    
    public GrupoPatrocinadorPO() {
        super();
    }

    public GrupoPatrocinadorPO(GrupoPatrocinadorTO grupoPatrocinadorTO) {
        super();
        this.grupoPatrocinadorTO = grupoPatrocinadorTO;
    }

    @Override
    public ContentValues getMapping() {
        ContentValues ft = new ContentValues();
        // The id is included; when it is null, SQLite assigns the next autoincrement key on
        // insert.
        ft.put(Mapeamento.ID, grupoPatrocinadorTO.getId());
        ft.put(Mapeamento.CODIGO, grupoPatrocinadorTO.getCodigo());
        ft.put(Mapeamento.ID_EVENTO, grupoPatrocinadorTO.getIdEvento());
        ft.put(Mapeamento.DESCRICAO, grupoPatrocinadorTO.getDescricao());
        ft.put(Mapeamento.ORDEM, grupoPatrocinadorTO.getOrdem());
        return ft;
    }

    @Override
    public void fill(Cursor cursor) {
        grupoPatrocinadorTO = new GrupoPatrocinadorTO();
        grupoPatrocinadorTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        grupoPatrocinadorTO.setCodigo(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO)));
        grupoPatrocinadorTO.setIdEvento(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_EVENTO)));
        grupoPatrocinadorTO.setDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO)));
        // ordem is read as an int to match its integer column, the same column getColumnOrder
        // returns.
        grupoPatrocinadorTO.setOrdem(cursor.getInt(cursor.getColumnIndex(Mapeamento.ORDEM)));
    }

    @Override
    public String getColumnId() {
        return Mapeamento.ID;
    }

    @Override
    public String getColumnOrder() {
        return Mapeamento.ORDEM;
    }

    @Override
    public String getTableName() {
        return Mapeamento.TABLE;
    }

    public String getId() {
        return grupoPatrocinadorTO.getId().toString();
    }

    public GrupoPatrocinadorTO getGrupoPatrocinadorTO() {
        return grupoPatrocinadorTO;
    }

    public interface Mapeamento {

        String TABLE = "grupo_patrocinador";
        String ID = "_id_grupo_patrocinador";
        String CODIGO = "codigo";
        String ID_EVENTO = "id_evento";
        /**
         * DESCRICAO maps to the column descricao_grupo rather than descricao, so any query has to
         * use the constant.
         */
        String DESCRICAO = "descricao_grupo";
        String ORDEM = "ordem";
        
        /**
         * String.format fills the placeholders in order, giving: create table grupo_patrocinador
         * (_id_grupo_patrocinador integer primary key autoincrement, codigo text, id_evento text,
         * descricao_grupo text, ordem integer);
         */
        String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s text, %s text, %s text, %s integer);", 
                TABLE, ID, CODIGO, ID_EVENTO, DESCRICAO, ORDEM);
    }

}
