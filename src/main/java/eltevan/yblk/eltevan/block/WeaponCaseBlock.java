package eltevan.yblk.eltevan.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Weapon case stash; the shape, ticking and use come from CanStashBlock.
 */
public class WeaponCaseBlock extends CanStashBlock {
    public WeaponCaseBlock(BlockBehaviour.Properties properties) {
        // Passes the properties through; every behaviour comes from CanStashBlock.
        super(properties);
    }
}
