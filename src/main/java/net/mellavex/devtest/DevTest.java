package net.mellavex.devtest;

import net.mellavex.MellaVexClient;
import net.mellavex.config.OutlineConfig;
import net.mellavex.config.YaclScreenFactory;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Development self-test. Counts client ticks once a level is loaded, gives enchanted items and
 * armor through the integrated server, switches held slots, camera modes and outline settings at
 * fixed ticks, takes screenshots at staged delays, and stops the client when done.
 */
public final class DevTest {

    /**
     * Counts only ticks with a player and level present, so every case below is timed from world
     * load rather than from client start.
     */
    private int ticks;
    // Player position saved before entering the glow room, restored when leaving it.
    private static Vec3 home;

    public static void init() {
        DevTest t = new DevTest();
        // One instance holds the tick count, and the listener runs after every client tick for the
        // life of the client.
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, e -> t.tick(Minecraft.getInstance()));
    }

    private void tick(Minecraft mc) {
        if (mc.player == null || mc.level == null) return;
        // The counter rises by exactly one per counted tick, so each case fires at most once.
        ticks++;
        // Slot 0 is first selected at tick 40, 20 ticks after setup, because the items are given
        // on the server thread and reach the client only after they sync.
        switch (ticks) {
            // ---- world setup (server) ----
            case 20 -> setup(mc);

            // ---- five enchanted held items — first person ----
            case 40 -> mc.player.getInventory().selected = 0;            // diamond sword
            case 95 -> screenshot(mc, "1-diamond-sword");

            case 110 -> mc.player.getInventory().selected = 1;           // iron axe
            case 165 -> screenshot(mc, "2-iron-axe");

            case 180 -> mc.player.getInventory().selected = 2;           // golden pickaxe
            case 235 -> screenshot(mc, "3-golden-pickaxe");

            case 250 -> mc.player.getInventory().selected = 3;           // netherite shovel
            case 305 -> screenshot(mc, "4-netherite-shovel");

            case 320 -> mc.player.getInventory().selected = 4;           // trident
            case 375 -> screenshot(mc, "5-trident");

            // ---- armor: full enchanted sets, third person ----
            case 390 -> { mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT); mc.player.getInventory().selected = 0; }
            // capture keeps the third-person camera, where screenshot would force first person.
            case 435 -> capture(mc, "6-armor-diamond-third-person");     // diamond helmet+chest+legs+boots
            case 445 -> { armor(mc, Items.GOLDEN_HELMET, Items.GOLDEN_CHESTPLATE, Items.GOLDEN_LEGGINGS, Items.GOLDEN_BOOTS); mc.player.getInventory().selected = 4; }
            case 500 -> capture(mc, "7-armor-gold-third-person");

            // ---- shield and mace, then the config screen ----
            case 505 -> { mc.options.setCameraType(CameraType.FIRST_PERSON); mc.player.getInventory().selected = 5; }
            case 545 -> screenshot(mc, "9-shield");
            case 550 -> mc.player.getInventory().selected = 6;           // mace
            case 590 -> screenshot(mc, "10-mace-3d");
            // Without YACL there is no config screen to open, as in MellaVexClient.
            case 600 -> { if (ModList.get().isLoaded("yet_another_config_lib_v3")) mc.setScreen(YaclScreenFactory.create(null)); }
            case 615 -> {                                                 // click near the top right of the screen
                if (mc.screen != null) mc.screen.mouseClicked(mc.getWindow().getGuiScaledWidth() * 5.0 / 6.0, 13, 0);
            }
            // capture rather than screenshot, so the open config screen stays in the frame. File
            // names carry their own numbers, which don't follow capture order.
            case 630 -> capture(mc, "8-config-glow");
            case 645 -> {
                mc.setScreen(null);
                mc.player.setXRot(30f);                                  // looking down
                mc.player.getInventory().selected = 0;
            }

            // ---- arm vs outline: a mid-swing frame ----
            case 675 -> mc.player.swing(InteractionHand.MAIN_HAND);
            // Taken four ticks after the swing starts, so the frame falls inside the swing.
            case 679 -> screenshot(mc, "11-arm-clip");
            case 685 -> mc.player.setXRot(0f);

            // ---- rune color modes, then rune scale and lift ----
            case 690 -> { OutlineConfig.get().runeColorMode = OutlineConfig.RuneColorMode.PALETTE; mc.player.getInventory().selected = 0; }
            case 720 -> screenshot(mc, "12-palette-sword");
            case 730 -> mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
            case 760 -> capture(mc, "13-palette-armor-third-person");     // palette: diamond armor + diamond sword
            case 765 -> { mc.options.setCameraType(CameraType.FIRST_PERSON); OutlineConfig.get().runeColorMode = OutlineConfig.RuneColorMode.SINGLE; OutlineConfig.get().runeColor = "#FF3B3B"; }
            case 795 -> screenshot(mc, "14-single-red-sword");            // single-color mode, red
            case 800 -> { OutlineConfig.get().runeColor = "#FFFFFF"; OutlineConfig.get().runeScale = 4.0f; OutlineConfig.get().runeLift = 0f; }
            case 830 -> screenshot(mc, "15-big-runes-no-clearance");      // scale 4, lift 0
            case 835 -> OutlineConfig.get().runeLift = 1.0f;
            case 865 -> screenshot(mc, "16-big-runes-clearance-1");       // scale 4, lift 1
            case 870 -> OutlineConfig.get().runeScale = 2.0f;             // back to scale 2
            case 880 -> { glowRoom(mc, true); mc.player.getInventory().selected = 0; }

            // ---- glow, in the dark room ----
            case 960 -> screenshot(mc, "17-glow-diamond");
            case 965 -> mc.player.getInventory().selected = 2;           // golden pickaxe
            case 1005 -> screenshot(mc, "18-glow-gold");
            case 1010 -> mc.player.getInventory().selected = 6;          // mace
            case 1050 -> screenshot(mc, "19-glow-mace-3d");
            case 1055 -> { OutlineConfig.get().glow = false; mc.player.getInventory().selected = 0; }
            case 1090 -> screenshot(mc, "20-glow-off");                  // same spot with glow off

            // Glow is switched back on before the room is removed and the player returns.
            case 1095 -> {
                OutlineConfig.get().glow = true;
                glowRoom(mc, false);
            }

            // Ends the run. Nothing is scheduled after tick 1120.
            case 1120 -> { MellaVexClient.LOGGER.info("Dev self-test finished, stopping client"); mc.stop(); }
            default -> { }
        }
    }

    private static void setup(Minecraft mc) {
        IntegratedServer server = mc.getSingleplayerServer();
        // Without an integrated server no items or armor are given, and the later shots show
        // whatever the player holds.
        if (server == null) { MellaVexClient.LOGGER.warn("Dev self-test: no integrated server"); return; }
        // Queued onto the server thread, where inventory and world changes take effect.
        server.execute(() -> {
            // Only the first listed player is set up. With no players, the whole setup is skipped.
            if (server.getPlayerList().getPlayers().isEmpty()) return;
            ServerPlayer p = server.getPlayerList().getPlayers().get(0);
            p.setGameMode(GameType.CREATIVE);
            p.serverLevel().setDayTime(6000); // midday
            Registry<Enchantment> ench = server.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
            p.getInventory().setItem(0, enchanted(ench, Items.DIAMOND_SWORD, Enchantments.SHARPNESS, 5));
            p.getInventory().setItem(1, enchanted(ench, Items.IRON_AXE, Enchantments.EFFICIENCY, 5));
            p.getInventory().setItem(2, enchanted(ench, Items.GOLDEN_PICKAXE, Enchantments.FORTUNE, 3));
            p.getInventory().setItem(3, enchanted(ench, Items.NETHERITE_SHOVEL, Enchantments.EFFICIENCY, 5));
            p.getInventory().setItem(4, enchanted(ench, Items.TRIDENT, Enchantments.LOYALTY, 3));
            p.getInventory().setItem(5, enchanted(ench, Items.SHIELD, Enchantments.UNBREAKING, 3));
            p.getInventory().setItem(6, enchanted(ench, Items.MACE, Enchantments.DENSITY, 3)); // 3D held model
            // diamond armor on, for the third-person shots
            equip(p, ench, Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS);
            MellaVexClient.LOGGER.info("Dev self-test: items given");
        });
    }

    /**
     * ON: saves the player position, builds a stone shell (side walls, back wall at +z, roof) 300
     * blocks east of it, sets midnight and teleports the player inside. OFF: replaces the same
     * blocks with air, sets midday and teleports the player back home.
     */
    private static void glowRoom(Minecraft mc, boolean on) {
        IntegratedServer server = mc.getSingleplayerServer();
        if (server == null) return;
        server.execute(() -> {
            if (server.getPlayerList().getPlayers().isEmpty()) return;
            ServerPlayer p = server.getPlayerList().getPlayers().get(0);
            ServerLevel lvl = p.serverLevel();
            // home is written only when building. The OFF call reuses these coordinates and clears
            // exactly the blocks the ON call placed, so OFF needs an earlier ON.
            if (on) home = p.position();
            int ox = (int) Math.floor(home.x) + 300, oy = (int) Math.floor(home.y), oz = (int) Math.floor(home.z);
            BlockState fill = on ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
            // Spans 9 x 8 x 6 = 432 positions. The wall test fills 187 of them (432 minus the 7 x
            // 7 x 5 = 245 interior), leaving the z = -3 side and the floor open.
            for (int x = -4; x <= 4; x++)
                for (int z = -3; z <= 4; z++)
                    for (int y = 0; y <= 5; y++) {
                        boolean wall = z == 4 || x == -4 || x == 4 || y == 5;
                        if (wall) lvl.setBlockAndUpdate(new BlockPos(ox + x, oy + y, oz + z), fill);
                    }
            if (on) {
                lvl.setDayTime(18000); // midnight
                // Stands the player at the centre of column (0, 0). Yaw 0 faces +z, toward the
                // back wall, and pitch 20 tilts the view down.
                p.teleportTo(lvl, ox + 0.5, oy, oz + 0.5, 0f, 20f);
            } else {
                lvl.setDayTime(6000);  // back to midday
                // Yaw and pitch are reset to 0, not to the values held before entering the room.
                p.teleportTo(lvl, home.x, home.y, home.z, 0f, 0f);
            }
        });
    }

    /** Replaces the worn armor set on the server side. */
    private static void armor(Minecraft mc, Item head, Item chest, Item legs, Item boots) {
        IntegratedServer server = mc.getSingleplayerServer();
        if (server == null) return;
        server.execute(() -> {
            if (server.getPlayerList().getPlayers().isEmpty()) return;
            ServerPlayer p = server.getPlayerList().getPlayers().get(0);
            Registry<Enchantment> ench = server.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
            equip(p, ench, head, chest, legs, boots);
        });
    }

    private static void equip(ServerPlayer p, Registry<Enchantment> ench,
            Item head, Item chest, Item legs, Item boots) {
        // Every armor piece gets Protection 4, whatever the material.
        p.setItemSlot(EquipmentSlot.HEAD,  enchanted(ench, head,  Enchantments.PROTECTION, 4));
        p.setItemSlot(EquipmentSlot.CHEST, enchanted(ench, chest, Enchantments.PROTECTION, 4));
        p.setItemSlot(EquipmentSlot.LEGS,  enchanted(ench, legs,  Enchantments.PROTECTION, 4));
        p.setItemSlot(EquipmentSlot.FEET,  enchanted(ench, boots, Enchantments.PROTECTION, 4));
    }

    private static ItemStack enchanted(Registry<Enchantment> reg, Item item,
            ResourceKey<Enchantment> what, int level) {
        ItemStack s = new ItemStack(item);
        // getHolderOrThrow throws if the key isn't in the registry.
        s.enchant(reg.getHolderOrThrow(what), level);
        return s;
    }

    /** Switches to first person, then captures. */
    private static void screenshot(Minecraft mc, String name) {
        // Overrides any third-person camera set by an earlier case.
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        capture(mc, name);
    }

    /** Current buffer, whatever camera/screen is up — clear chat/toasts so they can't cover the item. */
    private static void capture(Minecraft mc, String name) {
        mc.getToasts().clear();
        mc.gui.getChat().clearMessages(true);
        // The callback only logs the result, so saving adds nothing to chat.
        Screenshot.grab(mc.gameDirectory, name + ".png", mc.getMainRenderTarget(),
                text -> MellaVexClient.LOGGER.info("Screenshot: {}", text.getString()));
    }
}
