// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.item;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    /** Sets the block's state for placement at the context position; uses up one item unless the player has instabuild. */
    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) return InteractionResult.FAIL;
        // The game also rejects a state that cannot survive there or collides with an entity, and
        // applies the item's block-entity and block-state tags after placing; this stub does
        // neither.
        BlockState state = block.m_5573_(context);
        Level level = context.getLevel();
        if (state == null || !level.setBlock(context.getClickedPos(), state, Block.UPDATE_ALL | Block.UPDATE_IMMEDIATE))
            return InteractionResult.FAIL;
        Player player = context.getPlayer();
        BlockState placed = level.getBlockState(context.getClickedPos());
        block.m_6402_(level, context.getClickedPos(), placed, player, context.getItemInHand());
        SoundType sound = placed.getSoundType();
        level.playSound(player, context.getClickedPos(), sound.getPlaceSound(), SoundSource.BLOCKS, (sound.getVolume() + 1.0F) / 2.0F, sound.getPitch() * 0.8F);
        if (player == null || !player.getAbilities().instabuild) context.getItemInHand().shrink(1);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }
}
