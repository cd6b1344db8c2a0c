/*
 * Registers one creative mode tab, "main", under the "eltevan" namespace and fills it with the
 * mod's items in a fixed order. Both the icon and the contents are given as lambdas. As a result,
 * ModItems entries are resolved with get() only when the game builds the tab, not when this class
 * loads.
 */
package eltevan.yblk.eltevan.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "eltevan");

    /**
     * The tab goes after the vanilla tab passed to withTabsBefore, and its icon comes from the
     * loot plate item.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = CREATIVE_MODE_TABS.register("main", () -> CreativeModeTab.builder().withTabsBefore(CreativeModeTabs.f_256731_).m_257941_(Component.m_237115_("itemGroup.eltevan")).m_257737_(() -> ModItems.LOOT_PLATE.get().m_7968_()).m_257501_((parameters, output) -> {
        // Entries appear in call order: eighteen single entries, then nine dressers, nine kitchen
        // drawers and nine single kitchen drawers, 45 in all. LOOT_BOOK and TAG_SLIP have no
        // matching block in ModBlocks.
        output.m_246326_(ModItems.LOOT_PLATE.get());
        output.m_246326_(ModItems.ENTITY_PLATE.get());
        output.m_246326_(ModItems.LOOT_BOOK.get());
        output.m_246326_(ModItems.TAG_SLIP.get());
        output.m_246326_(ModItems.CAN_STASH.get());
        output.m_246326_(ModItems.MEDKIT.get());
        output.m_246326_(ModItems.WASTE_DRUM.get());
        output.m_246326_(ModItems.BOXES.get());
        output.m_246326_(ModItems.AMMO_BOX.get());
        output.m_246326_(ModItems.DIRTY_BACKPACK.get());
        output.m_246326_(ModItems.CLOTHES.get());
        output.m_246326_(ModItems.TOOLBOX.get());
        output.m_246326_(ModItems.CRATE.get());
        output.m_246326_(ModItems.WEAPON_CASE.get());
        output.m_246326_(ModItems.SAFE.get());
        output.m_246326_(ModItems.METAL_SCRAP.get());
        output.m_246326_(ModItems.TRASH_CAN.get());
        output.m_246326_(ModItems.TRASH.get());
        // Each loop follows its list's order, so reordering a ModItems list reorders the tab.
        for (RegistryObject<Item> dresser : ModItems.DRESSERS) {
            output.m_246326_(dresser.get());
        }
        for (RegistryObject<Item> drawer : ModItems.KITCHEN_DRAWERS) {
            output.m_246326_(drawer.get());
        }
        for (RegistryObject<Item> drawer : ModItems.KITCHEN_DRAWER_SINGLES) {
            output.m_246326_(drawer.get());
        }
    }).m_257652_());
}
