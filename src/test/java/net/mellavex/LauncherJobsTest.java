/*
 * End-to-end tests that boot the test game in a temporary folder and use the mod the way the
 * loader does. They cover writing the settings file, registering and using the config screen,
 * light from held glowing items, and the development self-test run. Each test begins with
 * TestGame.start, which writes an empty settings file and reloads the config. Settings changed in
 * one test are therefore back to defaults in the next.
 */
package net.mellavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.YACLScreen;
import dev.lambdaurora.lambdynlights.LambDynLights;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.mellavex.config.OutlineConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LauncherJobsTest {
    /**
     * A fresh folder per test, so files written by one test are not seen by another.
     */
    @TempDir
    Path dir;

    /**
     * orElseThrow fails the test outright if the mod was not among the loaded containers.
     */
    private static ModContainer mellavex(List<ModContainer> mods) {
        return mods.stream().filter(mod -> mod.getModId().equals(MellaVexClient.MOD_ID)).findFirst().orElseThrow();
    }

    @Test
    void modStartWritesTheSettingsAndRegistersTheScreenWithYaclOnly() throws Exception {
        TestGame.start(dir);
        // With the file deleted, the file that the asserts below read can only have been written
        // by mod loading, and it is checked for the glowWorldLight default of true.
        Files.delete(TestGame.config());
        List<ModContainer> mods = ModLoader.loadMods();
        assertTrue(Files.readString(TestGame.config()).contains("\"glowWorldLight\": true"));
        assertTrue(mellavex(mods).getCustomExtension(IConfigScreenFactory.class).isPresent());

        // With an empty mod list, constructing the mod on its own container must leave the screen
        // factory unregistered, as the test name ties the screen to YACL being present.
        new ModList(List.of());
        ModContainer alone = new ModContainer(MellaVexClient.MOD_ID, BusBuilder.builder().build(), Map.of());
        new MellaVexClient(alone.getEventBus(), alone);
        assertFalse(alone.getCustomExtension(IConfigScreenFactory.class).isPresent());
    }

    @Test
    void configScreenSelectsTabsByClickAndSavesChanges() throws Exception {
        Minecraft minecraft = TestGame.start(dir);
        ModContainer mod = mellavex(ModLoader.loadMods());
        minecraft.setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null));
        YACLScreen screen = (YACLScreen) minecraft.screen;
        // A click near the top at five sixths of the width is expected to select the Glow tab.
        screen.mouseClicked(screen.width * 5.0 / 6.0, 13, 0);
        assertEquals("Glow", screen.config().categories().get(screen.currentTab()).name().getString());

        // The slider is looked up by its label in category 3, group 0; the cast assumes it is a
        // float option.
        @SuppressWarnings("unchecked")
        Option<Float> intensity = (Option<Float>) screen.config().categories().get(3).groups().get(0).options().stream()
                .filter(option -> option.name().getString().equals("Glow intensity")).findFirst().orElseThrow();
        // requestSet only stages the value, so the live config still holds its 0.2 default until
        // the save click.
        intensity.requestSet(0.75f);
        assertEquals(0.2f, OutlineConfig.get().glowIntensity);
        // A click ten pixels in and five above the bottom edge is expected to hit save, after
        // which the file holds 0.75.
        screen.mouseClicked(10, screen.height - 5, 0);
        assertTrue(Files.readString(TestGame.config()).contains("\"glowIntensity\": 0.75"));
    }

    @Test
    void heldGlowingItemsLightTheWorld() throws Exception {
        TestGame.start(dir);
        LambDynLights lights = LambDynLights.load(ModLoader.loadMods());
        // An anonymous entity with empty slots gives no light at first.
        LivingEntity entity = new LivingEntity() { };
        assertEquals(0, lights.getLuminance(entity));
        entity.setItemSlot(EquipmentSlot.OFFHAND, TestGame.enchanted(Items.DIAMOND_SWORD));
        // An enchanted diamond sword in the offhand gives light level 8.
        assertEquals(8, lights.getLuminance(entity));
        OutlineConfig.get().glowWorldLight = false;
        // Turning glowWorldLight off drops the same entity to 0.
        assertEquals(0, lights.getLuminance(entity));
        OutlineConfig.get().glowWorldLight = true;
        entity.setItemSlot(EquipmentSlot.OFFHAND, TestGame.enchanted(Items.DIAMOND_CHESTPLATE));
        // An enchanted chestplate held in the offhand gives 0, so it does not count as a glowing
        // held item.
        assertEquals(0, lights.getLuminance(entity));
    }

    @Test
    void devSelfTestRunsToItsEnd() throws Exception {
        TestGame.start(dir);
        // The property switches the self-test on for this run only; finally clears it even when
        // main throws.
        System.setProperty("mellavex.devtest", "true");
        try {
            // Runs the client for 2000 ticks in the temp folder; the asserts expect the self-test
            // to have stopped the game, left an enchanted item in slot 6, a golden helmet on the
            // head and 20 screenshots.
            Main.main(new String[] {"--gameDir", dir.toString(), "--ticks", "2000"});
        } finally {
            System.clearProperty("mellavex.devtest");
        }
        Minecraft minecraft = Minecraft.getInstance();
        assertFalse(minecraft.isRunning());
        ServerPlayer player = minecraft.getSingleplayerServer().getPlayerList().getPlayers().get(0);
        assertTrue(player.getInventory().getItem(6).hasFoil());
        assertTrue(player.getItemBySlot(EquipmentSlot.HEAD).getItem() == Items.GOLDEN_HELMET);
        try (var shots = Files.list(dir.resolve("screenshots"))) {
            assertEquals(20, shots.count());
        }
    }
}
