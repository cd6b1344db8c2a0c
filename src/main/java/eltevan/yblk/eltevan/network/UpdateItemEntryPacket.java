/*
 * Edits one loot entry slot on the block at a given position, which may be either a
 * LootPlateBlockEntity or a CanStashBlockEntity. After a range check, each kind needs its own
 * canConfigure to allow the sender, and setEntry gets the same decoded values in either case.
 * After a change, broadcast calls m_38946_ on the sender's open menu, but only if it is the menu
 * class that matches the block kind.
 */
package eltevan.yblk.eltevan.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity;
import eltevan.yblk.eltevan.blockentity.LootPlateBlockEntity;
import eltevan.yblk.eltevan.menu.CanStashConfigMenu;
import eltevan.yblk.eltevan.menu.LootPlateMenu;

public class UpdateItemEntryPacket {
    private final BlockPos pos;
    private final int slot;
    private final int min;
    private final int max;
    private final int chance;
    private final boolean randomDamage;
    private final String tag;
    private final String pick;

    public UpdateItemEntryPacket(BlockPos pos, int slot, int min, int max, int chance, boolean randomDamage, String tag, String pick) {
        this.pos = pos;
        this.slot = slot;
        this.min = min;
        this.max = max;
        this.chance = chance;
        this.randomDamage = randomDamage;
        // Null tag and pick are replaced with "" and "*" so encode always has strings to write.
        this.tag = tag == null ? "" : tag;
        this.pick = pick == null ? "*" : pick;
    }

    public static void encode(UpdateItemEntryPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.pos);
        buf.m_130130_(packet.slot);
        buf.m_130130_(packet.min);
        buf.m_130130_(packet.max);
        buf.m_130130_(packet.chance);
        buf.writeBoolean(packet.randomDamage);
        buf.m_130072_(packet.tag, 256);
        // pick is allowed up to 32767 against 256 for tag; decode must use the same two limits in
        // the same order.
        buf.m_130072_(packet.pick, 32767);
    }

    public static UpdateItemEntryPacket decode(FriendlyByteBuf buf) {
        return new UpdateItemEntryPacket(buf.m_130135_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.readBoolean(), buf.m_130136_(256), buf.m_130136_(32767));
    }

    public static void handle(UpdateItemEntryPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // The range check comes before any block entity lookup, so an out-of-range request
            // touches nothing.
            if (player == null || player.m_20238_(Vec3.m_82512_(packet.pos)) > 64.0) {
                return;
            }
            BlockEntity lootPlateEntity = player.m_9236_().m_7702_(packet.pos);
            if (lootPlateEntity instanceof LootPlateBlockEntity plate && LootPlateBlockEntity.canConfigure(player)) {
                plate.setEntry(packet.slot, packet.min, packet.max, packet.chance, packet.randomDamage, packet.tag, packet.pick);
                // Returning here keeps the stash branch from also running once a plate has been
                // updated.
                broadcast(player, LootPlateMenu.class);
                return;
            }
            // The block entity is looked up again; this branch is reached when the first one was
            // not a plate or the plate permission failed, and in the latter case it is still a
            // plate, so nothing is changed.
            BlockEntity stashEntity = player.m_9236_().m_7702_(packet.pos);
            if (stashEntity instanceof CanStashBlockEntity stash && CanStashBlockEntity.canConfigure(player)) {
                stash.setEntry(packet.slot, packet.min, packet.max, packet.chance, packet.randomDamage, packet.tag, packet.pick);
                broadcast(player, CanStashConfigMenu.class);
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * If the sender has some other menu open, no m_38946_ call is made.
     */
    private static void broadcast(ServerPlayer player, Class<?> menuClass) {
        AbstractContainerMenu menu = player.f_36096_;
        if (menuClass.isInstance(menu)) {
            menu.m_38946_();
        }
    }
}
