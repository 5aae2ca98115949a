/*
 * Checks the mod's packaged resources. One test checks that the shader registration hook yields
 * all five programs with the uniforms the renderers use. The other checks that every label on the
 * config screen resolves to translated text. Shader fields are nulled first, so the assertions
 * prove that loadShaders filled them again rather than finding values left by an earlier test.
 */
package net.mellavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.gui.YACLScreen;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.mellavex.config.YaclScreenFactory;
import net.mellavex.render.GlowHalo;
import net.mellavex.render.OutlineLayers;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourcesTest {
    @TempDir
    Path dir;

    @Test
    void registerShadersLoadsAllFivePrograms() throws Exception {
        TestGame.start(dir);
        OutlineLayers.OUTLINE_SHADER = OutlineLayers.RUNE_SHADER = null;
        GlowHalo.DOWN_SHADER = GlowHalo.BLUR_SHADER = GlowHalo.COMPOSITE_SHADER = null;
        TestGame.loadShaders();
        assertEquals("mellavex:outline", OutlineLayers.OUTLINE_SHADER.getName());
        assertEquals("mellavex:rune", OutlineLayers.RUNE_SHADER.getName());
        // The downsample and blur programs must both expose Texel; Direction and Spread are
        // checked on blur only, and Weights on the composite only.
        for (ShaderInstance blurred : List.of(GlowHalo.DOWN_SHADER, GlowHalo.BLUR_SHADER)) assertNotNull(blurred.getUniform("Texel"));
        assertNotNull(GlowHalo.BLUR_SHADER.getUniform("Direction"));
        assertNotNull(GlowHalo.BLUR_SHADER.getUniform("Spread"));
        assertNotNull(GlowHalo.COMPOSITE_SHADER.getUniform("Weights"));
        // An absent program is reported as IOException rather than yielding a shader.
        assertThrows(IOException.class, () -> new ShaderInstance(ResourceManager.CLASSPATH,
                ResourceLocation.fromNamespaceAndPath("mellavex", "missing"), DefaultVertexFormat.POSITION));
    }

    @Test
    void everyScreenLabelIsTranslated() throws Exception {
        TestGame.start(dir);
        // Built with a null parent; the config tree is only walked here, never shown.
        YACLScreen screen = (YACLScreen) YaclScreenFactory.create(null);
        List<Component> labels = new ArrayList<>(List.of(screen.getTitle()));
        for (ConfigCategory category : screen.config().categories()) {
            labels.add(category.name());
            for (OptionGroup group : category.groups()) {
                // Group names and descriptions can be null, hence the checks; option names and
                // descriptions are read without them.
                if (group.name() != null) labels.add(group.name());
                if (group.description() != null) labels.addAll(group.description().text());
                for (Option<?> option : group.options()) {
                    labels.add(option.name());
                    labels.addAll(option.description().text());
                    // For enum options each constant is set in turn, so the formatted label of
                    // every value is checked, not just the current one.
                    if (option.pendingValue() instanceof Enum<?> value) {
                        for (Enum<?> constant : value.getDeclaringClass().getEnumConstants()) {
                            labelOf(option, constant, labels);
                        }
                    }
                }
            }
        }
        // A translatable text with no translation renders as its key, which here starts with
        // mellavex.; the label doubles as the failure message.
        for (Component label : labels) assertFalse(label.getString().startsWith("mellavex."), label.getString());
    }

    /**
     * The unchecked cast holds because the constants come from the enum type of the option's own
     * pending value.
     */
    @SuppressWarnings("unchecked")
    private static <T> void labelOf(Option<T> option, Object value, List<Component> labels) {
        option.requestSet((T) value);
        labels.add(option.controller().formatValue());
    }
}
