/*
 * Maps a visitor record between the visitante table and a VisitanteTO. getMapping produces
 * ContentValues from the held TO, and fill rebuilds the TO from the current row of a cursor.
 * Mapeamento holds the column names, the base CREATE statement and six ALTER TABLE statements that
 * add later columns. getMapping and fill both name those added columns, so the table must have had
 * every UPDATE statement applied before either is used. The no-argument constructor leaves the TO
 * unset, so fill or the TO constructor has to run before getMapping or getId.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.tcsistemas.common.string.StringHelper;

import java.util.Date;

public class VisitantePO extends TransferObject {
	
	private VisitanteTO visitanteTO;
	
	public VisitantePO() {
		super();
	}
	
	public VisitantePO (VisitanteTO visitanteTO) {
		this.visitanteTO = visitanteTO;
	}

	@Override
	public ContentValues getMapping() {
		ContentValues cv = new ContentValues();
		
		// The id is put as it is; a null id gives a null value, and SQLite assigns a new
		// autoincrement key when null goes into the integer primary key on insert.
		cv.put(Mapeamento.ID, visitanteTO.getId());
		cv.put(Mapeamento.CODIGO, visitanteTO.getCodigo());
		cv.put(Mapeamento.EMAIL, visitanteTO.getEmail());
		cv.put(Mapeamento.SENHA, visitanteTO.getSenha());
		cv.put(Mapeamento.TITULO, visitanteTO.getTitulo());
		cv.put(Mapeamento.NOME, visitanteTO.getNome());
		cv.put(Mapeamento.ESPECIALIDADE, visitanteTO.getEspecialidade());
		cv.put(Mapeamento.CARGO, visitanteTO.getCargo());
		cv.put(Mapeamento.SOBRENOME, visitanteTO.getSobrenome());
		cv.put(Mapeamento.IMAGEM, visitanteTO.getImagem());
		
		cv.put(Mapeamento.TELEFONE, visitanteTO.getTelefone());
		cv.put(Mapeamento.CELULAR, visitanteTO.getCelular());
		cv.put(Mapeamento.EMPRESA, visitanteTO.getEmpresa());
		cv.put(Mapeamento.BIOGRAFIA, visitanteTO.getBiografia());
		cv.put(Mapeamento.SITE, visitanteTO.getSite());
		cv.put(Mapeamento.FACEBOOK, visitanteTO.getFacebook());
		cv.put(Mapeamento.TWITTER, visitanteTO.getTwitter());
		cv.put(Mapeamento.LINKEDIN, visitanteTO.getLinkedin());
		
		cv.put(Mapeamento.CRM, visitanteTO.getCrm());
		cv.put(Mapeamento.CRM_ESTADO, visitanteTO.getCrmEstado());
		
		// The edit date is stored as epoch milliseconds. When it is null the key is left out
		// entirely, so an update keeps whatever the row already holds and an insert leaves the
		// column null.
		if(visitanteTO.getDataEdicao() != null){
			cv.put(Mapeamento.DATA_EDICAO, visitanteTO.getDataEdicao().getTime());
		}
		cv.put(Mapeamento.ID_GRUPO, visitanteTO.getIdGrupo());
		
        // These two group fields are written only when StringHelper.isNotBlank returns true for
        // them; otherwise the key is absent and an update leaves the stored value alone.
        if(StringHelper.isNotBlank(visitanteTO.getIdQuizGrupo())) {
            cv.put(Mapeamento.ID_QUIZ_GRUPO, visitanteTO.getIdQuizGrupo());
        }

        if(StringHelper.isNotBlank(visitanteTO.getQuisGrupoDescricao())){
            cv.put(Mapeamento.QUIS_GRUPO_DESCRICAO, visitanteTO.getQuisGrupoDescricao());
        }
		cv.put(Mapeamento.MATRICULA, visitanteTO.getMatricula());
		cv.put(Mapeamento.LOCALIZADOR, visitanteTO.getLocalizador());
		
		return cv;
	}
	
	@Override
	public void fill(Cursor cursor){
		
		// A fresh VisitanteTO replaces any held one, so values from an earlier fill or from the
		// constructor are discarded.
		this.visitanteTO = new VisitanteTO();
		
		this.visitanteTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
		this.visitanteTO.setCodigo(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO)));
		this.visitanteTO.setEmail(cursor.getString(cursor.getColumnIndex(Mapeamento.EMAIL)));
		this.visitanteTO.setSenha(cursor.getString(cursor.getColumnIndex(Mapeamento.SENHA)));
		this.visitanteTO.setNome(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME)));
		this.visitanteTO.setEspecialidade(cursor.getString(cursor.getColumnIndex(Mapeamento.ESPECIALIDADE)));
		this.visitanteTO.setCargo(cursor.getString(cursor.getColumnIndex(Mapeamento.CARGO)));
		this.visitanteTO.setSobrenome(cursor.getString(cursor.getColumnIndex(Mapeamento.SOBRENOME)));
		this.visitanteTO.setImagem(cursor.getString(cursor.getColumnIndex(Mapeamento.IMAGEM)));
		
		this.visitanteTO.setTelefone(cursor.getString(cursor.getColumnIndex(Mapeamento.TELEFONE)));
		this.visitanteTO.setCelular(cursor.getString(cursor.getColumnIndex(Mapeamento.CELULAR)));
		this.visitanteTO.setEmpresa(cursor.getString(cursor.getColumnIndex(Mapeamento.EMPRESA)));
		this.visitanteTO.setBiografia(cursor.getString(cursor.getColumnIndex(Mapeamento.BIOGRAFIA)));
		this.visitanteTO.setSite(cursor.getString(cursor.getColumnIndex(Mapeamento.SITE)));
		this.visitanteTO.setFacebook(cursor.getString(cursor.getColumnIndex(Mapeamento.FACEBOOK)));
		this.visitanteTO.setTwitter(cursor.getString(cursor.getColumnIndex(Mapeamento.TWITTER)));
		this.visitanteTO.setLinkedin(cursor.getString(cursor.getColumnIndex(Mapeamento.LINKEDIN)));
		
		this.visitanteTO.setCrm(cursor.getString(cursor.getColumnIndex(Mapeamento.CRM)));
		
		// Edit date, CRM state and title are set only when the column is not null, leaving those
		// TO fields as VisitanteTO starts them otherwise. For example, a stored data_edicao of 0
		// still becomes a Date at the epoch, while a null one leaves the date unset.
		int idxData = cursor.getColumnIndex(Mapeamento.DATA_EDICAO);
        if (!cursor.isNull(idxData)){
        	this.visitanteTO.setDataEdicao(new Date(cursor.getLong(idxData)));
        }
        
        int idxEstado = cursor.getColumnIndex(Mapeamento.CRM_ESTADO);
        if (!cursor.isNull(idxEstado)){
        	this.visitanteTO.setCrmEstado(cursor.getString(idxEstado));
        }
        
        int idxTitulo = cursor.getColumnIndex(Mapeamento.TITULO);
        if (!cursor.isNull(idxTitulo)){
        	// Title is an integer column in CREATE, so it is read with getInt.
        	this.visitanteTO.setTitulo(cursor.getInt(idxTitulo));
        }
        
        // ID_GRUPO, ID_QUIZ_GRUPO, QUIS_GRUPO_DESCRICAO, MATRICULA and LOCALIZADOR are not in
        // CREATE and exist only once UPDATE_1 through UPDATE_5_ADD_LOCALIZADOR have run. CELULAR,
        // read above, likewise needs UPDATE_6_ADD_CELULAR.
        this.visitanteTO.setIdGrupo(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_GRUPO)));
        
        this.visitanteTO.setIdQuizGrupo(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_QUIZ_GRUPO)));
        
        this.visitanteTO.setQuisGrupoDescricao(cursor.getString(cursor.getColumnIndex(Mapeamento.QUIS_GRUPO_DESCRICAO)));
        
        this.visitanteTO.setMatricula(cursor.getString(cursor.getColumnIndex(Mapeamento.MATRICULA)));
        
		this.visitanteTO.setLocalizador(cursor.getString(cursor.getColumnIndex(Mapeamento.LOCALIZADOR)));
		
	}
	
	@Override
	public String getId() {
		String id = null;
		
		// Returns null rather than failing when the TO has no id yet, such as a VisitanteTO whose
		// id was never set.
		if(this.visitanteTO.getId()!=null){
			id = this.visitanteTO.getId().toString();
		}
		
		return id;
	}

	public VisitanteTO getVisitanteTO() {
		return this.visitanteTO;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}

	@Override
	public String getColumnOrder() {
		// Produces "nome COLLATE LOCALIZED ", so sorting by name follows Android's locale-aware
		// LOCALIZED collation instead of plain byte order.
		return new StringBuilder(Mapeamento.NOME).append(" COLLATE LOCALIZED ").toString();
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}


	public interface Mapeamento {
		
		public static final String TABLE = "visitante";
		public static final String ID = "_id_visitante";
		public static final String CODIGO = "codigo";
		public static final String EMAIL = "email";
		public static final String SENHA = "senha";
		public static final String TITULO = "titulo";
		public static final String NOME = "nome";
		public static final String ESPECIALIDADE = "especialidade";
		public static final String CARGO = "cargo";
		public static final String SOBRENOME = "sobrenome";
		public static final String IMAGEM = "imagem";
		
		public static final String TELEFONE = "telefone";
		public static final String CELULAR = "celular";
		public static final String EMPRESA = "empresa";
		public static final String BIOGRAFIA = "biografia";
		public static final String SITE = "site";
		public static final String FACEBOOK = "facebook";
		public static final String TWITTER = "twitter";
		public static final String LINKEDIN = "linkedin";
		public static final String CRM = "crm";
		/**
		 * The constant is named CRM_ESTADO, but the stored column is crm_uf.
		 */
		public static final String CRM_ESTADO = "crm_uf";

		public static final String DATA_EDICAO = "data_edicao";
		public static final String ID_GRUPO = "id_grupo";
        public static final String ID_QUIZ_GRUPO = "id_quiz_grupo";
        public static final String QUIS_GRUPO_DESCRICAO = "quis_grupo_descricao";
		public static final String MATRICULA = "matricula";
		public static final String LOCALIZADOR = "localizador";
		
		/**
		 * Creates only the original columns. CELULAR, ID_GRUPO, MATRICULA, ID_QUIZ_GRUPO,
		 * QUIS_GRUPO_DESCRICAO and LOCALIZADOR come from the UPDATE statements below, so a new
		 * database needs CREATE followed by all six.
		 */
		public static final String CREATE =
			"create table " + TABLE + " " +
			"(" + 
				ID + " integer primary key autoincrement, " +
				CODIGO + " text, " +
				EMAIL + " text, " +
				SENHA + " text, " +
				TITULO + " integer, " +
				NOME + " text, " +
				ESPECIALIDADE + " text, " +
				CARGO + " text, " +
				SOBRENOME + " text, " +
				IMAGEM + " text, " +
				TELEFONE + " text, " +
				EMPRESA + " text, " +
				BIOGRAFIA + " text, " +
				SITE + " text, " +
				FACEBOOK + " text, " +
				TWITTER + " text, " +
				LINKEDIN + " text, " +
				CRM + " text, " +
				CRM_ESTADO + " text, " +
				DATA_EDICAO + " integer" +
			");";
		
		/**
		 * Each UPDATE adds one text column with ALTER TABLE. SQLite rejects adding a column name
		 * that already exists, so each must run once per database.
		 */
		public static final String UPDATE_1 = "alter table " + TABLE + " add column " + ID_GRUPO + " text;";
		public static final String UPDATE_2 = "alter table " + TABLE + " add column " + MATRICULA + " text;";
		
        public static final String UPDATE_3 = "alter table " + TABLE + " add column " + ID_QUIZ_GRUPO + " text;";
        public static final String UPDATE_4 = "alter table " + TABLE + " add column " + QUIS_GRUPO_DESCRICAO + " text;";
        public static final String UPDATE_5_ADD_LOCALIZADOR = "alter table " + TABLE + " add column " + LOCALIZADOR + " text;";
        public static final String UPDATE_6_ADD_CELULAR = "alter table " + TABLE + " add column " + CELULAR + " text;";
		
	}
	
}
