/*
 * Draws the item shown on a loot plate block entity, scaled down and oriented to the plate's
 * facing and current spin. When the block is in its CONFIGURED state and PlateVisibility reports
 * that the local player holds a plate, it also renders the block state with CONFIGURED set to
 * false, which makes the plate shape visible to that player. Item models for which m_7539_ returns
 * false are drawn flat with the GUI display context and scale 0.45. All other models use the NONE
 * context at scale 0.4. Transforms are pushed and popped around the item so they do not leak into
 * later rendering.
 */
package eltevan.yblk.eltevan.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import eltevan.yblk.eltevan.block.LootPlateBlock;
import eltevan.yblk.eltevan.blockentity.LootPlateBlockEntity;

/** Renders the plate's displayed item, and the plate block itself for players holding a plate. */
public class LootPlateRenderer implements BlockEntityRenderer<LootPlateBlockEntity> {

    public LootPlateRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(LootPlateBlockEntity plate, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = plate.m_58900_();
        if (state.m_61143_(LootPlateBlock.CONFIGURED)
                && PlateVisibility.localPlayerHoldingPlate()) {
            Minecraft.m_91087_().m_91289_().m_110912_(
                    state.m_61124_(LootPlateBlock.CONFIGURED, false),
                    poseStack, buffer, packedLight, packedOverlay);
        }

        ItemStack stack = plate.getDisplayedItem();
        if (stack.m_41619_()) {
            return;
        }

        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
        // The seed comes from the block position, so the same plate gets the same model choice
        // every frame. The cast keeps only the low 32 bits of the packed long.
        int seed = (int) plate.m_58899_().m_121878_();
        BakedModel model = itemRenderer.m_174264_(stack, plate.m_58904_(), null, seed);
        Direction facing = state.m_61143_(LootPlateBlock.FACING);
        boolean flat = !model.m_7539_();

        poseStack.m_85836_();
        poseItem(poseStack, facing, plate.getSpin(), flat);
        // Scale the item down to fit on the plate.
        poseStack.m_85841_(flat ? 0.45F : 0.4F, flat ? 0.45F : 0.4F, flat ? 0.45F : 0.4F);
        if (flat) {
            itemRenderer.m_269128_(stack, ItemDisplayContext.GUI,
                    packedLight, packedOverlay, poseStack, buffer, plate.m_58904_(), seed);
        } else {
            itemRenderer.m_115143_(stack, ItemDisplayContext.NONE, false,
                    poseStack, buffer, packedLight, packedOverlay, model);
        }
        poseStack.m_85849_();
    }

    private static void poseItem(PoseStack poseStack, Direction facing, float spin, boolean flat) {
        // UP-facing plates lift flat items 0.04 and 3D models 0.12 above the block floor. Flat
        // items get an extra 90-degree turn before the spin is applied. Every facing other than UP
        // takes the wall path below.
        if (facing == Direction.UP) {
            poseStack.m_85837_(0.5D, flat ? 0.04D : 0.12D, 0.5D);
            if (flat) {
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(spin));
            } else {
                poseStack.m_252781_(Axis.f_252436_.m_252977_(spin));
            }
            return;
        }
        poseStack.m_85837_(0.5D, 0.5D, 0.5D);
        // Wall plates turn by the negated facing yaw, then move 0.42 toward the wall so the item
        // sits just in front of it.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
        poseStack.m_85837_(0.0D, 0.0D, -0.42D);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(spin));
    }
}
