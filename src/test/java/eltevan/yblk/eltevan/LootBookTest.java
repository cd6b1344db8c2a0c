/*
 * Tests the loot book item: editing pages and entries by clicks, exporting a named loot table
 * file, and keeping everything in the book's NBT on reopening. It also covers tag slip entries
 * with chosen members, and the /exportlt command that copies exports into the world datapack.
 * Exports land in eltevan/loottables under the test folder and are read back as JSON through
 * pools. Each test drives the book with clicks, keys and packets from a creative player. It then
 * checks the menu, the written files, chat messages and the effects in the world.
 */
package eltevan.yblk.eltevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity;
import eltevan.yblk.eltevan.blockentity.LootPlateBlockEntity;
import eltevan.yblk.eltevan.client.CanStashScreen;
import eltevan.yblk.eltevan.client.LootBookScreen;
import eltevan.yblk.eltevan.menu.LootBookMenu;
import eltevan.yblk.eltevan.network.ExportLootBookPacket;
import eltevan.yblk.eltevan.network.ModNetwork;
import eltevan.yblk.eltevan.network.UpdateCanStashPacket;
import eltevan.yblk.eltevan.network.UpdateLootBookEntryPacket;
import eltevan.yblk.eltevan.registry.ModItems;
import standin.host.Host;

class LootBookTest {
    @TempDir
    Path dir;

    /**
     * Reads an exported file and returns its "pools" array; the pool and entry indexes below point
     * into it.
     */
    private static JsonArray pools(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("pools");
    }

    /** Pages, entry editor, name and export of a loot book, kept in its NBT across reopening. */
    @Test
    void lootBookEditsExportsAndKeepsPages() throws Exception {
        Host host = new Host(dir);
        ServerPlayer op = host.join("Op", true);
        // Apples and bread in inventory slots 9 and 10 are the items the clicks move into the
        // book's template slots.
        op.getInventory().items.set(9, new ItemStack(Items.APPLE, 3));
        op.getInventory().items.set(10, new ItemStack(Items.BREAD));
        host.hold(op, 0, new ItemStack(ModItems.LOOT_BOOK.get()));
        host.useItem(op);
        LootBookMenu menu = ((LootBookScreen) host.screen()).getMenu();
        host.click(168, 191, 0);
        host.click(168, 52, 0);
        host.click(186, 52, 0);
        // Two presses at (312, 160) leave the book on page 1 of 2.
        host.click(312, 160, 0);
        host.click(312, 160, 0);
        assertEquals(1, menu.page());
        assertEquals(2, menu.pageCount());
        host.click(168, 191, 0);
        host.click(186, 191, 0);
        host.click(168, 52, 0);
        host.click(186, 191, 0);
        // The right button on a template slot opens the entry editor; the last click sends an
        // entry update packet, and the entry's chance is then 30.
        host.click(168, 52, 1);
        host.click(176, 77, 0);
        host.click(181, 99, 0);
        host.click(213, 112, 0);
        host.click(240, 132, 0);
        assertInstanceOf(UpdateLootBookEntryPacket.class, ModNetwork.CHANNEL.delivered.get(ModNetwork.CHANNEL.delivered.size() - 1));
        assertEquals(30, menu.chance(0));
        // Names the table crate_loot, then the click at (290, 30) exports it.
        host.click(250, 30, 0);
        for (int i = 0; i < 10; i++) host.key(259);
        host.type("crate_loot");
        host.click(290, 30, 0);

        JsonArray pools = pools(dir.resolve("eltevan/loottables/crate_loot.json"));
        // Three pools. In the third, the item entry has weight 30 and an empty entry has weight
        // 70, so a chance of 30 becomes 30 in 30 + 70 = 100.
        assertEquals(3, pools.size());
        JsonArray entries = pools.get(2).getAsJsonObject().getAsJsonArray("entries");
        assertEquals(30, entries.get(0).getAsJsonObject().get("weight").getAsInt());
        assertEquals("minecraft:empty", entries.get(1).getAsJsonObject().get("type").getAsString());
        assertEquals(70, entries.get(1).getAsJsonObject().get("weight").getAsInt());
        assertEquals("Exported loot table crate_loot", op.messages.get(op.messages.size() - 1).getString());

        // Reopened after a tick, the book still has its name, two pages, chance 30 and count max
        // 5, all read back from its NBT.
        host.closeScreen();
        host.tick(1);
        host.useItem(op);
        menu = ((LootBookScreen) host.screen()).getMenu();
        assertEquals("crate_loot", menu.book().name());
        assertEquals(2, menu.pageCount());
        assertEquals(30, menu.chance(0));
        assertEquals(5, menu.countMax(0));
        // Going to page 0 shows the apples in template slot 1.
        host.click(170, 160, 0);
        assertEquals(0, menu.page());
        assertTrue(menu.template(1).is(Items.APPLE));
        // Back to page 1: slot 0 turns from apples 3..3 into bread 3..5; its min, the same on both pages, is not resent.
        host.click(312, 160, 0);
        assertEquals(List.of(3, 5, 30), List.of(menu.countMin(0), menu.countMax(0), menu.chance(0)));
        // Reopening the editor on slot 0 and confirming leaves the server menu's min at 3.
        host.click(168, 52, 1);
        host.click(240, 132, 0);
        assertEquals(3, ((LootBookMenu) op.containerMenu).countMin(0));
    }

    /** A tag slip given a tag and a pick of two in the editor rolls, exports and shows as that pick. */
    @Test
    void tagSlipPicksMembers() throws Exception {
        Host host = new Host(dir);
        ServerPlayer op = host.join("Op", true);
        // The tag slip in inventory slot 9 is shift-moved into the book through menu slot 54.
        op.getInventory().items.set(9, new ItemStack(ModItems.TAG_SLIP.get()));
        host.hold(op, 0, new ItemStack(ModItems.LOOT_BOOK.get()));
        host.useItem(op);
        LootBookMenu menu = ((LootBookScreen) host.screen()).getMenu();
        host.clickSlot(54, 0, ClickType.QUICK_MOVE);
        host.click(168, 52, 1);
        // Typing part of a tag lists eltevan:prop_container among the drawn suggestions, before
        // key 258 is sent.
        host.type("prop_cont");
        assertTrue(host.frame(0, 0).dump().toString().contains("\"eltevan:prop_container\""));
        host.key(258);
        host.frame(0, 0);
        host.click(437, 142, 0);
        host.click(240, 167, 0);
        host.click(168, 52, 1);
        host.click(240, 167, 0);
        // Confirmed with no members picked, the tooltip reads 0 chosen. After the clicks at (336,
        // 68) and (354, 68) it shows the tag and 2 chosen.
        assertTrue(host.frame(168, 52).dump().toString().contains("0 chosen"));
        host.click(168, 52, 1);
        host.frame(0, 0);
        host.click(336, 68, 0);
        host.click(354, 68, 0);
        host.click(240, 167, 0);
        String tooltip = host.frame(168, 52).tooltips.get(0).lines().toString();
        assertTrue(tooltip.contains("#eltevan:prop_container") && tooltip.contains("2 chosen"), tooltip);
        host.click(168, 52, 1);
        host.click(240, 167, 0);
        // Exported under the default name loot_table: two pools, and the second pool's first entry
        // is eltevan:medkit.
        host.click(290, 30, 0);
        JsonArray pools = pools(dir.resolve("eltevan/loottables/loot_table.json"));
        assertEquals(2, pools.size());
        assertEquals("eltevan:medkit", pools.get(1).getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject().get("name").getAsString());

        // A copy of the slip's template goes to hotbar slot 1, and a loot plate at (1, 0, 1)
        // receives it through menu slot 55. The plate's displayed item must be either can_stash or
        // medkit.
        host.hold(op, 1, menu.template(0).copy());
        host.closeScreen();
        host.hold(op, 2, new ItemStack(ModItems.LOOT_PLATE.get()));
        BlockPos pos = new BlockPos(1, 0, 1);
        host.place(op, pos);
        host.use(op, pos, Direction.UP);
        host.clickSlot(55, 0, ClickType.QUICK_MOVE);
        host.closeScreen();
        Item rolled = ((LootPlateBlockEntity) host.level.getBlockEntity(pos)).getDisplayedItem().getItem();
        assertTrue(rolled == ModItems.CAN_STASH.get() || rolled == ModItems.MEDKIT.get(), rolled.toString());
    }

    /** /exportlt copies exported tables into the world datapack and enables it, so a loot-table stash fills from it. */
    @Test
    void exportltEmbedsTables() throws Exception {
        Host host = new Host(dir);
        ServerPlayer op = host.join("Op", true);
        // With nothing exported yet, the command only reports that.
        assertEquals("No exported loot tables to copy", host.command(op, 2, "/exportlt all").get(0).getString());
        op.getInventory().items.set(9, new ItemStack(Items.IRON_INGOT, 5));
        host.hold(op, 0, new ItemStack(ModItems.LOOT_BOOK.get()));
        host.useItem(op);
        host.clickSlot(54, 0, ClickType.QUICK_MOVE);
        // The export packet is sent directly rather than through the screen.
        ModNetwork.CHANNEL.sendToServer(new ExportLootBookPacket("crate_loot"));
        host.closeScreen();
        Path pack = dir.resolve("world/datapacks/eltevan");
        // A second, non-creative player running the command with 0 in place of 2 creates no pack
        // folder.
        host.command(host.join("Guest", false), 0, "/exportlt crate_loot");
        assertFalse(Files.exists(pack));
        // Suggestions list all plus each exported name, and an unknown name gets its own message.
        assertEquals(List.of("all", "crate_loot"), host.suggest(op, "/exportlt "));
        assertEquals("No exported loot table named missing_name", host.command(op, 2, "/exportlt missing_name").get(0).getString());
        // Both the bare and the namespaced name are accepted. The pack gets pack.mcmeta and the
        // table under data/eltevan/loot_tables, and file/eltevan becomes a selected pack.
        host.command(op, 2, "/exportlt crate_loot");
        assertEquals("Copied loot table eltevan:crate_loot into the world datapack and reloaded",
                host.command(op, 2, "/exportlt eltevan:crate_loot").get(0).getString());
        assertTrue(Files.exists(pack.resolve("pack.mcmeta")) && Files.exists(pack.resolve("data/eltevan/loot_tables/crate_loot.json")));
        assertTrue(host.server.getPackRepository().getSelectedIds().contains("file/eltevan"));

        BlockPos pos = new BlockPos(1, 0, 1);
        host.hold(op, 1, new ItemStack(ModItems.CAN_STASH.get()));
        host.place(op, pos);
        // A can stash is set by packet to this table with a 1 second search. Creative building is
        // switched off on both the server and the client player, and the 20 held ticks are that
        // second.
        ModNetwork.CHANNEL.sendToServer(new UpdateCanStashPacket(pos, CanStashBlockEntity.Mode.LOOT_TABLE, "eltevan:crate_loot", 60, 1, false));
        op.getAbilities().setInstabuild(false);
        host.localPlayer().getAbilities().setInstabuild(false);
        host.lookAt(pos, Direction.UP);
        host.holdUse(true);
        host.tick(20);
        assertInstanceOf(CanStashScreen.class, host.screen());
        // Sums iron ingots over the first 27 slots of the open menu; all 5 exported ingots arrive.
        int ingots = 0;
        for (Slot slot : host.localPlayer().containerMenu.slots.subList(0, 27)) {
            ingots += slot.m_7993_().is(Items.IRON_INGOT) ? slot.m_7993_().getCount() : 0;
        }
        assertEquals(5, ingots);
    }
}
