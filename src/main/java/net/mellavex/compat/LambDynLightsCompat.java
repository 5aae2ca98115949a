/*
 * Bridges the held-glow check into LambDynamicLights by registering one entity light source whose
 * luminance is computed per entity on each query. The luminance reads the live config and asks
 * GlowHalo whether either hand's item glows, returning a fixed level or zero.
 */
package net.mellavex.compat;

import dev.lambdaurora.lambdynlights.api.DynamicLightsContext;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.lambdaurora.lambdynlights.api.entity.EntityLightSource;
import dev.lambdaurora.lambdynlights.api.entity.luminance.EntityLuminance;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

import java.util.List;

import net.mellavex.config.OutlineConfig;
import net.mellavex.render.GlowHalo;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Registers a held-glow light source with LambDynamicLights, so a living
 * entity holding a glowing item lights the world around it.
 */
public final class LambDynLightsCompat implements DynamicLightsInitializer {
  /**
   * Light level returned whenever a living entity holds a glowing item in either hand, with no
   * scaling by item or count.
   */
  private static final int LUMINANCE = 8;

  @Override
  public void onInitializeDynamicLights(DynamicLightsContext ctx) {
    // The predicate is built with no conditions set, and the entity filtering is done inside
    // HeldGlowLuminance.
    ctx.entityLightSourceManager().onRegisterEvent().register(registry -> registry.register(
        new EntityLightSource(
            EntityLightSource.EntityPredicate.builder().build(),
            List.of(new HeldGlowLuminance()))));
  }

  @Override
  public void onInitializeDynamicLights(ItemLightSourceManager manager) {
    // no item light sources are registered
  }

  private static final class HeldGlowLuminance implements EntityLuminance {
    @Override
    public EntityLuminance.Type type() {
      return EntityLuminance.Type.VALUE;
    }

    @Override
    public int getLuminance(ItemLightSourceManager items, Entity entity) {
      // The config is read on every call, so turning glowWorldLight off drops the light to 0
      // without re-registering; entities that are not living have no hands to check.
      if (!OutlineConfig.get().glowWorldLight || !(entity instanceof LivingEntity livingEntity))
        return 0;
      // Example: an empty main hand and a glowing off-hand item give true, so 8 is returned.
      boolean glow = GlowHalo.shouldGlow(livingEntity.getItemInHand(InteractionHand.MAIN_HAND))
          || GlowHalo.shouldGlow(livingEntity.getItemInHand(InteractionHand.OFF_HAND));
      return glow ? LUMINANCE : 0;
    }
  }
}
