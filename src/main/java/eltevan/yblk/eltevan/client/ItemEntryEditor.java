package eltevan.yblk.eltevan.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import eltevan.yblk.eltevan.item.TagSlipItem;

/**
 * Popup to tune a loot cell: a min/max amount range ({@code min~max}), a spawn chance, and —
 * for a Tag Slip — the tag to expand plus the subset of its items that may appear (chosen from a
 * grid beside the popup).
 * <p>
 * It is <em>not</em> an AbstractContainerScreen, so it never swaps the cursor or disturbs the held
 * stack. The caller supplies the cell's current {@code min}/{@code max}: {@link #save()} commits
 * the new values and {@link #close()} discards them. Dragging a handle auto-pushes the other if it
 * would cross. The tag field offers completions from the known tags, and (for a tag entry) the
 * matching items are listed to select from. When {@code damageable}, a single on/off toggle takes
 * the place of the count range.
 */
public class ItemEntryEditor
{
    private static final int WIDTH = 160;
    private static final int STACK_HEIGHT = 104;
    private static final int DURABILITY_HEIGHT = 80;
    private static final int TAG_HEIGHT = 140;

    private int left, top, height = STACK_HEIGHT;

    /** Open state. {@code slot < 0} means closed. */
    private int slot = -1;
    private boolean damageable;
    private boolean tagSlip;
    private boolean randomDamage;

    /** The range handles — each a slider showing its value. Mutually exclusive with the toggle. */
    private AbstractSliderButton minSlider;
    private AbstractSliderButton maxSlider;
    private AbstractSliderButton chanceSlider;
    /** The on/off toggle used in place of the range for damageable entries. */
    private Button durabilityButton;
    private Button doneButton;
    /** Tag entries only: the tag to expand into its items (may be empty for an empty slip). */
    private EditBox tagBox;
    private LootTableSuggestions tagSuggestions;

    // ── tag-pick grid (shown for tag entries, like a JEI panel beside the popup) ──
    private final java.util.List<ItemStack> pickItems = new java.util.ArrayList<>();
    /** Item ids (namespaced) currently selected from {@link #pickItems}. */
    private final java.util.Set<String> picked = new java.util.HashSet<>();
    /** The tag/pick as loaded, used to restore the selection when the tag box shows the saved tag. */
    private final java.util.Set<String> savedPick = new java.util.HashSet<>();
    private String savedTag = "";
    private boolean savedAll = true;
    private String shownTag = "";
    private int pickScroll;
    private int pickLeft, pickTop, pickCols = PICK_COLS;
    private ItemStack pickHover = ItemStack.f_41583_;
    private static final int PICK_COLS = 9;
    private static final int PICK_ROWS = 4;
    private static final int PICK_SLOT = 18;

    /** Called on {@link #save()} with these values. */
    private java.util.function.Consumer<Result> onSave;

    /** The slider being dragged, for the captured mouse move/release pair. */
    private AbstractSliderButton dragWidget;

    public boolean isOpen() { return slot >= 0; }
    public int slot() { return slot; }

    /** Opens the popup for a cell with the given current values; {@code tagSlip}/{@code tag}/{@code pick} add the tag rows. */
    public void open(int cellSlot, int min, int max, int chance, boolean damageable, boolean randomDamage, boolean tagSlip, String tag, String pick, Font font, int gridX, int gridY, java.util.function.Consumer<Result> onSave)
    {
        this.slot = cellSlot;
        this.left = gridX;
        this.top = gridY;
        this.tagSlip = tagSlip;
        // A tag slip never takes the durability toggle, so its count sliders always exist.
        this.damageable = damageable && !tagSlip; // a tag slip renders its count range like any item
        this.randomDamage = randomDamage;
        this.onSave = onSave;
        // Height, chance-slider row and the Done button position must all follow the same
        // three-way choice. Done sits 24 px above the bottom, at top + height - 24.
        this.height = this.damageable ? DURABILITY_HEIGHT : (tagSlip ? TAG_HEIGHT : STACK_HEIGHT);

        final int chanceY = this.damageable ? top + 40 : (tagSlip ? top + 90 : top + 62);
        if (this.damageable)
        {
            minSlider = null;
            maxSlider = null;
            durabilityButton = Button.m_253074_(durabilityLabel(), b -> toggleDurability())
                    .m_252987_(left + 8, top + 18, WIDTH - 16, 18).m_253136_();
        }
        else
        {
            durabilityButton = null;
            // Normalizes the incoming range: swapped values are reordered, lo is raised to at least 1
            // and hi is capped at 64 but never below lo; the sliders then clamp both into 1..64.
            // For example, min 70 and max 0 give lo = 1 and hi = 64.
            final int lo = Math.max(1, Math.min(min, max));
            final int hi = Math.max(lo, Math.min(64, Math.max(min, max)));
            minSlider = new CountSlider(left + 8, top + 18, WIDTH - 16, "gui.eltevan.min", lo);
            maxSlider = new CountSlider(left + 8, top + 40, WIDTH - 16, "gui.eltevan.max", hi);
        }

        if (tagSlip)
        {
            tagBox = new EditBox(font, left + 8, top + 70, WIDTH - 16, 16, Component.m_237115_("gui.eltevan.tag"));
            tagBox.m_94199_(128);
            tagBox.m_94144_(tag == null ? "" : tag);
            tagSuggestions = new LootTableSuggestions(() -> 0, TagIndex::ids);
            tagSuggestions.attach(tagBox);
            // Build the pick grid from the saved tag and check what was saved.
            savedTag = TagSlipItem.sanitize(tag);
            // A null or "*" pick means every member of the tag; a blank one picks none. Otherwise the
            // comma list is parsed with empty tokens dropped, so "a,,b" yields {a, b}.
            savedAll = pick == null || "*".equals(pick);
            savedPick.clear();
            if (!savedAll)
            {
                for (String token : pick.split(","))
                {
                    String id = token.trim();
                    if (!id.isEmpty()) savedPick.add(id);
                }
            }
            // A value no sanitized tag can equal, so the first syncPick always rebuilds the grid.
            // Resetting shownTag to "" would skip building the grid when the saved tag is empty.
            shownTag = "\0"; // force a rebuild
            pickItems.clear();
            picked.clear();
            pickScroll = 0;
            tagBox.m_93692_(true); // focus + cursor so the field reads as active
            tagSuggestions.reveal();
        }
        else
        {
            tagBox = null;
            tagSuggestions = null;
        }

        chanceSlider = new ChanceSlider(left + 8, chanceY, WIDTH - 16, chance);
        doneButton = Button.m_253074_(Component.m_237115_("gui.eltevan.done"), b -> save())
                .m_252987_(left + 8, top + height - 24, WIDTH - 16, 18).m_253136_();
    }

    private void toggleDurability()
    {
        randomDamage = !randomDamage;
        durabilityButton.m_93666_(durabilityLabel());
    }

    private Component durabilityLabel()
    {
        return Component.m_237115_(randomDamage ? "gui.eltevan.random_durability.on" : "gui.eltevan.random_durability.off");
    }

    /** Commits the edited values to the handler and closes the popup. */
    public void save()
    {
        if (isOpen() && onSave != null)
        {
            // The callback is captured before close(), because close() nulls onSave and every
            // widget the values are read from.
            final java.util.function.Consumer<Result> cb = onSave;
            // Damageable entries have no sliders and always save a 1..1 range.
            final int min = minSlider == null ? 1 : minCount();
            final int max = maxSlider == null ? 1 : maxCount();
            // Brings the grid up to date with the current field text, so a tag typed since the
            // last frame is reflected in pickToken().
            syncPick();
            final String tag = tagBox == null ? "" : tagBox.m_94155_();
            final Result result = new Result(slot, min, max, chance(), randomDamage, tag, pickToken());
            // Closes before calling back, so a handler that reopens the editor for another cell is
            // not undone by this close.
            close();
            cb.accept(result);
            return;
        }
        close();
    }

    /** Closes without applying anything. */
    public void close()
    {
        slot = -1;
        damageable = false;
        tagSlip = false;
        randomDamage = false;
        minSlider = null;
        maxSlider = null;
        chanceSlider = null;
        durabilityButton = null;
        doneButton = null;
        if (tagSuggestions != null) tagSuggestions.hide();
        tagBox = null;
        tagSuggestions = null;
        pickItems.clear();
        picked.clear();
        savedPick.clear();
        shownTag = "";
        pickHover = ItemStack.f_41583_;
        onSave = null;
        dragWidget = null;
    }

    public void render(GuiGraphics g, Font font, int mouseX, int mouseY)
    {
        if (!isOpen()) return;

        // Lift above the underlying GUI so the editor reads as a clean modal layer.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0, 0, 400);
        com.mojang.blaze3d.systems.RenderSystem.disableDepthTest();

        g.m_280509_(left, top, left + WIDTH, top + height, 0xFF161616);
        g.m_280509_(left, top, left + WIDTH, top + 1, 0xFF6A6A6A);
        g.m_280509_(left, top + height - 1, left + WIDTH, top + height, 0xFF6A6A6A);
        g.m_280509_(left, top, left + 1, top + height, 0xFF6A6A6A);
        g.m_280509_(left + WIDTH - 1, top, left + WIDTH, top + height, 0xFF6A6A6A);
        g.m_280614_(font, Component.m_237115_("gui.eltevan.item_entry"), left + 8, top + 6, 0xFFFFFF, false);
        if (damageable)
        {
            durabilityButton.m_88315_(g, mouseX, mouseY, 0);
        }
        else
        {
            minSlider.m_88315_(g, mouseX, mouseY, 0);
            maxSlider.m_88315_(g, mouseX, mouseY, 0);
        }
        if (tagSlip && tagBox != null)
        {
            g.m_280614_(font, Component.m_237115_("gui.eltevan.tag"), left + 8, top + 60, 0xA0A0A0, false);
            tagBox.m_88315_(g, mouseX, mouseY, 0);
        }
        chanceSlider.m_88315_(g, mouseX, mouseY, 0);
        doneButton.m_88315_(g, mouseX, mouseY, 0);

        com.mojang.blaze3d.systems.RenderSystem.enableDepthTest();
        g.m_280168_().m_85849_();

        // The pick grid opens beside the popup in its own raised layer; then the
        // tag suggestion dropdown on top of everything.
        if (tagSlip)
        {
            // The grid is drawn after the popup's pose is popped, because renderPick uses its own,
            // higher layer at z 420.
            syncPick();
            renderPick(g, font, mouseX, mouseY);
        }
        if (tagSuggestions != null) tagSuggestions.render(g, mouseX, mouseY);
        if (!pickHover.m_41619_())
        {
            g.m_280153_(font, pickHover, mouseX, mouseY);
            // The hover stack lasts one frame; renderPick sets it again on each frame it is drawn.
            pickHover = ItemStack.f_41583_;
        }
    }

    /**
     * Draws small badges on every filled cell so the entries can be read without clicking: the
     * chance percentage in the top-left, and in the bottom-right the amount (a single number or a
     * range like {@code "4-8"}) or, for a damageable entry, the random-durability marker.
     */
    public static void drawEntries(GuiGraphics g, Font font, int left, int top, java.util.List<Slot> slots, int count,
                                   java.util.function.IntUnaryOperator chanceAt, java.util.function.IntUnaryOperator minAt,
                                   java.util.function.IntUnaryOperator maxAt, java.util.function.IntPredicate filled,
                                   java.util.function.IntPredicate damageable, java.util.function.IntPredicate randomDamage)
    {
        for (int i = 0; i < count; i++)
        {
            if (!filled.test(i)) continue;
            final Slot s = slots.get(i);
            final int cx = left + s.f_40220_;
            final int cy = top + s.f_40221_;

            // Chance — small, tucked into the top-left of the cell, at 0.5 scale.
            final int chance = chanceAt.applyAsInt(i);
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(0, 0, 300);
            g.m_280168_().m_85841_(0.5F, 0.5F, 1.0F);
            // The coordinates are doubled to undo the 0.5 scale, so the text lands at cell + 1 in
            // screen pixels.
            g.m_280056_(font, chance + "%", (cx + 1) * 2, (cy + 1) * 2, 0xFFFFFF, true);

            // Amount or durability, anchored to the bottom-right corner of the cell: the item count
            // for a stack, or the random-durability marker.
            final String amount;
            if (damageable.test(i))
            {
                // A damageable entry without random durability shows no amount badge at all.
                amount = randomDamage.test(i) ? Component.m_237115_("gui.eltevan.random_mark").getString() : "";
            }
            else
            {
                final int lo = minAt.applyAsInt(i), hi = maxAt.applyAsInt(i);
                // An equal min and max shows as a single number, for example "4"; otherwise as
                // "4-8".
                amount = lo == hi ? Integer.toString(lo) : lo + "-" + hi;
            }
            if (!amount.isEmpty())
            {
                final int w = font.m_92895_(amount);
                // Push it flush into the cell's bottom-right corner (doubled coords to undo the 0.5 scale).
                g.m_280056_(font, amount, (cx + 16) * 2 - w, (cy + 11) * 2, 0xFFFFFF, true);
            }
            g.m_280168_().m_85849_();
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        if (!isOpen()) return false;
        // Right and middle clicks are consumed while the popup is open, even outside it.
        if (button != 0) return true; // capture: other buttons never reach the screen below

        // The suggestion dropdown is drawn over everything, so it gets first claim on clicks.
        if (tagSuggestions != null && tagSuggestions.mouseClicked(mouseX, mouseY, button)) return true;
        // The tag-pick grid sits outside the popup; its clicks toggle items or set all/none.
        if (pickClicked(mouseX, mouseY)) return true;

        // Clicking the tag field focuses it (typing) and opens completions; clicking anywhere else
        // within the popup drops its focus, then the Done button still gets the click.
        if (tagBox != null && tagBox.m_5953_(mouseX, mouseY))
        {
            tagBox.m_93692_(true);
            tagBox.m_6375_(mouseX, mouseY, button);
            if (tagSuggestions != null) tagSuggestions.reveal();
            return true;
        }
        // Any click outside the field drops its focus, so typed keys stop going to it.
        if (tagBox != null) tagBox.m_93692_(false);

        if (doneButton.m_6375_(mouseX, mouseY, button)) return true;
        if (durabilityButton != null && durabilityButton.m_6375_(mouseX, mouseY, button)) return true;
        dragWidget = null;
        // keepOrder runs on the initial click too, since a click can jump the handle past the
        // other one.
        if (minSlider != null && minSlider.m_6375_(mouseX, mouseY, button)) { dragWidget = minSlider; keepOrder(); return true; }
        if (maxSlider != null && maxSlider.m_6375_(mouseX, mouseY, button)) { dragWidget = maxSlider; keepOrder(); return true; }
        if (chanceSlider.m_6375_(mouseX, mouseY, button)) { dragWidget = chanceSlider; return true; }
        // Swallow clicks inside the popup so the screen below doesn't react to them either.
        return contains(mouseX, mouseY);
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dx, double dy)
    {
        // While open, drag events are always consumed, even when no slider is being dragged.
        if (!isOpen() || dragWidget == null) return isOpen(); // swallow the move while open
        final boolean handled = dragWidget.m_7979_(mouseX, mouseY, button, dx, dy);
        keepOrder(); // slide the other to follow it so the range never inverts
        return handled;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button)
    {
        if (!isOpen()) return false; // nothing to swallow; let other widgets handle the release
        if (dragWidget != null)
        {
            dragWidget.m_6348_(mouseX, mouseY, button); // release the dragged slider
            dragWidget = null;
        }
        return true;
    }

    /** Keys go first to the suggestion list, then to the focused tag field; while the field is
     *  focused, the inventory key is swallowed so typing it doesn't close the screen. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers)
    {
        if (!isOpen()) return false;
        if (tagSuggestions != null && tagSuggestions.keyPressed(keyCode, scanCode, modifiers)) return true;
        if (tagBox != null && tagBox.m_93696_() && tagBox.m_7933_(keyCode, scanCode, modifiers)) return true;
        // Swallow the inventory key while typing in the tag field.
        return tagBox != null && tagBox.m_93696_()
                && Minecraft.m_91087_().f_91066_.f_92092_.m_90832_(keyCode, scanCode);
    }

    public boolean charTyped(char codePoint, int modifiers)
    {
        return isOpen() && tagBox != null && tagBox.m_93696_() && tagBox.m_5534_(codePoint, modifiers);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double deltaY)
    {
        if (!isOpen()) return false;
        // Scrolling the pick grid scrolls it; otherwise let the suggestion list scroll.
        if (scrollPick(deltaY, mouseX, mouseY)) return true;
        return tagSuggestions != null && tagSuggestions.mouseScrolled(mouseX, mouseY, deltaY);
    }

    public boolean contains(double mouseX, double mouseY)
    {
        // The bounds are half-open, matching the drawn rectangle from left to left + WIDTH.
        return mouseX >= left && mouseX < left + WIDTH && mouseY >= top && mouseY < top + height;
    }

    // ── tag item-pick grid (JEI-style panel beside the popup) ──

    /** Rebuilds the item grid when the tag-field value changes; restores the saved selection when
     *  the field shows the saved tag, otherwise selects everything. */
    private void syncPick()
    {
        if (tagBox == null) return;
        final String tag = TagSlipItem.sanitize(tagBox.m_94155_());
        // Called every frame from render(). The early return keeps the grid, the selection and the
        // scroll position from being rebuilt unless the sanitized tag actually changes.
        if (tag.equals(shownTag)) return;
        shownTag = tag;
        pickItems.clear();
        picked.clear();
        pickScroll = 0;
        if (tag.isEmpty()) return;

        // Members are deduplicated by registry id, so an item reached twice through the tag shows
        // only once and the picked/total counts stay consistent.
        final java.util.Set<String> seen = new java.util.HashSet<>();
        for (net.minecraft.world.item.Item item : TagSlipItem.members(tag))
        {
            final String id = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(item).toString();
            if (seen.add(id)) pickItems.add(new ItemStack(item));
        }
        // Restore the saved selection if this is the saved tag, else select every item.
        if (tag.equals(savedTag) && !savedAll)
        {
            for (ItemStack it : pickItems)
            {
                final String id = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(it.m_41720_()).toString();
                // Saved ids that are no longer members of the tag are dropped here.
                if (savedPick.contains(id)) picked.add(id);
            }
        }
        else
        {
            for (ItemStack it : pickItems)
            {
                picked.add(net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(it.m_41720_()).toString());
            }
        }
    }

    /** The pick token for save: {@code *} when everything is selected (or the grid is empty and the
     *  original save wanted all), otherwise the comma-joined selected ids. */
    private String pickToken()
    {
        // With an empty grid (blank tag, or a tag with no members) the loaded selection is written
        // back unchanged, so saving without a usable tag never loses the stored pick.
        if (pickItems.isEmpty()) return savedAll ? "*" : String.join(",", savedPick);
        // A full selection is stored as "*" rather than an id list. For example, 12 of 12 picked
        // gives "*", while 11 of 12 gives the 11 ids joined by commas.
        if (picked.size() >= pickItems.size()) return "*";
        return String.join(",", picked);
    }

    /** Where the pick panel sits: beside the popup (offset so it doesn't touch it), flipped to the
     *  left if there's no room on the right, and shrunk if the screen is too narrow for any width. */
    private void layoutPick()
    {
        final int screenW = Minecraft.m_91087_().m_91268_().m_85445_();
        pickCols = PICK_COLS;
        // 4 px of padding on each side plus 18 px per column: 8 + 9 * 18 = 170 for the full grid.
        final int needed = 8 + pickCols * PICK_SLOT;
        final int roomRight = screenW - (left + WIDTH + 4);
        final int roomLeft = left - 4;
        if (roomRight >= needed)
        {
            pickLeft = left + WIDTH + 4;
        }
        else if (roomLeft >= needed)
        {
            pickLeft = left - 4 - needed;
        }
        else
        {
            // Neither side fits the full grid: use the roomier side and fit as many columns as it allows.
            final int room = Math.max(roomRight, roomLeft);
            // Never fewer than 4 columns, even when that overflows the available room. On the left
            // side, the x position is clamped to 2 so the panel does not start off-screen.
            pickCols = Math.max(4, (room - 8) / PICK_SLOT);
            final int width = 8 + pickCols * PICK_SLOT;
            pickLeft = roomRight >= roomLeft ? left + WIDTH + 4 : Math.max(2, left - 4 - width);
        }
        pickTop = top;
    }

    private int pickWidth() { return 8 + pickCols * PICK_SLOT; }
    /** 4 rows + a padded row with the two All/None buttons. */
    private int pickHeight() { return 16 + PICK_ROWS * PICK_SLOT + 2 + 16 + 4; }

    /**
     * The panel exists only when the tag has members, so clicks and scrolls fall through
     * otherwise.
     */
    private boolean pickOpen() { return tagSlip && !pickItems.isEmpty(); }

    private boolean pickContains(double mouseX, double mouseY)
    {
        return pickOpen() && mouseX >= pickLeft && mouseX < pickLeft + pickWidth() && mouseY >= pickTop && mouseY < pickTop + pickHeight();
    }

    private void renderPick(GuiGraphics g, Font font, int mouseX, int mouseY)
    {
        pickHover = ItemStack.f_41583_;
        if (!pickOpen()) return;
        layoutPick();
        final int panelW = pickWidth(), panelH = pickHeight();

        // Same trick as the popup: lift above the GUI so the panel reads as a clean layer.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0, 0, 420);
        com.mojang.blaze3d.systems.RenderSystem.disableDepthTest();

        g.m_280509_(pickLeft, pickTop, pickLeft + panelW, pickTop + panelH, 0xFF161616);
        g.m_280509_(pickLeft, pickTop, pickLeft + panelW, pickTop + 1, 0xFF6A6A6A);
        g.m_280509_(pickLeft, pickTop + panelH - 1, pickLeft + panelW, pickTop + panelH, 0xFF6A6A6A);
        g.m_280509_(pickLeft, pickTop, pickLeft + 1, pickTop + panelH, 0xFF6A6A6A);
        g.m_280509_(pickLeft + panelW - 1, pickTop, pickLeft + panelW, pickTop + panelH, 0xFF6A6A6A);
        // Header: the selected count (top-right) and the tag (top-left, truncated).
        final String count = picked.size() + "/" + pickItems.size();
        final int cw = font.m_92895_(count);
        g.m_280056_(font, count, pickLeft + panelW - 6 - cw, pickTop + 4, 0xFFFFFF, false);
        g.m_280056_(font, font.m_92834_(shownTag, panelW - 12 - cw), pickLeft + 4, pickTop + 4, 0xA0A0A0, false);

        final int start = pickScroll * pickCols;
        ItemStack hovered = ItemStack.f_41583_;
        for (int row = 0; row < PICK_ROWS; row++)
        {
            for (int col = 0; col < pickCols; col++)
            {
                final int idx = start + row * pickCols + col;
                if (idx >= pickItems.size()) break;
                final int sx = pickLeft + 4 + col * PICK_SLOT;
                final int sy = pickTop + 16 + row * PICK_SLOT;
                final ItemStack stack = pickItems.get(idx);
                final String id = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
                final boolean on = picked.contains(id);
                // Selected items sit on a lighter grey cell with a bright frame; excluded ones are
                // shown darkened so it's obvious at a glance which items the slip can roll.
                g.m_280509_(sx, sy, sx + 16, sy + 16, on ? 0xFF3A3A3A : 0xFF1A1A1A);
                // Depth testing is switched on just for the item icon, which needs it for 3D
                // models, and switched off again so the overlays that follow draw on top.
                com.mojang.blaze3d.systems.RenderSystem.enableDepthTest();
                g.m_280480_(stack, sx, sy);
                com.mojang.blaze3d.systems.RenderSystem.disableDepthTest();
                if (!on)
                {
                    g.m_280509_(sx, sy, sx + 16, sy + 16, 0xB0000000); // darken the whole cell (icon too)
                }
                else
                {
                    g.m_280509_(sx, sy, sx + 16, sy + 1, 0xFFFFFFFF); // bright frame around selected
                    g.m_280509_(sx, sy + 15, sx + 16, sy + 16, 0xFFFFFFFF);
                    g.m_280509_(sx, sy, sx + 1, sy + 16, 0xFFFFFFFF);
                    g.m_280509_(sx + 15, sy, sx + 16, sy + 16, 0xFFFFFFFF);
                }
                if (mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16) hovered = stack;
            }
        }

        // All / None — side by side, in the row below the grid (all 4 rows show).
        final int btnY = pickTop + 16 + PICK_ROWS * PICK_SLOT + 2;
        // Two buttons with a 4 px margin on each side and 4 px between them. With 9 columns the
        // panel is 170 wide, giving (170 - 12) / 2 = 79 px each.
        final int btnW = (panelW - 12) / 2;
        drawPickButton(g, font, pickLeft + 4, btnY, btnW, Component.m_237115_("gui.eltevan.tag_all"), mouseX, mouseY);
        drawPickButton(g, font, pickLeft + 8 + btnW, btnY, btnW, Component.m_237115_("gui.eltevan.tag_none"), mouseX, mouseY);

        com.mojang.blaze3d.systems.RenderSystem.enableDepthTest();
        g.m_280168_().m_85849_();
        pickHover = hovered; // (tooltip drawn by render() after this returns)
    }

    private void drawPickButton(GuiGraphics g, Font font, int x, int y, int w, Component label, int mouseX, int mouseY)
    {
        final boolean hover = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + 16;
        g.m_280509_(x, y, x + w, y + 16, hover ? 0xFF4A4A4A : 0xFF2A2A2A);
        g.m_280653_(font, label, x + w / 2, y + 4, 0xFFFFFF);
    }

    private boolean pickClicked(double mouseX, double mouseY)
    {
        if (!pickContains(mouseX, mouseY)) return false;
        // All / None buttons (side by side, below the grid).
        final int btnY = pickTop + 16 + PICK_ROWS * PICK_SLOT + 2;
        final int btnW = (pickWidth() - 12) / 2;
        // A click in the button row but between or beside the buttons is still consumed without
        // doing anything.
        if (mouseY >= btnY && mouseY < btnY + 16)
        {
            if (mouseX >= pickLeft + 4 && mouseX < pickLeft + 4 + btnW)
                for (ItemStack it : pickItems) picked.add(net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(it.m_41720_()).toString());
            else if (mouseX >= pickLeft + 8 + btnW && mouseX < pickLeft + 8 + btnW * 2)
                picked.clear();
            return true;
        }
        // The cell pitch is 18 px, so the 2 px gap after each 16 px icon still counts as that
        // cell.
        final int col = (int) Math.floor((mouseX - (pickLeft + 4)) / PICK_SLOT);
        final int row = (int) Math.floor((mouseY - (pickTop + 16)) / PICK_SLOT);
        if (col >= 0 && col < pickCols && row >= 0 && row < PICK_ROWS)
        {
            // Scroll is counted in whole rows, so the first visible index is pickScroll *
            // pickCols.
            final int idx = pickScroll * pickCols + row * pickCols + col;
            if (idx >= 0 && idx < pickItems.size())
            {
                final String id = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(pickItems.get(idx).m_41720_()).toString();
                // Toggles the item: if it was already selected, add() fails and it is removed
                // instead.
                if (!picked.add(id)) picked.remove(id);
            }
        }
        return true; // swallow the click over the panel
    }

    /** Scrolls the pick grid; only when the cursor is over it. */
    private boolean scrollPick(double deltaY, double mouseX, double mouseY)
    {
        if (!pickContains(mouseX, mouseY)) return false;
        // Ceiling division: 20 items in 9 columns take 3 rows, which is within the 4 visible rows,
        // so maxScroll is 0.
        final int totalRows = (pickItems.size() + pickCols - 1) / pickCols;
        final int maxScroll = Math.max(0, totalRows - PICK_ROWS);
        // Each wheel notch moves one row, whatever the size of deltaY; scrolling up (positive
        // delta) moves toward row 0.
        pickScroll = Mth.m_14045_(pickScroll - (int) Math.signum(deltaY), 0, maxScroll);
        return true;
    }

    private void keepOrder()
    {
        if (minSlider == null || maxSlider == null) return;
        final CountSlider min = (CountSlider) minSlider;
        final CountSlider max = (CountSlider) maxSlider;
        if (min.count() <= max.count()) return;
        // Whichever handle is being dragged wins and the other is pushed along to match it. For
        // example, dragging min to 20 while max is 10 sets max to 20.
        if (dragWidget == minSlider) max.setCount(min.count());
        else if (dragWidget == maxSlider) min.setCount(max.count());
    }

    private int minCount() { return ((CountSlider) minSlider).count(); }
    private int maxCount() { return ((CountSlider) maxSlider).count(); }
    private int chance() { return ((ChanceSlider) chanceSlider).chance(); }

    /**
     * The user's edits, handed to the save callback: the cell's grid slot plus its new count range
     * ({@code min~max}), spawn chance, durability mode (for damageable entries), and — for a tag
     * entry — the tag to expand and the item subset to draw from ({@code pick}, or {@code *} for all).
     */
    public record Result(int slot, int min, int max, int chance, boolean randomDamage, String tag, String pick) {}

    /**
     * Count handle: an interactive slider that maps {@code 1..64} to the [0,1] value, displaying
     * its number.
     */
    private static final class CountSlider extends AbstractSliderButton
    {
        private final String label;

        private CountSlider(int x, int y, int width, String label, int count)
        {
            // Clamps the count into 1..64 before mapping it onto [0,1] in 63 equal steps; a count
            // of 1 gives 0.0 and 64 gives 1.0. The label is refreshed right after, since the
            // superclass starts with an empty message.
            super(x, y, width, 18, Component.m_237119_(), (Math.max(1, Math.min(64, count)) - 1) / 63.0);
            this.label = label;
            this.m_5695_();
        }

        private int count()
        {
            // Inverse of the constructor mapping: value 0 gives 1, value 1 gives 64, and value
            // (n-1)/63 rounds back to n. Rounding keeps a dragged handle landing on whole counts,
            // so 0.5 gives round(31.5) = 32 + 1 = 33.
            return (int) Math.round(this.f_93577_ * 63) + 1;
        }

        private void setCount(int count)
        {
            this.f_93577_ = (Math.max(1, Math.min(64, count)) - 1) / 63.0;
            this.m_5695_();
        }

        @Override
        protected void m_5695_()
        {
            this.m_93666_(Component.m_237110_(this.label, this.count()));
        }

        @Override
        protected void m_5697_()
        {
            // The handle position is the whole state; nothing else to sync.
        }
    }

    /**
     * Chance handle: an interactive slider mapping {@code 0..100} to the [0,1] value, displaying
     * its number.
     */
    private static final class ChanceSlider extends AbstractSliderButton
    {
        private ChanceSlider(int x, int y, int width, int chance)
        {
            super(x, y, width, 18, Component.m_237119_(), Math.max(0, Math.min(100, chance)) / 100.0);
            this.m_5695_();
        }

        private int chance()
        {
            // Value 0.37 gives 37; the constructor clamps its input to 0..100, so the result stays
            // in that range as long as the slider value stays in [0,1].
            return (int) Math.round(this.f_93577_ * 100);
        }

        @Override
        protected void m_5695_()
        {
            this.m_93666_(Component.m_237113_(this.chance() + "%"));
        }

        @Override
        protected void m_5697_()
        {
            // The handle position is the whole state; nothing else to sync.
        }
    }
}
