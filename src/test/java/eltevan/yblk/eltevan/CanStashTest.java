/*
 * Exercises the stash block on a Host: a creative player filling the config screen by clicks and
 * keys, a survival player searching, looting and waiting for a refill, particles from breaking,
 * and the block entity's rules called directly. Each test places the block at POS through place,
 * drives input and ticks, then checks the CanStashBlockEntity, block states, screens, sounds and
 * the packets in ModNetwork.CHANNEL.delivered. Packet counts are taken as differences from a
 * baseline read earlier in the same test, since delivered is read through a static channel.
 */
package eltevan.yblk.eltevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import eltevan.yblk.eltevan.block.CanStashBlock;
import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity;
import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity.Mode;
import eltevan.yblk.eltevan.client.CanStashConfigScreen;
import eltevan.yblk.eltevan.client.CanStashScreen;
import eltevan.yblk.eltevan.menu.CanStashConfigMenu;
import eltevan.yblk.eltevan.network.ModNetwork;
import eltevan.yblk.eltevan.network.OpenCanStashPacket;
import eltevan.yblk.eltevan.network.UpdateCanStashPacket;
import eltevan.yblk.eltevan.registry.ModItems;
import eltevan.yblk.eltevan.registry.ModSounds;
import standin.host.Host;

class CanStashTest {
    /**
     * JUnit gives each test a fresh temporary folder, which each Host uses as its root and where
     * stashRules writes its datapack.
     */
    @TempDir
    Path dir;

    private static final BlockPos POS = new BlockPos(1, 0, 0);

    /**
     * Places a block from the player's slot 0 and then empties that slot, so later uses and clicks
     * happen with an empty hand. The cast assumes the placed block carries a CanStashBlockEntity.
     */
    private CanStashBlockEntity place(Host host, ServerPlayer player, ItemStack block) {
        host.hold(player, 0, block);
        host.place(player, POS);
        host.hold(player, 0, ItemStack.EMPTY);
        return (CanStashBlockEntity) host.level.getBlockEntity(POS);
    }

    /**
     * Counts delivered packets of one type; callers compare this against a count taken earlier, so
     * packets from setup steps do not skew the result.
     */
    private static long sent(Class<?> type) {
        return ModNetwork.CHANNEL.delivered.stream().filter(type::isInstance).count();
    }

    /**
     * True if any text drawn into the frame equals the given string exactly.
     */
    private static boolean shows(GuiGraphics g, String text) {
        return g.texts.stream().anyMatch(t -> t.text().equals(text));
    }

    /** A creative player configures a medkit through its config screen. */
    @Test
    void creativeConfiguresStash() {
        Host host = new Host(dir);
        ServerPlayer op = host.join("Op", true);
        CanStashBlockEntity stash = place(host, op, new ItemStack(ModItems.MEDKIT.get()));
        op.getInventory().items.set(1, new ItemStack(Items.APPLE, 5));
        op.getInventory().items.set(2, new ItemStack(Items.IRON_SWORD));
        host.syncInventory();
        host.use(op, POS, Direction.UP);
        assertInstanceOf(CanStashConfigScreen.class, host.screen());
        assertInstanceOf(CanStashConfigMenu.class, op.containerMenu);
        // Baseline for the update packets the edits below send.
        long before = sent(UpdateCanStashPacket.class);

        // After these three clicks the apples sit in template slot 0, and the asserts show that
        // slot's count max takes the stack's size of 5.
        host.click(186, 248, 0);
        host.click(168, 41, 0);
        host.click(186, 248, 0);
        assertEquals(Items.APPLE, stash.getTemplate().getStackInSlot(0).getItem());
        assertEquals(5, stash.getCountMax(0));

        // Edits two number fields. The final asserts expect respawn 90 and search 7, so the
        // letters typed in "9x0" and "a7" never reach the stored values.
        host.click(170, 96, 0);
        host.key(269);
        host.key(259);
        host.key(259);
        host.type("9x0");
        host.click(170, 116, 0);
        host.key(269);
        host.key(259);
        host.type("a7");

        // Toggles the tool requirement; the same three-click pattern as above then puts the sword
        // from inventory slot 2 into tool slot 0.
        host.click(200, 136, 0);
        assertTrue(stash.requiresTool());
        host.click(204, 248, 0);
        host.click(168, 155, 0);
        host.click(204, 248, 0);
        assertEquals(Items.IRON_SWORD, stash.getTools().getStackInSlot(0).getItem());

        // The mode switch is already on the block entity before the screen closes; the loot table
        // field then gets its id.
        host.click(285, 17, 0);
        assertEquals(Mode.LOOT_TABLE, stash.getMode());
        host.click(200, 59, 0);
        host.type("eltevan:crate");
        // Exactly two update packets went out during the edits, and closing the screen sends a
        // third. All settings are then checked together.
        assertEquals(before + 2, sent(UpdateCanStashPacket.class));
        host.closeScreen();
        assertEquals(before + 3, sent(UpdateCanStashPacket.class));
        assertEquals("eltevan:crate", stash.getLootTableId());
        assertEquals(90, stash.getRespawnSeconds());
        assertEquals(7, stash.getSearchSeconds());
        assertTrue(stash.requiresTool());
        assertEquals(Mode.LOOT_TABLE, stash.getMode());
    }

    /** A survival player searches a medkit, loots it, waits for the refill, then searches it with a required tool. */
    @Test
    void survivalSearchesAndLoots() {
        Host host = new Host(dir);
        ServerPlayer player = host.join("Sam", false);
        CanStashBlockEntity stash = place(host, player, new ItemStack(ModItems.MEDKIT.get()));
        // Template of 3 apples, respawn 5 seconds, search 3 seconds, no tool. stashRules shows the
        // third argument is respawn seconds at 20 ticks each, since 60 gives 1200 ticks.
        stash.placeTemplate(0, new ItemStack(Items.APPLE, 3));
        stash.applySettings(Mode.ITEMS, "", 5, 3, false);
        long opens = sent(OpenCanStashPacket.class);

        host.lookAt(POS, Direction.UP);
        host.holdUse(true);
        for (int i = 0; i < 10; i++) host.tickClient();
        // After 10 ticks, half a second of a 3 second search, the bar shows the block name and 2.5
        // seconds left.
        GuiGraphics bar = host.frame(0, 0);
        assertTrue(shows(bar, "Medkit") && shows(bar, "2.5"), bar.dump().toString());
        // These 50 ticks plus the 10 above make 60, the full 3 seconds. The search then ends with
        // one open packet, and the client has played the wool hit sound ten times.
        for (int i = 0; i < 50; i++) host.tickClient();
        host.holdUse(false);
        assertEquals(10, host.clientLevel.playedSounds.stream().filter(s -> s.sound() == SoundType.WOOL.getHitSound()).count());
        assertEquals(opens + 1, sent(OpenCanStashPacket.class));
        assertInstanceOf(CanStashScreen.class, host.screen());
        // The 3 template apples fill the stash, and LOOTED is set on both the server and the
        // client block state.
        assertEquals(3, count(stash, Items.APPLE));
        assertTrue(host.level.getBlockState(POS).getValue(CanStashBlock.LOOTED));
        assertTrue(host.clientLevel.getBlockState(POS).getValue(CanStashBlock.LOOTED));
        assertTrue(host.level.playedSounds.stream().anyMatch(s -> s.sound() == ModSounds.ZIP.get()));

        Screen.setShiftDown(true);
        // Shift-clicks the first filled slot until none is left. A slot index maps to x = 168 +
        // (slot mod 9) * 18 and y = 77 + (slot / 9) * 18, so slot 10 is clicked at (186, 95).
        for (int slot; (slot = slotOf(stash)) >= 0; ) host.click(168 + slot % 9 * 18, 77 + slot / 9 * 18, 0);
        Screen.setShiftDown(false);
        assertTrue(stash.isContentsEmpty());
        // All 3 apples end up in the player's inventory.
        assertEquals(3, player.getInventory().items.stream().filter(s -> s.getItem() == Items.APPLE).mapToInt(ItemStack::getCount).sum());
        host.tickServer();
        // After one server tick, the screen shows the 5 second respawn as 0:05.
        assertTrue(shows(host.frame(0, 0), "until update 0:05"));
        host.closeScreen();
        Direction facing = host.level.getBlockState(POS).getValue(CanStashBlock.FACING);
        // With the tick above, these 99 make 100 ticks, the 5 seconds of respawn. The refill
        // clears LOOTED and gives the block a new facing.
        host.tick(99);
        assertFalse(stash.isContentsEmpty());
        BlockState refilled = host.level.getBlockState(POS);
        assertFalse(refilled.getValue(CanStashBlock.LOOTED));
        assertNotEquals(facing, refilled.getValue(CanStashBlock.FACING));

        // Now the sword is required and the search takes 1 second. Thirty ticks with an empty hand
        // open nothing and show a prompt naming the tool.
        stash.placeTool(0, new ItemStack(Items.IRON_SWORD));
        stash.applySettings(Mode.ITEMS, "", 5, 1, true);
        host.holdUse(true);
        for (int i = 0; i < 30; i++) host.tickClient();
        assertEquals(opens + 1, sent(OpenCanStashPacket.class));
        GuiGraphics prompt = host.frame(0, 0);
        assertTrue(prompt.texts.stream().anyMatch(t -> t.text().startsWith("[Right Button] Needs ") && t.text().contains("iron_sword")),
                prompt.dump().toString());
        // With the sword held, 20 ticks (1 second) finish the search, open the stash and add 1
        // damage to the sword.
        host.hold(player, 0, new ItemStack(Items.IRON_SWORD));
        for (int i = 0; i < 20; i++) host.tickClient();
        assertEquals(opens + 2, sent(OpenCanStashPacket.class));
        assertInstanceOf(CanStashScreen.class, host.screen());
        assertEquals(1, player.getMainHandItem().getDamageValue());
        host.holdUse(false);
    }

    /**
     * Sums counts over every slot while asserting that each non-empty slot holds only the given
     * item and no more than 64, so an over-full stack fails the test.
     */
    private static int count(CanStashBlockEntity stash, Item item) {
        int n = 0;
        for (int i = 0; i < CanStashBlockEntity.SLOT_COUNT; i++) {
            ItemStack s = stash.getContents().getStackInSlot(i);
            assertTrue(s.isEmpty() || s.getItem() == item && s.getCount() <= 64, s.toString());
            n += s.getCount();
        }
        return n;
    }

    /**
     * Index of the first non-empty slot, or -1 when the stash is empty; the looting loop stops on
     * -1.
     */
    private static int slotOf(CanStashBlockEntity stash) {
        for (int i = 0; i < CanStashBlockEntity.SLOT_COUNT; i++) if (!stash.getContents().getStackInSlot(i).isEmpty()) return i;
        return -1;
    }

    /** Breaking an ammo box spawns a grid of terrain particles over its shape bounds. */
    @Test
    void breakingSpawnsShapeGrid() {
        Host host = new Host(dir);
        ServerPlayer player = host.join("Sam", false);
        place(host, player, new ItemStack(ModItems.AMMO_BOX.get()));
        BlockState state = host.level.getBlockState(POS);
        // The shape bounds are relative to the block, so the particle checks below add POS's x of
        // 1 and nothing on y or z.
        AABB b = state.getShape(host.level, POS).bounds();
        host.breakBlock(player, POS);
        List<?> particles = host.minecraft.particleEngine.particles;
        // Breaking yields 24 terrain particles, each strictly inside the bounds and carrying the
        // broken block's state.
        assertEquals(24, particles.size());
        for (Object o : particles) {
            TerrainParticle p = (TerrainParticle) o;
            assertTrue(p.x > 1 + b.minX && p.x < 1 + b.maxX && p.y > b.minY && p.y < b.maxY && p.z > b.minZ && p.z < b.maxZ, p.toString());
            assertEquals(state, p.state);
        }
    }

    /** CanStashBlockEntity rules: cooldown, rerolls, settings during cooldown, tool matching, loot tables, save and load. */
    @Test
    void stashRules() throws Exception {
        // A datapack in the world folder with table t:arrows, one roll of an arrow stack of count
        // 100, written before the Host starts.
        Path pack = dir.resolve("world/datapacks/p");
        Files.createDirectories(pack.resolve("data/t/loot_tables"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":15,\"description\":\"t\"}}");
        Files.writeString(pack.resolve("data/t/loot_tables/arrows.json"), "{\"pools\":[{\"rolls\":1,\"entries\":[{\"type\":\"minecraft:item\","
                + "\"name\":\"minecraft:arrow\",\"functions\":[{\"function\":\"minecraft:set_count\",\"count\":100}]}]}]}");
        Host host = new Host(dir);
        ServerPlayer player = host.join("Sam", false);
        CanStashBlockEntity stash = place(host, player, new ItemStack(ModItems.MEDKIT.get()));
        stash.placeTemplate(0, new ItemStack(Items.APPLE));
        stash.applySettings(Mode.ITEMS, "", 60, 3, false);

        // The first open puts one apple in; clearing it starts a 60 second cooldown, 60 * 20 =
        // 1200 ticks.
        stash.openChest(player);
        stash.getContents().setStackInSlot(slotOf(stash), ItemStack.EMPTY);
        assertEquals(1200, stash.getCooldownTicks());
        // Opening during the cooldown does not refill. The cooldown then follows each new respawn
        // time: 10 seconds gives 200 ticks and 0 gives 0.
        stash.openChest(player);
        assertTrue(stash.isContentsEmpty());
        stash.applySettings(Mode.ITEMS, "", 10, 3, false);
        assertEquals(200, stash.getCooldownTicks());
        stash.applySettings(Mode.ITEMS, "", 0, 3, false);
        assertEquals(0, stash.getCooldownTicks());

        // With respawn 0, each open rerolls. A diamond put in the slot after the apple (wrapping
        // at 27) is gone after the next open, and no cooldown builds up.
        stash.openChest(player);
        stash.getContents().setStackInSlot((slotOf(stash) + 1) % 27, new ItemStack(Items.DIAMOND));
        stash.openChest(player);
        for (int i = 0; i < CanStashBlockEntity.SLOT_COUNT; i++) assertNotEquals(Items.DIAMOND, stash.getContents().getStackInSlot(i).getItem());
        assertEquals(0, stash.getCooldownTicks());

        // Tool matching ignores damage: a sword with 200 damage matches the template sword, while
        // shears do not.
        stash.placeTool(0, new ItemStack(Items.IRON_SWORD));
        ItemStack worn = new ItemStack(Items.IRON_SWORD);
        worn.setDamageValue(200);
        assertTrue(stash.matchesTool(worn));
        assertFalse(stash.matchesTool(new ItemStack(Items.SHEARS)));

        // The table's 100 arrows must fit stacks of at most 64, so count finds them over two or
        // more slots, such as 64 + 36.
        stash.applySettings(Mode.LOOT_TABLE, "t:arrows", 0, 4, false);
        stash.openChest(player);
        assertEquals(100, count(stash, Items.ARROW));

        // Round trip through the saved tag: loading into a fresh entity and saving again gives an
        // equal tag. Mode, table id, cooldown 77, the tool flag and the template all carry over.
        stash.setCooldownTicks(77);
        stash.setRequiresTool(true);
        var saved = stash.saveWithoutMetadata();
        CanStashBlockEntity copy = new CanStashBlockEntity(POS, host.level.getBlockState(POS));
        copy.load(saved);
        assertEquals(saved, copy.saveWithoutMetadata());
        assertEquals(Mode.LOOT_TABLE, copy.getMode());
        assertEquals("t:arrows", copy.getLootTableId());
        assertEquals(77, copy.getCooldownTicks());
        assertTrue(copy.requiresTool());
        assertEquals(Items.APPLE, copy.getTemplate().getStackInSlot(0).getItem());
    }
}
