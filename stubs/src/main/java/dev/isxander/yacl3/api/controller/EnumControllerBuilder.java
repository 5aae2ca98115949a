/* Stand-in for YACL v3's EnumControllerBuilder: cycles an enum, labelled by its formatter. */
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

public final class EnumControllerBuilder<E extends Enum<E>> implements ControllerBuilder<E> {
    private final Option<E> option;
    private Function<E, Component> formatter = value -> Component.literal(value.name());

    private EnumControllerBuilder(Option<E> option) {
        this.option = option;
    }

    public static <E extends Enum<E>> EnumControllerBuilder<E> create(Option<E> option) {
        return new EnumControllerBuilder<>(option);
    }

    /**
     * The class is ignored here, while YACL takes from it the values the controller cycles
     * through.
     */
    public EnumControllerBuilder<E> enumClass(Class<E> enumClass) {
        return this;
    }

    public EnumControllerBuilder<E> formatValue(Function<E, Component> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override
    public Controller<E> build() {
        return () -> formatter.apply(option.pendingValue());
    }
}
