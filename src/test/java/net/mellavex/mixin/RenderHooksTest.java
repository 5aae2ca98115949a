/*
 * Calls the mixin hook methods directly, in the order the game would, and reads the vertices they
 * write into a recording buffer source. renderItem repeats ItemRenderer.render's pose handling:
 * the outline hook sees the bare pose, and the runes and glow hook sees it pushed and shifted by
 * -0.5 on each axis. renderArmor records the stack first, as renderArmorPiece would, then fires
 * the model tail hook. The buffers field collects every layer across the calls of one test unless
 * cleared. Each test starts with default settings, freshly loaded shaders and rune density 1.
 */
package net.mellavex.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.mellavex.TestGame;
import net.mellavex.config.OutlineConfig;
import net.mellavex.render.GlowHalo;
import net.mellavex.render.OutlineLayers;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Makes the calls the render hooks make, as the game would call the hooks. */
class RenderHooksTest {
    /**
     * The asserts expect runes over SOLID but none over CLEAR, while the outline is drawn on both.
     */
    private static final ResourceLocation SOLID = ResourceLocation.fromNamespaceAndPath("mellavex", "textures/rune.png");
    private static final ResourceLocation CLEAR = ResourceLocation.fromNamespaceAndPath("mellavextest", "textures/clear.png");
    /**
     * None of the hooks cancel, so one shared, non-cancellable callback serves every call.
     */
    private static final CallbackInfo CI = new CallbackInfo("test", false);

    @TempDir
    Path dir;
    private final TestGame.Buffers buffers = new TestGame.Buffers();
    private final ItemRendererMixin items = new ItemRendererMixin();
    private final HumanoidArmorLayerMixin armor = new HumanoidArmorLayerMixin();

    @BeforeEach
    void start() throws Exception {
        TestGame.start(dir);
        TestGame.loadShaders();
        OutlineConfig.get().runeDensity = 1f;
    }

    private void renderItem(ItemStack stack, ItemDisplayContext mode) {
        PoseStack pose = new PoseStack();
        int light = LightTexture.FULL_BRIGHT, overlay = OverlayTexture.NO_OVERLAY;
        // Identity pose at HEAD, since drawOutline applies the display transform itself.
        items.mellavex$outline(stack, mode, false, pose, buffers, light, overlay, TestGame.itemModel(), CI);
        pose.pushPose();
        // Mirrors render's centring, which must still be on the pose when the runes and glow hook
        // runs.
        pose.translate(-0.5f, -0.5f, -0.5f);
        items.mellavex$runesAndGlow(stack, mode, false, pose, buffers, light, overlay, TestGame.itemModel(), CI);
        pose.popPose();
    }

    private void renderArmor(ItemStack stack, ResourceLocation texture) {
        // Must precede the outline call, which reads the stack recorded here.
        armor.mellavex$wornStack(stack);
        armor.mellavex$outline(new PoseStack(), buffers, LightTexture.FULL_BRIGHT, TestGame.armorModel(), -1, texture, CI);
    }

    private static Set<Integer> colours(List<BufferBuilder.Vertex> vertices) {
        // The distinct colours in a layer, so a test can assert the whole layer used exactly one.
        return Set.copyOf(vertices.stream().map(vertex -> vertex.color).toList());
    }

    @Test
    void heldItemOutlineDrawsTheShellInTheMaterialColour() {
        // Neither an unenchanted stack nor the GUI context draws anything, so not even a layer
        // buffer is created.
        renderItem(new ItemStack(Items.DIAMOND_SWORD), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
        renderItem(TestGame.enchanted(Items.DIAMOND_SWORD), ItemDisplayContext.GUI);
        assertTrue(buffers.layers.isEmpty());

        renderItem(TestGame.enchanted(Items.DIAMOND_SWORD), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
        List<BufferBuilder.Vertex> shell = buffers.vertices(OutlineLayers.OUTLINE);
        // 16 vertices: the one source quad thickened into four copies of four vertices each.
        assertEquals(16, shell.size());
        assertEquals(Set.of(0xFF7FD4FF), colours(shell));
        // centred on the origin, pushed 0.2 texels out from the face at z = 0
        shell.forEach(vertex -> assertEquals(0.2f / 16 + 0.0001f, vertex.z, 1e-6f));
    }

    @Test
    void heldItemRunesAreCappedAndTinted() {
        OutlineConfig cfg = OutlineConfig.get();
        // With runeCount 5 there may be at most 20 vertices, in whole quads.
        cfg.runeCount = 5;
        cfg.runeColorMode = OutlineConfig.RuneColorMode.PALETTE;
        renderItem(TestGame.enchanted(Items.IRON_AXE), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND);
        List<BufferBuilder.Vertex> runes = buffers.vertices(OutlineLayers.RUNE);
        assertTrue(runes.size() > 0 && runes.size() <= 4 * cfg.runeCount && runes.size() % 4 == 0, "" + runes.size());
        // The four palette tints for top bytes 0 to 3; vertex alpha is masked off before the
        // lookup.
        Set<Integer> palette = Set.of(cfg.runeTint(0), cfg.runeTint(1 << 24), cfg.runeTint(2 << 24), cfg.runeTint(3 << 24));
        runes.forEach(vertex -> assertTrue(palette.contains(vertex.color & 0xFFFFFF)));

        buffers.layers.clear();
        // With the global rune switch off, the rune layer stays empty.
        cfg.runes = false;
        renderItem(TestGame.enchanted(Items.IRON_AXE), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND);
        assertTrue(buffers.vertices(OutlineLayers.RUNE).isEmpty());
    }

    @Test
    void glowHaloIsCapturedOnlyInTheHandPass() {
        renderItem(TestGame.enchanted(Items.GOLDEN_PICKAXE), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
        // Outside the bracketing hand pass, no glow mask is written even for a qualifying item.
        assertTrue(buffers.vertices(OutlineLayers.GLOW_MASK).isEmpty());

        // The composite weights are read after endHand, once the pass is over; for this intensity
        // they are expected as 0.15 and 1.15.
        OutlineConfig.get().glowIntensity = 0.5f;
        GameRendererMixin hand = new GameRendererMixin();
        hand.mellavex$beginHand(CI);
        renderItem(TestGame.enchanted(Items.GOLDEN_PICKAXE), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
        hand.mellavex$endHand(CI);
        // Gold gives a #FFE14D mask at full alpha.
        assertEquals(Set.of(0xFFFFE14D), colours(buffers.vertices(OutlineLayers.GLOW_MASK)));
        assertEquals(0.15f, GlowHalo.COMPOSITE_SHADER.getUniform("Weights").getFloatBuffer().get(0), 1e-6f);
        assertEquals(1.15f, GlowHalo.COMPOSITE_SHADER.getUniform("Weights").getFloatBuffer().get(1), 1e-6f);
    }

    @Test
    void armourOutlineDrawsTheShellAtTheArmourThickness() {
        // Global runes off, so the rune layer must stay empty even though armorRunes is on.
        OutlineConfig.get().runes = false;
        renderArmor(TestGame.enchanted(Items.NETHERITE_CHESTPLATE), SOLID);
        // Armour writes to an outline layer keyed by its texture, unlike the single OUTLINE layer
        // for held items.
        List<BufferBuilder.Vertex> shell = buffers.vertices(OutlineLayers.entityOutline(SOLID));
        assertEquals(16, shell.size());
        assertEquals(Set.of(0xFFC0B2A8), colours(shell));
        // The armour shell sits 0.4/16 out, twice the held item's 0.2/16.
        shell.forEach(vertex -> assertEquals(0.4f / 16 + 0.0001f, vertex.z, 1e-6f));
        assertTrue(buffers.vertices(OutlineLayers.RUNE).isEmpty());

        // An unenchanted piece draws no outline.
        renderArmor(new ItemStack(Items.NETHERITE_CHESTPLATE), CLEAR);
        assertTrue(buffers.vertices(OutlineLayers.entityOutline(CLEAR)).isEmpty());
    }

    @Test
    void armourRunesStayOnOpaqueTexture() {
        renderArmor(TestGame.enchanted(Items.DIAMOND_CHESTPLATE), SOLID);
        assertFalse(buffers.vertices(OutlineLayers.RUNE).isEmpty());

        buffers.layers.clear();
        // Over CLEAR the outline is still drawn, but no runes are.
        renderArmor(TestGame.enchanted(Items.DIAMOND_CHESTPLATE), CLEAR);
        assertFalse(buffers.vertices(OutlineLayers.entityOutline(CLEAR)).isEmpty());
        assertTrue(buffers.vertices(OutlineLayers.RUNE).isEmpty());

        // armorRunes off blocks runes even over SOLID; the layers were not cleared, but RUNE was
        // already empty.
        OutlineConfig.get().armorRunes = false;
        renderArmor(TestGame.enchanted(Items.DIAMOND_CHESTPLATE), SOLID);
        assertTrue(buffers.vertices(OutlineLayers.RUNE).isEmpty());
    }

    @Test
    void vanillaGlintFollowsTheSetting() {
        ItemStack sword = TestGame.enchanted(Items.DIAMOND_SWORD);
        // Both redirects pass hasFoil through under default settings.
        assertTrue(items.mellavex$glint(sword) && armor.mellavex$glint(sword));
        OutlineConfig.get().disableVanillaGlint = true;
        assertFalse(items.mellavex$glint(sword) || armor.mellavex$glint(sword));
        // The setting changes only what the renderer sees; the stack still reports foil.
        assertTrue(sword.hasFoil());
        // With the setting still on, an unenchanted sword gives false as well.
        assertFalse(items.mellavex$glint(new ItemStack(Items.DIAMOND_SWORD)));
    }
}
