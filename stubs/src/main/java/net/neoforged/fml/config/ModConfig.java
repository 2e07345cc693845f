// Stand-in for FML's ModConfig, written for this mod's host; not the real class.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP, LOCAL }
}
