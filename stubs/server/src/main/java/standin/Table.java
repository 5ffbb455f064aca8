// Stand-in for the event platform's servers: one table of the in-memory data (events, visitors,
// menus, ...). Records are JSON objects under the names the app reads; each remembers when it last
// changed and each removal is logged, so a sync answers only what changed after the app's mark.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.IntNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Table {

    private static final class Row {
        final ObjectNode data;
        final long changed;

        Row(ObjectNode data, long changed) {
            this.data = data;
            this.changed = changed;
        }
    }

    private final String name;
    private final String key;
    private final Map<String, Row> rows = new LinkedHashMap<>();
    private final Map<String, Row> removed = new LinkedHashMap<>();

    Table(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String name() { return name; }

    /** The field that identifies a record, e.g. "id_carrossel". */
    public String key() { return key; }

    /** Seeded records count as changed at the epoch: a first sync (no mark) gets them, a later one does not. */
    synchronized void seed(ObjectNode record) {
        rows.put(Json.text(record, key), new Row(record, 0L));
    }

    /** Copies of every record, in insertion order. */
    public synchronized List<ObjectNode> all() {
        return select(r -> true);
    }

    /** Copies of the records the filter accepts. */
    public synchronized List<ObjectNode> select(Predicate<? super ObjectNode> filter) {
        List<ObjectNode> out = new ArrayList<>();
        for (Row r : rows.values()) {
            if (filter.test(r.data)) {
                out.add(r.data.deepCopy());
            }
        }
        return out;
    }

    /** Records whose field has this value, compared as text; a null value selects every record. */
    public synchronized List<ObjectNode> where(String field, Object value) {
        return select(eq(field, value));
    }

    /** The first record whose field has this value, or null. */
    public synchronized ObjectNode first(String field, Object value) {
        List<ObjectNode> l = where(field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** A copy of the record with this key, or null. */
    public synchronized ObjectNode get(Object id) {
        Row r = id == null ? null : rows.get(String.valueOf(id));
        return r == null ? null : r.data.deepCopy();
    }

    /**
     * Stores a record (a new one when its key is absent or unknown, else replacing the old one) and
     * marks it changed now. A record without a key gets the next id. Returns a copy of what is stored.
     */
    public synchronized ObjectNode put(ObjectNode record) {
        ObjectNode copy = record.deepCopy();
        String id = Json.text(copy, key);
        if (id == null || id.isEmpty()) {
            String next = nextId();
            copy.set(key, idNode(next));
            id = next;
        }
        rows.put(id, new Row(copy, System.currentTimeMillis()));
        removed.remove(id);
        return copy.deepCopy();
    }

    /** Changes some fields of a stored record (marks it changed); returns the new record, or null if unknown. */
    public synchronized ObjectNode update(Object id, ObjectNode fields) {
        ObjectNode current = get(id);
        if (current == null) {
            return null;
        }
        current.setAll(fields);
        return put(current);
    }

    /** Removes a record and logs the removal for later syncs; false if unknown. */
    public synchronized boolean remove(Object id) {
        Row r = id == null ? null : rows.remove(String.valueOf(id));
        if (r == null) {
            return false;
        }
        removed.put(String.valueOf(id), new Row(r.data, System.currentTimeMillis()));
        return true;
    }

    /** One more than the highest numeric key ever used here. */
    public synchronized String nextId() {
        long max = 0;
        for (String id : rows.keySet()) {
            max = Math.max(max, numeric(id));
        }
        for (String id : removed.keySet()) {
            max = Math.max(max, numeric(id));
        }
        return String.valueOf(max + 1);
    }

    /**
     * The RetornoListaWS answer of a sync call: the records the filter accepts that changed at or
     * after the mark (every one when the mark is blank or unreadable), the keys of the accepted
     * records removed since then (none without a mark), and the new mark.
     */
    public synchronized ObjectNode sync(String dataRegistro, Predicate<? super ObjectNode> filter) {
        String novaMarca = Json.agora();
        Long since = Json.le(dataRegistro);
        List<ObjectNode> registros = new ArrayList<>();
        for (Row r : rows.values()) {
            if ((since == null || r.changed >= since) && filter.test(r.data)) {
                registros.add(r.data.deepCopy());
            }
        }
        List<Object> excluidos = new ArrayList<>();
        if (since != null) {
            for (Map.Entry<String, Row> e : removed.entrySet()) {
                if (e.getValue().changed >= since && filter.test(e.getValue().data)) {
                    excluidos.add(idNode(e.getKey()));
                }
            }
        }
        return Json.retornoLista(registros, excluidos, novaMarca);
    }

    /** A filter: the record's field equals the value as text; a null value accepts every record. */
    public static Predicate<ObjectNode> eq(String field, Object value) {
        if (value == null) {
            return r -> true;
        }
        String v = String.valueOf(value);
        return r -> v.equals(Json.text(r, field));
    }

    private static long numeric(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonNode idNode(String id) {
        try {
            return IntNode.valueOf(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return TextNode.valueOf(id);
        }
    }
}
