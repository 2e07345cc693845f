// Stand-in for DFU's RecordCodecBuilder (a field: getter and map codec).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products.*;
import com.mojang.datafixers.kinds.*;
import com.mojang.serialization.*;
import java.util.*;
import java.util.function.Function;

@SuppressWarnings({"unchecked", "rawtypes"})
public record RecordCodecBuilder<O, F>(Function<O, F> getter, MapCodec<F> codec) implements App<RecordCodecBuilder.Mu<O>, F> {
    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return ((RecordCodecBuilder<O, O>) builder.apply(new Instance<>())).codec;
    }

    public static <F extends K1, R> App<F, R> combine(Function<Object[], R> make, App<F, ?>... apps) {
        RecordCodecBuilder<Object, Object>[] fields = Arrays.copyOf(apps, apps.length, RecordCodecBuilder[].class);
        return (App) new RecordCodecBuilder<>(null, new MapCodec<R>() {
            public DataResult<R> decode(DynamicOps<Object> o, Map<String, Object> in, Object src) {
                Object[] values = new Object[fields.length];
                List<String> errors = new ArrayList<>();
                for (int i = 0; i < fields.length; i++) {
                    DataResult<Object> r = fields[i].codec.decode(o, in, src);
                    r.error().ifPresent(e -> errors.add(e.message()));
                    values[i] = r.result().orElse(null);
                }
                return errors.isEmpty() ? DataResult.success(make.apply(values)) : DataResult.error(() -> String.join("; ", errors));
            }

            public void encode(DynamicOps<Object> o, R value, Map<Object, Object> out) {
                for (RecordCodecBuilder<Object, Object> f : fields) f.codec.encode(o, f.getter.apply(value), out);
            }
        });
    }

    public static final class Mu<O> implements K1 {
    }

    // Only two- and four-field groups exist here; DFU's Instance offers group for one to sixteen
    // fields.
    public static final class Instance<O> {
        public <T1, T2> P2<Mu<O>, T1, T2> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2) { return new P2<>(t1, t2); }

        public <T1, T2, T3, T4> P4<Mu<O>, T1, T2, T3, T4> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4) {
            return new P4<>(t1, t2, t3, t4);
        }
    }
}
