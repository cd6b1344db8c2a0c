package eltevan.yblk.eltevan.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Trash can stash; the shape, ticking and use come from CanStashBlock.
 */
public class TrashCanBlock extends CanStashBlock {
    public TrashCanBlock(BlockBehaviour.Properties properties) {
        // Passes the properties through; every behaviour comes from CanStashBlock.
        super(properties);
    }
}
