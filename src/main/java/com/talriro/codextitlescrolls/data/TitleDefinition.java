package com.talriro.codextitlescrolls.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

/** One title file: its display text (with color codes), rarity, flavor text and chat color. */
public record TitleDefinition(String display, String rarity, Optional<String> flavorText, Optional<String> chatColor) {

    /** A file without a rarity is {@code common}. */
    public static final Codec<TitleDefinition> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.STRING.fieldOf("display").forGetter(TitleDefinition::display),
            Codec.STRING.optionalFieldOf("rarity", "common").forGetter(TitleDefinition::rarity),
            Codec.STRING.optionalFieldOf("flavor_text").forGetter(TitleDefinition::flavorText),
            Codec.STRING.optionalFieldOf("chat_color").forGetter(TitleDefinition::chatColor))
        .apply(inst, TitleDefinition::new));
}
