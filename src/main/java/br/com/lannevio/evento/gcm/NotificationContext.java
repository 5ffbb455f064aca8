package br.com.lannevio.evento.gcm;

import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.inbox.NotificacaoInboxTO;
import br.com.lannevio.evento.util.LogHelper;

import java.io.Serializable;

/**
 * Serializable so it can travel as an Intent extra under PARAM. It wraps the inbox notification
 * and reads its idRegistro as evento-funcionalidade-registro.
 */
public class NotificationContext implements Serializable {

	/**
	 * NotificationHandler uses this same spelling as a literal key, so the two must stay
	 * identical.
	 */
	public static final String PARAM = "paramContextNotificaion";

	private NotificacaoInboxTO notificacaoInboxTO;

	public NotificationContext() {
	}

	/**
	 * Returns null when there is no notification or no id. A parse failure is only logged and also
	 * gives null.
	 */
	public FuncionalidadeTP getFuncionalidade(){
		if (notificacaoInboxTO != null && notificacaoInboxTO.getIdFuncionalidade() != null) {
			try {
				return FuncionalidadeTP.parseFuncionalidade(Integer.parseInt(notificacaoInboxTO.getIdFuncionalidade()));
			} catch (Exception e) {
				LogHelper.log(e);
			}
		}

		return null;
	}

	public String getIdEvento(){

		// Este valor só é definido quando não há funcionalidade ou quando ela é a seleção do próprio evento.
		if (getFuncionalidade() != null && getFuncionalidade() != FuncionalidadeTP.SELECIONA_EVENTO) {
			return null;
		}

		//O id do evento é desmenbrado internamente e não vem através do processo de deserialização automática.
		if (notificacaoInboxTO != null && notificacaoInboxTO.getIdRegistro() != null) {
			try {
				// For example, "12-5-99" gives "12". Without a dash, the whole trimmed value is
				// returned.
				return notificacaoInboxTO.getIdRegistro().split("-")[0].trim();
			} catch (Exception e) {
				LogHelper.log(e);
			}
		}

		return null;
	}

	public FuncionalidadeTP getSubFuncionalidade(){
        if (notificacaoInboxTO != null && notificacaoInboxTO.getIdRegistro() != null) {

			//A subfuncionalidade é a segunda parte do id do registro (evento-funcionalidade-registro).
			try {
				String[] split = notificacaoInboxTO.getIdRegistro().split("-");
				if (split.length > 1) {
					// For example, "12-5-99" parses 5 as the sub-feature. A non-numeric part is
					// logged and yields null.
					return FuncionalidadeTP.parseFuncionalidade(Integer.parseInt(split[1].trim()));
				}
			} catch (Exception e) {
				LogHelper.log(e);
			}
		}

		return null;
	}

	public String getSubRegistro(){

		//O subregistro é a terceira parte do id do registro (evento-funcionalidade-registro).
		if (notificacaoInboxTO != null && notificacaoInboxTO.getIdRegistro() != null) {
			try {
				String[] split = notificacaoInboxTO.getIdRegistro().split("-");
				if (split.length > 2) {
					return split[2].trim();
				}
			} catch (Exception e) {
				LogHelper.log(e);
			}
		}

		return null;
	}


	public NotificationContext(NotificacaoInboxTO notificacaoInboxTO) {
		this.notificacaoInboxTO = notificacaoInboxTO;
	}

	public NotificacaoInboxTO getNotificacaoInboxTO() {
		return notificacaoInboxTO;
	}

	public void setNotificacaoInboxTO(NotificacaoInboxTO notificacaoInboxTO) {
		this.notificacaoInboxTO = notificacaoInboxTO;
	}

}
