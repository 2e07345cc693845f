/*
 * Immutable record of one player's unlocked title ids and the one worn. Its map codec saves it as
 * an "unlocked" list and an optional "active" string. Each change builds a new record, which the
 * caller must store again.
 */
package com.talriro.codextitlescrolls.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** The titles a player owns and the one they wear. Never changed in place: the with* methods return a copy. */
public record PlayerTitleData(List<String> unlockedTitles, Optional<String> activeTitle) {

    public static final MapCodec<PlayerTitleData> MAP_CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.STRING.listOf().fieldOf("unlocked").forGetter(PlayerTitleData::unlockedTitles),
            Codec.STRING.optionalFieldOf("active").forGetter(PlayerTitleData::activeTitle))
        .apply(inst, PlayerTitleData::new));

    public static final Codec<PlayerTitleData> CODEC = MAP_CODEC.codec();

    public static PlayerTitleData empty() {
        return new PlayerTitleData(List.of(), Optional.empty());
    }

    public boolean has(String id) {
        return unlockedTitles.contains(id);
    }

    public PlayerTitleData withUnlocked(String id) {
        // A second unlock of the same id returns this same record, so the list never holds a
        // duplicate.
        if (has(id)) return this;
        List<String> unlocked = new ArrayList<>(unlockedTitles);
        unlocked.add(id);
        return new PlayerTitleData(unlocked, activeTitle);
    }

    /** {@code null} takes the worn title off. */
    public PlayerTitleData withActive(String id) {
        // The id is stored as given; it is not checked against unlockedTitles.
        return new PlayerTitleData(unlockedTitles, Optional.ofNullable(id));
    }
}
