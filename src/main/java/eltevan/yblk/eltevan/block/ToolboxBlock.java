package eltevan.yblk.eltevan.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Toolbox stash; the shape, ticking and use come from CanStashBlock.
 */
public class ToolboxBlock extends CanStashBlock {
    public ToolboxBlock(BlockBehaviour.Properties properties) {
        // Passes the properties through; every behaviour comes from CanStashBlock.
        super(properties);
    }
}
