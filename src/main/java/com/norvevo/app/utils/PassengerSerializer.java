/*
 * Writes a PassengerData as a flat JSON object with fixed keys. Issue and birth dates go through
 * DateUtils, the two luggage counts are summed into one field, and the adult flag is inverted into
 * a child flag.
 */
package com.norvevo.app.utils;

import com.norvevo.app.communication.data.PassengerData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class PassengerSerializer implements JsonSerializer<PassengerData> {

    public static final String LUGGAGE_PROPERTY = "baggage";
    public static final String CHILD_PROPERTY = "ischild";

    @Override
    public JsonElement serialize(PassengerData passengerData, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonObject object = new JsonObject();

        // A null getter value becomes a JSON null entry, and whether Gson prints it depends on its
        // serializeNulls setting.
        object.addProperty("firstname", passengerData.getFirstName());
        object.addProperty("middlename", passengerData.getMiddleName());
        object.addProperty("lastname", passengerData.getLastName());
        object.addProperty("doctype", passengerData.getDocTypeId());
        object.addProperty("paspseriya", passengerData.getDocSeries());
        object.addProperty("paspnumber", passengerData.getDocNumber());
        // formatDateForBilling gives null for a missing date and dd.MM.yyyy otherwise.
        object.addProperty("vdate", DateUtils.formatDateForBilling(passengerData.getIssueDate()));
        object.addProperty("bdate", DateUtils.formatDateForBilling(passengerData.getBirthDate()));
        object.addProperty("bplace", passengerData.getBirthPlace());
        object.addProperty("phone", passengerData.getPhone());
        object.addProperty("grajd", passengerData.getCitizenshipId());
        // Adult and child counts are added into one number: 2 and 1 give "baggage": 3.
        object.addProperty(LUGGAGE_PROPERTY, passengerData.getLuggageCount() + passengerData.getLuggageChildCount());
        // Negated, so an adult passenger gets ischild false.
        object.addProperty(CHILD_PROPERTY, !passengerData.isAdult());
        object.addProperty("gender", passengerData.getGender());

        return object;
    }
}
