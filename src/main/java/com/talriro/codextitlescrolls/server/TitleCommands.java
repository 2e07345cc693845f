/*
 * Registers the mod's commands when the game builds its command tree, and carries out each one.
 * The menu command gathers the caller's titles from the attachment and the title store, sorts them
 * and sends them in an OpenTitleScreenPayload. give builds scroll stacks with their component and
 * tooltip, while reload, import and migrate hand off to the settings, store, datapack and
 * migration code and report the counts they return. Feature switches decide which branches exist,
 * and permission checks hide a branch from any source that lacks the node.
 */
package com.talriro.codextitlescrolls.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talriro.codextitlescrolls.TitleScrolls;
import com.talriro.codextitlescrolls.config.Feature;
import com.talriro.codextitlescrolls.config.Features;
import com.talriro.codextitlescrolls.config.Rarities;
import com.talriro.codextitlescrolls.config.Settings;
import com.talriro.codextitlescrolls.data.DatapackImport;
import com.talriro.codextitlescrolls.data.PlayerTitleData;
import com.talriro.codextitlescrolls.data.TitleDefinition;
import com.talriro.codextitlescrolls.item.TitleScrollItem;
import com.talriro.codextitlescrolls.migrate.Migration;
import com.talriro.codextitlescrolls.network.OpenTitleScreenPayload;
import com.talriro.codextitlescrolls.perms.Perm;
import com.talriro.codextitlescrolls.registry.ModAttachments;
import com.talriro.codextitlescrolls.registry.ModDataComponents;
import com.talriro.codextitlescrolls.registry.ModItems;
import com.talriro.codextitlescrolls.util.ColorCodes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** {@code /title} and {@code /titlescroll give | reload | import datapacks | migrate scan | migrate apply}. */
@EventBusSubscriber(modid = "titlescrolls")
public final class TitleCommands {

    private TitleCommands() {}

    @SubscribeEvent
    public static void onRegister(RegisterCommandsEvent event) {
        // Features are read only when this event fires. /titlescroll reload does not register
        // commands again, so a changed switch needs the commands rebuilt, as a restart does.
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // With title_menu off, /title is left to the game.
        if (Features.on(Feature.TITLE_MENU)) {
            // A source without the node gets the game's "Unknown or incomplete command", because a
            // failed requires hides the literal.
            dispatcher.register(Commands.literal("title")
                    .requires(s -> Perm.has(s, Perm.MENU))
                    .executes(c -> openMenu(c.getSource().getPlayerOrException())));
        }
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("titlescroll");
        if (Features.on(Feature.GIVE_COMMAND)) {
            // The title is a string() argument, so an id with a colon such as hero:knight must be
            // quoted, and the suggestions add quotes where brigadier needs them. Without a count,
            // one scroll is given; with a count, from 1 to 64.
            root.then(Commands.literal("give").requires(s -> Perm.has(s, Perm.GIVE))
                    .then(Commands.argument("player", EntityArgument.player())
                            .then(Commands.argument("title", StringArgumentType.string())
                                    .suggests((c, b) -> SharedSuggestionProvider.suggest(TitleScrolls.TITLE_REGISTRY.getAll().keySet()
                                            .stream().map(StringArgumentType::escapeIfRequired), b))
                                    .executes(c -> give(c, 1))
                                    .then(Commands.argument("count", IntegerArgumentType.integer(1, 64))
                                            .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        }
        root.then(Commands.literal("reload").requires(s -> Perm.has(s, Perm.RELOAD))
                .executes(c -> reload(c.getSource())));
        root.then(Commands.literal("import").requires(s -> Perm.has(s, Perm.IMPORT))
                .then(Commands.literal("datapacks").executes(c -> importDatapacks(c.getSource()))));
        // Migration uses the same node as import.
        root.then(Commands.literal("migrate").requires(s -> Perm.has(s, Perm.IMPORT))
                .then(Commands.literal("scan").executes(c -> scan(c.getSource())))
                .then(Commands.literal("apply").executes(c -> apply(c.getSource()))));
        dispatcher.register(root);
    }

    /** Sends the player's titles that still have a file, in the order of the rarities in settings.toml. */
    private static int openMenu(ServerPlayer player) {
        // The attachment is read as it stands; ids with no title file are left out of the menu but
        // are not removed here.
        PlayerTitleData data = player.getData(ModAttachments.PLAYER_TITLES);
        Map<String, Integer> rarities = Rarities.current();
        // Rarity names, in the map's iteration order, give the sort rank.
        List<String> order = new ArrayList<>(rarities.keySet());
        List<OpenTitleScreenPayload.Entry> entries = new ArrayList<>();
        for (String id : data.unlockedTitles()) {
            TitleScrolls.TITLE_REGISTRY.get(id).ifPresent(def -> entries.add(new OpenTitleScreenPayload.Entry(
                    id, def.display(), def.rarity(), Rarities.color(rarities, def.rarity()), def.flavorText().orElse(""))));
        }
        // A rarity that isn't listed sorts last; the sort is stable, so titles of one rarity keep their order.
        entries.sort(Comparator.comparingInt(e -> {
            // The rarity is lowercased before the lookup. With order [rare, epic], a rare title
            // ranks 0 and an epic one ranks 1, so the rare one comes first whatever the unlock
            // order.
            int at = order.indexOf(e.rarity().toLowerCase(Locale.ROOT));
            return at < 0 ? order.size() : at;
        }));
        // The worn id is sent as "" when none is worn, the value the screen compares slot ids
        // against.
        PacketDistributor.sendToPlayer(player, new OpenTitleScreenPayload(entries, data.activeTitle().orElse("")));
        // Returns 1 whether or not the player owns any titles; a caller that is not a player fails
        // earlier, in getPlayerOrException.
        return 1;
    }

    /**
     * Checks the id before making anything, so an unknown title gives no item. The result is the
     * number of scrolls in the stack.
     */
    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(c, "player");
        String id = StringArgumentType.getString(c, "title");
        Optional<TitleDefinition> def = TitleScrolls.TITLE_REGISTRY.get(id);
        if (def.isEmpty()) {
            c.getSource().sendFailure(Component.literal("There's no title called " + id + "."));
            return 0;
        }
        ItemStack scroll = new ItemStack(ModItems.TITLE_SCROLL.get(), count);
        scroll.set(ModDataComponents.GRANTS_TITLE.get(), id);
        // The tooltip lines are written onto the stack now, from the title file and rarities as
        // they are at this moment.
        scroll.set(DataComponents.LORE, TitleScrollItem.lore(id));
        target.getInventory().add(scroll);
        // Passing true also sends the message to other operators.
        c.getSource().sendSuccess(() -> Component.literal("Gave " + count + " Title Scroll(s) of ")
                .append(ColorCodes.translate(def.get().display())).append(" to " + target.getScoreboardName() + "."), true);
        return count;
    }

    private static int reload(CommandSourceStack source) {
        Settings.reload();
        TitleScrolls.TITLE_REGISTRY.load(source.getServer());
        // Count and health are read after the load and before the message, and are copied into
        // locals because the message is built in a lambda.
        int count = TitleScrolls.TITLE_REGISTRY.getAll().size();
        boolean healthy = TitleScrolls.TITLE_REGISTRY.healthy();
        source.sendSuccess(() -> Component.literal("Reloaded settings.toml and " + count + " title(s)."
                + (healthy ? "" : " A title file has a problem or none loaded; see the server log.")), true);
        return count;
    }

    private static int importDatapacks(CommandSourceStack source) {
        MinecraftServer server = source.getServer();
        DatapackImport.Result r = DatapackImport.run(server);
        // The store is reloaded only when a file was added; otherwise it is left as it was.
        if (r.imported() > 0) TitleScrolls.TITLE_REGISTRY.load(server);
        source.sendSuccess(() -> Component.literal("Datapack titles: " + r.imported() + " imported, "
                + r.skipped() + " already there, " + r.failed() + " failed."), true);
        return r.imported();
    }

    private static int scan(CommandSourceStack source) {
        try {
            // Any IOException from the migration code ends the command with its message and a
            // result of 0.
            Migration.ScanResult r = Migration.scan(source.getServer());
            source.sendSuccess(() -> Component.literal("Read " + r.files() + " file(s): " + r.titles() + " title(s) and "
                    + r.players() + " player(s) added to " + Migration.folder().resolve("migrate.json")
                    + ". See scan-report.txt beside it, then run /titlescroll migrate apply."), true);
            return r.titles() + r.players();
        } catch (IOException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }

    private static int apply(CommandSourceStack source) {
        try {
            Migration.ApplyResult r = Migration.apply(source.getServer());
            source.sendSuccess(() -> Component.literal("Migration applied: " + r.titlesWritten() + " title(s) written, "
                    + r.titlesSkipped() + " already there; " + r.playersNow() + " player(s) given their titles now, "
                    + r.playersLater() + " at their next login."
                    + (r.problems().isEmpty() ? "" : " " + r.problems().size() + " problem(s), see apply-problems.txt.")), true);
            // The command result counts the title files written; players are only reported.
            return r.titlesWritten();
        } catch (IOException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }
}
