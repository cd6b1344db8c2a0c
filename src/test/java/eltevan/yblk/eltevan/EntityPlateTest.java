/*
 * Tests the entity plate: configuring it through its screen, wave and respawn timing, and the
 * spawn rules for weights, per-id rolls, bad ids, survival senders, and save and load. The helpers
 * place a plate, list non-player entities, and run one wave at a time. Each wave's mobs are
 * discarded so the next wave is counted alone. Each test sets a Host seed before anything spawns.
 */
package eltevan.yblk.eltevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import eltevan.yblk.eltevan.blockentity.EntityPlateBlockEntity;
import eltevan.yblk.eltevan.client.EntityPlateScreen;
import eltevan.yblk.eltevan.menu.EntityPlateMenu;
import eltevan.yblk.eltevan.network.ModNetwork;
import eltevan.yblk.eltevan.network.UpdateEntityPlatePacket;
import eltevan.yblk.eltevan.registry.ModItems;
import standin.host.Host;

class EntityPlateTest {
    @TempDir
    Path dir;

    private static final String Z = "minecraft:zombie", P = "minecraft:pig", I = "minecraft:item";

    /**
     * Clicks a field, sends key 259 three times, then types; the getters asserted later hold the
     * typed values.
     */
    private static void edit(Host host, int x, int y, String text) {
        host.click(x, y, 0);
        for (int i = 0; i < 3; i++) host.key(259);
        host.type(text);
    }

    /**
     * Places from slot 0 and leaves the item in hand; the cast assumes the block has an
     * EntityPlateBlockEntity.
     */
    private static EntityPlateBlockEntity plate(Host host, ServerPlayer player, BlockPos pos) {
        host.hold(player, 0, new ItemStack(ModItems.ENTITY_PLATE.get()));
        host.place(player, pos);
        return (EntityPlateBlockEntity) host.level.getBlockEntity(pos);
    }

    private static List<Entity> mobs(Host host) {
        return host.level.entities().stream().filter(e -> e.getType() != EntityType.PLAYER).toList();
    }

    /**
     * Plate at (x, 0, 0) with respawn 0 and radius 2, the last two applySettings arguments as
     * spawnRules' getters show. After 3 ticks, non-player entities are tallied by type id and
     * discarded, so each call counts only its own wave.
     */
    private static Map<String, Integer> wave(Host host, int x, String[] ids, int[] chances, boolean randomize, int count) {
        EntityPlateBlockEntity plate = plate(host, host.clientPlayer, new BlockPos(x, 0, 0));
        plate.applySettings(ids, chances, randomize, count, 0, 2);
        host.tick(3);
        Map<String, Integer> out = new TreeMap<>();
        for (Entity e : mobs(host)) {
            out.merge(EntityType.getKey(e.getType()).toString(), 1, Integer::sum);
            e.discard();
        }
        return out;
    }

    /** Configured through the screen, the plate spawns its wave, again after the respawn time, and not with respawn 0. */
    @Test
    void configureAndSpawn() {
        Host host = new Host(dir);
        host.seed(6);
        ServerPlayer op = host.join("Op", true);
        BlockPos pos = new BlockPos(2, 0, 2);
        EntityPlateBlockEntity plate = plate(host, op, pos);
        host.use(op, pos, Direction.UP);
        EntityPlateScreen screen = assertInstanceOf(EntityPlateScreen.class, host.screen());
        assertInstanceOf(EntityPlateMenu.class, op.containerMenu);
        int x = screen.getGuiLeft(), y = screen.getGuiTop();
        // Fields: entity id, count 3, radius 4 and respawn 2 seconds, as the getters checked later
        // confirm.
        edit(host, x + 20, y + 26, Z);
        edit(host, x + 46, y + 212, "3");
        edit(host, x + 130, y + 212, "4");
        edit(host, x + 46, y + 232, "2");
        host.closeScreen();
        // One tick after closing, 3 zombies spawn. All are within radius 4 of the block centre
        // (2.5, 0, 2.5), and at least one is more than 0.5 away, so they are spread rather than
        // stacked.
        host.tick(1);
        List<Entity> wave = mobs(host);
        assertEquals(3, wave.size());
        double far = 0;
        for (Entity e : wave) {
            assertEquals(EntityType.ZOMBIE, e.getType());
            double d = Math.sqrt(e.distanceToSqr(new Vec3(2.5, 0, 2.5)));
            assertTrue(d <= 4, "distance " + d);
            far = Math.max(far, d);
        }
        assertTrue(far > 0.5);
        // A live wave is not topped up. After it is killed, the 2 second respawn is 40 ticks, so
        // 39 ticks show none and the 40th spawns the wave again.
        host.tick(100);
        assertEquals(3, mobs(host).size());
        wave.forEach(Entity::kill);
        host.tick(39);
        assertEquals(0, mobs(host).size());
        host.tick(1);
        assertEquals(3, mobs(host).size());

        host.use(op, pos, Direction.UP);
        assertInstanceOf(EntityPlateScreen.class, host.screen());
        // Respawn 0 turns respawning off: after the wave is killed, 400 ticks bring no new mobs.
        edit(host, x + 46, y + 232, "0");
        host.closeScreen();
        assertEquals(List.of(Z, 3, 4, 0), List.of(plate.getEntityId(0), plate.getCount(), plate.getRadius(), plate.getRespawnSeconds()));
        mobs(host).forEach(Entity::kill);
        host.tick(400);
        assertEquals(0, mobs(host).size());
    }

    /** Spawn rules: randomize picks by weight, off rolls each id, chance 0 and bad ids spawn nothing, survival packets are refused; save and load keep settings and the live wave. */
    @Test
    void spawnRules() {
        Host host = new Host(dir);
        host.seed(11);
        ServerPlayer survivor = host.join("S", false);

        EntityPlateBlockEntity plate = plate(host, survivor, new BlockPos(0, 0, 3));
        // A survival player gets no screen, and the update packet it sends is refused: the id
        // stays empty, the count stays 1 and nothing spawns.
        host.use(survivor, plate.getBlockPos(), Direction.UP);
        assertNull(host.screen());
        ModNetwork.CHANNEL.sendToServer(new UpdateEntityPlatePacket(plate.getBlockPos(), new String[] {Z}, null, true, 5, 1, 3));
        host.tick(5);
        assertEquals("", plate.getEntityId(0));
        assertEquals(1, plate.getCount());
        assertEquals(0, mobs(host).size());

        // Randomize with weights 75, 25 and 0 over 64 mobs: all 64 spawn and the item never does.
        // Pigs are expected near 25% of 64 = 16 and accepted from 6 to 26.
        Map<String, Integer> weighted = wave(host, 4, new String[] {Z, P, I}, new int[] {75, 25, 0}, true, 64);
        assertEquals(64, weighted.values().stream().mapToInt(Integer::intValue).sum());
        assertNull(weighted.get(I));
        assertTrue(weighted.get(P) >= 6 && weighted.get(P) <= 26, weighted.toString());

        // With randomize off, each id rolls its own chance per count, so count 3 at 100, 100 and 0
        // gives 3 zombies and 3 pigs.
        assertEquals(Map.of(Z, 3, P, 3), wave(host, 8, new String[] {Z, P, I}, new int[] {100, 100, 0}, false, 3));
        // An unknown id and a malformed one spawn nothing, while the valid pig still spawns once.
        assertEquals(Map.of(P, 1), wave(host, 12, new String[] {"minecraft:nope", "Not An Id", P}, new int[] {100, 100, 100}, false, 1));

        // Respawn 1 second, radius 5, count 2. A copy made from the saved tag replaces the live
        // entity. After 40 more ticks it keeps every setting, a cooldown of 20 ticks (1 second),
        // the same spawned list and the 2 mobs still alive.
        EntityPlateBlockEntity live = plate(host, survivor, new BlockPos(16, 0, 0));
        live.applySettings(new String[] {P, Z}, new int[] {30, 70}, true, 2, 1, 5);
        host.tick(1);
        EntityPlateBlockEntity copy = new EntityPlateBlockEntity(live.getBlockPos(), live.getBlockState());
        copy.load(live.saveWithoutMetadata());
        host.level.setBlockEntity(copy);
        host.tick(40);
        assertEquals(List.of(Z, 70, true, 2, 1, 5, 20, 2), List.of(copy.getEntityId(1), copy.getChance(1), copy.isRandomize(), copy.getCount(),
                copy.getRespawnSeconds(), copy.getRadius(), copy.getCooldownTicks(), mobs(host).size()));
        assertEquals(live.getSpawned(), copy.getSpawned());
    }
}
