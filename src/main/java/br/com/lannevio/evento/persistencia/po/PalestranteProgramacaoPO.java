/*
 * Maps a ProgramacaoTO to and from one row of the programacao SQLite table. getMapping writes the
 * TO's fields as ContentValues, turning start, end and edit times into epoch milliseconds and
 * leaving out the ones that are null. fill reads the current cursor row into a new TO and turns
 * those numbers back into Date objects only when the column is not NULL. getColumnOrder supplies a
 * sort list by start time, end time and activity name, while getId, getColumnId and getTableName
 * name the key value, key column and table.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;

import java.util.Date;

public class PalestranteProgramacaoPO extends TransferObject {

    private ProgramacaoTO programacaoTO;

    public PalestranteProgramacaoPO() {
    }

    public PalestranteProgramacaoPO(ProgramacaoTO programacaoTO) {
        this.programacaoTO = programacaoTO;
    }

	@Override
	public ContentValues getMapping() {
		ContentValues contentValues = new ContentValues();

		contentValues.put(Mapeamento.ID, programacaoTO.getId());
		contentValues.put(Mapeamento.CODIGO, programacaoTO.getCodigo());
        contentValues.put(Mapeamento.ID_LOCAL, programacaoTO.getIdLocal());
        contentValues.put(Mapeamento.ATIVIDADE_NOME, programacaoTO.getAtividadeNome());
        contentValues.put(Mapeamento.ATIVIDADE_DESCRICAO, programacaoTO.getAtividadeDescricao());
        // A null time is left out of the mapping, so its column gets no value from this row; fill
        // mirrors this with its isNull checks. A start at 1000 ms after the epoch is stored as the
        // integer 1000.
        if(programacaoTO.getHoraFim()!=null)
            contentValues.put(Mapeamento.HORA_FIM, programacaoTO.getHoraFim().getTime());
        if(programacaoTO.getHoraInicio()!=null)
            contentValues.put(Mapeamento.HORA_INICIO, programacaoTO.getHoraInicio().getTime());
        contentValues.put(Mapeamento.NUMERO_SALA_PLANTA, programacaoTO.getNumeroSalaPlanta());
        if (programacaoTO.getDataEdicao() != null)
            contentValues.put(Mapeamento.DATA_EDICAO, programacaoTO.getDataEdicao().getTime());
        contentValues.put(Mapeamento.FAVORITO, programacaoTO.getFavorito());

		return contentValues;
	}

	@Override
	public void fill(Cursor cursor) {

        programacaoTO = new ProgramacaoTO();
        programacaoTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        programacaoTO.setCodigo(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO)));
        // id_local is an integer column; a NULL there comes back from getInt as 0.
        programacaoTO.setIdLocal(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID_LOCAL)));
        programacaoTO.setAtividadeNome(cursor.getString(cursor.getColumnIndex(Mapeamento.ATIVIDADE_NOME)));
        programacaoTO.setAtividadeDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.ATIVIDADE_DESCRICAO)));
        int posicaoHoraInicio = cursor.getColumnIndex(Mapeamento.HORA_INICIO);
        // The NULL check keeps an unset time unset; reading it with getLong would give 0 and a
        // Date at the epoch.
        if(!(cursor.isNull(posicaoHoraInicio)))
            programacaoTO.setHoraInicio(new Date(cursor.getLong(cursor.getColumnIndex(Mapeamento.HORA_INICIO))));
        int posicaoHoraFim = cursor.getColumnIndex(Mapeamento.HORA_FIM);
        if(!(cursor.isNull(posicaoHoraFim)))
            programacaoTO.setHoraFim(new Date(cursor.getLong(cursor.getColumnIndex(Mapeamento.HORA_FIM))));
        programacaoTO.setNumeroSalaPlanta(cursor.getString(cursor.getColumnIndex(Mapeamento.NUMERO_SALA_PLANTA)));
        int posicaoDataEdicao = cursor.getColumnIndex(Mapeamento.DATA_EDICAO);
        if (!(cursor.isNull(posicaoDataEdicao)))
            programacaoTO.setDataEdicao(new Date(cursor.getLong(cursor.getColumnIndex(Mapeamento.DATA_EDICAO))));
        // favorito is declared boolean, which SQLite stores as a number, so it is read back as an
        // int.
        programacaoTO.setFavorito(cursor.getInt(cursor.getColumnIndex(Mapeamento.FAVORITO)));
	}

    @Override
    public String getId() {
        // Expects the wrapped TO's id to be set; a null id throws NullPointerException.
        return programacaoTO.getId().toString();
    }

    public ProgramacaoTO getProgramacaoTO() {
        return programacaoTO;
    }

    /**
     * Replaces the wrapped ProgramacaoTO, with the same effect as the one-argument constructor.
     */
    public void setEventoTO(ProgramacaoTO programacaoTO) {
        this.programacaoTO = programacaoTO;
    }

    @Override
    public String getColumnId() {
        return Mapeamento.ID;
    }

    @Override
    public String getColumnOrder() {
        // Yields "hora_inicio, hora_fim, atividade_nome": rows sort by start time, ties by end
        // time, then by name, and since times are epoch milliseconds the numeric order is
        // chronological.
        return Mapeamento.HORA_INICIO + ", " +
                Mapeamento.HORA_FIM + ", " +
                Mapeamento.ATIVIDADE_NOME;
    }

    @Override
    public String getTableName() {
        return Mapeamento.TABLE;
    }

    public interface Mapeamento {
        public static final String TABLE                    = "programacao";
        public static final String ID                       = "_id_palestrante_programacao";
        public static final String CODIGO                   = "codigo";
        public static final String ID_LOCAL                 = "id_local";
        public static final String ATIVIDADE_NOME           = "atividade_nome";
        public static final String ATIVIDADE_DESCRICAO      = "atividade_descricao";
        public static final String HORA_INICIO              = "hora_inicio";
        public static final String HORA_FIM                 = "hora_fim";
        public static final String NUMERO_SALA_PLANTA       = "numero_sala_planta";
        public static final String DATA_EDICAO              = "data_edicao";
        public static final String FAVORITO                 = "favorito";
        public static final String CREATE                   = "create table " + TABLE +
                " ("+ID+" integer primary key autoincrement, "+
                CODIGO+" text, "+ID_LOCAL+" integer, "+
                ATIVIDADE_NOME+" text, "+
                ATIVIDADE_DESCRICAO+" text, "+
                HORA_INICIO+" integer, "+
                HORA_FIM+" integer, "+
                NUMERO_SALA_PLANTA+" text, " +
                DATA_EDICAO+" integer, " +
                FAVORITO+" boolean);";
    }
}
