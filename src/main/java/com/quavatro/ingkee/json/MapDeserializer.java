/*
 * Gson deserializer that turns a JSON object into a nested HashMap<String,Object> tree, whatever
 * Map type was requested. Objects become HashMaps and arrays become ArrayLists. Primitives become
 * a Long for whole numbers, the parsed Number for fractional or exponent forms, a Boolean, or a
 * String. toMap and toList recurse through the toValue overloads, so the nesting depth follows the
 * input.
 */
package com.quavatro.ingkee.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapDeserializer implements JsonDeserializer {
    /**
     * Package-private, so only code in this package, such as GsonUtils, can construct it.
     */
    MapDeserializer() {
    }

    @Override // com.google.gson.JsonDeserializer
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeMap(json, typeOfT, context);
    }

    public HashMap<String, Object> deserializeMap(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A top-level array or primitive throws here; GsonUtils.fromJson catches the exception and
        // returns null.
        if (!json.isJsonObject()) {
            throw new JsonParseException(json + "is not instance of JsonObject, cannot be parsed to Map");
        }
        return toMap(json.getAsJsonObject());
    }

    private HashMap<String, Object> toMap(JsonObject json) {
        HashMap<String, Object> hashMap = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive()) {
                hashMap.put(entry.getKey(), toValue(value.getAsJsonPrimitive()));
            } else if (value instanceof JsonObject) {
                hashMap.put(entry.getKey(), toMap(value.getAsJsonObject()));
            } else if (value.isJsonArray()) {
                hashMap.put(entry.getKey(), toList(value.getAsJsonArray()));
            } else if (value.isJsonNull()) {
                // A JSON null keeps its key with a null value, so containsKey still reports the
                // key as present.
                hashMap.put(entry.getKey(), null);
            }
        }
        return hashMap;
    }

    private Object toValue(JsonPrimitive jsonElement) {
        if (jsonElement.isNumber()) {
            // Numbers without fraction or exponent become Long
            String text = jsonElement.getAsString();
            // The raw text decides the type: 42 becomes Long 42, while 4.2 or 1e3 stay as the
            // Number Gson parsed. This keeps integers out of floating point.
            if (text.contains(".") || text.contains("e") || text.contains("E")) {
                return jsonElement.getAsNumber();
            }
            return Long.valueOf(jsonElement.getAsLong());
        } else if (jsonElement.isBoolean()) {
            return Boolean.valueOf(jsonElement.getAsBoolean());
        } else {
            return jsonElement.getAsString();
        }
    }

    private ArrayList<Object> toList(JsonArray array) {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            // Elements go through the JsonElement overload, so nested objects and arrays recurse,
            // and JSON null elements are added as null entries.
            list.add(toValue(array.get(i)));
        }
        return list;
    }

    /**
     * Dispatches on the element kind and returns null for JsonNull, which is the only case left
     * after the three checks below.
     */
    private Object toValue(JsonElement json) {
        if (json.isJsonPrimitive()) {
            return toValue(json.getAsJsonPrimitive());
        }
        if (json.isJsonObject()) {
            return toMap(json.getAsJsonObject());
        }
        if (json.isJsonArray()) {
            return toList(json.getAsJsonArray());
        }
        return null;
    }
}
