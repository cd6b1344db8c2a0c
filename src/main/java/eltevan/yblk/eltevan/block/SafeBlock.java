package eltevan.yblk.eltevan.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Safe stash (its 12 second default search is set by CanStashBlockEntity); keeps the facing it
 * was placed with.
 */
public class SafeBlock extends CanStashBlock {
    public SafeBlock(BlockBehaviour.Properties properties) {
        // Passes the properties through; only the facing rule below differs from the base stash.
        super(properties);
    }

    @Override
    public boolean usesPlayerFacing() {
        // Furniture stays as placed; a refill does not turn it.
        return true;
    }
}
