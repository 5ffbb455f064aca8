/*
 * Persists a PalestranteTO as one row of the palestrante SQLite table and rebuilds it from a
 * cursor. getMapping flattens the TO into ContentValues, turning the TratamentoTP enum into its
 * ordinal, dates into epoch milliseconds and the programacoes list into its toString text. fill
 * reverses each conversion while reading the current cursor row. getId, getColumnId and
 * getTableName give the TransferObject base the key value, key column and table, and Mapeamento
 * holds the column names and CREATE statement both methods rely on.
 */
package br.com.lannevio.evento.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.evento.common.TratamentoTP;
import br.com.lannevio.evento.persistencia.TransferObject;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;

import java.util.Arrays;
import java.util.Date;

public class PalestrantePO extends TransferObject {

    /**
     * Set by the one-argument constructor or replaced by fill; getMapping and getId expect it to
     * be non-null.
     */
    private PalestranteTO palestranteTO;

    public PalestrantePO() {
	}

	public PalestrantePO(PalestranteTO palestranteTO) {
		this.palestranteTO = palestranteTO;
	}

	@Override
	public ContentValues getMapping() {
		ContentValues contentValues = new ContentValues();

		contentValues.put(Mapeamento.ID, palestranteTO.getId());
		contentValues.put(Mapeamento.CODIGO, palestranteTO.getCodigo());
		contentValues.put(Mapeamento.ID_EVENTO, palestranteTO.getIdEvento());
		contentValues.put(Mapeamento.EMAIL, palestranteTO.getEmail());
		contentValues.put(Mapeamento.SENHA, palestranteTO.getSenha());
		// Stores the enum's ordinal, or -1 when there is none, so rows written here never have a
		// NULL titulo; fill treats a negative value as no title. Reordering TratamentoTP's
		// constants changes which title old rows decode to, since a stored 2 always means
		// values()[2].
		if(palestranteTO.getTratamentoTP()!=null)
			contentValues.put(Mapeamento.TITULO, palestranteTO.getTratamentoTP().ordinal());
		else
			contentValues.put(Mapeamento.TITULO, -1);
		contentValues.put(Mapeamento.NOME, palestranteTO.getNome());
		contentValues.put(Mapeamento.SOBRENOME, palestranteTO.getSobrenome());
		contentValues.put(Mapeamento.IMAGEM, palestranteTO.getImagem());
		contentValues.put(Mapeamento.MINIATURA, palestranteTO.getMiniatura());
		contentValues.put(Mapeamento.AVATAR_ORIGINAL, palestranteTO.getAvatarOriginal());
		contentValues.put(Mapeamento.AVATAR_MAIOR, palestranteTO.getAvatarMaior());
		contentValues.put(Mapeamento.AVATAR_MENOR, palestranteTO.getAvatarMenor());
		contentValues.put(Mapeamento.TELEFONE, palestranteTO.getTelefone());
		contentValues.put(Mapeamento.EMPRESA, palestranteTO.getEmpresa());
		contentValues.put(Mapeamento.BIOGRAFIA, palestranteTO.getBiografia());
		contentValues.put(Mapeamento.SITE, palestranteTO.getSite());
		contentValues.put(Mapeamento.FACEBOOK, palestranteTO.getFacebook());
		contentValues.put(Mapeamento.TWITTER, palestranteTO.getTwitter());
		contentValues.put(Mapeamento.LINKEDIN, palestranteTO.getLinkedin());
		// Favorito and cached are put as given and read back by fill as true only when the stored
		// integer is above 0.
		contentValues.put(Mapeamento.FAVORITO, palestranteTO.getFavorito());
        contentValues.put(Mapeamento.CACHED, palestranteTO.getCached());

        // Without an edit date the key is left out, so this mapping gives the column no value and
        // fill skips it when the column is NULL.
        if(palestranteTO.getDataEdicao()!=null)
		    contentValues.put(Mapeamento.DATA_EDICAO, palestranteTO.getDataEdicao().getTime());

		// A null or empty list is not written, so fill leaves programacoes unset for it; a list of
		// 12 and 15 is stored as "[12, 15]".
		if(palestranteTO.getProgramacoes()!=null &&  palestranteTO.getProgramacoes().size() > 0)
			contentValues.put(Mapeamento.PROGRAMACOES, palestranteTO.getProgramacoes().toString());

		return contentValues;
	}

	@Override
	public void fill(Cursor cursor) {
        palestranteTO = new PalestranteTO();
        // Assumes the cursor is positioned on a row holding every Mapeamento column;
        // getColumnIndex gives -1 for a missing one.
        palestranteTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
        palestranteTO.setCodigo(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO)));
        palestranteTO.setIdEvento(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_EVENTO)));
        palestranteTO.setEmail(cursor.getString(cursor.getColumnIndex(Mapeamento.EMAIL)));
        palestranteTO.setSenha(cursor.getString(cursor.getColumnIndex(Mapeamento.SENHA)));
        int Titulo = cursor.getInt(cursor.getColumnIndex(Mapeamento.TITULO));
        // Only a non-negative value is mapped back; a value past the last constant throws
        // ArrayIndexOutOfBoundsException.
        if(Titulo>=0)
            palestranteTO.setTratamentoTP(TratamentoTP.values()[Titulo]);
        palestranteTO.setNome(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME)));
        palestranteTO.setSobrenome(cursor.getString(cursor.getColumnIndex(Mapeamento.SOBRENOME)));
        palestranteTO.setImagem(cursor.getString(cursor.getColumnIndex(Mapeamento.IMAGEM)));
        palestranteTO.setMiniatura(cursor.getString(cursor.getColumnIndex(Mapeamento.MINIATURA)));
        palestranteTO.setAvatarOriginal(cursor.getString(cursor.getColumnIndex(Mapeamento.AVATAR_ORIGINAL)));
        palestranteTO.setAvatarMaior(cursor.getString(cursor.getColumnIndex(Mapeamento.AVATAR_MAIOR)));
        palestranteTO.setAvatarMenor(cursor.getString(cursor.getColumnIndex(Mapeamento.AVATAR_MENOR)));
        palestranteTO.setTelefone(cursor.getString(cursor.getColumnIndex(Mapeamento.TELEFONE)));
        palestranteTO.setEmpresa(cursor.getString(cursor.getColumnIndex(Mapeamento.EMPRESA)));
        palestranteTO.setBiografia(cursor.getString(cursor.getColumnIndex(Mapeamento.BIOGRAFIA)));
        palestranteTO.setSite(cursor.getString(cursor.getColumnIndex(Mapeamento.SITE)));
        palestranteTO.setFacebook(cursor.getString(cursor.getColumnIndex(Mapeamento.FACEBOOK)));
        palestranteTO.setTwitter(cursor.getString(cursor.getColumnIndex(Mapeamento.TWITTER)));
        palestranteTO.setLinkedin(cursor.getString(cursor.getColumnIndex(Mapeamento.LINKEDIN)));
        palestranteTO.setFavorito(cursor.getInt(cursor.getColumnIndex(Mapeamento.FAVORITO))>0);
        palestranteTO.setCached(cursor.getInt(cursor.getColumnIndex(Mapeamento.CACHED))>0);

        int posicaoData = cursor.getColumnIndex(Mapeamento.DATA_EDICAO);
        // isNull is checked first because getLong on a NULL column gives 0, which would become a
        // Date at the epoch instead of leaving the date unset.
        if (!(cursor.isNull(posicaoData))) {
            palestranteTO.setDataEdicao(new Date(cursor.getLong(cursor.getColumnIndex(Mapeamento.DATA_EDICAO))));
        }

        // A lista foi gravada no formato de List.toString(): "[a, b, c]"
        int posicaoProgram = cursor.getColumnIndex(PalestrantePO.Mapeamento.PROGRAMACOES);
        // Stripping brackets and spaces, then splitting on commas, turns "[12, 15]" back into
        // ["12", "15"]; elements come back as strings, any spaces inside them are lost, and
        // Arrays.asList gives a fixed-size list whose add and remove throw
        // UnsupportedOperationException.
        if (!(cursor.isNull(posicaoProgram))) {
            String listaTemp = cursor.getString(cursor.getColumnIndex(PalestrantePO.Mapeamento.PROGRAMACOES));
            listaTemp = listaTemp.replace("[","");
            listaTemp = listaTemp.replace("]","");
            listaTemp = listaTemp.replace(" ","");
            palestranteTO.setProgramacoes(Arrays.asList(listaTemp.split(",")));
        }
	}

	@Override
	public String getId() {
		// Expects the wrapped TO's id to be set; a null id throws NullPointerException here.
		return palestranteTO.getId().toString();
	}

	public PalestranteTO getPalestranteTO() {
		return palestranteTO;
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
		public static final String TABLE         = "palestrante";
		public static final String ID            = "_id_palestrante";
		public static final String CODIGO        = "codigo";
		public static final String ID_EVENTO     = "id_evento";
		public static final String EMAIL         = "email";
		public static final String SENHA         = "senha";
		public static final String TITULO        = "titulo";
		public static final String NOME          = "nome";
		public static final String SOBRENOME     = "sobrenome";
		public static final String IMAGEM        = "imagem";
		public static final String PROGRAMACOES  = "programacoes";
		public static final String MINIATURA     = "miniatura";
		public static final String AVATAR_ORIGINAL     = "avatar_original";
		public static final String AVATAR_MAIOR     = "avatar_maior";
		public static final String AVATAR_MENOR     = "avatar_menor";
		public static final String TELEFONE      = "telefone";
		public static final String EMPRESA       = "empresa";
		public static final String BIOGRAFIA     = "biografia";
		public static final String SITE          = "site";
		public static final String FACEBOOK      = "facebook";
		public static final String TWITTER       = "twitter";
		public static final String LINKEDIN      = "linkedin";
		public static final String FAVORITO      = "favorito";
		public static final String CACHED        = "cached";
		public static final String DATA_EDICAO   = "data_edicao";
		/**
		 * titulo, data_edicao, favorito and cached are integer columns holding the ordinal, the
		 * epoch milliseconds and the flags written by getMapping; the other named columns are
		 * text.
		 */
		public static final String CREATE = "create table " + TABLE +
				" (" + ID + " integer primary key autoincrement, " +
				CODIGO + " text, " + ID_EVENTO + " text, " + 
				EMAIL + " text, " + SENHA + " text, " +
				TITULO + " integer, " + NOME + " text, " + 
				SOBRENOME + " text, " + IMAGEM + " text, " + PROGRAMACOES + " text,"+
				MINIATURA + " text,"+ AVATAR_ORIGINAL + " text," + AVATAR_MAIOR + " text, " +
				AVATAR_MENOR + " text, " +
				TELEFONE + " text, " + EMPRESA + " text, " +
				BIOGRAFIA + " text, " + SITE + " text, " + FACEBOOK + " text, " + 
				TWITTER + " text, " + LINKEDIN + " text, "  + " text, " +
				DATA_EDICAO + " integer, " + FAVORITO + " integer, "+ CACHED + " integer );";
	}
}
