/*
 * Unit tests for the rules behind the renderers: outline geometry, the gates that decide whether
 * to outline, material lookup by item, and the compat that clears another mod's hand-pass flag and
 * puts it back. Each test starts from a fresh game with default settings. Setup also calls
 * MoldRenderer.endHand, closing any hand pass left open, because allowedHere depends on it.
 */
package net.mellavex.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.holdmylua.source.global.DispatcherStorage;

import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.List;

import net.mellavex.TestGame;
import net.mellavex.config.OutlineConfig;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RenderRulesTest {
    @TempDir
    Path dir;

    @BeforeEach
    void start() throws Exception {
        TestGame.start(dir);
        MoldRenderer.endHand();
    }

    /**
     * Packed quad data holds eight ints per vertex; fields 0 to 2 are x, y, z and 4 to 5 are u, v,
     * as TestGame.quad lays them out.
     */
    private static float at(BakedQuad quad, int vertex, int field) {
        return Float.intBitsToFloat(quad.getVertices()[vertex * 8 + field]);
    }

    @Test
    void thickenMakesFourReversedCopiesPushedOutward() {
        BakedQuad source = TestGame.quad(0.5f);
        // Thickness 1.6 in texels: each copy moves 1.6/16 = 0.1 outward, plus 0.0001.
        List<BakedQuad> shell = OutlineGeometry.thicken(List.of(source), 1.6f);
        assertEquals(4, shell.size());
        for (BakedQuad copy : shell) {
            // Copies face NORTH, the reverse of the SOUTH source.
            assertEquals(Direction.NORTH, copy.getDirection());
            for (int v = 0; v < 4; v++) {
                assertEquals(0.5f + 0.1f + 0.0001f, at(copy, v, 2), 1e-6f);
                // reversed winding: slot v holds source corner 3 - v, its uv unchanged
                assertEquals(at(source, 3 - v, 4), at(copy, v, 4));
                // Every vertex of a copy is shifted in x by the same amount, so each copy is the
                // source quad translated.
                assertEquals(at(copy, v, 0) - at(source, 3 - v, 0), at(copy, 0, 0) - at(source, 3, 0), 1e-6f);
            }
        }
        // The first copy's sideways shift has size 0.1, the same as the depth push.
        float shift = at(shell.get(0), 0, 0) - at(source, 3, 0);
        assertEquals(0.1f, Math.abs(shift), 1e-6f);
        // A quad whose corners all coincide and one with only eight ints of data both give no
        // copies.
        BakedQuad degenerate = new BakedQuad(new int[32], -1, Direction.UP, null, true);
        assertTrue(OutlineGeometry.thicken(List.of(degenerate, new BakedQuad(new int[8], -1, Direction.UP, null, true)), 1f).isEmpty());
    }

    @Test
    void outlineGatesFollowTheSettings() {
        OutlineConfig cfg = OutlineConfig.get();
        ItemStack plain = new ItemStack(Items.DIAMOND_SWORD);
        // Under defaults only enchanted stacks qualify and EMPTY does not; onlyEnchanted off lets
        // a plain stack through, and enabled off blocks it again.
        assertTrue(MoldRenderer.shouldOutline(TestGame.enchanted(Items.DIAMOND_SWORD)));
        assertFalse(MoldRenderer.shouldOutline(plain));
        assertFalse(MoldRenderer.shouldOutline(ItemStack.EMPTY));
        cfg.onlyEnchanted = false;
        assertTrue(MoldRenderer.shouldOutline(plain));
        cfg.enabled = false;
        assertFalse(MoldRenderer.shouldOutline(plain));

        cfg.enabled = true;
        // Armour has its own armorEnabled switch in addition to the enchantment check.
        assertTrue(MoldRenderer.shouldOutlineArmor(TestGame.enchanted(Items.DIAMOND_HELMET)));
        assertFalse(MoldRenderer.shouldOutlineArmor(new ItemStack(Items.DIAMOND_HELMET)));
        cfg.armorEnabled = false;
        assertFalse(MoldRenderer.shouldOutlineArmor(TestGame.enchanted(Items.DIAMOND_HELMET)));

        // GUI is refused under defaults, while third person is allowed.
        assertFalse(MoldRenderer.allowedHere(ItemDisplayContext.GUI));
        assertTrue(MoldRenderer.allowedHere(ItemDisplayContext.THIRD_PERSON_LEFT_HAND));
        // With thirdPerson off, first-person contexts are refused too, until beginHand marks the
        // hand pass and lets them through.
        cfg.thirdPerson = false;
        assertFalse(MoldRenderer.allowedHere(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND));
        MoldRenderer.beginHand();
        assertTrue(MoldRenderer.allowedHere(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND));
    }

    @Test
    void materialComesFromTheItemId() {
        // The indexes are 1 diamond, 2 iron, 3 gold and 4 netherite; a trident, which is none of
        // these, gives 0.
        assertEquals(1, MoldRenderer.materialIndex(new ItemStack(Items.DIAMOND_SWORD)));
        assertEquals(2, MoldRenderer.materialIndex(new ItemStack(Items.IRON_AXE)));
        assertEquals(3, MoldRenderer.materialIndex(new ItemStack(Items.GOLDEN_PICKAXE)));
        assertEquals(4, MoldRenderer.materialIndex(new ItemStack(Items.NETHERITE_SHOVEL)));
        assertEquals(0, MoldRenderer.materialIndex(new ItemStack(Items.TRIDENT)));
    }

    @Test
    void handPassFlagIsSuspendedAndRestored() throws Exception {
        // suspendHandPass clears the static flag and returns its prior value, which
        // restoreHandPass puts back.
        DispatcherStorage.handRenderPass = true;
        Boolean prior = HmiCompat.suspendHandPass();
        assertFalse(DispatcherStorage.handRenderPass);
        HmiCompat.restoreHandPass(prior);
        assertTrue(DispatcherStorage.handRenderPass);

        DispatcherStorage.handRenderPass = false;
        // When the flag is already false, suspend returns null rather than false.
        assertNull(HmiCompat.suspendHandPass());

        // Without the other mod's class, suspending changes nothing.
        try (URLClassLoader alone = new URLClassLoader(
                new java.net.URL[] {HmiCompat.class.getProtectionDomain().getCodeSource().getLocation()}, null)) {
            // A loader with only HmiCompat's own code location and no parent cannot see the other
            // mod's class, and suspend then returns null.
            assertNull(alone.loadClass(HmiCompat.class.getName()).getMethod("suspendHandPass").invoke(null));
        }
    }
}
