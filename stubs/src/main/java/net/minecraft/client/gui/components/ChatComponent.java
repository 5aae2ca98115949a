/* Stand-in for Minecraft 1.21.1's ChatComponent: no chat is shown here. */
package net.minecraft.client.gui.components;

public class ChatComponent {
    public void clearMessages(boolean clearSentHistory) {
    }
}
