package eltevan.yblk.eltevan.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Dresser stash, shared by every wood variant; keeps the facing it was placed with.
 */
public class DresserBlock extends CanStashBlock {
    public DresserBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Answering true keeps this stash at its placement facing across refills.
     */
    @Override
    public boolean usesPlayerFacing() {
        // Furniture stays as placed; a refill does not turn it.
        return true;
    }
}
