/*
 * Maps a NotificacaoInboxTO to and from one row of the SQLite table notificacao_inbox. getMapping
 * turns the wrapped TO into ContentValues keyed by the Mapeamento column names, and fill builds a
 * fresh TO from the current cursor row. getId, getColumnId and getTableName tell the
 * TransferObject base which table and key the row belongs to. Mapeamento.CREATE declares the same
 * columns, so a new column has to be added to CREATE, getMapping and fill together.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.inbox.NotificacaoInboxTO;
import br.com.lannevio.evento.persistencia.TransferObject;

public class NotificacaoInboxPO extends TransferObject {

    /**
     * Set by the one-argument constructor or replaced by fill; getMapping and getId expect it to
     * be non-null.
     */
    private NotificacaoInboxTO notificacaoInboxTO;

    public NotificacaoInboxPO() {
    }

    public NotificacaoInboxPO(NotificacaoInboxTO notificacaoInboxTO) {
        this.notificacaoInboxTO = notificacaoInboxTO;
    }

	@Override
	public ContentValues getMapping() {
		ContentValues contentValues = new ContentValues();

		// A null id is written as NULL, and SQLite then assigns the next autoincrement key to the
		// integer primary key.
		contentValues.put(Mapeamento.ID, notificacaoInboxTO.getId());
		contentValues.put(Mapeamento.CODIGO, notificacaoInboxTO.getCodigo());
        contentValues.put(Mapeamento.ID_CAMPANHA, notificacaoInboxTO.getIdCampanha());
        contentValues.put(Mapeamento.ID_REGISTRO, notificacaoInboxTO.getIdRegistro());
        contentValues.put(Mapeamento.ID_FUNCIONALIDADE, notificacaoInboxTO.getIdFuncionalidade());
		contentValues.put(Mapeamento.TIPO, notificacaoInboxTO.getTipoEnvio());
        contentValues.put(Mapeamento.ID_EVENTO, notificacaoInboxTO.getIdEvento());

		return contentValues;
	}

	@Override
	public void fill(Cursor cursor) {
        notificacaoInboxTO = new NotificacaoInboxTO();
        notificacaoInboxTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        notificacaoInboxTO.setCodigo(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO)));
        notificacaoInboxTO.setIdCampanha(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_CAMPANHA)));
        notificacaoInboxTO.setIdRegistro(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_REGISTRO)));
        notificacaoInboxTO.setIdFuncionalidade(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_FUNCIONALIDADE)));
        // tipo_envio is declared as text, so the number is stored as text; getInt lets SQLite
        // convert it back, and a NULL comes back as 0.
        notificacaoInboxTO.setTipoEnvio(cursor.getInt(cursor.getColumnIndex(Mapeamento.TIPO)));
        notificacaoInboxTO.setIdEvento(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_EVENTO)));
	}

    @Override
    public String getId() {

        if (notificacaoInboxTO.getId() != null) {
            return notificacaoInboxTO.getId().toString();
        } else {
            return null;
        }
    }

    public NotificacaoInboxTO getNotificacaoInboxTO() {
        return notificacaoInboxTO;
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
        public static final String TABLE         = "notificacao_inbox";
        public static final String ID            = "_id_notificacao";
        public static final String CODIGO        = "codigo";
        public static final String ID_CAMPANHA   = "id_campanha";
        public static final String ID_REGISTRO   = "id_registro";
        public static final String ID_FUNCIONALIDADE   = "id_funcionalidade";
        public static final String TIPO   = "tipo_envio";
        public static final String ID_EVENTO  = "id_evento";
        /**
         * The seven %s inside the parentheses take the arguments after TABLE in order, so both
         * lists must change together.
         */
        public static final String CREATE    = String.format("create table %s " +
                "(%s integer primary key autoincrement, %s text, %s text, %s text, %s text, %s text, %s text);"
                ,TABLE, ID, CODIGO, ID_CAMPANHA, ID_REGISTRO, ID_FUNCIONALIDADE, TIPO, ID_EVENTO);
    }
}
