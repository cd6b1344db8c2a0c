// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.entity;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Position, rotation, UUID and removal state; no physics. */
public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private Level level;
    private final int id = ++nextId;
    private UUID uuid;
    private double x, y, z;
    private float yRot;
    @Nullable
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Takes the version-4 UUID bits from the level's random, so reseeding the level repeats
        // them; the game uses the entity's own random.
        this.uuid = level == null ? UUID.randomUUID()
                : new UUID(level.random.nextLong() & ~0xF000L | 0x4000L, level.random.nextLong() & 0x3FFFFFFFFFFFFFFFL | 0x8000000000000000L);
    }

    public enum RemovalReason {
        KILLED, DISCARDED
    }

    public EntityType<?> getType() {
        return type;
    }

    public UUID getUUID() {
        return uuid;
    }

    public final UUID m_20148_() {
        return getUUID();
    }

    public Level level() {
        return level;
    }

    public final Level m_9236_() {
        return level();
    }

    @Nullable
    public MinecraftServer getServer() {
        return level == null ? null : level.getServer();
    }

    @Nullable
    public final MinecraftServer m_20194_() {
        return getServer();
    }

    public Component getName() {
        return type.getDescription();
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void m_6034_(double x, double y, double z) {
        setPos(x, y, z);
    }

    /** The horizontal direction the entity faces. */
    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public double getEyeY() {
        // Always 0.85 of the type's height, where the game lets each entity and pose set its eye
        // height.
        return y + type.getHeight() * 0.85F;
    }

    public double distanceToSqr(Vec3 pos) {
        return position().distanceToSqr(pos);
    }

    public final double m_20238_(Vec3 pos) {
        return distanceToSqr(pos);
    }

    public boolean isAlive() {
        return removalReason == null;
    }

    public final boolean m_6084_() {
        return isAlive();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    /** Marks the entity removed and takes it out of its level's entity list. */
    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        // Leaves the list at once, where the game removes entities through its entity manager.
        if (level != null) level.entities().remove(this);
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public final void m_146870_() {
        discard();
    }

    public void kill() {
        remove(RemovalReason.KILLED);
    }

    public final void m_6074_() {
        kill();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
