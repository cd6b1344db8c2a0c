package eltevan.yblk.eltevan.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Metal scrap stash; the shape, ticking and use come from CanStashBlock.
 */
public class MetalScrapBlock extends CanStashBlock {
    public MetalScrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
