/*
 * Creates and upgrades the app's local SQLite schema through Android's SQLiteOpenHelper, and
 * offers static helpers to list, drop or empty tables. onCreate builds the whole schema as an
 * ordered list of SQL statements, partly taken from the PO classes' Mapeamento constants, and
 * passes it to runScript. onUpgrade ignores the version numbers beyond logging: it probes the live
 * database with existsTable and existsColumnInTable and queues only the create, alter or insert
 * statements whose target is missing. runScript then executes the queued statements in list order,
 * and the first failure is rethrown as a RuntimeException.
 */
package br.com.lannevio.evento.persistencia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import br.com.lannevio.androidlib.FileUtils;
import br.com.lannevio.evento.gcm.SincronizacaoInboxPO;
import br.com.lannevio.evento.gcm.SubmitRequestPO;
import br.com.lannevio.evento.persistencia.po.AvaliacaoProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.EventoPO;
import br.com.lannevio.evento.persistencia.po.GrupoPatrocinadorPO;
import br.com.lannevio.evento.persistencia.po.GuiaDeBolsoPO;
import br.com.lannevio.evento.persistencia.po.InboxPO;
import br.com.lannevio.evento.persistencia.po.LinkPO;
import br.com.lannevio.evento.persistencia.po.LocalizacaoPO;
import br.com.lannevio.evento.persistencia.po.MapaPO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.po.NotificacaoInboxPO;
import br.com.lannevio.evento.persistencia.po.PassagemPO;
import br.com.lannevio.evento.persistencia.po.PatrocinadorPO;
import br.com.lannevio.evento.persistencia.po.ProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.SincronizacaoPO;
import br.com.lannevio.evento.persistencia.po.VisitanteGrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.quiz.PerguntaPO;
import br.com.lannevio.evento.persistencia.po.quiz.QuizPO;
import br.com.lannevio.evento.persistencia.po.quiz.RespostaPO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String NOME_BANCO = "br.com.lannevio.evento.db3";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices whose stored schema
	 * version is lower, passing both numbers.
	 */
	private static final int VERSAO = 33;

	/**
	 * Kept only so the resource-based runScript overload can read script lines.
	 */
	private final Context context;

	public DatabaseHelper(final Context context) {
		super(context, NOME_BANCO, null, VERSAO);

		this.context = context;
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		Log.i("DATABASE", "Criando banco...");

		final List<String> script = new ArrayList<String>();

		script.add("create table local ("
							+ "_id_local integer primary key autoincrement, "
							+ "id_local text, "
							+ "id_evento text, "
							+ "nome text, "
							+ "descricao text, "
							+ "imagem_mapa text, "
							+ "cached integer, "
							+ "data_edicao integer"
							+ ");");

		script.add(ProgramacaoPO.Mapeamento.CREATE);

		script.add("create table palestrante_programacao (codigo_palestra text, codigo_palestrante text);");
		script.add("create table visitante ("
				+ "_id_visitante integer primary key autoincrement, "
				+ "codigo text, "
				+ "email text, "
				+ "senha text, "
				+ "titulo integer, "
				+ "nome text, "
				+ "especialidade text, "
				+ "cargo text, "
				+ "sobrenome text, "
				+ "imagem text, "
				+ "telefone text, "
				+ "empresa text, "
				+ "biografia text, "
				+ "site text, "
				+ "facebook text, "
				+ "twitter text, "
				+ "linkedin text, "
				+ "crm text, "
				+ "crm_uf text, "
				+ "data_edicao integer"
				+ ");");
		script.add("create table palestrante ("
				+ "_id_palestrante integer primary key autoincrement, "
				+ "codigo text, "
				+ "id_evento text, "
				+ "email text, "
				+ "senha text, "
				+ "titulo integer, "
				+ "nome text, "
				+ "sobrenome text, "
				+ "imagem text, "
				+ "programacoes text,"
				+ "miniatura text,"
				+ "avatar_original text,"
				+ "avatar_maior text, "
				+ "avatar_menor text, "
				+ "telefone text, "
				+ "empresa text, "
				+ "biografia text, "
				+ "site text, "
				+ "facebook text, "
				+ "twitter text, "
				+ "linkedin text, "
				+ " text, "
				+ "data_edicao integer, "
				+ "favorito integer, "
				+ "cached integer "
				+ ");");
		script.add(EventoPO.Mapeamento.CREATE);
		// These alters run unconditionally on a fresh table, so EventoPO's create statement must
		// not already define these columns, or execSQL rejects the duplicate column and the whole
		// creation fails.
		script.add("alter table evento add column timezone text;");
		script.add("alter table evento add column time_line_social_texto text;");
		script.add("alter table evento add column labels text;");

		script.add(SincronizacaoPO.Mapeamento.CREATE);
		// The insert from SincronizacaoPO runs right after its create, so the table already has
		// its seed data before anything else touches it.
		script.add(SincronizacaoPO.Mapeamento.INSERT);

		script.add("alter table sincronizacao add column mapas text;");
		script.add("alter table sincronizacao add column avaliacao_programacao text;");

		script.add("create table usuario (_id_usuario integer primary key autoincrement, codigo text, completo text);");

		// Entidades Documentos
		script.add("create table documento ("
						+ "_id_documento integer primary key autoincrement, "
						+ "codigo text, " + "codigo_programacao text, "
						+ "codigo_evento text, " + "titulo text, "
						+ "descricao text, " + "endereco text, "
						+ "numero text, " + "bairro integer, "
						+ "downloaded integer);");

		script.add("create table contato ("
				+ "_id_contato integer primary key autoincrement, "
				+ "codigo_evento text, " + "tipo_contato integer, "
				+ "nome text, " + "valor text, " + "codigo_contato text"
				+ ");");

		script.add(PatrocinadorPO.Mapeamento.CREATE);
		script.add(GrupoPatrocinadorPO.Mapeamento.CREATE);

		script.add("create table grupo_programacao ("
				+ "_id_grupo_programacao integer primary key autoincrement, "
				+ "codigo_grupo_programacao text, "
				+ "id_evento text, "
				+ "descricao text," + "cor_texto text,"
				+ "excluido text,"
				+ "agenda_padrao text," + "cor text" + ");");
		script.add("alter table grupo_programacao add column ordem integer;");

		script.add("create table filtro_grupo_programacao ("
				+ "_id_filtro_grupo_programacao integer primary key autoincrement, "
				+ "id_evento text, " + "codigo text" + ");");

		script.add("create table carrossel ("
				+ "id_carrossel integer primary key autoincrement, "
				+ "codigo text, " + "titulo text, " + "idFuncionalidade text, "
				+ "idRegistro text," + "imagem text, "
				+ "dataInicio integer, " + "dataFim integer, " + "id_evento text"
				+ ");");
		script.add("alter table carrossel add column ordem integer;");

		script.add(InboxPO.Mapeamento.CREATE);
		script.add(GuiaDeBolsoPO.Mapeamento.CREATE);

		script.add(LocalizacaoPO.Mapeamento.CREATE);
		script.add(LinkPO.Mapeamento.CREATE);

		script.add("alter table programacao add column ignora_filtro integer;");
		script.add(QuizPO.Mapeamento.CREATE);
		script.add(PerguntaPO.Mapeamento.CREATE);
		script.add(RespostaPO.Mapeamento.CREATE);
		script.add("alter table filtro_grupo_programacao add column descricao text;");
		script.add(PassagemPO.Mapeamento.CREATE);

		script.add(NotificacaoInboxPO.Mapeamento.CREATE);

		// Quiz por Grupo
		script.add("alter table visitante add column id_grupo text;");
		script.add("alter table visitante add column matricula text;");
		script.add("alter table visitante add column id_quiz_grupo text;");
		script.add("alter table visitante add column quis_grupo_descricao text;");

		// Mapas
		script.add(MapaPO.Mapeamento.CREATE);

		// Guia de Bolso
		script.add("alter table guiadebolso add column LINK text;");

		script.add("alter table guiadebolso add column id_evento text;");
		// configuracao is seeded with a row whose id is 0 and whose json is an empty object, so
		// that row exists from the moment the database is created.
		script.add("create table configuracao (id_configuracao integer primary key, json text);");
		script.add("insert into configuracao (id_configuracao,json)values (0, '{}');");

		script.add("alter table programacao add column inscrito integer;");
		script.add("alter table programacao add column vaga text;");
		script.add("alter table programacao add column esconder integer;");
		script.add("alter table programacao add column vagas_restantes integer;");
		script.add("alter table programacao add column pediu_conteudo_extra integer;");

		script.add("alter table visitante add column localizador text;");

		script.add("alter table visitante add column celular text;");

		script.add(AvaliacaoProgramacaoPO.Mapeamento.CREATE);

		script.add(MenuPO.Mapeamento.CREATE);
		script.add("create table configuracao_evento (id_configuracao_evento integer primary key, json text);");

		script.add(VisitanteGrupoProgramacaoPO.Mapeamento.CREATE);

		script.add(SubmitRequestPO.Mapeamento.CREATE);
		script.add(SincronizacaoInboxPO.Mapeamento.CREATE);

		script.add("create table bloco_de_notas (id integer primary key autoincrement, titulo text, data_criacao text, id_vinculo text);");
		script.add("create table notas (id integer primary key autoincrement, id_bloco_de_notas integer, texto text, data_criacao text);");
		script.add("create table bloco_de_notas_imagens (id integer primary key autoincrement, id_vinculo integer, caminho text, url_upload text);");

		// SQLiteOpenHelper runs onCreate inside a transaction, so an exception thrown here rolls
		// back every statement and no version number is stored.
		runScript(db, script);
	}

	/**
	 * Reads the resource's lines with FileUtils.readLines and feeds them to the list overload. A
	 * read failure is logged and rethrown as a RuntimeException, the same way an SQL failure is.
	 */
	public void runScript(final SQLiteDatabase db, final int resourceId) {
		try {
			runScript(db, FileUtils.readLines(context, resourceId));
		}
		catch (final Exception e) {
			Log.e(getClass().getSimpleName(), "Error: " + e.getMessage(), e);

			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Concatenates fragments until the accumulated text ends with a semicolon, then executes it as
	 * one statement. For example, "create table a (" followed by "x text);" becomes "create table
	 * a (x text);". Fragments are joined with no separator, so any spaces between words must be
	 * inside the fragments. A line ending in "; " with a trailing space does not count as
	 * complete. A trailing fragment with no semicolon is never executed, and an empty list
	 * executes nothing.
	 */
	public void runScript(final SQLiteDatabase db, final List<String> script) {
		try {
			String sql = "";

			for (final String itemSql : script) {
				sql += itemSql;

				if (sql.endsWith(";")) {
					// execSQL runs a single statement, which is why text is only sent once a
					// statement is complete.
					db.execSQL(sql);

					sql = "";
				}
			}
		}
		catch (final Exception e) {
			// Execution stops at the first failing statement. Statements already executed stay
			// applied unless the caller's transaction, such as the one around onCreate or
			// onUpgrade, rolls them back.
			Log.e(getClass().getSimpleName(), "Error: " + e.getMessage(), e);

			throw new RuntimeException(e.getMessage(), e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {
		Log.i("DATABASE", "Atualizando banco de " + oldVersion + " para "
				+ newVersion + "...");

		final List<String> script = new ArrayList<String>();

		// existsColumnInTable also returns false when the table itself is missing. Each table
		// targeted by an alter here must therefore already exist, or the queued alter throws when
		// the script runs.
		if (!existsColumnInTable(db, "programacao", "ignora_filtro")) {
			script.add("alter table programacao add column ignora_filtro integer;");
		}
		if (!existsTable(db, "quiz")) {
			script.add(QuizPO.Mapeamento.CREATE);
		}
		if (!existsTable(db, "quiz_perguntas")) {
			script.add(PerguntaPO.Mapeamento.CREATE);
		}
		if (!existsTable(db, "quiz_respostas")) {
			script.add(RespostaPO.Mapeamento.CREATE);
		}
		if (!existsColumnInTable(db, "filtro_grupo_programacao", "descricao")) {
			script.add("alter table filtro_grupo_programacao add column descricao text;");
		}
		if (!existsTable(db, "passagem")) {
			script.add(PassagemPO.Mapeamento.CREATE);
		}

		if (!existsColumnInTable(db, "evento", "timezone")) {
			script.add("alter table evento add column timezone text;");
		}
		if (!existsColumnInTable(db, "evento",
				"time_line_social_texto")) {
			script.add("alter table evento add column time_line_social_texto text;");
		}

		if (!existsTable(db, "notificacao_inbox")) {
			script.add(NotificacaoInboxPO.Mapeamento.CREATE);
		}

		// Quiz por Grupo
		if (!existsColumnInTable(db, "visitante", "id_grupo")) {
			script.add("alter table visitante add column id_grupo text;");
		}
		if (!existsColumnInTable(db, "visitante", "matricula")) {
			script.add("alter table visitante add column matricula text;");
		}
		if (!existsColumnInTable(db, "visitante", "id_quiz_grupo")) {
			script.add("alter table visitante add column id_quiz_grupo text;");
		}
		if (!existsColumnInTable(db, "visitante",
				"quis_grupo_descricao")) {
			script.add("alter table visitante add column quis_grupo_descricao text;");
		}

		// Mapas
		if (!existsTable(db, "mapas")) {
			script.add(MapaPO.Mapeamento.CREATE);
		}

		if (!existsColumnInTable(db, "sincronizacao", "mapas")) {
			script.add("alter table sincronizacao add column mapas text;");
		}

		// Guia de Bolso
		if (!existsColumnInTable(db, "guiadebolso", "LINK")) {
			script.add("alter table guiadebolso add column LINK text;");
		}

		// The create and the seed insert are queued together only when the table is absent, so an
		// existing configuracao row is left untouched.
		if (!existsTable(db, "configuracao")) {
			script.add("create table configuracao (id_configuracao integer primary key, json text);");
			script.add("insert into configuracao (id_configuracao,json)values (0, '{}');");
		}

		if (!existsColumnInTable(db, "programacao", "inscrito")) {
			script.add("alter table programacao add column inscrito integer;");
		}

		if (!existsColumnInTable(db, "programacao", "vaga")) {
			script.add("alter table programacao add column vaga text;");
		}

		if (!existsColumnInTable(db, "programacao", "esconder")) {
			script.add("alter table programacao add column esconder integer;");
		}

		if (!existsColumnInTable(db, "programacao", "vagas_restantes")) {
			script.add("alter table programacao add column vagas_restantes integer;");
		}

		if (!existsColumnInTable(db, "sincronizacao", "quiz")) {
			script.add("alter table sincronizacao add column quiz text;");
		}
		if (!existsColumnInTable(db, "sincronizacao", "passagem")) {
			script.add("alter table sincronizacao add column passagem text;");
		}
		if (!existsColumnInTable(db, "sincronizacao", "avaliacao_programacao")) {
			script.add("alter table sincronizacao add column avaliacao_programacao text;");
		}

		if(!existsColumnInTable(db, "programacao", "pediu_conteudo_extra")){
			script.add("alter table programacao add column pediu_conteudo_extra integer;");
		}

		if (!existsColumnInTable(db, "visitante", "localizador")) {
			script.add("alter table visitante add column localizador text;");
		}

		if(!existsColumnInTable(db, "visitante", "celular")){
			script.add("alter table visitante add column celular text;");
		}

		if (!existsTable(db, "avaliacao_programacao")) {
			script.add(AvaliacaoProgramacaoPO.Mapeamento.CREATE);
		}

		if(!existsTable(db, "menu")){
			script.add(MenuPO.Mapeamento.CREATE);
		}
		if(!existsTable(db, "configuracao_evento")){
			script.add("create table configuracao_evento (id_configuracao_evento integer primary key, json text);");
		}

		// Each of these three one-line ifs guards only the single statement that follows it.
		if(!existsTable(db, "submit_request"))
			script.add(SubmitRequestPO.Mapeamento.CREATE);
		if(!existsTable(db, "sincronizacao_inbox"))
			script.add(SincronizacaoInboxPO.Mapeamento.CREATE);
		if(!existsTable(db, "visitante_grupo_programacao"))
			script.add(VisitanteGrupoProgramacaoPO.Mapeamento.CREATE);

		if (!existsColumnInTable(db, "grupo_programacao", "ordem")) {
			script.add("alter table grupo_programacao add column ordem integer;");
		}

		if (!existsColumnInTable(db, "carrossel", "ordem")) {
			script.add("alter table carrossel add column ordem integer;");
		}

		if (!existsColumnInTable(db, "guiadebolso", "id_evento")) {
			script.add("alter table guiadebolso add column id_evento text;");
		}

		if (!existsColumnInTable(db, "evento", "labels")) {
			script.add("alter table evento add column labels text;");
		}

		if(!existsTable(db,"bloco_de_notas")){
			script.add("create table bloco_de_notas (id integer primary key autoincrement, titulo text, data_criacao text, id_vinculo text);");
		}

		if(!existsTable(db,"notas")){
			script.add("create table notas (id integer primary key autoincrement, id_bloco_de_notas integer, texto text, data_criacao text);");
		}

		if(!existsTable(db,"bloco_de_notas_imagens")){
			script.add("create table bloco_de_notas_imagens (id integer primary key autoincrement, id_vinculo integer, caminho text, url_upload text);");
		}

		// Atualiza banco
		runScript(db, script);
	}

	/**
	 * A LIMIT 0 query returns no rows, but its cursor still carries the table's column names, so
	 * getColumnIndex gives -1 exactly when the column is absent. Any exception, including one for
	 * a missing table, is read as "column absent".
	 */
	private boolean existsColumnInTable(final SQLiteDatabase db,
			final String tableName, final String columnToCheck) {
		try {
			final String sql = "SELECT * FROM " + tableName + " LIMIT 0";
			final Cursor cursor = db.rawQuery(sql, null);
			final int i = cursor.getColumnIndex(columnToCheck);
			cursor.close();
			if (i != -1) {
				return true;
			}
			return false;
		}
		catch (final Exception Exp) {
			return false;
		}
	}

	/**
	 * Succeeds only if SQLite can prepare a query on the name. Any exception, such as "no such
	 * table", yields false. The name is concatenated into the SQL unquoted.
	 */
	private boolean existsTable(final SQLiteDatabase db, final String tableName) {
		try {
			final String sql = "SELECT * FROM " + tableName + " LIMIT 0";
			db.rawQuery(sql, null).close();
			return true;
		}
		catch (final Exception Exp) {
			return false;
		}
	}

	/**
	 * Returns whether the count query yields a row to move to. A query that fails, such as one on
	 * a missing table, gives false.
	 */
	private boolean existsDataInTable(final SQLiteDatabase db,
			final String tableName) {
		try {
			final String sql = "SELECT count(*) total FROM " + tableName
					+ " LIMIT 1";
			final Cursor cursor = db.rawQuery(sql, null);
			final boolean existe = cursor.moveToNext();
			cursor.close();
			return existe;
		}
		catch (final Exception Exp) {
			return false;
		}
	}

	/**
	 * Each table is dropped separately, and errors are swallowed per table, so one failure does
	 * not stop the rest. IF EXISTS makes an absent name a no-op.
	 */
	public static void deleteTables(final SQLiteDatabase db,
			final List<String> tables) {
		for (final String table : tables) {
			try {
				db.execSQL("DROP TABLE IF EXISTS " + table);
			}
			catch (final Exception e) {
			}
		}
	}

	/**
	 * Empties every table while keeping the schema. Because the schema uses autoincrement, the
	 * list includes sqlite_sequence, so clearing it also resets the autoincrement counters. Unlike
	 * deleteTables, a failing delete propagates and leaves the later tables uncleared.
	 */
	public static void removeDataFromAllTables(final SQLiteDatabase db) {
		// Pega todas as tabelas do banco
		final List<String> tables = new LinkedList<String>();
		final Cursor c = db
				.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table'",
						null);
		// moveToFirst returns false on an empty result, which leaves the list empty.
		if (c.moveToFirst()) {
			while (c.isAfterLast() == false) {
				tables.add(c.getString(c.getColumnIndex("name")));
				c.moveToNext();
			}
		}
		// The names are fully read and the cursor is closed before any delete runs, so the deletes
		// never execute while the sqlite_master cursor is still open.
		c.close();

		// Limpa todos os dados das tabelas
		for (final String table : tables) {
			db.execSQL("delete from " + table);
		}
	}

	/**
	 * There is no error handling, so the first name that fails, such as a missing table, throws,
	 * and the tables after it keep their rows.
	 */
	public static void removeDataFromTables(final SQLiteDatabase db,
			final List<String> tables) {
		// Limpa todos os dados das tabelas
		for (final String table : tables) {
			db.execSQL("delete from " + table);
		}
	}

	/**
	 * Uses the same sqlite_master query as removeDataFromAllTables and returns the names in cursor
	 * order, or an empty list when the query returns no rows.
	 */
	public static List<String> getTablesList(final SQLiteDatabase db) {
		// Pega todas as tabelas do banco
		final List<String> tables = new LinkedList<String>();

		final Cursor c = db
				.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table'",
						null);
		if (c.moveToFirst()) {
			while (c.isAfterLast() == false) {
				tables.add(c.getString(c.getColumnIndex("name")));
				c.moveToNext();
			}
		}
		c.close();

		return tables;
	}
}
