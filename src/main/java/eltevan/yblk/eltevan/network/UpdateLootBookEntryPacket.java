/*
 * Carries the same entry fields as UpdateItemEntryPacket, but with no position: the target is the
 * sender's open LootBookMenu rather than a block. So there is no range or canConfigure check, only
 * the check on the menu type, and setEntry gets the values as decoded.
 */
package eltevan.yblk.eltevan.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import eltevan.yblk.eltevan.menu.LootBookMenu;

public class UpdateLootBookEntryPacket {
    private final int slot;
    private final int min;
    private final int max;
    private final int chance;
    private final boolean randomDamage;
    private final String tag;
    private final String pick;

    public UpdateLootBookEntryPacket(int slot, int min, int max, int chance, boolean randomDamage, String tag, String pick) {
        this.slot = slot;
        this.min = min;
        this.max = max;
        this.chance = chance;
        this.randomDamage = randomDamage;
        // Null tag and pick are stored as "" and "*", so encode never writes a null.
        this.tag = tag == null ? "" : tag;
        this.pick = pick == null ? "*" : pick;
    }

    public static void encode(UpdateLootBookEntryPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.slot);
        buf.m_130130_(packet.min);
        buf.m_130130_(packet.max);
        buf.m_130130_(packet.chance);
        buf.writeBoolean(packet.randomDamage);
        buf.m_130072_(packet.tag, 256);
        buf.m_130072_(packet.pick, 32767);
    }

    public static UpdateLootBookEntryPacket decode(FriendlyByteBuf buf) {
        // The arguments are read from left to right, matching the order encode writes them, with
        // the 256 and 32767 limits in that order.
        return new UpdateLootBookEntryPacket(buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.readBoolean(), buf.m_130136_(256), buf.m_130136_(32767));
    }

    public static void handle(UpdateLootBookEntryPacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer player = context.get().getSender();
            if (player != null && player.f_36096_ instanceof LootBookMenu menu) {
                // slot and the numeric values reach setEntry with no range check in this class.
                menu.setEntry(packet.slot, packet.min, packet.max, packet.chance, packet.randomDamage, packet.tag, packet.pick);
            }
        });
        context.get().setPacketHandled(true);
    }
}
