/*
 * Turns a JSON string into a Joda DateTime for Gson. It first tries a day.month.year hour:minute
 * form with a zone offset, then falls back to a bare day.month.year date. If neither parses, it
 * logs the error and returns null instead of throwing.
 */
package com.norvevo.app.utils;

import com.norvevo.app.communication.LogUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeJsonDeserializer implements JsonDeserializer<DateTime> {
    @Override
    public DateTime deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        String value = json.getAsString();

        DateTime result;
        DateTimeFormatter mainFormatter = DateTimeFormat.forPattern(DateUtils.NEW_PATTERN_DATE_TIME).withLocale(Locale.US);
        try{
            // Parsing into a LocalDateTime drops the parsed offset, so a value ending in 14:30
            // +0300 becomes 14:30 in the device's default zone, not a converted instant.
            result = LocalDateTime.parse(value, mainFormatter).toDateTime();
        }catch (IllegalArgumentException e){
            try{
                // The date-only fallback gives midnight in the default zone.
                result = DateTimeFormat.forPattern(DateUtils.NEW_PATTERN_DATE).parseDateTime(value);
            }catch (IllegalArgumentException ex){
                LogUtils.logError(this, "exception while deserializing: "+ ex.getMessage() +" original ="+ json);
                ex.printStackTrace();
                // Null goes back to Gson, so the target field is left null.
                return null;
            }
        }
        return result;
    }
}
