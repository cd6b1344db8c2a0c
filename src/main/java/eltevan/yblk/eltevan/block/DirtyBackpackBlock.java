package eltevan.yblk.eltevan.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Dirty backpack stash; the shape, ticking and use come from CanStashBlock.
 */
public class DirtyBackpackBlock extends CanStashBlock {
    public DirtyBackpackBlock(BlockBehaviour.Properties properties) {
        // Passes the properties through; every behaviour comes from CanStashBlock.
        super(properties);
    }
}
