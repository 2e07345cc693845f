// Stand-in for DFU's Products (field groups of a record codec).
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.*;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiFunction;

@SuppressWarnings("unchecked")
public final class Products {
    public record P2<F extends K1, T1, T2>(App<F, T1> t1, App<F, T2> t2) {
        /**
         * The instance is ignored here; in DFU it applies the function to the fields.
         */
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> i, BiFunction<T1, T2, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1]), t1, t2);
        }
    }

    public record P4<F extends K1, T1, T2, T3, T4>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) {
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> i, Function4<T1, T2, T3, T4, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]), t1, t2, t3, t4);
        }
    }
}
