// Stand-in for DFU's DynamicOps.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.*;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();
    T createString(String value);
    T createNumeric(Number value);
    default T createInt(int value) { return createNumeric(value); }
    T createBoolean(boolean value);
    T createList(Stream<T> values);
    T createMap(Map<T, T> map);
    DataResult<String> getStringValue(T input);
    DataResult<Number> getNumberValue(T input);
    DataResult<Boolean> getBooleanValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    /**
     * Probes map, list, string, number, then boolean and ends at empty(); DFU leaves convertTo to
     * each ops class.
     */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        Optional<Stream<Pair<T, T>>> map = getMapValues(input).result();
        if (map.isPresent()) {
            Map<U, U> m = new LinkedHashMap<>();
            map.get().forEach(p -> m.put(convertTo(out, p.getFirst()), convertTo(out, p.getSecond())));
            return out.createMap(m);
        }
        Optional<Stream<T>> list = getStream(input).result();
        if (list.isPresent()) return out.createList(list.get().map(e -> convertTo(out, e)));
        Optional<String> s = getStringValue(input).result();
        if (s.isPresent()) return out.createString(s.get());
        Optional<Number> n = getNumberValue(input).result();
        if (n.isPresent()) return out.createNumeric(n.get());
        return getBooleanValue(input).result().map(out::createBoolean).orElseGet(out::empty);
    }
}
