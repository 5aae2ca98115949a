/*
 * Tests the settings object. It covers the round trip through the JSON file, recovery from empty
 * or broken files, clamping of glow values, colour parsing and formatting, and the colour lookups
 * by rune mode and material. Each test starts from TestGame.start, so the file is empty and the
 * singleton holds defaults.
 */
package net.mellavex.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.mellavex.TestGame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutlineConfigTest {
    @TempDir
    Path dir;

    @BeforeEach
    void start() throws Exception {
        TestGame.start(dir);
    }

    @Test
    void settingsSurviveASaveAndLoad() throws Exception {
        OutlineConfig.get().armorThickness = 0.25f;
        OutlineConfig.get().runeMotion = OutlineConfig.RuneMotion.DRIFT;
        OutlineConfig.get().save();
        // Changed after the save, so the asserts prove that load read the file rather than kept
        // the value in memory.
        OutlineConfig.get().armorThickness = 0.5f;
        OutlineConfig.load();
        assertEquals(0.25f, OutlineConfig.get().armorThickness);
        assertEquals(OutlineConfig.RuneMotion.DRIFT, OutlineConfig.get().runeMotion);
    }

    @Test
    void emptyOrMalformedFilesGiveDefaultsAndAreRewritten() throws Exception {
        // Empty, truncated and wrong-shaped JSON must each give the 0.2 default and a rewritten
        // file; the value in memory is set to 0.5 first, so a stale value would fail the check.
        for (String content : new String[] {"", "{\"thickness\": ", "[1, 2]"}) {
            OutlineConfig.get().thickness = 0.5f;
            Files.writeString(TestGame.config(), content);
            OutlineConfig.load();
            assertEquals(0.2f, OutlineConfig.get().thickness, content);
            assertTrue(Files.readString(TestGame.config()).contains("\"thickness\": 0.2"), content);
        }
    }

    @Test
    void glowIsClampedAndAbsentFieldsAreWrittenOut() throws Exception {
        // 3.0 and 1.5 are clamped to 1, runeCount 7 is kept, and fields missing from the file,
        // such as armorNetheriteColor, are written out with their defaults.
        Files.writeString(TestGame.config(), "{\"glowIntensity\": 3.0, \"glowSize\": 1.5, \"runeCount\": 7}");
        OutlineConfig.load();
        assertEquals(1f, OutlineConfig.get().glowIntensity);
        assertEquals(1f, OutlineConfig.get().glowSize);
        assertEquals(7, OutlineConfig.get().runeCount);
        String written = Files.readString(TestGame.config());
        assertTrue(written.contains("\"glowIntensity\": 1.0") && written.contains("\"armorNetheriteColor\": \"#C0B2A8\""), written);
    }

    @Test
    void coloursParseToArgbAndBack() {
        // Six digits get alpha FF; eight digits put the last pair into the top byte, so 80 becomes
        // 0x80 alpha. Text that does not parse falls back to 0xFF7FD4FF.
        assertEquals(0xFF7FD4FF, OutlineConfig.parseColor("#7FD4FF"));
        assertEquals(0x807FD4FF, OutlineConfig.parseColor("#7FD4FF80"));
        assertEquals(0xFF7FD4FF, OutlineConfig.parseColor("#nothex"));
        // toHex drops the alpha and pads to six digits, so 10 becomes #00000A.
        assertEquals("#7FD4FF", OutlineConfig.toHex(0x807FD4FF));
        assertEquals("#00000A", OutlineConfig.toHex(10));
    }

    @Test
    void runeTintFollowsTheColourMode() {
        OutlineConfig cfg = OutlineConfig.get();
        cfg.runeColor = "#FF3B3B80";
        // In the default mode the tint is runeColor's RGB with its alpha pair dropped, whatever
        // value is passed in.
        assertEquals(0xFF3B3B, cfg.runeTint(0x83000000));
        // In palette mode the top byte picks the colour and the low bytes are ignored: 0 gives
        // white, 1 #B98CFF, 2 #7FD4FF, and 0x83 gives #FFE14D.
        cfg.runeColorMode = OutlineConfig.RuneColorMode.PALETTE;
        assertEquals(0xFFFFFF, cfg.runeTint(0x00000000));
        assertEquals(0xB98CFF, cfg.runeTint(0x01000000));
        assertEquals(0x7FD4FF, cfg.runeTint(0x02FFFFFF));
        assertEquals(0xFFE14D, cfg.runeTint(0x83000000));
    }

    @Test
    void materialsPickTheirColours() {
        OutlineConfig cfg = OutlineConfig.get();
        cfg.color = "#010203";
        // Gold has its own outline colour, but netherite follows the general color; worn netherite
        // has its own #C0B2A8.
        assertEquals("#FFE14D", cfg.colorHex(OutlineConfig.MATERIAL_GOLD));
        assertEquals("#010203", cfg.colorHex(OutlineConfig.MATERIAL_NETHERITE));
        assertEquals("#C0B2A8", cfg.armorColorHex(OutlineConfig.MATERIAL_NETHERITE));
        // With glowMatchOutline off, the glow uses its own per-material colour.
        cfg.glowMatchOutline = false;
        cfg.glowIronColor = "#123456";
        assertEquals("#123456", cfg.glowColorHex(OutlineConfig.MATERIAL_IRON));
        // glowRgb gives components scaled to 0..1, so 0x12 becomes 18/255.
        assertEquals(0x12 / 255f, cfg.glowRgb(OutlineConfig.MATERIAL_IRON)[0]);
    }
}
