// Stand-in for DFU's DataResult (an error when message is set).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

public record DataResult<R>(R value, Supplier<String> message) {
    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }
    public static <R> DataResult<R> check(boolean ok, Supplier<R> value, String expected, Object input) {
        return ok ? success(value.get()) : error(() -> "Not " + expected + ": " + input);
    }

    public Optional<R> result() { return isSuccess() ? Optional.ofNullable(value) : Optional.empty(); }
    public Optional<Error<R>> error() { return isSuccess() ? Optional.empty() : Optional.of(new Error<>(message.get())); }

    /**
     * On error this reports the message and returns empty; DFU's resultOrPartial returns the
     * partial value when the error carries one.
     */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (isError()) onError.accept(message.get());
        return result();
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> f) { return isSuccess() ? success(f.apply(value)) : error(message); }
    public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> f) { return isSuccess() ? f.apply(value) : error(message); }
    public boolean isSuccess() { return message == null; }
    public boolean isError() { return message != null; }

    public record Error<R>(String message) {
    }
}
