/*
 * Converts between an InboxTO and a row of the inbox table for TransferObject. getMapping flattens
 * the TO into ContentValues, writing the new flag as a boolean and the send date as epoch
 * milliseconds. fill reverses both conversions from the current Cursor row. getColumnOrder makes
 * listings come back newest send date first.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.InboxTO;

import java.util.Date;

public class InboxPO extends TransferObject {
    private InboxTO inboxTO;

    public interface Mapeamento {
        String TABLE = "inbox";
        String ID = "_id";
        String CODIGO = "codigo";
        String MENSAGEM = "mensagem";
        String ID_REGISTRO = "id_registro";
        String ID_FUNCIONALIDADE = "id_funcionalidade";
        String FLAG_NOVA = "fg_nova";
        String DT_ENVIO = "data_envio";
        /**
         * fg_nova and data_envio are integer columns: the flag is held as 1 or 0 and the date as
         * the value of Date.getTime.
         */
        String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s text, %s text, %s text, %s text, %s integer, %s integer);",
                TABLE, ID,CODIGO,MENSAGEM,ID_REGISTRO,ID_FUNCIONALIDADE,FLAG_NOVA,DT_ENVIO);
    }


    public InboxPO(){
        super();
    }

    public InboxPO(InboxTO inboxTO){
        super();
        this.inboxTO = inboxTO;
    }

    @Override
    public ContentValues getMapping() {
        ContentValues cv = new ContentValues();
        cv.put(Mapeamento.ID, this.inboxTO.getId());
        cv.put(Mapeamento.CODIGO, this.inboxTO.getCodigo());
        cv.put(Mapeamento.MENSAGEM, this.inboxTO.getMensagem());
        cv.put(Mapeamento.ID_REGISTRO, this.inboxTO.getIdRegistro());
        cv.put(Mapeamento.ID_FUNCIONALIDADE, this.inboxTO.getIdFuncionalidade());
        cv.put(Mapeamento.FLAG_NOVA, this.inboxTO.isNew());
        // With no send date the key is left out of the ContentValues entirely, so an insert leaves
        // data_envio as NULL.
        if (this.inboxTO.getDtEnvio()!= null) {
            cv.put(Mapeamento.DT_ENVIO, this.inboxTO.getDtEnvio().getTime());
        }
        return cv;
    }

    @Override
    public void fill(Cursor cursor) {
        this.inboxTO = new InboxTO();
        this.inboxTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        this.inboxTO.setCodigo(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO)));
        this.inboxTO.setMensagem(cursor.getString(cursor.getColumnIndex(Mapeamento.MENSAGEM)));
        this.inboxTO.setIdRegistro(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_REGISTRO)));
        this.inboxTO.setIdFuncionalidade(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_FUNCIONALIDADE)));
        // A stored true reads back as 1 and false as 0, and any value above zero counts as new.
        this.inboxTO.setNew(cursor.getInt(cursor.getColumnIndex(Mapeamento.FLAG_NOVA))>0);

        int dataEnvio = cursor.getColumnIndex(Mapeamento.DT_ENVIO);
        // isNull is checked first so a row without a send date leaves dtEnvio unset instead of
        // becoming a Date built from getLong.
        if (!cursor.isNull(dataEnvio))
            this.inboxTO.setDtEnvio(new Date(cursor.getLong(dataEnvio)));
    }

    @Override
    public String getId() {
        // Gives null instead of throwing when the TO has no id yet.
        return this.inboxTO.getId() != null ? this.inboxTO.getId().toString(): null;
    }

    public InboxTO getInboxTO() {
        return inboxTO;
    }

    @Override
    public String getColumnId() {
        return Mapeamento.ID;
    }

    @Override
    public String getColumnOrder() {
        // In SQLite descending order, rows whose data_envio is NULL come after all dated ones.
        return Mapeamento.DT_ENVIO+" DESC ";
    }

    @Override
    public String getTableName() {
        return Mapeamento.TABLE;
    }
}
