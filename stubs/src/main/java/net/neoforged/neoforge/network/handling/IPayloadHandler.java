// Stand-in for NeoForge's IPayloadHandler, written for this mod's host; not the real class.
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
