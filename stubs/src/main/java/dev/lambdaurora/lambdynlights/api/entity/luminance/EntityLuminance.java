/* Stand-in for the LambDynamicLights 4.x API: how much light an entity gives. */
package dev.lambdaurora.lambdynlights.api.entity.luminance;

import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;
import net.minecraft.world.entity.Entity;

public interface EntityLuminance {
    Type type();

    int getLuminance(ItemLightSourceManager items, Entity entity);

    enum Type { VALUE }
}
