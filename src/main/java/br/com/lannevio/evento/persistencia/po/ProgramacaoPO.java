/*
 * Maps one schedule entry between a ProgramacaoTO and the "programacao" table. getMapping writes
 * the base columns and then calls getValuesPrimeiroUpdate for the columns that the
 * UPDATE_PROGRAMACAO statements add. fill mirrors this through fillColumnsPrimeiroUpdate, so the
 * two pairs must stay in step with each other and with the schema. Dates are stored as epoch
 * milliseconds, and the TO stays null after the no-argument constructor until fill runs.
 * Mapeamento also holds the DDL for a two-column talk-speaker link table.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;

import java.util.Date;

public class ProgramacaoPO extends TransferObject {

	/**
	 * Read by getMapping, both private helpers and getId; fill swaps in a new instance.
	 */
	private ProgramacaoTO programacaoTO;
	
	public ProgramacaoPO() {
		super();
	}

	public ProgramacaoPO(ProgramacaoTO programacaoTO) {
		this.programacaoTO = programacaoTO;
	}
	
	@Override
	public ContentValues getMapping() {
		ContentValues values = new ContentValues();
		values.put(Mapeamento.ID, programacaoTO.getId());
		values.put(Mapeamento.CODIGO, programacaoTO.getCodigo());
		values.put(Mapeamento.ID_EVENTO, programacaoTO.getIdEvento());
		values.put(Mapeamento.ID_LOCAL, programacaoTO.getIdLocal());
		values.put(Mapeamento.ATIVIDADE_NOME, programacaoTO.getAtividadeNome());
		values.put(Mapeamento.ATIVIDADE_DESCRICAO, programacaoTO.getAtividadeDescricao());
		// A null date is left out of the values instead of being written as NULL, so a row updated
		// with these values keeps its stored date, while an insert leaves the column NULL.
		if (programacaoTO.getHoraFim() != null) {
		    // getTime gives milliseconds since the epoch, which fits the integer type of hora_fim,
		    // hora_inicio and data_edicao.
		    values.put(Mapeamento.HORA_FIM, programacaoTO.getHoraFim().getTime());
		}
		if (programacaoTO.getHoraInicio() != null) {
		    values.put(Mapeamento.HORA_INICIO, programacaoTO.getHoraInicio().getTime());
		}
		values.put(Mapeamento.NUMERO_SALA_PLANTA, programacaoTO.getNumeroSalaPlanta());
		if (programacaoTO.getDataEdicao() != null) {
		    values.put(Mapeamento.DATA_EDICAO, programacaoTO.getDataEdicao().getTime());
		}
		values.put(Mapeamento.FAVORITO, programacaoTO.getFavorito());
		values.put(Mapeamento.CODIGO_GRUPO_PROGRAMACAO, programacaoTO.getIdGrupoProgramacao());
		// Adds the migrated columns to this same ContentValues instance, so it has to run after
		// the base columns are put; its return value is not needed here.
		this.getValuesPrimeiroUpdate(values);
		return values;
	}

	@Override
	public void fill(Cursor c) {
		programacaoTO = new ProgramacaoTO();
		programacaoTO.setId(c.getInt(c.getColumnIndex(Mapeamento.ID)));
		programacaoTO.setCodigo(c.getString(c.getColumnIndex(Mapeamento.CODIGO)));
		programacaoTO.setIdEvento(c.getString(c.getColumnIndex(Mapeamento.ID_EVENTO)));
		programacaoTO.setIdLocal(c.getInt(c.getColumnIndex(Mapeamento.ID_LOCAL)));
		programacaoTO.setAtividadeNome(c.getString(c.getColumnIndex(Mapeamento.ATIVIDADE_NOME)));
		programacaoTO.setAtividadeDescricao(c.getString(c.getColumnIndex(Mapeamento.ATIVIDADE_DESCRICAO)));
		// Each date is built only when its column is non-null, so a NULL leaves the field as a new
		// ProgramacaoTO has it instead of turning into the epoch date. A stored 1700000000000
		// becomes new Date(1700000000000).
		int iHoraInico = c.getColumnIndex(Mapeamento.HORA_INICIO);
		if (!c.isNull(iHoraInico)) {
		    programacaoTO.setHoraInicio(new Date(c.getLong(iHoraInico)));
		}
		int iHoraFim = c.getColumnIndex(Mapeamento.HORA_FIM);
		if (!c.isNull(iHoraFim)) {
		    programacaoTO.setHoraFim(new Date(c.getLong(iHoraFim)));
		}
		programacaoTO.setNumeroSalaPlanta(c.getString(c.getColumnIndex(Mapeamento.NUMERO_SALA_PLANTA)));
		int iDataEdicao = c.getColumnIndex(Mapeamento.DATA_EDICAO);
		if (!c.isNull(iDataEdicao)) {
		    programacaoTO.setDataEdicao(new Date(c.getLong(iDataEdicao)));
		}
		programacaoTO.setFavorito(c.getInt(c.getColumnIndex(Mapeamento.FAVORITO)));
  		programacaoTO.setIdGrupoProgramacao(c.getString(c.getColumnIndex(Mapeamento.CODIGO_GRUPO_PROGRAMACAO)));
		// Reads the migrated columns last; the cursor has them only once the UPDATE_PROGRAMACAO
		// statements have been applied to the table.
		this.fillColumnsPrimeiroUpdate(c);
	}

	/**
	 * ignora_filtro, inscrito, vaga, esconder, vagas_restantes and pediu_conteudo_extra are
	 * missing from CREATE and exist only after UPDATE_PROGRAMACAO_1 to 6, so inserting these
	 * values into a table built from CREATE alone fails on an unknown column. Returns the same
	 * instance it was given.
	 */
	private ContentValues getValuesPrimeiroUpdate(ContentValues values) {
		values.put(Mapeamento.IGNORA_FILTRO, this.programacaoTO.getIgnoraFiltro());
		// inscrito and pediu_conteudo_extra are skipped when null, so a stored value is not
		// overwritten by a later update; the other fields are put even when null.
		if (this.programacaoTO.getInscrito() != null) {
			values.put(Mapeamento.INSCRITO, this.programacaoTO.getInscrito());
		}
		values.put(Mapeamento.VAGA, this.programacaoTO.getVagas());
		values.put(Mapeamento.ESCONDER, this.programacaoTO.getEsconder());
		values.put(Mapeamento.VAGAS_RESTANTES, this.programacaoTO.getVagasRestantes());
		if (this.programacaoTO.getPediuConteudoExtra() != null) {
			values.put(Mapeamento.PEDIU_CONTEUDO_EXTRA, this.programacaoTO.getPediuConteudoExtra());
		}
		values.put(Mapeamento.POSSUI_AVALIACAO, this.programacaoTO.getPossuiAvaliacao());
		values.put(Mapeamento.POSSUI_PERGUNTA, this.programacaoTO.getPossuiPergunta());
		values.put(Mapeamento.POSSUI_INSCRICAO, this.programacaoTO.getPossuiInscricao());
		return values;
	}

	private void fillColumnsPrimeiroUpdate(Cursor c) {
		programacaoTO.setIgnoraFiltro(c.getInt(c.getColumnIndex(Mapeamento.IGNORA_FILTRO)));
		// Any nonzero stored value, such as 1 or 2, sets the flag to true, and 0 sets it to false.
		Integer inscrito = c.getInt(c.getColumnIndex(Mapeamento.INSCRITO));
		programacaoTO.setInscrito(inscrito != null && inscrito != 0);
		// Read as strings even though the ALTER statements declare esconder and vagas_restantes
		// integer; SQLite returns the text form of a stored number, so 5 comes back as "5".
		programacaoTO.setVagas(c.getString(c.getColumnIndex(Mapeamento.VAGA)));
		programacaoTO.setEsconder(c.getString(c.getColumnIndex(Mapeamento.ESCONDER)));
		programacaoTO.setVagasRestantes(c.getString(c.getColumnIndex(Mapeamento.VAGAS_RESTANTES)));
		Integer pedioConteudoExtra = c.getInt(c.getColumnIndex(Mapeamento.PEDIU_CONTEUDO_EXTRA));
		programacaoTO.setPediuConteudoExtra(pedioConteudoExtra != null && pedioConteudoExtra != 0);
		programacaoTO.setPossuiAvaliacao(c.getString(c.getColumnIndex(Mapeamento.POSSUI_AVALIACAO)));
		programacaoTO.setPossuiPergunta(c.getString(c.getColumnIndex(Mapeamento.POSSUI_PERGUNTA)));
		programacaoTO.setPossuiInscricao(c.getString(c.getColumnIndex(Mapeamento.POSSUI_INSCRICAO)));
	}
	
	@Override
	public String getId() {
		// Needs a TO with a non-null id.
		return this.programacaoTO.getId().toString();
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}
	
	public ProgramacaoTO getProgramacaoTO() {
		return this.programacaoTO;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}

	@Override
	public String getColumnOrder() {
		// A comma-separated column list in the form an SQL ORDER BY takes. Entries sort by start
		// time, then end time, then name, and because times are stored as milliseconds the numeric
		// order is also the time order: two talks that both start at 9:00 sort by whichever ends
		// first.
		return Mapeamento.HORA_INICIO + ", " + Mapeamento.HORA_FIM + ", " + Mapeamento.ATIVIDADE_NOME;
	}

	public interface Mapeamento {
		
		static final String ID = "_id_programacao";
		static final String CODIGO = "codigo_programacao";
		static final String ID_EVENTO = "id_evento";
		static final String ID_LOCAL = "id_local";
		static final String ATIVIDADE_NOME = "atividade_nome";
		static final String ATIVIDADE_DESCRICAO = "atividade_descricao";
		static final String HORA_FIM = "hora_fim";
		static final String HORA_INICIO = "hora_inicio";
		static final String NUMERO_SALA_PLANTA = "numero_sala_planta";
		static final String DATA_EDICAO = "data_edicao";
		static final String FAVORITO = "favorito";
		static final String CODIGO_GRUPO_PROGRAMACAO = "id_grupo_programacao";
		static final String TABLE = "programacao";
		static final String IGNORA_FILTRO = "ignora_filtro";
		static final String INSCRITO = "inscrito";
		static final String VAGA = "vaga";
		static final String ESCONDER = "esconder";
		static final String VAGAS_RESTANTES = "vagas_restantes";
		static final String PEDIU_CONTEUDO_EXTRA = "pediu_conteudo_extra";
		static final String POSSUI_AVALIACAO = "possui_avaliacao";
		static final String POSSUI_PERGUNTA = "possui_pergunta";
		static final String POSSUI_INSCRICAO = "possui_inscricao";
		
		/**
		 * Link table that pairs a talk code with a speaker code. It has no primary key, so the
		 * same pair can be stored more than once.
		 */
		static final String TABLE_PALESTRANTE = "palestrante_programacao";
		static final String CODIGO_PALESTRA = "codigo_palestra";
		static final String CODIGO_PALESTRANTE = "codigo_palestrante";
		static final String CREATE_PALESTRANTE =  String.format("create table %s (%s text, %s text);", 
				TABLE_PALESTRANTE, CODIGO_PALESTRA, CODIGO_PALESTRANTE);			
		
		/**
		 * Builds only the base table. favorito is declared boolean, which SQLite stores as a
		 * number, so fill reads it with getInt. A new table also needs the six UPDATE_PROGRAMACAO
		 * statements before getMapping or fill can use it.
		 */
		static final String CREATE = "create table " + TABLE + " (" + ID + " integer primary key autoincrement " + ", " + CODIGO + " text " + ", " + ID_EVENTO
		        + " text " + ", " + ID_LOCAL + " integer " + ", " + ATIVIDADE_NOME + " text " + ", " + ATIVIDADE_DESCRICAO
		        + " text " + ", " + HORA_INICIO + " integer " + ", " + HORA_FIM + " integer " + ", " + NUMERO_SALA_PLANTA
		        + " text " + ", " + DATA_EDICAO + " integer " + ", " + FAVORITO + " boolean " + ", " + CODIGO_GRUPO_PROGRAMACAO
		        + " text " + ", " + POSSUI_AVALIACAO + " text " + ", " + POSSUI_PERGUNTA + " text " + ", " + POSSUI_INSCRICAO
		        + " text " + ");";
		
		/**
		 * Each ALTER uses the literal table name, which has to stay equal to TABLE. It adds one
		 * column and fails if that column already exists, so each statement can run only once per
		 * database.
		 */
		static final String UPDATE_PROGRAMACAO_1 = "alter table programacao add column "
				+ Mapeamento.IGNORA_FILTRO + " integer;";
		
		static final String UPDATE_PROGRAMACAO_2 = "alter table programacao add column "
				+ Mapeamento.INSCRITO + " integer;";
		
		static final String UPDATE_PROGRAMACAO_3 = "alter table programacao add column "
				+ Mapeamento.VAGA + " text;";
		
		static final String UPDATE_PROGRAMACAO_4 = "alter table programacao add column "
				+ Mapeamento.ESCONDER + " integer;";
		
		static final String UPDATE_PROGRAMACAO_5 = "alter table programacao add column "
				+ Mapeamento.VAGAS_RESTANTES + " integer;";
		
		static final String UPDATE_PROGRAMACAO_6 = "alter table programacao add column "
				+ Mapeamento.PEDIU_CONTEUDO_EXTRA + " integer;";
	}
}
