// Stand-in for the game's StreamCodec.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.*;
import java.util.function.*;

@SuppressWarnings({"unchecked", "rawtypes"})
public interface StreamCodec<B, V> {
    V decode(B buf);
    void encode(B buf, V value);

    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            public V decode(B buf) { return decoder.apply(buf); }
            public void encode(B buf, V value) { encoder.accept(buf, value); }
        };
    }

    default <O> StreamCodec<B, O> map(Function<V, O> to, Function<O, V> from) {
        return of((buf, o) -> encode(buf, from.apply(o)), buf -> to.apply(decode(buf)));
    }

    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> op) { return op.apply(this); }

    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }

    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, Function<T1, C> f) {
        return fields(a -> f.apply((T1) a[0]), c1, g1);
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2,
            Function<C, T2> g2, BiFunction<T1, T2, C> f) {
        return fields(a -> f.apply((T1) a[0], (T2) a[1]), c1, g1, c2, g2);
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2,
            Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            Function4<T1, T2, T3, T4, C> f) {
        return fields(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]), c1, g1, c2, g2, c3, g3, c4, g4);
    }

    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2,
            Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5, Function5<T1, T2, T3, T4, T5, C> f) {
        return fields(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]), c1, g1, c2, g2, c3, g3, c4, g4, c5, g5);
    }

    private static <B, C> StreamCodec<B, C> fields(Function<Object[], C> make, Object... parts) {
        return of((buf, value) -> {
            for (int i = 0; i < parts.length; i += 2) ((StreamCodec) parts[i]).encode(buf, ((Function) parts[i + 1]).apply(value));
        }, buf -> {
            Object[] values = new Object[parts.length / 2];
            for (int i = 0; i < parts.length; i += 2) values[i / 2] = ((StreamCodec) parts[i]).decode(buf);
            return make.apply(values);
        });
    }
}
