/*
 * Registers the block entity types under the "eltevan" namespace through one DeferredRegister. Two
 * types serve the loot plate and the entity plate. Every other type builds CanStashBlockEntity
 * through the stash helper, one type per stash kind. Each type's block list is read only when the
 * registry calls its supplier, so the blocks from ModBlocks must already be registered by then.
 */
package eltevan.yblk.eltevan.registry;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity;
import eltevan.yblk.eltevan.blockentity.EntityPlateBlockEntity;
import eltevan.yblk.eltevan.blockentity.LootPlateBlockEntity;

/**
 * Block entity types. Every stash block shares CanStashBlockEntity but each kind has its own type;
 * CanStashBlockEntity picks the type from the block state, so each block here must be the one
 * its type is looked up by there.
 */
public class ModBlockEntities {
    /**
     * Holds every type below; each supplier runs when the registry event fires, not when this
     * class loads.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "eltevan");

    /**
     * Each plate type gets exactly one block, fetched inside the lambda at registration time
     * rather than when the field initialises.
     */
    public static final RegistryObject<BlockEntityType<LootPlateBlockEntity>> LOOT_PLATE = BLOCK_ENTITIES.register("loot_plate",
            () -> BlockEntityType.Builder.m_155273_(LootPlateBlockEntity::new, ModBlocks.LOOT_PLATE.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<EntityPlateBlockEntity>> ENTITY_PLATE = BLOCK_ENTITIES.register("entity_plate",
            () -> BlockEntityType.Builder.m_155273_(EntityPlateBlockEntity::new, ModBlocks.ENTITY_PLATE.get()).m_58966_(null));

    /**
     * Each call registers a separate type with the same CanStashBlockEntity constructor; the name
     * becomes the registry path, so a new stash kind needs a fresh name and its block list here.
     */
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> CAN_STASH = stash("can_stash", List.of(ModBlocks.CAN_STASH));
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> MEDKIT = stash("medkit", List.of(ModBlocks.MEDKIT));
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> WASTE_DRUM = stash("waste_drum", List.of(ModBlocks.WASTE_DRUM));
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> BOXES = stash("boxes", List.of(ModBlocks.BOXES));
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> AMMO_BOX = stash("ammo_box", List.of(ModBlocks.AMMO_BOX));
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> DIRTY_BACKPACK = stash("dirty_backpack", List.of(ModBlocks.DIRTY_BACKPACK));
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> CLOTHES = stash("clothes", List.of(ModBlocks.CLOTHES));
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> TOOLBOX = stash("toolbox", List.of(ModBlocks.TOOLBOX));
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> CRATE = stash("crate", List.of(ModBlocks.CRATE));
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> WEAPON_CASE = stash("weapon_case", List.of(ModBlocks.WEAPON_CASE));
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> SAFE = stash("safe", List.of(ModBlocks.SAFE));
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> METAL_SCRAP = stash("metal_scrap", List.of(ModBlocks.METAL_SCRAP));
    // Named after the block id, which has no underscore.
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> TRASH_CAN = stash("trashcan", List.of(ModBlocks.TRASH_CAN));
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> TRASH = stash("trash", List.of(ModBlocks.TRASH));
    /**
     * DRESSERS is already a list, so every dresser variant shares this one type.
     */
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> DRESSER = stash("dresser", ModBlocks.DRESSERS);
    // Both drawer groups, the plain and the single ones, share this type.
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> KITCHEN_DRAWER = stash("kitchen_drawer",
            List.of(ModBlocks.KITCHEN_DRAWERS, ModBlocks.KITCHEN_DRAWER_SINGLES).stream().flatMap(List::stream).toList());

    /**
     * Only static fields and a helper live here, so no instances are made.
     */
    private ModBlockEntities() {}

    // The blocks are resolved inside the supplier, after the block registry has fired.
    private static RegistryObject<BlockEntityType<CanStashBlockEntity>> stash(String name, List<RegistryObject<Block>> blocks) {
        // The list of RegistryObjects is captured when the field initialises, but each get runs
        // only inside the supplier; the resolved blocks go to the builder as an array.
        return BLOCK_ENTITIES.register(name, () -> BlockEntityType.Builder.m_155273_(CanStashBlockEntity::new,
                blocks.stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));
    }
}
