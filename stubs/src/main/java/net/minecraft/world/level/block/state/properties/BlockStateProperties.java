// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing", Direction::isHorizontal);
    public static final DirectionProperty f_61374_ = HORIZONTAL_FACING;
}
