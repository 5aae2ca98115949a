/* Stand-in for the LambDynamicLights 4.x API: entity light sources, registered by listeners on each
   reload. An entity gives the highest luminance of the sources that match it. */
package dev.lambdaurora.lambdynlights.api.entity;

import dev.lambdaurora.lambdynlights.api.entity.luminance.EntityLuminance;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.Entity;

public final class EntityLightSourceManager {
    private final List<OnRegister> listeners = new ArrayList<>();
    private final List<EntityLightSource> sources = new ArrayList<>();

    public RegisterEvent onRegisterEvent() {
        return listeners::add;
    }

    /** Drops the sources and asks every listener to register its own again. */
    public void reload() {
        sources.clear();
        listeners.forEach(listener -> listener.onRegister(sources::add));
    }

    public int sourceCount() {
        return sources.size();
    }

    public int getLuminance(ItemLightSourceManager items, Entity entity) {
        int luminance = 0;
        for (EntityLightSource source : sources) {
            if (!source.predicate().test(entity)) continue;
            for (EntityLuminance value : source.luminances()) luminance = Math.max(luminance, value.getLuminance(items, entity));
        }
        return luminance;
    }

    public interface RegisterEvent {
        void register(OnRegister listener);
    }

    public interface OnRegister {
        void onRegister(RegisterContext context);
    }

    public interface RegisterContext {
        void register(EntityLightSource source);
    }
}
