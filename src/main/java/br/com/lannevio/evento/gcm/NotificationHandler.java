/*
 * Turns a tapped notification's NotificationContext into an Intent for the matching screen.
 * getDestinationActivity takes the sub-feature from the record id and branches by feature group.
 * For record-level features it looks the record up through a DAO and attaches it as an extra.
 * Before those lookups it may log out and put the notification's event into EventoPrefs. Other
 * features just target their own activity. Evaluation notifications also load the visitor's
 * current evaluation of the session.
 */
package br.com.lannevio.evento.gcm;

import android.content.Context;
import android.content.Intent;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.palestrante.DetalhePalestranteActivity;
import br.com.lannevio.evento.patrocinadores.DetalhePatrocinadoresActivity;
import br.com.lannevio.evento.persistencia.dao.AvaliacaoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.persistencia.dao.GuiaDeBolsoDAO;
import br.com.lannevio.evento.persistencia.dao.MapaDAO;
import br.com.lannevio.evento.persistencia.dao.PalestranteDAO;
import br.com.lannevio.evento.persistencia.dao.PatrocinadorDAO;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.AvaliacaoProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.GuiaDeBolsoPO;
import br.com.lannevio.evento.persistencia.po.MapaPO;
import br.com.lannevio.evento.persistencia.po.PalestrantePO;
import br.com.lannevio.evento.persistencia.po.ProgramacaoPO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.PatrocinadorTO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.programacao.detalhe.AvaliacaoProgramacaoActivity;
import br.com.lannevio.evento.programacao.detalhe.AvaliacaoProgramacaoTO;
import br.com.lannevio.evento.programacao.detalhe.DetalheProgramacaoActivity;
import br.com.lannevio.evento.timeline.PostagemActivity;
import br.com.lannevio.evento.util.LogoutHelper;

import java.util.List;

public class NotificationHandler {


	private Context context;
	private NotificationContext notificationContext;

	public NotificationHandler(Context context, NotificationContext notificationContext) {
		this.context = context;
		this.notificationContext = notificationContext;
	}

	/**
	 * Returns null when no sub-feature parses, or when the evaluation case lacks its session;
	 * otherwise an Intent. For a record id "E1-n-45", n picks the case and "45" is the record key.
	 */
	public Intent getDestinationActivity() {
		Intent result = null;

		FuncionalidadeTP funcionalidade = notificationContext.getSubFuncionalidade();

		if (funcionalidade != null) {

			Intent intent = new Intent();
			// This is the fallback target. The detail branches below replace it only when their
			// record is found, so an unknown key still opens the feature's own activity.
			Class destinationClass = funcionalidade.getActivityClass();

			switch (funcionalidade) {
				case PROGRAMACAO:
				case PALESTRANTES:
				case MAPA_LOCAL:
				case PATROCINADORES:
				case APOIADORES:
				case HISTORINHA:
				case EXPOSITORES:
				case GUIA_DE_BOLSO:
				case CENTRAL_ARQUIVOS: {
					// This is null unless the notification's main feature is absent or
					// SELECIONA_EVENTO. In that case it is the first dash-separated part ("E1"
					// above), and a null here skips the event switch below.
					String idEvento = notificationContext.getIdEvento();
					String idRegistro = null;
					try {
						idRegistro = notificationContext.getSubRegistro();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// getSubRegistro gives null when the record id has fewer than three parts.
					// Then no record is loaded and the intent only gets destinationClass.
					if (idRegistro != null) {
						//Se não houver evento selecionado ou for outro evento, carrega o evento da notificação
						if (idEvento != null && (!eventoExiste() || !mesmoEvento(idEvento))) {
							//Limpa os dados do evento anterior
							LogoutHelper.logout(context, false);
							// The switch happens before the record lookups, so EventoPrefs already
							// names the notification's event when the target screen opens.
							EventoDAO eventoDAO = new EventoDAO(context);
							EventoTO eventoTO = eventoDAO.findByChaveExterna(idEvento).getEventoTO();
							//Seta o evento selecionado
							EventoPrefs.setEvento(context, eventoTO);
						}

						if (funcionalidade == FuncionalidadeTP.PROGRAMACAO) {
							if (!eventoExiste() || !mesmoEvento(idEvento)) {
								VisitanteTO visitanteTO = VisitantePrefs.getVisitante(context);
								VisitantePrefs.setVisitante(context, visitanteTO);
							}

							ProgramacaoDAO programacaoDAO = new ProgramacaoDAO(context);
							ProgramacaoPO programacaoPO = programacaoDAO.findByChaveExterna(String.valueOf(idRegistro));
							if(programacaoPO != null){
								intent.putExtra("ProgramacaoTO", programacaoPO.getProgramacaoTO());
								destinationClass = DetalheProgramacaoActivity.class;
							}
						} else if (funcionalidade == FuncionalidadeTP.PALESTRANTES) {
							PalestranteDAO palestranteDAO = new PalestranteDAO(context);
							PalestrantePO palestrantePO = palestranteDAO.findByChaveExterna(idRegistro);
							if(palestrantePO != null){
								intent.putExtra("PalestranteTO", palestrantePO.getPalestranteTO());
								destinationClass = DetalhePalestranteActivity.class;
							}
						} else if (funcionalidade == FuncionalidadeTP.MAPA_LOCAL) {
							MapaDAO mapaDAO = new MapaDAO(context);
							MapaPO mapaPO = mapaDAO.findByChaveExterna(idRegistro);
							// MAPA_LOCAL and GUIA_DE_BOLSO keep the feature's own activity and
							// only add the record as an extra.
							if(mapaPO != null){
								intent.putExtra("MapaTO", mapaPO.getMapaTO());
							}
						} else if (funcionalidade == FuncionalidadeTP.PATROCINADORES
								|| funcionalidade == FuncionalidadeTP.APOIADORES
								|| funcionalidade == FuncionalidadeTP.EXPOSITORES) {
							PatrocinadorDAO patrocinadorDAO = new PatrocinadorDAO(context);
							PatrocinadorTO patrocinadorTO = patrocinadorDAO.findByChaveExterna(idRegistro).getPatrocinadorTO();
							if (patrocinadorTO != null) {
								destinationClass = DetalhePatrocinadoresActivity.class;
								intent.putExtra("PatrocinadorTO", patrocinadorTO);
							}
						} else if (funcionalidade == FuncionalidadeTP.GUIA_DE_BOLSO) {
								GuiaDeBolsoDAO guiaDeBolsoDAO = new GuiaDeBolsoDAO(context);
								GuiaDeBolsoPO guiaDeBolsoPO = guiaDeBolsoDAO.findByChaveExterna(idRegistro);
								if(guiaDeBolsoPO != null){
									intent.putExtra("GuiaDeBolsoTO", guiaDeBolsoPO.getGuiaDeBolsoTO());
								}
                        } else if (funcionalidade == FuncionalidadeTP.HISTORINHA) {
							// HISTORINHA and CENTRAL_ARQUIVOS do no lookup. They hand over only
							// the raw record key, and the screen resolves it.
							intent.putExtra("idRegistroParam", idRegistro);
						} else if (funcionalidade == FuncionalidadeTP.CENTRAL_ARQUIVOS) {
							intent.putExtra("idRegistroParam", idRegistro);
						}
					}
					// The class is set whether or not a record was found or a key was present.
					intent.setClass(context, destinationClass);
					break;
				}
				case DOCUMENTOS:
				case SOBRE:
				case CONTATO:
				case RECEPCAO:
				case COMO_CHEGAR:
				case PASSAGEM:
				case PERGUNTAS:
				case AVALIACAO:
				case ENQUETES:
				case BLOCO_NOTAS:
				{

					// These features carry no record, so only their activity is targeted.
					destinationClass = funcionalidade.getActivityClass();

					intent.setClass(context, destinationClass);
					break;
				}
				case AVALIACAO_PROGRAMACAO:
				{
					// Unlike the first group, a missing session key or an unknown session aborts.
					// The caller then gets no intent at all.
					if(notificationContext.getSubRegistro() == null){
						return result;
					}
					ProgramacaoPO programacaoPO = new ProgramacaoDAO(context).findByChaveExterna(notificationContext.getSubRegistro());
					if(programacaoPO == null) {
						return result;
					}


					// The visitor id, together with the session's event and code, selects the
					// visitor's current evaluation.
					String idVisitante = VisitantePrefs.getVisitante(context).getIdVisitante();
					ProgramacaoTO programacaoTO = programacaoPO.getProgramacaoTO();

					AvaliacaoProgramacaoDAO avaliacaoProgramacaoDAO = new AvaliacaoProgramacaoDAO(context);
					List<AvaliacaoProgramacaoPO> avaliacaoProgramacaoPOs = avaliacaoProgramacaoDAO.findAvaliacaoAtual(programacaoTO.getIdEvento(), programacaoTO.getCodigo(), idVisitante);
					AvaliacaoProgramacaoTO avaliacaoProgramacaoTO = new AvaliacaoProgramacaoTO();
					avaliacaoProgramacaoTO.setIdEvento(programacaoTO.getIdEvento());
					avaliacaoProgramacaoTO.setIdProgramacao(programacaoTO.getCodigo());
					avaliacaoProgramacaoTO.setIdVisitante(idVisitante);
					avaliacaoProgramacaoTO.setIdAvaliacaoProgramacao("");
					// Only the first current evaluation is passed on. Without one, a new one
					// for this session and visitor is.
					if(avaliacaoProgramacaoPOs != null && !avaliacaoProgramacaoPOs.isEmpty()){
						avaliacaoProgramacaoTO = avaliacaoProgramacaoPOs.get(0).getAvaliacaoProgramacaoTO();
					}

					intent.setClass(context, AvaliacaoProgramacaoActivity.class);
					intent.putExtra("ProgramacaoTO", programacaoTO);
					intent.putExtra("AvaliacaoProgramacaoTOParam", avaliacaoProgramacaoTO);
					break;
				}
				// The literal key equals NotificationContext.PARAM, so readers using that constant
				// find the whole context.
				case TIMELINE: {

					//Passa o contexto da notificação para a lista de postagens.
					intent.putExtra("paramContextNotificaion", notificationContext);
					destinationClass = PostagemActivity.class;
					intent.setClass(context, destinationClass);
					break;
				}
				// Unlisted features still yield a non-null Intent, but with no component set.
				default:
					break;
			}

			result = intent;

		}

		return result;
	}

	private boolean eventoExiste() {
		EventoTO eventoTO = EventoPrefs.getEvento(context);
		return eventoTO != null;
	}

	/**
	 * This dereferences the selected event, so it needs one to be selected. Inside this class it
	 * runs only after eventoExiste() is true, because || stops early.
	 */
	public boolean mesmoEvento(String codigoEvento) {
		EventoTO eventoTO = EventoPrefs.getEvento(context);
		return eventoTO.getCodigo().equals(codigoEvento);
	}
}
