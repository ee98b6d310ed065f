/*
 * Writes a Joda DateTime to Gson as a day.month.year string through DateUtils.toStringWithPattern,
 * so time and zone are dropped. DateTimeJsonDeserializer's date-only fallback reads this form back
 * as midnight.
 */
package com.norvevo.app.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public class DateTimeJsonSerialaizer implements JsonSerializer<DateTime> {
    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(DateUtils.toStringWithPattern(src));
    }
}
