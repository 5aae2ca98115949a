/* Stand-in for the LambDynamicLights 4.x API: what a mod's "lambdynlights:initializer" class implements. */
package dev.lambdaurora.lambdynlights.api;

import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

public interface DynamicLightsInitializer {
    void onInitializeDynamicLights(DynamicLightsContext context);

    void onInitializeDynamicLights(ItemLightSourceManager itemLightSourceManager);
}
