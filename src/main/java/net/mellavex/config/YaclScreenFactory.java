/*
 * Builds the in-game settings screen for the mod with the YetAnotherConfigLib (YACL) builder API.
 * The screen edits the fields of the one OutlineConfig instance fetched when it is created. Each
 * option binds a literal reset default, a getter lambda that reads a field of that instance and a
 * setter lambda that writes it back. Colour fields are stored as strings, so a shared helper
 * converts between those strings and java.awt.Color through OutlineConfig.parseColor and
 * OutlineConfig.toHex. When the user saves, the bound setters update the instance and
 * OutlineConfig.save is then called to persist it.
 */
package net.mellavex.config;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.ColorControllerBuilder;
import dev.isxander.yacl3.api.controller.EnumControllerBuilder;
import dev.isxander.yacl3.api.controller.FloatSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder;

import java.awt.Color;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Static-only factory with no state of its own. Each call to create builds a new screen bound to
 * whatever OutlineConfig.get returns at that moment, so two open screens would edit the same
 * fields rather than separate copies.
 */
public final class YaclScreenFactory {
    /**
     * Builds one colour picker for a colour field that is stored as a string. The key is used as
     * the translation key for the option name, and key + ".desc" is used for its tooltip, so both
     * entries must exist in the language file. The getter and setter work on the string form, and
     * the conversion to and from Color happens only inside this method. This is why every colour
     * option in create can pass plain field lambdas.
     */
    private static Option<Color> colorOption(String key, int defaultRgb,
                                             Supplier<String> getter, Consumer<String> setter) {
        // The reset value comes from defaultRgb. With hasalpha set to false, new Color keeps only
        // the low 24 bits and forces alpha to 255. For example, 0x7FD4FF gives a Color whose
        // getRGB() is 0xFF7FD4FF, which is -8399617 as a signed int. The setter therefore always
        // passes toHex an int whose top byte is 0xFF. The getter wraps parseColor's int the same
        // way, so any alpha bits in the stored colour are dropped before the picker sees them.
        // allowAlpha(false) hides the alpha channel in the picker, so the user cannot create a
        // colour the stored form does not round-trip.
        return Option.<Color>createBuilder()
                .name(Component.translatable(key))
                .description(OptionDescription.of(Component.translatable(key + ".desc")))
                .binding(
                        new Color(defaultRgb, false),
                        () -> new Color(OutlineConfig.parseColor(getter.get()), false),
                        v -> setter.accept(OutlineConfig.toHex(v.getRGB())))
                .controller(opt -> ColorControllerBuilder.create(opt).allowAlpha(false))
                .build();
    }

    /**
     * Returns a YACL screen with four categories: General, Armor, Runes and Glow. parent is the
     * screen YACL returns to when this one is closed. The reset defaults are written here as
     * literals, separately from whatever initial values OutlineConfig gives its fields. Changing a
     * field's initial value therefore does not change what the reset button restores, and the two
     * must be kept in step by hand. Slider ranges are enforced only by the controllers, not by the
     * config fields. For example, thickness runs from 0.05 to 0.6 in 0.05 steps, which gives 12
     * positions, and rune count runs from 0 to 60 in steps of 1, which gives 61 values.
     */
    public static Screen create(Screen parent) {
        // Fetched once and captured by every getter, setter and the save reference below. All
        // options and the final save therefore act on this same object, even if OutlineConfig.get
        // would later return a different one. Any expression that reads c directly while the
        // screen is being built, rather than inside a lambda, sees the value at the moment create
        // is called, not later edits.
        OutlineConfig c = OutlineConfig.get();
        // Every option reads its field when the screen is built and shows it. Edits stay pending
        // in the screen until the user saves. At that point YACL calls each changed option's
        // setter, which writes into c, and then runs c::save so the new values are persisted
        // together. The two enum options build translation keys from the constant name, lowercased
        // with Locale.ROOT so the result does not depend on the player's system locale. For
        // example, RuneMotion.RISE becomes "mellavex.config.rune_motion.rise", so each new enum
        // constant needs a matching language entry. The rune palette group's collapsed flag is
        // computed once from c.runeColorMode at build time. Switching the mode inside the screen
        // does not expand or collapse the group until the screen is reopened. The Runes sliders
        // allow these positions: density 0.05–1.0 gives 20, scale 0.4–4.0 gives 37, lift 0–3 gives
        // 31 and speed 0.2–3.0 gives 29. In Glow, intensity 0.05–1.0 gives 20 and size 0.1–1.0
        // gives 19.
        return YetAnotherConfigLib.createBuilder()
                .title(Component.translatable("mellavex.config.title"))

                // General
                .category(ConfigCategory.createBuilder()
                        .name(Component.translatable("mellavex.config.category.general"))
                        .option(Option.<Boolean>createBuilder()
                                .name(Component.translatable("mellavex.config.enabled"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.enabled.desc")))
                                .binding(true, () -> c.enabled, v -> c.enabled = v)
                                .controller(TickBoxControllerBuilder::create)
                                .build())
                        .option(Option.<Boolean>createBuilder()
                                .name(Component.translatable("mellavex.config.only_enchanted"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.only_enchanted.desc")))
                                .binding(true, () -> c.onlyEnchanted, v -> c.onlyEnchanted = v)
                                .controller(TickBoxControllerBuilder::create)
                                .build())
                        .option(Option.<Boolean>createBuilder()
                                .name(Component.translatable("mellavex.config.disable_glint"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.disable_glint.desc")))
                                .binding(false, () -> c.disableVanillaGlint, v -> c.disableVanillaGlint = v)
                                .controller(TickBoxControllerBuilder::create)
                                .build())
                        .option(colorOption("mellavex.config.color_diamond", 0x7FD4FF, () -> c.diamondColor, v -> c.diamondColor = v))
                        .option(colorOption("mellavex.config.color_iron", 0xFFFFFF, () -> c.ironColor, v -> c.ironColor = v))
                        .option(colorOption("mellavex.config.color_gold", 0xFFE14D, () -> c.goldColor, v -> c.goldColor = v))
                        .option(colorOption("mellavex.config.color_default", 0x7FD4FF, () -> c.color, v -> c.color = v))
                        .option(Option.<Float>createBuilder()
                                .name(Component.translatable("mellavex.config.thickness"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.thickness.desc")))
                                .binding(0.2f, () -> c.thickness, v -> c.thickness = v)
                                .controller(opt -> FloatSliderControllerBuilder.create(opt).range(0.05f, 0.6f).step(0.05f))
                                .build())
                        .option(Option.<Boolean>createBuilder()
                                .name(Component.translatable("mellavex.config.third_person"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.third_person.desc")))
                                .binding(true, () -> c.thirdPerson, v -> c.thirdPerson = v)
                                .controller(TickBoxControllerBuilder::create)
                                .build())
                        .build())

                // Armor
                .category(ConfigCategory.createBuilder()
                        .name(Component.translatable("mellavex.config.category.armor"))
                        .option(Option.<Boolean>createBuilder()
                                .name(Component.translatable("mellavex.config.armor_enabled"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.armor_enabled.desc")))
                                .binding(true, () -> c.armorEnabled, v -> c.armorEnabled = v)
                                .controller(TickBoxControllerBuilder::create)
                                .build())
                        .option(Option.<Boolean>createBuilder()
                                .name(Component.translatable("mellavex.config.armor_only_enchanted"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.armor_only_enchanted.desc")))
                                .binding(true, () -> c.armorOnlyEnchanted, v -> c.armorOnlyEnchanted = v)
                                .controller(TickBoxControllerBuilder::create)
                                .build())
                        .option(colorOption("mellavex.config.armor_color_diamond", 0x7FD4FF, () -> c.armorDiamondColor, v -> c.armorDiamondColor = v))
                        .option(colorOption("mellavex.config.armor_color_iron", 0xFFFFFF, () -> c.armorIronColor, v -> c.armorIronColor = v))
                        .option(colorOption("mellavex.config.armor_color_gold", 0xFFE14D, () -> c.armorGoldColor, v -> c.armorGoldColor = v))
                        .option(colorOption("mellavex.config.armor_color_netherite", 0xC0B2A8, () -> c.armorNetheriteColor, v -> c.armorNetheriteColor = v))
                        .option(colorOption("mellavex.config.armor_color_default", 0x7FD4FF, () -> c.armorColor, v -> c.armorColor = v))
                        .option(Option.<Float>createBuilder()
                                .name(Component.translatable("mellavex.config.armor_thickness"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.armor_thickness.desc")))
                                .binding(0.4f, () -> c.armorThickness, v -> c.armorThickness = v)
                                .controller(opt -> FloatSliderControllerBuilder.create(opt).range(0.05f, 0.6f).step(0.05f))
                                .build())
                        .build())

                // Runes
                .category(ConfigCategory.createBuilder()
                        .name(Component.translatable("mellavex.config.category.runes"))
                        .option(Option.<Boolean>createBuilder()
                                .name(Component.translatable("mellavex.config.runes"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.runes.desc")))
                                .binding(true, () -> c.runes, v -> c.runes = v)
                                .controller(TickBoxControllerBuilder::create)
                                .build())
                        .option(Option.<Boolean>createBuilder()
                                .name(Component.translatable("mellavex.config.armor_runes"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.armor_runes.desc")))
                                .binding(true, () -> c.armorRunes, v -> c.armorRunes = v)
                                .controller(TickBoxControllerBuilder::create)
                                .build())
                        .option(Option.<Integer>createBuilder()
                                .name(Component.translatable("mellavex.config.rune_count"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.rune_count.desc")))
                                .binding(20, () -> c.runeCount, v -> c.runeCount = v)
                                .controller(opt -> IntegerSliderControllerBuilder.create(opt).range(0, 60).step(1))
                                .build())
                        .option(Option.<Float>createBuilder()
                                .name(Component.translatable("mellavex.config.rune_density"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.rune_density.desc")))
                                .binding(0.6f, () -> c.runeDensity, v -> c.runeDensity = v)
                                .controller(opt -> FloatSliderControllerBuilder.create(opt).range(0.05f, 1.0f).step(0.05f))
                                .build())
                        .option(Option.<Float>createBuilder()
                                .name(Component.translatable("mellavex.config.rune_scale"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.rune_scale.desc")))
                                .binding(2.0f, () -> c.runeScale, v -> c.runeScale = v)
                                .controller(opt -> FloatSliderControllerBuilder.create(opt).range(0.4f, 4.0f).step(0.1f))
                                .build())
                        .option(Option.<Float>createBuilder()
                                .name(Component.translatable("mellavex.config.rune_lift"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.rune_lift.desc")))
                                .binding(1.0f, () -> c.runeLift, v -> c.runeLift = v)
                                .controller(opt -> FloatSliderControllerBuilder.create(opt).range(0.0f, 3.0f).step(0.1f))
                                .build())
                        .option(Option.<OutlineConfig.RuneMotion>createBuilder()
                                .name(Component.translatable("mellavex.config.rune_motion"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.rune_motion.desc")))
                                .binding(OutlineConfig.RuneMotion.RISE, () -> c.runeMotion, v -> c.runeMotion = v)
                                .controller(opt -> EnumControllerBuilder.create(opt).enumClass(OutlineConfig.RuneMotion.class)
                                        .formatValue(v -> Component.translatable("mellavex.config.rune_motion." + v.name().toLowerCase(Locale.ROOT))))
                                .build())
                        .option(Option.<Float>createBuilder()
                                .name(Component.translatable("mellavex.config.rune_speed"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.rune_speed.desc")))
                                .binding(0.6f, () -> c.runeSpeed, v -> c.runeSpeed = v)
                                .controller(opt -> FloatSliderControllerBuilder.create(opt).range(0.2f, 3.0f).step(0.1f))
                                .build())
                        .option(Option.<OutlineConfig.RuneColorMode>createBuilder()
                                .name(Component.translatable("mellavex.config.rune_color_mode"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.rune_color_mode.desc")))
                                .binding(OutlineConfig.RuneColorMode.SINGLE, () -> c.runeColorMode, v -> c.runeColorMode = v)
                                .controller(opt -> EnumControllerBuilder.create(opt).enumClass(OutlineConfig.RuneColorMode.class)
                                        .formatValue(v -> Component.translatable("mellavex.config.rune_color_mode." + v.name().toLowerCase(Locale.ROOT))))
                                .build())
                        .option(colorOption("mellavex.config.rune_color", 0xFFFFFF, () -> c.runeColor, v -> c.runeColor = v))
                        .group(OptionGroup.createBuilder()
                                .name(Component.translatable("mellavex.config.rune_palette"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.rune_palette.desc")))
                                .collapsed(c.runeColorMode == OutlineConfig.RuneColorMode.SINGLE)
                                .option(colorOption("mellavex.config.rune_color_1", 0xFFFFFF, () -> c.runeColor1, v -> c.runeColor1 = v))
                                .option(colorOption("mellavex.config.rune_color_2", 0xB98CFF, () -> c.runeColor2, v -> c.runeColor2 = v))
                                .option(colorOption("mellavex.config.rune_color_3", 0x7FD4FF, () -> c.runeColor3, v -> c.runeColor3 = v))
                                .option(colorOption("mellavex.config.rune_color_4", 0xFFE14D, () -> c.runeColor4, v -> c.runeColor4 = v))
                                .build())
                        .build())

                // Glow
                .category(ConfigCategory.createBuilder()
                        .name(Component.translatable("mellavex.config.category.glow"))
                        .option(Option.<Boolean>createBuilder()
                                .name(Component.translatable("mellavex.config.glow"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.glow.desc")))
                                .binding(true, () -> c.glow, v -> c.glow = v)
                                .controller(TickBoxControllerBuilder::create)
                                .build())
                        .option(Option.<Boolean>createBuilder()
                                .name(Component.translatable("mellavex.config.glow_match_outline"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.glow_match_outline.desc")))
                                .binding(true, () -> c.glowMatchOutline, v -> c.glowMatchOutline = v)
                                .controller(TickBoxControllerBuilder::create)
                                .build())
                        .option(colorOption("mellavex.config.glow_color_diamond", 0x7FD4FF, () -> c.glowDiamondColor, v -> c.glowDiamondColor = v))
                        .option(colorOption("mellavex.config.glow_color_iron", 0xFFFFFF, () -> c.glowIronColor, v -> c.glowIronColor = v))
                        .option(colorOption("mellavex.config.glow_color_gold", 0xFFE14D, () -> c.glowGoldColor, v -> c.glowGoldColor = v))
                        .option(colorOption("mellavex.config.glow_color_default", 0x7FD4FF, () -> c.glowColor, v -> c.glowColor = v))
                        .option(Option.<Float>createBuilder()
                                .name(Component.translatable("mellavex.config.glow_intensity"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.glow_intensity.desc")))
                                .binding(0.2f, () -> c.glowIntensity, v -> c.glowIntensity = v)
                                .controller(opt -> FloatSliderControllerBuilder.create(opt).range(0.05f, 1.0f).step(0.05f))
                                .build())
                        .option(Option.<Float>createBuilder()
                                .name(Component.translatable("mellavex.config.glow_size"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.glow_size.desc")))
                                .binding(0.5f, () -> c.glowSize, v -> c.glowSize = v)
                                .controller(opt -> FloatSliderControllerBuilder.create(opt).range(0.1f, 1.0f).step(0.05f))
                                .build())
                        .option(Option.<Boolean>createBuilder()
                                .name(Component.translatable("mellavex.config.glow_world_light"))
                                .description(OptionDescription.of(Component.translatable("mellavex.config.glow_world_light.desc")))
                                .binding(true, () -> c.glowWorldLight, v -> c.glowWorldLight = v)
                                .controller(TickBoxControllerBuilder::create)
                                .build())
                        .build())

                .save(c::save)
                .build()
                .generateScreen(parent);
    }

    /**
     * A private constructor, so the class cannot be instantiated. Callers use only the static
     * create method, and colorOption stays an internal helper.
     */
    private YaclScreenFactory() {}
}
