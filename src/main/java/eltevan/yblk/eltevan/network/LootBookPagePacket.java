/*
 * Sends a page direction to the server, which passes it to movePage on the sender's open
 * LootBookMenu. The int is passed on exactly as decoded.
 */
package eltevan.yblk.eltevan.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import eltevan.yblk.eltevan.menu.LootBookMenu;

public class LootBookPagePacket {
    private final int direction;

    public LootBookPagePacket(int direction) {
        this.direction = direction;
    }

    public static void encode(LootBookPagePacket packet, FriendlyByteBuf buf) {
        // The paired write here and read in decode must stay the same kind, or the direction is
        // misread.
        buf.m_130130_(packet.direction);
    }

    public static LootBookPagePacket decode(FriendlyByteBuf buf) {
        return new LootBookPagePacket(buf.m_130242_());
    }

    public static void handle(LootBookPagePacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer player = context.get().getSender();
            // No range check is made here, so any int the client sends reaches movePage.
            if (player != null && player.f_36096_ instanceof LootBookMenu menu) {
                menu.movePage(packet.direction);
            }
        });
        context.get().setPacketHandled(true);
    }
}
