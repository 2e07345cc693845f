// Stand-in for FML's ModContainer, written for this mod's host; not the real class.
package net.neoforged.fml;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo info;
    private final IEventBus bus;
    private final Map<String, ModConfigSpec> configs = new LinkedHashMap<>();

    public ModContainer(IModInfo info, IEventBus bus) {
        this.info = info;
        this.bus = bus;
    }

    public String getModId() {
        return info.getModId();
    }

    public IModInfo getModInfo() {
        return info;
    }

    public IEventBus getEventBus() {
        return bus;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        configs.put(fileName, spec);
    }

    public void loadConfigs() throws IOException {
        for (Map.Entry<String, ModConfigSpec> e : configs.entrySet()) e.getValue().load(FMLPaths.CONFIGDIR.get().resolve(e.getKey()));
    }
}
