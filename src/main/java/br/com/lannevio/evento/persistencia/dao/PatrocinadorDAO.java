/*
 * Reads sponsor rows from the local SQLite database through the generic DAO base, either one at a
 * time by code or as lists joined to their sponsor group. Both list queries left-join each sponsor
 * to its group, so a sponsor without a matching group still appears, with null group columns. Each
 * cursor row fills two persistence objects, one for the sponsor and one for the group, and the
 * group's transfer object is attached to the sponsor's. Lists are ordered by group order, then
 * sponsor order. Each query pairs DatabaseManager's openDatabase with closeDatabase in a finally
 * block.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.patrocinadores.PatrocinadorHelper;
import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.DatabaseManager;
import br.com.lannevio.evento.persistencia.po.GrupoPatrocinadorPO;
import br.com.lannevio.evento.persistencia.po.PatrocinadorPO;
import br.com.lannevio.evento.persistencia.to.PatrocinadorTO;

import java.util.ArrayList;
import java.util.List;

public class PatrocinadorDAO extends DAO<PatrocinadorPO> {

    public PatrocinadorDAO(Context context) {
        super(context, PatrocinadorPO.class);
    }

    /**
     * Binds the code as a query argument and returns the first sponsor whose codigo column
     * matches.
     */
    public PatrocinadorPO findByChaveExterna(String codigo) {
        return findFirst("codigo" + "=?", codigo);
    }

    /**
     * The tipo value is spliced into the where clause as text. A null tipo becomes "= null", which
     * no SQL row satisfies, so the result is an empty list.
     */
    public List<PatrocinadorTO> findByTipo(Integer tipo) {

        StringBuilder sql = new StringBuilder();

        sql.append(" select * from ")
                .append("patrocinador").append(" p")
                .append(" left join ").append("grupo_patrocinador").append(" g ")
                .append(" on p.").append("codigo_grupo_patrocinador").append(" = g.").append("codigo")
                .append(" where p.").append("tipo").append(" = ").append(tipo)
                .append(" order by g.").append("ordem").append(", p.").append("ordem");

        List<PatrocinadorTO> patrocinadorTOs = new ArrayList<>();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = DatabaseManager.getInstance(context).openDatabase();
            cursor = db.rawQuery(sql.toString(), null);

            // Each joined row carries the columns of both tables, so the same cursor position
            // fills the sponsor object and then the group object before the cursor advances.
            while (cursor.moveToNext()) {

                PatrocinadorPO patrocinadorPO = new PatrocinadorPO();
                patrocinadorPO.fill(cursor);

                PatrocinadorTO patrocinadorTO = patrocinadorPO.getPatrocinadorTO();

                GrupoPatrocinadorPO grupoPatrocinadorPO = new GrupoPatrocinadorPO();
                grupoPatrocinadorPO.fill(cursor);

                patrocinadorTO.setGrupoPatrocinadorTO(grupoPatrocinadorPO.getGrupoPatrocinadorTO());
                patrocinadorTOs.add(patrocinadorTO);
            }

        } finally {

            // Runs on success and on exceptions, so the cursor is released even if filling a row
            // fails.
            if (cursor != null) {
                cursor.close();
            }

            // Releases the shared handle only if openDatabase returned one that is still open, so
            // a failure inside openDatabase does not release a handle that was never taken.
            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        }

        return patrocinadorTOs;
    }

    /**
     * Busca Expositores
     */
    public List<PatrocinadorTO> findByPassaporte() {

        // The type code comes from the helper's mapping for the EXPOSITORES feature, so this list
        // holds only the exhibitor type.
        Integer tipo = PatrocinadorHelper.getCodigoByFuncionalidade(FuncionalidadeTP.EXPOSITORES);

        StringBuilder sql = new StringBuilder();
        // Same join and ordering as findByTipo, narrowed further to sponsors with diferenciado =
        // 1.
        sql.append(" select * from ")
                .append("patrocinador").append(" p")
                .append(" left join ").append("grupo_patrocinador").append(" g ")
                .append(" on p.").append("codigo_grupo_patrocinador").append(" = g.").append("codigo")
                .append(" where p.").append("tipo").append(" = ").append(tipo)
                .append(" and p.").append("diferenciado").append(" = ").append(1)
                .append(" order by g.").append("ordem").append(", p.").append("ordem");

        List<PatrocinadorTO> patrocinadorTOs = new ArrayList<>();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = DatabaseManager.getInstance(context).openDatabase();
            cursor = db.rawQuery(sql.toString(), null);

            while (cursor.moveToNext()) {

                PatrocinadorPO patrocinadorPO = new PatrocinadorPO();
                patrocinadorPO.fill(cursor);

                PatrocinadorTO patrocinadorTO = patrocinadorPO.getPatrocinadorTO();

                GrupoPatrocinadorPO grupoPatrocinadorPO = new GrupoPatrocinadorPO();
                grupoPatrocinadorPO.fill(cursor);

                patrocinadorTO.setGrupoPatrocinadorTO(grupoPatrocinadorPO.getGrupoPatrocinadorTO());
                patrocinadorTOs.add(patrocinadorTO);
            }

        } finally {

            if (cursor != null) {
                cursor.close();
            }

            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance(context).closeDatabase();
            }

        }

        return patrocinadorTOs;
    }

}
