// Stand-in for FML's ModList, written for this mod's host; not the real class.
package net.neoforged.fml;

import java.util.List;
import java.util.Optional;
import net.neoforged.neoforgespi.language.IModInfo;

public final class ModList {
    private static ModList instance;
    private final List<ModContainer> mods;

    public ModList(List<ModContainer> mods) {
        this.mods = List.copyOf(mods);
        instance = this;
    }

    public static ModList get() {
        return instance;
    }

    public List<IModInfo> getMods() {
        return mods.stream().map(ModContainer::getModInfo).toList();
    }

    public boolean isLoaded(String modId) {
        return getModContainerById(modId).isPresent();
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return mods.stream().filter(m -> m.getModId().equals(modId)).findFirst();
    }
}
