/*
 * Sets the mod up with Forge at load time. The constructor attaches each deferred register
 * (blocks, items, block entities, menus, sounds, creative tabs) to the mod event bus and
 * subscribes two setup listeners. Common setup queues the network channel registration. Client
 * setup queues the pairing of each menu type with its screen constructor, and of the loot plate
 * block entity type with its renderer. Both hand their work to enqueueWork, so it runs on the main
 * thread after the parallel setup phase rather than inside the listener.
 */
package eltevan.yblk.eltevan;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import eltevan.yblk.eltevan.client.CanStashConfigScreen;
import eltevan.yblk.eltevan.client.CanStashScreen;
import eltevan.yblk.eltevan.client.EntityPlateScreen;
import eltevan.yblk.eltevan.client.LootBookScreen;
import eltevan.yblk.eltevan.client.LootPlateRenderer;
import eltevan.yblk.eltevan.client.LootPlateScreen;
import eltevan.yblk.eltevan.network.ModNetwork;
import eltevan.yblk.eltevan.registry.ModBlockEntities;
import eltevan.yblk.eltevan.registry.ModBlocks;
import eltevan.yblk.eltevan.registry.ModCreativeTabs;
import eltevan.yblk.eltevan.registry.ModItems;
import eltevan.yblk.eltevan.registry.ModMenus;
import eltevan.yblk.eltevan.registry.ModSounds;

/**
 * Mod entry point. The command and the client overlays register themselves through
 * {@code @Mod.EventBusSubscriber}; everything else is attached here.
 */
@Mod("eltevan")
public class Eltevan {
    public static final Logger LOGGER = LoggerFactory.getLogger(Eltevan.class);

    public Eltevan() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Each register must be attached here, before the bus fires registration. The get() calls
        // in clientSetup only resolve for entries of registers attached in these lines.
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModSounds.SOUND_EVENTS.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);

        modBus.addListener(this::commonSetup);
        modBus.addListener(this::clientSetup);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Queued because setup listeners may run in parallel with other mods; the channel is set
        // up on the main thread instead.
        event.enqueueWork(ModNetwork::register);
    }

    // Only fired on the client, so the screen and renderer classes are never touched on a server.
    private void clientSetup(FMLClientSetupEvent event) {
        // By client setup, registration has finished, so every get() below returns a registered
        // menu or block entity type.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenus.LOOT_PLATE.get(), LootPlateScreen::new);
            MenuScreens.m_96206_(ModMenus.CAN_STASH.get(), CanStashScreen::new);
            MenuScreens.m_96206_(ModMenus.CAN_STASH_CONFIG.get(), CanStashConfigScreen::new);
            MenuScreens.m_96206_(ModMenus.ENTITY_PLATE.get(), EntityPlateScreen::new);
            MenuScreens.m_96206_(ModMenus.LOOT_BOOK.get(), LootBookScreen::new);
            BlockEntityRenderers.m_173590_(ModBlockEntities.LOOT_PLATE.get(), LootPlateRenderer::new);
        });
    }
}
