/*
 * A client screen for configuring a stash block, drawn on the chest texture. In item mode it shows
 * the template grid. In loot-table mode it shows a loot-table id field with suggestions. Respawn
 * and open-time fields and a tool-requirement toggle are always shown. The widgets are filled from
 * the stash block entity's current values. The two buttons update the local stash and send an
 * UpdateCanStashPacket at once, while the text fields are only read when settings are sent.
 * Right-clicking a filled template slot with an empty cursor opens an ItemEntryEditor. The editor
 * gets key, mouse and character input before the screen and reports its result as an
 * UpdateItemEntryPacket.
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

import eltevan.yblk.eltevan.blockentity.CanStashBlockEntity;
import eltevan.yblk.eltevan.item.TagSlipItem;
import eltevan.yblk.eltevan.menu.CanStashConfigMenu;
import eltevan.yblk.eltevan.network.ModNetwork;
import eltevan.yblk.eltevan.network.RequestLootTablesPacket;
import eltevan.yblk.eltevan.network.UpdateCanStashPacket;
import eltevan.yblk.eltevan.network.UpdateItemEntryPacket;

/**
 * Creator view: chest-style template grid plus loot-table fields.
 */
public class CanStashConfigScreen extends AbstractContainerScreen<CanStashConfigMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/container/generic_54.png");
    /**
     * Pixel height of the settings band drawn between the grid and the player inventory; the
     * background repeats one texture row this many times.
     */
    private static final int SETTINGS = CanStashConfigMenu.SETTINGS_PIXELS;

    private EditBox lootTableBox;
    private EditBox respawnBox;
    private EditBox openBox;
    private Button openModeButton;
    /**
     * Local copy of the stash mode; isItemMode, the labels and all mode-dependent drawing and
     * input read this field rather than the stash.
     */
    private CanStashBlockEntity.Mode mode;
    private boolean requiresTool;
    /**
     * Guards sendSettingsOnce so that closing and removal together produce a single packet per
     * screen setup.
     */
    private boolean sentOnClose;
    /**
     * Per-slot entry editor, opened by right-clicking a template slot; while it is open most input
     * handlers pass events to it first.
     */
    private final ItemEntryEditor editor = new ItemEntryEditor();
    private final LootTableSuggestions lootSuggestions = new LootTableSuggestions();

    public CanStashConfigScreen(CanStashConfigMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Taller than a plain chest to fit the lowered grid, the settings band and the inventory:
        // 17 + 10 + 54 + 82 + 96 = 259, plus one as in the vanilla chest screen.
        this.f_97727_ = 260;
        this.f_97731_ = 164;
        this.f_97729_ = 6;
        // The constructor reads the mode here, and setup reads it again from the stash.
        this.mode = menu.getStash().getMode();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        CanStashBlockEntity stash = this.f_97732_.getStash();
        this.mode = stash.getMode();
        this.requiresTool = stash.requiresTool();
        // Cleared here, so the next close or removal after this setup sends the settings again.
        this.sentOnClose = false;

        // Mode toggle (Items ↔ Loot Table); applied to the stash and sent right away
        this.m_142416_(Button.m_253074_(modeLabel(), b -> {
            // The flip has only two outcomes: ITEMS becomes LOOT_TABLE, and any other value
            // becomes ITEMS.
            this.mode = (this.mode == CanStashBlockEntity.Mode.ITEMS)
                    ? CanStashBlockEntity.Mode.LOOT_TABLE : CanStashBlockEntity.Mode.ITEMS;
            this.f_97732_.getStash().setMode(this.mode);
            // The label and widget visibility are refreshed before sending, so the screen already
            // matches the packet's mode.
            b.m_93666_(modeLabel());
            updateModeWidgets();
            sendSettings();
        }).m_252987_(this.f_97735_ + this.f_97726_ - 78, this.f_97736_ + 4, 70, 16).m_253136_());

        // Loot table id with suggestions; the known tables are requested from the server
        this.lootTableBox = new EditBox(this.f_96547_, this.f_97735_ + 8, this.f_97736_ + 36 + CanStashConfigMenu.TOP_EXTRA, 160, 16, Component.m_237115_("gui.eltevan.loot_table"));
        // The id is capped at 256 characters.
        this.lootTableBox.m_94199_(256);
        this.lootTableBox.m_94144_(stash.getLootTableId());
        this.lootSuggestions.attach(this.lootTableBox);
        this.m_142416_(this.lootTableBox);
        ModNetwork.CHANNEL.sendToServer(new RequestLootTablesPacket());

        // Respawn timer (seconds) in the settings block
        this.respawnBox = new EditBox(this.f_96547_, this.f_97735_ + 8, this.f_97736_ + 73 + CanStashConfigMenu.TOP_EXTRA, 40, 16, Component.m_237115_("gui.eltevan.respawn"));
        this.respawnBox.m_94199_(8);
        this.respawnBox.m_94144_(Integer.toString(stash.getRespawnSeconds()));
        // Accepts only empty or all-digit text, so "12a" is rejected. Empty is allowed so the
        // field can be cleared, and sendSettings then keeps the stash's current value. With at
        // most 8 digits, the largest entry, 99999999, still fits in an int.
        this.respawnBox.m_94153_(t -> t.isEmpty() || t.chars().allMatch(Character::isDigit));
        this.m_142416_(this.respawnBox);

        // Open time (seconds)
        this.openBox = new EditBox(this.f_96547_, this.f_97735_ + 8, this.f_97736_ + 93 + CanStashConfigMenu.TOP_EXTRA, 40, 16, Component.m_237115_("gui.eltevan.open_time"));
        // Four digits limit the open time to 9999 seconds; the same digit filter follows.
        this.openBox.m_94199_(4);
        this.openBox.m_94144_(Integer.toString(stash.getSearchSeconds()));
        this.openBox.m_94153_(t -> t.isEmpty() || t.chars().allMatch(Character::isDigit));
        this.m_142416_(this.openBox);

        this.openModeButton = this.m_142416_(
                Button.m_253074_(openModeLabel(), b -> {
                    this.requiresTool = !this.requiresTool;
                    this.f_97732_.getStash().setRequiresTool(this.requiresTool);
                    b.m_93666_(openModeLabel());
                    sendSettings();
                }).m_252987_(this.f_97735_ + 8, this.f_97736_ + 113 + CanStashConfigMenu.TOP_EXTRA, 90, 16).m_253136_());

        // Runs after every widget exists, so the loot field starts hidden when the stash is in
        // item mode.
        updateModeWidgets();
    }

    private Component modeLabel() {
        return Component.m_237115_(this.mode == CanStashBlockEntity.Mode.ITEMS
                ? "gui.eltevan.mode.items" : "gui.eltevan.mode.loot_table");
    }

    private Component openModeLabel() {
        return Component.m_237115_(this.requiresTool ? "gui.eltevan.open_tool" : "gui.eltevan.open_normal");
    }

    private boolean isItemMode() {
        return this.mode == CanStashBlockEntity.Mode.ITEMS;
    }

    /** Show the loot-table field only in loot-table mode; drop its focus when hidden. */
    private void updateModeWidgets() {
        if (this.lootTableBox != null) {
            this.lootTableBox.f_93624_ = !isItemMode();
            if (isItemMode()) {
                // Dropping focus matters: key handling checks this field's state even in item
                // mode, so a hidden but focused field would still block the inventory key.
                this.lootTableBox.m_93692_(false);
                this.lootSuggestions.hide();
            }
        }
    }

    @Override
    public void m_7379_() {
        // The open entry is saved first, so its pending edit is sent before the settings packet.
        if (this.editor.isOpen()) this.editor.save();
        sendSettingsOnce();
        super.m_7379_();
    }

    // The screen can also be removed without closing it; settings are sent once either way.
    @Override
    public void m_7861_() {
        sendSettingsOnce();
        super.m_7861_();
    }

    private void sendSettingsOnce() {
        if (!this.sentOnClose) {
            this.sentOnClose = true;
            sendSettings();
        }
    }

    // Sends mode, loot table, respawn/open times and tool requirement to the server.
    // Empty or unparsable fields fall back to the stash's current values.
    private void sendSettings() {
        // Nothing is sent before setup has created the three fields.
        if (this.lootTableBox == null || this.respawnBox == null || this.openBox == null) return;
        int respawnSeconds = this.f_97732_.getStash().getRespawnSeconds();
        String rawRespawn = this.respawnBox.m_94155_();
        // Blank or null text keeps the stash value. For example, "" sends the current respawn
        // seconds, and "30" sends 30.
        if (rawRespawn != null && !rawRespawn.isBlank()) {
            try {
                respawnSeconds = Integer.parseInt(rawRespawn);
            } catch (NumberFormatException ignored) {}
        }
        int openSeconds = this.f_97732_.getStash().getSearchSeconds();
        String rawOpen = this.openBox.m_94155_();
        if (rawOpen != null && !rawOpen.isBlank()) {
            try {
                openSeconds = Integer.parseInt(rawOpen);
            } catch (NumberFormatException ignored) {}
        }
        // The loot-table text is sent as typed, in either mode, together with the local mode and
        // the tool flag.
        ModNetwork.CHANNEL.sendToServer(
                new UpdateCanStashPacket(this.f_97732_.getStash().m_58899_(),
                        this.mode, this.lootTableBox.m_94155_(), respawnSeconds, openSeconds, this.requiresTool));
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_;
        int top = this.f_97736_;
        int extra = CanStashConfigMenu.TOP_EXTRA; // gap between the title band and the grid
        // Texture rows 0 to 16 hold the title band.
        graphics.m_280218_(TEXTURE, left, top, 0, 0, this.f_97726_, 17); // title band
        // Texture row 16 is drawn once per pixel of extra, filling rows top+17 to top+16+extra.
        for (int i = 0; i < extra; i++) graphics.m_280218_(TEXTURE, left, top + 17 + i, 0, 16, this.f_97726_, 1); // stretch the base straight (no border) across the gap

        // The 54-pixel area below the gap holds three 18-pixel slot rows in item mode.
        int gridY = top + 17 + extra;
        if (isItemMode()) {
            // Chest grid
            graphics.m_280218_(TEXTURE, left, gridY, 0, 17, this.f_97726_, 54);
        } else {
            // Loot-table mode: plain backdrop instead of the grid
            for (int i = 0; i < 54; i++) graphics.m_280218_(TEXTURE, left, gridY + i, 0, 16, this.f_97726_, 1);
        }

        // The settings band starts right below those 54 pixels, and the inventory starts SETTINGS
        // pixels lower.
        int settingsY = gridY + 54;
        for (int i = 0; i < SETTINGS; i++) graphics.m_280218_(TEXTURE, left, settingsY + i, 0, 16, this.f_97726_, 1);
        graphics.m_280218_(TEXTURE, left, settingsY + SETTINGS, 0, 126, this.f_97726_, 96); // player inventory

        // Tool slot frames are drawn only when the tool is required. Each frame is the 18x18 tile
        // at texture (7, 17), placed 18 pixels apart from x = 7, one per TOOL_SLOTS column.
        if (this.requiresTool) {
            int toolRowY = top + CanStashConfigMenu.TOOL_SLOT_Y - 1; // row of slot frames
            for (int col = 0; col < CanStashBlockEntity.TOOL_SLOTS; col++) {
                graphics.m_280218_(TEXTURE, left + 7 + col * 18, toolRowY, 7, 17, 18, 18);
            }
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
        int extra = CanStashConfigMenu.TOP_EXTRA; // keep these aligned with the lowered grid + fields
        // These label positions follow the fields set up earlier. The respawn box spans x 8 to 48
        // and starts at y 73+extra, so its label sits at x 52, four pixels right of the box, and
        // four pixels lower at 77+extra. The open-time label follows the same pattern at 97+extra.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.eltevan.respawn"), 52, 77 + extra, 0x404040, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.eltevan.open_time"), 52, 97 + extra, 0x404040, false);
        if (!isItemMode()) {
            // Drawn only in loot-table mode, 14 pixels above the loot field at 36+extra.
            graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.eltevan.loot_table"), 8, 22 + extra, 0x404040, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawing order is background, container, entry overlays, then the editor or the tooltip,
        // then suggestions. Each later layer draws over the earlier ones.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (isItemMode()) {
            // The per-slot values are read from the stash on every frame. The two predicates look
            // up the template stack for each slot index.
            ItemEntryEditor.drawEntries(graphics, this.f_96547_, this.f_97735_, this.f_97736_,
                    this.f_97732_.f_38839_, CanStashBlockEntity.SLOT_COUNT,
                    this.f_97732_.getStash()::getChance, this.f_97732_.getStash()::getCountMin, this.f_97732_.getStash()::getCountMax,
                    i -> !this.f_97732_.getStash().getTemplate().getStackInSlot(i).m_41619_(),
                    i -> this.f_97732_.getStash().getTemplate().getStackInSlot(i).m_41763_(),
                    this.f_97732_.getStash()::isRandomDamage);
        }
        // The hover tooltip is skipped while the editor is open.
        if (this.editor.isOpen()) {
            this.editor.render(graphics, this.f_96547_, mouseX, mouseY);
        } else {
            this.m_280072_(graphics, mouseX, mouseY);
        }
        // Suggestions are drawn last so they cover the grid and the fields.
        if (!isItemMode()) this.lootSuggestions.render(graphics, mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // An open entry editor gets keys first
        if (this.editor.isOpen() && this.editor.keyPressed(keyCode, scanCode, modifiers)) return true;
        // A key the editor did not consume is checked for code 256 only while the editor is open.
        if (this.editor.isOpen() && keyCode == 256) { // ESC saves instead of closing
            this.editor.save();
            return true;
        }
        // In loot-table mode, suggestions take keys before the focused field and the screen.
        if (!isItemMode() && this.lootSuggestions.keyPressed(keyCode, scanCode, modifiers)) return true;
        // The inventory key must not close the screen while typing in a field
        if ((this.lootTableBox.m_93696_() || this.respawnBox.m_93696_() || this.openBox.m_93696_())
                && this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) return true;
        // The focus check above reads all three fields, so it assumes setup has already created
        // them.
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Typed characters reach the editor before any focused field.
        if (this.editor.isOpen() && this.editor.charTyped(codePoint, modifiers)) return true;
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // While the editor is open, every click is consumed: either the editor takes it or the
        // entry is saved. Clicks never reach slots in that state.
        if (this.editor.isOpen()) {
            // The editor handles its own clicks first
            if (this.editor.mouseClicked(mouseX, mouseY, button)) return true;
            this.editor.save(); // clicking outside saves
            return true;
        }
        // Suggestions get the click next, in loot-table mode only.
        if (!isItemMode() && this.lootSuggestions.mouseClicked(mouseX, mouseY, button)) return true;
        Slot slot = templateAt(mouseX, mouseY);
        // The editor opens only for a right-click (button 1) in item mode, with an empty cursor,
        // on a template slot with content. Other clicks, such as a left-click on the same slot, go
        // to the normal container handling.
        if (button == 1 && isItemMode() && this.f_97732_.m_142621_().m_41619_()
                && slot != null && slot.m_6657_()) {
            openEditor(slot.f_40219_);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scroll goes first to the editor, then to the suggestions in loot-table mode, then to the
        // normal container handling.
        if (this.editor.isOpen() && this.editor.mouseScrolled(mouseX, mouseY, delta)) return true;
        if (!isItemMode() && this.lootSuggestions.mouseScrolled(mouseX, mouseY, delta)) return true;
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drag and release go to the editor only while it is open; otherwise they pass straight
        // through.
        if (this.editor.isOpen() && this.editor.mouseDragged(mouseX, mouseY, button, dragX, dragY)) return true;
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (this.editor.isOpen() && this.editor.mouseReleased(mouseX, mouseY, button)) return true;
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Collects the slot's count range, chance, random-damage flag and tag-slip data from the
     * stash, and opens the editor at left+8, top+18. The callback sends whatever slot and values
     * the editor's result carries.
     */
    private void openEditor(int slot) {
        ItemStack stack = this.f_97732_.getStash().getTemplate().getStackInSlot(slot);
        // An empty template slot has nothing to edit, so the editor stays closed.
        if (stack.m_41619_()) return;
        this.editor.open(slot,
                this.f_97732_.getStash().getCountMin(slot), this.f_97732_.getStash().getCountMax(slot),
                this.f_97732_.getStash().getChance(slot), stack.m_41763_(),
                this.f_97732_.getStash().isRandomDamage(slot),
                TagSlipItem.isSlip(stack), TagSlipItem.read(stack), TagSlipItem.pickToken(stack),
                this.f_96547_,
                this.f_97735_ + 8,
                this.f_97736_ + 18,
                result -> ModNetwork.CHANNEL.sendToServer(new UpdateItemEntryPacket(
                        this.f_97732_.getStash().m_58899_(), result.slot(), result.min(), result.max(),
                        result.chance(), result.randomDamage(), result.tag(), result.pick())));
    }

    /**
     * Returns the template slot under the mouse, or null in loot-table mode or when none is hit.
     * Menu slots numbered at or beyond SLOT_COUNT are skipped, so only template slots qualify.
     * Each hit area is 16x16 at the slot's position.
     */
    private Slot templateAt(double mouseX, double mouseY) {
        if (!isItemMode()) return null;
        for (Slot slot : this.f_97732_.f_38839_) {
            if (slot.f_40219_ >= CanStashBlockEntity.SLOT_COUNT || !slot.m_6659_()) continue;
            if (m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) return slot;
        }
        return null;
    }

    @Override
    protected List<Component> m_280553_(ItemStack stack) {
        List<Component> lines = new ArrayList<>(super.m_280553_(stack));
        // These are the same conditions as the right-click check, applied to the hovered slot, so
        // the two hint lines appear exactly where right-click would open the editor.
        if (isItemMode() && this.f_97732_.m_142621_().m_41619_()
                && this.f_97734_ != null && this.f_97734_.f_40219_ < CanStashBlockEntity.SLOT_COUNT && this.f_97734_.m_6657_()) {
            lines.add(Component.m_237115_("gui.eltevan.rmb_open").m_130940_(ChatFormatting.GRAY));
            lines.add(Component.m_237115_("gui.eltevan.lmb_remove").m_130940_(ChatFormatting.GRAY));
        }
        return lines;
    }
}
