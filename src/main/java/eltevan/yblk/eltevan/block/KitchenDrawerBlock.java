package eltevan.yblk.eltevan.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Kitchen drawer stash, shared by every wood variant; keeps the facing it was placed with.
 */
public class KitchenDrawerBlock extends CanStashBlock {
    /**
     * ModBlocks passes true for the single-drawer variants. Nothing reads the flag, so the block
     * keeps no field for it.
     */
    public KitchenDrawerBlock(BlockBehaviour.Properties properties, boolean single) {
        // The single flag is dropped, so single and double drawers build identical blocks.
        super(properties);
    }

    @Override
    public boolean usesPlayerFacing() {
        // Furniture stays as placed; a refill does not turn it.
        return true;
    }
}
