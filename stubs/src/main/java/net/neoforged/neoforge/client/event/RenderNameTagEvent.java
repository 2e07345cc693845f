// Stand-in for NeoForge's name tag render events (net.neoforged), written for this mod's host; not the real class.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderNameTagEvent extends Event {
    private final EntityRenderState state;
    protected Component content;

    protected RenderNameTagEvent(EntityRenderState state, Component content) {
        this.state = state;
        this.content = content;
    }

    public EntityRenderState getEntityRenderState() {
        return state;
    }

    public Component getContent() {
        return content;
    }

    public static class CanRender extends RenderNameTagEvent {
        private final Entity entity;

        public CanRender(Entity entity, EntityRenderState state, Component content) {
            super(state, content);
            this.entity = entity;
        }

        public Entity getEntity() {
            return entity;
        }

        public void setContent(Component content) {
            this.content = content;
        }
    }

    public static class DoRender extends RenderNameTagEvent implements ICancellableEvent {
        private final PoseStack pose;
        private final SubmitNodeCollector collector;
        private final CameraRenderState camera;

        public DoRender(EntityRenderState state, Component content, PoseStack pose, SubmitNodeCollector collector,
                CameraRenderState camera) {
            super(state, content);
            this.pose = pose;
            this.collector = collector;
            this.camera = camera;
        }

        public PoseStack getPoseStack() {
            return pose;
        }

        public SubmitNodeCollector getSubmitNodeCollector() {
            return collector;
        }

        public CameraRenderState getCameraRenderState() {
            return camera;
        }
    }
}
