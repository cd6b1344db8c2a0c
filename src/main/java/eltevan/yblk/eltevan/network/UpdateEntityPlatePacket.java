/*
 * Carries an entity plate's configuration for a block position: per-slot entity ids and chances
 * plus a randomize flag, a count, respawn seconds and a radius. On the wire there are always
 * exactly EntityPlateBlockEntity.SLOT_COUNT slots, whatever the lengths of the arrays given to the
 * constructor. The server applies it only for a sender that canConfigure allows, within the 64.0
 * range value, and only to an EntityPlateBlockEntity.
 */
package eltevan.yblk.eltevan.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import eltevan.yblk.eltevan.blockentity.EntityPlateBlockEntity;
import eltevan.yblk.eltevan.blockentity.SpawnChance;

public class UpdateEntityPlatePacket {
    private final BlockPos pos;
    /**
     * Index i of entityIds and of chances both describe slot i.
     */
    private final String[] entityIds;
    private final int[] chances;
    private final boolean randomize;
    private final int count;
    private final int respawnSeconds;
    private final int radius;

    public UpdateEntityPlatePacket(BlockPos pos, String[] entityIds, int[] chances, boolean randomize, int count, int respawnSeconds, int radius) {
        this.pos = pos;
        this.entityIds = entityIds;
        this.chances = chances;
        this.randomize = randomize;
        this.count = count;
        this.respawnSeconds = respawnSeconds;
        this.radius = radius;
    }

    public static void encode(UpdateEntityPlatePacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
        buf.writeBoolean(packet.randomize);
        buf.m_130130_(packet.count);
        buf.m_130130_(packet.respawnSeconds);
        buf.m_130130_(packet.radius);
        // Encode pads every slot: a missing or null id is written as "", and a missing chance, or
        // a null chances array, is written as SpawnChance.DEFAULT. For example, with two ids and
        // null chances, slots 0 and 1 carry those ids, later slots carry "", and every slot
        // carries DEFAULT.
        for (int i = 0; i < EntityPlateBlockEntity.SLOT_COUNT; i++) {
            String id = i < packet.entityIds.length && packet.entityIds[i] != null ? packet.entityIds[i] : "";
            buf.m_130072_(id, 128);
            int chance = packet.chances != null && i < packet.chances.length ? packet.chances[i] : SpawnChance.DEFAULT;
            buf.m_130130_(chance);
        }
    }

    public static UpdateEntityPlatePacket decode(FriendlyByteBuf buf) {
        // The scalar fields must be read in the order encode writes them: pos, randomize, count,
        // seconds, radius.
        BlockPos pos = buf.m_130135_();
        boolean randomize = buf.readBoolean();
        int count = buf.m_130242_();
        int seconds = buf.m_130242_();
        int radius = buf.m_130242_();
        // Decode always builds arrays of SLOT_COUNT entries, so the handler sees full-length
        // arrays, with "" in any slot that was blank on the sending side.
        String[] ids = new String[EntityPlateBlockEntity.SLOT_COUNT];
        int[] chances = new int[EntityPlateBlockEntity.SLOT_COUNT];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = buf.m_130136_(128);
            chances[i] = buf.m_130242_();
        }
        return new UpdateEntityPlatePacket(pos, ids, chances, randomize, count, seconds, radius);
    }

    public static void handle(UpdateEntityPlatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !EntityPlateBlockEntity.canConfigure(player)) {
                return;
            }
            // The client-sent position is range-checked on the server, and only after the
            // permission check.
            if (player.m_20238_(Vec3.m_82512_(packet.pos)) > 64.0) {
                return;
            }
            BlockEntity blockEntity = player.m_9236_().m_7702_(packet.pos);
            if (blockEntity instanceof EntityPlateBlockEntity plate) {
                // The decoded arrays are passed straight through, padding included.
                plate.applySettings(packet.entityIds, packet.chances, packet.randomize, packet.count, packet.respawnSeconds, packet.radius);
            }
        });
        context.setPacketHandled(true);
    }
}
