/* Stand-in for Minecraft 1.21.1's ClientLevel: the level the client shows. */
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
