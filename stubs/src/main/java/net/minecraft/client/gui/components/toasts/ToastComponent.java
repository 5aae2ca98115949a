/* Stand-in for Minecraft 1.21.1's ToastComponent: no toasts are ever shown here. */
package net.minecraft.client.gui.components.toasts;

public class ToastComponent {
    public void clear() {
    }
}
