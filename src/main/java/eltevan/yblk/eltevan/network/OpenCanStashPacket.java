/*
 * Asks the server to open a stash at a block position for the sender. The queued handler returns
 * early unless, in turn, there is a sender whose m_150110_().f_35937_ is false, the range value
 * measured to the position is at most 64.0, and CanStashBlock.isSearchable accepts the block state
 * there. Only then, and only if the block entity at that position is a CanStashBlockEntity, is
 * openChest called for the player.
 */
package eltevan.yblk.eltevan.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import eltevan.yblk.eltevan.block.CanStashBlock;
import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity;

public class OpenCanStashPacket {
    private final BlockPos pos;

    public OpenCanStashPacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(OpenCanStashPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
    }

    public static OpenCanStashPacket decode(FriendlyByteBuf buf) {
        return new OpenCanStashPacket(buf.m_130135_());
    }

    public static void handle(OpenCanStashPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || player.m_150110_().f_35937_) {
                return;
            }
            // The position comes from the client, so range is checked on the server; a value of
            // exactly 64.0 still passes.
            if (player.m_20238_(Vec3.m_82512_(packet.pos)) > 64.0) {
                return;
            }
            if (!CanStashBlock.isSearchable(player.m_9236_().m_8055_(packet.pos))) {
                return;
            }
            BlockEntity blockEntity = player.m_9236_().m_7702_(packet.pos);
            // An empty position or a block entity of another type simply does nothing.
            if (blockEntity instanceof CanStashBlockEntity stash) {
                stash.openChest(player);
            }
        });
        context.setPacketHandled(true);
    }
}
