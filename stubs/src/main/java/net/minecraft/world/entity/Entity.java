// Stand-in for the game's entity with NeoForge data attachments for this mod's host; not the real class.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class Entity {
    private static int nextId;

    private final int id = ++nextId;
    private final Level level;
    private final UUID uuid;
    private final String name;
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    public Entity(Level level, UUID uuid, String name) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUUID() { return uuid; }
    public int getId() { return id; }
    public Component getName() { return Component.literal(name); }
    public Component getDisplayName() { return getName(); }
    public String getScoreboardName() { return name; }
    public Level level() { return level; }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) { return (T) attachments.computeIfAbsent(type, t -> type.defaultValue()); }
    public <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T value) { return (T) attachments.put(type, value); }
    public <T> T setData(Supplier<AttachmentType<T>> type, T value) { return setData(type.get(), value); }

    public CompoundTag serializeAttachments() {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            Identifier key = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (key != null && type.codec() != null) encode(type, value).ifPresent(t -> tag.put(key.toString(), t));
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> Optional<Tag> encode(AttachmentType<T> type, Object value) {
        return type.codec().codec().encodeStart(NbtOps.INSTANCE, (T) value).result();
    }

    public void deserializeAttachments(CompoundTag tag) {
        for (String key : tag.keySet()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.getValue(Identifier.parse(key));
            if (type == null || type.codec() == null) continue;
            type.codec().codec().parse(NbtOps.INSTANCE, tag.get(key))
                .resultOrPartial(e -> System.out.println("Attachment " + key + " on " + name + ": " + e))
                .ifPresent(v -> attachments.put(type, v));
        }
    }
}
