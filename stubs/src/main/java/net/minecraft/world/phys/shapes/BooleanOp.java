// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.phys.shapes;

@FunctionalInterface
public interface BooleanOp {
    BooleanOp OR = (a, b) -> a || b;
    BooleanOp f_82695_ = OR;

    boolean apply(boolean first, boolean second);
}
