/*
 * Draws a small text prompt above the crosshair for the block the player is aiming at, once the
 * crosshair overlay has rendered. render drops frames that lack a player, level or block hit, then
 * picks what to show. A searchable stash shows its block name, a status once looted, and an action
 * hint. A loot plate holding an item shows that item's name and a pick-up hint. draw stacks up to
 * three lines inside one pose push/pop pair.
 */
package eltevan.yblk.eltevan.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

import eltevan.yblk.eltevan.block.CanStashBlock;
import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity;
import eltevan.yblk.eltevan.blockentity.LootPlateBlockEntity;
import eltevan.yblk.eltevan.registry.ModBlocks;

/**
 * Minimal on-crosshair prompt shown whenever the player is aiming at something they can
 * interact with.
 *
 * Two cases:
 * - A searchable Can Stash: shows the stash's name, plus "empty" / "almost empty" once it
 *   has been looted, and "[key] to search" (or the required tool) while no
 *   {@link CanStashSearch} is in progress.
 * - A Loot Plate holding an item: shows the item's name and "[key] to pick up".
 */
@Mod.EventBusSubscriber(modid = "eltevan", value = Dist.CLIENT)
public class TargetPrompt {

    @SubscribeEvent
    public static void render(RenderGuiOverlayEvent.Post event) {
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        // Returns unless both client fields are set and f_91080_ is null.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91080_ != null) {
            return;
        }
        if (!(mc.f_91077_ instanceof BlockHitResult bhr) || bhr.m_6662_() != HitResult.Type.BLOCK) {
            return;
        }

        BlockState state = mc.f_91073_.m_8055_(bhr.m_82425_());
        if (CanStashBlock.isSearchable(state)) {
            Component status = null;
            boolean empty = false;
            // Only a looted stash gets a status line; the block entity decides between the empty
            // and almost-empty text.
            if (state.m_61143_(CanStashBlock.LOOTED) && mc.f_91073_.m_7702_(bhr.m_82425_()) instanceof CanStashBlockEntity cstash) {
                empty = cstash.isContentsEmpty();
                status = Component.m_237115_(empty ? "gui.eltevan.empty" : "gui.eltevan.almost_empty");
            }
            // An empty stash shows only its title and status, with no hint, and this check runs
            // before the search check.
            if (empty) {
                draw(mc, event.getGuiGraphics(), state.m_60734_().m_49954_(), status, null);
                return;
            }
            // Skip the prompt while a search is already in progress.
            if (CanStashSearch.isSearching()) {
                return;
            }

            Component actionHint = Component.m_237115_("gui.eltevan.to_search");
            // The tool hint replaces the search hint only when a tool is required and allowsSearch
            // rejects this player.
            if (mc.f_91073_.m_7702_(bhr.m_82425_()) instanceof CanStashBlockEntity cstash
                    && cstash.requiresTool() && !cstash.allowsSearch(mc.f_91074_)) {
                actionHint = Component.m_237110_("gui.eltevan.need_tool_item", cstash.toolRequirementName());
            }
            draw(mc, event.getGuiGraphics(), state.m_60734_().m_49954_(), status, actionHint);
            return;
        }

        // A plate whose displayed item is empty draws nothing.
        if (state.m_60713_(ModBlocks.LOOT_PLATE.get())
                && mc.f_91073_.m_7702_(bhr.m_82425_()) instanceof LootPlateBlockEntity plate
                && !plate.getDisplayedItem().m_41619_()) {
            draw(mc, event.getGuiGraphics(), plate.getDisplayedItem().m_41786_(), null,
                    Component.m_237115_("gui.eltevan.to_pick_up"));
        }
    }

    private static void draw(Minecraft mc, GuiGraphics g, Component title, @Nullable Component secondaryLine, @Nullable Component actionHint) {
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();
        PoseStack ps = g.m_280168_();

        ps.m_85836_();
        // The offset is applied before scaling, so the first line sits 42 unscaled pixels above
        // screen centre.
        ps.m_252880_(screenW / 2f, screenH / 2f - 42, 0.0f);

        // Line spacing is scaled too, so each 12-unit step covers 9.6 screen pixels.
        ps.m_85841_(0.8f, 0.8f, 1.0f);

        int y = 0;
        g.m_280653_(mc.f_91062_, title, 0, y, 0xFFFFFF);
        y += 12;

        if (secondaryLine != null) {
            g.m_280653_(mc.f_91062_, secondaryLine, 0, y, 0xFFD0D0D0);
            y += 12;
        }

        if (actionHint != null) {
            // Builds "[" plus the key's display name plus "] " and then the hint, so a hint of "to
            // search" bound to E reads "[E] to search".
            Component hint = Component.m_237119_().m_130946_("[").m_7220_(mc.f_91066_.f_92095_.m_90863_()).m_130946_("] ").m_7220_(actionHint);
            g.m_280653_(mc.f_91062_, hint, 0, y, 0xFFFFFF);
        }

        // Pops the pose pushed above so the translate and scale don't leak into later GUI
        // rendering.
        ps.m_85849_();
    }

}
