// Stand-in for the game's NbtIo (binary NBT, gzip).
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public final class NbtIo {
    /**
     * The accounter is ignored here, so no size or nesting-depth limit is enforced, unlike the
     * game's reader, which checks both and throws when one is exceeded.
     */
    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            if (in.readByte() != 10) throw new IOException("Root tag must be a named compound tag");
            in.readUTF();
            return (CompoundTag) read(in, 10);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
            out.writeByte(10);
            out.writeUTF("");
            write(out, tag);
        }
    }

    private static Tag read(DataInput in, int id) throws IOException {
        return switch (id) {
            case 1 -> new ByteTag(in.readByte());
            case 2 -> new ShortTag(in.readShort());
            case 3 -> IntTag.valueOf(in.readInt());
            case 4 -> new LongTag(in.readLong());
            case 5 -> new FloatTag(in.readFloat());
            case 6 -> new DoubleTag(in.readDouble());
            case 8 -> StringTag.valueOf(in.readUTF());
            case 7 -> {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                yield new ByteArrayTag(a);
            }
            case 9 -> {
                int type = in.readByte();
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add(read(in, type));
                yield list;
            }
            case 10 -> {
                CompoundTag c = new CompoundTag();
                for (int t; (t = in.readByte()) != 0; ) c.put(in.readUTF(), read(in, t));
                yield c;
            }
            case 11 -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                yield new IntArrayTag(a);
            }
            case 12 -> {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                yield new LongArrayTag(a);
            }
            default -> throw new IOException("Bad NBT tag id " + id);
        };
    }

    private static void write(DataOutput out, Tag tag) throws IOException {
        if (tag instanceof NumericTag n) {
            switch (tag.getId()) {
                case 1 -> out.writeByte(n.box().byteValue());
                case 2 -> out.writeShort(n.box().shortValue());
                case 3 -> out.writeInt(n.box().intValue());
                case 4 -> out.writeLong(n.box().longValue());
                case 5 -> out.writeFloat(n.box().floatValue());
                default -> out.writeDouble(n.box().doubleValue());
            }
        } else if (tag instanceof StringTag s) {
            out.writeUTF(s.value());
        } else if (tag instanceof ByteArrayTag a) {
            out.writeInt(a.value().length);
            out.write(a.value());
        } else if (tag instanceof IntArrayTag a) {
            out.writeInt(a.value().length);
            for (int v : a.value()) out.writeInt(v);
        } else if (tag instanceof LongArrayTag a) {
            out.writeInt(a.value().length);
            for (long v : a.value()) out.writeLong(v);
        } else if (tag instanceof ListTag l) {
            out.writeByte(l.isEmpty() ? 0 : l.get(0).getId());
            out.writeInt(l.size());
            for (Tag t : l) write(out, t);
        } else if (tag instanceof CompoundTag c) {
            for (String key : c.keySet()) {
                out.writeByte(c.get(key).getId());
                out.writeUTF(key);
                write(out, c.get(key));
            }
            out.writeByte(0);
        }
    }
}
