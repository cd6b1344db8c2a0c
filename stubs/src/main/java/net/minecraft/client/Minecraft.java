// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.phys.HitResult;

/** The client: player, level, open screen, options, hit result, font, window, particles and renderers. Set up by the host. */
public class Minecraft {
    /** Runs a slot click from a container screen (the game sends it to the server as well). */
    public interface SlotClickHandler {
        void handle(AbstractContainerMenu menu, int slotId, int button, ClickType clickType, Player player);
    }

    private static Minecraft instance;
    public LocalPlayer player;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen screen;
    public Screen f_91080_;
    public HitResult f_91077_;
    public final Options options = new Options();
    public final Options f_91066_ = options;
    public final Font font = new Font();
    public final Font f_91062_ = font;
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final Window window = new Window(480, 270);
    /** By default only the client menu sees the click; the host adds the server menu. */
    public SlotClickHandler slotClickHandler = (menu, slotId, button, clickType, player) -> menu.m_150399_(slotId, button, clickType, player);

    public static Minecraft m_91087_() {
        return instance;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static void setInstance(Minecraft minecraft) {
        instance = minecraft;
    }

    public void setPlayer(LocalPlayer player) {
        this.player = this.f_91074_ = player;
    }

    public void setLevel(ClientLevel level) {
        this.f_91073_ = level;
    }

    public void setHitResult(HitResult hitResult) {
        this.f_91077_ = hitResult;
    }

    public Window m_91268_() {
        return window;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    /** Removes the open screen, then opens the new one (if any) at the window's size. */
    public void m_91152_(Screen newScreen) {
        // For a null screen with no level the game opens its title screen; here the screen is just
        // cleared.
        if (screen != null && screen != newScreen) screen.m_7861_();
        screen = f_91080_ = newScreen;
        if (newScreen != null) newScreen.init(this, window.m_85445_(), window.m_85446_());
    }

    public void setScreen(Screen newScreen) {
        m_91152_(newScreen);
    }
}
