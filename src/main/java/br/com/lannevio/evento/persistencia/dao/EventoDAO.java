/*
 * Looks up event rows and resolves the event currently selected in EventoPrefs, from which the
 * official time zone is derived. getAtual feeds getTimeZoneOficial, while create and update pass
 * straight through to the base DAO.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.ConstantesEvento;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.EventoPO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.tcsistemas.common.string.StringHelper;

import java.util.TimeZone;

public class EventoDAO extends DAO<EventoPO> {

	public EventoDAO(Context context) {
		super(context, EventoPO.class);
	}

	public EventoPO findByChaveExterna(String chaveExterna) {
		return findFirst("codigo=?", chaveExterna);
	}

	/**
	 * Reads the selected event's codigo from preferences, finds the matching row and returns its
	 * TO, or null when no row is found.
	 */
	public EventoTO getAtual() {
		EventoPO po = findByChaveExterna(EventoPrefs.getEvento(context).getCodigo());
		if (po != null) {
			return po.getEventoTO();
		}
		return null;
	}

	/**
	 * Falls back to ConstantesEvento.TIMEZONE when there is no current event or its timezone
	 * string is blank. Otherwise the string goes to TimeZone.getTimeZone, which returns GMT for an
	 * ID it does not recognise.
	 */
	public TimeZone getTimeZoneOficial() {
		EventoTO eventoTO = getAtual();
		if (eventoTO != null && StringHelper.isNotBlank(eventoTO.getTimezone())) {
			return TimeZone.getTimeZone(eventoTO.getTimezone());
		}
		return ConstantesEvento.TIMEZONE;
	}

	@Override
	public long create(EventoPO po) {
		return super.create(po);
	}

	@Override
	public void update(EventoPO po) {
		super.update(po);
	}

}
