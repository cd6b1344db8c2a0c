// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A one-line text field: typing, backspace/delete, cursor keys, max length and filter. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private Predicate<String> filter = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) changed(value.substring(0, maxLength), maxLength);
    }

    public void m_94144_(String text) {
        if (filter.test(text)) changed(text.length() > maxLength ? text.substring(0, maxLength) : text, Integer.MAX_VALUE);
    }

    public String m_94155_() {
        return value;
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    /**
     * Empty here, while Minecraft's tick advances the cursor blink counter.
     */
    public void m_94120_() {
    }

    private void changed(String text, int newCursor) {
        value = text;
        cursor = Math.min(newCursor, text.length());
    }

    private boolean canConsumeInput() {
        return f_93624_ && m_93696_();
    }

    /** Inserts at the cursor what fits in the max length, if the filter accepts the result. */
    public void insertText(String text) {
        StringBuilder allowed = new StringBuilder();
        text.chars().filter(c -> c >= ' ' && c != 127 && c != '\u00a7').forEach(c -> allowed.append((char) c));
        String add = allowed.substring(0, Math.min(allowed.length(), maxLength - value.length()));
        String next = value.substring(0, cursor) + add + value.substring(cursor);
        if (filter.test(next)) changed(next, cursor + add.length());
    }

    private void delete(int from, int to) {
        if (from < 0 || to > value.length() || from >= to) return;
        String next = value.substring(0, from) + value.substring(to);
        if (filter.test(next)) changed(next, from);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!canConsumeInput() || codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7') return false;
        insertText(String.valueOf(codePoint));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only these keys act here, whereas Minecraft's box also selects with shift, jumps or
        // deletes words with control, and handles select-all, copy, cut and paste.
        switch (keyCode) {
            case 259 -> delete(cursor - 1, cursor);
            case 261 -> delete(cursor, cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        cursor = font.m_92834_(value, (int) mouseX - x - 4).length();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        // This stub draws no cursor, selection or scrolling and shows only the start of the value
        // that fits, where Minecraft scrolls to keep the cursor in view.
        graphics.m_280056_(font, font.m_92834_(value, width - 8), x + 4, y + (height - 8) / 2, 0xE0E0E0, true);
    }
}
