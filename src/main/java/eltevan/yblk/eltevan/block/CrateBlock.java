package eltevan.yblk.eltevan.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Wooden crate stash; the shape, ticking and use come from CanStashBlock.
 */
public class CrateBlock extends CanStashBlock {
    public CrateBlock(BlockBehaviour.Properties properties) {
        // Passes the properties through; every behaviour comes from CanStashBlock.
        super(properties);
    }
}
