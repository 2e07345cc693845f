// Stand-in for DFU's MapCodec.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.*;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract DataResult<A> decode(DynamicOps<Object> ops, Map<String, Object> in, Object src);
    public abstract void encode(DynamicOps<Object> ops, A value, Map<Object, Object> out);

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public DataResult<A> read(DynamicOps<Object> o, Object input) {
                return o.getMapValues(input).flatMap(s -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    // A key that is not a string is kept by its String.valueOf text here, while
                    // DFU keeps map keys in the ops' own form.
                    s.forEach(p -> m.put(o.getStringValue(p.getFirst()).result().orElse(String.valueOf(p.getFirst())), p.getSecond()));
                    return decode(o, m, input);
                });
            }

            public Object write(DynamicOps<Object> o, A value) {
                Map<Object, Object> m = new LinkedHashMap<>();
                self.encode(o, value, m);
                return o.createMap(m);
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(getter, this); }

    public <B> MapCodec<B> xmap(Function<A, B> to, Function<B, A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public DataResult<B> decode(DynamicOps<Object> o, Map<String, Object> in, Object src) { return self.decode(o, in, src).map(to); }
            public void encode(DynamicOps<Object> o, B value, Map<Object, Object> out) { self.encode(o, from.apply(value), out); }
        };
    }
}
