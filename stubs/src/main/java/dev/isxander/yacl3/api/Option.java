/* Stand-in for YACL v3's Option: a named value bound to a getter and setter. Changes wait as the
   pending value until they are applied. */
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.Controller;
import dev.isxander.yacl3.api.controller.ControllerBuilder;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public final class Option<T> {
    private final Component name;
    private final OptionDescription description;
    private final Supplier<T> getter;
    private final Consumer<T> setter;
    private Controller<T> controller;
    private T pendingValue;

    private Option(Builder<T> builder) {
        name = builder.name;
        description = builder.description;
        getter = builder.getter;
        setter = builder.setter;
        pendingValue = getter.get();
    }

    public static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    public Component name() {
        return name;
    }

    public OptionDescription description() {
        return description;
    }

    public Controller<T> controller() {
        return controller;
    }

    public T pendingValue() {
        return pendingValue;
    }

    public void requestSet(T value) {
        // Null is accepted and no listener is told here, while YACL rejects null and calls the
        // option's change listeners.
        pendingValue = value;
    }

    /** Hands a changed pending value to the setter; true when it did. */
    public boolean applyValue() {
        if (Objects.equals(pendingValue, getter.get())) return false;
        setter.accept(pendingValue);
        return true;
    }

    public static final class Builder<T> {
        private Component name;
        private OptionDescription description;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ? extends ControllerBuilder<T>> controller;

        public Builder<T> name(Component name) {
            this.name = name;
            return this;
        }

        public Builder<T> description(OptionDescription description) {
            this.description = description;
            return this;
        }

        /**
         * The default is ignored here, while YACL keeps it in the binding as the value the option
         * resets to.
         */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ? extends ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Option<T> build() {
            Option<T> option = new Option<>(this);
            option.controller = controller.apply(option).build();
            return option;
        }
    }
}
