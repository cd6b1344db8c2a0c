/*
 * Builds the mod's single SimpleChannel, named eltevan:main, and registers all eleven packet types
 * listed below on it. Each type is tied to its encode, decode and handle methods and to an index
 * taken from its place in the list. register must run before any of these packets is sent.
 */
package eltevan.yblk.eltevan.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    /**
     * The same string is both offered and required through equals on each side, so a peer whose
     * channel reports any other version is refused; change it whenever a packet layout changes.
     */
    private static final String PROTOCOL = "13";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("eltevan", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    public static void register() {
        // Indexes follow the call order, so UpdateLootPlatePacket gets 0 and LootTableListPacket
        // gets 10; inserting or reordering a line moves every index after it, and both sides must
        // register in the same order.
        int id = 0;
        CHANNEL.registerMessage(id++, UpdateLootPlatePacket.class, UpdateLootPlatePacket::encode, UpdateLootPlatePacket::decode, UpdateLootPlatePacket::handle);
        CHANNEL.registerMessage(id++, UpdateCanStashPacket.class, UpdateCanStashPacket::encode, UpdateCanStashPacket::decode, UpdateCanStashPacket::handle);
        CHANNEL.registerMessage(id++, OpenCanStashPacket.class, OpenCanStashPacket::encode, OpenCanStashPacket::decode, OpenCanStashPacket::handle);
        CHANNEL.registerMessage(id++, UpdateEntityPlatePacket.class, UpdateEntityPlatePacket::encode, UpdateEntityPlatePacket::decode, UpdateEntityPlatePacket::handle);
        CHANNEL.registerMessage(id++, UpdateItemEntryPacket.class, UpdateItemEntryPacket::encode, UpdateItemEntryPacket::decode, UpdateItemEntryPacket::handle);
        CHANNEL.registerMessage(id++, UpdateLootBookEntryPacket.class, UpdateLootBookEntryPacket::encode, UpdateLootBookEntryPacket::decode, UpdateLootBookEntryPacket::handle);
        CHANNEL.registerMessage(id++, LootBookPagePacket.class, LootBookPagePacket::encode, LootBookPagePacket::decode, LootBookPagePacket::handle);
        CHANNEL.registerMessage(id++, LootBookNamePacket.class, LootBookNamePacket::encode, LootBookNamePacket::decode, LootBookNamePacket::handle);
        CHANNEL.registerMessage(id++, ExportLootBookPacket.class, ExportLootBookPacket::encode, ExportLootBookPacket::decode, ExportLootBookPacket::handle);
        CHANNEL.registerMessage(id++, RequestLootTablesPacket.class, RequestLootTablesPacket::encode, RequestLootTablesPacket::decode, RequestLootTablesPacket::handle);
        CHANNEL.registerMessage(id++, LootTableListPacket.class, LootTableListPacket::encode, LootTableListPacket::decode, LootTableListPacket::handle);
    }

}
