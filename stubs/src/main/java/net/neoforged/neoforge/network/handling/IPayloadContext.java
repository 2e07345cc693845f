// Stand-in for NeoForge's IPayloadContext, written for this mod's host; not the real class.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    /**
     * Runs the task at once on the calling thread; NeoForge queues it for the main thread.
     */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        task.run();
        return CompletableFuture.completedFuture(null);
    }
}
