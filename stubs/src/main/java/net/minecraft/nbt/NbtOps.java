// Stand-in for the game's NbtOps.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.*;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();
    public Tag empty() { return EndTag.INSTANCE; }
    public Tag createString(String value) { return StringTag.valueOf(value); }

    /**
     * Picks the tag type from the boxed number here, for example an Integer 5 gives an IntTag,
     * whereas the game's NbtOps always creates a DoubleTag.
     */
    public Tag createNumeric(Number n) {
        if (n instanceof Byte b) return new ByteTag(b);
        if (n instanceof Short s) return new ShortTag(s);
        if (n instanceof Long l) return new LongTag(l);
        if (n instanceof Float f) return new FloatTag(f);
        if (n instanceof Double d) return new DoubleTag(d);
        return n.doubleValue() == n.intValue() ? IntTag.valueOf(n.intValue()) : new DoubleTag(n.doubleValue());
    }

    public Tag createBoolean(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }

    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    public Tag createMap(Map<Tag, Tag> map) {
        CompoundTag c = new CompoundTag();
        map.forEach((k, v) -> c.put(((StringTag) k).value(), v));
        return c;
    }

    public DataResult<String> getStringValue(Tag in) {
        return DataResult.check(in instanceof StringTag, () -> ((StringTag) in).value(), "a string", in);
    }

    public DataResult<Number> getNumberValue(Tag in) {
        return DataResult.check(in instanceof NumericTag, () -> ((NumericTag) in).box(), "a number", in);
    }

    public DataResult<Boolean> getBooleanValue(Tag in) {
        // Tests intValue here, so an IntTag of 256 reads as true, whereas the DynamicOps default
        // tests byteValue and gives false.
        return getNumberValue(in).map(n -> n.intValue() != 0);
    }

    public DataResult<Stream<Tag>> getStream(Tag in) {
        if (in instanceof ListTag l) return DataResult.success(l.stream());
        if (in instanceof ByteArrayTag b) return DataResult.success(IntStream.range(0, b.value().length).mapToObj(i -> new ByteTag(b.value()[i])));
        if (in instanceof IntArrayTag a) return DataResult.success(Arrays.stream(a.value()).mapToObj(IntTag::valueOf));
        if (in instanceof LongArrayTag a) return DataResult.success(Arrays.stream(a.value()).mapToObj(LongTag::new));
        return DataResult.check(false, null, "a list", in);
    }

    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag in) {
        CompoundTag c = in instanceof CompoundTag t ? t : null;
        return DataResult.check(c != null, () -> c.keySet().stream().map(k -> Pair.of(createString(k), c.get(k))), "a map", in);
    }
}
