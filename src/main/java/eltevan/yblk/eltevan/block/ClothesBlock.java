package eltevan.yblk.eltevan.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Pile of clothes stash; the shape, ticking and use come from CanStashBlock.
 */
public class ClothesBlock extends CanStashBlock {
    public ClothesBlock(BlockBehaviour.Properties properties) {
        // Passes the properties through; every behaviour comes from CanStashBlock.
        super(properties);
    }
}
