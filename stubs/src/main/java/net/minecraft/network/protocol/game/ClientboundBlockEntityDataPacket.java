// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.network.protocol.game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Holds only the tag; the game's packet also carries the position and block entity type.
 */
public class ClientboundBlockEntityDataPacket implements Packet<Object> {
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(CompoundTag tag) {
        this.tag = tag.m_128456_() ? null : tag;
    }

    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.getUpdateTag());
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        return m_195640_(blockEntity);
    }

    public CompoundTag m_131708_() {
        return tag;
    }

    public CompoundTag getTag() {
        return m_131708_();
    }
}
