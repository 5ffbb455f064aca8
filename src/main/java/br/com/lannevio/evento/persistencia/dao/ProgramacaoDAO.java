/*
 * Stores the event schedule's activities and answers the agenda's queries, joining each activity
 * to its schedule group. Most lists are limited to the event currently held in EventoPrefs. Query
 * methods build SQL text, read each cursor row into a ProgramacaoPO plus a GrupoProgramacaoPO, and
 * return transfer objects sorted by start time, end time and activity name. Writes go through the
 * base DAO, then rebuild dependent rows. Create and update first move the start and end times into
 * the event's official time zone, then replace the activity's links and speaker associations.
 * Remove deletes the speaker associations before the activity row.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.DatabaseManager;
import br.com.lannevio.evento.persistencia.po.GrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.LinkPO;
import br.com.lannevio.evento.persistencia.po.ProgramacaoPO;
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO;
import br.com.lannevio.evento.persistencia.to.LinkTO;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.util.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class ProgramacaoDAO extends DAO<ProgramacaoPO> {

    public ProgramacaoDAO(Context context) {
        super(context, ProgramacaoPO.class);
    }

    /**
     * Activities are keyed externally by codigo_programacao, bound as a query argument.
     */
    public ProgramacaoPO findByChaveExterna(String codigo) {
        return findFirst("codigo_programacao" + "=?", codigo);
    }

    @Deprecated
    public List<ProgramacaoPO> findFavoritos() {
        // Selects activities whose group code column equals "1". It does not use the favorito
        // column that the newer queries check.
        return findBy("codigo_grupo_programacao" + "=?", "1");
    }

    public List<ProgramacaoTO> findCompleted(List<GrupoProgramacaoTO> grupoProgramacaoTOs) {
        // Delegates with favoritos false, so the group filter applies.
        return findCompleted(grupoProgramacaoTOs, false);
    }

    /**
     * In favourites mode the group list is ignored and only rows with favorito = 1 are kept.
     * Otherwise an activity is kept when ignora_filtro = 1 or its group code is in the list. A
     * null or empty list leaves only the ignora_filtro rows. Example: groups with codes 3 and 7
     * add "and (p.ignora_filtro = 1 or g.codigo_grupo_programacao in ( 3, 7))".
     */
    public List<ProgramacaoTO> findCompleted(List<GrupoProgramacaoTO> grupoProgramacaoTOs, boolean favoritos) {

        StringBuilder sql = new StringBuilder();

        // The comma join acts as an inner join, so an activity whose id_grupo_programacao matches
        // no group is left out of the result.
        sql.append(" select * from ")
                .append("programacao").append(" p, ")
                .append("grupo_programacao").append(" g ")
                .append(" where p.").append("id_grupo_programacao").append(" = g.").append("codigo_grupo_programacao");

        if (favoritos) {
            sql.append(" and p.").append("favorito").append(" = ").append("1");
        } else {
            sql.append(" and (p.").append("ignora_filtro").append(" = ").append("1");

            if (grupoProgramacaoTOs != null && !grupoProgramacaoTOs.isEmpty()) {
                sql.append(" or g.").append("codigo_grupo_programacao").append(" in ( ").append(mergeCodigo(grupoProgramacaoTOs)).append(")");
            }

            // Closing the parenthesis keeps the OR inside one condition, so the event and join
            // conditions still apply to both of its branches.
            sql.append(")");
        }

        // The event code is read from EventoPrefs on every call, so the list follows whichever
        // event is currently stored there.
        sql.append(" and p.").append("id_evento").append(" = ").append(EventoPrefs.getEvento(context).getCodigo())
                .append(" order by ").append("hora_inicio").append(", ").append("hora_fim").append(", ").append("atividade_nome");

        List<ProgramacaoTO> programacaoTOs = new ArrayList<>();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = DatabaseManager.getInstance(context).openDatabase();
            cursor = db.rawQuery(sql.toString(), null);

            // Both objects are filled from the same row position, because the select returns the
            // activity and group columns together.
            while (cursor.moveToNext()) {

                ProgramacaoPO programacaoPO = new ProgramacaoPO();
                programacaoPO.fill(cursor);

                ProgramacaoTO programacaoTO = programacaoPO.getProgramacaoTO();

                GrupoProgramacaoPO grupoProgramacaoPO = new GrupoProgramacaoPO();
                grupoProgramacaoPO.fill(cursor);

                programacaoTO.setGrupoProgramacaoTO(grupoProgramacaoPO.getGrupoProgramacaoTO());
                programacaoTOs.add(programacaoTO);
            }

            if (cursor != null) {
                cursor.close();
            }

        } finally {

            // Releases the shared handle only when openDatabase succeeded and the handle is still
            // open.
            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance(context).closeDatabase();
            }

        }

        return programacaoTOs;
    }

    /**
     * Recupera uma lista de strings contendo todas as datas das atividades do evento em questão.
     * As datas são retornadas no formato 'YYYY-MM-DD'
     */
    public List<String> findDates() {
        StringBuilder sql = new StringBuilder();

        // Selects only the start time. The event code is passed as a bound argument instead of
        // being spliced into the SQL.
        sql.append(" select ")
           .append("hora_inicio")
           .append(" from ")
           .append("programacao")
           .append(" p ")
           .append(" where ")
           .append("p.")
           .append("id_evento")
           .append(" = ?");

        // SimpleDateFormat uses the device's default time zone, so each epoch value is placed on
        // the calendar day seen in that zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",new Locale("pt","BR"));

        // The LinkedHashSet drops repeated days and keeps the order in which they first appear.
        // The query has no ORDER BY, so that order is the order in which SQLite returns rows.
        Set<String> datas = new LinkedHashSet<>();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = DatabaseManager.getInstance(context).openDatabase();
            cursor = db.rawQuery(sql.toString(),new String[]{EventoPrefs.getEvento(context).getCodigo()});

            while (cursor.moveToNext()) {
                // hora_inicio is read as epoch milliseconds. Two activities at 09:00 and 14:00 on
                // the same day format to the same string, and the set keeps a single entry.
                datas.add(sdf.format(new Date(cursor.getLong(0))));
            }

            if (cursor != null) {
                cursor.close();
            }

        } finally {

            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance(context).closeDatabase();
            }

        }

        return new ArrayList<>(datas);
    }

    /**
     * Returns the current event's activities whose start lies strictly between data and data plus
     * 86400000 ms (24 hours). Example: data = 1000 gives an upper bound of 86401000, so a start of
     * 1001 is included and a start of 1000 is not.
     */
    public List<ProgramacaoTO> findByDate(long data,List<GrupoProgramacaoTO> grupoProgramacaoTOs) {

        // fim do intervalo: um dia após a data informada
        long offsetEndDate = data + 86400000L;

        StringBuilder sql = new StringBuilder();

        sql.append(" select * from ")
                .append("programacao").append(" p, ")
                .append("grupo_programacao").append(" g ")
                .append(" where (p.").append("id_grupo_programacao").append(" = g.").append("codigo_grupo_programacao")
                .append(" and p.").append("id_evento").append(" = ").append(EventoPrefs.getEvento(context).getCodigo())
                .append(" and p.").append("hora_inicio").append(" > ").append(data)
                .append(" and p.").append("hora_inicio").append(" < ").append(offsetEndDate)
                .append(")");

        // With a non-empty list, an activity is kept when its group has agenda_padrao = 1 or its
        // group code is in the list. A null or empty list adds no group condition, so every
        // activity of the current event in the window is returned.
        if (grupoProgramacaoTOs != null && !grupoProgramacaoTOs.isEmpty()) {
            sql.append(" and (g.").append("agenda_padrao").append(" = ").append("1")
                    .append(" or g.").append("codigo_grupo_programacao").append(" in ( ").append(mergeCodigo(grupoProgramacaoTOs)).append("))");
        }

        sql.append(" order by ").append("hora_inicio")
                .append(", ").append("hora_fim")
                .append(", ").append("atividade_nome");

        List<ProgramacaoTO> programacaoTOs = new ArrayList<>();

        SQLiteDatabase db = null;
        Cursor resultSet = null;

        try {

            db = DatabaseManager.getInstance(context).openDatabase();
            resultSet = db.rawQuery(sql.toString(), null);

            while (resultSet.moveToNext()) {

                ProgramacaoPO programacaoPO = new ProgramacaoPO();
                programacaoPO.fill(resultSet);

                ProgramacaoTO programacaoTO = programacaoPO.getProgramacaoTO();

                GrupoProgramacaoPO grupoProgramacaoPO = new GrupoProgramacaoPO();
                grupoProgramacaoPO.fill(resultSet);

                programacaoTO.setGrupoProgramacaoTO(grupoProgramacaoPO.getGrupoProgramacaoTO());
                programacaoTOs.add(programacaoTO);
            }

            if (resultSet != null) {
                resultSet.close();
            }

        } finally {
            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        }

        return programacaoTOs;
    }

    /**
     * Applies the same favourites and group rules as the two-argument findCompleted, plus the
     * strict one-day window used by findByDate. In favourites mode the group list has no effect.
     */
    public List<ProgramacaoTO> findCompleted(List<GrupoProgramacaoTO> grupoProgramacaoTOs, boolean favoritos, long data) {

        // fim do intervalo: um dia após a data informada
        long offsetEndDate = data + 86400000L;

        StringBuilder sql = new StringBuilder();

        sql.append(" select * from ")
                .append("programacao").append(" p, ")
                .append("grupo_programacao").append(" g ")
                .append(" where p.").append("id_grupo_programacao").append(" = g.").append("codigo_grupo_programacao")
                .append(" and p.").append("id_evento").append(" = ").append(EventoPrefs.getEvento(context).getCodigo())
                .append(" and p.").append("hora_inicio").append(" > ").append(data)
                .append(" and p.").append("hora_inicio").append(" < ").append(offsetEndDate);

        if (favoritos) {
            sql.append(" and p.").append("favorito").append(" = ").append("1");
        } else {
            // The parentheses keep the ignora_filtro OR group-list test from escaping the window
            // and event conditions joined by AND before it.
            sql.append(" and (p.").append("ignora_filtro").append(" = ").append("1");

            if (grupoProgramacaoTOs != null && !grupoProgramacaoTOs.isEmpty()) {
                sql.append(" or g.").append("codigo_grupo_programacao").append(" in ( ").append(mergeCodigo(grupoProgramacaoTOs)).append(")");
            }

            sql.append(")");
        }

        sql.append(" order by ").append("hora_inicio")
                .append(", ").append("hora_fim")
                .append(", ").append("atividade_nome");

        List<ProgramacaoTO> programacaoTOs = new ArrayList<>();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = DatabaseManager.getInstance(context).openDatabase();
            cursor = db.rawQuery(sql.toString(), null);

            while (cursor.moveToNext()) {

                ProgramacaoPO programacaoPO = new ProgramacaoPO();
                programacaoPO.fill(cursor);

                ProgramacaoTO programacaoTO = programacaoPO.getProgramacaoTO();

                GrupoProgramacaoPO grupoProgramacaoPO = new GrupoProgramacaoPO();
                grupoProgramacaoPO.fill(cursor);

                programacaoTO.setGrupoProgramacaoTO(grupoProgramacaoPO.getGrupoProgramacaoTO());
                programacaoTOs.add(programacaoTO);
            }

            if (cursor != null) {
                cursor.close();
            }

        } finally {

            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance(context).closeDatabase();
            }

        }

        return programacaoTOs;
    }

    /**
     * Every activity starting at or after now, in epoch milliseconds, across all events, each
     * with its group.
     */
    public List<ProgramacaoPO> findAllFuturos() {

        // Now is taken from Joda's DateTime at query time and compared as epoch milliseconds. No
        // event filter is applied.
        StringBuilder sql = new StringBuilder();

        sql.append(" select * from ")
                .append("programacao")
                .append(" where ").append("hora_inicio").append(" >= ").append(Long.toString(DateTime.now().getMillis()));

        List<ProgramacaoPO> programacaoPOList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = DatabaseManager.getInstance(context).openDatabase();
            cursor = db.rawQuery(sql.toString(), null);

            while (cursor.moveToNext()) {
                ProgramacaoPO programacaoPO = new ProgramacaoPO();
                programacaoPO.fill(cursor);
                // The list's rows show the session's group, as the agenda's queries load it.
                GrupoProgramacaoPO grupoProgramacaoPO = new GrupoProgramacaoDAO(context).findByChaveExterna(programacaoPO.getProgramacaoTO().getIdGrupoProgramacao());
                // If no group has the activity's idGrupoProgramacao, the activity is still listed,
                // with a null group.
                programacaoPO.getProgramacaoTO().setGrupoProgramacaoTO(grupoProgramacaoPO != null ? grupoProgramacaoPO.getGrupoProgramacaoTO() : null);
                programacaoPOList.add(programacaoPO);
            }

            if (cursor != null) {
                cursor.close();
            }

        } finally {

            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance(context).closeDatabase();
            }

        }

        return programacaoPOList;
    }

    /**
     * Uses the same time cutoff as findAllFuturos but keeps only rows with favorito = 1. It
     * attaches no group and applies no event filter.
     */
    public List<ProgramacaoPO> findFavoritosFuturos() {

        String now = Long.toString(DateTime.now().getMillis());
        List<ProgramacaoPO> programacaoPOList = new ArrayList<>();

        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        Cursor cursor = db.rawQuery(" select * from programacao where favorito = 1 and hora_inicio >= " + now, null);

        while (cursor.moveToNext()) {
            ProgramacaoPO programacaoPO = new ProgramacaoPO();
            programacaoPO.fill(cursor);
            programacaoPOList.add(programacaoPO);
        }

        if (cursor != null) {
            cursor.close();
        }

        DatabaseManager.getInstance(context).closeDatabase();

        return programacaoPOList;
    }

    /**
     * Looks up the official time zone through EventoDAO on each call. It rewrites both times on
     * the passed transfer object in place, so callers see the converted values afterwards.
     */
    private void atualizaTimeZone(ProgramacaoTO programacaoTO) {

        EventoDAO eventoDAO = new EventoDAO(context);
        TimeZone timeZone = eventoDAO.getTimeZoneOficial();

        programacaoTO.setHoraInicio(DateHelper.setNewTimeZoneCopyOldTime(programacaoTO.getHoraInicio(), timeZone));
        programacaoTO.setHoraFim(DateHelper.setNewTimeZoneCopyOldTime(programacaoTO.getHoraFim(), timeZone));
    }

    /**
     * The time-zone step must come before building the ProgramacaoPO so the stored row holds the
     * converted times. Speaker and link rows are rebuilt after the insert, and the id from the
     * base create is returned.
     */
    public long create(ProgramacaoTO programacaoTO) {

        atualizaTimeZone(programacaoTO);

        long id = create(new ProgramacaoPO(programacaoTO));

        setPalestrantes(programacaoTO);
        setLinks(programacaoTO);

        return id;
    }

    /**
     * Follows the same steps as create. Links are rebuilt before speakers here, and the two tables
     * are rewritten independently.
     */
    public void update(ProgramacaoTO programacaoTO) {

        atualizaTimeZone(programacaoTO);

        update(new ProgramacaoPO(programacaoTO));

        setLinks(programacaoTO);
        setPalestrantes(programacaoTO);
    }

    /**
     * Deletes every link of the activity, then inserts each link from the transfer object, stamped
     * with the activity's code. getLinks must be non-null because its size is read directly.
     */
    private void setLinks(ProgramacaoTO programacaoTO) {

        LinkDAO linkDAO = new LinkDAO(context);
        linkDAO.removeByProgramacao(programacaoTO);

        for (int i = 0; i < programacaoTO.getLinks().size(); i++) {
            LinkTO linkTO = programacaoTO.getLinks().get(i);
            linkTO.setCodigoProgramacao(programacaoTO.getCodigo());
            linkDAO.create(new LinkPO(linkTO));
        }
    }

    @Override
    public void remove(ProgramacaoPO programacaoPO) {
        // Speaker associations are deleted first, using the activity's code, and then the base DAO
        // deletes the activity row.
        removePalestrantes(programacaoPO.getProgramacaoTO());
        super.remove(programacaoPO);
    }

    /**
     * Finds the activities linked to one speaker through the palestrante_programacao join table,
     * with the speaker code bound as an argument. Each activity comes back with its group. There
     * is no event filter and no ORDER BY.
     */
    public List<ProgramacaoTO> findByPalestrantes(PalestranteTO palestranteTO) {

        List<ProgramacaoTO> programacaoTOs = new ArrayList<>();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = DatabaseManager.getInstance(context).openDatabase();

            StringBuilder sb = new StringBuilder();

            sb
                    .append("select p.*, g.* ")
                    .append("from ")
                    .append("programacao").append(" p, ")
                    .append("palestrante_programacao j, ")
                    .append("grupo_programacao g ")
                    .append(" where j.codigo_palestra = p.").append("codigo_programacao")
                    .append(" and j.codigo_palestrante=?")
                    .append(" and g.").append("codigo_grupo_programacao")
                    .append(" = p.").append("id_grupo_programacao");

            cursor = db.rawQuery(sb.toString(), new String[]{palestranteTO.getCodigo()});

            while (cursor.moveToNext()) {

                GrupoProgramacaoPO grupoProgramacaoPO = new GrupoProgramacaoPO();
                grupoProgramacaoPO.fill(cursor);

                ProgramacaoPO programacaoPO = new ProgramacaoPO();
                programacaoPO.fill(cursor);

                ProgramacaoTO programacaoTO = programacaoPO.getProgramacaoTO();
                programacaoTO.setGrupoProgramacaoTO(grupoProgramacaoPO.getGrupoProgramacaoTO());


                programacaoTOs.add(programacaoTO);
            }

        } finally {
            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance(context).closeDatabase();
            }

            // The cursor is closed here on every path; the isClosed check avoids closing it twice.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return programacaoTOs;
    }

    /**
     * Replaces the activity's speaker set by deleting all of its association rows, then inserting
     * one row per entry of getPalestranteList. That list must be non-null, and a code listed twice
     * is inserted twice.
     */
    private void setPalestrantes(ProgramacaoTO programacaoTO) {

        SQLiteDatabase db = null;

        try {

            db = DatabaseManager.getInstance(context).openDatabase();

            // remove todos os palestrantes da programacao
            db.delete("palestrante_programacao", "codigo_palestra" + "=?", new String[]{programacaoTO.getCodigo()});

            for (String id : programacaoTO.getPalestranteList()) {
                ContentValues cv = new ContentValues();
                cv.put("codigo_palestra", programacaoTO.getCodigo());
                cv.put("codigo_palestrante", id);
                db.insert("palestrante_programacao", null, cv);
            }

        } finally {
            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        }

    }

    /**
     * Deletes only the association rows keyed by the activity's code; the speakers themselves are
     * untouched.
     */
    private void removePalestrantes(ProgramacaoTO programacaoTO) {

        SQLiteDatabase db = null;

        try {

            db = DatabaseManager.getInstance(context).openDatabase();

            // remove todos os palestrantes da programacao
            db.delete("palestrante_programacao", "codigo_palestra" + "=?", new String[]{programacaoTO.getCodigo()});

        } finally {
            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance(context).closeDatabase();
            }
        }

    }

    /**
     * Joins the group codes with ", " for an SQL IN list, writing them unquoted. Example: codes 3
     * and 7 yield "3, 7". Callers only invoke this with a non-empty list, since an empty one would
     * give "in ( )".
     */
    private String mergeCodigo(List<GrupoProgramacaoTO> grupoProgramacaoTOs) {

        StringBuilder in = new StringBuilder();
        boolean first = true;

        for (GrupoProgramacaoTO grupoProgramacaoTO : grupoProgramacaoTOs) {

            if (first) {
                first = false;
            } else {
                in.append(", ");
            }

            in.append(grupoProgramacaoTO.getCodigo());
        }

        return in.toString();
    }
}
