/* Stand-in for Minecraft 1.21.1's GlStateManager: the blend factor names only. */
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum SourceFactor { ONE }

    public enum DestFactor { ONE_MINUS_SRC_COLOR }
}
