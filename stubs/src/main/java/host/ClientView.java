// Stand-in for the game client's side of a connection (players, name tag rendering, screens), for this mod's host.
package host;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientView {
    private static final Map<UUID, String> ONLINE = new LinkedHashMap<>();
    private static IEventBus bus;
    private static int mouseX, mouseY;

    private ClientView() {
    }

    // A new game bus means a new host start: the last one's client is disconnected and forgotten.
    private static Minecraft mc() {
        Minecraft mc = Minecraft.getInstance();
        if (bus != NeoForge.EVENT_BUS) {
            if (mc.player != null) bus.post(new ClientPlayerNetworkEvent.LoggingOut());
            mc.player = null;
            mc.level = null;
            mc.screen = null;
            ONLINE.clear();
            mouseX = mouseY = 0;
            bus = NeoForge.EVENT_BUS;
        }
        return mc;
    }

    public static void playerJoined(UUID id, String name) {
        Minecraft mc = mc();
        if (mc.player == null) {
            ClientLevel level = new ClientLevel();
            mc.level = level;
            mc.player = new LocalPlayer(level, new NameAndId(id, name));
            level.players().add(mc.player);
            ONLINE.forEach((u, n) -> level.players().add(new RemotePlayer(level, new NameAndId(u, n))));
        } else {
            mc.level.players().add(new RemotePlayer(mc.level, new NameAndId(id, name)));
        }
        ONLINE.put(id, name);
    }

    public static void playerLeft(UUID id) {
        Minecraft mc = mc();
        ONLINE.remove(id);
        if (mc.player != null && mc.player.getUUID().equals(id)) {
            bus.post(new ClientPlayerNetworkEvent.LoggingOut());
            mc.player = null;
            mc.level = null;
            mc.screen = null;
            System.out.println("client logged out");
        } else if (mc.level != null) {
            mc.level.players().removeIf(p -> p.getUUID().equals(id));
        }
    }

    public static void renderNameTag(String name) {
        Minecraft mc = mc();
        AbstractClientPlayer entity = mc.level == null ? null : mc.level.players().stream()
                .filter(p -> p.getScoreboardName().equals(name)).findFirst().orElse(null);
        if (entity == null) {
            System.out.println("no player " + name + " on the client");
            return;
        }
        EntityRenderState state = new EntityRenderState();
        // The anchor is fixed 1.8 blocks up; the game takes it from the entity's name-tag
        // attachment point.
        state.nameTagAttachment = new Vec3(0, 1.8, 0);
        state.nameTag = bus.post(new RenderNameTagEvent.CanRender(entity, state, entity.getDisplayName())).getContent();
        if (state.nameTag == null) return;
        // The game draws a tag half a block above its anchor, inside the pose it is given.
        SubmitNodeCollector collector = (pose, anchor, yOffset, text, seeThrough, light, camera) ->
                System.out.println("tag \"" + Print.text(text) + "\" y="
                        + String.format(Locale.ROOT, "%.4f", pose.transform(anchor.x, anchor.y + 0.5, anchor.z).y));
        PoseStack pose = new PoseStack();
        CameraRenderState camera = new CameraRenderState();
        if (!bus.post(new RenderNameTagEvent.DoRender(state, state.nameTag, pose, collector, camera)).isCanceled()) {
            // This collector prints the tag text and the height it would sit at, where the game's
            // would draw it.
            collector.submitNameTag(pose, state.nameTagAttachment, 0, state.nameTag, !state.isDiscrete,
                    state.lightCoords, camera);
        }
    }

    public static void screen() {
        if (render(true)) return;
        System.out.println("no screen");
    }

    public static void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        if (!render(false)) {
            System.out.println("no screen");
            return;
        }
        // Always a single left-button press with no modifiers; the game passes whichever button
        // and modifiers were used.
        boolean used = mc().screen.mouseClicked(new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0)), false);
        System.out.println("click " + x + "," + y + " -> " + used);
    }

    private static boolean render(boolean print) {
        var screen = mc().screen;
        if (screen == null) return false;
        screen.render(new GuiGraphics(screen.width, screen.height, print ? System.out::println : s -> { }),
                mouseX, mouseY, 0);
        return true;
    }
}
