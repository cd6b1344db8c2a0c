package eltevan.yblk.eltevan.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Trash pile stash; the shape, ticking and use come from CanStashBlock.
 */
public class TrashBlock extends CanStashBlock {
    public TrashBlock(BlockBehaviour.Properties properties) {
        // Passes the properties through; every behaviour comes from CanStashBlock.
        super(properties);
    }
}
