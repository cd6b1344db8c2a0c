// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }

    /** SUCCESS on the client, CONSUME on the server. */
    public static InteractionResult sidedSuccess(boolean isClientSide) {
        return isClientSide ? SUCCESS : CONSUME;
    }

    public static InteractionResult m_19078_(boolean isClientSide) {
        return sidedSuccess(isClientSide);
    }
}
