package eltevan.yblk.eltevan.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Medkit stash; the shape, ticking and use come from CanStashBlock.
 */
public class MedkitBlock extends CanStashBlock {
    public MedkitBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
