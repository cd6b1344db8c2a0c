/*
 * An empty request that makes the server reply with a sorted list of loot table ids. The handler
 * gathers the ids from m_278653_().m_278706_ for LootDataType.f_278413_, leaves out
 * BuiltInLootTables.f_78712_, sorts the strings and sends a LootTableListPacket to the requesting
 * player alone.
 */
package eltevan.yblk.eltevan.network;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootDataType;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class RequestLootTablesPacket {
    /**
     * There are no fields, so encode writes nothing and decode builds a fresh instance without
     * reading.
     */
    public static void encode(RequestLootTablesPacket packet, FriendlyByteBuf buf) {
    }

    public static RequestLootTablesPacket decode(FriendlyByteBuf buf) {
        return new RequestLootTablesPacket();
    }

    public static void handle(RequestLootTablesPacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer player = context.get().getSender();
            // If the sender or its m_20194_ is null, the request is dropped without a reply.
            if (player == null || player.m_20194_() == null) {
                return;
            }
            List<String> ids = new ArrayList<>();
            for (ResourceLocation id : player.m_20194_().m_278653_().m_278706_(LootDataType.f_278413_)) {
                if (!BuiltInLootTables.f_78712_.equals(id)) {
                    ids.add(id.toString());
                }
            }
            // Sorting compares whole id strings character by character, so "minecraft:chests/a"
            // comes before "minecraft:chests/b".
            ids.sort(Comparator.naturalOrder());
            // The reply goes only to the requesting player, not to every connected client.
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new LootTableListPacket(ids));
        });
        context.get().setPacketHandled(true);
    }
}
