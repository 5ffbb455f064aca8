/*
 * Maps a LocalizacaoTO to and from a row of the localizacao table. getMapping writes the wrapped
 * TO's six fields into ContentValues. fill builds a fresh TO from the current Cursor row, reading
 * every column except _id as a string.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.LocalizacaoTO;

public class LocalizacaoPO extends TransferObject {
    private LocalizacaoTO localizacaoTO;

    /**
     * Leaves localizacaoTO null, so fill has to run before getMapping or getId, which dereference
     * it.
     */
    public LocalizacaoPO() {

    }

    public LocalizacaoPO(LocalizacaoTO localizacaoTO) {
        super();
        this.localizacaoTO = localizacaoTO;
    }

    public LocalizacaoTO getLocalizacaoTO() {
        return localizacaoTO;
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
        cv.put(Mapeamento.ID, this.localizacaoTO.getId());
        cv.put(Mapeamento.CODIGO, this.localizacaoTO.getCodigo());
        cv.put(Mapeamento.DESCRICAO, this.localizacaoTO.getDescricao());
        cv.put(Mapeamento.ENDERECO, this.localizacaoTO.getEndereco());
        // Latitude and longitude are text columns, so whatever string the TO holds is stored as
        // is, with no numeric conversion.
        cv.put(Mapeamento.LATITUDE, this.localizacaoTO.getLatitude());
        cv.put(Mapeamento.LONGITUDE, this.localizacaoTO.getLongitude());
        return cv;
    }

    @Override
    public void fill(Cursor cursor) {
        this.localizacaoTO = new LocalizacaoTO();
        // getColumnIndex returns -1 for a column the query did not select, and reading index -1
        // throws, so the cursor must carry all six columns.
        this.localizacaoTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        this.localizacaoTO.setCodigo(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO)));
        this.localizacaoTO.setDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO)));
        this.localizacaoTO.setEndereco(cursor.getString(cursor.getColumnIndex(Mapeamento.ENDERECO)));
        this.localizacaoTO.setLatitude(cursor.getString(cursor.getColumnIndex(Mapeamento.LATITUDE)));
        this.localizacaoTO.setLongitude(cursor.getString(cursor.getColumnIndex(Mapeamento.LONGITUDE)));
    }

    @Override
    public String getId() {
        // Gives null instead of throwing while the TO has no id.
        return this.localizacaoTO.getId() != null ? this.localizacaoTO.getId().toString() : null;
    }

    public interface Mapeamento {
        String ID = "_id";
        String CODIGO = "codigo";
        String DESCRICAO = "descricao";
        String ENDERECO = "endereco";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String TABLE = "localizacao";
        String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s text, %s text, %s text, %s text, %s text);",
                TABLE, ID, CODIGO, DESCRICAO, ENDERECO, LATITUDE, LONGITUDE);
    }
}
