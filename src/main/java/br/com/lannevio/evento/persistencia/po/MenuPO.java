/*
 * Maps a MenuTO to and from a row of the menu table. getMapping copies fourteen TO fields into
 * ContentValues. fill rebuilds a new MenuTO from the current Cursor row, reading tipo and
 * manter_cor_original as integers and the rest as text. Several constants hold column names that
 * differ from the constant names. Every access goes through the constants, so a field is stored
 * under the constant's string value, not under a column named like the constant.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.MenuTO;

public class MenuPO extends TransferObject {
    private MenuTO menuTO;

    /**
     * ORDEM maps to the column comentario, LABEL to nota and NOME_FUNCIONALIDADE to id_visitante.
     * Changing one of these strings changes the table built from CREATE, so a table created
     * earlier would no longer match the mapping.
     */
    public interface Mapeamento {
        String ID = "_id";
        String TIPO = "tipo";
        String ID_EVENTO_MENU = "id_evento_menu";
        String ID_EVENTO = "id_evento";
        String ID_FUNCIONALIDADE = "id_funcionaliadde";
        String NOME_FUNCIONALIDADE = "id_visitante";
        String LABEL = "nota";
        String ICONE = "icone";
        String ICONE_URL = "icone_url";
        String ID_REGISTRO = "id_registro";
        String ORDEM = "comentario";
        String COR_FUNDO = "cor_fundo";
        String COR_TEXTO = "cor_texto";
        String MANTER_COR_ORIGINAL = "manter_cor_original";
        String TABLE = "menu";
        /**
         * The column list runs id, tipo, eleven text columns, then manter_cor_original as integer,
         * fourteen in all. This matches the fourteen names passed to format after TABLE, so a new
         * column needs both a placeholder and an argument in the same position.
         */
        String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s integer,  %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s integer);",
                TABLE, ID, TIPO, ID_EVENTO_MENU, ID_EVENTO, ID_FUNCIONALIDADE, NOME_FUNCIONALIDADE, LABEL, ORDEM, COR_FUNDO, COR_TEXTO, ICONE, ICONE_URL, ID_REGISTRO, MANTER_COR_ORIGINAL);
    }

    /**
     * menuTO stays null until fill runs, so getMapping and getId must not be called first.
     */
    public MenuPO() {
        super();
    }

    public MenuPO(MenuTO menuTO) {
        super();
        this.menuTO = menuTO;
    }

    @Override
    public ContentValues getMapping() {
        ContentValues cv = new ContentValues();
        cv.put(Mapeamento.ID, this.menuTO.getId());
        cv.put(Mapeamento.TIPO, this.menuTO.getTipo());
        cv.put(Mapeamento.ID_EVENTO_MENU, this.menuTO.getIdEventoMenu());
        cv.put(Mapeamento.ID_EVENTO, this.menuTO.getIdEvento());
        cv.put(Mapeamento.ID_FUNCIONALIDADE, this.menuTO.getIdFuncionalidade());
        cv.put(Mapeamento.NOME_FUNCIONALIDADE, this.menuTO.getNomeFuncionalidade());
        cv.put(Mapeamento.LABEL, this.menuTO.getLabel());
        cv.put(Mapeamento.ORDEM, this.menuTO.getOrdem());
        cv.put(Mapeamento.COR_FUNDO, this.menuTO.getCorFundo());
        cv.put(Mapeamento.COR_TEXTO, this.menuTO.getCorTexto());
        cv.put(Mapeamento.ICONE, this.menuTO.getIcone());
        cv.put(Mapeamento.ICONE_URL, this.menuTO.getIconeUrl());
        cv.put(Mapeamento.ID_REGISTRO, this.menuTO.getIdRegistro());
        cv.put(Mapeamento.MANTER_COR_ORIGINAL, this.menuTO.getManterCorOriginal());
        return cv;
    }

    @Override
    public void fill(Cursor cursor) {
        this.menuTO = new MenuTO();
        this.menuTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        this.menuTO.setTipo(cursor.getInt(cursor.getColumnIndex(Mapeamento.TIPO)));
        this.menuTO.setIdEventoMenu(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_EVENTO_MENU)));
        this.menuTO.setIdEvento(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_EVENTO)));
        this.menuTO.setIdFuncionalidade(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_FUNCIONALIDADE)));
        this.menuTO.setNomeFuncionalidade(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME_FUNCIONALIDADE)));
        this.menuTO.setLabel(cursor.getString(cursor.getColumnIndex(Mapeamento.LABEL)));
        this.menuTO.setOrdem(cursor.getString(cursor.getColumnIndex(Mapeamento.ORDEM)));
        this.menuTO.setCorFundo(cursor.getString(cursor.getColumnIndex(Mapeamento.COR_FUNDO)));
        this.menuTO.setCorTexto(cursor.getString(cursor.getColumnIndex(Mapeamento.COR_TEXTO)));
        this.menuTO.setIcone(cursor.getString(cursor.getColumnIndex(Mapeamento.ICONE)));
        this.menuTO.setIconeUrl(cursor.getString(cursor.getColumnIndex(Mapeamento.ICONE_URL)));
        this.menuTO.setIdRegistro(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_REGISTRO)));
        this.menuTO.setManterCorOriginal(cursor.getInt(cursor.getColumnIndex(Mapeamento.MANTER_COR_ORIGINAL)));
    }

    @Override
    public String getId() {
        // Requires menuTO with a non-null id; a null id throws NullPointerException.
        return this.menuTO.getId().toString();
    }

    public MenuTO getMenuTO() {
        return menuTO;
    }

    @Override
    public String getColumnId() {
        return Mapeamento.ID;
    }

    @Override
    public String getColumnOrder() {
        // Sorting is on comentario, a text column, so values compare as strings: an ordem of "10"
        // sorts before "9".
        return Mapeamento.ORDEM;
    }

    @Override
    public String getTableName() {
        return Mapeamento.TABLE;
    }
}
