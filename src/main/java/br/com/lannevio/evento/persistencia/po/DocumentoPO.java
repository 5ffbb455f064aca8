/*
 * Maps one document record between a DocumentoTO and a row of the SQLite table documento, in both
 * directions. getMapping copies the wrapped TO's fields into ContentValues keyed by the Mapeamento
 * column names. fill builds a fresh TO from the current row of a Cursor. Both work on the single
 * documentoTO field, so fill replaces whatever TO the constructor was given, and a column added to
 * one method also has to be added to the other and to CREATE.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.DocumentoTO;

public class DocumentoPO extends TransferObject {

    private DocumentoTO documentoTO;

    public DocumentoPO(){
        super();
    }

    /**
     * Wraps an existing TO for writing; the no-argument constructor leaves documentoTO null, so
     * getMapping and getId need fill to have run first.
     */
    public DocumentoPO(DocumentoTO documentoTO) {
        super();
        this.documentoTO = documentoTO;
    }

    @Override
    public ContentValues getMapping() {
        ContentValues ft = new ContentValues();
        // The id is put with the other fields; when it is null, SQLite assigns the next key of the
        // autoincrement column on insert.
        ft.put(Mapeamento.ID, documentoTO.getId());
        ft.put(Mapeamento.CODIGO, documentoTO.getCodigo());
        ft.put(Mapeamento.CODIGO_EVENTO, documentoTO.getCodigoEvento());
        ft.put(Mapeamento.CODIGO_PROGRAMACAO, documentoTO.getCodigoProgramacao());
        ft.put(Mapeamento.TITULO, documentoTO.getTitulo());
        ft.put(Mapeamento.DESCRICAO, documentoTO.getDescricao());
        ft.put(Mapeamento.ARQUIVO, documentoTO.getArquivo());
        ft.put(Mapeamento.EXTENSAO, documentoTO.getExtensao());
        ft.put(Mapeamento.TAMANHO, documentoTO.getTamanho());
        ft.put(Mapeamento.DOWNLOADED, documentoTO.getDownloaded());
        return ft;
    }

    @Override
    public void fill(Cursor cursor) {
        // Reads the cursor's current row, so the caller must have moved onto a row first; each
        // column is looked up by name, and a column left out of the query gives index -1.
        documentoTO = new DocumentoTO();
        documentoTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        documentoTO.setCodigo(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO)));
        documentoTO.setCodigoEvento(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO_EVENTO)));
        documentoTO.setCodigoProgramacao(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO_PROGRAMACAO)));
        documentoTO.setTitulo(cursor.getString(cursor.getColumnIndex(Mapeamento.TITULO)));
        documentoTO.setDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO)));
        documentoTO.setArquivo(cursor.getString(cursor.getColumnIndex(Mapeamento.ARQUIVO)));
        documentoTO.setExtensao(cursor.getString(cursor.getColumnIndex(Mapeamento.EXTENSAO)));
        documentoTO.setTamanho(cursor.getLong(cursor.getColumnIndex(Mapeamento.TAMANHO)));
        // Any stored value above zero counts as downloaded, and 0 reads as false.
        documentoTO.setDownloaded(cursor.getInt(cursor.getColumnIndex(Mapeamento.DOWNLOADED)) > 0);
    }

    @Override
    public String getColumnId() {
        return Mapeamento.ID;
    }

    @Override
    public String getColumnOrder() {
        return Mapeamento.TITULO;
    }

    @Override
    public String getTableName() {
        return Mapeamento.TABLE;
    }

    /**
     * Needs a TO with a non-null id, otherwise toString throws NullPointerException.
     */
    public String getId() {
        return documentoTO.getId().toString();
    }

    public DocumentoTO getDocumentoTO() {
        return documentoTO;
    }

    /**
     * The constant values, not their names, are the SQL column names: ARQUIVO, EXTENSAO and
     * TAMANHO are stored in the columns endereco, numero and bairro, so changing a value changes
     * which column existing rows are read from.
     */
    public interface Mapeamento {
        String TABLE = "documento";
        String ID = "_id_documento";
        String CODIGO = "codigo";
        String DESCRICAO = "descricao";
        String DOWNLOADED = "downloaded";
        String CODIGO_EVENTO = "codigo_evento";
        String CODIGO_PROGRAMACAO = "codigo_programacao";
        String TITULO = "titulo";
        String ARQUIVO = "endereco";
        String EXTENSAO = "numero";
        String TAMANHO = "bairro";
        String CREATE = "create table " + TABLE + " (" + ID + " integer primary key autoincrement, " +
                CODIGO + " text, " + CODIGO_PROGRAMACAO + " text, " + CODIGO_EVENTO + " text, " + TITULO + " text, " +
                DESCRICAO + " text, " + ARQUIVO + " text, " + EXTENSAO + " text, " + TAMANHO + " integer, " +
                DOWNLOADED + " integer);";
    }

}
