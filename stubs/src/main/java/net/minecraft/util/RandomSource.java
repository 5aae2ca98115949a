/* Stand-in for Minecraft 1.21.1's RandomSource, backed by java.util.Random. */
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    void setSeed(long seed);

    static RandomSource create() {
        return new Legacy();
    }

    final class Legacy extends Random implements RandomSource {
    }
}
