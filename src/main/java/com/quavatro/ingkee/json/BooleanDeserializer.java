/*
 * Gson deserializer that turns loosely typed JSON into a Boolean. Real booleans pass through
 * unchanged. Numbers are first converted to int and count as true only when the result is above
 * zero. Strings count as true only when they equal "true" ignoring case. Arrays and objects always
 * yield false.
 */
package com.quavatro.ingkee.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class BooleanDeserializer implements JsonDeserializer {
    @Override // com.google.gson.JsonDeserializer
    public Object deserialize(JsonElement je, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Delegates to parseBoolean so that both the boxed and primitive registrations in
        // GsonUtils share one set of rules.
        return parseBoolean(je, type, context);
    }

    // Accepts booleans, positive numbers and the string "true" (any case) as true
    public Boolean parseBoolean(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()) {
            JsonPrimitive prim = json.getAsJsonPrimitive();
            if (prim.isBoolean()) {
                return Boolean.valueOf(prim.getAsBoolean());
            }
            if (prim.isNumber()) {
                // getAsInt truncates first, so 0.5 becomes 0 and gives false, 2 gives true, and -1
                // gives false.
                return Boolean.valueOf(prim.getAsInt() > 0);
            }
            if (prim.isString()) {
                return Boolean.valueOf("true".equalsIgnoreCase(prim.getAsString()));
            }
        }
        // Autoboxed to Boolean.FALSE for arrays, objects and any primitive that matched no branch
        // above.
        return false;
    }
}
