/*
 * Maps a user record between a UsuarioTO and the three-column "usuario" table, with getMapping and
 * fill converting by the Mapeamento column names. The TO comes from the constructor, setUsuarioTO
 * or fill, and stays null after the no-argument constructor.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.UsuarioTO;

public class UsuarioPO extends TransferObject {

	private UsuarioTO usuarioTO;
	
	public UsuarioPO() {
		super();
	}

	public UsuarioPO(UsuarioTO usuarioTO) {
		this.usuarioTO = usuarioTO;
	}
	
	@Override
	public ContentValues getMapping() {
		ContentValues values = new ContentValues();
		// A missing id goes in as SQL NULL, which lets SQLite assign the next rowid on insert.
		values.put(Mapeamento.ID, usuarioTO.getId());
		values.put(Mapeamento.CODIGO, usuarioTO.getCodigo());
		values.put(Mapeamento.COMPLETO, usuarioTO.getCompleto());
		return values;
	}

	@Override
	public void fill(Cursor c) {
		usuarioTO = new UsuarioTO();
		usuarioTO.setId(c.getInt(c.getColumnIndex(Mapeamento.ID)));
		usuarioTO.setCodigo(c.getString(c.getColumnIndex(Mapeamento.CODIGO)));
		usuarioTO.setCompleto(c.getString(c.getColumnIndex(Mapeamento.COMPLETO)));		
	}

	@Override
	public String getId() {
		// Needs a TO with a non-null id, such as one loaded by fill.
		return this.usuarioTO.getId().toString();
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}
	
	public UsuarioTO getUsuarioTO() {
		return this.usuarioTO;
	}
	
	public void setUsuarioTO(UsuarioTO usuarioTO) {
		this.usuarioTO = usuarioTO;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}

	public interface Mapeamento {
		
		static final String ID = "_id_usuario";
		static final String CODIGO = "codigo";
		static final String COMPLETO = "completo";
		
		static final String TABLE = "usuario";
		
		/**
		 * codigo and completo are text columns, so fill reads them back as Strings; the id is an
		 * autoincrement integer key.
		 */
		static final String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s text, %s text);", 
				TABLE, ID, CODIGO, COMPLETO);
	}
}
