/*
 * A lootable container block entity that fills its 27 storage slots either from per-slot item
 * templates with roll settings or from a named chest loot table, then refills them on a
 * tick-driven respawn timer. Creative players edit templates, tools and settings through the
 * config menu and the place and set methods, which then push the whole saved state to clients.
 * Opening goes through openChest, which checks and wears the required tool, refills if the timer
 * allows, plays a block-specific sound and opens the loot menu. Emptying or changing contents
 * starts the countdown in serverTick, and when it reaches zero generateContents refills the slots
 * and re-rolls the block's facing and looted look. The filling flag is shared between the fill and
 * load paths so that their own slot writes never start the timer.
 */
package eltevan.yblk.eltevan.blockentity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

import eltevan.yblk.eltevan.block.CanStashBlock;
import eltevan.yblk.eltevan.block.DresserBlock;
import eltevan.yblk.eltevan.block.KitchenDrawerBlock;
import eltevan.yblk.eltevan.item.TagSlipItem;
import eltevan.yblk.eltevan.menu.CanStashConfigMenu;
import eltevan.yblk.eltevan.menu.CanStashMenu;
import eltevan.yblk.eltevan.registry.ModBlockEntities;
import eltevan.yblk.eltevan.registry.ModBlocks;
import eltevan.yblk.eltevan.registry.ModSounds;

public class CanStashBlockEntity extends BlockEntity implements MenuProvider {

    public static final int SLOT_COUNT = 27;
    public static final int TOOL_SLOTS = 9;
    public static final int DEFAULT_SEARCH_SECONDS = 3;
    public static final int SAFE_SEARCH_SECONDS = 12;
    public static final int MAX_SEARCH_SECONDS = 3600;
    /**
     * Times kept in ticks below are converted at 20 ticks per second, so the default 60-second
     * respawn becomes 1200 ticks and the 604800-second cap becomes 12,096,000 ticks, which still
     * fits in an int.
     */
    public static final int SEARCH_TICKS = 60;
    public static final int MAX_RESPAWN_SECONDS = 604800;
    public static final int DEFAULT_RESPAWN_SECONDS = 60;

    public enum Mode { ITEMS, LOOT_TABLE }

    /**
     * The four parallel arrays hold each template slot's roll settings by slot index and must stay
     * aligned with the template handler's slots.
     */
    private final int[] chances = SpawnChance.chances(SLOT_COUNT);
    private final int[] countMin = SpawnChance.counts(SLOT_COUNT);
    private final int[] countMax = SpawnChance.counts(SLOT_COUNT);
    private final boolean[] randomDamage = new boolean[SLOT_COUNT];

    /**
     * Template slot listener: clearing a slot puts its settings back to chance default, count 1..1
     * and no random damage, so an item placed there later does not inherit the old rolls.
     */
    private final ItemStackHandler template = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            if (getStackInSlot(slot).isEmpty()) {
                chances[slot] = SpawnChance.DEFAULT;
                countMin[slot] = 1;
                countMax[slot] = 1;
                randomDamage[slot] = false;
            }
            setChanged();
        }
    };

    /**
     * Set only while generateContents or load writes into contents, so those writes are not
     * mistaken for a player taking items.
     */
    private boolean filling;

    /**
     * Any other change to contents on the server, such as a player removing an item, starts the
     * respawn countdown, but only if none is running and respawn is enabled, so repeated changes
     * do not push the refill further out.
     */
    private final ItemStackHandler contents = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            if (!filling && level != null && !level.isClientSide
                    && cooldownTicks <= 0 && respawnSeconds > 0) {
                cooldownTicks = respawnSeconds * 20;
            }
            setChanged();
        }
    };

    private final ItemStackHandler tools = new ItemStackHandler(TOOL_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    private String lootTableId = "";
    private Mode mode = Mode.ITEMS;
    private boolean requiresTool;
    private int respawnSeconds = DEFAULT_RESPAWN_SECONDS;
    private int searchSeconds = DEFAULT_SEARCH_SECONDS;
    /**
     * Ticks left until the next refill; zero means no countdown is running.
     */
    private int cooldownTicks;

    public CanStashBlockEntity(BlockPos pos, BlockState state) {
        // The block entity type is chosen from the block state, so one class serves every
        // stash-like block.
        super(blockEntityType(state), pos, state);
        // Safes default to a 12-second search and every other block to 3; load can later override
        // this with the saved value.
        this.searchSeconds = defaultSearchSeconds(state);
    }

    public static int defaultSearchSeconds(BlockState state) {
        return state.is(ModBlocks.SAFE.get()) ? SAFE_SEARCH_SECONDS : DEFAULT_SEARCH_SECONDS;
    }

    /**
     * Specific blocks are matched first and dresser and kitchen drawer subclasses by type after
     * them; any other block falls back to the generic stash type.
     */
    private static BlockEntityType<?> blockEntityType(BlockState state) {
        if (state.is(ModBlocks.MEDKIT.get())) return ModBlockEntities.MEDKIT.get();
        if (state.is(ModBlocks.WASTE_DRUM.get())) return ModBlockEntities.WASTE_DRUM.get();
        if (state.is(ModBlocks.BOXES.get())) return ModBlockEntities.BOXES.get();
        if (state.is(ModBlocks.AMMO_BOX.get())) return ModBlockEntities.AMMO_BOX.get();
        if (state.is(ModBlocks.DIRTY_BACKPACK.get())) return ModBlockEntities.DIRTY_BACKPACK.get();
        if (state.is(ModBlocks.CLOTHES.get())) return ModBlockEntities.CLOTHES.get();
        if (state.is(ModBlocks.TOOLBOX.get())) return ModBlockEntities.TOOLBOX.get();
        if (state.is(ModBlocks.CRATE.get())) return ModBlockEntities.CRATE.get();
        if (state.is(ModBlocks.WEAPON_CASE.get())) return ModBlockEntities.WEAPON_CASE.get();
        if (state.is(ModBlocks.SAFE.get())) return ModBlockEntities.SAFE.get();
        if (state.is(ModBlocks.METAL_SCRAP.get())) return ModBlockEntities.METAL_SCRAP.get();
        if (state.is(ModBlocks.TRASH_CAN.get())) return ModBlockEntities.TRASH_CAN.get();
        if (state.is(ModBlocks.TRASH.get())) return ModBlockEntities.TRASH.get();
        if (state.getBlock() instanceof DresserBlock) return ModBlockEntities.DRESSER.get();
        if (state.getBlock() instanceof KitchenDrawerBlock) return ModBlockEntities.KITCHEN_DRAWER.get();
        return ModBlockEntities.CAN_STASH.get();
    }

    /* ------------------------------------------------------------------ */
    /* Template / editing                                                  */
    /* ------------------------------------------------------------------ */

    public ItemStackHandler getTemplate() {
        return template;
    }

    public int getChance(int slot) {
        return chances[slot];
    }

    public int getCountMin(int slot) {
        return countMin[slot];
    }

    public int getCountMax(int slot) {
        return countMax[slot];
    }

    public boolean isRandomDamage(int slot) {
        return randomDamage[slot];
    }

    /** Sets the item for a slot, resetting the roll settings. */
    public void placeTemplate(int slot, ItemStack stack) {
        // Out-of-range slots are ignored rather than thrown on, since the slot index arrives from
        // menu input.
        if (slot < 0 || slot >= SLOT_COUNT) {
            return;
        }
        if (stack.isEmpty()) {
            chances[slot] = SpawnChance.DEFAULT;
            countMin[slot] = 1;
            countMax[slot] = 1;
            randomDamage[slot] = false;
            template.setStackInSlot(slot, ItemStack.EMPTY);
            syncToClient();
            return;
        }
        // Damageable items always roll exactly one; for others the placed stack size, after
        // clamping, becomes both the minimum and maximum, so placing a stack of 16 means 16 every
        // roll until edited.
        int count = stack.isDamageableItem() ? 1 : SpawnChance.clampCount(stack.getCount());
        chances[slot] = SpawnChance.DEFAULT;
        countMin[slot] = count;
        countMax[slot] = count;
        randomDamage[slot] = false;
        // Only a single copy is stored as the template; the wanted amount lives in countMin and
        // countMax.
        ItemStack one = stack.copy();
        one.setCount(1);
        template.setStackInSlot(slot, one);
        syncToClient();
    }

    /** Applies a full set of editor settings for one slot. */
    public void setEntry(int slot, int min, int max, int chance, boolean randomDurability, String tag,
            String pick) {
        if (slot < 0 || slot >= SLOT_COUNT) {
            return;
        }
        // The handler's own stack is edited in place and written back, so the tag slip data
        // applied below lands on the stored template.
        ItemStack stack = template.getStackInSlot(slot);
        if (stack.isEmpty()) {
            return;
        }
        // Damageable items keep a count of one and only honour the durability flag; stackable
        // items ignore it.
        if (stack.isDamageableItem()) {
            randomDamage[slot] = randomDurability;
            countMin[slot] = 1;
            countMax[slot] = 1;
        } else {
            randomDamage[slot] = false;
            // Reversed bounds are swapped, so min 5 and max 2 becomes the range 2 to 5 before
            // clamping.
            countMin[slot] = SpawnChance.clampCount(Math.min(min, max));
            countMax[slot] = SpawnChance.clampCount(Math.max(min, max));
        }
        chances[slot] = SpawnChance.clamp(chance);
        stack.setCount(1);
        TagSlipItem.apply(stack, tag, pick);
        template.setStackInSlot(slot, stack);
        syncToClient();
    }

    public ItemStackHandler getContents() {
        return contents;
    }

    public ItemStackHandler getTools() {
        return tools;
    }

    public boolean requiresTool() {
        return requiresTool;
    }

    public void setRequiresTool(boolean requiresTool) {
        this.requiresTool = requiresTool;
    }

    /** Places (or clears) a single copy of a tool in a tool slot. */
    public void placeTool(int slot, ItemStack stack) {
        // Tool slots hold one copy each; an empty stack clears the slot.
        if (slot < 0 || slot >= TOOL_SLOTS) {
            return;
        }
        if (stack.isEmpty()) {
            tools.setStackInSlot(slot, ItemStack.EMPTY);
        } else {
            ItemStack one = stack.copy();
            one.setCount(1);
            tools.setStackInSlot(slot, one);
        }
        syncToClient();
    }

    public boolean matchesTool(ItemStack held) {
        if (held.isEmpty()) {
            return false;
        }
        // Matching is by item type only, so a tool with any damage or enchantments counts as the
        // required one.
        for (int i = 0; i < TOOL_SLOTS; i++) {
            ItemStack tool = tools.getStackInSlot(i);
            if (!tool.isEmpty() && ItemStack.isSameItem(tool, held)) {
                return true;
            }
        }
        return false;
    }

    public boolean allowsSearch(Player player) {
        // Without a tool requirement anyone may search; otherwise only the main-hand item is
        // checked.
        return !requiresTool || matchesTool(player.getMainHandItem());
    }

    /** Names of the required tools, comma separated. */
    public Component toolRequirementName() {
        // Builds a list like "Shears, Flint and Steel" from the tool slots in order, falling back
        // to a generic translated message when the requirement is on but no tools are set.
        MutableComponent names = Component.empty();
        int count = 0;
        for (int i = 0; i < TOOL_SLOTS; i++) {
            ItemStack tool = tools.getStackInSlot(i);
            if (!tool.isEmpty()) {
                if (count > 0) {
                    names.append(", ");
                }
                names.append(tool.getHoverName());
                count++;
            }
        }
        return count == 0 ? Component.translatable("gui.eltevan.need_tool") : names;
    }

    public boolean isContentsEmpty() {
        return isEmpty(contents);
    }

    public String getLootTableId() {
        return lootTableId;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public int getRespawnSeconds() {
        return respawnSeconds;
    }

    public int getSearchSeconds() {
        return searchSeconds;
    }

    public int getCooldownTicks() {
        return cooldownTicks;
    }

    public void setCooldownTicks(int ticks) {
        this.cooldownTicks = ticks;
    }

    /**
     * Only players with instant-build ability, which in vanilla means creative mode, may configure
     * a stash.
     */
    public static boolean canConfigure(Player player) {
        return player.getAbilities().instabuild;
    }

    /** In loot table mode a stash needs a table id, otherwise it needs template items. */
    public boolean isConfigured() {
        return mode == Mode.LOOT_TABLE ? !lootTableId.isBlank() : hasTemplateItems();
    }

    /* ------------------------------------------------------------------ */
    /* Applying settings / opening                                         */
    /* ------------------------------------------------------------------ */

    public void applySettings(Mode newMode, String newLootTableId, int newRespawnSeconds, int newSearchSeconds,
            boolean newRequiresTool) {
        this.mode = newMode;
        // The loot table id is replaced only when switching to loot table mode, so switching back
        // to items keeps the old id for later.
        this.lootTableId = newMode == Mode.LOOT_TABLE ? sanitizeLootTable(newLootTableId) : this.lootTableId;
        // Respawn is clamped to 0..604800 seconds and search to 0..3600; a respawn of zero means
        // the stash never refills on its own.
        this.respawnSeconds = Math.max(0, Math.min(MAX_RESPAWN_SECONDS, newRespawnSeconds));
        this.searchSeconds = Math.max(0, Math.min(MAX_SEARCH_SECONDS, newSearchSeconds));
        this.requiresTool = newRequiresTool;

        // An empty stash that is already waiting restarts its countdown at the new respawn length,
        // or stops waiting if respawn was set to zero.
        if (isEmpty(contents) && cooldownTicks > 0) {
            cooldownTicks = respawnSeconds <= 0 ? 0 : respawnSeconds * 20;
        }
        setChanged();
        syncToClient();
    }

    public void openChest(ServerPlayer player) {
        // Creative players skip the tool check; for everyone else a failed check means the menu
        // does not open.
        if (!player.getAbilities().instabuild && !consumeTool(player)) {
            return;
        }
        // The refill happens before the menu opens, so the player sees freshly generated items
        // rather than the previous empty state.
        refillIfReady();
        setLooted(true);
        if (level != null) {
            level.playSound(null, worldPosition, openSound(), SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        // The loot menu comes from a separate provider, while this block entity's own createMenu
        // is kept for the config menu.
        NetworkHooks.openScreen(player, new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return CanStashBlockEntity.this.getDisplayName();
            }

            @Nullable
            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player openingPlayer) {
                return new CanStashMenu(containerId, inventory, CanStashBlockEntity.this);
            }
        }, worldPosition);
    }

    private SoundEvent openSound() {
        BlockState state = getBlockState();
        // The sound is picked by block in the same style as the type lookup, with the generic
        // stash sound as fallback.
        if (state.is(ModBlocks.CRATE.get()) || state.is(ModBlocks.AMMO_BOX.get())
                || state.is(ModBlocks.WEAPON_CASE.get())) return ModSounds.WOOD_SOUND.get();
        if (state.is(ModBlocks.MEDKIT.get())) return ModSounds.ZIP.get();
        if (state.is(ModBlocks.BOXES.get())) return ModSounds.BOXES.get();
        if (state.is(ModBlocks.CLOTHES.get()) || state.is(ModBlocks.DIRTY_BACKPACK.get())) return ModSounds.CLOTH.get();
        if (state.is(ModBlocks.TOOLBOX.get())) return ModSounds.TOOLBOX.get();
        if (state.is(ModBlocks.SAFE.get())) return ModSounds.SAFE.get();
        if (state.is(ModBlocks.METAL_SCRAP.get())) return ModSounds.METAL_SCRAP.get();
        if (state.is(ModBlocks.WASTE_DRUM.get())) return ModSounds.WASTE_DRUM.get();
        if (state.is(ModBlocks.TRASH_CAN.get())) return ModSounds.PLASTIC.get();
        if (state.is(ModBlocks.TRASH.get())) return ModSounds.PAPER.get();
        if (state.getBlock() instanceof DresserBlock) return ModSounds.DRESSER.get();
        if (state.getBlock() instanceof KitchenDrawerBlock) return ModSounds.DRAWER.get();
        return ModSounds.CANSTASH.get();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CanStashBlockEntity stash) {
        // The pre-decrement means only the tick that brings the counter from 1 to 0 refills;
        // counters that are already zero are left alone.
        if (stash.cooldownTicks > 0 && --stash.cooldownTicks == 0) {
            stash.generateContents();
            stash.syncToClient();
        } else if (stash.cooldownTicks > 0 && stash.cooldownTicks % 20 == 0) {
            stash.setChanged();
        }
    }

    private void refillIfReady() {
        // A running countdown blocks refilling, so opening during the wait shows whatever is left.
        if (!isConfigured() || cooldownTicks > 0) {
            return;
        }
        // With respawn enabled, leftover items are kept; with respawn at zero the stash is
        // regenerated on every open, even when not empty.
        if (!isEmpty(contents) && respawnSeconds > 0) {
            return;
        }
        generateContents();
    }

    private void generateContents() {
        if (!isConfigured()) {
            return;
        }
        // The flag is cleared in finally so an exception during a fill cannot leave later player
        // changes unable to start the timer.
        filling = true;
        try {
            if (mode == Mode.LOOT_TABLE) {
                fillFromLootTable();
            } else {
                fillRandomTemplates();
            }
        } finally {
            filling = false;
        }
        // A finished fill clears the countdown, but in items mode a roll that produced nothing
        // while templates exist starts a new one, so the stash tries again later instead of
        // staying empty.
        cooldownTicks = 0;
        if (mode == Mode.ITEMS && isEmpty(contents) && hasTemplateItems() && respawnSeconds > 0) {
            cooldownTicks = respawnSeconds * 20;
        }
        // Refreshing the block state after every fill re-rolls the facing and sets the looted look
        // from whether anything spawned.
        refreshAppearance();
        setChanged();
    }

    private void fillRandomTemplates() {
        // Old contents are wiped first, so whatever the previous roll left behind never carries
        // over.
        for (int i = 0; i < SLOT_COUNT; i++) {
            contents.setStackInSlot(i, ItemStack.EMPTY);
        }
        if (level == null) {
            return;
        }
        // Pick which template slots spawn first, then spread them over shuffled slots.
        List<Integer> chosen = SpawnChance.pickGroup(level.random, SLOT_COUNT,
                i -> !template.getStackInSlot(i).isEmpty(), i -> chances[i]);
        if (chosen.isEmpty()) {
            return;
        }
        // Destination slots 0..26 are shuffled once and used in order through the cursor, so
        // spawned items land at random positions and never overwrite each other.
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < SLOT_COUNT; i++) {
            slots.add(i);
        }
        shuffle(slots);
        int cursor = 0;
        for (int slot : chosen) {
            // Free slots left bound how many piles a stack may be split into; once all 27 are
            // used, further chosen entries are dropped.
            int free = slots.size() - cursor;
            if (free <= 0) {
                break;
            }
            ItemStack proto = template.getStackInSlot(slot);
            if (TagSlipItem.isSlip(proto)) {
                // Tag slip: each selected item rolls on its own at this slot's chance.
                int chance = chances[slot];
                for (Item item : TagSlipItem.selected(proto)) {
                    if (cursor >= slots.size()) {
                        break;
                    }
                    // Each slip item passes when a roll of 0..99 is below the slot chance, so a
                    // chance of 25 gives values 0 to 24, that is 25 in 100; a chance of zero never
                    // spawns.
                    if (chance <= 0 || level.random.nextInt(100) >= chance) {
                        continue;
                    }
                    ItemStack roll = new ItemStack(item);
                    // Damageable slip items take one slot with random damage always on, whatever
                    // the slot's durability flag says.
                    if (roll.isDamageableItem()) {
                        contents.setStackInSlot(slots.get(cursor++),
                                SpawnChance.spawnStack(roll, level.random, 1, 1, true));
                        continue;
                    }
                    int total = SpawnChance.rollCount(level.random, countMin[slot], countMax[slot]);
                    roll.setCount(total);
                    contents.setStackInSlot(slots.get(cursor++), roll);
                }
                continue;
            }
            // A non-slip template resolves to the concrete stack to spawn; an empty result skips
            // the slot.
            ItemStack base = TagSlipItem.resolve(proto, level.random);
            if (base.isEmpty()) {
                continue;
            }
            // Damageable items take one slot and use the slot's own random-damage flag.
            if (base.isDamageableItem()) {
                ItemStack item = SpawnChance.spawnStack(base, level.random, 1, 1, randomDamage[slot]);
                contents.setStackInSlot(slots.get(cursor++), item);
                continue;
            }
            int total = SpawnChance.rollCount(level.random, countMin[slot], countMax[slot]);
            // The rolled total for stackable items is split into several piles, with the number of
            // piles bounded by the free slots, and each pile takes the next shuffled slot.
            for (int part : SpawnChance.splitCount(level.random, total, free)) {
                if (cursor >= slots.size()) {
                    break;
                }
                ItemStack piece = base.copy();
                piece.setCount(part);
                contents.setStackInSlot(slots.get(cursor++), piece);
            }
        }
    }

    /**
     * Fisher–Yates shuffle using the level's random source; callers make sure the level is present
     * before calling it.
     */
    private void shuffle(List<?> list) {
        for (int i = list.size() - 1; i > 0; i--) {
            int j = level.random.nextInt(i + 1);
            Collections.swap(list, i, j);
        }
    }

    private void fillFromLootTable() {
        for (int i = 0; i < SLOT_COUNT; i++) {
            contents.setStackInSlot(i, ItemStack.EMPTY);
        }
        // Loot tables can only be rolled on a server level; a blank id, an unparseable id or a
        // table that resolves to the empty table leaves the stash empty.
        if (lootTableId.isBlank() || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        ResourceLocation id = ResourceLocation.tryParse(lootTableId);
        if (id == null) {
            return;
        }
        LootTable table = serverLevel.getServer().getLootData().getLootTable(id);
        if (table == LootTable.EMPTY) {
            return;
        }
        // Only the origin at the block's centre is supplied, under the chest parameter set, so the
        // table is rolled without a looting entity.
        LootParams params = new LootParams.Builder(serverLevel)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(worldPosition))
                .create(LootContextParamSets.CHEST);
        // Slots fill in a shuffled order; stackable drops are split into several piles.
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack stack : table.getRandomItems(params)) {
            if (!stack.isEmpty()) {
                drops.add(stack);
            }
        }
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < SLOT_COUNT; i++) {
            slots.add(i);
        }
        shuffle(slots);
        int cursor = 0;
        for (ItemStack stack : drops) {
            int free = slots.size() - cursor;
            if (free <= 0) {
                break;
            }
            // Single items and damageable drops go into one slot unchanged.
            if (stack.getCount() <= 1 || stack.isDamageableItem()) {
                contents.setStackInSlot(slots.get(cursor++), stack.copy());
                continue;
            }
            // Each split part is further capped at the item's max stack size, so a part of 70
            // items that stack to 64 becomes piles of 64 and 6 in two slots.
            int maxPerSlot = Math.max(1, stack.getMaxStackSize());
            for (int part : SpawnChance.splitCount(level.random, stack.getCount(), free)) {
                int left = part;
                // When slots run out mid-part, the rest of that part is dropped.
                while (left > 0 && cursor < slots.size()) {
                    ItemStack piece = stack.copy();
                    piece.setCount(Math.min(left, maxPerSlot));
                    contents.setStackInSlot(slots.get(cursor++), piece);
                    left -= piece.getCount();
                }
            }
        }
    }

    private boolean hasTemplateItems() {
        return !isEmpty(template);
    }

    private static boolean isEmpty(ItemStackHandler handler) {
        for (int i = 0; i < handler.getSlots(); i++) {
            if (!handler.getStackInSlot(i).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the trimmed id when it parses as a resource location and an empty string for null,
     * blank or unparseable input, which isConfigured then treats as not set.
     */
    private static String sanitizeLootTable(String id) {
        if (id == null) {
            return "";
        }
        String trimmed = id.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        return ResourceLocation.tryParse(trimmed) == null ? "" : trimmed;
    }

    /* ------------------------------------------------------------------ */
    /* Menu + persistence                                                  */
    /* ------------------------------------------------------------------ */

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new CanStashConfigMenu(containerId, inventory, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        super.saveAdditional(tag);
        tag.put("Template", template.serializeNBT());
        tag.putIntArray("Chances", chances);
        tag.putIntArray("CountMin", countMin);
        tag.putIntArray("CountMax", countMax);
        tag.putIntArray("RandomDamage", SpawnChance.flagArray(randomDamage));
        tag.put("Contents", contents.serializeNBT());
        tag.putString("LootTable", lootTableId);
        tag.putString("Mode", mode.name());
        tag.putInt("RespawnSeconds", respawnSeconds);
        tag.putInt("SearchSeconds", searchSeconds);
        tag.putBoolean("RequiresTool", requiresTool);
        tag.put("Tools", tools.serializeNBT());
        tag.putInt("Cooldown", cooldownTicks);
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        if (tag.contains("Template")) {
            template.deserializeNBT(tag.getCompound("Template"));
        }
        // Roll settings are loaded after the template so count loading can consult the template's
        // stacks.
        SpawnChance.loadChances(tag, chances);
        SpawnChance.loadCounts(tag, countMin, countMax, template);
        SpawnChance.loadFlags(tag, randomDamage);
        if (tag.contains("Contents")) {
            // Deserializing contents would otherwise fire the change listener and start a respawn
            // countdown on every load or client sync.
            filling = true;
            contents.deserializeNBT(tag.getCompound("Contents"));
            filling = false;
        }
        lootTableId = tag.getString("LootTable");
        // An unknown mode name falls back to items mode instead of failing the load.
        try {
            mode = tag.contains("Mode") ? Mode.valueOf(tag.getString("Mode")) : Mode.ITEMS;
        } catch (IllegalArgumentException ignored) {
            mode = Mode.ITEMS;
        }
        // Missing keys fall back to the defaults, with search time again depending on whether the
        // block is a safe.
        respawnSeconds = tag.contains("RespawnSeconds") ? tag.getInt("RespawnSeconds") : DEFAULT_RESPAWN_SECONDS;
        searchSeconds = tag.contains("SearchSeconds") ? tag.getInt("SearchSeconds")
                : defaultSearchSeconds(getBlockState());
        requiresTool = tag.getBoolean("RequiresTool");
        if (tag.contains("Tools")) {
            tools.deserializeNBT(tag.getCompound("Tools"));
        }
        cooldownTicks = tag.getInt("Cooldown");
    }

    /* ------------------------------------------------------------------ */
    /* Helpers                                                             */
    /* ------------------------------------------------------------------ */

    private boolean consumeTool(ServerPlayer player) {
        // Returns whether the search may go ahead; a matching damageable tool loses one durability
        // per opening and may break in the player's hand.
        if (!requiresTool) {
            return true;
        }
        ItemStack held = player.getMainHandItem();
        if (!matchesTool(held)) {
            return false;
        }
        if (held.isDamageableItem()) {
            held.hurtAndBreak(1, player, p -> p.broadcastBreakEvent(InteractionHand.MAIN_HAND));
        }
        return true;
    }

    private void refreshAppearance() {
        // Only the server changes the block state; clients get it through the normal block update.
        if (level == null || level.isClientSide) {
            return;
        }
        BlockState state = getBlockState();
        if (!state.hasProperty(CanStashBlock.FACING) || !state.hasProperty(CanStashBlock.LOOTED)) {
            return;
        }
        Direction facing = state.getValue(CanStashBlock.FACING);
        // Unless the block uses the placer's facing, it turns by one to three quarter turns, never
        // staying put: a current value of 0 plus 1 plus a roll of 2 gives 3, masked to 0..3.
        if (!(state.getBlock() instanceof CanStashBlock stashBlock) || !stashBlock.usesPlayerFacing()) {
            facing = Direction.from2DDirectionValue(facing.get2DDataValue() + 1 + level.getRandom().nextInt(3) & 3);
        }
        // The looted property reflects whether the fill left the stash empty.
        level.setBlock(worldPosition, state
                .setValue(CanStashBlock.FACING, facing)
                .setValue(CanStashBlock.LOOTED, isEmpty(contents)), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
    }

    private void setLooted(boolean looted) {
        if (level == null || level.isClientSide) {
            return;
        }
        BlockState state = getBlockState();
        // The block is only rewritten when the looted value actually changes, avoiding needless
        // updates on each opening.
        if (state.hasProperty(CanStashBlock.LOOTED)
                && state.getValue(CanStashBlock.LOOTED) != looted) {
            level.setBlock(worldPosition, state.setValue(CanStashBlock.LOOTED, looted),
                    Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    private void syncToClient() {
        if (level != null && !level.isClientSide) {
            // Sending the same old and new state only triggers a resync of this block entity's
            // update tag, not a block change.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public CompoundTag getUpdateTag() {
        // Clients receive the full saved data, including template, tools and contents, so the
        // config and loot screens can show it.
        return saveWithoutMetadata();
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Client-side loading goes through the same load path as disk data, so both must stay in
        // step with saveAdditional.
        load(tag);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.getTag();
        if (tag != null) {
            load(tag);
        }
    }
}
