/*
 * Converts an event between an EventoTO and a row of the evento table, including its dates and a
 * JSON labels object kept as text. getMapping flattens the wrapped TO into ContentValues, writing
 * dates as epoch milliseconds and labels as their text. fill rebuilds a new TO from a Cursor row,
 * turning those millisecond values back into Date objects and parsing the labels with Jackson.
 * Both methods work on the one eventoTO field, which setEventoTO can also replace. Mapeamento
 * holds the base CREATE statement plus three alter-table statements that add later columns.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.EventoTO;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Date;

public class EventoPO extends TransferObject {

	private EventoTO eventoTO;
	
	/**
	 * Leaves eventoTO null; fill or setEventoTO must run before getMapping or getId.
	 */
	public EventoPO() {
		super();
	}
	
	public EventoPO(EventoTO eventoTO) {
		super();
		this.eventoTO = eventoTO;
	}

	public ContentValues getMapping() {
		// Every field is written even when its value is null, except the three dates and the
		// labels, which are skipped when null.
		ContentValues values = new ContentValues();
		values.put(EventoPO.Mapeamento.ID, eventoTO.getId());
		values.put(EventoPO.Mapeamento.CODIGO, eventoTO.getCodigo());
		values.put(EventoPO.Mapeamento.NOME_LOCAL, eventoTO.getNomeLocal());
		values.put(EventoPO.Mapeamento.DESCRICAO_DATA_HORA, eventoTO.getDsDataHora());
		values.put(EventoPO.Mapeamento.IMAGEM_PLANTA, eventoTO.getImagemPlanta());
		values.put(EventoPO.Mapeamento.IMAGEM_TOPO, eventoTO.getImagemTopo());
		values.put(EventoPO.Mapeamento.DESCRICAO, eventoTO.getDescricao());
		values.put(EventoPO.Mapeamento.ENDERECO, eventoTO.getEndereco());
		values.put(EventoPO.Mapeamento.NUMERO, eventoTO.getNumero());
		values.put(EventoPO.Mapeamento.BAIRRO, eventoTO.getBairro());
		values.put(EventoPO.Mapeamento.CIDADE, eventoTO.getCidade());
		values.put(EventoPO.Mapeamento.ESTADO, eventoTO.getEstado());
		values.put(EventoPO.Mapeamento.CEP, eventoTO.getCep());
		values.put(EventoPO.Mapeamento.PAIS, eventoTO.getPais());
		values.put(EventoPO.Mapeamento.RECEPCAO, eventoTO.getRecepcao());
		values.put(EventoPO.Mapeamento.LAT, eventoTO.getLatitude());
		values.put(EventoPO.Mapeamento.LON, eventoTO.getLongitude());
		values.put(EventoPO.Mapeamento.LINK_AVALIACAO, eventoTO.getDsLinkAvaliacao());
		values.put(EventoPO.Mapeamento.TIMEZONE, eventoTO.getTimezone());
		values.put(Mapeamento.TIME_LINE_TEXTO_TOPO, eventoTO.getTimeLineSocialTexto());
		// Dates go in as milliseconds since the epoch from Date.getTime; a null date is left out
		// of the values, so an insert leaves the column null and an update keeps the value already
		// stored.
		if (eventoTO.getDataEdicao() != null) {
			values.put(EventoPO.Mapeamento.DATA_EDICAO, eventoTO.getDataEdicao().getTime());
		}
		if (eventoTO.getDataInicio() != null) {
			values.put(EventoPO.Mapeamento.DATA_INICIO, eventoTO.getDataInicio().getTime());
		}
		if (eventoTO.getDataFim() != null) {
			values.put(EventoPO.Mapeamento.DATA_FIM, eventoTO.getDataFim().getTime());
		}
		values.put(EventoPO.Mapeamento.REMOVER_FILTRO_PROGRAMACAO, eventoTO.getRemoverFiltroProgramacao());
		values.put(EventoPO.Mapeamento.EXCLUIDO, eventoTO.getExcluido());
		values.put(EventoPO.Mapeamento.LISTA_FECHADA, eventoTO.getListaFechada());
		values.put(EventoPO.Mapeamento.STATUS, eventoTO.getStatus());
		values.put(EventoPO.Mapeamento.TITULO, eventoTO.getTitulo());
		values.put(EventoPO.Mapeamento.MAPA_EVENTO, eventoTO.getMapaDoEvento());
		values.put(EventoPO.Mapeamento.CHAVE_ACESSO, eventoTO.getChaveAcesso());
		values.put(EventoPO.Mapeamento.CHAVE_ACESSO_AJUDA, eventoTO.getChaveAcessoAjuda());
		values.put(EventoPO.Mapeamento.CHAVE_ACESSO_NOME, eventoTO.getChaveAcessoNome());
		values.put(EventoPO.Mapeamento.COR_PRIMARIA, eventoTO.getCorPrimaria());
		// Labels are stored as the text returned by toString, which fill later parses back into an
		// ObjectNode.
		if (eventoTO.getLabels() != null) {
			values.put(EventoPO.Mapeamento.LABELS, eventoTO.getLabels().toString());
		}
		return values;
	}

	@Override
	public void fill(Cursor cursor) {
		// Always starts from a new TO, so values that fill does not set, such as null dates,
		// cannot carry over from an earlier fill.
		eventoTO = new EventoTO();
		eventoTO.setId(cursor.getInt(cursor.getColumnIndex(EventoPO.Mapeamento.ID)));
		eventoTO.setCodigo(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.CODIGO)));
		eventoTO.setNomeLocal(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.NOME_LOCAL)));
		eventoTO.setDsDataHora(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.DESCRICAO_DATA_HORA)));
		eventoTO.setImagemTopo(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.IMAGEM_TOPO)));
		eventoTO.setImagemPlanta(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.IMAGEM_PLANTA)));
		eventoTO.setDescricao(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.DESCRICAO)));
		eventoTO.setEndereco(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.ENDERECO)));
		eventoTO.setNumero(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.NUMERO)));
		eventoTO.setBairro(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.BAIRRO)));
		eventoTO.setCidade(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.CIDADE)));
		eventoTO.setEstado(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.ESTADO)));
		eventoTO.setCep(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.CEP)));
		eventoTO.setPais(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.PAIS)));
		eventoTO.setRecepcao(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.RECEPCAO)));
		// Latitude and longitude come from numeric columns and are read as double.
		eventoTO.setLatitude(cursor.getDouble(cursor.getColumnIndex(EventoPO.Mapeamento.LAT)));
		eventoTO.setLongitude(cursor.getDouble(cursor.getColumnIndex(EventoPO.Mapeamento.LON)));
		eventoTO.setDsLinkAvaliacao(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.LINK_AVALIACAO)));
		eventoTO.setTimezone(cursor.getString(cursor.getColumnIndex(EventoPO.Mapeamento.TIMEZONE)));
		eventoTO.setTimeLineSocialTexto(cursor.getString(cursor.getColumnIndex(Mapeamento.TIME_LINE_TEXTO_TOPO)));

		// Each date column is checked with isNull before getLong so a null column leaves the TO's
		// date unset; a stored 86400000, for example, becomes a Date one day after the epoch.
		int idx = cursor.getColumnIndex(EventoPO.Mapeamento.DATA_EDICAO);
		if (!cursor.isNull(idx)) {
			eventoTO.setDataEdicao(new Date(cursor.getLong(idx)));
		}
		idx = cursor.getColumnIndex(Mapeamento.DATA_INICIO);
		if (!cursor.isNull(idx)) {
			eventoTO.setDataInicio(new Date(cursor.getLong(idx)));
		}
		idx = cursor.getColumnIndex(Mapeamento.DATA_FIM);
		if (!cursor.isNull(idx)) {
			eventoTO.setDataFim(new Date(cursor.getLong(idx)));
		}

		// These two values and the status are read with getInt, matching their integer columns in
		// CREATE.
		eventoTO.setRemoverFiltroProgramacao(cursor.getInt(cursor.getColumnIndex(Mapeamento.REMOVER_FILTRO_PROGRAMACAO)));
		eventoTO.setExcluido(cursor.getInt(cursor.getColumnIndex(Mapeamento.EXCLUIDO)));
		eventoTO.setListaFechada(cursor.getString(cursor.getColumnIndex(Mapeamento.LISTA_FECHADA)));
		eventoTO.setStatus(cursor.getInt(cursor.getColumnIndex(Mapeamento.STATUS)));
		eventoTO.setTitulo(cursor.getString(cursor.getColumnIndex(Mapeamento.TITULO)));
		eventoTO.setMapaDoEvento(cursor.getString(cursor.getColumnIndex(Mapeamento.MAPA_EVENTO)));
		eventoTO.setChaveAcesso(cursor.getString(cursor.getColumnIndex(Mapeamento.CHAVE_ACESSO)));
		eventoTO.setChaveAcessoAjuda(cursor.getString(cursor.getColumnIndex(Mapeamento.CHAVE_ACESSO_AJUDA)));
		eventoTO.setChaveAcessoNome(cursor.getString(cursor.getColumnIndex(Mapeamento.CHAVE_ACESSO_NOME)));
		eventoTO.setCorPrimaria(cursor.getString(cursor.getColumnIndex(Mapeamento.COR_PRIMARIA)));

		// A new ObjectMapper parses the labels text for each row; any failure while parsing is
		// printed and leaves labels unset without stopping the rest of the fill.
		try {
			eventoTO.setLabels(new ObjectMapper().readValue(cursor.getString(cursor.getColumnIndex(Mapeamento.LABELS)), ObjectNode.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}

	/**
	 * Requires a non-null id in the TO, otherwise toString throws NullPointerException.
	 */
	public String getId() {
		return eventoTO.getId().toString();
	}

	public EventoTO getEventoTO() {
		return eventoTO;
	}

	public void setEventoTO(EventoTO eventoTO) {
		this.eventoTO = eventoTO;
	}

	/**
	 * Column names shared by getMapping, fill and the SQL statements below; the string values are
	 * what the database sees.
	 */
	public static interface Mapeamento {
		static final String TABLE = "evento";
		static final String ID = "_id_evento";
		static final String CODIGO = "codigo";
		static final String NOME_LOCAL = "nome_local";
		static final String DESCRICAO_DATA_HORA = "ds_data_hora";
		static final String IMAGEM_TOPO = "imagem_topo";
		static final String IMAGEM_PLANTA = "imagem_planta";
		static final String RECEPCAO = "recepcao";
		static final String LINK_AVALIACAO = "link_avaliacao";
		static final String DESCRICAO = "descricao";
		static final String ENDERECO = "endereco";
		static final String NUMERO = "numero";
		static final String BAIRRO = "bairro";
		static final String CIDADE = "cidade";
		static final String ESTADO = "estado";
		static final String CEP = "cep";
		static final String PAIS = "pais";
		static final String LAT = "lat";
		static final String LON = "lon";
        static final String DATA_EDICAO = "data_edicao";
        static final String DATA_INICIO = "data_inicio";
        static final String DATA_FIM = "data_fim";
		static final String REMOVER_FILTRO_PROGRAMACAO = "remover_filtro_programacao";
		static final String LISTA_FECHADA = "lista_fechada";
		static final String EXCLUIDO = "excluido";
		static final String STATUS = "status";
		static final String TITULO = "titulo";
		static final String MAPA_EVENTO = "mapa_evento";
		static final String CHAVE_ACESSO = "chave_acesso";
		static final String CHAVE_ACESSO_AJUDA = "chave_acesso_ajuda";
		static final String CHAVE_ACESSO_NOME = "chave_acesso_nome";
		static final String COR_PRIMARIA = "cor_primaria";
		static final String TIMEZONE = "timezone";
		static final String TIME_LINE_TEXTO_TOPO = "time_line_social_texto";
		static final String LABELS = "labels";

		/**
		 * Each UPDATE adds one column that CREATE does not contain: UPDATE_1 timezone, UPDATE_2
		 * time_line_social_texto and UPDATE_3 labels. fill reads all three, so on a table made
		 * from CREATE these statements must have run before fill can read its rows.
		 */
		static final String UPDATE_1 = "alter table " + TABLE + " add column " + TIMEZONE + " text;";
		static final String UPDATE_2 = "alter table " + TABLE + " add column " + TIME_LINE_TEXTO_TOPO + " text;";
		static final String UPDATE_3 = "alter table " + TABLE + " add column " + LABELS + " text;";

		/**
		 * Dates, flags and status are integer columns and lat and lon are numeric, matching the
		 * getLong, getInt and getDouble reads in fill; every other column is text.
		 */
		static final String CREATE = "create table " + TABLE + " (" + ID + " integer primary key autoincrement " +
				", " + CODIGO + " text " +
				", " + IMAGEM_TOPO + " text " +
				", " + DESCRICAO + " text " +
				", " + ENDERECO + " text " +
				", " + NUMERO + " text " +
				", " + BAIRRO + " text " +
				", " + CIDADE + " text " +
				", " + ESTADO + " text " +
				", " + CEP + " text " +
				", " + PAIS + " text " +
				", " + LAT + " numeric " +
				", " + LON + " numeric " +
				", " + DATA_EDICAO + " integer " +
				", " + DATA_INICIO + " integer " +
				", " + DATA_FIM + " integer " +
				", " + REMOVER_FILTRO_PROGRAMACAO + " integer " +
				", " + LISTA_FECHADA + " text " +
				", " + EXCLUIDO + " integer " +
				", " + STATUS + " integer " +
				", " + NOME_LOCAL + " text " +
				", " + DESCRICAO_DATA_HORA + " text " +
				", " + RECEPCAO + " text " +
				", " + IMAGEM_PLANTA + " text " +
				", " + LINK_AVALIACAO + " text " +
				", " + TITULO + " text " +
				", " + Mapeamento.MAPA_EVENTO + " text " +
				", " + Mapeamento.CHAVE_ACESSO + " text " +
				", " + Mapeamento.CHAVE_ACESSO_AJUDA + " text " +
				", " + Mapeamento.CHAVE_ACESSO_NOME + " text " +
				", " + Mapeamento.COR_PRIMARIA + " text " +
				");";
	}
	
}
