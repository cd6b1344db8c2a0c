/*
 * Boots the mod once through Host and checks what it registered. It counts entries in the
 * "eltevan" namespace in several registries, checks that the main creative tab holds every mod
 * item once with four fixed items first, and checks the network channel's name and message count.
 * It also checks that each of the five menus has a screen, that the loot plate has a block entity
 * renderer, and that the export command prints its usage when given no argument.
 */
package eltevan.yblk.eltevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;

import eltevan.yblk.eltevan.network.ModNetwork;
import eltevan.yblk.eltevan.registry.ModBlockEntities;
import eltevan.yblk.eltevan.registry.ModCreativeTabs;
import eltevan.yblk.eltevan.registry.ModMenus;
import standin.host.Host;

/** Booting the mod registers its content, channel, command, screens and renderer. */
class StartTest {
    @TempDir
    Path dir;

    /**
     * Counts registry keys in the "eltevan" namespace and ignores vanilla and other mods' entries.
     */
    private static long count(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("eltevan")).count();
    }

    @Test
    void bootRegistersEverything() {
        Host host = new Host(dir);
        assertEquals(43, count(BuiltInRegistries.BLOCK));
        assertEquals(45, count(BuiltInRegistries.ITEM));
        assertEquals(18, count(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(5, count(BuiltInRegistries.MENU));
        assertEquals(13, count(BuiltInRegistries.SOUND_EVENT));

        List<String> tab = ModCreativeTabs.MAIN.get().buildContents().stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).collect(Collectors.toList());
        List<String> items = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("eltevan"))
                .map(ResourceLocation::toString).sorted().collect(Collectors.toList());
        assertEquals(45, tab.size());
        // The tab holds 45 stacks, and sorted it equals the sorted list of all 45 mod item ids, so
        // each mod item appears exactly once.
        assertEquals(items, tab.stream().sorted().collect(Collectors.toList()));
        assertEquals(List.of("eltevan:loot_plate", "eltevan:entity_plate", "eltevan:loot_book", "eltevan:tag_slip"), tab.subList(0, 4));
        assertEquals(new ResourceLocation("eltevan", "main"), ModCreativeTabs.MAIN.getId());

        assertEquals(new ResourceLocation("eltevan", "main"), ModNetwork.CHANNEL.name);
        assertEquals(11, ModNetwork.CHANNEL.messageTypes().size());

        for (RegistryObject<?> menu : List.of(ModMenus.LOOT_PLATE, ModMenus.CAN_STASH, ModMenus.CAN_STASH_CONFIG,
                ModMenus.ENTITY_PLATE, ModMenus.LOOT_BOOK)) {
            // RegistryObject<?> gives no type, so the cast to MenuType is needed for hasScreen;
            // the id is the failure message.
            assertTrue(MenuScreens.hasScreen((net.minecraft.world.inventory.MenuType<?>) menu.get()), menu.getId().toString());
        }
        assertTrue(BlockEntityRenderers.providers().containsKey(ModBlockEntities.LOOT_PLATE.get()));

        // Run at permission level 4 with no argument, the command answers with its usage line
        // first.
        List<Component> usage = host.command(host.join("Op", true), 4, "/exportlt");
        assertEquals("Usage: /exportlt <name|all>", usage.get(0).getString());
    }
}
