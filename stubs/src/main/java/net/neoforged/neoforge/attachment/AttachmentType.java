// Stand-in for NeoForge's AttachmentType, written for this mod's host; not the real class.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.MapCodec;
import java.util.function.Supplier;

public final class AttachmentType<T> {
    private final Supplier<T> factory;
    private MapCodec<T> codec;

    private AttachmentType(Supplier<T> factory) {
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Supplier<T> factory) {
        return new Builder<>(new AttachmentType<>(factory));
    }

    public T defaultValue() {
        return factory.get();
    }

    public MapCodec<T> codec() {
        return codec;
    }

    public static class Builder<T> {
        private final AttachmentType<T> type;

        private Builder(AttachmentType<T> type) {
            this.type = type;
        }

        public Builder<T> serialize(MapCodec<T> codec) {
            type.codec = codec;
            return this;
        }

        public Builder<T> copyOnDeath() {
            return this;
        }

        public AttachmentType<T> build() {
            return type;
        }
    }
}
