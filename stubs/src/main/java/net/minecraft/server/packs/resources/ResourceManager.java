/* Stand-in for Minecraft 1.21.1's ResourceManager: here, assets/<namespace>/<path> on the classpath. */
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager extends ResourceProvider {
    ResourceManager CLASSPATH = location -> Optional.ofNullable(Thread.currentThread().getContextClassLoader()
            .getResource("assets/" + location.getNamespace() + "/" + location.getPath())).map(Resource::new);
}
