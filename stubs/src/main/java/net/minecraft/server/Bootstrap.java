// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.server;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public class Bootstrap {
    private static boolean done;

    /** Puts the vanilla content into the registries (once). */
    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        SoundEvents.ITEM_PICKUP.getLocation();
        Blocks.AIR.getClass();
        Items.AIR.getClass();
        EntityType.PIG.getClass();
    }
}
