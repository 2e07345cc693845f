// Stand-in for FML's IModInfo, written for this mod's host; not the real class.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    String getDescription();
}
