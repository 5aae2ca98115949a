/* Stand-in for LambDynamicLights 4.x itself: calls each mod's "lambdynlights:initializer" and answers
   the light an entity gives. */
package dev.lambdaurora.lambdynlights;

import dev.lambdaurora.lambdynlights.api.DynamicLightsContext;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.lambdaurora.lambdynlights.api.entity.EntityLightSourceManager;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;
import java.util.List;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LambDynLights implements DynamicLightsContext {
    private static final Logger LOGGER = LoggerFactory.getLogger("LambDynamicLights");
    private final EntityLightSourceManager entityLightSources = new EntityLightSourceManager();
    private final ItemLightSourceManager itemLightSources = new ItemLightSourceManager() { };

    public static LambDynLights load(List<ModContainer> mods) throws ReflectiveOperationException {
        LambDynLights lights = new LambDynLights();
        for (ModContainer mod : mods) {
            Object initializer = mod.getModProperties().get("lambdynlights:initializer");
            if (initializer == null) continue;
            ((DynamicLightsInitializer) Class.forName(initializer.toString(), true, Thread.currentThread().getContextClassLoader())
                    .getConstructor().newInstance()).onInitializeDynamicLights(lights);
        }
        lights.entityLightSources.reload();
        LOGGER.info("{} entity light source(s) registered", lights.entityLightSources.sourceCount());
        return lights;
    }

    @Override
    public EntityLightSourceManager entityLightSourceManager() {
        return entityLightSources;
    }

    public int getLuminance(Entity entity) {
        return entityLightSources.getLuminance(itemLightSources, entity);
    }
}
