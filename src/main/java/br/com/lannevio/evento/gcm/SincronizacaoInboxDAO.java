/*
 * Keeps a counter row per event in sincronizacao_inbox, where a null event id stands for
 * notifications without an event. incrementa adds one, or creates the row at 1. quantidade reads
 * it, giving 0 for a missing row. limpa resets it to 0, creating the row first when needed. Each
 * method looks up by id_evento and uses only the first match.
 */
package br.com.lannevio.evento.gcm;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.to.EventoTO;

import java.util.List;

public class SincronizacaoInboxDAO extends DAO<SincronizacaoInboxPO> {

	public SincronizacaoInboxDAO(Context context) {
		super(context, SincronizacaoInboxPO.class);
	}

	public void incrementa(String idEvento) {
		List<SincronizacaoInboxPO> sincronizacaoInboxPOs;
		if (idEvento != null) {
			sincronizacaoInboxPOs = findBy("id_evento=?", idEvento);
		} else {
			// SQL "=" never matches NULL, hence the separate "is null" query for the no-event row.
			sincronizacaoInboxPOs = findBy("id_evento is null");
		}

		SincronizacaoInboxTO sincronizacaoInboxTO;
		if (sincronizacaoInboxPOs == null || sincronizacaoInboxPOs.isEmpty()) {
			sincronizacaoInboxTO = new SincronizacaoInboxTO();
			sincronizacaoInboxTO.setEvento(idEvento);
			sincronizacaoInboxTO.setQuantidadeInbox(1);
			create(new SincronizacaoInboxPO(sincronizacaoInboxTO));
		} else {
			sincronizacaoInboxTO = sincronizacaoInboxPOs.get(0).getSincronizacaoInboxTO();
			sincronizacaoInboxTO.setQuantidadeInbox(sincronizacaoInboxTO.getQuantidadeInbox() + 1);
			update(new SincronizacaoInboxPO(sincronizacaoInboxTO));
		}
	}
	
	public int quantidade(String idEvento) {
		List<SincronizacaoInboxPO> sincronizacaoInboxPOs;
		if (idEvento != null) {
			sincronizacaoInboxPOs = findBy("id_evento=?", idEvento);
		} else {
			sincronizacaoInboxPOs = findBy("id_evento is null");
		}

		if (sincronizacaoInboxPOs == null || sincronizacaoInboxPOs.isEmpty()) {
			return 0;
		} else {
			SincronizacaoInboxTO sincronizacaoInboxTO = sincronizacaoInboxPOs.get(0).getSincronizacaoInboxTO();
			return sincronizacaoInboxTO.getQuantidadeInbox();
		}
	}
	
	public void limpa(EventoTO eventoTO) {
		List<SincronizacaoInboxPO> sincronizacaoInboxPOs;
		if (eventoTO != null) {
			sincronizacaoInboxPOs = findBy("id_evento=?", eventoTO.getCodigo());
		} else {
			sincronizacaoInboxPOs = findBy("id_evento is null");
		}

		SincronizacaoInboxTO sincronizacaoInboxTO;
		if (sincronizacaoInboxPOs == null || sincronizacaoInboxPOs.isEmpty()) {
			sincronizacaoInboxTO = new SincronizacaoInboxTO();
			if (eventoTO != null) {
				sincronizacaoInboxTO.setEvento(eventoTO.getCodigo());
			}
			// The generated key is kept on the TO so the update below can target the new row
			// through getId.
			sincronizacaoInboxTO.setId((int) create(new SincronizacaoInboxPO(sincronizacaoInboxTO)));
		} else {
			sincronizacaoInboxTO = sincronizacaoInboxPOs.get(0).getSincronizacaoInboxTO();
		}
		// The reset runs in both branches, so limpa on an unseen event leaves a row holding 0.
		sincronizacaoInboxTO.setQuantidadeInbox(0);
		update(new SincronizacaoInboxPO(sincronizacaoInboxTO));
	}
	
}
