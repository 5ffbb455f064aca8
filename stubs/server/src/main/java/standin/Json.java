// Stand-in for the event platform's servers: the envelopes the app parses (util.RetornoEventoWS,
// util.RetornoEventoListaWS, util.RetornoListaWS) and the server's date marks.
package standin;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.TimeZone;

public final class Json {

    public static final ObjectMapper MAPPER = new ObjectMapper();

    /** Dates and data_registro marks: "yyyy-MM-dd HH:mm:ss", São Paulo time, as the app's TOs read them. */
    public static final String FORMATO_DATA = "yyyy-MM-dd HH:mm:ss";

    private Json() {
    }

    /** RetornoEventoWS / RetornoEventoListaWS: {"status":..,"mensagem":..,"data":..}. */
    public static ObjectNode retornoEvento(boolean status, String mensagem, Object data) {
        ObjectNode node = MAPPER.createObjectNode();
        node.put("status", status);
        node.put("mensagem", mensagem);
        node.set("data", MAPPER.valueToTree(data));
        return node;
    }

    public static ObjectNode ok(String mensagem, Object data) {
        return retornoEvento(true, mensagem, data);
    }

    public static ObjectNode erro(String mensagem) {
        return retornoEvento(false, mensagem, null);
    }

    /**
     * RetornoListaWS: {"resultado":{"status":1,"mensagem":"","registros":[..],"excluidos":[..],"data_registro":".."}}.
     * Usually built by Table.sync, which fills excluidos and the mark.
     */
    public static ObjectNode retornoLista(Collection<? extends JsonNode> registros, Collection<?> excluidos, String dataRegistro) {
        ObjectNode resultado = MAPPER.createObjectNode();
        resultado.put("status", 1);
        resultado.put("mensagem", "");
        ArrayNode regs = resultado.putArray("registros");
        regs.addAll(registros);
        ArrayNode excl = resultado.putArray("excluidos");
        for (Object id : excluidos) {
            excl.add(MAPPER.<JsonNode>valueToTree(id));
        }
        resultado.put("data_registro", dataRegistro);
        ObjectNode node = MAPPER.createObjectNode();
        node.set("resultado", resultado);
        return node;
    }

    /** A small object from alternating names and values: obj("status", true, "mensagem", "ok"). */
    public static ObjectNode obj(Object... namesAndValues) {
        ObjectNode node = MAPPER.createObjectNode();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            node.set(String.valueOf(namesAndValues[i]), MAPPER.valueToTree(namesAndValues[i + 1]));
        }
        return node;
    }

    /** A field as text, null when absent or JSON null. */
    public static String text(JsonNode node, String field) {
        JsonNode v = node == null ? null : node.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    public static String formata(long millis) {
        return formato().format(new java.util.Date(millis));
    }

    public static String agora() {
        return formata(System.currentTimeMillis());
    }

    /** A mark or date in FORMATO_DATA (a date alone also reads), or null when blank or unreadable. */
    public static Long le(String data) {
        if (data == null || data.trim().isEmpty()) {
            return null;
        }
        try {
            return formato().parse(data.trim()).getTime();
        } catch (ParseException e) {
            try {
                SimpleDateFormat dia = new SimpleDateFormat("yyyy-MM-dd");
                dia.setTimeZone(formato().getTimeZone());
                return dia.parse(data.trim()).getTime();
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    static byte[] bytes(Object value) {
        try {
            return MAPPER.writeValueAsBytes(value);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SimpleDateFormat formato() {
        SimpleDateFormat f = new SimpleDateFormat(FORMATO_DATA);
        f.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
        return f;
    }
}
