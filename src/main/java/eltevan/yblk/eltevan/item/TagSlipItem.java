package eltevan.yblk.eltevan.item;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import eltevan.yblk.eltevan.registry.ModItems;

/**
 * A slip naming an item or block tag (e.g. {@code minecraft:planks}). When resolved it
 * turns into one of the tag's items at random, optionally limited to a stored pick list
 * of concrete item ids.
 */
public class TagSlipItem extends Item {
    public static final String TAG = "Tag";
    public static final String PICK = "Pick";
    public static final String ALL = "*";

    public TagSlipItem(Item.Properties properties) {
        super(properties);
    }

    public static boolean isSlip(ItemStack stack) {
        return stack.m_150930_(ModItems.TAG_SLIP.get());
    }

    /** The tag id without the leading '#', or "" for a plain slip. */
    public static String read(ItemStack stack) {
        // The stored id has no '#' because sanitize strips it before writing.
        if (stack.m_41782_() && stack.m_41783_().m_128441_(TAG)) {
            return stack.m_41783_().m_128461_(TAG);
        }
        return "";
    }

    /**
     * Writes the tag id and pick filter onto the stack; an invalid or empty tag keeps
     * the current one. {@code pick} is a comma-separated list of concrete item ids,
     * exactly {@link #ALL} to remove the filter, or {@code null} to leave the current
     * filter untouched.
     */
    public static void apply(ItemStack stack, String tag, String pick) {
        if (!isSlip(stack)) {
            return;
        }
        String clean = sanitize(tag);
        // An unusable tag string leaves the existing tag; it never clears it.
        if (!clean.isEmpty()) {
            stack.m_41784_().m_128359_(TAG, clean);
        }
        if (pick == null) {
            return;
        }
        CompoundTag nbt = stack.m_41784_();
        if (ALL.equals(pick)) {
            nbt.m_128473_(PICK);
            return;
        }
        ListTag list = new ListTag();
        // A blank pick still stores an empty list, which is a filter matching nothing, unlike ALL
        // which removes the filter.
        if (!pick.isBlank()) {
            for (String id : pick.split(",")) {
                String trimmed = id.trim();
                // Only ids that parse as resource locations are kept; they are not checked against
                // the registry.
                if (ResourceLocation.m_135820_(trimmed) != null) {
                    list.add(StringTag.m_129297_(trimmed));
                }
            }
        }
        nbt.m_128365_(PICK, list);
    }

    /** True when the stack carries a concrete pick list rather than the whole tag. */
    public static boolean filters(ItemStack stack) {
        // Type 9 is a list tag, so a Pick stored as any other type counts as no filter.
        return stack.m_41782_() && stack.m_41783_().m_128425_(PICK, 9);
    }

    /**
     * The pick filter as a message token: {@link #ALL} for an unfiltered slip, otherwise
     * the comma-separated list in stored order.
     */
    public static String pickToken(ItemStack stack) {
        if (!filters(stack)) {
            return ALL;
        }
        return String.join(",", readPick(stack));
    }

    /**
     * Trims a typed tag id, drops a leading '#', adds the {@code minecraft} namespace when
     * none is given, and rejects malformed ids.
     */
    public static String sanitize(String raw) {
        if (raw == null) {
            return "";
        }
        String value = raw.trim();
        if (value.startsWith("#")) {
            value = value.substring(1).trim();
        }
        if (value.isEmpty()) {
            return "";
        }
        // A bare name such as "planks" becomes "minecraft:planks".
        if (!value.contains(":")) {
            value = "minecraft:" + value;
        }
        return ResourceLocation.m_135820_(value) == null ? "" : value;
    }

    /** True when the id names an existing item tag. */
    public static boolean isItemTag(String id) {
        ResourceLocation loc = ResourceLocation.m_135820_(id);
        return loc != null && BuiltInRegistries.f_257033_.m_203431_(TagKey.m_203882_(Registries.f_256913_, loc)).isPresent();
    }

    /** The concrete items an id resolves to — item tag values or block-tag block items. */
    public static List<Item> members(String id) {
        // Item tags take priority; an id that is not an existing item tag is looked up as a block
        // tag.
        return isItemTag(id) ? taggedItems(id) : blockItems(id);
    }

    /**
     * The item form of every block in the given block tag. Blocks without a block item
     * are skipped.
     */
    public static List<Item> blockItems(String id) {
        List<Item> items = new ArrayList<>();
        ResourceLocation loc = ResourceLocation.m_135820_(id);
        if (loc == null) {
            return items;
        }
        BuiltInRegistries.f_256975_.m_203431_(TagKey.m_203882_(Registries.f_256747_, loc)).ifPresent(holders -> holders.forEach(holder -> {
            Item item = holder.m_203334_().m_5456_();
            // Blocks without an item form give the air item, which is skipped.
            if (item != Items.f_41852_) {
                items.add(item);
            }
        }));
        return items;
    }

    /**
     * The items this stack may roll for: the tag's (or block tag's) current membership,
     * filtered by the pick list when one is set. An unfiltered slip returns the whole
     * membership; a filtered slip whose picks all left the tag returns nothing.
     */
    public static List<Item> selected(ItemStack stack) {
        List<Item> candidates = members(read(stack));
        if (!filters(stack)) {
            return candidates;
        }
        Set<String> allowed = new HashSet<>(readPick(stack));
        // Filtering works on the fresh list from members(), so no shared tag data is changed.
        candidates.removeIf(item -> {
            ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(item);
            return key == null || !allowed.contains(key.toString());
        });
        return candidates;
    }

    /**
     * Resolves a tag slip into a concrete item stack, picking uniformly at random among
     * its selectable members. A non-slip stack is returned as a copy of count 1.
     * Returns an empty stack if the tag resolves to nothing.
     */
    public static ItemStack resolve(ItemStack template, RandomSource random) {
        if (!isSlip(template)) {
            ItemStack copy = template.m_41777_();
            copy.m_41764_(1);
            return copy;
        }
        List<Item> candidates = selected(template);
        if (candidates.isEmpty()) {
            // Returns the shared empty stack, not a new one.
            return ItemStack.f_41583_;
        }
        // Every candidate has the same chance, and the result has count 1.
        return new ItemStack(candidates.get(random.m_188503_(candidates.size())));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        String id = read(stack);
        if (!id.isEmpty()) {
            tooltip.add(Component.m_237113_("#" + id).m_130940_(ChatFormatting.GRAY));
        }
        if (filters(stack)) {
            tooltip.add(Component.m_237110_("gui.eltevan.tag_chosen", readPick(stack).size()).m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    private static List<String> readPick(ItemStack stack) {
        List<String> ids = new ArrayList<>();
        if (!stack.m_41782_()) {
            return ids;
        }
        // Type 8 reads the list as strings; a list of another element type reads as empty.
        ListTag list = stack.m_41783_().m_128437_(PICK, 8);
        for (int i = 0; i < list.size(); i++) {
            ids.add(list.m_128778_(i));
        }
        return ids;
    }

    private static List<Item> taggedItems(String id) {
        List<Item> items = new ArrayList<>();
        ResourceLocation loc = ResourceLocation.m_135820_(id);
        if (loc == null) {
            return items;
        }
        BuiltInRegistries.f_257033_.m_203431_(TagKey.m_203882_(Registries.f_256913_, loc)).ifPresent(holders -> holders.forEach(holder -> items.add(holder.m_203334_())));
        return items;
    }
}
