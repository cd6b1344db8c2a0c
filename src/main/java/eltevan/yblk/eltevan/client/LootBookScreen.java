/*
 * Client screen for the loot book menu, which is a name box with an export button, a paged grid of
 * template slots and the player inventory. Slot contents and the page number live in the menu, and
 * the screen sends edits as packets through ModNetwork: name on close, export, page steps and
 * entry updates. Right-clicking an occupied template opens a single shared ItemEntryEditor. While
 * that editor is open, it gets first call on keys, characters, clicks, scrolls, drags and
 * releases, and the slot overlays and tooltips are not drawn.
 */
package eltevan.yblk.eltevan.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import eltevan.yblk.eltevan.item.LootBookData;
import eltevan.yblk.eltevan.item.TagSlipItem;
import eltevan.yblk.eltevan.menu.LootBookMenu;
import eltevan.yblk.eltevan.network.ExportLootBookPacket;
import eltevan.yblk.eltevan.network.LootBookNamePacket;
import eltevan.yblk.eltevan.network.LootBookPagePacket;
import eltevan.yblk.eltevan.network.ModNetwork;
import eltevan.yblk.eltevan.network.UpdateLootBookEntryPacket;

/** Loot book screen: template list + pick slip, +/- ranges and chance on hover. */
public class LootBookScreen extends AbstractContainerScreen<LootBookMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("textures/gui/container/generic_54.png");

    /**
     * One editor is reused for every slot. Whether it is open decides routing in every input
     * handler below.
     */
    private final ItemEntryEditor editor = new ItemEntryEditor();

    private EditBox nameBox;

    private Button previousButton;

    private Button nextButton;

    /**
     * Starts at -1 so it cannot equal a real page. It records the page the buttons were last set
     * for, which lets the tick handler notice page changes coming back from the menu.
     */
    private int shownPage = -1;

    public LootBookScreen(LootBookMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Height 262 is the chest texture's 17 top plus 22 edit rows, 108 for six slot rows, 18
        // page rows and 96 inventory (261), plus one, as in the vanilla chest screen.
        this.f_97726_ = 176;
        this.f_97727_ = 262;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        // Derived from the height so it follows the bottom section: 262 - 95 = 167.
        this.f_97731_ = f_97727_ - 95;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Width shared by the name box layout and the export button. The box is 176 - 20 - 62 = 94
        // wide from x 8 to 102, and the button spans 106 to 168, leaving a 4-pixel gap and an
        // 8-pixel right margin.
        int buttonWidth = 62;
        nameBox = new EditBox(f_96547_, f_97735_ + 8, f_97736_ + 20,
                f_97726_ - 20 - buttonWidth, 16, Component.m_237115_("gui.eltevan.loot_table"));
        // Caps the name at 128 characters.
        nameBox.m_94199_(128);
        nameBox.m_94144_(f_97732_.book().name());
        m_142416_(nameBox);

        // Export sends whatever is in the box at click time, even if it was never sent as the book
        // name.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.eltevan.export"),
                        button -> ModNetwork.CHANNEL.sendToServer(
                                new ExportLootBookPacket(nameBox.m_94155_())))
                .m_252987_(f_97735_ + f_97726_ - 8 - buttonWidth, f_97736_ + 20, buttonWidth, 16)
                .m_253136_());

        // Page buttons sit just below the six template rows, plus one pixel.
        int pageY = f_97736_ + LootBookMenu.SLOT_Y + LootBookData.ROWS * 18 + 1;
        // Both buttons send a relative step of -1 or +1. The screen does not change the page
        // itself; it only sees the new page through the menu.
        previousButton = m_142416_(Button.m_253074_(Component.m_237113_("<"),
                        button -> ModNetwork.CHANNEL.sendToServer(new LootBookPagePacket(-1)))
                .m_252987_(f_97735_ + 8, pageY, 20, 16)
                .m_253136_());
        // x 8 + 162 - 20 = 150, so the button's right edge at 170 lines up with the end of a
        // 162-pixel row of nine 18-pixel slots.
        nextButton = m_142416_(Button.m_253074_(Component.m_237113_(">"),
                        button -> ModNetwork.CHANNEL.sendToServer(new LootBookPagePacket(1)))
                .m_252987_(f_97735_ + 8 + 162 - 20, pageY, 20, 16)
                .m_253136_());
        // Sets the button state for the page already open when the screen is built.
        updatePageButtons();
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        if (nameBox != null) {
            nameBox.m_94120_();
        }
        // Polls the menu each tick, because page changes arrive from the server rather than from
        // the button handlers.
        if (shownPage != f_97732_.page()) {
            updatePageButtons();
        }
    }

    private void updatePageButtons() {
        shownPage = f_97732_.page();
        // Only the previous button is toggled. On page 0 its f_93624_ becomes false.
        previousButton.f_93624_ = shownPage > 0;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int edit = LootBookMenu.HEADER;
        int middle = LootBookData.ROWS * 18;
        int pageRow = LootBookMenu.PAGE_BAR;
        graphics.m_280218_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, 17);
        // Stretches the panel by repeating the single texture row at v 16 once per pixel of
        // HEADER. The same trick at the page bar below makes those bands exactly HEADER and
        // PAGE_BAR pixels tall.
        for (int i = 0; i < edit; i++) {
            graphics.m_280218_(TEXTURE, f_97735_, f_97736_ + 17 + i, 0, 16, f_97726_, 1);
        }
        graphics.m_280218_(TEXTURE, f_97735_, f_97736_ + 17 + edit, 0, 17, f_97726_, middle);
        for (int i = 0; i < pageRow; i++) {
            graphics.m_280218_(TEXTURE, f_97735_, f_97736_ + 17 + edit + middle + i, 0, 16, f_97726_, 1);
        }
        // The inventory section (v 126, 96 tall) is drawn last, below the header, slot rows and
        // page bar stacked in that order.
        graphics.m_280218_(TEXTURE, f_97735_, f_97736_ + 17 + edit + middle + pageRow, 0, 126, f_97726_, 96);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, f_169604_,
                f_97730_, f_97731_, 0x404040, false);
        // Pages are zero-based in the menu, so page 0 of 3 reads "1/3".
        String pageText = (f_97732_.page() + 1) + "/" + f_97732_.pageCount();
        // Y 153 is 4 below the top of the page buttons at 149, so the text sits level with them
        // between the two buttons; it is centred horizontally on the panel.
        graphics.m_280056_(f_96547_, pageText, (f_97726_ - f_96547_.m_92895_(pageText)) / 2, 153, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Entry overlays (chance, count range, random damage) are drawn over the slots only while
        // the editor is closed, so they never show through the editor panel.
        if (!editor.isOpen()) {
            ItemEntryEditor.drawEntries(graphics, f_96547_, f_97735_, f_97736_, f_97732_.f_38839_, LootBookData.PAGE_SIZE,
                    f_97732_::chance, f_97732_::countMin, f_97732_::countMax,
                    slot -> !f_97732_.template(slot).m_41619_(),
                    slot -> f_97732_.template(slot).m_41763_(),
                    f_97732_::randomDamage);
        }
        // Hover tooltips are drawn only while the editor is closed.
        if (editor.isOpen()) {
            editor.render(graphics, f_96547_, mouseX, mouseY);
        } else {
            m_280072_(graphics, mouseX, mouseY);
        }
    }

    @Override
    public void m_7379_() {
        // Saves any open edit before the name packet and the close, so pending entry changes are
        // sent while the screen still exists.
        if (editor.isOpen()) {
            editor.save();
        }
        if (nameBox != null) {
            // The name is sent on every close, whether or not it changed.
            ModNetwork.CHANNEL.sendToServer(new LootBookNamePacket(nameBox.m_94155_()));
        }
        super.m_7379_();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (editor.isOpen() && editor.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        // Escape (key 256) that the editor did not consume saves the edit and is swallowed, so it
        // does not also close the whole screen.
        if (editor.isOpen() && keyCode == 256) {
            editor.save();
            return true;
        }
        // Keep the inventory key from closing the screen while typing a name.
        if (nameBox != null && nameBox.m_93696_()
                && f_96541_ != null && f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (editor.isOpen() && editor.charTyped(codePoint, modifiers)) {
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // While the editor is open, clicks never reach the slots: a click the editor does not
        // handle saves it and is still consumed.
        if (editor.isOpen()) {
            if (editor.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
            editor.save();
            return true;
        }
        Slot slot = templateAt(mouseX, mouseY);
        // Right-click opens the editor only when the m_142621_ stack is empty and the hovered
        // template slot reports m_6657_. Other clicks fall through to the normal slot handling.
        if (button == 1 && f_97732_.m_142621_().m_41619_() && slot != null && slot.m_6657_()) {
            openEditor(slot.f_40219_);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (editor.isOpen() && editor.mouseScrolled(mouseX, mouseY, delta)) {
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button,
                                double dragX, double dragY) {
        if (editor.isOpen() && editor.mouseDragged(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (editor.isOpen() && editor.mouseReleased(mouseX, mouseY, button)) {
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    private void openEditor(int slot) {
        ItemStack template = f_97732_.template(slot);
        // Guards against an empty template, which has no entry to edit.
        if (template.m_41619_()) {
            return;
        }
        // The editor is seeded with the menu's current values and slip data and is anchored at the
        // template grid origin. Its result callback only sends UpdateLootBookEntryPacket; the
        // local menu values change only when the server's state comes back.
        editor.open(slot, f_97732_.countMin(slot), f_97732_.countMax(slot), f_97732_.chance(slot),
                template.m_41763_(), f_97732_.randomDamage(slot),
                TagSlipItem.isSlip(template), TagSlipItem.read(template),
                TagSlipItem.pickToken(template),
                f_96547_, f_97735_ + LootBookMenu.SLOT_X, f_97736_ + LootBookMenu.SLOT_Y,
                result -> ModNetwork.CHANNEL.sendToServer(
                        new UpdateLootBookEntryPacket(result.slot(), result.min(), result.max(),
                                result.chance(), result.randomDamage(),
                                result.tag(), result.pick())));
    }

    private Slot templateAt(double mouseX, double mouseY) {
        // Returns the first slot whose f_40219_ is below PAGE_SIZE and whose 16x16 area contains
        // the mouse, so player inventory slots are never matched. Returns null when the mouse is
        // over no template slot.
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.f_40219_ < LootBookData.PAGE_SIZE
                    && m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) {
                return slot;
            }
        }
        return null;
    }

    @Override
    protected List<Component> m_280553_(ItemStack stack) {
        // Copied into a new ArrayList so the hint lines can be appended.
        List<Component> tooltip = new ArrayList<>(super.m_280553_(stack));
        // The open and remove hints appear only under the same conditions the right-click handler
        // checks: an empty m_142621_ stack and an occupied template slot.
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null
                && f_97734_.f_40219_ < LootBookData.PAGE_SIZE && f_97734_.m_6657_()) {
            tooltip.add(Component.m_237115_("gui.eltevan.rmb_open").m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237115_("gui.eltevan.lmb_remove").m_130940_(ChatFormatting.GRAY));
        }
        return tooltip;
    }
}
