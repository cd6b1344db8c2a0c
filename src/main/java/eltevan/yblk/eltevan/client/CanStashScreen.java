/*
 * A player-facing stash screen that draws the top 71 pixels of the chest texture, the title and
 * three slot rows, joined directly to the 96-pixel inventory section. When the menu reports a
 * positive cooldown, it adds a small right-aligned countdown to the title line.
 */
package eltevan.yblk.eltevan.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import eltevan.yblk.eltevan.menu.CanStashMenu;

public class CanStashScreen extends AbstractContainerScreen<CanStashMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/container/generic_54.png");

    public CanStashScreen(CanStashMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // 71 pixels of title and three chest rows plus the 96-pixel inventory give 167, plus one as
        // in the vanilla chest screen.
        this.f_97727_ = 168;
        // 168 - 94 gives 74.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280218_(TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, 71);
        // The inventory section is taken from texture y 126.
        graphics.m_280218_(TEXTURE, this.f_97735_, this.f_97736_ + 71, 0, 126, this.f_97726_, 96);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        super.m_280003_(graphics, mouseX, mouseY);

        int ticks = this.f_97732_.getCooldownTicks();
        // With zero or negative ticks, only the default labels are drawn.
        if (ticks <= 0) return;
        // This rounds up to whole seconds at 20 ticks each. For example, 21 ticks gives (21+19)/20
        // = 2 seconds, shown as "0:02", and 1 tick still shows "0:01".
        int totalSeconds = (ticks + 19) / 20;
        Component text = Component.m_237110_("gui.eltevan.until_update",
                String.format("%d:%02d", totalSeconds / 60, totalSeconds % 60));
        // smaller text, right-aligned on the title line
        float scale = 0.8f;
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        // The translation comes before the scale, so the text's scaled width (its width times 0.8)
        // ends 7 pixels from the panel's right edge.
        pose.m_252880_(this.f_97726_ - 7.0f - this.f_96547_.m_92852_(text) * scale, this.f_97729_, 0);
        pose.m_85841_(scale, scale, 1f);
        // The text is drawn at the origin because the pose already holds its position and scale.
        graphics.m_280614_(this.f_96547_, text, 0, 0, 0x404040, false);
        // The pop restores the pose pushed above, so later drawing is not scaled.
        pose.m_85849_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
