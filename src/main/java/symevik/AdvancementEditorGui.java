/*
 * Builds and runs a 54-slot chest menu in which a player edits a draft custom advancement and then
 * saves it to the advancement registry. Per-player state lives in three static maps keyed by UUID:
 * the draft, the pending chat-input mode and an optional parent id. A click either changes the
 * draft at once and refreshes the menu by building a new instance and opening it, or sets an input
 * mode, closes the menu and prompts in chat. The chat handler then parses the next message into
 * the draft, sets the mode back to NONE and reopens the menu. Saving copies the draft into a new
 * advancement whose id comes from its title, registers it under the pending parent when one is
 * set, and removes that player's entries from all three maps.
 */
package symevik;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

/**
 * Each instance owns one freshly filled inventory for one player and is thrown away after the next
 * change; anything that must outlive a refresh is kept in the static maps below, never in instance
 * fields.
 */
public final class AdvancementEditorGui {

    /**
     * Owner of the menu; its UUID is the key for every lookup in drafts, inputModes and
     * pendingParents made by render and open.
     */
    private final Player player;
    /**
     * Filled once by render for this instance only. Every refresh builds a new instance, so slots
     * that the current trigger no longer uses start out empty instead of keeping an item from the
     * previous trigger.
     */
    private final Inventory inventory;

    /**
     * Draft being edited, per player UUID. Both handleClick and handleChatInput return at once
     * when no entry exists, and isEditing reports presence. Entries are created by open() and
     * removed by save (slot 49), cancel (slot 53) and endSession.
     */
    private static final Map<UUID, CustomAdvancement> drafts = new HashMap<>();
    /**
     * Pending chat prompt per player. A click that needs typed input writes a mode here before
     * closing the menu; handleChatInput reads it to pick the draft field, and open() writes NONE
     * on every open, so reopening the menu abandons a prompt.
     */
    private static final Map<UUID, InputMode> inputModes = new HashMap<>();

    // Store the intended parent advancement ID
    private static final Map<UUID, String> pendingParents = new HashMap<>();

    /**
     * Parent passed to this instance. The save path in handleClick is static and reads
     * pendingParents instead, so the constructor's copy into that map is what ties a new
     * advancement to its parent.
     */
    private final String parentId;

    /**
     * Chat prompts a click can start. Each constant except NONE selects one branch of
     * handleChatInput that writes one draft field or filter; NONE means no prompt is pending, and
     * getInputMode reports it as null.
     */
    public enum InputMode {
        NONE,
        TITLE,
        DESCRIPTION,
        TRIGGER,
        BLOCK,
        ITEM,
        ICON,
        ICON_CUSTOM_MODEL_DATA,
        REWARD_COMMAND,
        SOUND_TYPE,
        MONEY_AMOUNT,
        CUSTOM_MODEL_DATA,
        REQUIRES,
        PERMISSION,
        DIMENSION,
        ENTITY,
        PROFESSION,
        ENCHANTMENT_TYPE,
        POTION_EFFECT_TYPE,
        SHEEP_COLOR,
        BED_COLOR,
        CONNECTION_TARGET,
        DEATH_CAUSE,
        BIOME,
        ADVKEY,
        REGION
    }

    /**
     * Used for every refresh after a change. It reads the parent stored by an earlier two-argument
     * construction, so rebuilding the menu keeps the chosen parent until save or cancel removes
     * it.
     */
    public AdvancementEditorGui(Player player) {
        this(player, pendingParents.get(player.getUniqueId()));
    }

    /**
     * A null parentId leaves any entry already in pendingParents in place, so it neither clears
     * nor replaces the player's earlier choice of parent.
     */
    public AdvancementEditorGui(Player player, String parentId) {
        this.player = player;
        this.parentId = parentId;

        if (parentId != null) {
            pendingParents.put(player.getUniqueId(), parentId);
        }

        // Fetched here as a field of the plugin instance; render fetches the same manager through
        // getLanguageManager().
        LanguageManager lm = AdvancementsPlugin.getInstance().languageManager;
        // No holder is given and the size is 54, six rows of nine, which matches the highest slot
        // index 53 used by the cancel button.
        this.inventory = Bukkit.createInventory(null, 54, lm.translate("gui.create-title"));
        // Fills the slots straight away. On first construction there may be no draft yet, so
        // render falls back to default labels until open() creates one and renders again.
        render();
    }

    /**
     * Runs from the constructor, and again from open() when open() creates the draft, so the
     * first screen shows every control of the draft's trigger. Callers re-render by building a
     * new instance instead of calling this again.
     */
    private void render() {
        // With no draft, only the title, description, icon, trigger, rewards, save, cancel and
        // border slots are filled, using placeholder values such as "Undefined", STONE and JOIN.
        UUID id = player.getUniqueId();
        CustomAdvancement d = drafts.get(id);

        // Read once per render; slot 32 shows either the action bar toggle or a locked barrier
        // depending on this global setting, matching the check in handleClick case 32.
        boolean actionbarEnabled = AdvancementsPlugin.getInstance().isActionBarEnabled();
        LanguageManager lm = AdvancementsPlugin.getInstance().getLanguageManager();

        // Title
        inventory.setItem(10, GuiItems.create(Material.NAME_TAG, lm.translate("creation.title-slot"),
                lm.translate("creation.title-current", "{title}", d != null ? d.getTitle() : "Undefined")));

        // Description
        inventory.setItem(11, GuiItems.create(Material.BOOK, lm.translate("creation.description-slot"),
                lm.translate("creation.description-current", "{description}", d != null ? d.getDescription() : "Undefined")));

        // Icon
        inventory.setItem(12, GuiItems.create(d != null ? d.getIcon() : Material.STONE, lm.translate("creation.icon-slot"),
                lm.translate("creation.icon-current", "{icon}", d != null ? d.getIcon().name() : "STONE")));

        // Icon Custom Model Data
        if (d != null && d.isIconCmdEnabled()) {
            // Slot 13 is filled only when a draft exists: a name tag that shows the value when
            // icon custom model data is on, or paper when it is off. The regex "\\n" splits at the
            // same newline characters as the plain "\n" used elsewhere.
            String[] iconCmdLore = lm.translate("creation.icon-cmd-lore").split("\\n");
            inventory.setItem(13, GuiItems.create(Material.NAME_TAG,
                    lm.translate("creation.icon-cmd-slot-enabled", "{cmd}", String.valueOf(d.getIconCmd())),
                    iconCmdLore));
        } else if (d != null) {
            // Same lore as the enabled case, so the controls text stays the same while only the
            // item and label change.
            String[] iconCmdLore = lm.translate("creation.icon-cmd-lore").split("\\n");
            inventory.setItem(13, GuiItems.create(Material.PAPER,
                    lm.translate("creation.icon-cmd-slot-disabled"),
                    iconCmdLore));
        }

        // Trigger
        String[] triggerTypes = lm.translate("creation.trigger-types").split("\n");
        // The trigger list lore is capped at 17 lines. If the translation has 20 lines, the first
        // 17 are shown followed by a blank line and "and 3 more triggers".
        List<String> triggerLore = new ArrayList<>();
        for (int i = 0; i < Math.min(triggerTypes.length, 17); i++) {
            triggerLore.add(triggerTypes[i]);
        }
        // Only added when lines were actually cut off, so a list of exactly 17 lines shows no
        // overflow note.
        if (triggerTypes.length > 17) {
            triggerLore.add("");
            triggerLore.add("§7and " + (triggerTypes.length - 17) + " more triggers, click to see full list");
        }
        // The current trigger goes after a blank line and the marker line; with no draft, JOIN is
        // shown, which is also the trigger open() gives a new draft.
        triggerLore.add("");
        triggerLore.add("§8↓ Current trigger ↓");
        triggerLore.add(lm.translate("creation.trigger-current", "{trigger}", d != null ? d.getTrigger() : "JOIN"));
        triggerLore.add(lm.translate("creation.trigger-click"));

        // Slot 19 is filled whether or not a draft exists, so the trigger prompt in handleClick
        // case 19 always has a non-empty slot to click.
        inventory.setItem(19, GuiItems.create(Material.TRIPWIRE_HOOK, lm.translate("creation.trigger-slot"),
                triggerLore.toArray(new String[0])));

        // Block Filter
        if (d != null && (d.getTrigger().equals("BREAK_BLOCK") || d.getTrigger().equals("PLACE_BLOCK")
                || d.getTrigger().equals("HARVEST") || d.getTrigger().equals("SNIFF") || d.getTrigger().equals("CHOP_TREE"))) {
            // Icon is the first block in the filter's iteration order; with an empty filter a
            // barrier stands for "any block".
            Material filterMat = d.hasBlockFilter() ? d.getBlockFilter().iterator().next() : Material.BARRIER;
            List<String> blockLore = new ArrayList<>();
            if (d.hasBlockFilter()) {
                blockLore.add(lm.translate("creation.block-current", "{block}",
                        String.join(", ", d.getBlockFilter().stream().map(Enum::name).toList())));
            } else {
                blockLore.add(lm.translate("creation.block-any"));
            }
            blockLore.add("");
            // Control hints are appended after a blank line; the shift, right and left click
            // actions they describe are carried out by handleClick case 28.
            blockLore.addAll(Arrays.asList(lm.translate("creation.block-controls").split("\n")));
            inventory.setItem(28, GuiItems.create(filterMat, lm.translate("creation.block-slot"),
                    blockLore.toArray(new String[0])));

            // Amount
            String[] amtLines = lm.translate("creation.amount-controls").split("\n");
            List<String> amountLore = new ArrayList<>();
            amountLore.add(lm.translate("creation.amount-current", "{amount}", String.valueOf(d.getAmount())));
            amountLore.addAll(Arrays.asList(amtLines));
            // Label comes from amountSlotLabel, which for these block triggers always gives the
            // generic amount label.
            inventory.setItem(29, GuiItems.create(Material.PAPER, amountSlotLabel(d, lm),
                    amountLore.toArray(new String[0])));
        }

        // Item Filter
        if (d != null && (d.getTrigger().equals("OBTAIN_ITEM") || d.getTrigger().equals("CRAFT_ITEM") || d.getTrigger().equals("SMELT_ITEM")
                || d.getTrigger().equals("FISH") || d.getTrigger().equals("CONSUME") || d.getTrigger().equals("EAT")
                || d.getTrigger().equals("DROP_ITEM") || d.getTrigger().equals("ARMOR_EQUIP") || d.getTrigger().equals("FILL_BUCKET")
                || d.getTrigger().equals("EMPTY_BUCKET") || d.getTrigger().equals("LISTEN_MUSIC"))) {
            // Item-filter triggers share slot 28 with the block, entity and other filters; since
            // each trigger appears in only one of these trigger lists, a draft gets one slot 28
            // control.
            Material filterMat = d.hasItemFilter() ? d.getItemFilter().iterator().next() : Material.BARRIER;
            List<String> itemLore = new ArrayList<>();
            if (d.hasItemFilter()) {
                itemLore.add(lm.translate("creation.item-current", "{item}",
                        String.join(", ", d.getItemFilter().stream().map(Enum::name).toList())));
            } else {
                itemLore.add(lm.translate("creation.item-any"));
            }
            itemLore.add("");
            itemLore.addAll(Arrays.asList(lm.translate("creation.item-controls").split("\n")));
            inventory.setItem(28, GuiItems.create(filterMat, lm.translate("creation.item-slot"),
                    itemLore.toArray(new String[0])));
        }

        // Entity Filter
        if (d != null && (d.getTrigger().equals("BREED") || d.getTrigger().equals("TAME") || d.getTrigger().equals("KILL")
                || d.getTrigger().equals("SHEAR") || d.getTrigger().equals("MILK"))) {
            // Entity filters store plain entity names, so the icon is looked up by appending
            // "_SPAWN_EGG": "COW" gives COW_SPAWN_EGG. A name with no matching egg keeps the
            // barrier instead of throwing.
            Material eggMat = Material.BARRIER;
            if (d.hasEntityFilter()) {
                String entityType = d.getEntityFilter().iterator().next();
                try {
                    eggMat = Material.valueOf(entityType + "_SPAWN_EGG");
                } catch (IllegalArgumentException e) {
                }
            }
            List<String> entityLore = new ArrayList<>();
            if (d.hasEntityFilter()) {
                entityLore.add(lm.translate("creation.entity-current", "{entity}",
                        String.join(", ", d.getEntityFilter())));
            } else {
                entityLore.add(lm.translate("creation.entity-any"));
            }
            entityLore.add("");
            entityLore.addAll(Arrays.asList(lm.translate("creation.entity-controls").split("\n")));
            inventory.setItem(28, GuiItems.create(eggMat, lm.translate("creation.entity-slot"),
                    entityLore.toArray(new String[0])));
        }

        // Biome Filter
        if (d != null && d.getTrigger().equals("BIOME_ENTER")) {
            // Biome filter entries are shown joined by commas; the click handler only prompts,
            // removes the last entry or clears.
            List<String> biomeLore = new ArrayList<>();
            if (d.hasBiomeFilter()) {
                biomeLore.add(lm.translate("creation.biome-current", "{biome}",
                        String.join(", ", d.getBiomeFilter())));
            } else {
                biomeLore.add(lm.translate("creation.biome-any"));
            }
            biomeLore.add("");
            biomeLore.addAll(Arrays.asList(lm.translate("creation.biome-click").split("\n")));
            inventory.setItem(28, GuiItems.create(Material.GRASS_BLOCK, lm.translate("creation.biome-slot"),
                    biomeLore.toArray(new String[0])));
        }

        // Advancement Key Filter
        if (d != null && d.getTrigger().equals("VANILLA_ADVANCEMENT")) {
            // Same layout as the biome control, for vanilla advancement keys such as those typed
            // in the ADVKEY prompt.
            List<String> advkeyLore = new ArrayList<>();
            if (d.hasAdvkeyFilter()) {
                advkeyLore.add(lm.translate("creation.advkey-current", "{advkey}",
                        String.join(", ", d.getAdvkeyFilter())));
            } else {
                advkeyLore.add(lm.translate("creation.advkey-any"));
            }
            advkeyLore.add("");
            advkeyLore.addAll(Arrays.asList(lm.translate("creation.advkey-click").split("\n")));
            inventory.setItem(28, GuiItems.create(Material.KNOWLEDGE_BOOK, lm.translate("creation.advkey-slot"),
                    advkeyLore.toArray(new String[0])));
        }

        // Region Filter
        if (d != null && d.getTrigger().equals("REGION_ENTER")) {
            // Region entries are stored as "world:region", so the lore shows them in that form.
            List<String> regionLore = new ArrayList<>();
            if (d.hasRegionFilter()) {
                regionLore.add(lm.translate("creation.region-current", "{region}",
                        String.join(", ", d.getRegionFilter())));
            } else {
                regionLore.add(lm.translate("creation.region-any"));
            }
            regionLore.add("");
            regionLore.addAll(Arrays.asList(lm.translate("creation.region-click").split("\n")));
            inventory.setItem(28, GuiItems.create(Material.OAK_SIGN, lm.translate("creation.region-slot"),
                    regionLore.toArray(new String[0])));
        }

        // Profession
        if (d != null && d.getTrigger().equals("TRADE")) {
            // "ANY" only fills the placeholder when a profession is set; otherwise the "any" line
            // is used, so the fallback text is not what the player normally sees.
            String profIcon = d.getProfession() != null ? d.getProfession() : "ANY";
            inventory.setItem(28, GuiItems.create(Material.VILLAGER_SPAWN_EGG, lm.translate("creation.profession-slot"),
                    d.hasProfession() ? lm.translate("creation.profession-current", "{profession}", profIcon)
                            : lm.translate("creation.profession-any"),
                    "",
                    lm.translate("creation.profession-click")));

            // TRADE gets its own amount control in slot 29 because it is not listed in the shared
            // amount section below.
            String[] amtLines = lm.translate("creation.amount-controls").split("\n");
            List<String> amountLore = new ArrayList<>();
            amountLore.add(lm.translate("creation.amount-current", "{amount}", String.valueOf(d.getAmount())));
            amountLore.addAll(Arrays.asList(amtLines));
            String tradeAmountLabel;
            if (d.getTrigger().equals("PLAYTIME")) {
                tradeAmountLabel = lm.translate("creation.amount-playtime-slot");
            } else if (d.getTrigger().equals("LOGIN_STREAK")) {
                tradeAmountLabel = lm.translate("creation.amount-loginstreak-slot");
            } else {
                tradeAmountLabel = amountSlotLabel(d, lm);
            }
            inventory.setItem(29, GuiItems.create(Material.PAPER, tradeAmountLabel, amountLore.toArray(new String[0])));
        }

        // Amount
        if (d != null && (d.getTrigger().equals("OBTAIN_ITEM") || d.getTrigger().equals("CRAFT_ITEM") || d.getTrigger().equals("SMELT_ITEM")
                || d.getTrigger().equals("FISH") || d.getTrigger().equals("BREED") || d.getTrigger().equals("TAME")
                || d.getTrigger().equals("CONSUME") || d.getTrigger().equals("EAT") || d.getTrigger().equals("DROP_ITEM")
                || d.getTrigger().equals("ARMOR_EQUIP") || d.getTrigger().equals("FILL_BUCKET") || d.getTrigger().equals("EMPTY_BUCKET")
                || d.getTrigger().equals("LISTEN_MUSIC") || d.getTrigger().equals("PLAYTIME") || d.getTrigger().equals("LOGIN_STREAK")
                || d.getTrigger().equals("BIOME_ENTER") || d.getTrigger().equals("VANILLA_ADVANCEMENT") || d.getTrigger().equals("REGION_ENTER")
                || d.getTrigger().equals("BREAK_BLOCK") || d.getTrigger().equals("PLACE_BLOCK") || d.getTrigger().equals("HARVEST")
                || d.getTrigger().equals("SNIFF") || d.getTrigger().equals("CHOP_TREE")
                || d.getTrigger().equals("SHEAR") || d.getTrigger().equals("MILK"))) {
            // Shared amount control for the item, entity, block and progress-style triggers; the
            // same list is accepted by handleClick case 29, where left adds 1, right adds 10 and
            // shift resets to 1.
            String[] amtLines = lm.translate("creation.amount-controls").split("\n");
            List<String> amountLore = new ArrayList<>();
            amountLore.add(lm.translate("creation.amount-current", "{amount}", String.valueOf(d.getAmount())));
            amountLore.addAll(Arrays.asList(amtLines));
            inventory.setItem(29, GuiItems.create(Material.PAPER, amountSlotLabel(d, lm), amountLore.toArray(new String[0])));

            // Custom Model Data - under block/item/entity icon at index 20
            if (!d.getTrigger().equals("SHEAR") && !d.getTrigger().equals("MILK")) {
                // Slot 20 custom model data for every trigger in this list except SHEAR and MILK;
                // for SHEAR the slot is taken by the sheep-color control further down, and MILK
                // leaves slot 20 empty.
                if (d.hasCustomModelData()) {
                    String[] cmdLore = lm.translate("creation.custom-model-data-lore").split("\n");
                    inventory.setItem(20, GuiItems.create(Material.NAME_TAG,
                            lm.translate("creation.custom-model-data-enabled", "{cmd}", String.valueOf(d.getCustomModelData())),
                            cmdLore));
                } else {
                    String[] cmdLore = lm.translate("creation.custom-model-data-lore").split("\n");
                    inventory.setItem(20, GuiItems.create(Material.PAPER,
                            lm.translate("creation.custom-model-data-disabled"),
                            cmdLore));
                }
            }
        }

        // Dimension
        if (d != null && d.getTrigger().equals("ENTER_DIMENSION")) {
            // Only the first line of the dimension lore is shown, after the current value and a
            // blank line.
            String[] dimLines = lm.translate("creation.dimension-lore").split("\n");
            inventory.setItem(28, GuiItems.create(Material.OBSIDIAN, lm.translate("creation.dimension-slot"),
                    d.hasDimension() ? lm.translate("creation.dimension-current", "{dimension}", d.getDimension())
                            : lm.translate("creation.dimension-any"),
                    "", dimLines[0]));
        }

        // Travel Distance
        if (d != null && d.getTrigger().equals("TRAVEL_DISTANCE")) {
            // A null travel mode is shown as TOTAL, which is also where the click cycle in
            // handleClick starts.
            String modeName = d.getTravelMode() != null ? d.getTravelMode() : "TOTAL";
            String[] modeLines = lm.translate("creation.travel-mode-lore").split("\n");
            List<String> modeLore = new ArrayList<>();
            modeLore.add(lm.translate("creation.travel-mode-current", "{mode}", modeName));
            modeLore.add("");
            modeLore.addAll(Arrays.asList(modeLines));
            inventory.setItem(28, GuiItems.create(Material.LEATHER_BOOTS, lm.translate("creation.travel-mode-slot"),
                    modeLore.toArray(new String[0])));

            String[] distLines = lm.translate("creation.amount-controls").split("\n");
            List<String> distLore = new ArrayList<>();
            // Distance is displayed from the amount field, so the shared amount clicks on slot 29
            // are what change it.
            distLore.add(lm.translate("creation.distance-current", "{distance}", String.valueOf(d.getAmount())));
            distLore.addAll(Arrays.asList(distLines));
            inventory.setItem(29, GuiItems.create(Material.COMPASS, lm.translate("creation.distance-slot"),
                    distLore.toArray(new String[0])));
        }

        // Enchant Item
        if (d != null && d.getTrigger().equals("ENCHANT_ITEM")) {
            // ENCHANT_ITEM shows the enchant item in slot 28, falling back to a barrier and the
            // "any item" line when none is set.
            inventory.setItem(28, GuiItems.create(d.getEnchantItem() != null ? d.getEnchantItem() : Material.BARRIER,
                    lm.translate("creation.item-slot"),
                    d.getEnchantItem() != null ? lm.translate("creation.item-current", "{item}", d.getEnchantItem().name())
                            : lm.translate("creation.item-any"),
                    "", lm.translate("creation.item-click")));

            String[] amtLines = lm.translate("creation.amount-controls").split("\n");
            List<String> amountLore = new ArrayList<>();
            amountLore.add(lm.translate("creation.amount-current", "{amount}", String.valueOf(d.getAmount())));
            amountLore.addAll(Arrays.asList(amtLines));
            inventory.setItem(29, GuiItems.create(Material.ENCHANTING_TABLE, amountSlotLabel(d, lm),
                    amountLore.toArray(new String[0])));
        }

        // Enchant
        if (d != null && d.getTrigger().equals("ENCHANT")) {
            // Enchantment type goes in slot 20 and minimum level in slot 28, both edited by the
            // ENCHANT branches of handleClick.
            String[] enchLines = lm.translate("creation.enchantment-lore").split("\n");
            List<String> enchLore = new ArrayList<>();
            enchLore.add(d.getEnchant() != null
                    ? lm.translate("creation.enchantment-current", "{enchant}", d.getEnchant())
                    : lm.translate("creation.enchantment-any"));
            enchLore.addAll(Arrays.asList(enchLines));
            inventory.setItem(20, GuiItems.create(Material.ENCHANTED_BOOK, lm.translate("creation.enchantment-slot"),
                    enchLore.toArray(new String[0])));

            // Minimum level shows the raw value; clicks add 1, add 5, or reset to 0 with shift.
            String[] levelLines = lm.translate("creation.minimum-level-controls").split("\n");
            List<String> levelLore = new ArrayList<>();
            levelLore.add(lm.translate("creation.minimum-level-current", "{level}", String.valueOf(d.getMinLevel())));
            levelLore.addAll(Arrays.asList(levelLines));
            inventory.setItem(28, GuiItems.create(Material.EXPERIENCE_BOTTLE, lm.translate("creation.minimum-level-slot"),
                    levelLore.toArray(new String[0])));

            String[] amtLines = lm.translate("creation.amount-controls").split("\n");
            List<String> amountLore = new ArrayList<>();
            amountLore.add(lm.translate("creation.amount-current", "{amount}", String.valueOf(d.getAmount())));
            amountLore.addAll(Arrays.asList(amtLines));
            inventory.setItem(29, GuiItems.create(Material.ENCHANTING_TABLE, amountSlotLabel(d, lm),
                    amountLore.toArray(new String[0])));
        }

        // Potion Effect
        if (d != null && d.getTrigger().equals("POTION_EFFECT")) {
            // Potion effect type sits in slot 20; hasPotionEffect picks the "current" line or the
            // "any" line.
            String[] effectLines = lm.translate("creation.potion-effect-lore").split("\n");
            List<String> effectLore = new ArrayList<>();
            effectLore.add(d.hasPotionEffect()
                    ? lm.translate("creation.potion-effect-current", "{effect}", d.getPotionEffect())
                    : lm.translate("creation.potion-effect-any"));
            effectLore.addAll(Arrays.asList(effectLines));
            inventory.setItem(20, GuiItems.create(Material.POTION, lm.translate("creation.potion-effect-slot"),
                    effectLore.toArray(new String[0])));

            // Amplifier is edited like the minimum level: add 1, add 5, or reset to 0 with shift.
            String[] ampLines = lm.translate("creation.amplifier-controls").split("\n");
            List<String> ampLore = new ArrayList<>();
            ampLore.add(lm.translate("creation.amplifier-current", "{level}", String.valueOf(d.getPotionAmplifier())));
            ampLore.addAll(Arrays.asList(ampLines));
            inventory.setItem(28, GuiItems.create(Material.BLAZE_POWDER, lm.translate("creation.amplifier-slot"),
                    ampLore.toArray(new String[0])));

            String[] amtLines = lm.translate("creation.amount-controls").split("\n");
            List<String> amountLore = new ArrayList<>();
            amountLore.add(lm.translate("creation.amount-current", "{amount}", String.valueOf(d.getAmount())));
            amountLore.addAll(Arrays.asList(amtLines));
            inventory.setItem(29, GuiItems.create(Material.BREWING_STAND, amountSlotLabel(d, lm),
                    amountLore.toArray(new String[0])));
        }

        // Death Cause
        if (d != null && d.getTrigger().equals("DEATH")) {
            // A null cause is shown as ANY, matching the start of the cause cycle in handleClick,
            // where ANY clears the field back to null.
            String deathCause = d.getDeathCause() != null ? d.getDeathCause() : "ANY";
            String[] dcLines = lm.translate("creation.death-cause-lore").split("\n");
            List<String> dcLore = new ArrayList<>();
            dcLore.add(lm.translate("creation.death-cause-current", "{cause}", deathCause));
            dcLore.add("");
            dcLore.addAll(Arrays.asList(dcLines));
            inventory.setItem(28, GuiItems.create(Material.SKELETON_SKULL, lm.translate("creation.death-cause-slot"),
                    dcLore.toArray(new String[0])));

            String[] amtLines = lm.translate("creation.amount-controls").split("\n");
            List<String> amountLore = new ArrayList<>();
            amountLore.add(lm.translate("creation.amount-current", "{amount}", String.valueOf(d.getAmount())));
            amountLore.addAll(Arrays.asList(amtLines));
            inventory.setItem(29, GuiItems.create(Material.IRON_SWORD, amountSlotLabel(d, lm),
                    amountLore.toArray(new String[0])));
        }

        // Sheep Color
        if (d != null && d.getTrigger().equals("SHEAR")) {
            // Shown only for SHEAR, where it takes slot 20 instead of the custom model data
            // control, because that section skips SHEAR.
            String colorName = d.getSheepColor() != null ? d.getSheepColor() : "ANY";
            String[] colorLines = lm.translate("creation.sheep-color-lore").split("\n");
            List<String> colorLore = new ArrayList<>();
            colorLore.add(d.hasSheepColor() ? lm.translate("creation.sheep-color-current", "{color}", colorName) : lm.translate("creation.sheep-color-any"));
            colorLore.add("");
            colorLore.addAll(Arrays.asList(colorLines));
            inventory.setItem(20, GuiItems.create(Material.WHITE_WOOL, lm.translate("creation.sheep-color-slot"),
                    colorLore.toArray(new String[0])));
        }

        // Bed Color
        if (d != null && d.getTrigger().equals("SLEEP")) {
            // SLEEP gets both a bed-color control in slot 20 and its own amount control in slot
            // 29, since it is in no other amount list in render.
            String colorName = d.getBedColor() != null ? d.getBedColor() : "ANY";
            String[] colorLines = lm.translate("creation.bed-color-lore").split("\n");
            List<String> colorLore = new ArrayList<>();
            colorLore.add(d.hasBedColor() ? lm.translate("creation.bed-color-current", "{color}", colorName) : lm.translate("creation.bed-color-any"));
            colorLore.add("");
            colorLore.addAll(Arrays.asList(colorLines));
            inventory.setItem(20, GuiItems.create(Material.RED_BED, lm.translate("creation.bed-color-slot"),
                    colorLore.toArray(new String[0])));

            String[] amtLines = lm.translate("creation.amount-controls").split("\n");
            List<String> amountLore = new ArrayList<>();
            amountLore.add(lm.translate("creation.amount-current", "{amount}", String.valueOf(d.getAmount())));
            amountLore.addAll(Arrays.asList(amtLines));
            inventory.setItem(29, GuiItems.create(Material.RED_BED, amountSlotLabel(d, lm),
                    amountLore.toArray(new String[0])));
        }

        // Amount for the remaining counted triggers
        if (d != null && (d.getTrigger().equals("ANVIL_USE") || d.getTrigger().equals("GRINDSTONE_USE")
                || d.getTrigger().equals("KILL")
                || d.getTrigger().equals("DAMAGE_DEALT")
                || d.getTrigger().equals("DAMAGE_TAKEN")
                || d.getTrigger().equals("JUMP")
                || d.getTrigger().equals("RIPTIDE")
                || d.getTrigger().equals("COMPOSTER_USE")
                || d.getTrigger().equals("RAID_WIN")
                || d.getTrigger().equals("TARGET_BLOCK")
                || d.getTrigger().equals("BELL_RING")
                || d.getTrigger().equals("CROSSBOW_SHOT")
                || d.getTrigger().equals("FIREWORK")
                || d.getTrigger().equals("GLIDE")
                || d.getTrigger().equals("SWIM")
                || d.getTrigger().equals("CLIMB"))) {
            // Counted triggers without a filter only get the amount control. The switch picks a
            // themed icon for some and uses an iron sword for the rest, such as KILL, DAMAGE_DEALT
            // or JUMP.
            String[] amtLines = lm.translate("creation.amount-controls").split("\n");
            List<String> amtLore = new ArrayList<>();
            amtLore.add(lm.translate("creation.amount-current", "{amount}", String.valueOf(d.getAmount())));
            amtLore.addAll(Arrays.asList(amtLines));
            Material iconMat = switch (d.getTrigger()) {
                case "ANVIL_USE" -> Material.ANVIL;
                case "GRINDSTONE_USE" -> Material.GRINDSTONE;
                case "COMPOSTER_USE" -> Material.COMPOSTER;
                case "FIREWORK" -> Material.FIREWORK_ROCKET;
                case "GLIDE" -> Material.ELYTRA;
                case "SWIM" -> Material.WATER_BUCKET;
                case "CLIMB" -> Material.LADDER;
                default -> Material.IRON_SWORD;
            };
            inventory.setItem(29, GuiItems.create(iconMat, amountSlotLabel(d, lm), amtLore.toArray(new String[0])));
        }

        // Position
        if (d != null) {
            // X Position at slot 21
            String[] posLines = lm.translate("creation.position-controls").split("\n");
            // Position controls and the options below are drawn for every trigger once a draft
            // exists; X and Y share the same control hints.
            List<String> xPosLore = new ArrayList<>();
            xPosLore.add(lm.translate("creation.position-current", "{position}", String.valueOf(d.getPosX())));
            xPosLore.add("");
            xPosLore.addAll(Arrays.asList(posLines));
            inventory.setItem(21, GuiItems.create(Material.COMPASS, lm.translate("creation.position-x"),
                    xPosLore.toArray(new String[0])));

            // Y Position at slot 22
            List<String> yPosLore = new ArrayList<>();
            yPosLore.add(lm.translate("creation.position-current", "{position}", String.valueOf(d.getPosY())));
            yPosLore.add("");
            yPosLore.addAll(Arrays.asList(posLines));
            inventory.setItem(22, GuiItems.create(Material.COMPASS, lm.translate("creation.position-y"),
                    yPosLore.toArray(new String[0])));

            // Frame
            Material frameMat;
            // GOAL shows iron, CHALLENGE gold, and anything else, including TASK, shows stone;
            // this matches the TASK, GOAL, CHALLENGE cycle in handleClick case 23.
            switch (d.getFrame()) {
                case "GOAL":
                    frameMat = Material.IRON_BLOCK;
                    break;
                case "CHALLENGE":
                    frameMat = Material.GOLD_BLOCK;
                    break;
                default:
                    frameMat = Material.STONE;
                    break;
            }
            // Frame lore lists the available types under the current value and a blank line.
            String[] frameLines = lm.translate("creation.frame-types").split("\n");
            List<String> frameLore = new ArrayList<>();
            frameLore.add(lm.translate("creation.frame-current", "{frame}", d.getFrame()));
            frameLore.add("");
            frameLore.addAll(Arrays.asList(frameLines));
            inventory.setItem(23, GuiItems.create(frameMat, lm.translate("creation.frame-slot"), frameLore.toArray(new String[0])));

            // Reward Pools
            String[] poolsLines = lm.translate("creation.reward-pools-lore").split("\\n");
            // Reward pools are only displayed here; clicking slot 24 just sends a message pointing
            // to advancements.yml.
            inventory.setItem(24, GuiItems.create(
                    d.hasRewardPools() ? Material.MAGMA_CREAM : Material.SLIME_BALL,
                    d.hasRewardPools() ? lm.translate("creation.reward-pools-enabled") : lm.translate("creation.reward-pools-disabled"),
                    poolsLines));

            // Toast
            String[] toastLines = lm.translate("creation.toast-lore").split("\n");
            // Toggle state is shown by both the item (bell or iron bars) and the label;
            // handleClick case 30 flips it.
            inventory.setItem(30, GuiItems.create(
                    d.isToast() ? Material.BELL : Material.IRON_BARS,
                    d.isToast() ? lm.translate("creation.toast-on") : lm.translate("creation.toast-off"),
                    toastLines));

            // Announce
            String[] announceLines = lm.translate("creation.announce-lore").split("\n");
            inventory.setItem(31, GuiItems.create(
                    d.isAnnounce() ? Material.WRITABLE_BOOK : Material.BOOK,
                    d.isAnnounce() ? lm.translate("creation.announce-on") : lm.translate("creation.announce-off"),
                    announceLines));

            // Action Bar
            if (actionbarEnabled) {
                // With the global action bar setting on, slot 32 is a toggle for this advancement.
                String[] actionbarLines = lm.translate("creation.actionbar-lore").split("\n");
                inventory.setItem(32, GuiItems.create(
                        d.isActionbar() ? Material.PAPER : Material.MAP,
                        d.isActionbar() ? lm.translate("creation.actionbar-on") : lm.translate("creation.actionbar-off"),
                        actionbarLines));
            } else {
                // With it off, a barrier is shown instead, and handleClick case 32 only sends a
                // message and leaves the draft unchanged.
                String[] actionbarLines = lm.translate("creation.actionbar-disabled-lore").split("\n");
                inventory.setItem(32, GuiItems.create(
                        Material.BARRIER,
                        lm.translate("creation.actionbar-disabled"),
                        actionbarLines));
            }

            // Sound
            String[] soundLines = lm.translate("creation.sound-lore", "{sound}", d.getSound().name(),
                    "{volume}", String.valueOf(d.getSoundVolume()), "{pitch}", String.valueOf(d.getSoundPitch())).split("\n");
            // Sound name, volume and pitch are passed into the lore placeholders; the item and
            // label only show whether sound is on. Left click toggles it and right click prompts
            // for a sound name.
            inventory.setItem(33, GuiItems.create(
                    d.isSoundEnabled() ? Material.NOTE_BLOCK : Material.MUSIC_DISC_13,
                    d.isSoundEnabled() ? lm.translate("creation.sound-on") : lm.translate("creation.sound-off"),
                    soundLines));
        }

        // Rewards
        String[] rewardLines = lm.translate("creation.reward-lore").split("\n");
        // Slot 37 is filled even without a draft, as the off state; its click in handleClick needs
        // a draft like every other slot.
        inventory.setItem(37, GuiItems.create(
                d != null && d.isRewardEnabled() ? Material.EMERALD : Material.COAL,
                d != null && d.isRewardEnabled() ? lm.translate("creation.reward-on") : lm.translate("creation.reward-off"),
                rewardLines));

        // Reward commands
        if (d != null && d.isRewardEnabled()) {
            // Slot 38 exists only while rewards are on, so with rewards off the slot is empty and
            // handleClick returns before reaching case 38.
            List<String> commandsLore = new ArrayList<>();
            commandsLore.add(lm.translate("creation.reward-commands-lore-header"));
            if (d.getRewardCommands().isEmpty()) {
                commandsLore.add(lm.translate("creation.reward-commands-none"));
            } else {
                for (String command : d.getRewardCommands()) {
                    commandsLore.add("§f- " + command);
                }
            }
            commandsLore.addAll(Arrays.asList(lm.translate("creation.reward-commands-controls").split("\n")));
            inventory.setItem(38, GuiItems.create(Material.COMMAND_BLOCK, lm.translate("creation.reward-commands"),
                    commandsLore.toArray(new String[0])));
        }

        // Item Rewards
        if (d != null) {
            // Item and permission rewards in slots 14 and 15 are display-only; their clicks send a
            // message pointing to advancements.yml.
            String[] itemRewardLines = lm.translate("creation.reward-items-lore").split("\\n");
            inventory.setItem(14, GuiItems.create(
                    d.hasRewardItems() ? Material.CHEST : Material.BARREL,
                    d.hasRewardItems() ? lm.translate("creation.reward-items-enabled") : lm.translate("creation.reward-items-disabled"),
                    itemRewardLines));

            // Permission Rewards
            String[] permRewardLines = lm.translate("creation.reward-permissions-lore").split("\\n");
            inventory.setItem(15, GuiItems.create(
                    d.hasRewardPermissions() ? Material.TRIPWIRE_HOOK : Material.LEVER,
                    d.hasRewardPermissions() ? lm.translate("creation.reward-permissions-enabled") : lm.translate("creation.reward-permissions-disabled"),
                    permRewardLines));

            // PlayerPoints Rewards
            if (AdvancementsPlugin.getInstance().getPointsHook().isEnabled()) {
                // With the points hook active, slot 16 shows the on/off state and the configured
                // points amount; otherwise a barrier marks it as unavailable.
                String[] pointsLines = lm.translate("creation.reward-points-lore", "{amount}",
                        String.valueOf(d.getRewardPoints())).split("\\n");
                inventory.setItem(16, GuiItems.create(
                        d.isRewardPoints() ? Material.SUNFLOWER : Material.POPPY,
                        d.isRewardPoints() ? lm.translate("creation.reward-points-on") : lm.translate("creation.reward-points-off"),
                        pointsLines));
            } else {
                String[] pointsLines = lm.translate("creation.reward-points-unavailable-lore").split("\\n");
                inventory.setItem(16, GuiItems.create(
                        Material.BARRIER,
                        lm.translate("creation.reward-points-unavailable"),
                        pointsLines));
            }

            // Broadcast
            String[] broadcastLines = lm.translate("creation.reward-broadcast-lore").split("\\n");
            // Broadcast toggle in slot 34, flipped by handleClick case 34.
            inventory.setItem(34, GuiItems.create(
                    d.isBroadcast() ? Material.BELL : Material.NOTE_BLOCK,
                    d.isBroadcast() ? lm.translate("creation.reward-broadcast-enabled") : lm.translate("creation.reward-broadcast-disabled"),
                    broadcastLines));

            // Webhook
            String[] webhookLines = lm.translate("creation.webhook-lore").split("\\n");
            // Webhook toggle in slot 25, flipped by handleClick case 25.
            inventory.setItem(25, GuiItems.create(
                    d.isWebhook() ? Material.COMMAND_BLOCK : Material.COMPARATOR,
                    d.isWebhook() ? lm.translate("creation.webhook-on") : lm.translate("creation.webhook-off"),
                    webhookLines));
        }

        // Money
        if (d != null && VaultEconomy.isHooked()) {
            // The money amount is formatted by the economy hook's own format method; without a
            // hook the slot shows a barrier and clicks only send a message.
            String[] moneyLines = lm.translate("creation.money-lore", "{amount}",
                    VaultEconomy.format(d.getMoneyAmount())).split("\n");
            inventory.setItem(39, GuiItems.create(
                    d.isMoneyEnabled() ? Material.GOLD_INGOT : Material.IRON_INGOT,
                    d.isMoneyEnabled() ? lm.translate("creation.money-on") : lm.translate("creation.money-off"),
                    moneyLines));
        } else if (d != null && !VaultEconomy.isHooked()) {
            String[] moneyLines = lm.translate("creation.money-unavailable-lore").split("\n");
            inventory.setItem(39, GuiItems.create(Material.BARRIER,
                    lm.translate("creation.money-unavailable"),
                    moneyLines));
        }

        // Requires & Worlds
        if (d != null) {
            // Requires (advancement dependencies)
            List<String> requiresLore = new ArrayList<>();
            // Required advancement ids are listed one per line; an empty list shows the "none"
            // line instead.
            requiresLore.add(lm.translate("creation.requires-lore-header"));
            if (d.getRequires().isEmpty()) {
                requiresLore.add(lm.translate("creation.requires-none"));
            } else {
                for (String req : d.getRequires()) {
                    requiresLore.add("§f- " + req);
                }
            }
            requiresLore.addAll(Arrays.asList(lm.translate("creation.requires-controls").split("\n")));
            // The label depends on isRequiresEnabled, which also decides below whether the hidden
            // toggle is usable.
            inventory.setItem(40, GuiItems.create(Material.CHAIN,
                    d.isRequiresEnabled() ? lm.translate("creation.requires-on") : lm.translate("creation.requires-off"),
                    requiresLore.toArray(new String[0])));

            // Worlds (restriction)
            List<String> worldsLore = new ArrayList<>();
            // An empty world list is shown as "all worlds".
            worldsLore.add(lm.translate("creation.worlds-lore-header"));
            if (d.getWorlds().isEmpty()) {
                worldsLore.add(lm.translate("creation.worlds-all"));
            } else {
                for (String w : d.getWorlds()) {
                    worldsLore.add("§f- " + w);
                }
            }
            worldsLore.addAll(Arrays.asList(lm.translate("creation.worlds-controls").split("\n")));
            inventory.setItem(42, GuiItems.create(Material.GRASS_BLOCK, lm.translate("creation.worlds-slot"),
                    worldsLore.toArray(new String[0])));

            // Permission requirement
            String[] permLines = lm.translate("creation.permission-lore", "{permission}",
                    d.getPermission() != null ? d.getPermission() : "None").split("\n");
            // "None" stands in only for display when no permission is set; right click on slot 43
            // sets the field back to null.
            inventory.setItem(43, GuiItems.create(
                    d.isPermissionEnabled() ? Material.DIAMOND : Material.IRON_INGOT,
                    d.isPermissionEnabled() ? lm.translate("creation.permission-on") : lm.translate("creation.permission-off"),
                    permLines));

            // Hidden
            List<String> hiddenLore = new ArrayList<>();
            // Hidden can only be toggled while requirements are enabled; otherwise a barrier with
            // the locked text is shown and handleClick case 41 refuses the toggle.
            if (!d.isRequiresEnabled()) {
                hiddenLore.add(lm.translate("creation.hidden-locked"));
                inventory.setItem(41, GuiItems.create(Material.BARRIER, lm.translate("creation.hidden-locked-title"), hiddenLore.toArray(new String[0])));
            } else {
                hiddenLore.addAll(Arrays.asList(lm.translate("creation.hidden-lore").split("\n")));
                inventory.setItem(41, GuiItems.create(
                        d.isHidden() ? Material.ENDER_EYE : Material.ENDER_PEARL,
                        d.isHidden() ? lm.translate("creation.hidden-on") : lm.translate("creation.hidden-off"),
                        hiddenLore.toArray(new String[0])));
            }

            // Visual Connection Target
            List<String> connLore = new ArrayList<>();
            // Without a connection the advancement is shown as linked to the root; slot 44 prompts
            // for an id or clears it on right click.
            if (d.hasConnection()) {
                connLore.add("§7Connected to: §f" + d.getConnection());
            } else {
                connLore.add("§7Connected to: §fRoot (default)");
            }
            connLore.add("");
            connLore.add("§eClick to change connection target");
            connLore.add("§eRight-click to clear");
            inventory.setItem(44, GuiItems.create(
                    d.hasConnection() ? Material.CHAIN : Material.LEVER,
                    "§6Visual Connection Target",
                    connLore.toArray(new String[0])));
        }

        // Save button
        inventory.setItem(49, GuiItems.create(Material.GREEN_WOOL, lm.translate("creation.save-button")));

        // Cancel button
        inventory.setItem(53, GuiItems.create(Material.RED_WOOL, lm.translate("creation.cancel-button")));

        // Fill empty
        ItemStack pane = GuiItems.create(Material.GRAY_STAINED_GLASS_PANE, " ");
        // Border slots get a blank-named glass pane. These are not AIR, so clicking them gets past
        // the empty-slot check in handleClick, but no case matches them.
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 45, 46, 47, 48, 50, 51, 52}) {
            inventory.setItem(i, pane);
        }
    }

    /**
     * A draft is created only if none exists, so reopening keeps edits made so far; a new draft
     * is rendered before the inventory opens. Every open resets the input mode to NONE, which
     * cancels any pending chat prompt.
     */
    public final void open() {
        UUID id = player.getUniqueId();
        if (!drafts.containsKey(id)) {
            // The temporary id is never used for saving. On save, a new CustomAdvancement is built
            // with an id derived from the title.
            drafts.put(id, new CustomAdvancement("temp_" + System.currentTimeMillis(), "Undefined", "Undefined", Material.STONE, "JOIN"));
            render();
        }
        inputModes.put(id, InputMode.NONE);
        player.openInventory(inventory);
    }

    /**
     * True from the first open() until save, cancel or endSession removes the draft.
     */
    public static boolean isEditing(UUID id) {
        return drafts.containsKey(id);
    }

    /**
     * NONE and a missing entry both come back as null, so callers test one value to decide whether
     * a chat message belongs to the editor.
     */
    public static InputMode getInputMode(UUID id) {
        InputMode mode = inputModes.get(id);
        return mode != null && mode != InputMode.NONE ? mode : null;
    }

    /**
     * Called with a chat message while an input mode is pending. It updates the draft field chosen
     * by the mode, reports the result, then sets the mode to NONE and reopens a new menu; only an
     * unknown connection target keeps the prompt open.
     */
    public static void handleChatInput(Player player, String message) {
        UUID id = player.getUniqueId();
        CustomAdvancement d = drafts.get(id);

        LanguageManager lm = AdvancementsPlugin.getInstance().languageManager;

        // Without a draft there is nothing to edit, and the input mode is left as it is.
        if (d == null) return;

        // The mode set by the last click picks the branch; each branch either writes the draft or
        // sends an error and leaves it unchanged.
        InputMode mode = inputModes.get(id);
        switch (mode) {
            case TITLE -> d.title = message;
            case DESCRIPTION -> d.description = message;
            case TRIGGER -> {
                // Trigger names are matched after upper-casing, so "break_block" and "BREAK_BLOCK"
                // both pick the same trigger.
                String upperTrigger = message.toUpperCase();
                // Only names in this list are accepted; render's control lists and handleClick's
                // slot 28 and 29 branches are keyed on these same strings.
                List<String> validTriggers = Arrays.asList("JOIN", "BREAK_BLOCK", "PLACE_BLOCK", "KILL", "OBTAIN_ITEM",
                        "CRAFT_ITEM", "SMELT_ITEM", "ANVIL_USE", "GRINDSTONE_USE", "ENCHANT_ITEM", "ENCHANT",
                        "ENTER_DIMENSION", "TRAVEL_DISTANCE", "NETHER_ROOF", "FISH", "BREED", "TAME", "CONSUME", "EAT",
                        "HARVEST", "TRADE", "POTION_EFFECT", "DEATH", "DAMAGE_DEALT", "DAMAGE_TAKEN", "JUMP",
                        "DROP_ITEM", "SHEAR", "MILK", "COMPOSTER_USE", "ARMOR_EQUIP", "FILL_BUCKET", "EMPTY_BUCKET",
                        "SNIFF", "RIPTIDE", "RAID_WIN", "TARGET_BLOCK", "BELL_RING", "CROSSBOW_SHOT", "FIREWORK", "GLIDE", "SWIM", "CLIMB",
                        "SLEEP", "CHOP_TREE", "LISTEN_MUSIC", "PLAYTIME", "LOGIN_STREAK", "BIOME_ENTER", "VANILLA_ADVANCEMENT", "REGION_ENTER",
                        "MANUAL", "PLACEHOLDER");
                if (validTriggers.contains(upperTrigger)) {
                    // Check if REGION_ENTER is being used but WorldGuard is not installed
                    if (upperTrigger.equals("REGION_ENTER")) {
                        if (Bukkit.getPluginManager().getPlugin("WorldGuard") == null) {
                            player.sendMessage(lm.getPrefix() + " §cREGION_ENTER trigger is disabled because WorldGuard is not installed on this server.");
                            player.sendMessage("§7Install WorldGuard to use this trigger: https://dev.bukkit.org/projects/worldguard");
                            inputModes.put(id, InputMode.NONE);
                            new AdvancementEditorGui(player).open();
                            return;
                        }
                    }
                    // Changing the trigger does not clear filters or amounts set for the old
                    // trigger; they stay on the draft and are copied on save.
                    d.trigger = upperTrigger;
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.trigger-updated", "{trigger}", upperTrigger));
                } else {
                    // Unknown trigger: the mode is reset and the menu reopened here, then the
                    // method returns, so the shared reset at the end is not reached twice.
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.trigger-invalid"));
                    inputModes.put(id, InputMode.NONE);
                    new AdvancementEditorGui(player).open();
                    return;
                }
            }
            case BLOCK -> {
                // "any", "none" or "clear" in any letter case empties the whole block filter
                // instead of adding a block.
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("none") || message.equalsIgnoreCase("clear")) {
                    d.clearBlocks();
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.filter-cleared", "{filter}", "block"));
                } else {
                    try {
                        // An unknown name makes valueOf throw IllegalArgumentException, handled
                        // below. Each refusal uses break, which leaves the switch and still
                        // reaches the reset and reopen at the end.
                        Material mat = Material.valueOf(message.toUpperCase());
                        if (!mat.isBlock()) {
                            player.sendMessage(lm.getPrefix() + lm.translate("messages.block-not-valid"));
                            break;
                        }
                        // HARVEST, SNIFF and CHOP_TREE take only blocks from their BlockTagSets
                        // set (crops, sniffable, logs); other block triggers accept any block
                        // material.
                        if (d.trigger.equals("HARVEST") && !BlockTagSets.crops.contains(mat)) {
                            player.sendMessage(lm.getPrefix() + lm.translate("messages.block-not-crop"));
                            break;
                        }
                        if (d.trigger.equals("SNIFF") && !BlockTagSets.sniffable.contains(mat)) {
                            player.sendMessage(lm.getPrefix() + lm.translate("messages.block-not-sniffable"));
                            break;
                        }
                        if (d.trigger.equals("CHOP_TREE") && !BlockTagSets.logs.contains(mat)) {
                            player.sendMessage(lm.getPrefix() + lm.translate("messages.block-not-log"));
                            break;
                        }
                        // Each accepted block is added to the filter, so typing several names
                        // across prompts builds a list.
                        d.addBlock(mat);
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.block-updated"));
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.invalid-material"));
                    }
                }
            }
            case ITEM -> {
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("none") || message.equalsIgnoreCase("clear")) {
                    // Clearing the item filter also sets custom model data back to -1, the value
                    // this class writes to turn it off, since that setting belongs to the filtered
                    // items.
                    d.clearItems();
                    d.customModelData = -1;
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.filter-cleared", "{filter}", "item"));
                } else {
                    try {
                        Material mat = Material.valueOf(message.toUpperCase());
                        // Any material name is accepted for the item filter; only unknown names
                        // are refused.
                        d.addItem(mat);
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.item-updated"));
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.invalid-material"));
                    }
                }
            }
            case ICON -> {
                try {
                    // Any material name is accepted as the icon, with no check that it is an item.
                    d.icon = Material.valueOf(message.toUpperCase());
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.icon-updated"));
                } catch (IllegalArgumentException e) {
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.invalid-material"));
                }
            }
            case ICON_CUSTOM_MODEL_DATA -> {
                try {
                    // Any negative number, for example -5, is stored as -1 and reported as
                    // disabled; 0 and above are stored as typed. Text that is not a whole number
                    // leaves the value unchanged.
                    int cmd = Integer.parseInt(message);
                    if (cmd < 0) {
                        d.iconCmd = -1;
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.icon-cmd-disabled"));
                    } else {
                        d.iconCmd = cmd;
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.icon-cmd-updated", "{cmd}", String.valueOf(cmd)));
                    }
                } catch (NumberFormatException e) {
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.invalid-number-cmd"));
                }
            }
            case REWARD_COMMAND -> {
                // The message is appended to the reward command list as typed; the only way to
                // remove one in this menu is none, as slot 38 only adds.
                d.addCommand(message);
                player.sendMessage(lm.getPrefix() + lm.translate("messages.command-added"));
            }
            case SOUND_TYPE -> {
                try {
                    // Sound names are matched after upper-casing against the Sound constants.
                    Sound sound = Sound.valueOf(message.toUpperCase());
                    d.sound = sound;
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.sound-updated", "{sound}", sound.toString()));
                } catch (IllegalArgumentException e) {
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.invalid-sound"));
                }
            }
            case MONEY_AMOUNT -> {
                try {
                    // Negative amounts are refused, while 0 is accepted; "12.5" is stored as 12.5
                    // and echoed through the economy formatter.
                    double amount = Double.parseDouble(message);
                    if (amount < 0) {
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.amount-positive"));
                    } else {
                        d.moneyAmount = amount;
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.money-updated", "{amount}", VaultEconomy.format(amount)));
                    }
                } catch (NumberFormatException e) {
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.invalid-number"));
                }
            }
            case CUSTOM_MODEL_DATA -> {
                try {
                    // Same rule as the icon custom model data: a negative number becomes -1 (off),
                    // zero or more is stored.
                    int cmd = Integer.parseInt(message);
                    if (cmd < 0) {
                        d.customModelData = -1;
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.custom-model-data-disabled"));
                    } else {
                        d.customModelData = cmd;
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.custom-model-data-updated", "{cmd}", String.valueOf(cmd)));
                    }
                } catch (NumberFormatException e) {
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.invalid-number-cmd"));
                }
            }
            case REQUIRES -> {
                // The trimmed id must already exist in the registry, and an id already in the list
                // is not added twice.
                String advId = message.trim();
                if (AdvancementsPlugin.getInstance().registry.getAdvancement(advId) != null) {
                    if (!d.requires.contains(advId)) {
                        d.requires.add(advId);
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.requires-added", "{id}", advId));
                    } else {
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.requires-already-added"));
                    }
                } else {
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.advancement-not-found", "{id}", advId));
                }
            }
            case PERMISSION -> {
                String perm = message.trim();
                // Any trimmed text is stored as the permission without checking it.
                d.permission = perm;
                player.sendMessage(lm.getPrefix() + lm.translate("messages.permission-updated", "{permission}", perm));
            }
            case DIMENSION -> {
                // Besides the clear words, only NORMAL, NETHER and THE_END are accepted, in any
                // letter case.
                String dim = message.toUpperCase();
                if (dim.equals("ANY") || dim.equals("NONE") || dim.equals("CLEAR")) {
                    d.dimension = null;
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.filter-cleared", "{filter}", "dimension"));
                } else if (Arrays.asList("NORMAL", "NETHER", "THE_END").contains(dim)) {
                    d.dimension = dim;
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.dimension-updated", "{dimension}", dim));
                } else {
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.dimension-invalid"));
                }
            }
            case PROFESSION -> {
                String prof = message.toUpperCase();
                if (prof.equals("ANY") || prof.equals("NONE") || prof.equals("CLEAR")) {
                    d.profession = null;
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.filter-cleared", "{filter}", "profession"));
                } else {
                    try {
                        // valueOf here only validates the name against Villager.Profession; the
                        // string, not the enum value, is stored.
                        Villager.Profession.valueOf(prof);
                        d.profession = prof;
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.profession-updated", "{profession}", prof));
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.profession-invalid"));
                    }
                }
            }
            case ENCHANTMENT_TYPE -> {
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("none") || message.equalsIgnoreCase("clear")) {
                    d.enchant = null;
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.enchantment-cleared"));
                } else {
                    // Enchantment names are stored upper-cased without checking them against any
                    // registry.
                    d.enchant = message.toUpperCase();
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.enchantment-updated", "{enchant}", message.toUpperCase()));
                }
            }
            case POTION_EFFECT_TYPE -> {
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("none") || message.equalsIgnoreCase("clear")) {
                    d.potionEffect = null;
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.potion-effect-cleared"));
                } else {
                    String effectName = message.toUpperCase();
                    // The name is looked up as a key in the minecraft namespace using its
                    // lower-case form, e.g. "SPEED" becomes minecraft:speed; the upper-case form
                    // is what is stored.
                    PotionEffectType type = PotionEffectType.getByKey(NamespacedKey.minecraft(effectName.toLowerCase()));
                    if (type != null) {
                        d.potionEffect = effectName;
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.potion-effect-updated", "{effect}", effectName));
                    } else {
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.invalid-potion-effect"));
                    }
                }
            }
            case SHEEP_COLOR -> {
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("none") || message.equalsIgnoreCase("clear")) {
                    d.sheepColor = null;
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.sheep-color-cleared"));
                } else {
                    // Colors are checked against DyeColor names; the name string is stored.
                    String colorName = message.toUpperCase();
                    try {
                        DyeColor.valueOf(colorName);
                        d.sheepColor = colorName;
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.sheep-color-updated", "{color}", colorName));
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.invalid-color"));
                    }
                }
            }
            case BED_COLOR -> {
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("none") || message.equalsIgnoreCase("clear")) {
                    d.bedColor = null;
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.bed-color-cleared"));
                } else {
                    // Same check as sheep color; an unknown name is echoed back in the error
                    // message.
                    String colorName = message.toUpperCase();
                    try {
                        DyeColor.valueOf(colorName);
                        d.bedColor = colorName;
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.bed-color-updated", "{color}", colorName));
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.bed-color-not-exists", "{color}", colorName));
                    }
                }
            }
            case CONNECTION_TARGET -> {
                String advId = message.trim();
                // "none", "clear" or "root" remove the connection so the advancement falls back to
                // the root link.
                if (advId.equalsIgnoreCase("none") || advId.equalsIgnoreCase("clear") || advId.equalsIgnoreCase("root")) {
                    d.connection = null;
                    player.sendMessage(lm.getPrefix() + "§aConnection target cleared. Will connect to root.");
                } else {
                    // A known id is stored as the visual connection target.
                    if (AdvancementsPlugin.getInstance().registry.getAdvancement(advId) != null) {
                        d.connection = advId;
                        player.sendMessage(lm.getPrefix() + "§aConnection target set to §f'" + advId + "'");
                    } else {
                        player.sendMessage(lm.getPrefix() + "§cAdvancement '" + advId + "' not found!");
                        player.sendMessage(lm.getPrefix() + "§eEnter a valid advancement ID, or 'none'/'clear'/'root' to clear:");
                        // Unknown id: returning here skips the reset, so the CONNECTION_TARGET
                        // mode stays active and the player's next message is taken as another try.
                        return;
                    }
                }
            }
            case DEATH_CAUSE -> {
                // A message that is empty after trimming clears the cause; anything else is stored
                // upper-cased without a check, which is how the custom cause at the end of the
                // click cycle is entered.
                String cause = message.trim();
                if (cause.isEmpty()) {
                    d.deathCause = null;
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.filter-cleared", "{filter}", "death cause"));
                } else {
                    d.deathCause = cause.toUpperCase();
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.death-cause-updated", "{cause}", cause.toUpperCase()));
                }
            }
            // Same clear words as the item filter, and clearing also turns custom model data off
            // with -1.
            case ENTITY -> {
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("none") || message.equalsIgnoreCase("clear")) {
                    d.clearEntities();
                    d.customModelData = -1;
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.filter-cleared", "{filter}", "entity"));
                } else {
                    // The name is tried first as a material and then with "_SPAWN_EGG" appended,
                    // so "cow" and "cow_spawn_egg" both give COW_SPAWN_EGG. Only a spawn egg is
                    // accepted, and the stored entity name drops the suffix, giving "COW".
                    String entityName = message.toUpperCase();
                    Material eggMat = null;
                    try {
                        eggMat = Material.valueOf(entityName);
                    } catch (IllegalArgumentException e) {
                    }
                    if (eggMat == null || !eggMat.name().endsWith("_SPAWN_EGG")) {
                        try {
                            eggMat = Material.valueOf(entityName + "_SPAWN_EGG");
                        } catch (IllegalArgumentException e) {
                        }
                    }
                    if (eggMat != null && eggMat.name().endsWith("_SPAWN_EGG")) {
                        String entityType = eggMat.name().replace("_SPAWN_EGG", "");
                        // SHEAR accepts only SHEEP, SNOW_GOLEM or MOOSHROOM, and MILK only COW or
                        // MOOSHROOM; other triggers take any entity that has a spawn egg.
                        if (d.trigger.equals("SHEAR") && !entityType.equals("SHEEP") && !entityType.equals("SNOW_GOLEM") && !entityType.equals("MOOSHROOM")) {
                            player.sendMessage(lm.getPrefix() + lm.translate("messages.invalid-shear-entity"));
                        } else if (d.trigger.equals("MILK") && !entityType.equals("COW") && !entityType.equals("MOOSHROOM")) {
                            player.sendMessage(lm.getPrefix() + lm.translate("messages.invalid-milk-entity"));
                        } else {
                            d.addEntity(entityType);
                            player.sendMessage(lm.getPrefix() + lm.translate("messages.entity-updated", "{entity}", entityName));
                        }
                    } else {
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.invalid-entity"));
                    }
                }
            }
            case BIOME -> {
                // Only "any" and "clear" clear the biome filter here; "none" is treated as a biome
                // name and refused if no biome has that name.
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("clear")) {
                    d.clearBiomes();
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.filter-cleared", "{filter}", "biome"));
                } else {
                    String biomeName = message.toUpperCase();
                    try {
                        // The upper-cased name must be a Biome constant; the name string is what
                        // the filter keeps.
                        Biome.valueOf(biomeName);
                        d.addBiome(biomeName);
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.entity-updated", "{entity}", biomeName));
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(lm.getPrefix() + lm.translate("creation.biome-invalid"));
                    }
                }
            }
            case ADVKEY -> {
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("clear")) {
                    d.clearAdvkeys();
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.filter-cleared", "{filter}", "advancement key"));
                } else {
                    // A key must contain a colon, as in "minecraft:story/mine_stone"; no other
                    // check is made before it is stored as typed.
                    if (!message.contains(":")) {
                        player.sendMessage(lm.getPrefix() + lm.translate("creation.advkey-invalid"));
                    } else {
                        d.addAdvkey(message);
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.entity-updated", "{entity}", message));
                    }
                }
            }
            case REGION -> {
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("clear")) {
                    d.clearRegions();
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.filter-cleared", "{filter}", "region"));
                } else {
                    // A name without a colon gets the player's current world in front, so "spawn"
                    // typed in world "world" is stored as "world:spawn"; a name that already has a
                    // colon is kept as typed.
                    String regionKey = message.contains(":") ? message : player.getWorld().getName() + ":" + message;
                    d.addRegion(regionKey);
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.entity-updated", "{entity}", regionKey));
                }
            }
        }

        // Shared ending for every branch that did not return early: clear the prompt and show a
        // rebuilt menu with the new value.
        inputModes.put(id, InputMode.NONE);
        new AdvancementEditorGui(player).open();
    }

    /**
     * Acts on a click in the editor's top inventory. Toggles and counters change the draft and
     * reopen a rebuilt menu right away; text fields set an input mode, close the menu and prompt
     * in chat for handleChatInput; save and cancel end the session.
     */
    public static void handleClick(Player player, int slot, boolean rightClick, boolean shiftClick) {
        UUID id = player.getUniqueId();
        CustomAdvancement d = drafts.get(id);
        boolean actionbarEnabled = AdvancementsPlugin.getInstance().isActionBarEnabled();
        LanguageManager lm = AdvancementsPlugin.getInstance().languageManager;

        // No draft means no active editor for this player, so the click is ignored.
        if (d == null) return;

        // The item is read from the top inventory of the player's current view, so a slot that
        // render left empty for the current trigger does nothing when clicked.
        ItemStack clickedItem = player.getOpenInventory().getTopInventory().getItem(slot);
        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;

        switch (slot) {
            // Prompt pattern used throughout: the mode is stored before the menu closes, and the
            // menu is not reopened, because open() would reset the mode to NONE.
            case 10 -> {
                inputModes.put(id, InputMode.TITLE);
                player.closeInventory();
                player.sendMessage(lm.translate("input.title"));
            }
            case 11 -> {
                inputModes.put(id, InputMode.DESCRIPTION);
                player.closeInventory();
                player.sendMessage(lm.translate("input.description"));
            }
            case 12 -> {
                inputModes.put(id, InputMode.ICON);
                player.closeInventory();
                player.sendMessage(lm.translate("input.icon"));
            }
            case 13 -> {
                // Right click turns icon custom model data off with -1 and refreshes; left click
                // asks for a number in chat.
                if (rightClick) {
                    d.iconCmd = -1;
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.icon-cmd-disabled"));
                    new AdvancementEditorGui(player).open();
                } else {
                    inputModes.put(id, InputMode.ICON_CUSTOM_MODEL_DATA);
                    player.closeInventory();
                    player.sendMessage(lm.translate("input.icon-cmd"));
                }
            }
            case 19 -> {
                inputModes.put(id, InputMode.TRIGGER);
                player.closeInventory();
                player.sendMessage(lm.translate("input.trigger"));
            }
            // Slot 28 means something different per trigger, following the order of the checks
            // below, which matches the control render places there.
            case 28 -> {
                if (d.trigger.equals("ENCHANT")) {
                    // Minimum level: shift resets to 0, right adds 5, left adds 1; from 3, a right
                    // click gives 8. There is no decrement.
                    if (shiftClick) {
                        d.minLevel = 0;
                    } else if (rightClick) {
                        d.minLevel = d.minLevel + 5;
                    } else {
                        d.minLevel = d.minLevel + 1;
                    }
                    new AdvancementEditorGui(player).open();
                } else if (d.trigger.equals("POTION_EFFECT")) {
                    if (shiftClick) {
                        d.potionAmplifier = 0;
                    } else if (rightClick) {
                        d.potionAmplifier = d.potionAmplifier + 5;
                    } else {
                        d.potionAmplifier = d.potionAmplifier + 1;
                    }
                    new AdvancementEditorGui(player).open();
                } else if (d.trigger.equals("TRAVEL_DISTANCE")) {
                    // Cycles TOTAL, WALKING, BOAT and back to TOTAL; a null or unknown mode counts
                    // as TOTAL and moves to WALKING.
                    String current = d.travelMode != null ? d.travelMode : "TOTAL";
                    String next = switch (current) {
                        case "TOTAL" -> "WALKING";
                        case "WALKING" -> "BOAT";
                        case "BOAT" -> "TOTAL";
                        default -> "TOTAL";
                    };
                    d.travelMode = next;
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.travel-mode-updated", "{mode}", next));
                    new AdvancementEditorGui(player).open();
                } else if (d.trigger.equals("BREAK_BLOCK") || d.trigger.equals("PLACE_BLOCK")
                        || d.trigger.equals("HARVEST") || d.trigger.equals("SNIFF") || d.trigger.equals("CHOP_TREE")) {
                    // Block filter: shift empties it, right removes one entry, left prompts for a
                    // block name.
                    if (shiftClick) {
                        d.clearBlocks();
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.block-cleared"));
                        new AdvancementEditorGui(player).open();
                    } else if (rightClick) {
                        if (d.hasBlockFilter()) {
                            // The set is copied to a list so the last element in the set's
                            // iteration order can be picked and removed.
                            Material removed = new ArrayList<>(d.blockFilter).get(d.blockFilter.size() - 1);
                            d.removeBlock(removed);
                            player.sendMessage(lm.getPrefix() + lm.translate("messages.block-removed", "{block}", removed.name()));
                        }
                        new AdvancementEditorGui(player).open();
                    } else {
                        inputModes.put(id, InputMode.BLOCK);
                        player.closeInventory();
                        player.sendMessage(lm.translate("input.block"));
                    }
                } else if (d.trigger.equals("OBTAIN_ITEM") || d.trigger.equals("ENCHANT_ITEM")
                        || d.trigger.equals("SMELT_ITEM") || d.trigger.equals("CRAFT_ITEM") || d.trigger.equals("FISH")
                        || d.trigger.equals("CONSUME") || d.trigger.equals("EAT")
                        || d.trigger.equals("DROP_ITEM") || d.trigger.equals("ARMOR_EQUIP") || d.trigger.equals("FILL_BUCKET")
                        || d.trigger.equals("EMPTY_BUCKET") || d.trigger.equals("LISTEN_MUSIC")) {
                    // Item filter controls follow the block filter pattern, for ENCHANT_ITEM as
                    // well as the other item triggers.
                    if (shiftClick) {
                        d.clearItems();
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.item-cleared"));
                        new AdvancementEditorGui(player).open();
                    } else if (rightClick) {
                        if (d.hasItemFilter()) {
                            Material removed = new ArrayList<>(d.itemFilter).get(d.itemFilter.size() - 1);
                            d.removeItem(removed);
                            player.sendMessage(lm.getPrefix() + lm.translate("messages.item-removed", "{item}", removed.name()));
                        }
                        new AdvancementEditorGui(player).open();
                    } else {
                        inputModes.put(id, InputMode.ITEM);
                        player.closeInventory();
                        player.sendMessage(lm.translate("input.item"));
                    }
                } else if (d.trigger.equals("BREED") || d.trigger.equals("TAME") || d.trigger.equals("KILL") || d.trigger.equals("SHEAR") || d.trigger.equals("MILK")) {
                    // Entity filter controls for BREED, TAME, KILL, SHEAR and MILK, following the
                    // same shift, right and left pattern.
                    if (shiftClick) {
                        d.clearEntities();
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.entity-cleared"));
                        new AdvancementEditorGui(player).open();
                    } else if (rightClick) {
                        if (d.hasEntityFilter()) {
                            String removed = new ArrayList<>(d.entityFilter).get(d.entityFilter.size() - 1);
                            d.removeEntity(removed);
                            player.sendMessage(lm.getPrefix() + lm.translate("messages.entity-removed", "{entity}", removed));
                        }
                        new AdvancementEditorGui(player).open();
                    } else {
                        inputModes.put(id, InputMode.ENTITY);
                        player.closeInventory();
                        player.sendMessage(lm.translate("input.entity"));
                    }
                } else if (d.trigger.equals("BIOME_ENTER")) {
                    // Biome, advancement key and region filters use the same shift, right and left
                    // pattern; their clear messages are literal strings rather than translations.
                    if (shiftClick) {
                        d.clearBiomes();
                        player.sendMessage("§aBiome filters cleared.");
                        new AdvancementEditorGui(player).open();
                    } else if (rightClick) {
                        if (d.hasBiomeFilter()) {
                            d.removeBiome(new ArrayList<>(d.biomeFilter).get(d.biomeFilter.size() - 1));
                        }
                        new AdvancementEditorGui(player).open();
                    } else {
                        inputModes.put(id, InputMode.BIOME);
                        player.closeInventory();
                        player.sendMessage(lm.translate("input.biome"));
                    }
                } else if (d.trigger.equals("VANILLA_ADVANCEMENT")) {
                    if (shiftClick) {
                        d.clearAdvkeys();
                        player.sendMessage("§aAdvancement key filters cleared.");
                        new AdvancementEditorGui(player).open();
                    } else if (rightClick) {
                        if (d.hasAdvkeyFilter()) {
                            d.removeAdvkey(new ArrayList<>(d.advkeyFilter).get(d.advkeyFilter.size() - 1));
                        }
                        new AdvancementEditorGui(player).open();
                    } else {
                        inputModes.put(id, InputMode.ADVKEY);
                        player.closeInventory();
                        player.sendMessage(lm.translate("input.advkey"));
                    }
                } else if (d.trigger.equals("REGION_ENTER")) {
                    if (shiftClick) {
                        d.clearRegions();
                        player.sendMessage("§aRegion filters cleared.");
                        new AdvancementEditorGui(player).open();
                    } else if (rightClick) {
                        if (d.hasRegionFilter()) {
                            d.removeRegion(new ArrayList<>(d.regionFilter).get(d.regionFilter.size() - 1));
                        }
                        new AdvancementEditorGui(player).open();
                    } else {
                        inputModes.put(id, InputMode.REGION);
                        player.closeInventory();
                        player.sendMessage(lm.translate("input.region"));
                    }
                } else if (d.trigger.equals("TRADE")) {
                    // TRADE prompts for a profession on any click; typing "any", "none" or "clear"
                    // removes it.
                    inputModes.put(id, InputMode.PROFESSION);
                    player.closeInventory();
                    player.sendMessage(lm.translate("input.profession"));
                } else if (d.trigger.equals("ENTER_DIMENSION")) {
                    // Dimension is set only by typing; any click prompts.
                    inputModes.put(id, InputMode.DIMENSION);
                    player.closeInventory();
                    player.sendMessage(lm.translate("input.dimension"));
                } else if (d.trigger.equals("DEATH")) {
                    // Right click jumps straight to typing a custom cause, skipping the preset
                    // cycle.
                    if (rightClick) {
                        inputModes.put(id, InputMode.DEATH_CAUSE);
                        player.closeInventory();
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.death-cause-custom-prompt"));
                    } else {
                        // Left click steps through the preset causes: ANY, FALL, LAVA and so on up
                        // to FIRE. After FIRE comes a chat prompt for a custom cause, and a cause
                        // outside the list, such as a custom one, moves back to ANY, which clears
                        // the field.
                        String currentCause = d.deathCause != null ? d.deathCause : "ANY";
                        String next = switch (currentCause.toUpperCase()) {
                            case "ANY", "" -> "FALL";
                            case "FALL" -> "LAVA";
                            case "LAVA" -> "DROWNING";
                            case "DROWNING" -> "VOID";
                            case "VOID" -> "PVP";
                            case "PVP" -> "MOB";
                            case "MOB" -> "EXPLOSION";
                            case "EXPLOSION" -> "STARVATION";
                            case "STARVATION" -> "POISON";
                            case "POISON" -> "WITHER";
                            case "WITHER" -> "LIGHTNING";
                            case "LIGHTNING" -> "SUFFOCATION";
                            case "SUFFOCATION" -> "MAGIC";
                            case "MAGIC" -> "FIRE";
                            case "FIRE" -> "__CUSTOM__";
                            default -> "ANY";
                        };
                        // ANY is represented by a null cause rather than the string.
                        if (next.equals("ANY")) {
                            d.deathCause = null;
                            player.sendMessage(lm.getPrefix() + lm.translate("messages.filter-cleared", "{filter}", "death cause"));
                            new AdvancementEditorGui(player).open();
                        } else if (next.equals("__CUSTOM__")) {
                            inputModes.put(id, InputMode.DEATH_CAUSE);
                            player.closeInventory();
                            player.sendMessage(lm.getPrefix() + lm.translate("messages.death-cause-custom-prompt"));
                        } else {
                            d.deathCause = next;
                            player.sendMessage(lm.getPrefix() + lm.translate("messages.death-cause-updated", "{cause}", next));
                            new AdvancementEditorGui(player).open();
                        }
                    }
                }
            }
            case 20 -> {
                // Slot 20 also varies by trigger: sheep color, bed color, enchantment type, potion
                // effect, or custom model data for the listed filter and progress triggers. Right
                // click clears and left click prompts.
                if (d.trigger.equals("SHEAR")) {
                    if (rightClick) {
                        d.sheepColor = null;
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.sheep-color-cleared"));
                        new AdvancementEditorGui(player).open();
                    } else {
                        inputModes.put(id, InputMode.SHEEP_COLOR);
                        player.closeInventory();
                        player.sendMessage(lm.translate("input.sheep-color"));
                    }
                } else if (d.trigger.equals("SLEEP")) {
                    if (rightClick) {
                        d.bedColor = null;
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.bed-color-cleared"));
                        new AdvancementEditorGui(player).open();
                    } else {
                        inputModes.put(id, InputMode.BED_COLOR);
                        player.closeInventory();
                        player.sendMessage(lm.translate("input.bed-color"));
                    }
                } else if (d.trigger.equals("ENCHANT")) {
                    if (rightClick) {
                        d.enchant = null;
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.enchantment-cleared"));
                        new AdvancementEditorGui(player).open();
                    } else {
                        inputModes.put(id, InputMode.ENCHANTMENT_TYPE);
                        player.closeInventory();
                        player.sendMessage(lm.translate("input.enchantment-type"));
                    }
                } else if (d.trigger.equals("POTION_EFFECT")) {
                    if (rightClick) {
                        d.potionEffect = null;
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.potion-effect-cleared"));
                        new AdvancementEditorGui(player).open();
                    } else {
                        inputModes.put(id, InputMode.POTION_EFFECT_TYPE);
                        player.closeInventory();
                        player.sendMessage(lm.translate("input.potion-effect-type"));
                    }
                } else if (d.trigger.equals("OBTAIN_ITEM") || d.trigger.equals("CRAFT_ITEM") || d.trigger.equals("SMELT_ITEM")
                        || d.trigger.equals("FISH") || d.trigger.equals("BREED") || d.trigger.equals("TAME")
                        || d.trigger.equals("CONSUME") || d.trigger.equals("EAT")
                        || d.trigger.equals("DROP_ITEM") || d.trigger.equals("ARMOR_EQUIP") || d.trigger.equals("FILL_BUCKET")
                        || d.trigger.equals("EMPTY_BUCKET") || d.trigger.equals("LISTEN_MUSIC")
                        || d.trigger.equals("PLAYTIME") || d.trigger.equals("LOGIN_STREAK") || d.trigger.equals("BIOME_ENTER")
                        || d.trigger.equals("VANILLA_ADVANCEMENT") || d.trigger.equals("REGION_ENTER") || d.trigger.equals("BREAK_BLOCK")
                        || d.trigger.equals("PLACE_BLOCK") || d.trigger.equals("HARVEST") || d.trigger.equals("SNIFF") || d.trigger.equals("CHOP_TREE")) {
                    // Custom model data: right click turns it off with -1, left click prompts for
                    // a number.
                    if (rightClick) {
                        d.customModelData = -1;
                        player.sendMessage(lm.getPrefix() + lm.translate("messages.custom-model-data-disabled"));
                        new AdvancementEditorGui(player).open();
                    } else {
                        inputModes.put(id, InputMode.CUSTOM_MODEL_DATA);
                        player.closeInventory();
                        player.sendMessage(lm.translate("input.custom-model-data"));
                    }
                }
            }
            case 21 -> {
                // Left click adds 0.5 (1 with shift) to the position; right click subtracts the
                // same step.
                float delta = shiftClick ? 1f : 0.5f;
                if (rightClick) {
                    // Subtraction is clamped at 0: from 0.5, a shift right click gives max(0,
                    // -0.5) = 0.
                    d.posX = Math.max(0f, d.posX - delta);
                } else {
                    d.posX = d.posX + delta;
                }
                new AdvancementEditorGui(player).open();
            }
            case 22 -> {
                // Y position uses the same steps and clamp as X.
                float delta = shiftClick ? 1f : 0.5f;
                if (rightClick) {
                    d.posY = Math.max(0f, d.posY - delta);
                } else {
                    d.posY = d.posY + delta;
                }
                new AdvancementEditorGui(player).open();
            }
            case 29 -> {
                // Amount is edited only for the triggers listed here; for any other trigger slot
                // 29 holds no control and the click does nothing.
                if (d.trigger.equals("BREAK_BLOCK") || d.trigger.equals("PLACE_BLOCK")
                        || d.trigger.equals("HARVEST") || d.trigger.equals("SNIFF") || d.trigger.equals("CHOP_TREE") || d.trigger.equals("OBTAIN_ITEM") || d.trigger.equals("CRAFT_ITEM")
                        || d.trigger.equals("SMELT_ITEM") || d.trigger.equals("ANVIL_USE") || d.trigger.equals("GRINDSTONE_USE")
                        || d.trigger.equals("ENCHANT_ITEM") || d.trigger.equals("ENCHANT") || d.trigger.equals("POTION_EFFECT")
                        || d.trigger.equals("TRAVEL_DISTANCE") || d.trigger.equals("FISH")
                        || d.trigger.equals("BREED") || d.trigger.equals("TAME") || d.trigger.equals("KILL")
                        || d.trigger.equals("CONSUME") || d.trigger.equals("EAT") || d.trigger.equals("DROP_ITEM")
                        || d.trigger.equals("ARMOR_EQUIP") || d.trigger.equals("FILL_BUCKET") || d.trigger.equals("EMPTY_BUCKET")
                        || d.trigger.equals("LISTEN_MUSIC") || d.trigger.equals("PLAYTIME") || d.trigger.equals("LOGIN_STREAK")
                        || d.trigger.equals("BIOME_ENTER") || d.trigger.equals("VANILLA_ADVANCEMENT") || d.trigger.equals("REGION_ENTER")
                        || d.trigger.equals("TRADE") || d.trigger.equals("DEATH")
                        || d.trigger.equals("DAMAGE_DEALT") || d.trigger.equals("DAMAGE_TAKEN")
                        || d.trigger.equals("JUMP") || d.trigger.equals("RIPTIDE") || d.trigger.equals("SHEAR") || d.trigger.equals("MILK")
                        || d.trigger.equals("COMPOSTER_USE") || d.trigger.equals("RAID_WIN") || d.trigger.equals("TARGET_BLOCK")
                        || d.trigger.equals("BELL_RING") || d.trigger.equals("CROSSBOW_SHOT")
                        || d.trigger.equals("FIREWORK") || d.trigger.equals("GLIDE") || d.trigger.equals("SWIM") || d.trigger.equals("CLIMB") || d.trigger.equals("SLEEP")) {
                    // Shift resets to 1, right adds 10, left adds 1: from 1, right then left gives
                    // 12. There is no decrement, so lowering the amount means resetting and
                    // counting up.
                    if (shiftClick) {
                        d.amount = 1;
                    } else if (rightClick) {
                        d.amount = d.amount + 10;
                    } else {
                        d.amount = d.amount + 1;
                    }
                    new AdvancementEditorGui(player).open();
                }
            }
            case 30 -> {
                // Simple toggles flip one boolean and refresh; toast, announce, broadcast, webhook
                // and rewards all work this way.
                d.toast = !d.toast;
                new AdvancementEditorGui(player).open();
            }
            case 31 -> {
                d.announce = !d.announce;
                new AdvancementEditorGui(player).open();
            }
            case 32 -> {
                // Mirrors render: with the global action bar setting off, the per-advancement flag
                // cannot be changed here.
                if (actionbarEnabled) {
                    d.actionbar = !d.actionbar;
                    new AdvancementEditorGui(player).open();
                } else {
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.actionbar-disabled-global"));
                }
            }
            case 33 -> {
                // Right click prompts for a sound name; left click only flips whether sound plays.
                if (rightClick) {
                    inputModes.put(id, InputMode.SOUND_TYPE);
                    player.closeInventory();
                    player.sendMessage(lm.translate("input.sound-type"));
                } else {
                    d.soundEnabled = !d.soundEnabled;
                    new AdvancementEditorGui(player).open();
                }
            }
            // Item, permission, points and pool rewards are set in the config file; these slots
            // only print where.
            case 14 -> {
                player.sendMessage(lm.getPrefix() + "§eConfigure item rewards in advancements.yml");
            }
            case 15 -> {
                player.sendMessage(lm.getPrefix() + "§eConfigure permission rewards in advancements.yml");
            }
            case 16 -> {
                if (AdvancementsPlugin.getInstance().pointsHook.enabled) {
                    player.sendMessage(lm.getPrefix() + "§eConfigure PlayerPoints rewards in advancements.yml");
                } else {
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.vault-not-installed"));
                }
            }
            case 34 -> {
                d.broadcast = !d.broadcast;
                new AdvancementEditorGui(player).open();
            }
            case 24 -> {
                player.sendMessage(lm.getPrefix() + "§eConfigure random reward pools in advancements.yml");
            }
            case 25 -> {
                d.webhook = !d.webhook;
                new AdvancementEditorGui(player).open();
            }
            case 37 -> {
                d.rewardEnabled = !d.rewardEnabled;
                new AdvancementEditorGui(player).open();
            }
            case 38 -> {
                // Prompts for a command only when rewards are on; when they are off, render leaves
                // slot 38 empty and the check near the top has already returned.
                if (d.rewardEnabled) {
                    inputModes.put(id, InputMode.REWARD_COMMAND);
                    player.closeInventory();
                    player.sendMessage(lm.translate("input.reward-command"));
                }
            }
            case 39 -> {
                // Without an economy hook, money cannot be toggled or set; left click toggles and
                // right click prompts for an amount.
                if (VaultEconomy.isHooked()) {
                    if (rightClick) {
                        inputModes.put(id, InputMode.MONEY_AMOUNT);
                        player.closeInventory();
                        player.sendMessage(lm.translate("input.money-amount"));
                    } else {
                        d.moneyEnabled = !d.moneyEnabled;
                        new AdvancementEditorGui(player).open();
                    }
                } else {
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.vault-not-installed"));
                }
            }
            case 40 -> {
                // Right click removes every required advancement at once; left click prompts to
                // add one id.
                if (rightClick) {
                    d.requires.clear();
                    player.sendMessage(lm.getPrefix() + lm.translate("creation.requires-cleared"));
                    new AdvancementEditorGui(player).open();
                } else {
                    inputModes.put(id, InputMode.REQUIRES);
                    player.closeInventory();
                    player.sendMessage(lm.translate("input.requires"));
                }
            }
            case 42 -> {
                // Right click empties the world list, which render shows as all worlds.
                if (rightClick) {
                    d.worlds.clear();
                    player.sendMessage(lm.getPrefix() + lm.translate("creation.worlds-cleared"));
                    new AdvancementEditorGui(player).open();
                } else {
                    player.closeInventory();
                    // Left click lists the server's loaded worlds in chat, one per line, after
                    // closing the menu.
                    player.sendMessage(lm.translate("creation.worlds-list-header"));
                    StringBuilder worldList = new StringBuilder();
                    for (World w : Bukkit.getWorlds()) {
                        worldList.append("\n§f- ").append(w.getName());
                    }
                    player.sendMessage(worldList.toString());
                    player.sendMessage(lm.translate("creation.worlds-add-remove"));
                    player.sendMessage(lm.translate("creation.worlds-finish"));
                    // The draft is registered for world selection one tick later (delay 1L)
                    // through the scheduler; adding and removing worlds then goes through
                    // PendingWorldSelections.
                    Bukkit.getScheduler().runTaskLater(AdvancementsPlugin.getInstance(), () -> {
                        PendingWorldSelections.selections.put(id, d);
                    }, 1L);
                }
            }
            case 43 -> {
                // Right click removes the permission requirement; left click prompts for a
                // permission string.
                if (rightClick) {
                    d.permission = null;
                    player.sendMessage(lm.getPrefix() + "§cPermission requirement removed!");
                    new AdvancementEditorGui(player).open();
                } else {
                    inputModes.put(id, InputMode.PERMISSION);
                    player.closeInventory();
                    player.sendMessage(lm.translate("input.permission"));
                }
            }
            case 44 -> {
                // Right click clears the visual connection; left click prompts for an advancement
                // id, with the clear words listed in the prompt.
                if (rightClick) {
                    d.connection = null;
                    player.sendMessage(lm.getPrefix() + "§aConnection target cleared. Will connect to root.");
                    new AdvancementEditorGui(player).open();
                } else {
                    inputModes.put(id, InputMode.CONNECTION_TARGET);
                    player.closeInventory();
                    player.sendMessage("§eEnter the ID of the advancement to visually connect to:");
                    player.sendMessage("§7(Type 'none', 'clear', or 'root' to clear)");
                }
            }
            case 41 -> {
                // Same lock as render: without requirements enabled the hidden flag cannot be
                // turned on or off.
                if (!d.isRequiresEnabled()) {
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.hidden-requires-requirements"));
                } else {
                    d.hidden = !d.hidden;
                    new AdvancementEditorGui(player).open();
                }
            }
            case 23 -> {
                // TASK moves to GOAL, GOAL to CHALLENGE, and any other value, including CHALLENGE,
                // goes back to TASK.
                String next = switch (d.frame) {
                    case "TASK" -> "GOAL";
                    case "GOAL" -> "CHALLENGE";
                    default -> "TASK";
                };
                d.frame = next;
                new AdvancementEditorGui(player).open();
            }
            case 49 -> {
                // Derives the saved id from the title: lowercase, drop everything except a-z, 0-9
                // and spaces, turn whitespace runs into one underscore, collapse repeated
                // underscores, then trim a leading or trailing underscore. For example "My First
                // Diamond!" becomes "my_first_diamond". A null or empty title, or one that leaves
                // nothing (only symbols or non-Latin letters), falls back to "adv_" plus the
                // current millis.
                String baseId = (d.title != null && !d.title.isEmpty())
                        ? d.title.toLowerCase().replaceAll("[^a-z0-9 ]", "").replaceAll("\\s+", "_").replaceAll("_+", "_").replaceAll("^_|_$", "")
                        : "";
                if (baseId.isEmpty()) baseId = "adv_" + System.currentTimeMillis();

                // Registry lookups here decide both uniqueness and, later, where the new
                // advancement is stored.
                AdvancementRegistry registry = AdvancementsPlugin.getInstance().registry;
                String finalId = baseId;
                int i = 1;

                // Ensure unique ID
                while (registry.getAdvancement(finalId) != null) {
                    finalId = baseId + "_" + i;
                    i++;
                }

                // Constructor order: (id, title, description, icon, trigger)
                CustomAdvancement saved = new CustomAdvancement(finalId, d.title, d.description, d.icon, d.trigger);
                // Every setting is copied onto a new object so the saved advancement gets the
                // derived id instead of the draft's temporary one.
                saved.iconCmd = d.iconCmd;
                saved.setIcon(d.getIcon());
                saved.setEnchantItem(d.getEnchantItem());
                saved.customModelData = d.customModelData;
                saved.amount = d.amount;
                saved.rewardEnabled = d.rewardEnabled;
                // Reward commands, requirements, worlds and the block, item and entity filters are
                // wrapped in new collections, while the biome, advancement key, region and
                // restricted region filters are passed through their setters as they are.
                saved.rewardCommands = new ArrayList<>(d.rewardCommands);
                saved.posX = d.posX;
                saved.posY = d.posY;
                saved.frame = d.frame;
                saved.toast = d.toast;
                saved.announce = d.announce;
                saved.actionbar = d.actionbar;
                saved.soundEnabled = d.soundEnabled;
                saved.sound = d.sound;
                saved.soundVolume = d.soundVolume;
                saved.soundPitch = d.soundPitch;
                saved.moneyEnabled = d.moneyEnabled;
                saved.moneyAmount = d.moneyAmount;
                saved.setRequires(new ArrayList<>(d.requires));
                saved.setWorlds(new ArrayList<>(d.worlds));
                saved.permission = d.permission;
                saved.travelMode = d.travelMode;
                saved.travelDistance = d.travelDistance;
                saved.dimension = d.dimension;
                saved.profession = d.profession;
                saved.enchant = d.enchant;
                saved.minLevel = d.minLevel;
                saved.potionEffect = d.potionEffect;
                saved.potionAmplifier = d.potionAmplifier;
                saved.deathCause = d.deathCause;
                saved.sheepColor = d.sheepColor;
                saved.bedColor = d.bedColor;
                saved.setBiomeFilter(d.biomeFilter);
                saved.setAdvkeyFilter(d.advkeyFilter);
                saved.setRegionFilter(d.regionFilter);
                saved.broadcast = d.broadcast;
                saved.setRestrictedRegions(d.restrictedRegions);
                saved.setBlockFilter(new HashSet<>(d.blockFilter));
                saved.setItemFilter(new HashSet<>(d.itemFilter));
                saved.setEntityFilter(new HashSet<>(d.entityFilter));
                saved.hidden = d.hidden;
                saved.connection = d.connection;
                saved.webhook = d.webhook;

                // The parent comes from the static map, set when an editor was constructed with a
                // parent id; without one the advancement is added at the top level.
                String parentId = pendingParents.get(id);
                if (parentId != null) {
                    registry.add(saved, parentId);
                } else {
                    registry.add(saved);
                }

                // Clear draft data
                drafts.remove(id);
                // Both maps are cleared along with the draft, so the next open() starts a new
                // draft with no parent.
                inputModes.remove(id);
                pendingParents.remove(id);

                player.sendMessage(lm.translate("messages.created"));
                // The menu closes after the draft is gone, so nothing reopens it with stale data.
                player.closeInventory();
            }
            case 53 -> {
                // Cancel drops the draft, any pending prompt and the parent without registering
                // anything.
                drafts.remove(id);
                inputModes.remove(id);
                pendingParents.remove(id);
                player.sendMessage(lm.translate("messages.cancelled"));
                player.closeInventory();
            }
        }
    }

    /**
     * Removes the draft and input mode only; a parent stored in pendingParents stays until save or
     * cancel removes it.
     */
    public static void endSession(UUID id) {
        drafts.remove(id);
        inputModes.remove(id);
    }

    /**
     * Returns the GUI label for the amount slot based on trigger type.
     * PLAYTIME and LOGIN_STREAK use their own labels, all others use "creation.amount-slot".
     */
    private static String amountSlotLabel(CustomAdvancement d, LanguageManager lm) {
        // With no draft the generic label is returned, so callers need no null check of their own.
        if (d == null) return lm.translate("creation.amount-slot");
        String trigger = d.trigger;
        if (trigger.equals("PLAYTIME")) {
            return lm.translate("creation.amount-playtime-slot");
        } else if (trigger.equals("LOGIN_STREAK")) {
            return lm.translate("creation.amount-loginstreak-slot");
        }
        return lm.translate("creation.amount-slot");
    }
}
