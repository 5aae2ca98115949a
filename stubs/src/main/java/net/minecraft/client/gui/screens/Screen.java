/* Stand-in for Minecraft 1.21.1's Screen: a title, a size, clicks, and its narration as text. */
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    /** What a narrator reads out: the title, and what the screen shows. */
    public Component getNarrationMessage() {
        return title;
    }
}
