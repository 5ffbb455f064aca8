/*
 * Holds one row in the "sincronizacao" table, with a text column for each content area (schedule,
 * speakers, sponsors, inbox and others) and an integer inbox count in the TO. getMapping and fill
 * copy the TO to and from ContentValues and a cursor row using the Mapeamento column names. getId
 * always returns "1", the same id that Mapeamento.INSERT seeds, so the code works with that one
 * row. A static helper builds a string map from a registration date.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.tcsistemas.common.date.DataHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SincronizacaoPO extends TransferObject {

	private SincronizacaoTO sincronizacaoTO;
	
	public SincronizacaoPO() {
		super();
	}

	public SincronizacaoPO(SincronizacaoTO sincronizacaoTO) {
		this.sincronizacaoTO = sincronizacaoTO;
	}

	/**
	 * Returns a new HashMap each call. It is empty when dataRegistro is null; otherwise it has one
	 * entry under "data_registro" that holds the date as formatted by DataHelper.
	 */
	public static Map<String, String> getHashParam(Date dataRegistro) {
		Map<String, String> mapParams = new HashMap<String, String>();
		if (dataRegistro != null) {
			mapParams.put(Util.DATA_REGISTRO, DataHelper.format(dataRegistro, DataHelper.FormatoData.YYYYtcMMtcDDHHmmss));
		}
		return mapParams;
	}
	
	@Override
	public ContentValues getMapping() {
		ContentValues values = new ContentValues();
		// Writes the TO's own id, while getId ignores it and returns the constant "1".
		values.put(Mapeamento.ID, sincronizacaoTO.getId());
		values.put(Mapeamento.PROGRAMACAO, sincronizacaoTO.getProgramacao());
		values.put(Mapeamento.PALESTRANTE, sincronizacaoTO.getPalestrante());
		values.put(Mapeamento.VISITANTE, sincronizacaoTO.getVisitante());
		values.put(Mapeamento.LOCAL, sincronizacaoTO.getLocal());
		values.put(Mapeamento.EVENTO, sincronizacaoTO.getEvento());
		values.put(Mapeamento.CONTATO, sincronizacaoTO.getContato());
		values.put(Mapeamento.PATROCINADORES, sincronizacaoTO.getPatrocinadores());
		values.put(Mapeamento.CARROSSEL, sincronizacaoTO.getCarrossel());
		values.put(Mapeamento.INBOX, sincronizacaoTO.getInbox());
		values.put(Mapeamento.QUANTIDADE_INBOX, sincronizacaoTO.getQuantidadeInbox());
		values.put(Mapeamento.GUIA_DE_BOLSO, sincronizacaoTO.getGuiaDeBolso());
		values.put(Mapeamento.LOCALIZACAO, sincronizacaoTO.getLocalizacao());
		values.put(Mapeamento.QUIZ, sincronizacaoTO.getQuiz());
		values.put(Mapeamento.PASSAGEM, sincronizacaoTO.getPassagem());
		// mapas and avaliacao_programacao are not in CREATE. They exist only after UPDATE_1 and
		// UPDATE_4, and writing these values to a table without them fails on an unknown column.
		values.put(Mapeamento.MAPAS, sincronizacaoTO.getMapas());
		values.put(Mapeamento.AVALIACAO_PROGRAMACAO, sincronizacaoTO.getAvaliacaoProgramacao());
		
		return values;
	}

	@Override
	public void fill(Cursor c) {
		// The cursor must be on a row that includes every column read below, including the two
		// that UPDATE_1 and UPDATE_4 add.
		sincronizacaoTO = new SincronizacaoTO();
		sincronizacaoTO.setId(c.getInt(c.getColumnIndex(Mapeamento.ID)));
		sincronizacaoTO.setProgramacao(c.getString(c.getColumnIndex(Mapeamento.PROGRAMACAO)));
		sincronizacaoTO.setPalestrante(c.getString(c.getColumnIndex(Mapeamento.PALESTRANTE)));
		sincronizacaoTO.setVisitante(c.getString(c.getColumnIndex(Mapeamento.VISITANTE)));
		sincronizacaoTO.setLocal(c.getString(c.getColumnIndex(Mapeamento.LOCAL)));
		sincronizacaoTO.setEvento(c.getString(c.getColumnIndex(Mapeamento.EVENTO)));
		sincronizacaoTO.setContato(c.getString(c.getColumnIndex(Mapeamento.CONTATO)));
		sincronizacaoTO.setPatrocinadores(c.getString(c.getColumnIndex(Mapeamento.PATROCINADORES)));
		sincronizacaoTO.setCarrossel(c.getString(c.getColumnIndex(Mapeamento.CARROSSEL)));
		sincronizacaoTO.setInbox(c.getString(c.getColumnIndex(Mapeamento.INBOX)));
		sincronizacaoTO.setQuantidadeInbox(c.getInt(c.getColumnIndex(Mapeamento.QUANTIDADE_INBOX)));
		sincronizacaoTO.setGuiaDeBolso(c.getString(c.getColumnIndex(Mapeamento.GUIA_DE_BOLSO)));
		sincronizacaoTO.setLocalizacao(c.getString(c.getColumnIndex(Mapeamento.LOCALIZACAO)));
		sincronizacaoTO.setQuiz(c.getString(c.getColumnIndex(Mapeamento.QUIZ)));
		sincronizacaoTO.setPassagem(c.getString(c.getColumnIndex(Mapeamento.PASSAGEM)));
		sincronizacaoTO.setMapas(c.getString(c.getColumnIndex(Mapeamento.MAPAS)));
		sincronizacaoTO.setAvaliacaoProgramacao(c.getString(c.getColumnIndex(Mapeamento.AVALIACAO_PROGRAMACAO)));
	}
	
	@Override
	public String getId() {
		// Fixed at "1" whatever the TO holds, which matches the single row that INSERT creates.
		return Mapeamento.ID_VALUE;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}
	
	public SincronizacaoTO getSincronizacaoTO() {
		return this.sincronizacaoTO;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}
	
	public interface Util {
		/**
		 * A SimpleDateFormat-style pattern: year-month-day, then a literal T, then hours, minutes
		 * and seconds on a 24-hour clock.
		 */
		static final String FORMATO_DATA_REGISTRO =  "yyyy-MM-dd'T'HH:mm:ss";
		/**
		 * The key that getHashParam uses for the formatted date.
		 */
		static final String DATA_REGISTRO = "data_registro";
		static final String EXCLUIDO_VALUE = "1";
	}

	public interface Mapeamento {
		
		static final String ID = "_id";
		static final String PROGRAMACAO = "programacao";
		static final String VISITANTE = "visitante";
		static final String PALESTRANTE = "palestrante";
		static final String LOCAL = "local";
		static final String EVENTO = "evento";
		static final String CONTATO = "contato";
		static final String PATROCINADORES = "patrocinadores";
		static final String CARROSSEL = "carrossel";
		static final String INBOX = "inbox";
		static final String QUANTIDADE_INBOX = "quantidade_inbox";
		static final String GUIA_DE_BOLSO = "guia_de_bolso";
		static final String LOCALIZACAO = "localizacao";
		static final String QUIZ = "quiz";
		static final String PASSAGEM = "passagem";
		static final String MAPAS = "mapas";
		static final String AVALIACAO_PROGRAMACAO = "avaliacao_programacao";
		
		static final String TABLE = "sincronizacao";
		
		static final String ID_VALUE = "1";
		
		/**
		 * Fourteen text columns follow the id, filled by position from the argument list. mapas
		 * and avaliacao_programacao are not among them.
		 */
		static final String CREATE = String.format("create table %s (%s integer primary key autoincrement," + 
				" %s text, %s text, %s text, %s text, %s text, %s text, %s text , %s text, %s text, %s text , %s text, %s text, %s text, %s text);", 
				TABLE, ID, PROGRAMACAO, VISITANTE, PALESTRANTE, LOCAL, EVENTO, CONTATO, PATROCINADORES, CARROSSEL, INBOX, QUANTIDADE_INBOX, GUIA_DE_BOLSO, LOCALIZACAO, QUIZ, PASSAGEM);

		/**
		 * Seeds the only row with id 1 and fourteen NULLs for the listed columns; columns added
		 * later by ALTER are not named and so also start NULL. The id is fixed, so running this
		 * insert a second time breaks the primary key.
		 */
		static final String INSERT = String.format("insert into %s (%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s) values (%s, null, null, null, null, null, null, null, null, null,"
				+ "null, null, null, null, null);", TABLE, ID, PROGRAMACAO, VISITANTE, PALESTRANTE, LOCAL, EVENTO, CONTATO, PATROCINADORES, CARROSSEL, INBOX, QUANTIDADE_INBOX, GUIA_DE_BOLSO, LOCALIZACAO, QUIZ, PASSAGEM, ID_VALUE);
		
		/**
		 * Adds mapas, which getMapping and fill both use; UPDATE_4 does the same for
		 * avaliacao_programacao. An ALTER fails if its column already exists, so each statement
		 * runs once per database.
		 */
		static final String UPDATE_1 = "alter table " + Mapeamento.TABLE + " add column "
				+ Mapeamento.MAPAS + " text;";
		
		static final String UPDATE_2 = "alter table " + Mapeamento.TABLE + " add column "
				+ Mapeamento.QUIZ + " text;";
		
		static final String UPDATE_3 = "alter table " + Mapeamento.TABLE + " add column "
				+ Mapeamento.PASSAGEM + " text;";
		
		static final String UPDATE_4 = "alter table " + Mapeamento.TABLE + " add column "
				+ Mapeamento.AVALIACAO_PROGRAMACAO + " text;";
	}
}
