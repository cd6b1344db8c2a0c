// Stand-in for the Forge 47 API (not the game).
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    /** The server player whose client runs in this process (set by the host), or null. */
    public static ServerPlayer clientPlayer;
    private static int containerCounter;

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        openScreen(player, provider, buf -> buf.m_130064_(pos));
    }

    /** Server menu from the provider; on this player's client, the menu from its MenuType with the extra data, and its screen. */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        if (player.m_9236_().isClientSide) return;
        if (player.containerMenu != player.inventoryMenu) player.closeContainer();
        // One counter is shared by all players here; the game keeps one per player.
        int id = containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(id, player.getInventory(), player);
        if (menu == null) return;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buf);
        player.containerMenu = menu;
        player.f_36096_ = menu;
        if (player != clientPlayer) return;
        // The client menu and screen open within this call here, not through a packet.
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer local = minecraft.player;
        AbstractContainerMenu clientMenu = menu.getType().create(id, local.getInventory(), buf);
        local.containerMenu = clientMenu;
        local.f_36096_ = clientMenu;
        menu.remote = clientMenu;
        menu.broadcastChanges();
        minecraft.setScreen(MenuScreens.create(menu.getType(), clientMenu, local.getInventory(), provider.getDisplayName()));
    }
}
