// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.level.storage.loot;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;

    private LootParams(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new LinkedHashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            return withParameter(param, value);
        }

        /** Refuses a set whose required parameters are not all given. */
        public LootParams create(LootContextParamSet set) {
            // Only missing parameters are refused here; the game's builder also refuses a
            // parameter that is not among the set's allowed ones.
            List<LootContextParam<?>> missing = set.getRequired().stream().filter(p -> !params.containsKey(p)).toList();
            if (!missing.isEmpty()) {
                throw new IllegalArgumentException("Missing required parameters: " + missing);
            }
            // The given parameters are not kept: only the level reaches the result.
            return new LootParams(level);
        }

        public LootParams m_287235_(LootContextParamSet set) {
            return create(set);
        }
    }
}
