/* Stand-in for YACL v3's FloatSliderControllerBuilder: a slider over a range, in steps. */
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import net.minecraft.network.chat.Component;

public final class FloatSliderControllerBuilder implements ControllerBuilder<Float> {
    private final Option<Float> option;
    private float min, max, step;

    private FloatSliderControllerBuilder(Option<Float> option) {
        this.option = option;
    }

    public static FloatSliderControllerBuilder create(Option<Float> option) {
        return new FloatSliderControllerBuilder(option);
    }

    public FloatSliderControllerBuilder range(Float min, Float max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public FloatSliderControllerBuilder step(Float step) {
        this.step = step;
        return this;
    }

    @Override
    public Controller<Float> build() {
        // The range and step are added to the label here, while YACL's slider shows only the
        // formatted value.
        return () -> Component.literal(String.format("%.2f (%.2f to %.2f, step %.2f)", option.pendingValue(), min, max, step));
    }
}
