/*
 * Maps a PassagemTO to and from one row of the passagem SQLite table. getMapping copies every
 * field of the wrapped TO into ContentValues under the Mapeamento column names, and fill reads
 * them back from the current cursor row into a new TO. Apart from the integer key, every column is
 * text and no field is converted on the way in or out, so date and time values keep whatever
 * string format the TO holds. getId, getColumnId and getTableName give the key value, the _id key
 * column and the table name.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.PassagemTO;

public class PassagemPO extends TransferObject {

    /**
     * Set by the one-argument constructor or replaced by fill; getMapping and getId expect it to
     * be non-null.
     */
    private PassagemTO passagemTO;

    public PassagemPO() {
    }

    public PassagemPO(PassagemTO passagemTO) {
        this.passagemTO = passagemTO;
    }

	@Override
	public ContentValues getMapping() {
		ContentValues contentValues = new ContentValues();

		// A null id is written as NULL, letting SQLite assign the next autoincrement key.
		contentValues.put(Mapeamento.ID, passagemTO.getId());
        contentValues.put(Mapeamento.TIPO_TRECHO, passagemTO.getTipoTrecho());
        contentValues.put(Mapeamento.LOCALIZADOR_IDA, passagemTO.getLocalizadorIda());
        contentValues.put(Mapeamento.ETICKET_IDA, passagemTO.getEticketIda());
        // Data, hora_saida and hora_chegada are stored as plain text, so sorting or comparing them
        // in SQL follows text order, not time order, unless the strings share a fixed-width
        // format.
        contentValues.put(Mapeamento.DATA, passagemTO.getData());
        contentValues.put(Mapeamento.EMPRESA, passagemTO.getEmpresa());
        contentValues.put(Mapeamento.NUMERO_VOO, passagemTO.getNumeroVoo());
        contentValues.put(Mapeamento.TRECHO_ORIGEM, passagemTO.getTrechoOrigem());
        contentValues.put(Mapeamento.TRECHO_DESTINO, passagemTO.getTrechoDestino());
        contentValues.put(Mapeamento.HORA_SAIDA, passagemTO.getHoraSaida());
        contentValues.put(Mapeamento.HORA_CHEGADA, passagemTO.getHoraChegada());
        contentValues.put(Mapeamento.EMPRESA_LOGO, passagemTO.getEmpresaLogo());

		return contentValues;
	}

	@Override
	public void fill(Cursor cursor) {

        passagemTO = new PassagemTO();
        // Assumes the cursor is positioned on a row holding every Mapeamento column; a NULL text
        // column comes back from getString as null and a NULL id as 0.
        passagemTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        passagemTO.setTipoTrecho(cursor.getString(cursor.getColumnIndex(Mapeamento.TIPO_TRECHO)));
        passagemTO.setLocalizadorIda(cursor.getString(cursor.getColumnIndex(Mapeamento.LOCALIZADOR_IDA)));
        passagemTO.setEticketIda(cursor.getString(cursor.getColumnIndex(Mapeamento.ETICKET_IDA)));
        passagemTO.setData(cursor.getString(cursor.getColumnIndex(Mapeamento.DATA)));
        passagemTO.setEmpresa(cursor.getString(cursor.getColumnIndex(Mapeamento.EMPRESA)));
        passagemTO.setNumeroVoo(cursor.getString(cursor.getColumnIndex(Mapeamento.NUMERO_VOO)));
        passagemTO.setTrechoOrigem(cursor.getString(cursor.getColumnIndex(Mapeamento.TRECHO_ORIGEM)));
        passagemTO.setTrechoDestino(cursor.getString(cursor.getColumnIndex(Mapeamento.TRECHO_DESTINO)));
        passagemTO.setHoraSaida(cursor.getString(cursor.getColumnIndex(Mapeamento.HORA_SAIDA)));
        passagemTO.setHoraChegada(cursor.getString(cursor.getColumnIndex(Mapeamento.HORA_CHEGADA)));
        passagemTO.setEmpresaLogo(cursor.getString(cursor.getColumnIndex(Mapeamento.EMPRESA_LOGO)));
	}

    @Override
    public String getId() {
        // Expects the wrapped TO's id to be set; a null id throws NullPointerException.
        return passagemTO.getId().toString();
    }

    public PassagemTO getPassagemTO() {
        return passagemTO;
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
        public static final String TABLE                    = "passagem";
        public static final String ID                       = "_id";
        public static final String TIPO_TRECHO              = "tipo_trecho";
        public static final String LOCALIZADOR_IDA          = "localizador_ida";
        public static final String ETICKET_IDA              = "eticket_ida";
        public static final String DATA                     = "data";
        public static final String EMPRESA                  = "empresa";
        public static final String NUMERO_VOO               = "numero_voo";
        public static final String TRECHO_ORIGEM            = "trecho_origem";
        public static final String TRECHO_DESTINO           = "trecho_destino";
        public static final String HORA_SAIDA               = "hora_saida";
        public static final String HORA_CHEGADA             = "hora_chegada";
        public static final String EMPRESA_LOGO             = "empresa_logo";

        /**
         * String.format fills the placeholders in argument order, so the column arguments and the
         * twelve %s inside the parentheses must stay in step when a column is added.
         */
        public static final String CREATE                   = String.format("create table %s " +
                "(%s integer primary key autoincrement, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text);"
                ,TABLE, ID, TIPO_TRECHO, LOCALIZADOR_IDA, ETICKET_IDA, DATA, EMPRESA, NUMERO_VOO,
                TRECHO_ORIGEM, TRECHO_DESTINO, HORA_SAIDA, HORA_CHEGADA, EMPRESA_LOGO);
    }
}
