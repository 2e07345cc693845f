/*
 * Mod entry point that connects every part of the mod to the NeoForge event buses and holds the
 * single title store that the item, commands and chat code all read. The constructor registers the
 * configs with the mod container and attaches the deferred registers for items, data components,
 * attachments and loot to the mod bus. It also hooks payload registration to its event. Common
 * setup then runs the overlap check and writes the migration template, and every server start
 * imports datapack titles before it fills the store.
 */
package com.talriro.codextitlescrolls;

import com.talriro.codextitlescrolls.compat.OverlapGuard;
import com.talriro.codextitlescrolls.config.ClientSettings;
import com.talriro.codextitlescrolls.config.Features;
import com.talriro.codextitlescrolls.config.Settings;
import com.talriro.codextitlescrolls.data.DatapackImport;
import com.talriro.codextitlescrolls.data.TitleStore;
import com.talriro.codextitlescrolls.migrate.Migration;
import com.talriro.codextitlescrolls.network.ModNetworking;
import com.talriro.codextitlescrolls.registry.ModAttachments;
import com.talriro.codextitlescrolls.registry.ModDataComponents;
import com.talriro.codextitlescrolls.registry.ModItems;
import com.talriro.codextitlescrolls.registry.ModLoot;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Codex: Title Scrolls. Registers the configs, registries and payloads, and loads the titles at server start. */
@Mod("titlescrolls")
public final class TitleScrolls {

    public static final Logger LOGGER = LoggerFactory.getLogger("TitleScrolls");

    /** The titles from {@code config/titlescrolls/titles}. */
    public static final TitleStore TITLE_REGISTRY = new TitleStore();

    public TitleScrolls(IEventBus modBus, ModContainer container) {
        Settings.register(container);
        Features.register(container);
        ClientSettings.register(container);
        // Each DeferredRegister must be handed the mod bus here, during construction, or its
        // entries never reach the game registries.
        ModItems.ITEMS.register(modBus);
        ModDataComponents.COMPONENTS.register(modBus);
        ModAttachments.ATTACHMENT_TYPES.register(modBus);
        ModLoot.REGISTER.register(modBus);
        modBus.addListener(RegisterPayloadHandlersEvent.class, ModNetworking::register);
        // The guard reads features.toml, so it runs once the configs are loaded.
        modBus.addListener(FMLCommonSetupEvent.class, e -> {
            OverlapGuard.check();
            Migration.createTemplate();
        });
        // Datapack titles are copied into the titles folder first, so the load below sees them.
        NeoForge.EVENT_BUS.addListener(ServerStartingEvent.class, e -> {
            DatapackImport.runOnce(e.getServer());
            // Runs on every server start, so each server started in the same game reads the titles
            // folder afresh.
            TITLE_REGISTRY.load(e.getServer());
        });
    }
}
