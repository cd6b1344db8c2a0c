/*
 * Registers five menu types under eltevan, each made with IForgeMenuType.create. The client
 * therefore builds each menu from the window id, the player inventory and the extra buffer the
 * server sends when opening it, and every constructor reference here must take that shape.
 */
package eltevan.yblk.eltevan.registry;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import eltevan.yblk.eltevan.menu.CanStashConfigMenu;
import eltevan.yblk.eltevan.menu.CanStashMenu;
import eltevan.yblk.eltevan.menu.EntityPlateMenu;
import eltevan.yblk.eltevan.menu.LootBookMenu;
import eltevan.yblk.eltevan.menu.LootPlateMenu;

public class ModMenus {
    /**
     * This register must be attached to the mod event bus like the other registers, or none of
     * these menu types exist.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "eltevan");

    /**
     * Menu names may repeat item or block names, as "loot_plate" does, because each registry keeps
     * its own set of names.
     */
    public static final RegistryObject<MenuType<LootPlateMenu>> LOOT_PLATE =
            MENUS.register("loot_plate", () -> IForgeMenuType.create(LootPlateMenu::new));

    public static final RegistryObject<MenuType<CanStashMenu>> CAN_STASH =
            MENUS.register("can_stash", () -> IForgeMenuType.create(CanStashMenu::new));

    public static final RegistryObject<MenuType<CanStashConfigMenu>> CAN_STASH_CONFIG =
            MENUS.register("can_stash_config", () -> IForgeMenuType.create(CanStashConfigMenu::new));

    public static final RegistryObject<MenuType<EntityPlateMenu>> ENTITY_PLATE =
            MENUS.register("entity_plate", () -> IForgeMenuType.create(EntityPlateMenu::new));

    public static final RegistryObject<MenuType<LootBookMenu>> LOOT_BOOK =
            MENUS.register("loot_book", () -> IForgeMenuType.create(LootBookMenu::new));
}
