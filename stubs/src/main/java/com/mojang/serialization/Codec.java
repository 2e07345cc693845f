// Stand-in for DFU's Codec.
package com.mojang.serialization;

import java.util.*;
import java.util.function.*;

@SuppressWarnings("unchecked")
public interface Codec<A> {
    Codec<String> STRING = of(DynamicOps::getStringValue, DynamicOps::createString);
    Codec<Integer> INT = of((o, in) -> o.getNumberValue(in).map(Number::intValue), DynamicOps::createInt);
    Codec<Boolean> BOOL = of(DynamicOps::getBooleanValue, DynamicOps::createBoolean);
    Codec<Double> DOUBLE = of((o, in) -> o.getNumberValue(in).map(Number::doubleValue), DynamicOps::createNumeric);
    DataResult<A> read(DynamicOps<Object> ops, Object input);
    Object write(DynamicOps<Object> ops, A value);
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return read((DynamicOps<Object>) ops, input); }
    /**
     * Always a success here; DFU's encodeStart returns an error when a value cannot be encoded.
     */
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return DataResult.success((T) write((DynamicOps<Object>) ops, value)); }
    default MapCodec<A> fieldOf(String name) { return field(name, false).xmap(Optional::get, Optional::of); }
    default MapCodec<Optional<A>> optionalFieldOf(String name) { return field(name, true); }

    default MapCodec<A> optionalFieldOf(String name, A dflt) {
        return field(name, true).xmap(o -> o.orElse(dflt), a -> Objects.equals(a, dflt) ? Optional.empty() : Optional.of(a));
    }

    /**
     * Stops at the first element that fails and keeps only that error, whereas DFU's list codec
     * reads every element and returns the ones that decoded as a partial result.
     */
    default Codec<List<A>> listOf() {
        return of((o, in) -> o.getStream(in).flatMap(s -> {
            DataResult<List<A>> acc = DataResult.success(new ArrayList<>());
            for (Object e : (Iterable<Object>) s::iterator) acc = acc.flatMap(l -> read(o, e).map(a -> { l.add(a); return l; }));
            return acc;
        }), (o, list) -> o.createList(list.stream().map(a -> write(o, a))));
    }

    default <S> Codec<S> xmap(Function<A, S> to, Function<S, A> from) {
        return of((o, in) -> read(o, in).map(to), (o, s) -> write(o, from.apply(s)));
    }

    private MapCodec<Optional<A>> field(String name, boolean optional) {
        return new MapCodec<>() {
            public DataResult<Optional<A>> decode(DynamicOps<Object> o, Map<String, Object> in, Object src) {
                Object v = in.get(name);
                if (v != null) return read(o, v).map(Optional::of);
                return optional ? DataResult.success(Optional.empty()) : DataResult.error(() -> "No key " + name + " in MapLike[" + src + "]");
            }

            public void encode(DynamicOps<Object> o, Optional<A> value, Map<Object, Object> out) {
                value.ifPresent(a -> out.put(o.createString(name), write(o, a)));
            }
        };
    }

    private static <A> Codec<A> of(BiFunction<DynamicOps<Object>, Object, DataResult<A>> read, BiFunction<DynamicOps<Object>, A, Object> write) {
        return new Codec<>() {
            public DataResult<A> read(DynamicOps<Object> ops, Object input) { return read.apply(ops, input); }
            public Object write(DynamicOps<Object> ops, A value) { return write.apply(ops, value); }
        };
    }
}
