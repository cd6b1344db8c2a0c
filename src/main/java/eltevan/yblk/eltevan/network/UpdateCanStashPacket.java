/*
 * Carries one stash's whole configuration for a block position: a mode, a loot table string, two
 * second counts and a tool flag. The server drops it unless there is a sender,
 * CanStashBlockEntity.canConfigure allows that player and the range value to the position is at
 * most 64.0. The settings are then handed to applySettings if the block entity there is a
 * CanStashBlockEntity, and to nothing otherwise.
 */
package eltevan.yblk.eltevan.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity;

public class UpdateCanStashPacket {
    private final BlockPos pos;
    private final CanStashBlockEntity.Mode mode;
    private final String lootTable;
    private final int respawnSeconds;
    private final int searchSeconds;
    private final boolean requiresTool;

    public UpdateCanStashPacket(BlockPos pos, CanStashBlockEntity.Mode mode, String lootTable, int respawnSeconds, int searchSeconds, boolean requiresTool) {
        this.pos = pos;
        this.mode = mode;
        this.lootTable = lootTable;
        this.respawnSeconds = respawnSeconds;
        this.searchSeconds = searchSeconds;
        this.requiresTool = requiresTool;
    }

    /**
     * Fields are written in the order pos, mode, lootTable, respawnSeconds, searchSeconds,
     * requiresTool, and decode must read them in that same order.
     */
    public static void encode(UpdateCanStashPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
        buf.m_130068_(packet.mode);
        buf.m_130072_(packet.lootTable, 256);
        buf.m_130130_(packet.respawnSeconds);
        buf.m_130130_(packet.searchSeconds);
        buf.writeBoolean(packet.requiresTool);
    }

    public static UpdateCanStashPacket decode(FriendlyByteBuf buf) {
        // Java evaluates the arguments from left to right, so the reads take place in the order of
        // the constructor's parameters, matching encode.
        return new UpdateCanStashPacket(buf.m_130135_(), buf.m_130066_(CanStashBlockEntity.Mode.class), buf.m_130136_(256), buf.m_130242_(), buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(UpdateCanStashPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Permission is checked before range, and either failure ends the work without a reply
            // to the client.
            if (player == null || !CanStashBlockEntity.canConfigure(player)) {
                return;
            }
            if (player.m_20238_(Vec3.m_82512_(packet.pos)) > 64.0) {
                return;
            }
            BlockEntity blockEntity = player.m_9236_().m_7702_(packet.pos);
            if (blockEntity instanceof CanStashBlockEntity stash) {
                // The values go on exactly as decoded; this class applies no limits to the seconds
                // or the loot table string.
                stash.applySettings(packet.mode, packet.lootTable, packet.respawnSeconds, packet.searchSeconds, packet.requiresTool);
            }
        });
        context.setPacketHandled(true);
    }
}
