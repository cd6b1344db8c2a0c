package eltevan.yblk.eltevan.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;

import eltevan.yblk.eltevan.item.LootTableIndex;

/**
 * Dropdown under an {@link EditBox} listing the known ids that contain the typed text
 * (case-insensitive). Up and down move the selection, Tab or Enter put the selected id into the
 * box, a click on a row chooses it and the wheel scrolls. The list is shown while the box is
 * visible and focused, and is computed again whenever the box text or the source generation
 * changes.
 */
public class LootTableSuggestions {
    private static final int ROWS = 8;
    private static final int ROW_HEIGHT = 12;

    /**
     * GLFW key codes.
     */
    private static final int KEY_TAB = 258;
    private static final int KEY_ENTER = 257;
    private static final int KEY_KP_ENTER = 335;
    private static final int KEY_DOWN = 264;
    private static final int KEY_UP = 265;

    private final IntSupplier generation;
    private final Supplier<List<String>> ids;

    private EditBox box;
    private final List<String> matches = new ArrayList<>();
    /** Text and generation the matches were computed for; null text forces a recompute. */
    private String shownText;
    private int shownGeneration;
    private int selected;
    private int scroll;
    /** Set by hide() and by choosing an id; cleared by reveal(), by typing and by focusing the box. */
    private boolean hidden;
    private boolean wasFocused;

    /** Suggests the server's loot tables, as last received into {@link LootTableIndex}. */
    public LootTableSuggestions() {
        // Suggests the ids held in LootTableIndex, and recomputes when its generation changes.
        this(LootTableIndex::generation, LootTableIndex::ids);
    }

    /** Suggests {@code ids}; a change of {@code generation} means the list was replaced. */
    public LootTableSuggestions(IntSupplier generation, Supplier<List<String>> ids) {
        this.generation = generation;
        this.ids = ids;
    }

    public void attach(EditBox box) {
        this.box = box;
        this.shownText = null;
        this.hidden = false;
        // Taken from the box, so a box that is already focused does not count as newly focused on
        // the next refresh.
        this.wasFocused = box != null && box.m_93696_();
        this.matches.clear();
        this.selected = 0;
        this.scroll = 0;
    }

    public void reveal() {
        this.hidden = false;
        refresh();
    }

    public void hide() {
        this.hidden = true;
    }

    private void refresh() {
        if (this.box == null) return;
        boolean focused = this.box.m_93696_();
        // Focusing the box again brings back a list hidden earlier.
        if (focused && !this.wasFocused) this.hidden = false;
        this.wasFocused = focused;

        String text = this.box.m_94155_();
        int gen = this.generation.getAsInt();
        // With the text and the generation unchanged, the matches, selection and scroll are kept.
        if (text.equals(this.shownText) && gen == this.shownGeneration) return;
        // Typing (any text change not made by choose) shows the list again.
        if (this.shownText != null && !text.equals(this.shownText)) this.hidden = false;
        this.shownText = text;
        this.shownGeneration = gen;

        this.matches.clear();
        // Empty text matches every id, since every string contains the empty string.
        String needle = text.toLowerCase(Locale.ROOT);
        List<String> source = this.ids.get();
        // With no source the match list stays empty, and the list is not shown.
        if (source != null) {
            for (String id : source) {
                if (id.toLowerCase(Locale.ROOT).contains(needle)) this.matches.add(id);
            }
        }
        // An id typed out in full starts selected, so Enter keeps it.
        this.selected = 0;
        for (int i = 0; i < this.matches.size(); i++) {
            if (this.matches.get(i).equalsIgnoreCase(text)) {
                this.selected = i;
                break;
            }
        }
        // A new match list starts scrolled to the top, then scrolls so the selected row is
        // visible.
        this.scroll = 0;
        keepSelectedVisible();
    }

    private boolean isShown() {
        // Recomputing here means every render, key and click sees matches for the current text.
        refresh();
        return this.box != null && !this.hidden && this.box.f_93624_ && this.box.m_93696_() && !this.matches.isEmpty();
    }

    private int visibleRows() {
        return Math.min(ROWS, this.matches.size());
    }

    private int listLeft() {
        return this.box.m_252754_();
    }

    private int listTop() {
        // The list starts directly under the box.
        return this.box.m_252907_() + this.box.m_93694_();
    }

    private int listWidth() {
        return this.box.m_5711_();
    }

    private boolean overList(double mouseX, double mouseY) {
        return mouseX >= listLeft() && mouseX < listLeft() + listWidth()
                && mouseY >= listTop() && mouseY < listTop() + visibleRows() * ROW_HEIGHT;
    }

    /**
     * With 20 matches and row 12 selected from scroll 0, scroll becomes 12 - 8 + 1 = 5, showing
     * rows 5 to 12; it is then clamped to 0..(size - visible rows).
     */
    private void keepSelectedVisible() {
        if (this.selected < this.scroll) this.scroll = this.selected;
        if (this.selected >= this.scroll + ROWS) this.scroll = this.selected - ROWS + 1;
        this.scroll = Math.max(0, Math.min(this.scroll, this.matches.size() - visibleRows()));
    }

    private void choose(int index) {
        // Indexes outside the match list are ignored.
        if (index < 0 || index >= this.matches.size()) return;
        this.box.m_94144_(this.matches.get(index));
        // The list closes after a choice; it stays closed until the text changes again.
        this.shownText = null;
        refresh();
        // Set after refresh, which can clear the flag when focus changes.
        this.hidden = true;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY) {
        if (!isShown()) return;
        Font font = Minecraft.m_91087_().f_91062_;
        int x = listLeft();
        int y = listTop();
        int width = listWidth();
        int rows = visibleRows();

        // Drawn over everything else on the screen, the entry editor included.
        graphics.m_280168_().m_85836_();
        // Raised to z 500 with the depth test off, so nothing drawn earlier shows through.
        graphics.m_280168_().m_252880_(0, 0, 500);
        com.mojang.blaze3d.systems.RenderSystem.disableDepthTest();
        graphics.m_280509_(x, y, x + width, y + rows * ROW_HEIGHT, 0xE0000000);
        for (int row = 0; row < rows; row++) {
            int index = this.scroll + row;
            int rowY = y + row * ROW_HEIGHT;
            boolean hovered = mouseX >= x && mouseX < x + width && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;
            if (index == this.selected) graphics.m_280509_(x, rowY, x + width, rowY + ROW_HEIGHT, 0xFF303030);
            int color = index == this.selected ? 0xFFFF55 : (hovered ? 0xFFFFFF : 0xAAAAAA);
            // Ids are cut to the row width minus 4, which leaves 2 pixels of padding on each side.
            graphics.m_280056_(font, font.m_92834_(this.matches.get(index), width - 4), x + 2, rowY + 2, color, false);
        }
        // A thin bar on the right shows where the visible rows sit in a longer list.
        if (this.matches.size() > rows) {
            // With 20 matches, 8 rows and scroll 5, the bar starts 5·8·12/20 = 24 pixels down and
            // is 8·8·12/20 = 38 high, out of 96.
            int barTop = y + this.scroll * rows * ROW_HEIGHT / this.matches.size();
            int barHeight = Math.max(2, rows * rows * ROW_HEIGHT / this.matches.size());
            graphics.m_280509_(x + width - 2, barTop, x + width, barTop + barHeight, 0xFFAAAAAA);
        }
        com.mojang.blaze3d.systems.RenderSystem.enableDepthTest();
        graphics.m_280168_().m_85849_();
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isShown()) return false;
        switch (keyCode) {
            case KEY_UP -> {
                // Wraps from the first match to the last; adding the size keeps the modulo from
                // going negative. isShown ensures the list is not empty.
                this.selected = (this.selected - 1 + this.matches.size()) % this.matches.size();
                keepSelectedVisible();
                return true;
            }
            case KEY_DOWN -> {
                this.selected = (this.selected + 1) % this.matches.size();
                keepSelectedVisible();
                return true;
            }
            case KEY_TAB, KEY_ENTER, KEY_KP_ENTER -> {
                choose(this.selected);
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!isShown() || !overList(mouseX, mouseY)) return false;
        // overList bounds the y position, so the row is always below the number of visible rows.
        int row = (int) ((mouseY - listTop()) / ROW_HEIGHT);
        choose(this.scroll + row);
        return true;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        if (!isShown() || !overList(mouseX, mouseY)) return false;
        // Never negative, because the number of visible rows is at most the number of matches.
        int maxScroll = this.matches.size() - visibleRows();
        // One row per wheel notch; scrolling up (positive delta) moves toward the first row.
        this.scroll = Math.max(0, Math.min(maxScroll, this.scroll - (int) Math.signum(delta)));
        return true;
    }
}
