package eltevan.yblk.eltevan.blockentity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import eltevan.yblk.eltevan.menu.EntityPlateMenu;
import eltevan.yblk.eltevan.registry.ModBlockEntities;

/**
 * Block entity for a plate that spawns waves of entities around itself. A wave comes as soon as
 * the plate has an entity id; the next one comes once every entity of the last wave is gone and
 * the respawn time has passed.
 */
public class EntityPlateBlockEntity extends BlockEntity implements MenuProvider {
  /**
   * Number of id and chance rows; the screen shows one row per slot.
   */
  public static final int SLOT_COUNT = 9;

  /**
   * Upper bound for the respawn time; at 20 ticks a second that is 12,096,000 ticks, well within
   * int range.
   */
  public static final int MAX_RESPAWN_SECONDS = 604_800;

  public static final int DEFAULT_RESPAWN_SECONDS = 60;

  /**
   * Radius bound in blocks; larger requests are clamped to 16.
   */
  public static final int MAX_RADIUS = 16;

  /**
   * Ids are kept trimmed; a blank id is an unused slot. An id that names no entity type spawns
   * nothing.
   */
  private final String[] entityIds = blankIds();

  private final int[] chances = SpawnChance.chances(SLOT_COUNT);

  /**
   * With randomize a wave is count entities, each a weighted pick over the chances. Without it
   * each listed id rolls its own chance and spawns count of itself.
   */
  private boolean randomize;

  /**
   * Entities per wave with randomize, or per passing id without it; kept in range by
   * SpawnChance.clampCount.
   */
  private int count = 1;

  private int respawnSeconds = DEFAULT_RESPAWN_SECONDS;

  /**
   * Spawn disc radius in blocks, 0 to MAX_RADIUS; 0 puts every entity at the plate's centre.
   */
  private int radius;

  /**
   * Cooldown meanings: 0 means the next wave comes as soon as the last one is gone, a positive
   * value is ticks left to wait (counted only while none of the wave is alive), and -1 means no
   * further wave.
   */
  private int cooldownTicks = 0;

  /**
   * UUIDs of the current wave; saved so that after a reload the plate still waits for the same
   * entities.
   */
  private final List<UUID> spawned = new ArrayList<>();

  public EntityPlateBlockEntity(BlockPos pos, BlockState state) {
    super(ModBlockEntities.ENTITY_PLATE.get(), pos, state);
  }

  public String[] getEntityIds() {
    // Returns a copy, so callers cannot change the plate's array.
    return entityIds.clone();
  }

  public String getEntityId(int slot) {
    return entityIds[slot];
  }

  public int[] getChances() {
    return chances.clone();
  }

  public int getChance(int slot) {
    return chances[slot];
  }

  public boolean isRandomize() {
    return randomize;
  }

  public int getCount() {
    return count;
  }

  public int getRespawnSeconds() {
    return respawnSeconds;
  }

  public int getRadius() {
    return radius;
  }

  public int getCooldownTicks() {
    return cooldownTicks;
  }

  public List<UUID> getSpawned() {
    // Returns an unmodifiable copy of the current wave.
    return List.copyOf(spawned);
  }

  public static boolean canConfigure(Player player) {
    return player.m_150110_().f_35937_;
  }

  public boolean hasEntityIds() {
    // A plate whose ids are all blank never spawns, and its cooldown does not run.
    for (String id : entityIds) {
      if (!id.isEmpty()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Missing array entries count as blank ids with the default chance. Changing the settings
   * while the plate waits restarts the wait from the new respawn time, or ends it for good when
   * the respawn time is now 0; a plate that never spawned still spawns at once.
   */
  public void applySettings(String[] ids, int[] chances, boolean randomize, int count,
                            int respawnSeconds, int radius) {
    for (int i = 0; i < SLOT_COUNT; i++) {
      // Null arrays, short arrays and null entries all become blank ids; every id is trimmed
      // before it is stored.
      this.entityIds[i] = ids != null && i < ids.length && ids[i] != null ? ids[i].trim() : "";
      this.chances[i] = SpawnChance.clamp(chances != null && i < chances.length
        ? chances[i] : SpawnChance.DEFAULT);
    }
    this.randomize = randomize;
    this.count = SpawnChance.clampCount(count);
    // A negative respawn time becomes 0, which means no wave after the next one.
    this.respawnSeconds = Math.max(0, Math.min(MAX_RESPAWN_SECONDS, respawnSeconds));
    this.radius = Math.max(0, Math.min(MAX_RADIUS, radius));
    // A plate still at 0 has not spawned yet and keeps spawning at once. Example: 30 seconds sets
    // a 600 tick wait.
    if (cooldownTicks != 0) {
      cooldownTicks = this.respawnSeconds <= 0 ? -1 : this.respawnSeconds * 20;
    }
    m_6596_();
    // Marks the data for saving, then pushes it to clients so a reopened screen shows the new
    // settings.
    syncToClient();
  }

  public static void serverTick(Level level, BlockPos pos, BlockState state, EntityPlateBlockEntity plate) {
    // Returning while any spawned entity lives means the cooldown only counts once the whole wave
    // is gone.
    if (!(level instanceof ServerLevel serverLevel) || !plate.hasEntityIds()
        || plate.cooldownTicks < 0 || plate.anyAlive(serverLevel)) {
      return;
    }
    // Example: a 60 second respawn counts 1200 ticks down, and the wave spawns on the tick the
    // count reaches 0.
    if (plate.cooldownTicks > 0) {
      plate.cooldownTicks--;
      // Saved now and then so a reload does not restart a long wait from the top.
      if (plate.cooldownTicks > 0) {
        // Saved every 20 ticks, about once a second of game time.
        if (plate.cooldownTicks % 20 == 0) {
          plate.m_6596_();
        }
        return;
      }
    }
    plate.spawnWave(serverLevel);
  }

  private boolean anyAlive(ServerLevel level) {
    for (UUID id : spawned) {
      // An entity the level cannot find counts as gone.
      Entity entity = level.m_8791_(id);
      if (entity != null && entity.m_6084_()) {
        return true;
      }
    }
    return false;
  }

  private void spawnWave(ServerLevel level) {
    // Every entity of the last wave is gone by now, so its UUIDs are dropped.
    spawned.clear();
    RandomSource random = level.f_46441_;
    if (randomize) {
      for (int n = 0; n < count; n++) {
        // Chances are relative weights here, so 100 and 50 give odds of 2/3 and 1/3.
        int slot = SpawnChance.pickWeighted(random, SLOT_COUNT,
          index -> !entityIds[index].isEmpty(), index -> chances[index]);
        // A negative slot means no pick was made, and this entity is skipped.
        if (slot >= 0) {
          spawnOne(level, entityIds[slot], random);
        }
      }
    } else {
      for (int i = 0; i < SLOT_COUNT; i++) {
        // Each id rolls once for its whole group, so count 3 with two passing ids spawns 6
        // entities.
        if (!entityIds[i].isEmpty() && SpawnChance.roll(random, chances[i])) {
          for (int n = 0; n < count; n++) {
            spawnOne(level, entityIds[i], random);
          }
        }
      }
    }
    // A wave that spawned nothing also waits the respawn time before the next try.
    cooldownTicks = respawnSeconds <= 0 ? -1 : respawnSeconds * 20;
    m_6596_();
  }

  private void spawnOne(ServerLevel level, String id, RandomSource random) {
    // An id that is not a valid resource location is skipped before the type lookup.
    if (ResourceLocation.m_135820_(id) == null) {
      return;
    }
    Optional<EntityType<?>> type = EntityType.m_20632_(id);
    if (type.isEmpty()) {
      return;
    }
    Entity entity = type.get().m_20615_(level);
    if (entity == null) {
      return;
    }
    // A uniform spot in the disc of the radius around the plate's centre, at the plate's height.
    double angle = random.m_188500_() * Math.PI * 2.0D;
    // The square root spreads spawns evenly over the disc's area; with radius 16, half land beyond
    // about 11.3 blocks.
    double distance = radius * Math.sqrt(random.m_188500_());
    // The height is the bottom of the plate's block space, not raised by half a block.
    entity.m_6034_(f_58858_.m_123341_() + 0.5D + Math.cos(angle) * distance,
      f_58858_.m_123342_(),
      f_58858_.m_123343_() + 0.5D + Math.sin(angle) * distance);
    // Only entities the level accepted are tracked, so a refused spawn does not hold back the next
    // wave.
    if (level.m_7967_(entity)) {
      spawned.add(entity.m_20148_());
    }
  }

  private void syncToClient() {
    // Server side only; clients get the new data through the block update.
    if (f_58857_ != null && !f_58857_.f_46443_) {
      f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), Block.UPDATE_CLIENTS);
    }
  }

  private static String[] blankIds() {
    String[] ids = new String[SLOT_COUNT];
    Arrays.fill(ids, "");
    return ids;
  }

  @Override
  public Component m_5446_() {
    return Component.m_237115_("container.eltevan.entity_plate");
  }

  @Nullable
  @Override
  public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
    return new EntityPlateMenu(id, inventory, this);
  }

  @Override
  protected void m_183515_(CompoundTag tag) {
    super.m_183515_(tag);
    for (int i = 0; i < SLOT_COUNT; i++) {
      // Every slot is written, blank ones as empty strings, so loading restores all nine.
      tag.m_128359_("Entity" + i, entityIds[i]);
    }
    tag.m_128385_("Chances", chances);
    tag.m_128379_("Randomize", randomize);
    tag.m_128405_("Count", count);
    tag.m_128405_("RespawnSeconds", respawnSeconds);
    tag.m_128405_("Radius", radius);
    tag.m_128405_("Cooldown", cooldownTicks);
    // Each UUID is stored as four ints, most significant first.
    int[] uuids = new int[spawned.size() * 4];
    for (int i = 0; i < spawned.size(); i++) {
      UUID uuid = spawned.get(i);
      uuids[i * 4] = (int) (uuid.getMostSignificantBits() >> 32);
      uuids[i * 4 + 1] = (int) uuid.getMostSignificantBits();
      uuids[i * 4 + 2] = (int) (uuid.getLeastSignificantBits() >> 32);
      uuids[i * 4 + 3] = (int) uuid.getLeastSignificantBits();
    }
    tag.m_128385_("Spawned", uuids);
  }

  @Override
  public void m_142466_(CompoundTag tag) {
    super.m_142466_(tag);
    for (int i = 0; i < SLOT_COUNT; i++) {
      // Trimmed again on load, so stored ids stay trimmed.
      entityIds[i] = tag.m_128461_("Entity" + i).trim();
    }
    SpawnChance.loadChances(tag, chances);
    randomize = tag.m_128471_("Randomize");
    // A missing count or respawn time falls back to the defaults, not to zero.
    count = tag.m_128441_("Count") ? SpawnChance.clampCount(tag.m_128451_("Count")) : 1;
    respawnSeconds = tag.m_128441_("RespawnSeconds")
      ? Math.max(0, Math.min(MAX_RESPAWN_SECONDS, tag.m_128451_("RespawnSeconds")))
      : DEFAULT_RESPAWN_SECONDS;
    radius = Math.max(0, Math.min(MAX_RADIUS, tag.m_128451_("Radius")));
    // The cooldown is loaded unclamped, so -1 survives a reload and a finished plate stays
    // finished.
    cooldownTicks = tag.m_128451_("Cooldown");
    spawned.clear();
    int[] uuids = tag.m_128465_("Spawned");
    // Trailing ints that do not make a full group of four are ignored.
    for (int i = 0; i + 3 < uuids.length; i += 4) {
      // The low int is masked so that its sign bit does not fill the upper 32 bits.
      long most = ((long) uuids[i] << 32) | (uuids[i + 1] & 0xFFFFFFFFL);
      long least = ((long) uuids[i + 2] << 32) | (uuids[i + 3] & 0xFFFFFFFFL);
      spawned.add(new UUID(most, least));
    }
  }

  @Override
  public CompoundTag m_5995_() {
    // Clients get the full saved data, ids and chances included.
    return m_187482_();
  }

  @Override
  public void handleUpdateTag(CompoundTag tag) {
    // The client copy loads the same fields as a saved plate.
    m_142466_(tag);
  }

  @Nullable
  public ClientboundBlockEntityDataPacket getUpdatePacket() {
    return ClientboundBlockEntityDataPacket.m_195640_(this);
  }

  @Override
  public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
    CompoundTag tag = packet.m_131708_();
    // A packet without a tag leaves the client copy unchanged.
    if (tag != null) {
      m_142466_(tag);
    }
  }

  @Nullable
  public Packet m_58483_() {
    return getUpdatePacket();
  }
}
