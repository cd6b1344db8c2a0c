/*
 * Carries a list of loot table id strings and, once decoded, hands it to LootTableIndex.replace.
 * On the wire it is a count followed by that many strings, and decode reads them back in the same
 * order, so the list keeps the sender's sorting.
 */
package eltevan.yblk.eltevan.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import eltevan.yblk.eltevan.item.LootTableIndex;

public class LootTableListPacket {
    private final List<String> ids;

    public LootTableListPacket(List<String> ids) {
        this.ids = ids;
    }

    public static void encode(LootTableListPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.ids.size());
        for (String id : packet.ids) {
            buf.m_130070_(id);
        }
    }

    public static LootTableListPacket decode(FriendlyByteBuf buf) {
        int count = buf.m_130242_();
        // The decoded count is only the starting capacity; a count of zero gives an empty list,
        // which is still passed to replace.
        List<String> ids = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ids.add(buf.m_130277_());
        }
        return new LootTableListPacket(ids);
    }

    public static void handle(LootTableListPacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> LootTableIndex.replace(packet.ids));
        context.get().setPacketHandled(true);
    }
}
