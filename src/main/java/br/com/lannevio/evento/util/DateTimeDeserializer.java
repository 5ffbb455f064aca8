/*
 * Jackson deserializer that parses text of the form yyyy-MM-dd HH:mm:ss into a Date, reading it in
 * the time zone set by ConstantesEvento.TIMEZONE.
 */
package br.com.lannevio.evento.util;

import br.com.lannevio.evento.ConstantesEvento;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        ObjectCodec oc = jp.getCodec();
        JsonNode node = oc.readTree(jp);
        try {
            // A fresh formatter is made on each call because SimpleDateFormat holds mutable state
            // and is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", LocationHelper.LOCATION_BRASIL);
            sdf.setTimeZone(ConstantesEvento.TIMEZONE);
            return sdf.parse(node.asText());
        } catch (ParseException e) {
            // Unparseable text is logged and yields null.
            e.printStackTrace();
        }
        return null;
    }

}
