package br.com.lannevio.evento.common;

import android.app.Activity;

import br.com.lannevio.evento.avaliacao.AvaliacaoEventoActivity;
import br.com.lannevio.evento.avaliacao.AvaliacaoPorGrupoActivity;
import br.com.lannevio.evento.blocodenotas.list.ListaBlocoDeNotasActivity;
import br.com.lannevio.evento.bula.BulaActivity;
import br.com.lannevio.evento.centralarquivos.central.CentralArquivosActivity;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.documento.ListDocumentoActivity;
import br.com.lannevio.evento.enquete.EnqueteActivity;
import br.com.lannevio.evento.guiadebolso.ListaGuiaDeBolsoActivity;
import br.com.lannevio.evento.inbox.InboxActivity;
import br.com.lannevio.evento.mapas.ListaMapasActivity;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import br.com.lannevio.evento.palestrante.ListPalestranteActivity;
import br.com.lannevio.evento.passagemaerea.PassagemActivity;
import br.com.lannevio.evento.passaporte.ListPassaporteActivity;
import br.com.lannevio.evento.patrocinadores.ApoiadoresActivity;
import br.com.lannevio.evento.patrocinadores.ExpositoresActivity;
import br.com.lannevio.evento.patrocinadores.PatrocinadoresActivity;
import br.com.lannevio.evento.perguntas.novo.EnviarPerguntaActivity;
import br.com.lannevio.evento.programacao.ListProgramacaoActivity;
import br.com.lannevio.evento.programacao.detalhe.AvaliacaoProgramacaoActivity;
import br.com.lannevio.evento.quiz.QuizActivity;
import br.com.lannevio.evento.sobre.ListContatoActivity;
import br.com.lannevio.evento.sobre.MapaAssentosActivity;
import br.com.lannevio.evento.sobre.PoliticaPrivacidadeActivity;
import br.com.lannevio.evento.sobre.RecepcaoActivity;
import br.com.lannevio.evento.sobre.SobreActivity;
import br.com.lannevio.evento.sobre.comochegar.ComoChegarActivity;
import br.com.lannevio.evento.timeline.TimelineActivity;
import br.com.lannevio.evento.webview.WebViewActivity;
import br.com.lannevio.evento.weblink.WebLinkActivity;

/**
 * The app's features. The id is the server's id_funcionalidade (menus, carousel, pushes and the
 * "labelfunc_<id>" titles); the activity is the screen the feature opens, null where the feature
 * has no screen of its own.
 */
public enum FuncionalidadeTP {

	PROGRAMACAO(1, ListProgramacaoActivity.class),
	PALESTRANTES(2, ListPalestranteActivity.class),
	DOCUMENTOS(3, ListDocumentoActivity.class),
	SOBRE(4, SobreActivity.class),
	TIMELINE(5, TimelineActivity.class),
	MAPA_LOCAL(6, ListaMapasActivity.class),
	MAPA_ASSENTOS(7, MapaAssentosActivity.class),
	POLITICA(8, PoliticaPrivacidadeActivity.class),
	AVALIACAO(9, AvaliacaoEventoActivity.class),
	PATROCINADORES(10, PatrocinadoresActivity.class),
	APOIADORES(11, ApoiadoresActivity.class),
	EXPOSITORES(12, ExpositoresActivity.class),
	PERGUNTAS(13, EnviarPerguntaActivity.class),
	INBOX(14, InboxActivity.class),
	COMO_CHEGAR(15, ComoChegarActivity.class),
	BULA(16, BulaActivity.class),
	CONTATO(17, ListContatoActivity.class),
	RECEPCAO(18, RecepcaoActivity.class),
	GUIA_DE_BOLSO(19, ListaGuiaDeBolsoActivity.class),
	PASSAPORTE(20, ListPassaporteActivity.class),
	ENQUETES(21, EnqueteActivity.class),
	QUIZ(22, QuizActivity.class),
	AVALIACAO_POR_GRUPO(23, AvaliacaoPorGrupoActivity.class),
	PASSAGEM(24, PassagemActivity.class),
	/**
	 * Client-specific features: no screen for them exists in this app.
	 */
	FUNCIONALIDADE_EXTRA_1(25, null),
	FUNCIONALIDADE_EXTRA_2(26, null),
	FUNCIONALIDADE_EXTRA_3(27, null),
	FUNCIONALIDADE_EXTRA_4(28, null),
	FUNCIONALIDADE_EXTRA_5(29, null),
	HOME(30, MainActivity.class),
	BLOCO_NOTAS(31, ListaBlocoDeNotasActivity.class),
	CENTRAL_ARQUIVOS(32, CentralArquivosActivity.class),
	/**
	 * A web page of the event, looked up by its record id or opened by its URL.
	 */
	HISTORINHA(33, WebLinkActivity.class),
	/**
	 * A URL given as the record id ("idRegistroParam"); pushes and inbox messages open it in
	 * HISTORINHA's screen.
	 */
	WEBVIEW(34, WebViewActivity.class),
	/**
	 * Push routing only: the event list, where an event is chosen or joined.
	 */
	SELECIONA_EVENTO(35, MultiEventoActivity.class),
	INGRESSA_EVENTO(36, MultiEventoActivity.class),
	AVALIACAO_PROGRAMACAO(37, AvaliacaoProgramacaoActivity.class),
	/**
	 * Silent push that makes the app act; no screen.
	 */
	COMANDO_REMOTO(38, null);

	private final int idFuncionalidade;
	private final Class<? extends Activity> activityClass;

	private FuncionalidadeTP(int idFuncionalidade, Class<? extends Activity> activityClass) {
		this.idFuncionalidade = idFuncionalidade;
		this.activityClass = activityClass;
	}

	public int getIdFuncionalidade() {
		return idFuncionalidade;
	}

	public Class<? extends Activity> getActivityClass() {
		return activityClass;
	}

	/**
	 * The feature with that id; null for a null or unknown id.
	 */
	public static FuncionalidadeTP parseFuncionalidade(Integer idFuncionalidade) {
		if (idFuncionalidade == null) {
			return null;
		}
		for (FuncionalidadeTP tp : values()) {
			if (tp.idFuncionalidade == idFuncionalidade) {
				return tp;
			}
		}
		return null;
	}
}
