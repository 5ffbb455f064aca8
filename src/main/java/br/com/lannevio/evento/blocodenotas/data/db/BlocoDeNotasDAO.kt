/*
 * Reads and writes notepads through the generic DAO base using the BlocoDeNotasPO row mapping, and
 * attaches each notepad's notes from NotaDAO when loading. Both getBloco overloads load every
 * notepad with its notes and then filter the list in memory.
 */
package br.com.lannevio.evento.blocodenotas.data.db

import android.content.Context

import br.com.lannevio.evento.blocodenotas.data.model.BlocoDeNotas
import br.com.lannevio.evento.persistencia.DAO

class BlocoDeNotasDAO(context: Context?) : DAO<BlocoDeNotasPO>(context, BlocoDeNotasPO::class.java) {
    fun getBlocos(): List<BlocoDeNotas> {
        val notaDAO = NotaDAO(context)
        return findAll().mapNotNull { it?.blocoDeNotas }.map { it.copy(notas = notaDAO.getNotas(it.id as Int)) }
    }

    fun getBloco(id: Int): BlocoDeNotas? {
        return getBlocos().find { it.id == id }
    }

    fun getBloco(idProgramacao: String): BlocoDeNotas? {
        return getBlocos().find { it.idVinculo == idProgramacao }
    }

    fun save(blocoDeNotas: BlocoDeNotas): Long {
        return if (blocoDeNotas.id != null) {
            update(BlocoDeNotasPO(blocoDeNotas))
            // An update returns no key, so the notepad's own id is returned instead, and both
            // branches yield the row id.
            blocoDeNotas.id!!.toLong()
        } else {
            create(BlocoDeNotasPO(blocoDeNotas))
        }
    }

    fun remove(idBloco: Long) {
        removeByPK(BlocoDeNotasPO(BlocoDeNotas(id = idBloco.toInt())))
    }
}
