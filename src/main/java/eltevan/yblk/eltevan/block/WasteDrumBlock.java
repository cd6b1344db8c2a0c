package eltevan.yblk.eltevan.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Waste drum stash; the shape, ticking and use come from CanStashBlock.
 */
public class WasteDrumBlock extends CanStashBlock {
    public WasteDrumBlock(BlockBehaviour.Properties properties) {
        // Passes the properties through; every behaviour comes from CanStashBlock.
        super(properties);
    }
}
