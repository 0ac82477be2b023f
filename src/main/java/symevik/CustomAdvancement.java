/*
 * Holds one custom advancement: the editor builds it as a draft, and the registry keeps and
 * persists it. Fields are public and also reachable through getters. The has and is methods turn
 * sentinel values into flags: -1 for no model data, null for no condition, and an empty list or
 * set for no filter. save writes every field into one configuration section and load reads the
 * same keys back with defaults, so each key in save needs a matching read in load. Material names
 * go through material, which returns a fallback instead of throwing.
 */
package symevik;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;

/**
 * A custom advancement, as the editor drafts it and advancements.yml stores it.
 */
public final class CustomAdvancement {
    /**
     * Fixed at construction; the registry stores and saves this advancement under this key.
     */
    public final String id;
    public String title;
    public String description;
    public Material icon;
    /**
     * Matched by exact string when the registry looks advancements up by trigger.
     */
    public String trigger;
    /** The advancement this one was created under, or null. */
    public String parent;

    /**
     * -1 means no icon model data; isIconCmdEnabled is true from 0 up.
     */
    public int iconCmd = -1;
    public int customModelData = -1;
    /** How many times the trigger must happen. */
    public int amount = 1;

    public boolean rewardEnabled;
    public List<String> rewardCommands = new ArrayList<>();
    /**
     * Stored as floats. save widens them to double, and load narrows the double it reads back.
     */
    public float posX;
    public float posY;
    /**
     * The frame is kept as a name; load defaults it to TASK.
     */
    public String frame = "TASK";
    public boolean toast = true;
    public boolean announce = true;
    public boolean actionbar;
    public boolean soundEnabled;
    /**
     * Also the fallback when a saved sound name is not a Sound constant.
     */
    public Sound sound = Sound.ENTITY_PLAYER_LEVELUP;
    public float soundVolume = 1f;
    public float soundPitch = 1f;
    public boolean moneyEnabled;
    public double moneyAmount;
    /** Ids of the advancements that must be completed first. */
    public List<String> requires = new ArrayList<>();
    /**
     * World names, which the chat world selection toggles in and out one at a time.
     */
    public List<String> worlds = new ArrayList<>();
    /**
     * Counted as set only when non-null and non-empty.
     */
    public String permission;
    public String travelMode;
    public int travelDistance;
    /**
     * dimension, profession, potionEffect, sheepColor, bedColor and connection each count as set
     * only when non-null.
     */
    public String dimension;
    public String profession;
    public String enchant;
    public int minLevel;
    public String potionEffect;
    public int potionAmplifier;
    public String deathCause;
    public String sheepColor;
    public String bedColor;
    /**
     * Filter sets keep insertion order and hold each entry once; an empty set means no filter.
     */
    public Set<String> biomeFilter = new LinkedHashSet<>();
    public Set<String> advkeyFilter = new LinkedHashSet<>();
    public Set<String> regionFilter = new LinkedHashSet<>();
    public boolean broadcast;
    /**
     * A list separate from regionFilter, saved under its own key.
     */
    public List<String> restrictedRegions = new ArrayList<>();
    /**
     * Material filters are saved by constant name, and names that no longer match a Material are
     * dropped on load.
     */
    public Set<Material> blockFilter = new LinkedHashSet<>();
    public Set<Material> itemFilter = new LinkedHashSet<>();
    public Set<String> entityFilter = new LinkedHashSet<>();
    /** Hidden while locked by an unmet requirement. */
    public boolean hidden;
    public String connection;
    public boolean webhook;

    // Only read from advancements.yml; the editor tells users to configure them there.
    public List<String> rewardItems = new ArrayList<>();
    public List<String> rewardPermissions = new ArrayList<>();
    public int rewardPoints;
    /**
     * The raw list read from YAML; its element type is not checked.
     */
    public List<?> rewardPools = new ArrayList<>();

    /**
     * Only the five core values are set here; everything else keeps its field default until
     * assigned.
     */
    public CustomAdvancement(String id, String title, String description, Material icon, String trigger) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.trigger = trigger;
    }

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public Material getIcon() { return icon; }
    public void setIcon(Material icon) { this.icon = icon; }
    public String getTrigger() { return trigger; }
    /**
     * Enabled flags are derived from values: icon model data from 0 up, requirements when the list
     * is non-empty, a permission when non-null and non-empty, and points when above 0.
     */
    public boolean isIconCmdEnabled() { return iconCmd >= 0; }
    public int getIconCmd() { return iconCmd; }
    public boolean hasCustomModelData() { return customModelData >= 0; }
    public int getCustomModelData() { return customModelData; }
    public int getAmount() { return amount; }
    public boolean isRewardEnabled() { return rewardEnabled; }
    public List<String> getRewardCommands() { return rewardCommands; }
    public void addCommand(String command) { rewardCommands.add(command); }
    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public String getFrame() { return frame; }
    public boolean isToast() { return toast; }
    public boolean isAnnounce() { return announce; }
    public boolean isActionbar() { return actionbar; }
    public boolean isSoundEnabled() { return soundEnabled; }
    public Sound getSound() { return sound; }
    public float getSoundVolume() { return soundVolume; }
    public float getSoundPitch() { return soundPitch; }
    public boolean isMoneyEnabled() { return moneyEnabled; }
    public double getMoneyAmount() { return moneyAmount; }
    public List<String> getRequires() { return requires; }
    /**
     * Stores the given list itself, not a copy, unlike the filter setters.
     */
    public void setRequires(List<String> requires) { this.requires = requires; }
    public boolean isRequiresEnabled() { return !requires.isEmpty(); }
    public List<String> getWorlds() { return worlds; }
    public void setWorlds(List<String> worlds) { this.worlds = worlds; }
    public String getPermission() { return permission; }
    public boolean isPermissionEnabled() { return permission != null && !permission.isEmpty(); }
    public String getTravelMode() { return travelMode; }
    public String getDimension() { return dimension; }
    public boolean hasDimension() { return dimension != null; }
    public String getProfession() { return profession; }
    public boolean hasProfession() { return profession != null; }
    public String getEnchant() { return enchant; }
    public int getMinLevel() { return minLevel; }
    public String getPotionEffect() { return potionEffect; }
    public boolean hasPotionEffect() { return potionEffect != null; }
    public int getPotionAmplifier() { return potionAmplifier; }
    public String getDeathCause() { return deathCause; }
    public String getSheepColor() { return sheepColor; }
    public boolean hasSheepColor() { return sheepColor != null; }
    public String getBedColor() { return bedColor; }
    public boolean hasBedColor() { return bedColor != null; }
    public boolean isBroadcast() { return broadcast; }
    /**
     * Copies the regions into a new list, so later changes to the argument do not show here.
     */
    public void setRestrictedRegions(List<String> regions) { this.restrictedRegions = new ArrayList<>(regions); }
    public boolean isHidden() { return hidden; }
    public String getConnection() { return connection; }
    public boolean hasConnection() { return connection != null; }
    public boolean isWebhook() { return webhook; }
    public boolean hasRewardItems() { return !rewardItems.isEmpty(); }
    public boolean hasRewardPermissions() { return !rewardPermissions.isEmpty(); }
    public boolean isRewardPoints() { return rewardPoints > 0; }
    public int getRewardPoints() { return rewardPoints; }
    public boolean hasRewardPools() { return !rewardPools.isEmpty(); }

    /**
     * Filter getters return the live sets, so callers can change a filter through them; filter
     * setters copy into a new LinkedHashSet, which drops duplicates.
     */
    public Set<Material> getBlockFilter() { return blockFilter; }
    public boolean hasBlockFilter() { return !blockFilter.isEmpty(); }
    public void setBlockFilter(Collection<Material> blocks) { this.blockFilter = new LinkedHashSet<>(blocks); }
    public void addBlock(Material block) { blockFilter.add(block); }
    public void removeBlock(Material block) { blockFilter.remove(block); }
    public void clearBlocks() { blockFilter.clear(); }

    public Set<Material> getItemFilter() { return itemFilter; }
    public boolean hasItemFilter() { return !itemFilter.isEmpty(); }
    public void setItemFilter(Collection<Material> items) { this.itemFilter = new LinkedHashSet<>(items); }
    public void addItem(Material item) { itemFilter.add(item); }
    public void removeItem(Material item) { itemFilter.remove(item); }
    public void clearItems() { itemFilter.clear(); }

    /** ENCHANT_ITEM's item is the item filter's first entry, which the ITEM input writes. */
    public Material getEnchantItem() { return itemFilter.isEmpty() ? null : itemFilter.iterator().next(); }

    /**
     * Clears the item filter so it holds only this item. With null the filter stays empty and
     * getEnchantItem returns null.
     */
    public void setEnchantItem(Material item) {
        itemFilter.clear();
        if (item != null) itemFilter.add(item);
    }

    public Set<String> getEntityFilter() { return entityFilter; }
    public boolean hasEntityFilter() { return !entityFilter.isEmpty(); }
    public void setEntityFilter(Collection<String> entities) { this.entityFilter = new LinkedHashSet<>(entities); }
    public void addEntity(String entity) { entityFilter.add(entity); }
    public void removeEntity(String entity) { entityFilter.remove(entity); }
    public void clearEntities() { entityFilter.clear(); }

    public Set<String> getBiomeFilter() { return biomeFilter; }
    public boolean hasBiomeFilter() { return !biomeFilter.isEmpty(); }
    public void setBiomeFilter(Collection<String> biomes) { this.biomeFilter = new LinkedHashSet<>(biomes); }
    public void addBiome(String biome) { biomeFilter.add(biome); }
    public void removeBiome(String biome) { biomeFilter.remove(biome); }
    public void clearBiomes() { biomeFilter.clear(); }

    public Set<String> getAdvkeyFilter() { return advkeyFilter; }
    public boolean hasAdvkeyFilter() { return !advkeyFilter.isEmpty(); }
    public void setAdvkeyFilter(Collection<String> keys) { this.advkeyFilter = new LinkedHashSet<>(keys); }
    public void addAdvkey(String key) { advkeyFilter.add(key); }
    public void removeAdvkey(String key) { advkeyFilter.remove(key); }
    public void clearAdvkeys() { advkeyFilter.clear(); }

    public Set<String> getRegionFilter() { return regionFilter; }
    public boolean hasRegionFilter() { return !regionFilter.isEmpty(); }
    public void setRegionFilter(Collection<String> regions) { this.regionFilter = new LinkedHashSet<>(regions); }
    public void addRegion(String region) { regionFilter.add(region); }
    public void removeRegion(String region) { regionFilter.remove(region); }
    public void clearRegions() { regionFilter.clear(); }

    /** Writes every field into the advancement's section of advancements.yml. */
    public void save(ConfigurationSection s) {
        s.set("title", title);
        s.set("description", description);
        // icon must be non-null here; load reads its constant name back.
        s.set("icon", icon.name());
        s.set("trigger", trigger);
        s.set("parent", parent);
        s.set("icon-custom-model-data", iconCmd);
        s.set("custom-model-data", customModelData);
        s.set("amount", amount);
        s.set("reward.enabled", rewardEnabled);
        s.set("reward.commands", rewardCommands);
        // Reward items, permissions, points and pools are written back as they were loaded, so a
        // save keeps what was in the file.
        s.set("reward.items", rewardItems);
        s.set("reward.permissions", rewardPermissions);
        s.set("reward.points", rewardPoints);
        s.set("reward.pools", rewardPools);
        s.set("reward.money-enabled", moneyEnabled);
        s.set("reward.money", moneyAmount);
        // Floats are widened to double; load reads them with getDouble and casts them back.
        s.set("position.x", (double) posX);
        s.set("position.y", (double) posY);
        s.set("frame", frame);
        s.set("toast", toast);
        s.set("announce", announce);
        s.set("actionbar", actionbar);
        s.set("sound.enabled", soundEnabled);
        s.set("sound.type", sound.name());
        s.set("sound.volume", (double) soundVolume);
        s.set("sound.pitch", (double) soundPitch);
        s.set("requires", requires);
        s.set("worlds", worlds);
        s.set("permission", permission);
        s.set("travel-mode", travelMode);
        s.set("travel-distance", travelDistance);
        s.set("dimension", dimension);
        s.set("profession", profession);
        s.set("enchant", enchant);
        s.set("min-level", minLevel);
        s.set("potion-effect", potionEffect);
        s.set("potion-amplifier", potionAmplifier);
        s.set("death-cause", deathCause);
        s.set("sheep-color", sheepColor);
        s.set("bed-color", bedColor);
        // Sets are copied into lists for the YAML output, and material filters are written as
        // constant names.
        s.set("biomes", new ArrayList<>(biomeFilter));
        s.set("advancement-keys", new ArrayList<>(advkeyFilter));
        s.set("regions", new ArrayList<>(regionFilter));
        s.set("restricted-regions", restrictedRegions);
        s.set("broadcast", broadcast);
        s.set("blocks", blockFilter.stream().map(Enum::name).toList());
        s.set("items", itemFilter.stream().map(Enum::name).toList());
        s.set("entities", new ArrayList<>(entityFilter));
        s.set("hidden", hidden);
        s.set("connection", connection);
        s.set("webhook", webhook);
    }

    /** Reads an advancement from its section of advancements.yml; unknown materials are skipped. */
    public static CustomAdvancement load(String id, ConfigurationSection s) {
        // Missing keys fall back: the title to the id, the description to empty text, the icon to
        // STONE (also used for unknown names) and the trigger to JOIN.
        CustomAdvancement a = new CustomAdvancement(id, s.getString("title", id), s.getString("description", ""),
                material(s.getString("icon"), Material.STONE), s.getString("trigger", "JOIN"));
        a.parent = s.getString("parent");
        a.iconCmd = s.getInt("icon-custom-model-data", -1);
        a.customModelData = s.getInt("custom-model-data", -1);
        a.amount = s.getInt("amount", 1);
        a.rewardEnabled = s.getBoolean("reward.enabled");
        a.rewardCommands = new ArrayList<>(s.getStringList("reward.commands"));
        a.rewardItems = new ArrayList<>(s.getStringList("reward.items"));
        a.rewardPermissions = new ArrayList<>(s.getStringList("reward.permissions"));
        a.rewardPoints = s.getInt("reward.points");
        // A missing pools key gives a new empty list, so hasRewardPools is false.
        a.rewardPools = s.getList("reward.pools") != null ? s.getList("reward.pools") : new ArrayList<>();
        a.moneyEnabled = s.getBoolean("reward.money-enabled");
        a.moneyAmount = s.getDouble("reward.money");
        a.posX = (float) s.getDouble("position.x");
        a.posY = (float) s.getDouble("position.y");
        a.frame = s.getString("frame", "TASK");
        a.toast = s.getBoolean("toast", true);
        a.announce = s.getBoolean("announce", true);
        a.actionbar = s.getBoolean("actionbar");
        a.soundEnabled = s.getBoolean("sound.enabled");
        try {
            // An unknown sound name throws, and the exception is ignored, so the sound stays
            // ENTITY_PLAYER_LEVELUP.
            a.sound = Sound.valueOf(s.getString("sound.type", a.sound.name()));
        } catch (IllegalArgumentException ignored) {
        }
        // Volume and pitch default to 1 when absent.
        a.soundVolume = (float) s.getDouble("sound.volume", 1);
        a.soundPitch = (float) s.getDouble("sound.pitch", 1);
        a.requires = new ArrayList<>(s.getStringList("requires"));
        a.worlds = new ArrayList<>(s.getStringList("worlds"));
        a.permission = s.getString("permission");
        a.travelMode = s.getString("travel-mode");
        a.travelDistance = s.getInt("travel-distance");
        a.dimension = s.getString("dimension");
        a.profession = s.getString("profession");
        a.enchant = s.getString("enchant");
        a.minLevel = s.getInt("min-level");
        a.potionEffect = s.getString("potion-effect");
        a.potionAmplifier = s.getInt("potion-amplifier");
        a.deathCause = s.getString("death-cause");
        a.sheepColor = s.getString("sheep-color");
        a.bedColor = s.getString("bed-color");
        // Going through the setters copies each list into a new set, which removes duplicates.
        a.setBiomeFilter(s.getStringList("biomes"));
        a.setAdvkeyFilter(s.getStringList("advancement-keys"));
        a.setRegionFilter(s.getStringList("regions"));
        a.setRestrictedRegions(s.getStringList("restricted-regions"));
        a.broadcast = s.getBoolean("broadcast");
        // Each name is resolved with no fallback, so a misspelt or removed material drops out of
        // the filter instead of failing the load.
        for (String name : s.getStringList("blocks")) {
            Material m = material(name, null);
            if (m != null) a.addBlock(m);
        }
        for (String name : s.getStringList("items")) {
            Material m = material(name, null);
            if (m != null) a.addItem(m);
        }
        a.setEntityFilter(s.getStringList("entities"));
        a.hidden = s.getBoolean("hidden");
        a.connection = s.getString("connection");
        a.webhook = s.getBoolean("webhook");
        return a;
    }

    static Material material(String name, Material fallback) {
        try {
            // The name is upper-cased first, so "diamond_sword" resolves to DIAMOND_SWORD; a null
            // name gives the fallback.
            return name != null ? Material.valueOf(name.toUpperCase()) : fallback;
        } catch (IllegalArgumentException e) {
            // A name that is not a Material constant also gives the fallback, which may be null.
            return fallback;
        }
    }
}
