/*
 * Registers the mod's placeable blocks with Forge's deferred block register, 43 in all: fifteen
 * standalone blocks, nine dresser variants, eighteen kitchen drawer variants and one entity plate.
 * Each field gives the register an id and a supplier, and the supplier builds the block only when
 * Forge fires registration. The returned RegistryObject is the handle for reaching the block
 * afterwards. The helpers dresser and kitchenDrawer give each family one shared property chain.
 * The three lists collect the variant fields so callers can iterate them in a fixed order.
 */
package eltevan.yblk.eltevan.registry;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import eltevan.yblk.eltevan.block.AmmoBoxBlock;
import eltevan.yblk.eltevan.block.BoxesBlock;
import eltevan.yblk.eltevan.block.CanStashBlock;
import eltevan.yblk.eltevan.block.ClothesBlock;
import eltevan.yblk.eltevan.block.CrateBlock;
import eltevan.yblk.eltevan.block.DirtyBackpackBlock;
import eltevan.yblk.eltevan.block.DresserBlock;
import eltevan.yblk.eltevan.block.EntityPlateBlock;
import eltevan.yblk.eltevan.block.KitchenDrawerBlock;
import eltevan.yblk.eltevan.block.LootPlateBlock;
import eltevan.yblk.eltevan.block.MedkitBlock;
import eltevan.yblk.eltevan.block.MetalScrapBlock;
import eltevan.yblk.eltevan.block.SafeBlock;
import eltevan.yblk.eltevan.block.ToolboxBlock;
import eltevan.yblk.eltevan.block.TrashBlock;
import eltevan.yblk.eltevan.block.TrashCanBlock;
import eltevan.yblk.eltevan.block.WasteDrumBlock;
import eltevan.yblk.eltevan.block.WeaponCaseBlock;

/**
 * Holds every block this mod registers under the "eltevan" namespace. Each field initializer
 * registers during static initialization, so the class must be loaded before the register is
 * attached to the mod event bus, or nothing is added.
 */
public class ModBlocks {
    /**
     * The namespace string must match the one used by ModCreativeTabs and ModItems,
     * so that ids line up across registries.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "eltevan");

    /**
     * Every block in this class uses the same property chain, with the values -1.0F and 3600000.0F
     * and PushReaction.BLOCK. Entries differ only in MapColor and SoundType, and in the extra
     * m_60910_ call, which only this plate and ENTITY_PLATE include. The supplier lambda creates a
     * new Properties object and a new block each time it runs, so no block is constructed while
     * the class loads.
     */
    public static final RegistryObject<Block> LOOT_PLATE = BLOCKS.register("loot_plate", () -> new LootPlateBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60910_().m_60918_(SoundType.f_56742_).m_278166_(PushReaction.BLOCK)));
    public static final RegistryObject<Block> CAN_STASH = BLOCKS.register("can_stash", () -> new CanStashBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56743_).m_278166_(PushReaction.BLOCK)));
    public static final RegistryObject<Block> MEDKIT = BLOCKS.register("medkit", () -> new MedkitBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56745_).m_278166_(PushReaction.BLOCK)));
    public static final RegistryObject<Block> WASTE_DRUM = BLOCKS.register("waste_drum", () -> new WasteDrumBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283832_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56743_).m_278166_(PushReaction.BLOCK)));
    public static final RegistryObject<Block> BOXES = BLOCKS.register("boxes", () -> new BoxesBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283748_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56736_).m_278166_(PushReaction.BLOCK)));
    public static final RegistryObject<Block> AMMO_BOX = BLOCKS.register("ammo_box", () -> new AmmoBoxBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283784_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56743_).m_278166_(PushReaction.BLOCK)));
    public static final RegistryObject<Block> DIRTY_BACKPACK = BLOCKS.register("dirty_backpack", () -> new DirtyBackpackBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283748_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56745_).m_278166_(PushReaction.BLOCK)));
    public static final RegistryObject<Block> CLOTHES = BLOCKS.register("clothes", () -> new ClothesBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283743_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56745_).m_278166_(PushReaction.BLOCK)));
    public static final RegistryObject<Block> TOOLBOX = BLOCKS.register("toolbox", () -> new ToolboxBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56743_).m_278166_(PushReaction.BLOCK)));
    public static final RegistryObject<Block> CRATE = BLOCKS.register("crate", () -> new CrateBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283748_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56736_).m_278166_(PushReaction.BLOCK)));
    public static final RegistryObject<Block> WEAPON_CASE = BLOCKS.register("weapon_case", () -> new WeaponCaseBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56736_).m_278166_(PushReaction.BLOCK)));
    public static final RegistryObject<Block> SAFE = BLOCKS.register("safe", () -> new SafeBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56743_).m_278166_(PushReaction.BLOCK)));
    public static final RegistryObject<Block> METAL_SCRAP = BLOCKS.register("metal_scrap", () -> new MetalScrapBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56743_).m_278166_(PushReaction.BLOCK)));
    /**
     * The registered id is "trashcan" with no underscore, unlike the field name. Model, blockstate
     * and language entries are keyed by that id and must use the same spelling.
     */
    public static final RegistryObject<Block> TRASH_CAN = BLOCKS.register("trashcan", () -> new TrashCanBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56743_).m_278166_(PushReaction.BLOCK)));
    public static final RegistryObject<Block> TRASH = BLOCKS.register("trash", () -> new TrashBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56745_).m_278166_(PushReaction.BLOCK)));
    /**
     * The nine dressers get identical properties from dresser. The wood name in the id is the only
     * thing that tells them apart in this class. Each id must be unique within BLOCKS.
     */
    public static final RegistryObject<Block> DRESSER_OAK = dresser("dresser_oak");
    public static final RegistryObject<Block> DRESSER_SPRUCE = dresser("dresser_spruce");
    public static final RegistryObject<Block> DRESSER_BIRCH = dresser("dresser_birch");
    public static final RegistryObject<Block> DRESSER_JUNGLE = dresser("dresser_jungle");
    public static final RegistryObject<Block> DRESSER_ACACIA = dresser("dresser_acacia");
    public static final RegistryObject<Block> DRESSER_DARK_OAK = dresser("dresser_dark_oak");
    public static final RegistryObject<Block> DRESSER_MANGROVE = dresser("dresser_mangrove");
    public static final RegistryObject<Block> DRESSER_CHERRY = dresser("dresser_cherry");
    public static final RegistryObject<Block> DRESSER_PALE_OAK = dresser("dresser_pale_oak");
    /**
     * List.of rejects null elements. If this line were moved above the fields it lists, class
     * initialization would fail. The list fixes the order of the nine wood variants, and
     * ModItems.DRESSERS, which ModCreativeTabs iterates, keeps that same order.
     */
    public static final List<RegistryObject<Block>> DRESSERS = List.of(DRESSER_OAK, DRESSER_SPRUCE, DRESSER_BIRCH, DRESSER_JUNGLE, DRESSER_ACACIA, DRESSER_DARK_OAK, DRESSER_MANGROVE, DRESSER_CHERRY, DRESSER_PALE_OAK);

    /**
     * Registers one DresserBlock under the given id, with the same MapColor and SoundType as
     * WEAPON_CASE. Calling this from field initializers declared above it is fine, because Java
     * initialization depends on the order of fields, not on where methods are declared.
     */
    private static RegistryObject<Block> dresser(String name) {
        return BLOCKS.register(name, () -> new DresserBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56736_).m_278166_(PushReaction.BLOCK)));
    }

    /**
     * These nine pass single as false, and the nine below pass true. That gives eighteen
     * KitchenDrawerBlock registrations that share every property and differ only by id and that
     * flag.
     */
    public static final RegistryObject<Block> KITCHEN_DRAWER_OAK = kitchenDrawer("kitchen_drawer_oak", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SPRUCE = kitchenDrawer("kitchen_drawer_spruce", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_BIRCH = kitchenDrawer("kitchen_drawer_birch", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_JUNGLE = kitchenDrawer("kitchen_drawer_jungle", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_ACACIA = kitchenDrawer("kitchen_drawer_acacia", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_DARK_OAK = kitchenDrawer("kitchen_drawer_dark_oak", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_MANGROVE = kitchenDrawer("kitchen_drawer_mangrove", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_CHERRY = kitchenDrawer("kitchen_drawer_cherry", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_PALE_OAK = kitchenDrawer("kitchen_drawer_pale_oak", false);
    /**
     * Follows the same ordering rule as DRESSERS: it is declared after its nine fields and uses
     * the same oak-to-pale-oak order as the dresser list, so iterating either list walks the woods
     * in step.
     */
    public static final List<RegistryObject<Block>> KITCHEN_DRAWERS = List.of(KITCHEN_DRAWER_OAK, KITCHEN_DRAWER_SPRUCE, KITCHEN_DRAWER_BIRCH, KITCHEN_DRAWER_JUNGLE, KITCHEN_DRAWER_ACACIA, KITCHEN_DRAWER_DARK_OAK, KITCHEN_DRAWER_MANGROVE, KITCHEN_DRAWER_CHERRY, KITCHEN_DRAWER_PALE_OAK);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_OAK = kitchenDrawer("kitchen_drawer_single_oak", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_SPRUCE = kitchenDrawer("kitchen_drawer_single_spruce", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_BIRCH = kitchenDrawer("kitchen_drawer_single_birch", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_JUNGLE = kitchenDrawer("kitchen_drawer_single_jungle", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_ACACIA = kitchenDrawer("kitchen_drawer_single_acacia", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_DARK_OAK = kitchenDrawer("kitchen_drawer_single_dark_oak", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_MANGROVE = kitchenDrawer("kitchen_drawer_single_mangrove", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_CHERRY = kitchenDrawer("kitchen_drawer_single_cherry", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_PALE_OAK = kitchenDrawer("kitchen_drawer_single_pale_oak", true);
    /**
     * The same nine woods appear in the same order as KITCHEN_DRAWERS, so index i in both lists
     * refers to the same wood.
     */
    public static final List<RegistryObject<Block>> KITCHEN_DRAWER_SINGLES = List.of(KITCHEN_DRAWER_SINGLE_OAK, KITCHEN_DRAWER_SINGLE_SPRUCE, KITCHEN_DRAWER_SINGLE_BIRCH, KITCHEN_DRAWER_SINGLE_JUNGLE, KITCHEN_DRAWER_SINGLE_ACACIA, KITCHEN_DRAWER_SINGLE_DARK_OAK, KITCHEN_DRAWER_SINGLE_MANGROVE, KITCHEN_DRAWER_SINGLE_CHERRY, KITCHEN_DRAWER_SINGLE_PALE_OAK);

    /**
     * Registers a KitchenDrawerBlock and passes single to its constructor after the properties.
     * The lambda captures the flag, so each supplier keeps the value it was called with even
     * though it runs later, at registration time.
     */
    private static RegistryObject<Block> kitchenDrawer(String name, boolean single) {
        return BLOCKS.register(name, () -> new KitchenDrawerBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60918_(SoundType.f_56736_).m_278166_(PushReaction.BLOCK), single));
    }

    /**
     * Registration follows field declaration order, so this block is added after every kitchen
     * drawer, even though ModCreativeTabs lists its item second.
     */
    public static final RegistryObject<Block> ENTITY_PLATE = BLOCKS.register("entity_plate", () -> new EntityPlateBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283748_).m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_().m_60910_().m_60918_(SoundType.f_56742_).m_278166_(PushReaction.BLOCK)));
}
