package br.com.lannevio.evento.util;

import java.util.Date;
import java.util.TimeZone;

public class DateHelper {

	// Devolve a data recebida sem nenhuma conversao de fuso horario
	public static Date setNewTimeZoneCopyOldTime(Date date, TimeZone newTimeZoneTo) {
		// Returns the same instance, so later changes to it also change the caller's Date.
		return date;
	}

}
