/* Stand-in for YACL v3's config screen: the categories as tabs in equal parts of one row across the top,
   the selected tab's options below, and a Save button on the left of the bottom row that applies the
   pending values and runs the save callback. Narrated as text, since nothing is drawn. */
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class YACLScreen extends Screen {
    /** Height of the tab row and of the button row. */
    public static final int ROW_HEIGHT = 20;
    private final YetAnotherConfigLib config;
    private int currentTab;

    public YACLScreen(YetAnotherConfigLib config, Screen parent) {
        super(config.title());
        this.config = config;
    }

    public YetAnotherConfigLib config() {
        return config;
    }

    public int currentTab() {
        return currentTab;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int tabs = config.categories().size();
        if (mouseY < ROW_HEIGHT && mouseX >= 0 && mouseX < width) {
            currentTab = (int) (mouseX * tabs / width);
            return true;
        }
        if (mouseY >= height - ROW_HEIGHT && mouseX < width / 2.0) {
            config.categories().forEach(category -> category.groups().forEach(group -> group.options().forEach(Option::applyValue)));
            config.saveFunction().run();
            return true;
        }
        return false;
    }

    @Override
    public Component getNarrationMessage() {
        StringBuilder text = new StringBuilder(title.getString());
        for (int i = 0; i < config.categories().size(); i++) {
            ConfigCategory category = config.categories().get(i);
            text.append(i == currentTab ? "\n[" : "\n ").append(category.name().getString()).append(i == currentTab ? "]" : "");
            for (OptionGroup group : category.groups()) {
                if (group.name() != null) text.append("\n  ").append(group.name().getString()).append(group.collapsed() ? " (collapsed)" : "");
                for (Option<?> option : group.options()) {
                    text.append("\n    ").append(option.name().getString()).append(": ").append(option.controller().formatValue().getString());
                }
            }
        }
        return Component.literal(text.append("\n[Save Changes]").toString());
    }
}
