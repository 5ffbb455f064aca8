/*
 * Bridges a GuiaDeBolsoTO and a row of the guiadebolso SQLite table by extending TransferObject.
 * getMapping copies the wrapped TO's fields into ContentValues keyed by the Mapeamento column
 * names, and fill builds a fresh TO from the current Cursor row, so the two are inverse mappings
 * over the same nine columns. The full schema is CREATE followed by UPDATE_1 and UPDATE_2, and
 * both mapping methods use the columns those alter statements add.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.GuiaDeBolsoTO;

public class GuiaDeBolsoPO extends TransferObject {
    private GuiaDeBolsoTO guiaDeBolsoTO;

    /**
     * CREATE makes seven columns, UPDATE_1 adds link and UPDATE_2 adds id_evento. Each alter can
     * run only once on a table, since SQLite rejects adding a column that already exists.
     */
    public interface Mapeamento {
        String ID = "_id";
        String CODIGO = "codigo";
        String DESCRICAO = "descricao";
        String ARQUIVO = "ARQUIVO";
        String TAMANHO = "TAMANHO";
        String EXTENSAO = "EXTENSAO";
        String DATA_EDICAO = "DATA_EDICAO";
        String LINK = "LINK";
        String ID_EVENTO = "id_evento";
        String TABLE = "guiadebolso";
        String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s text, %s text, %s text, %s text, %s text, %s text);",
                TABLE, ID, CODIGO, DESCRICAO, ARQUIVO, TAMANHO, EXTENSAO, DATA_EDICAO);
        String UPDATE_1 = "alter table "+ TABLE+ " add column "+LINK+" text;";
        String UPDATE_2 = "alter table "+ TABLE+ " add column "+ID_EVENTO+" text;";
    }

    /**
     * Leaves guiaDeBolsoTO null, so fill must run before getMapping or getId, which both
     * dereference it.
     */
    public GuiaDeBolsoPO() {

    }

    public GuiaDeBolsoPO(GuiaDeBolsoTO guiaDeBolsoTO) {
        super();
        this.guiaDeBolsoTO = guiaDeBolsoTO;
    }

    public GuiaDeBolsoTO getGuiaDeBolsoTO() {
        return guiaDeBolsoTO;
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
        // A null id is stored as NULL, which for an integer primary key autoincrement column lets
        // SQLite assign the next key on insert.
        cv.put(Mapeamento.ID, this.guiaDeBolsoTO.getId());
        cv.put(Mapeamento.CODIGO, this.guiaDeBolsoTO.getCodigo());
        cv.put(Mapeamento.DESCRICAO, this.guiaDeBolsoTO.getDescricao());
        cv.put(Mapeamento.ARQUIVO, this.guiaDeBolsoTO.getArquivo());
        cv.put(Mapeamento.TAMANHO, this.guiaDeBolsoTO.getTamanho());
        cv.put(Mapeamento.EXTENSAO, this.guiaDeBolsoTO.getExtensao());
        cv.put(Mapeamento.DATA_EDICAO, this.guiaDeBolsoTO.getDataEdicao());
        cv.put(Mapeamento.LINK, this.guiaDeBolsoTO.getLink());
        cv.put(Mapeamento.ID_EVENTO, this.guiaDeBolsoTO.getEventoId());
        return cv;
    }

    @Override
    public void fill(Cursor cursor) {
        // A new TO is made on each call. getColumnIndex gives -1 for a column the query did not
        // select, so the cursor must carry every mapped column, link and id_evento included.
        this.guiaDeBolsoTO = new GuiaDeBolsoTO();
        this.guiaDeBolsoTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        this.guiaDeBolsoTO.setCodigo(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO)));
        this.guiaDeBolsoTO.setDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO)));
        this.guiaDeBolsoTO.setArquivo(cursor.getString(cursor.getColumnIndex(Mapeamento.ARQUIVO)));
        this.guiaDeBolsoTO.setTamanho(cursor.getString(cursor.getColumnIndex(Mapeamento.TAMANHO)));
        this.guiaDeBolsoTO.setExtensao(cursor.getString(cursor.getColumnIndex(Mapeamento.EXTENSAO)));
        this.guiaDeBolsoTO.setDataEdicao(cursor.getString(cursor.getColumnIndex(Mapeamento.DATA_EDICAO)));
        this.guiaDeBolsoTO.setLink(cursor.getString(cursor.getColumnIndex(Mapeamento.LINK)));
        this.guiaDeBolsoTO.setEventoId(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_EVENTO)));
    }

    @Override
    public String getId() {
        // Returns null rather than throwing while the TO has no id yet.
        return this.guiaDeBolsoTO.getId() != null ? this.guiaDeBolsoTO.getId().toString() : null;
    }
}
