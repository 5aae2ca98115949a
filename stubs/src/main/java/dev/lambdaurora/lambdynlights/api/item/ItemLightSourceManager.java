/* Stand-in for the LambDynamicLights 4.x API: item light sources (none are kept here). */
package dev.lambdaurora.lambdynlights.api.item;

public interface ItemLightSourceManager {
}
