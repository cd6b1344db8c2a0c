// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Records each item it is asked to draw: the stack, the display context and the pose's origin. */
public class ItemRenderer {
    public record Rendered(ItemStack stack, ItemDisplayContext context, Vector3f position) {}

    public final List<Rendered> rendered = new ArrayList<>();

    /** Block items have 3D models in the GUI, other items are flat. */
    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        // In the game this comes from the item's model, so some block items, such as saplings, are
        // flat.
        boolean gui3d = stack.m_41720_() instanceof BlockItem;
        return () -> gui3d;
    }

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay, PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        rendered.add(new Rendered(stack.m_41777_(), context, poseStack.transform(0, 0, 0)));
    }

    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay, BakedModel model) {
        rendered.add(new Rendered(stack.m_41777_(), context, poseStack.transform(0, 0, 0)));
    }
}
