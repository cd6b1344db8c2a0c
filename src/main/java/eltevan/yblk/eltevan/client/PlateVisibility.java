package eltevan.yblk.eltevan.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;

import eltevan.yblk.eltevan.registry.ModItems;

/** Configured loot plates are hidden except to a player holding a loot plate. */
public final class PlateVisibility {

    private PlateVisibility() {}

    /** True while the local player holds a loot plate item in either hand. */
    public static boolean localPlayerHoldingPlate() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // No local player exists outside a world, so nothing counts as held.
        if (player == null) return false;
        // Both hands are checked, so a plate in the off hand counts too.
        for (InteractionHand hand : InteractionHand.values()) {
            if (player.m_21120_(hand).m_150930_(ModItems.LOOT_PLATE.get())) return true;
        }
        return false;
    }
}
