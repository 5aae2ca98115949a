/* Stand-in for Minecraft 1.21.1's LocalPlayer: the client's player. */
package net.minecraft.client.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public boolean swinging;
    public InteractionHand swingingArm;

    public void swing(InteractionHand hand) {
        swinging = true;
        swingingArm = hand;
    }
}
