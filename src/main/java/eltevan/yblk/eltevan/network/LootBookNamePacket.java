/*
 * Sets the book name on the sender's open LootBookMenu and does nothing else: no file is written
 * and nothing is sent back. A message from a player with no LootBookMenu open is dropped.
 */
package eltevan.yblk.eltevan.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import eltevan.yblk.eltevan.menu.LootBookMenu;

public class LootBookNamePacket {
    private final String name;

    public LootBookNamePacket(String name) {
        this.name = name;
    }

    public static void encode(LootBookNamePacket packet, FriendlyByteBuf buf) {
        // Encode and decode share the 128 limit, and a change to one must be copied to the other.
        buf.m_130072_(packet.name, 128);
    }

    public static LootBookNamePacket decode(FriendlyByteBuf buf) {
        return new LootBookNamePacket(buf.m_130136_(128));
    }

    public static void handle(LootBookNamePacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer player = context.get().getSender();
            if (player != null && player.f_36096_ instanceof LootBookMenu menu) {
                menu.setName(packet.name);
            }
        });
        context.get().setPacketHandled(true);
    }
}
