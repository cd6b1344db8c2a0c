/*
 * Sends client packets through ModNetwork.CHANNEL and checks, through the block entity's getters
 * and the player's open menu and messages, which ones the server applies. stashPackets places a
 * stash block entity at POS and then varies the player's instabuild ability, position and the
 * block at POS to cover each refusal. bookPackets shows that book packets need an open loot book
 * and that a failed export reports a message.
 */
package eltevan.yblk.eltevan.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity;
import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity.Mode;
import eltevan.yblk.eltevan.menu.CanStashMenu;
import eltevan.yblk.eltevan.menu.LootBookMenu;
import eltevan.yblk.eltevan.registry.ModBlocks;
import eltevan.yblk.eltevan.registry.ModItems;
import standin.host.Host;

class PacketChecksTest {
    @TempDir
    Path dir;

    private static final BlockPos POS = new BlockPos(1, 0, 0);

    private static void send(Object packet) {
        ModNetwork.CHANNEL.sendToServer(packet);
    }

    /** Stash settings, entry and open packets: refused by permission, distance (over 8 blocks) and block, ignored off range, else applied. */
    @Test
    void stashPackets() {
        Host host = new Host(dir);
        ServerPlayer p = host.join("P", true);
        host.hold(p, 0, new ItemStack(ModItems.MEDKIT.get()));
        // Placing with the medkit in hand puts a CanStashBlockEntity at POS, as the cast on the
        // next line relies on.
        host.place(p, POS);
        CanStashBlockEntity stash = (CanStashBlockEntity) host.level.getBlockEntity(POS);
        stash.placeTemplate(0, new ItemStack(Items.APPLE));
        Runnable settings = () -> send(new UpdateCanStashPacket(POS, Mode.ITEMS, "", 9, 2, false));
        Runnable entry = () -> send(new UpdateItemEntryPacket(POS, 0, 1, 1, 40, false, "", "*"));
        Runnable open = () -> send(new OpenCanStashPacket(POS));

        open.run();
        // A player with instabuild is not given the stash menu by the open packet.
        assertSame(p.inventoryMenu, p.containerMenu);
        // At x 9.6 the player is 8.1 blocks from the block's center at x 1.5, over the limit.
        p.setPos(9.6, 0.5, 0.5);
        settings.run();
        entry.run();
        p.getAbilities().setInstabuild(false);
        open.run();
        // Without instabuild but still too far away, the open packet is refused as well.
        assertSame(p.inventoryMenu, p.containerMenu);
        p.setPos(0.5, 0, 0.5);
        settings.run();
        entry.run();
        // Up close but without instabuild, the settings and entry packets change nothing: 60, 3
        // and 100 are the values from before.
        assertEquals(List.of(60, 3, 100), List.of(stash.getRespawnSeconds(), stash.getSearchSeconds(), stash.getChance(0)));
        open.run();
        // A nearby player without instabuild does get the stash menu.
        assertInstanceOf(CanStashMenu.class, p.containerMenu);
        host.closeScreen();

        p.getAbilities().setInstabuild(true);
        settings.run();
        entry.run();
        send(new UpdateItemEntryPacket(POS, 27, 1, 1, 10, false, "", "*"));
        send(new UpdateCanStashPacket(new BlockPos(2, 0, 0), Mode.ITEMS, "", 5, 5, true));
        // Back in creative and close, settings and entry apply; slot 27 is out of range and the
        // packet for a position with no stash is ignored.
        assertEquals(List.of(9, 2, 40), List.of(stash.getRespawnSeconds(), stash.getSearchSeconds(), stash.getChance(0)));

        p.getAbilities().setInstabuild(false);
        // With a loot plate now at POS, the open packet is refused because the block is not a
        // stash.
        host.level.blocks().put(POS, ModBlocks.LOOT_PLATE.get().defaultBlockState());
        open.run();
        assertSame(p.inventoryMenu, p.containerMenu);
    }

    /** Book packets are ignored without an open book, the entry packet ignores a slot out of range, a failed export says so. */
    @Test
    void bookPackets() throws Exception {
        // A plain file named "eltevan" takes the place of the folder the table files live under,
        // so the export later fails.
        Files.writeString(dir.resolve("eltevan"), "");
        Host host = new Host(dir);
        ServerPlayer p = host.join("P", true);
        send(new UpdateLootBookEntryPacket(0, 1, 1, 40, false, "", "*"));
        send(new ExportLootBookPacket("x"));
        // With no loot book open, neither packet has an effect or sends the player a message.
        assertTrue(p.messages.isEmpty());

        host.hold(p, 0, new ItemStack(ModItems.LOOT_BOOK.get()));
        host.useItem(p);
        assertInstanceOf(LootBookMenu.class, p.containerMenu);
        // Slot 54 is outside the book's range, so this entry packet is ignored.
        send(new UpdateLootBookEntryPacket(54, 1, 1, 40, false, "", "*"));
        send(new ExportLootBookPacket("x"));
        assertEquals("Could not export the loot table", p.messages.get(0).getString());
    }
}
