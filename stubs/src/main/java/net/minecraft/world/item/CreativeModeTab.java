// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final DisplayItemsGenerator displayItemsGenerator;

    private CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Runs the display generator and returns the stacks in the order it gave them. */
    public List<ItemStack> buildContents() {
        List<ItemStack> contents = new ArrayList<>();
        // Permissions always count as granted here; the game passes the viewer's own permission
        // with enabled features and registry lookups.
        displayItemsGenerator.accept(new ItemDisplayParameters(true), stack -> {
            // The game also throws on a count other than 1 and skips items with disabled features;
            // this stub checks only duplicates.
            for (ItemStack other : contents)
                if (ItemStack.isSameItemSameTags(other, stack))
                    throw new IllegalStateException("Accidentally adding the same item stack twice " + stack + " to a Creative Mode Tab: " + displayName.getString());
            contents.add(stack);
        });
        return contents;
    }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) {
            accept(new ItemStack(item));
        }

        default void m_246326_(ItemLike item) {
            accept(item);
        }
    }

    public static class Builder {
        private Component displayName = Component.empty();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {};
        private final List<ResourceKey<CreativeModeTab>> tabsBefore = new ArrayList<>();

        public Builder title(Component title) {
            displayName = title;
            return this;
        }

        public Builder m_257941_(Component title) {
            return title(title);
        }

        public Builder icon(Supplier<ItemStack> icon) {
            iconGenerator = icon;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> icon) {
            return icon(icon);
        }

        public Builder displayItems(DisplayItemsGenerator generator) {
            displayItemsGenerator = generator;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator generator) {
            return displayItems(generator);
        }

        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) {
            tabsBefore.addAll(List.of(tabs));
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(this);
        }

        public CreativeModeTab m_257652_() {
            return build();
        }
    }
}
