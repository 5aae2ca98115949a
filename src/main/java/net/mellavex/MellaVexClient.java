/*
 * Client-only mod entry point: construction loads the outline config, hooks shader registration
 * onto the mod event bus, and conditionally registers a config screen and dev self-tests. On each
 * shader registration pass it clears the rune cache, builds five core shaders from this mod's
 * namespace, and stores each program in a static field on OutlineLayers or GlowHalo.
 */
package net.mellavex;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.mellavex.config.OutlineConfig;
import net.mellavex.config.YaclScreenFactory;
import net.mellavex.devtest.DevTest;
import net.mellavex.render.GlowHalo;
import net.mellavex.render.OutlineLayers;
import net.mellavex.render.RuneRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(value = MellaVexClient.MOD_ID, dist = Dist.CLIENT)
public final class MellaVexClient {
  public static final String MOD_ID = "mellavex";
  public static final Logger LOGGER = LoggerFactory.getLogger("Glint Outline");

  public MellaVexClient(IEventBus modBus, ModContainer container) {
    // Runs before the listener and hooks below are set up; it replaces the default instance with
    // settings read from the config file, or defaults if reading fails, then saves them back.
    OutlineConfig.load();
    modBus.addListener(MellaVexClient::registerShaders);

    if (ModList.get().isLoaded("yet_another_config_lib_v3")) {
      // The lambda ignores the game instance and passes only the parent screen to
      // YaclScreenFactory; when that mod id is not loaded, no config screen factory is registered
      // at all.
      container.registerExtensionPoint(IConfigScreenFactory.class,
          (mc, parent) -> YaclScreenFactory.create(parent));
    }

    // dev-only self-test hooks, enabled with -Dmellavex.devtest=true
    if (Boolean.getBoolean("mellavex.devtest")) {
      LOGGER.info("Dev self-test enabled");
      DevTest.init();
    }
  }

  /**
   * Each callback writes its program into the matching static field, so those fields follow
   * whatever this registration pass produced.
   */
  private static void registerShaders(RegisterShadersEvent event) {
    RuneRenderer.clearCache(); // drop cached rune data before the shaders reload
    // An IOException from any ShaderInstance constructor aborts the rest of this block, so the
    // shaders after the failing one are not registered and their fields are not reassigned; the
    // error is only logged.
    try {
      event.registerShader(
          new ShaderInstance(event.getResourceProvider(),
              ResourceLocation.fromNamespaceAndPath(MOD_ID, "outline"), DefaultVertexFormat.NEW_ENTITY),
          program -> OutlineLayers.OUTLINE_SHADER = program);
      event.registerShader(
          new ShaderInstance(event.getResourceProvider(),
              ResourceLocation.fromNamespaceAndPath(MOD_ID, "rune"), DefaultVertexFormat.NEW_ENTITY),
          program -> OutlineLayers.RUNE_SHADER = program);
      // The three glow passes use POSITION vertices, unlike the outline and rune shaders, which
      // use NEW_ENTITY.
      event.registerShader(
          new ShaderInstance(event.getResourceProvider(),
              ResourceLocation.fromNamespaceAndPath(MOD_ID, "glow_down"), DefaultVertexFormat.POSITION),
          program -> GlowHalo.DOWN_SHADER = program);
      event.registerShader(
          new ShaderInstance(event.getResourceProvider(),
              ResourceLocation.fromNamespaceAndPath(MOD_ID, "glow_blur"), DefaultVertexFormat.POSITION),
          program -> GlowHalo.BLUR_SHADER = program);
      event.registerShader(
          new ShaderInstance(event.getResourceProvider(),
              ResourceLocation.fromNamespaceAndPath(MOD_ID, "glow_composite"), DefaultVertexFormat.POSITION),
          program -> GlowHalo.COMPOSITE_SHADER = program);
    } catch (IOException e) {
      LOGGER.error("Could not load the core shaders", e);
    }
  }
}
