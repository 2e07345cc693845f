// Stand-in for DFU's JsonOps (gson).
package com.mojang.serialization;

import com.google.gson.*;
import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.stream.*;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();
    public JsonElement empty() { return JsonNull.INSTANCE; }
    public JsonElement createString(String value) { return new JsonPrimitive(value); }
    public JsonElement createNumeric(Number value) { return new JsonPrimitive(value); }
    public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

    public JsonElement createList(Stream<JsonElement> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    public JsonElement createMap(Map<JsonElement, JsonElement> map) {
        JsonObject o = new JsonObject();
        map.forEach((k, v) -> o.add(k.getAsString(), v));
        return o;
    }

    public DataResult<String> getStringValue(JsonElement in) {
        return DataResult.check(in instanceof JsonPrimitive p && p.isString(), in::getAsString, "a string", in);
    }

    /**
     * Only JSON numbers pass, and getBooleanValue takes only JSON booleans; DFU's JsonOps also
     * reads a boolean as 1 or 0 and a number as a boolean, non-zero being true.
     */
    public DataResult<Number> getNumberValue(JsonElement in) {
        return DataResult.check(in instanceof JsonPrimitive p && p.isNumber(), in::getAsNumber, "a number", in);
    }

    public DataResult<Boolean> getBooleanValue(JsonElement in) {
        return DataResult.check(in instanceof JsonPrimitive p && p.isBoolean(), in::getAsBoolean, "a boolean", in);
    }

    public DataResult<Stream<JsonElement>> getStream(JsonElement in) {
        return DataResult.check(in.isJsonArray(), () -> StreamSupport.stream(in.getAsJsonArray().spliterator(), false), "a list", in);
    }

    public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement in) {
        return DataResult.check(in.isJsonObject(), () -> in.getAsJsonObject().entrySet().stream().map(e -> Pair.of(createString(e.getKey()), e.getValue())),
            "a map", in);
    }
}
