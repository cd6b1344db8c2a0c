/*
 * Keeps a plate that shows one rolled ItemStack at a time, drawn either from a 27-slot template
 * weighted by per-slot chances and count ranges, or from a named LootTable. On the server,
 * spawnIfNeeded and serverTick reach spawnFromSource and rollLoot. tryPickup hands the shown stack
 * to a player and starts cooldownTicks, which serverTick counts down before the next roll.
 * Template edits and applySettings re-roll when needed and set the block's CONFIGURED property,
 * when it has one. All of this state is saved and sent to clients, which read it back through
 * m_142466_.
 */
package eltevan.yblk.eltevan.blockentity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

import eltevan.yblk.eltevan.block.LootPlateBlock;
import eltevan.yblk.eltevan.item.TagSlipItem;
import eltevan.yblk.eltevan.menu.LootPlateMenu;
import eltevan.yblk.eltevan.registry.ModBlockEntities;

public class LootPlateBlockEntity extends BlockEntity implements MenuProvider {
  public static final int SLOT_COUNT = 27;

  /**
   * Upper bound for respawnSeconds: 604,800 seconds times 20 is 12,096,000 ticks, which fits
   * easily in the int cooldown set by tryPickup.
   */
  public static final int MAX_RESPAWN_SECONDS = 604_800;

  public static final int DEFAULT_RESPAWN_SECONDS = 60;

  public enum Mode { ITEMS, LOOT_TABLE }

  /**
   * Holds one-count visual copies of the configured stacks, while the parallel arrays below hold
   * each slot's settings under the same index.
   */
  private final ItemStackHandler template = new ItemStackHandler(SLOT_COUNT) {
    @Override
    protected void onContentsChanged(int slot) {
      // A slot that reports m_41619_ gets default settings back, so an old chance or count range
      // does not carry over to the next stack placed there.
      if (getStackInSlot(slot).m_41619_()) {
        chances[slot] = SpawnChance.DEFAULT;
        countMin[slot] = 1;
        countMax[slot] = 1;
        randomDamage[slot] = false;
      }
      if (f_58857_ != null && !f_58857_.f_46443_) {
        spawnIfNeeded();
        updateConfiguredState();
      }
      m_6596_();
      syncToClient();
    }
  };

  /**
   * Chance is a weight from 0 to 100 (default 100), counts run from 1 to 64 (default 1..1), and
   * randomDamage applies only to m_41763_ items.
   */
  private final int[] chances = SpawnChance.chances(SLOT_COUNT);
  private final int[] countMin = SpawnChance.counts(SLOT_COUNT);
  private final int[] countMax = SpawnChance.counts(SLOT_COUNT);
  private final boolean[] randomDamage = new boolean[SLOT_COUNT];

  private ItemStack displayedItem = ItemStack.f_41583_;

  private String lootTableId = "";

  private Mode mode = Mode.ITEMS;

  private int respawnSeconds = DEFAULT_RESPAWN_SECONDS;

  /**
   * A value of 0 rolls as soon as nothing is shown, a positive value is counted down by
   * serverTick, and -1 stops respawning.
   */
  private int cooldownTicks = 0;

  private float spin;

  public LootPlateBlockEntity(BlockPos pos, BlockState state) {
    super(ModBlockEntities.LOOT_PLATE.get(), pos, state);
  }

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

  /**
   * Takes the count range from the stack size, so 70 of a plain item gives min = max = 64, while
   * an m_41763_ item gets 1.
   */
  public void placeTemplate(int slot, ItemStack stack) {
    if (slot < 0 || slot >= SLOT_COUNT) {
      return;
    }
    if (stack.m_41619_()) {
      chances[slot] = SpawnChance.DEFAULT;
      countMin[slot] = 1;
      countMax[slot] = 1;
      randomDamage[slot] = false;
      template.setStackInSlot(slot, ItemStack.f_41583_);
      return;
    }

    int count = stack.m_41763_() ? 1 : SpawnChance.clampCount(stack.m_41613_());
    // These values are written before setStackInSlot, because ItemStackHandler then calls
    // onContentsChanged, which may roll at once from these arrays.
    chances[slot] = SpawnChance.DEFAULT;
    countMin[slot] = count;
    countMax[slot] = count;
    randomDamage[slot] = false;
    ItemStack visual = stack.m_41777_();
    visual.m_41764_(1);
    template.setStackInSlot(slot, visual);
  }

  /**
   * Edits only a filled slot. For example, min 80 and max 5 become 5..64. The stack is changed in
   * place, and setStackInSlot then fires onContentsChanged to re-roll and sync.
   */
  public void setEntry(int slot, int min, int max, int chance,
                       boolean randomDurability, String tag, String pick) {
    if (slot < 0 || slot >= SLOT_COUNT) {
      return;
    }
    ItemStack stack = template.getStackInSlot(slot);
    if (stack.m_41619_()) {
      return;
    }
    if (stack.m_41763_()) {
      randomDamage[slot] = randomDurability;
      countMin[slot] = 1;
      countMax[slot] = 1;
    } else {
      randomDamage[slot] = false;
      countMin[slot] = SpawnChance.clampCount(Math.min(min, max));
      countMax[slot] = SpawnChance.clampCount(Math.max(min, max));
    }
    chances[slot] = SpawnChance.clamp(chance);
    stack.m_41764_(1);
    TagSlipItem.apply(stack, tag, pick);
    template.setStackInSlot(slot, stack);
  }

  public ItemStack getDisplayedItem() {
    return displayedItem;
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

  public float getSpin() {
    return spin;
  }

  public static boolean canConfigure(Player player) {
    return player.m_150110_().f_35937_;
  }

  /**
   * In LOOT_TABLE mode only a non-blank table id counts and the template is ignored; in ITEMS mode
   * at least one filled slot is needed.
   */
  public boolean isConfigured() {
    return mode == Mode.LOOT_TABLE ? !lootTableId.isBlank() : hasTemplateItems();
  }

  private boolean hasTemplateItems() {
    for (int i = 0; i < template.getSlots(); i++) {
      if (!template.getStackInSlot(i).m_41619_()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Switching to ITEMS keeps the old table id for a later switch back. A respawn time of -5 clamps
   * to 0, which stops respawning after pickup.
   */
  public void applySettings(Mode mode, String table, int respawnSeconds) {
    this.mode = mode;
    this.lootTableId = mode == Mode.LOOT_TABLE ? sanitizeLootTable(table) : this.lootTableId;
    this.respawnSeconds = Math.max(0, Math.min(MAX_RESPAWN_SECONDS, respawnSeconds));
    spawnIfNeeded();
    updateConfiguredState();
    m_6596_();
    syncToClient();
  }

  /**
   * A positive cooldown does not hold back this roll, since only -1 blocks it. A plate that is no
   * longer configured drops its shown stack and resets the cooldown to 0, so it rolls as soon as
   * it is configured again.
   */
  public void spawnIfNeeded() {
    if (f_58857_ == null || f_58857_.f_46443_) {
      return;
    }
    if (displayedItem.m_41619_() && isConfigured() && cooldownTicks >= 0) {
      spawnFromSource();
    } else if (!isConfigured()) {
      displayedItem = ItemStack.f_41583_;
      cooldownTicks = 0;
    }
  }

  /**
   * Starts the cooldown, so respawnSeconds 60 gives 1200 ticks. The copy goes to m_36054_ on
   * player.m_150109_(). If that returns false, it goes to m_36176_, and m_32061_ is called on any
   * ItemEntity that comes back.
   */
  public boolean tryPickup(Player player) {
    if (displayedItem.m_41619_()) {
      return false;
    }
    ItemStack taken = displayedItem.m_41777_();
    displayedItem = ItemStack.f_41583_;
    // A respawn time of zero leaves the plate empty for good (-1).
    cooldownTicks = respawnSeconds <= 0 ? -1 : respawnSeconds * 20;
    if (!player.m_150109_().m_36054_(taken)) {
      ItemEntity drop = player.m_36176_(taken, false);
      if (drop != null) {
        drop.m_32061_();
      }
    }
    if (f_58857_ != null) {
      float pitch = (f_58857_.m_213780_().m_188501_() - f_58857_.m_213780_().m_188501_()) * 0.7F + 1.0F;
      f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2F, pitch * 2.0F);
    }
    m_6596_();
    syncToClient();
    return true;
  }

  /**
   * Counts down one tick per call and rolls on reaching 0, so a 1200-tick cooldown rolls on the
   * 1200th tick. A cooldown already at 0 rolls on the next tick.
   */
  public static void serverTick(Level level, BlockPos pos, BlockState state, LootPlateBlockEntity plate) {
    if (!plate.displayedItem.m_41619_() || !plate.isConfigured() || plate.cooldownTicks < 0) {
      return;
    }
    if (plate.cooldownTicks > 0) {
      plate.cooldownTicks--;
    }
    if (plate.cooldownTicks == 0) {
      plate.spawnFromSource();
      plate.m_6596_();
      plate.syncToClient();
    }
  }

  /**
   * A roll that yields nothing retries after respawnSeconds, with a floor of 20 ticks, so
   * respawnSeconds 0 still retries every 20 ticks.
   */
  private void spawnFromSource() {
    displayedItem = rollLoot().m_41777_();
    if (displayedItem.m_41619_()) {
      cooldownTicks = Math.max(20, respawnSeconds * 20);
    } else {
      cooldownTicks = 0;
      if (f_58857_ != null) {
        spin = f_58857_.f_46441_.m_188501_() * 360.0F;
      }
    }
  }

  /**
   * Rolls the table with f_58858_, passed through Vec3.m_82512_, as f_81460_ under f_81411_, and
   * returns one non-m_41619_ drop chosen by m_188503_. The other drops are discarded. A blank or
   * unparsable id, a non-server level, or the f_79105_ table all yield f_41583_.
   */
  private ItemStack rollLoot() {
    if (mode == Mode.LOOT_TABLE) {
      if (lootTableId.isBlank() || !(f_58857_ instanceof ServerLevel serverLevel)) {
        return ItemStack.f_41583_;
      }
      ResourceLocation tableId = ResourceLocation.m_135820_(lootTableId);
      if (tableId == null) {
        return ItemStack.f_41583_;
      }
      LootTable table = serverLevel.m_7654_().m_278653_().m_278676_(tableId);
      if (table == LootTable.f_79105_) {
        return ItemStack.f_41583_;
      }
      LootParams params = new LootParams.Builder(serverLevel)
        .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(f_58858_))
        .m_287235_(LootContextParamSets.f_81411_);
      List<ItemStack> drops = table.m_287195_(params);
      List<ItemStack> real = new ArrayList<>();
      for (ItemStack drop : drops) {
        if (!drop.m_41619_()) {
          real.add(drop);
        }
      }
      return real.isEmpty() ? ItemStack.f_41583_ : real.get(serverLevel.f_46441_.m_188503_(real.size()));
    }
    return pickRandomTemplate();
  }

  private ItemStack pickRandomTemplate() {
    if (f_58857_ == null) {
      return ItemStack.f_41583_;
    }
    // Weights are the slot chances, so 100 against 50 gives two-to-one odds. A slot with chance 0
    // can never be picked.
    int slot = SpawnChance.pickWeighted(
      f_58857_.f_46441_, SLOT_COUNT,
      index -> !template.getStackInSlot(index).m_41619_(),
      index -> chances[index]);
    if (slot < 0) {
      return ItemStack.f_41583_;
    }
    return SpawnChance.spawnStack(template.getStackInSlot(slot), f_58857_.f_46441_,
      countMin[slot], countMax[slot], randomDamage[slot]);
  }

  private void updateConfiguredState() {
    if (f_58857_ == null || f_58857_.f_46443_) {
      return;
    }
    BlockState state = m_58900_();
    boolean configured = isConfigured();
    if (state.m_61138_(LootPlateBlock.CONFIGURED)
        && state.m_61143_(LootPlateBlock.CONFIGURED) != configured) {
      // UPDATE_CLIENTS sends the change to clients without updating neighbours. Blocks without
      // the CONFIGURED property are left alone.
      f_58857_.m_7731_(f_58858_, state.m_61124_(LootPlateBlock.CONFIGURED, configured), Block.UPDATE_CLIENTS);
    }
  }

  private static String sanitizeLootTable(String table) {
    if (table == null) {
      return "";
    }
    String value = table.trim();
    if (value.isEmpty()) {
      return "";
    }
    return ResourceLocation.m_135820_(value) == null ? "" : value;
  }

  private void syncToClient() {
    if (f_58857_ != null && !f_58857_.f_46443_) {
      f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), Block.UPDATE_CLIENTS);
    }
  }

  @Override
  public Component m_5446_() {
    return Component.m_237115_("container.eltevan.loot_plate");
  }

  @Nullable
  @Override
  public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
    return new LootPlateMenu(id, inventory, this);
  }

  /**
   * randomDamage is stored as 0/1 ints through flagArray. The shown stack is saved too, so
   * reloading keeps it instead of re-rolling.
   */
  @Override
  protected void m_183515_(CompoundTag tag) {
    super.m_183515_(tag);
    tag.m_128365_("Template", template.serializeNBT());
    tag.m_128385_("Chances", chances);
    tag.m_128385_("CountMin", countMin);
    tag.m_128385_("CountMax", countMax);
    tag.m_128385_("RandomDamage", SpawnChance.flagArray(randomDamage));
    tag.m_128365_("Displayed", displayedItem.m_41739_(new CompoundTag()));
    tag.m_128359_("LootTable", lootTableId);
    tag.m_128359_("Mode", mode.name());
    tag.m_128405_("RespawnSeconds", respawnSeconds);
    tag.m_128405_("Cooldown", cooldownTicks);
    tag.m_128350_("Spin", spin);
  }

  /**
   * The template must load before loadCounts, which reads its stacks when count arrays are absent
   * and trims each one to count 1. An unknown Mode name falls back to ITEMS.
   */
  @Override
  public void m_142466_(CompoundTag tag) {
    super.m_142466_(tag);
    if (tag.m_128441_("Template")) {
      template.deserializeNBT(tag.m_128469_("Template"));
    }
    SpawnChance.loadChances(tag, chances);
    SpawnChance.loadCounts(tag, countMin, countMax, template);
    SpawnChance.loadFlags(tag, randomDamage);
    displayedItem = ItemStack.m_41712_(tag.m_128469_("Displayed"));
    lootTableId = tag.m_128461_("LootTable");
    try {
      mode = tag.m_128441_("Mode") ? Mode.valueOf(tag.m_128461_("Mode")) : Mode.ITEMS;
    } catch (IllegalArgumentException ignored) {
      mode = Mode.ITEMS;
    }
    respawnSeconds = tag.m_128441_("RespawnSeconds") ? tag.m_128451_("RespawnSeconds")
      : DEFAULT_RESPAWN_SECONDS;
    cooldownTicks = tag.m_128451_("Cooldown");
    spin = tag.m_128457_("Spin");
  }

  /**
   * The update tag is the full m_187482_ tag, so handleUpdateTag and onDataPacket can both read it
   * with m_142466_.
   */
  @Override
  public CompoundTag m_5995_() {
    return m_187482_();
  }

  @Override
  public void handleUpdateTag(CompoundTag tag) {
    m_142466_(tag);
  }

  @Nullable
  public ClientboundBlockEntityDataPacket getUpdatePacket() {
    return ClientboundBlockEntityDataPacket.m_195640_(this);
  }

  @Override
  public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
    CompoundTag tag = packet.m_131708_();
    if (tag != null) {
      m_142466_(tag);
    }
  }

  @Nullable
  public Packet m_58483_() {
    return getUpdatePacket();
  }
}
