/*
 * Three kinds of inbox delivery, with no data or behavior attached.
 */
package br.com.lannevio.evento.common;

public enum EnvioInboxTP {
	DM,
	BROADCAST,
	CAMPANHA
}
