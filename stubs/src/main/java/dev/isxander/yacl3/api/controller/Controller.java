/* Stand-in for YACL v3's Controller: shows an option's pending value. */
package dev.isxander.yacl3.api.controller;

import net.minecraft.network.chat.Component;

public interface Controller<T> {
    Component formatValue();
}
