/* Stand-in for the LambDynamicLights 4.x API: what an initializer is handed. */
package dev.lambdaurora.lambdynlights.api;

import dev.lambdaurora.lambdynlights.api.entity.EntityLightSourceManager;

public interface DynamicLightsContext {
    EntityLightSourceManager entityLightSourceManager();
}
