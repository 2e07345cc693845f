// Console host for the stand-in game: loads the mods, runs server and client in one game folder; not part of the real game.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.*;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import static java.lang.System.out;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.*;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforgespi.language.IModInfo;

public class Host {
    private static final String TOML = "META-INF/neoforge.mods.toml";
    private static final String USAGE = "usage: join NAME [OPLEVEL] | leave|use|held|render NAME"
            + " | as NAME /cmd | /cmd | chat NAME TEXT | screen | click X Y | loot TABLE [SEED] | stop";
    private final MinecraftServer server;
    private final List<IGlobalLootModifier> lootModifiers = new ArrayList<>();

    private record Info(String getModId, String getDisplayName, String getDescription) implements IModInfo {}

    public Host(Path gameDir) {
        try {
            FMLPaths.loadAbsolutePaths(gameDir);
            NeoForge.EVENT_BUS = BusBuilder.builder().build();
            ClassLoader loader = Host.class.getClassLoader();
            Map<ModContainer, Path> loaded = new LinkedHashMap<>();
            for (URL url : Collections.list(loader.getResources(TOML))) {
                Path root = url.getProtocol().equals("jar")
                        ? FileSystems.newFileSystem(Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI())).getPath("/")
                        : Path.of(url.toURI()).getParent().getParent();
                loaded.put(container(root), root);
            }
            List<ModContainer> all = new ArrayList<>(loaded.keySet());
            if (Files.isDirectory(FMLPaths.MODSDIR.get())) {
                try (Stream<Path> files = Files.list(FMLPaths.MODSDIR.get())) {
                    for (Path p : files.sorted().toList()) {
                        Path root = p.toString().endsWith(".jar") ? FileSystems.newFileSystem(p).getPath("/") : p;
                        if (Files.exists(root.resolve(TOML))) all.add(container(root));
                    }
                }
            }
            // Mods found in the mods folder only get a ModContainer in this list; their classes
            // are never scanned or constructed and their buses get no events, unlike the real
            // loader.
            new ModList(all);
            for (Map.Entry<ModContainer, Path> e : loaded.entrySet()) loadClasses(e.getKey(), e.getValue(), loader);
            List<IEventBus> buses = loaded.keySet().stream().map(ModContainer::getEventBus).toList();
            // Only these four registries get a RegisterEvent, sent to each mod bus in load order,
            // where NeoForge fires one for every registry.
            for (var registry : List.of(BuiltInRegistries.ITEM, BuiltInRegistries.DATA_COMPONENT_TYPE,
                    NeoForgeRegistries.ATTACHMENT_TYPES, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS)) {
                buses.forEach(b -> b.post(new RegisterEvent(registry)));
            }
            for (ModContainer c : loaded.keySet()) c.loadConfigs();
            buses.forEach(b -> b.post(new RegisterPayloadHandlersEvent()));
            buses.forEach(b -> b.post(new FMLCommonSetupEvent()));

            server = new MinecraftServer(gameDir);
            ServerLifecycleHooks.currentServer = server;
            NeoForge.EVENT_BUS.post(new PermissionGatherEvent.Nodes());
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
            loadLootModifiers(loader);
            NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
            out.println("server started in " + FMLPaths.GAMEDIR.get());
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ModContainer container(Path root) throws IOException {
        try (Reader r = Files.newBufferedReader(root.resolve(TOML))) {
            // Only the first [[mods]] entry counts and further entries in the same file are
            // ignored, while FML loads each of them as its own mod.
            Config mod = new TomlParser().parse(r).<List<Config>>get("mods").get(0);
            String id = mod.get("modId");
            return new ModContainer(new Info(id, mod.getOrElse("displayName", id), mod.getOrElse("description", "")), BusBuilder.builder().build());
        }
    }

    private static void loadClasses(ModContainer mod, Path root, ClassLoader loader) throws IOException {
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(f -> root.relativize(f).toString().replace('\\', '/')).filter(n -> n.endsWith(".class") && !n.contains("-")).sorted().toList();
        }
        for (String name : names) {
            Class<?> cls;
            try {
                cls = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            Mod entry = cls.getAnnotation(Mod.class);
            if (entry != null && entry.value().equals(mod.getModId())) construct(cls, mod);
            EventBusSubscriber sub = cls.getAnnotation(EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(mod.getModId()))) {
                NeoForge.EVENT_BUS.register(cls);
                mod.getEventBus().register(cls);
            }
        }
    }

    private static void construct(Class<?> cls, ModContainer mod) {
        Constructor<?> ctor = cls.getConstructors()[0];
        try {
            ctor.newInstance(Arrays.stream(ctor.getParameterTypes())
                    .map(t -> t == IEventBus.class ? mod.getEventBus() : t == ModContainer.class ? mod : t == Dist.class ? Dist.CLIENT : null).toArray());
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void loadLootModifiers(ClassLoader loader) throws IOException {
        List<String> entries = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("data/neoforge/loot_modifiers/global_loot_modifiers.json"))) {
            JsonObject list = readJson(url).getAsJsonObject();
            if (list.has("replace") && list.get("replace").getAsBoolean()) entries.clear();
            for (JsonElement e : list.getAsJsonArray("entries")) if (!entries.contains(e.getAsString())) entries.add(e.getAsString());
        }
        for (String entry : entries) {
            Identifier id = Identifier.parse(entry);
            try {
                JsonObject json = readJson(loader.getResource("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json")).getAsJsonObject();
                NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(Identifier.parse(json.get("type").getAsString())).codec()
                        .parse(JsonOps.INSTANCE, json).resultOrPartial(err -> out.println("loot modifier " + id + ": " + err)).ifPresent(lootModifiers::add);
            } catch (RuntimeException e) {
                out.println("loot modifier " + id + ": missing file or unknown type (" + e + ")");
            }
        }
    }

    private static JsonElement readJson(URL url) throws IOException {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    public void exec(String line) {
        String[] w = line.trim().split("\\s+", 3);
        String cmd = w[0] + w.length;
        boolean number = w.length > 2 && w[2].matches("-?\\d{1,9}");
        if (w[0].isEmpty() || w[0].startsWith("#")) return;
        if (w[0].startsWith("/")) server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.trim());
        else if (cmd.equals("screen1")) ClientView.screen();
        else if (cmd.equals("stop1")) stop();
        else if (cmd.equals("render2")) ClientView.renderNameTag(w[1]);
        else if (cmd.equals("join2") || cmd.equals("join3") && number) join(w[1], number ? Integer.parseInt(w[2]) : 0);
        else if (cmd.equals("loot2") || cmd.equals("loot3") && number) loot(Identifier.parse(w[1]), number ? Long.parseLong(w[2]) : 0L);
        else if (cmd.equals("click3") && number && w[1].matches("-?\\d{1,9}")) ClientView.click(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
        else if (w.length > 1 && List.of("leave", "as", "use", "held", "chat").contains(w[0])) {
            ServerPlayer p = server.getPlayerList().getPlayerByName(w[1]);
            if (p == null) out.println("no player " + w[1]);
            else player(w[0], p, w.length > 2 ? w[2] : "");
        } else out.println(USAGE);
    }

    private void join(String name, int opLevel) {
        if (server.getPlayerList().getPlayerByName(name) != null) {
            out.println(name + " is already online");
            return;
        }
        ServerPlayer p = server.addPlayer(name, opLevel);
        out.println(name + " joined");
        ClientView.playerJoined(p.getUUID(), name);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        for (ServerPlayer other : List.copyOf(server.getPlayerList().getPlayers())) {
            if (other == p) continue;
            // Every pair of online players starts tracking each other in both directions at once,
            // regardless of distance, where the game posts StartTracking only when an entity comes
            // into tracking range.
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, other));
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, p));
        }
    }

    private void player(String cmd, ServerPlayer p, String rest) {
        String name = p.getScoreboardName();
        ItemStack s = p.getMainHandItem();
        switch (cmd) {
            case "leave" -> {
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
                server.removePlayer(p);
                ClientView.playerLeft(p.getUUID());
                out.println(name + " left");
            }
            case "as" -> server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), rest);
            case "chat" -> {
                ServerChatEvent e = NeoForge.EVENT_BUS.post(new ServerChatEvent(p, rest, Component.literal(rest)));
                if (!e.isCanceled()) out.println("<" + name + "> " + Print.text(e.getMessage()));
            }
            default -> {
                if (s.isEmpty()) out.println(name + " holds nothing");
                else if (cmd.equals("use")) {
                    String item = Print.text(s.getHoverName());
                    out.println(name + " uses " + item + ": " + s.use(p.level(), p, InteractionHand.MAIN_HAND));
                } else print(name + " holds ", s, "  ");
            }
        }
    }

    private void loot(Identifier table, long seed) {
        LootContext context = new LootContext(table, RandomSource.create(seed));
        ObjectArrayList<ItemStack> stacks = new ObjectArrayList<>();
        // The loot table itself is never rolled: modifiers start from an empty list and see only
        // the table id and the seeded random, so only items they add themselves show up.
        for (IGlobalLootModifier m : lootModifiers) stacks = m.apply(stacks, context);
        out.println("loot " + table + ": " + stacks.size() + " item(s)");
        for (ItemStack s : stacks) print("  ", s, "    ");
    }

    private static void print(String prefix, ItemStack s, String indent) {
        out.println(prefix + s.getCount() + " x " + Print.text(s.getHoverName()));
        ItemLore lore = s.get(DataComponents.LORE);
        if (lore != null) for (Component line : lore.lines()) out.println(indent + Print.text(line));
    }

    public void stop() {
        for (ServerPlayer p : List.copyOf(server.getPlayerList().getPlayers())) player("leave", p, "");
        server.saveAll();
        ServerLifecycleHooks.currentServer = null;
        out.println("server stopped");
    }

    public static void main(String[] args) throws IOException {
        Host host = new Host(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                host.exec(line);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        host.stop();
    }
}
