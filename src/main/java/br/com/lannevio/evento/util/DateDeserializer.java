/*
 * Jackson deserializer that reads a JSON value as text and parses it as a date with the DataHelper
 * format YYYYtcMMtcDD.
 */
package br.com.lannevio.evento.util;

import br.com.tcsistemas.common.date.DataHelper;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

public class DateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

        ObjectCodec oc = jp.getCodec();
        JsonNode node = oc.readTree(jp);

        try {
            return DataHelper.parse(node.asText(), DataHelper.FormatoData.YYYYtcMMtcDD);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

}
