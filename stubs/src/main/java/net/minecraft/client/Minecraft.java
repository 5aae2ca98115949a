/* Stand-in for Minecraft 1.21.1's Minecraft client: the game folder, a window and main target of a plain
   size, the resources on the classpath, a singleplayer world, and a tick that runs the integrated server
   and posts ClientTickEvent.Post. Nothing is rendered. */
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import java.io.File;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    public static final boolean ON_OSX = false;
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private final Window window = new Window(854, 480, 2);
    private final RenderTarget mainRenderTarget = new TextureTarget(854, 480, true, ON_OSX);
    private final ToastComponent toasts = new ToastComponent();
    private IntegratedServer singleplayerServer;
    private boolean running = true;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Opens a new singleplayer world: an integrated server with one player, and the client's side. */
    public void startSingleplayer() {
        singleplayerServer = new IntegratedServer();
        player = new LocalPlayer();
        level = new ClientLevel();
    }

    public void tick() {
        if (singleplayerServer != null) singleplayerServer.tickServer();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
    }

    /** Shows the screen, or none; a shown screen is narrated to standard output. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen == null) return;
        screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        System.out.println(screen.getNarrationMessage().getString());
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public ResourceManager getResourceManager() {
        return ResourceManager.CLASSPATH;
    }

    public Window getWindow() {
        return window;
    }

    public ToastComponent getToasts() {
        return toasts;
    }
}
