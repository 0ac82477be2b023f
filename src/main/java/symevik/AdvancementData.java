package symevik;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

/**
 * One advancement tab: a custom tab from its file in Advancements/, or a vanilla tab built from
 * the server's advancements.
 */
public final class AdvancementData {
    public String namespace;
    public String title;
    public String description;
    public Material icon;
    public String background;
    public int order = 999;
    public int customModelData = -1;
    public boolean vanilla;
    /** The tab's file in Advancements/, without ".yml". */
    public String fileName;
    public List<String> advancementIds = new ArrayList<>();

    public AdvancementData(String namespace) {
        this.namespace = namespace;
    }

    public int getOrder() {
        return this.order;
    }

    public boolean hasCustomModelData() {
        return this.customModelData >= 0;
    }

    public int getAdvancementCount() {
        return this.advancementIds.size();
    }
}
