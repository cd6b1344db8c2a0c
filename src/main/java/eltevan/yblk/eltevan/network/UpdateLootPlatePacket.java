/*
 * Carries a loot plate's mode, loot table id and respawn seconds from the client to the server and
 * applies them there. encode writes the four fields in a fixed order, and decode reads them back
 * in that same order. handle queues the change as work for the main game thread. The change lands
 * only if the sender exists, passes LootPlateBlockEntity.canConfigure, stands within 8 blocks of
 * the plate, and the position still holds a LootPlateBlockEntity; otherwise the packet is dropped
 * without a reply.
 */
package eltevan.yblk.eltevan.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import eltevan.yblk.eltevan.blockentity.LootPlateBlockEntity;

/** Client to server: the loot plate screen's mode, loot table id and respawn seconds. */
public class UpdateLootPlatePacket {
    private final BlockPos pos;
    private final LootPlateBlockEntity.Mode mode;
    private final String lootTable;
    private final int respawnSeconds;

    public UpdateLootPlatePacket(BlockPos pos, LootPlateBlockEntity.Mode mode, String lootTable, int respawnSeconds) {
        this.pos = pos;
        this.mode = mode;
        // A null loot table becomes the empty string, so encode always has a string to write and
        // the receiving side never sees null.
        this.lootTable = lootTable == null ? "" : lootTable;
        this.respawnSeconds = respawnSeconds;
    }

    /**
     * The field order here is the wire format: position, mode, loot table (at most 256
     * characters), then seconds. decode must read in exactly this order.
     */
    public static void encode(UpdateLootPlatePacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
        buf.m_130068_(packet.mode);
        buf.m_130072_(packet.lootTable, 256);
        buf.m_130130_(packet.respawnSeconds);
    }

    public static UpdateLootPlatePacket decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, which keeps this read order in step
        // with encode; the 256 limit matches the one used when writing.
        return new UpdateLootPlatePacket(buf.m_130135_(), buf.m_130066_(LootPlateBlockEntity.Mode.class), buf.m_130136_(256), buf.m_130242_());
    }

    public static void handle(UpdateLootPlatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The checks and the change run in the queued task rather than on the network thread, so
        // they touch the level alongside normal game logic.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !LootPlateBlockEntity.canConfigure(player)) {
                return;
            }
            // Only within 8 blocks (64 is 8 squared) of the plate's centre.
            if (player.m_20238_(Vec3.m_82512_(packet.pos)) > 64.0) {
                return;
            }
            // Fetched on the server at the packet position. If the block was broken or replaced
            // meanwhile, the instanceof check fails and no settings change.
            BlockEntity blockEntity = player.m_9236_().m_7702_(packet.pos);
            if (blockEntity instanceof LootPlateBlockEntity plate) {
                plate.applySettings(packet.mode, packet.lootTable, packet.respawnSeconds);
            }
        });
        // Marked handled at once, even though the queued task may still reject the packet.
        context.setPacketHandled(true);
    }
}
