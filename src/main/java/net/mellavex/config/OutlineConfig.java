package net.mellavex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.mellavex.MellaVexClient;
import net.neoforged.fml.loading.FMLPaths;

/** Outline settings, persisted to config/mellavex.json. */
public final class OutlineConfig {
  public enum RuneMotion { STATIC, RISE, DRIFT }

  public enum RuneColorMode { SINGLE, PALETTE }

  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  /**
   * load() replaces this object wholesale, so call get() each time rather than keeping a
   * reference.
   */
  private static OutlineConfig instance = new OutlineConfig();

  public boolean enabled = true;
  public boolean onlyEnchanted = true;
  /** When on, hides the vanilla enchant glint. */
  public boolean disableVanillaGlint = false;
  public String color = "#7FD4FF"; // fallback for other materials
  public String diamondColor = "#7FD4FF";
  public String ironColor = "#FFFFFF";
  public String goldColor = "#FFE14D";
  public float thickness = 0.2f;
  public boolean thirdPerson = true;

  // armor outline
  public boolean armorEnabled = true;
  public boolean armorOnlyEnchanted = true;
  public String armorColor = "#7FD4FF";       // fallback for other materials
  public String armorDiamondColor = "#7FD4FF";
  public String armorIronColor = "#FFFFFF";
  public String armorGoldColor = "#FFE14D";
  public String armorNetheriteColor = "#C0B2A8";
  public float armorThickness = 0.4f;

  /** Rune particles. */
  public boolean runes = true;
  public int runeCount = 20;
  public float runeDensity = 0.6f;
  public float runeSpeed = 0.6f;
  public float runeScale = 2.0f;
  public float runeLift = 1.0f;    // how far marks travel from the surface
  public boolean armorRunes = true;
  public RuneMotion runeMotion = RuneMotion.RISE;
  public RuneColorMode runeColorMode = RuneColorMode.SINGLE;
  public String runeColor = "#FFFFFF"; // used in SINGLE mode
  public String runeColor1 = "#FFFFFF"; // palette
  public String runeColor2 = "#B98CFF";
  public String runeColor3 = "#7FD4FF";
  public String runeColor4 = "#FFE14D";

  /** Outer glow halo around outlined items; see GlowHalo for how it is drawn. */
  public boolean glow = true;
  public boolean glowMatchOutline = true; // mirror the material palette, or use the overrides
  public String glowColor = "#7FD4FF";
  public String glowDiamondColor = "#7FD4FF";
  public String glowIronColor = "#FFFFFF";
  public String glowGoldColor = "#FFE14D";
  /** Clamped to at most 1 on load. */
  public float glowIntensity = 0.2f;
  /** Clamped to at most 1 on load. */
  public float glowSize = 0.5f;
  /** Let entities holding glowing items light the world through LambDynamicLights. */
  public boolean glowWorldLight = true;

  /**
   * Material ids. Only armor has a netherite color. colorHex and glowColorHex send netherite and
   * any unknown id to their fallback color.
   */
  public static final int MATERIAL_DEFAULT = 0;
  public static final int MATERIAL_DIAMOND = 1;
  public static final int MATERIAL_IRON = 2;
  public static final int MATERIAL_GOLD = 3;
  public static final int MATERIAL_NETHERITE = 4;

  public static OutlineConfig get() {
    return instance;
  }

  public String colorHex(int material) {
    return switch (material) {
      case MATERIAL_DIAMOND -> diamondColor;
      case MATERIAL_IRON -> ironColor;
      case MATERIAL_GOLD -> goldColor;
      default -> color;
    };
  }

  /** The tint for a rune with this seed, by the current rune color mode. */
  public int runeTint(int seed) {
    // SINGLE mode ignores the seed.
    if (runeColorMode == RuneColorMode.SINGLE) return parseColor(runeColor) & 0xFFFFFF;
    // The palette slot comes from bits 24–25 of the seed. For example, seed 0x83000000 gives 3,
    // which selects runeColor4.
    String hex = switch ((seed >>> 24) & 3) {
      case 0 -> runeColor1;
      case 1 -> runeColor2;
      case 2 -> runeColor3;
      default -> runeColor4;
    };
    // Alpha is dropped, so the result is 0xRRGGBB.
    return parseColor(hex) & 0xFFFFFF;
  }

  public String armorColorHex(int material) {
    return switch (material) {
      case MATERIAL_DIAMOND -> armorDiamondColor;
      case MATERIAL_IRON -> armorIronColor;
      case MATERIAL_GOLD -> armorGoldColor;
      case MATERIAL_NETHERITE -> armorNetheriteColor;
      default -> armorColor;
    };
  }

  public float[] rgb(int material) {
    return toRgb(colorHex(material));
  }

  /** The resolved glow color for a material: the config override or the outline match. */
  public String glowColorHex(int material) {
    if (glowMatchOutline) return colorHex(material);
    return switch (material) {
      case MATERIAL_DIAMOND -> glowDiamondColor;
      case MATERIAL_IRON -> glowIronColor;
      case MATERIAL_GOLD -> glowGoldColor;
      default -> glowColor;
    };
  }

  public float[] glowRgb(int material) {
    return toRgb(glowColorHex(material));
  }

  public float[] armorRgb(int material) {
    return toRgb(armorColorHex(material));
  }

  private static float[] toRgb(String hex) {
    int c = parseColor(hex);
    // Channels are scaled to 0..1 and alpha is ignored. For example, "#7FD4FF" gives about {0.498,
    // 0.831, 1.0}.
    return new float[] {((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f};
  }

  public static String toHex(int argb) {
    // Alpha is dropped and the output is always six uppercase digits. For example, 0x807FD4FF
    // gives "#7FD4FF".
    return String.format("#%06X", argb & 0xFFFFFF);
  }

  /** #RRGGBB (opaque) or #RRGGBBAA -> ARGB; unparsable falls back to the default. */
  public static int parseColor(String hex) {
    try {
      String h = hex.startsWith("#") ? hex.substring(1) : hex;
      if (h.length() == 8) {
        // RRGGBBAA can exceed Integer.MAX_VALUE, so it is parsed as a long. The low alpha byte
        // then moves to the top: "#7FD4FF80" gives 0x807FD4FF.
        long v = Long.parseLong(h, 16); // RRGGBBAA
        return (int) (((v & 0xFF) << 24) | (v >>> 8));
      }
      // Any other length is forced opaque. "#FFF" gives 0xFF000FFF, because short forms are not
      // expanded.
      return 0xFF000000 | Integer.parseInt(h, 16);
    } catch (NumberFormatException e) {
      // Same value as the default color strings.
      return 0xFF7FD4FF; // the default color
    }
  }

  private static Path path() {
    return FMLPaths.CONFIGDIR.get().resolve("mellavex.json");
  }

  public static void load() {
    try {
      // With no file, the current instance stays; on first load that means defaults.
      if (Files.exists(path())) {
        instance = GSON.fromJson(Files.readString(path()), OutlineConfig.class);
        // Gson returns null for empty content, so fresh defaults are used.
        if (instance == null) instance = new OutlineConfig();
      }
    } catch (Exception e) {
      // Malformed JSON also lands here. The save below then overwrites the unreadable file with
      // defaults.
      MellaVexClient.LOGGER.warn("Could not read config, using defaults", e);
      instance = new OutlineConfig();
    }
    // clamp values above 1
    instance.glowIntensity = Math.min(instance.glowIntensity, 1f);
    instance.glowSize = Math.min(instance.glowSize, 1f);
    // Fields absent from the file keep their initializer values and are written out.
    instance.save(); // write back the loaded config
  }

  public void save() {
    try {
      Files.writeString(path(), GSON.toJson(this));
    } catch (IOException e) {
      // Only logged; the in-memory settings stay in effect.
      MellaVexClient.LOGGER.warn("Could not save config", e);
    }
  }
}
