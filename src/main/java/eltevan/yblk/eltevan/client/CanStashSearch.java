/*
 * Client-side hold-to-search. At the end of each client tick, while the checked conditions hold
 * and use is pressed on a searchable block the player may search, a counter moves toward a
 * per-block duration. Every sixth tick it swings the hand and plays the block's sound. When the
 * counter reaches the duration it sends an OpenCanStashPacket once. target, ticks and duration are
 * static state shared by the tick handler, the overlay renderer and isSearching. Any failed check
 * resets target and ticks, so letting go restarts from zero.
 */
package eltevan.yblk.eltevan.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import eltevan.yblk.eltevan.block.CanStashBlock;
import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity;
import eltevan.yblk.eltevan.network.ModNetwork;
import eltevan.yblk.eltevan.network.OpenCanStashPacket;
import eltevan.yblk.eltevan.registry.ModBlocks;

@Mod.EventBusSubscriber(modid = "eltevan", value = Dist.CLIENT)
public class CanStashSearch {

    private static BlockPos target;
    private static int ticks;
    /**
     * Holds the constant until the first search sets it from durationTicks; reset leaves it
     * unchanged.
     */
    private static int duration = CanStashBlockEntity.SEARCH_TICKS;

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91080_ != null) {
            reset();
            return;
        }

        // Searching only continues while holding use on a searchable block
        if (mc.f_91074_.m_150110_().f_35937_ || !mc.f_91066_.f_92095_.m_90857_()
                || !(mc.f_91077_ instanceof BlockHitResult hit)
                || hit.m_6662_() != HitResult.Type.BLOCK
                || !CanStashBlock.isSearchable(mc.f_91073_.m_8055_(hit.m_82425_()))) {
            reset();
            return;
        }

        BlockPos pos = hit.m_82425_();
        // A stash block entity that refuses this player ends the search. A searchable block
        // without one is still searched.
        if (mc.f_91073_.m_7702_(pos) instanceof CanStashBlockEntity stash && !stash.allowsSearch(mc.f_91074_)) {
            reset();
            return;
        }
        // A new block position restarts the count and reads the duration again, so moving the
        // crosshair to another block starts over.
        if (target == null || !target.equals(pos)) {
            target = pos.m_7949_();
            ticks = 0;
            duration = durationTicks(mc, pos);
        }
        if (ticks < duration) {
            ticks++;
            // Fires on ticks 1, 7, 13 and so on, so feedback starts on the first tick.
            if (ticks % 6 == 1) {
                mc.f_91074_.m_6674_(InteractionHand.MAIN_HAND);
                BlockState state = mc.f_91073_.m_8055_(pos);
                // BOXES always uses this fixed sound type; other blocks ask their state for one.
                // The volume is (volume+1)/8, and the pitch is halved.
                SoundType sound = state.m_60713_(ModBlocks.BOXES.get())
                        ? SoundType.f_56745_
                        : state.getSoundType(mc.f_91073_, pos, mc.f_91074_);
                mc.f_91073_.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        sound.m_56778_(), SoundSource.BLOCKS, (sound.m_56773_() + 1.0f) / 8.0f, sound.m_56774_() * 0.5f, false);
            }
            // The packet goes out on the tick where ticks reaches duration. After that the ticks <
            // duration check fails, so ticks stops growing and no second packet is sent until a
            // reset.
            if (ticks >= duration) {
                ModNetwork.CHANNEL.sendToServer(new OpenCanStashPacket(target));
            }
        }
    }

    @SubscribeEvent
    public static void render(RenderGuiOverlayEvent.Post event) {
        // Drawn only after the crosshair overlay, and only while a search has counted at least one
        // tick.
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type() || ticks <= 0 || target == null) return;
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics graphics = event.getGuiGraphics();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        float progress = Math.min(1.0f, ticks / (float) duration);
        // For example, with duration 60 and ticks 30, progress is 0.5 and the text shows "1.5".
        float secondsLeft = Math.max(0.0f, (duration - ticks) / 20.0f);

        int barWidth = 90;
        int barHeight = 8;
        // The 90-pixel bar is centred horizontally, 16 pixels below the screen's middle.
        int x = (width - barWidth) / 2;
        int y = height / 2 + 16;

        // thin bar with a dark frame and a gold fill
        graphics.m_280509_(x - 1, y - 1, x + barWidth + 1, y + barHeight + 1, 0xFF000000);
        graphics.m_280509_(x, y, x + barWidth, y + barHeight, 0xFF3A3A3A);
        // The fill width is round(90 * progress); progress 0.5 fills 45 pixels.
        graphics.m_280509_(x, y, x + Math.round(barWidth * progress), y + barHeight, 0xFFD7A24A);

        // the block's name above the crosshair, seconds left below it
        if (mc.f_91073_ != null) {
            graphics.m_280653_(mc.f_91062_, mc.f_91073_.m_8055_(target).m_60734_().m_49954_(),
                    width / 2, height / 2 - 18, 0xFFFFFF);
        }
        graphics.m_280137_(mc.f_91062_, String.format("%.1f", secondsLeft), width / 2, height / 2 - 6, 0xFFFFFF);
    }

    /** True while this client is searching a container. */
    public static boolean isSearching() {
        return ticks > 0 && target != null;
    }

    /**
     * Uses the stash's own search seconds when a stash block entity is present, the safe constant
     * for SAFE blocks, and the default otherwise. For example, 3 seconds gives 60 ticks. The floor
     * of 1 keeps the division in render away from zero and lets a 0-second setting finish after
     * one tick.
     */
    private static int durationTicks(Minecraft mc, BlockPos pos) {
        int seconds = CanStashBlockEntity.DEFAULT_SEARCH_SECONDS;
        if (mc.f_91073_.m_7702_(pos) instanceof CanStashBlockEntity stash) {
            seconds = stash.getSearchSeconds();
        } else if (mc.f_91073_.m_8055_(pos).m_60713_(ModBlocks.SAFE.get())) {
            seconds = CanStashBlockEntity.SAFE_SEARCH_SECONDS;
        }
        return Math.max(1, seconds * 20);
    }

    /**
     * Only target and ticks are cleared; duration keeps the last value until a new target sets it.
     */
    private static void reset() {
        target = null;
        ticks = 0;
    }
}
