/*
 * Drives a loot plate end to end through Host: start() writes a datapack whose one loot table
 * gives four diamonds, boots Host on the temp dir, joins a creative player "Op", places a plate at
 * pos and keeps its block entity in plate. Every test calls start() first, because host, op and
 * plate stay null until then. configure works the plate's screen with clicks and typing and reads
 * the result back through the block entity's getters. The other tests check rendering, pickup,
 * respawn timing by ticks, refusal of settings packets, and a save and load round trip.
 */
package eltevan.yblk.eltevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import eltevan.yblk.eltevan.block.LootPlateBlock;
import eltevan.yblk.eltevan.blockentity.LootPlateBlockEntity;
import eltevan.yblk.eltevan.blockentity.LootPlateBlockEntity.Mode;
import eltevan.yblk.eltevan.client.LootPlateScreen;
import eltevan.yblk.eltevan.menu.LootPlateMenu;
import eltevan.yblk.eltevan.network.ModNetwork;
import eltevan.yblk.eltevan.network.UpdateLootPlatePacket;
import eltevan.yblk.eltevan.registry.ModItems;
import standin.host.Host;

class LootPlateTest {
    @TempDir
    Path dir;
    /**
     * The plate's block sits at x 0, so its center is at x 0.5; settingsRules places op at x 8.6
     * and x 8.5 on the same z to test the distance cutoff around that center.
     */
    final BlockPos pos = new BlockPos(0, 0, 2);
    Host host;
    ServerPlayer op;
    LootPlateBlockEntity plate;

    /**
     * The pack files are written before Host is built; cooldownRules shows that a table file added
     * later is only seen after reloadResources.
     */
    private void start() throws IOException {
        Path pack = Files.createDirectories(dir.resolve("world/datapacks/p/data/eltevan/loot_tables"));
        Files.writeString(dir.resolve("world/datapacks/p/pack.mcmeta"), "{\"pack\":{\"pack_format\":15,\"description\":\"\"}}");
        Files.writeString(pack.resolve("test.json"), "{\"pools\":[{\"rolls\":1,\"entries\":[{\"type\":\"minecraft:item\",\"name\":\"minecraft:diamond\","
                + "\"functions\":[{\"function\":\"minecraft:set_count\",\"count\":4}]}]}]}");
        host = new Host(dir);
        op = host.join("Op", true);
        // The plate item goes into hotbar slot 0 so that the following place call has a plate to
        // put down.
        host.hold(op, 0, new ItemStack(ModItems.LOOT_PLATE.get()));
        host.place(op, pos);
        plate = (LootPlateBlockEntity) host.level.getBlockEntity(pos);
    }

    /**
     * Renders one frame with the mouse at 0,0 and returns the strings drawn in it, so assertions
     * see only what the screen shows at that moment.
     */
    private List<String> texts() {
        return host.frame(0, 0).texts.stream().map(GuiGraphics.Text::text).toList();
    }

    /** A creative player configures a plate through its screen, the entry editor and the settings fields. */
    @Test
    void configure() throws IOException {
        start();
        host.use(op, pos, Direction.UP);
        assertInstanceOf(LootPlateScreen.class, host.screen());
        assertInstanceOf(LootPlateMenu.class, op.containerMenu);
        // The client screen reads the inventory only after syncInventory, so the seven diamonds
        // must be synced before they can be clicked.
        op.getInventory().items.set(1, new ItemStack(Items.DIAMOND, 7));
        host.syncInventory();
        // Picking up the stack, clicking the template slot and putting the rest back leaves a
        // template of count 1, while the stack's count of 7 becomes both count bounds, as the next
        // assertions check.
        host.click(186, 219, 0);
        host.click(168, 70, 0);
        host.click(186, 219, 0);
        assertEquals(Items.DIAMOND, plate.getTemplate().getStackInSlot(0).getItem());
        assertEquals(List.of(1, 7, 7), List.of(plate.getTemplate().getStackInSlot(0).getCount(), plate.getCountMin(0), plate.getCountMax(0)));
        assertTrue(texts().containsAll(List.of("100%", "7")));

        // Button 1 on the same template slot opens the entry editor, which the "Item Entry" text
        // proves.
        host.click(168, 70, 1);
        assertTrue(texts().contains("Item Entry"));
        host.screen().m_6375_(185, 79, 0);
        host.screen().m_7979_(174, 79, 0, -11, 0);
        host.screen().m_6348_(174, 79, 0);
        host.click(181, 101, 0);
        host.click(240, 123, 0);
        host.click(200, 141, 0);
        // After the editor edits, entry 0 has a 50% chance and a count range of 2 to 5, and the
        // editor has closed again.
        assertEquals(List.of(50, 2, 5), List.of(plate.getChance(0), plate.getCountMin(0), plate.getCountMax(0)));
        List<String> shown = texts();
        assertTrue(shown.containsAll(List.of("50%", "2-5")) && !shown.contains("Item Entry"), shown.toString());

        // This click switches the plate to LOOT_TABLE mode on the block entity at once.
        host.click(260, 45, 0);
        assertEquals(Mode.LOOT_TABLE, plate.getMode());
        host.click(170, 85, 0);
        // Typing "elt" lists the matching table id "eltevan:test" that the datapack provides.
        host.type("elt");
        assertTrue(texts().contains("eltevan:test"));
        host.key(258);
        host.click(190, 125, 0);
        host.key(259);
        host.key(259);
        host.type("5");
        assertEquals("", plate.getLootTableId());
        host.closeScreen();
        assertEquals(List.of("eltevan:test", 5), List.of(plate.getLootTableId(), plate.getRespawnSeconds()));
    }

    /** A configured plate rolls, is drawn, is picked up by a survival player and rolls again; a loot table plate rolls from it. */
    @Test
    void rollAndPickUp() throws IOException {
        start();
        ServerPlayer survivor = host.join("Sv", false);
        host.use(op, pos, Direction.UP);
        op.getInventory().items.set(1, new ItemStack(Items.APPLE, 3));
        host.syncInventory();
        // Three slot clicks move the three apples from menu slot 55 into template slot 0 and back,
        // so the template holds an apple counted 3.
        host.clickSlot(55, 0, ClickType.PICKUP);
        host.clickSlot(0, 0, ClickType.PICKUP);
        host.clickSlot(55, 0, ClickType.PICKUP);
        host.closeScreen();
        ModNetwork.CHANNEL.sendToServer(new UpdateLootPlatePacket(pos, Mode.ITEMS, "", 2));
        // The ITEMS packet with respawn 2 marks the block state as CONFIGURED.
        assertTrue(host.level.getBlockState(pos).getValue(LootPlateBlock.CONFIGURED));

        ItemRenderer items = host.minecraft.m_91291_();
        BlockRenderDispatcher blocks = host.minecraft.m_91289_();
        host.frame(0, 0);
        // The first frame renders the displayed apple stack of 3, plus a block state drawn with
        // CONFIGURED false.
        assertEquals(List.of(Items.APPLE, 3), List.of(items.rendered.get(0).stack().getItem(), items.rendered.get(0).stack().getCount()));
        assertEquals(false, blocks.rendered.get(0).state().getValue(LootPlateBlock.CONFIGURED));
        items.rendered.clear();
        blocks.rendered.clear();
        host.hold(op, 2, ItemStack.EMPTY);
        host.frame(0, 0);
        // With slot 2 emptied, the next frame draws no block and only the item, so the extra block
        // draw depends on what op holds.
        assertEquals(List.of(0, 1), List.of(blocks.rendered.size(), items.rendered.size()));

        host.use(survivor, pos, Direction.UP);
        assertEquals(3, survivor.getInventory().getItem(0).getCount());
        assertEquals(SoundEvents.ITEM_PICKUP, host.level.playedSounds.get(host.level.playedSounds.size() - 1).sound());
        items.rendered.clear();
        // Respawn 2 seconds is 40 ticks: after 39 ticks nothing is rendered on the plate, and the
        // 40th tick brings the apple back.
        host.tick(39);
        host.frame(0, 0);
        assertTrue(items.rendered.isEmpty());
        host.tick(1);
        host.frame(0, 0);
        assertEquals(Items.APPLE, items.rendered.get(0).stack().getItem());

        host.use(survivor, pos, Direction.UP);
        ModNetwork.CHANNEL.sendToServer(new UpdateLootPlatePacket(pos, Mode.LOOT_TABLE, "eltevan:test", 2));
        // Switching to LOOT_TABLE mode rolls at once, giving the four diamonds set by the table's
        // set_count.
        assertEquals(List.of(Items.DIAMOND, 4), List.of(plate.getDisplayedItem().getItem(), plate.getDisplayedItem().getCount()));
    }

    /** An empty roll retries only after 20 ticks; with respawn 0 a taken plate stays empty. */
    @Test
    void cooldownRules() throws IOException {
        start();
        ServerPlayer survivor = host.join("Sv", false);
        // "eltevan:late" does not exist yet, so the first roll is empty and the next try waits 20
        // ticks.
        plate.applySettings(Mode.LOOT_TABLE, "eltevan:late", 1);
        Files.copy(dir.resolve("world/datapacks/p/data/eltevan/loot_tables/test.json"), dir.resolve("world/datapacks/p/data/eltevan/loot_tables/late.json"));
        host.server.reloadResources(host.server.getPackRepository().getSelectedIds());
        // The table now exists, but no retry happens before tick 20, which the two checks bracket
        // at 19 and 20.
        host.tick(19);
        assertTrue(plate.getDisplayedItem().isEmpty());
        host.tick(1);
        assertEquals(Items.DIAMOND, plate.getDisplayedItem().getItem());

        // With respawn 0, a plate that has been taken stays empty even 200 ticks later.
        plate.applySettings(Mode.LOOT_TABLE, "eltevan:late", 0);
        host.use(survivor, pos, Direction.UP);
        host.tick(200);
        assertTrue(plate.getDisplayedItem().isEmpty());
    }

    /** The settings packet is refused for survival and distant senders, keeps the table id in Items mode; save and load keep every setting. */
    @Test
    void settingsRules() throws IOException {
        start();
        ModNetwork.CHANNEL.sendToServer(new UpdateLootPlatePacket(pos, Mode.LOOT_TABLE, "eltevan:test", 9));
        // In ITEMS mode the packet's table id is not stored, so "eltevan:test" survives while mode
        // and respawn change.
        ModNetwork.CHANNEL.sendToServer(new UpdateLootPlatePacket(pos, Mode.ITEMS, "eltevan:other", 8));
        assertEquals(List.of(Mode.ITEMS, "eltevan:test", 8), List.of(plate.getMode(), plate.getLootTableId(), plate.getRespawnSeconds()));
        // A sender without instabuild is refused, so respawn stays 8.
        op.getAbilities().setInstabuild(false);
        ModNetwork.CHANNEL.sendToServer(new UpdateLootPlatePacket(pos, Mode.ITEMS, "", 7));
        op.getAbilities().setInstabuild(true);
        // At x 8.6 the sender is 8.1 blocks from the block's center along x and is refused; at x
        // 8.5 it is exactly 8.0 and the next packet is accepted.
        op.setPos(8.6, 0.5, 2.5);
        ModNetwork.CHANNEL.sendToServer(new UpdateLootPlatePacket(pos, Mode.ITEMS, "", 6));
        assertEquals(8, plate.getRespawnSeconds());
        op.setPos(8.5, 0.5, 2.5);
        ModNetwork.CHANNEL.sendToServer(new UpdateLootPlatePacket(pos, Mode.LOOT_TABLE, "eltevan:test", 5));
        assertEquals(5, plate.getRespawnSeconds());

        plate.placeTemplate(0, new ItemStack(Items.APPLE, 3));
        // setEntry is given max 4 before min 2; the round trip below shows the stored range is 2
        // to 4.
        plate.setEntry(0, 4, 2, 40, false, "", "*");
        plate.placeTemplate(1, new ItemStack(Items.IRON_SWORD));
        plate.setEntry(1, 1, 1, 30, true, "", "*");
        CompoundTag tag = plate.saveWithoutMetadata();
        LootPlateBlockEntity copy = new LootPlateBlockEntity(pos, plate.getBlockState());
        copy.load(tag);
        // Loading the saved tag into a fresh entity and saving again must give an equal tag, so no
        // field is lost or changed on the way.
        assertEquals(tag, copy.saveWithoutMetadata());
        assertEquals(List.of(40, 2, 4, 30, true, "eltevan:test", Mode.LOOT_TABLE, 5, Items.DIAMOND, Items.IRON_SWORD),
                List.of(copy.getChance(0), copy.getCountMin(0), copy.getCountMax(0), copy.getChance(1), copy.isRandomDamage(1),
                        copy.getLootTableId(), copy.getMode(), copy.getRespawnSeconds(), copy.getDisplayedItem().getItem(),
                        copy.getTemplate().getStackInSlot(1).getItem()));
        // Taking the stack starts the cooldown: respawn 5 seconds times 20 ticks gives the 100
        // stored under "Cooldown", and the copy keeps it too.
        plate.tryPickup(op);
        copy.load(tag = plate.saveWithoutMetadata());
        assertEquals(List.of(100, tag), List.of(tag.getInt("Cooldown"), copy.saveWithoutMetadata()));
    }
}
