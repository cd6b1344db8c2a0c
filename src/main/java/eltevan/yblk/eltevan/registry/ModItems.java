/*
 * Registers the item form of the mod's placeable blocks plus two standalone items, the loot book
 * and the tag slip, and groups the wood-variant furniture items into fixed-order lists. Each block
 * item looks up its block through ModBlocks only when its supplier runs, so the block register has
 * to have fired first. The dresser and blockItem helpers name each item after its block's id,
 * which keeps item and block names paired. Static fields initialise top to bottom, so ITEMS comes
 * first and each list follows the fields it holds.
 */
package eltevan.yblk.eltevan.registry;

import java.util.List;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import eltevan.yblk.eltevan.item.LootBookItem;
import eltevan.yblk.eltevan.item.TagSlipItem;

/**
 * Holds every item this mod registers under the "eltevan" namespace; each entry is created lazily
 * by the Forge registry, so ITEMS must be attached to the mod event bus before registration fires
 * or none of these exist.
 */
public class ModItems {
    /**
     * Every register call below only queues a name and a supplier here. Names must be unique
     * within this register, and this namespace prefixes each one, so "loot_plate" becomes
     * eltevan:loot_plate.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "eltevan");

    /**
     * ModBlocks.LOOT_PLATE.get() sits inside the lambda rather than running at field
     * initialisation, because resolving it when this class loads, before blocks are registered,
     * would fail. Every BlockItem below follows the same pattern.
     */
    public static final RegistryObject<Item> LOOT_PLATE = ITEMS.register("loot_plate",
            () -> new BlockItem(ModBlocks.LOOT_PLATE.get(), new Item.Properties()));
    public static final RegistryObject<Item> CAN_STASH = ITEMS.register("can_stash",
            () -> new BlockItem(ModBlocks.CAN_STASH.get(), new Item.Properties()));
    public static final RegistryObject<Item> MEDKIT = ITEMS.register("medkit",
            () -> new BlockItem(ModBlocks.MEDKIT.get(), new Item.Properties()));
    public static final RegistryObject<Item> WASTE_DRUM = ITEMS.register("waste_drum",
            () -> new BlockItem(ModBlocks.WASTE_DRUM.get(), new Item.Properties()));
    public static final RegistryObject<Item> BOXES = ITEMS.register("boxes",
            () -> new BlockItem(ModBlocks.BOXES.get(), new Item.Properties()));
    public static final RegistryObject<Item> AMMO_BOX = ITEMS.register("ammo_box",
            () -> new BlockItem(ModBlocks.AMMO_BOX.get(), new Item.Properties()));
    public static final RegistryObject<Item> DIRTY_BACKPACK = ITEMS.register("dirty_backpack",
            () -> new BlockItem(ModBlocks.DIRTY_BACKPACK.get(), new Item.Properties()));
    public static final RegistryObject<Item> CLOTHES = ITEMS.register("clothes",
            () -> new BlockItem(ModBlocks.CLOTHES.get(), new Item.Properties()));
    public static final RegistryObject<Item> TOOLBOX = ITEMS.register("toolbox",
            () -> new BlockItem(ModBlocks.TOOLBOX.get(), new Item.Properties()));
    public static final RegistryObject<Item> CRATE = ITEMS.register("crate",
            () -> new BlockItem(ModBlocks.CRATE.get(), new Item.Properties()));
    public static final RegistryObject<Item> WEAPON_CASE = ITEMS.register("weapon_case",
            () -> new BlockItem(ModBlocks.WEAPON_CASE.get(), new Item.Properties()));
    public static final RegistryObject<Item> SAFE = ITEMS.register("safe",
            () -> new BlockItem(ModBlocks.SAFE.get(), new Item.Properties()));
    public static final RegistryObject<Item> METAL_SCRAP = ITEMS.register("metal_scrap",
            () -> new BlockItem(ModBlocks.METAL_SCRAP.get(), new Item.Properties()));
    /**
     * The item id here is "trashcan" without an underscore, unlike the field name, so item models,
     * language keys and commands must use that spelling.
     */
    public static final RegistryObject<Item> TRASH_CAN = ITEMS.register("trashcan",
            () -> new BlockItem(ModBlocks.TRASH_CAN.get(), new Item.Properties()));
    public static final RegistryObject<Item> TRASH = ITEMS.register("trash",
            () -> new BlockItem(ModBlocks.TRASH.get(), new Item.Properties()));

    /**
     * dresser is static and ITEMS is already set by this point, so these calls queue their
     * registrations during class initialisation, in field order.
     */
    public static final RegistryObject<Item> DRESSER_OAK = dresser(ModBlocks.DRESSER_OAK);
    public static final RegistryObject<Item> DRESSER_SPRUCE = dresser(ModBlocks.DRESSER_SPRUCE);
    public static final RegistryObject<Item> DRESSER_BIRCH = dresser(ModBlocks.DRESSER_BIRCH);
    public static final RegistryObject<Item> DRESSER_JUNGLE = dresser(ModBlocks.DRESSER_JUNGLE);
    public static final RegistryObject<Item> DRESSER_ACACIA = dresser(ModBlocks.DRESSER_ACACIA);
    public static final RegistryObject<Item> DRESSER_DARK_OAK = dresser(ModBlocks.DRESSER_DARK_OAK);
    public static final RegistryObject<Item> DRESSER_MANGROVE = dresser(ModBlocks.DRESSER_MANGROVE);
    public static final RegistryObject<Item> DRESSER_CHERRY = dresser(ModBlocks.DRESSER_CHERRY);
    public static final RegistryObject<Item> DRESSER_PALE_OAK = dresser(ModBlocks.DRESSER_PALE_OAK);
    /**
     * Fixed order matches the wood list used for every furniture family; List.of rejects nulls, so
     * moving this above the fields it lists would fail at class load.
     */
    public static final List<RegistryObject<Item>> DRESSERS = List.of(
            DRESSER_OAK, DRESSER_SPRUCE, DRESSER_BIRCH, DRESSER_JUNGLE, DRESSER_ACACIA,
            DRESSER_DARK_OAK, DRESSER_MANGROVE, DRESSER_CHERRY, DRESSER_PALE_OAK);

    /**
     * The name comes from m_135815_ on the block's id, which the RegistryObject holds before
     * registration; only block.get() is deferred into the supplier. The body is identical to
     * blockItem, so either helper yields the same registration.
     */
    private static RegistryObject<Item> dresser(RegistryObject<Block> block) {
        return ITEMS.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * blockItem is declared further down, and that is allowed: declaration order constrains fields
     * read during initialisation, not static methods called from them.
     */
    public static final RegistryObject<Item> KITCHEN_DRAWER_OAK          = blockItem(ModBlocks.KITCHEN_DRAWER_OAK);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SPRUCE       = blockItem(ModBlocks.KITCHEN_DRAWER_SPRUCE);
    public static final RegistryObject<Item> KITCHEN_DRAWER_BIRCH        = blockItem(ModBlocks.KITCHEN_DRAWER_BIRCH);
    public static final RegistryObject<Item> KITCHEN_DRAWER_JUNGLE       = blockItem(ModBlocks.KITCHEN_DRAWER_JUNGLE);
    public static final RegistryObject<Item> KITCHEN_DRAWER_ACACIA       = blockItem(ModBlocks.KITCHEN_DRAWER_ACACIA);
    public static final RegistryObject<Item> KITCHEN_DRAWER_DARK_OAK     = blockItem(ModBlocks.KITCHEN_DRAWER_DARK_OAK);
    public static final RegistryObject<Item> KITCHEN_DRAWER_MANGROVE     = blockItem(ModBlocks.KITCHEN_DRAWER_MANGROVE);
    public static final RegistryObject<Item> KITCHEN_DRAWER_CHERRY      = blockItem(ModBlocks.KITCHEN_DRAWER_CHERRY);
    public static final RegistryObject<Item> KITCHEN_DRAWER_PALE_OAK    = blockItem(ModBlocks.KITCHEN_DRAWER_PALE_OAK);
    /**
     * Uses the same nine-wood order as DRESSERS, so one index picks the same wood across the
     * lists: index 0 is oak and index 8 is pale oak in DRESSERS, KITCHEN_DRAWERS and
     * KITCHEN_DRAWER_SINGLES.
     */
    public static final List<RegistryObject<Item>> KITCHEN_DRAWERS = List.of(
            KITCHEN_DRAWER_OAK, KITCHEN_DRAWER_SPRUCE, KITCHEN_DRAWER_BIRCH, KITCHEN_DRAWER_JUNGLE,
            KITCHEN_DRAWER_ACACIA, KITCHEN_DRAWER_DARK_OAK, KITCHEN_DRAWER_MANGROVE,
            KITCHEN_DRAWER_CHERRY, KITCHEN_DRAWER_PALE_OAK);

    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_OAK          = blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_OAK);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_SPRUCE       = blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_SPRUCE);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_BIRCH        = blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_BIRCH);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_JUNGLE       = blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_JUNGLE);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_ACACIA       = blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_ACACIA);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_DARK_OAK     = blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_DARK_OAK);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_MANGROVE     = blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_MANGROVE);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_CHERRY      = blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_CHERRY);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_PALE_OAK    = blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_PALE_OAK);
    /**
     * Like the other lists, this one comes from List.of and cannot be modified. Adding a wood
     * means adding a field above and an entry here, at the same position it takes in the other two
     * lists.
     */
    public static final List<RegistryObject<Item>> KITCHEN_DRAWER_SINGLES = List.of(
            KITCHEN_DRAWER_SINGLE_OAK, KITCHEN_DRAWER_SINGLE_SPRUCE, KITCHEN_DRAWER_SINGLE_BIRCH,
            KITCHEN_DRAWER_SINGLE_JUNGLE, KITCHEN_DRAWER_SINGLE_ACACIA, KITCHEN_DRAWER_SINGLE_DARK_OAK,
            KITCHEN_DRAWER_SINGLE_MANGROVE, KITCHEN_DRAWER_SINGLE_CHERRY, KITCHEN_DRAWER_SINGLE_PALE_OAK);

    private static RegistryObject<Item> blockItem(RegistryObject<Block> block) {
        return ITEMS.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), new Item.Properties()));
    }

    public static final RegistryObject<Item> ENTITY_PLATE = ITEMS.register("entity_plate",
            () -> new BlockItem(ModBlocks.ENTITY_PLATE.get(), new Item.Properties()));
    /**
     * The loot book's properties pass through m_41487_(1) before the item is built, while the tag
     * slip below takes default properties.
     */
    public static final RegistryObject<Item> LOOT_BOOK = ITEMS.register("loot_book",
            () -> new LootBookItem(new Item.Properties().m_41487_(1)));
    /**
     * TagSlipItem gets plain properties. Like every entry, it is built only when the register
     * fires, not when this field is read.
     */
    public static final RegistryObject<Item> TAG_SLIP = ITEMS.register("tag_slip",
            () -> new TagSlipItem(new Item.Properties()));
}
