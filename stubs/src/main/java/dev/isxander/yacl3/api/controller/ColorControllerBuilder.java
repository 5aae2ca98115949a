/* Stand-in for YACL v3's ColorControllerBuilder: a colour picker, with or without alpha. */
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import java.awt.Color;
import net.minecraft.network.chat.Component;

public final class ColorControllerBuilder implements ControllerBuilder<Color> {
    private final Option<Color> option;
    private boolean allowAlpha;

    private ColorControllerBuilder(Option<Color> option) {
        this.option = option;
    }

    public static ColorControllerBuilder create(Option<Color> option) {
        return new ColorControllerBuilder(option);
    }

    public ColorControllerBuilder allowAlpha(boolean allowAlpha) {
        this.allowAlpha = allowAlpha;
        return this;
    }

    @Override
    public Controller<Color> build() {
        return () -> Component.literal(allowAlpha ? String.format("#%08X", option.pendingValue().getRGB())
                : String.format("#%06X", option.pendingValue().getRGB() & 0xFFFFFF));
    }
}
