// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

/** Records each block model it is asked to draw, with the pose's origin. */
public class BlockRenderDispatcher {
    public record Rendered(BlockState state, Vector3f position) {}

    public final List<Rendered> rendered = new ArrayList<>();

    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        rendered.add(new Rendered(state, poseStack.transform(0, 0, 0)));
    }
}
