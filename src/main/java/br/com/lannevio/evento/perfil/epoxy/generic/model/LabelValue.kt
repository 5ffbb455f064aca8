/*
 * Holds one immutable pair of label and value text, both non-null.
 */
package br.com.lannevio.evento.perfil.epoxy.generic.model

data class LabelValue(val label: String, val value: String)
