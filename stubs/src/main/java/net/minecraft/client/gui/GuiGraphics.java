// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Vector3f;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Records every draw call at its screen position (the pose applied) instead of drawing. */
public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {}

    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public record Blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}

    public record Item(ItemStack stack, int x, int y) {}

    public record Tooltip(List<String> lines, int x, int y) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public final List<Tooltip> tooltips = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() {
        return pose;
    }

    private int[] at(int x, int y) {
        Vector3f p = pose.transform(x, y, 0);
        return new int[] {Math.round(p.x), Math.round(p.y)};
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        // The shadow flag is ignored, while the game draws a text shadow when it is true.
        int[] p = at(x, y);
        texts.add(new Text(text, p[0], p[1], color));
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        // Corners are recorded as given, while the game reorders each axis's bounds first.
        int[] a = at(x1, y1), b = at(x2, y2);
        fills.add(new Fill(a[0], a[1], b[0], b[1], color));
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        int[] p = at(x, y);
        blits.add(new Blit(texture, p[0], p[1], u, v, width, height));
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        int[] p = at(x, y);
        items.add(new Item(stack.m_41777_(), p[0], p[1]));
    }

    /** The stack count, drawn at the slot's bottom-right as the game does. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count text is recorded, while the game also draws the durability bar and
        // cooldown overlay here.
        if (stack.m_41619_() || stack.m_41613_() == 1) return;
        String count = String.valueOf(stack.m_41613_());
        m_280056_(font, count, x + 19 - 2 - font.m_92895_(count), y + 6 + 3, 0xFFFFFF, true);
    }

    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        renderComponentTooltip(font, Screen.getTooltipFromItem(Minecraft.getInstance(), stack), x, y);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        // The tooltip is recorded at the point given, even when it has no lines, while the game
        // skips empty tooltips and shifts the box 12 right and 12 up.
        int[] p = at(x, y);
        tooltips.add(new Tooltip(lines.stream().map(Component::getString).toList(), p[0], p[1]));
    }

    /** What was drawn, one line per call kind: text, fills, blits, items, tooltips. */
    public List<String> dump() {
        List<String> out = new ArrayList<>();
        texts.forEach(t -> out.add(String.format("text %d,%d #%06X \"%s\"", t.x, t.y, t.color & 0xFFFFFF, t.text)));
        fills.forEach(f -> out.add(String.format("fill %d,%d..%d,%d #%08X", f.x1, f.y1, f.x2, f.y2, f.color)));
        blits.forEach(b -> out.add(String.format("blit %s %d,%d %dx%d from %d,%d", b.texture, b.x, b.y, b.width, b.height, b.u, b.v)));
        items.forEach(i -> out.add(String.format("item %d,%d %s x%d", i.x, i.y, i.stack.m_41786_().getString(), i.stack.m_41613_())));
        tooltips.forEach(t -> out.add(String.format("tooltip %d,%d %s", t.x, t.y, t.lines)));
        return out;
    }
}
