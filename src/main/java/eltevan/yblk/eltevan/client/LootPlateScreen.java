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

import eltevan.yblk.eltevan.blockentity.LootPlateBlockEntity;
import eltevan.yblk.eltevan.item.TagSlipItem;
import eltevan.yblk.eltevan.menu.LootPlateMenu;
import eltevan.yblk.eltevan.network.ModNetwork;
import eltevan.yblk.eltevan.network.RequestLootTablesPacket;
import eltevan.yblk.eltevan.network.UpdateItemEntryPacket;
import eltevan.yblk.eltevan.network.UpdateLootPlatePacket;

/**
 * Loot plate settings: the 27 template slots (Items mode) or a loot table id (Loot table mode),
 * the respawn time, and the player inventory below.
 */
public class LootPlateScreen extends AbstractContainerScreen<LootPlateMenu> {

    /**
     * Only slices of this texture are drawn: the 17-pixel title band, row 16 repeated as plain
     * filler, a 54-pixel grid band from row 17, and a 96-pixel inventory band from row 126.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/container/generic_54.png");
    /** Title band, gap, grid and settings band: 17 + 10 + 54 + 24 = 105, where the inventory starts. */
    private static final int INVENTORY_TOP = 17 + LootPlateMenu.TOP_EXTRA + 54 + LootPlateMenu.SETTINGS_PIXELS;

    private EditBox lootTableBox;
    private EditBox respawnBox;
    private LootPlateBlockEntity.Mode mode;
    /** Guards sendSettingsOnce so closing and removal together send the settings only once per init. */
    private boolean sentOnClose;
    private final ItemEntryEditor editor = new ItemEntryEditor();
    private final LootTableSuggestions lootSuggestions = new LootTableSuggestions();

    public LootPlateScreen(LootPlateMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // 105 above the inventory plus the 96-pixel inventory: 201. The menu's player slots sit
        // 14 below the inventory top (119), as in vanilla chest screens.
        this.f_97727_ = INVENTORY_TOP + 96;
        // The inventory label sits 3 pixels into the inventory band, at 105 + 3 = 108.
        this.f_97731_ = INVENTORY_TOP + 3;
        this.f_97729_ = 6;
        // Set here as well as in init, so the mode is never null before the first init.
        this.mode = menu.getPlate().getMode();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        LootPlateBlockEntity plate = this.f_97732_.getPlate();
        // Reread on every init so a resize or reopen shows the plate, not stale screen state.
        this.mode = plate.getMode();
        // Cleared so the next close or removal after this init sends the settings again.
        this.sentOnClose = false;

        // Mode toggle (Items / Loot table); applied to the client plate and sent right away
        this.m_142416_(Button.m_253074_(modeLabel(), b -> {
            // The toggle only ever alternates between the two modes.
            this.mode = (this.mode == LootPlateBlockEntity.Mode.ITEMS)
                    ? LootPlateBlockEntity.Mode.LOOT_TABLE : LootPlateBlockEntity.Mode.ITEMS;
            // The template slots read the client plate's mode, so they switch before the server answers.
            this.f_97732_.getPlate().setMode(this.mode);
            b.m_93666_(modeLabel());
            updateModeWidgets();
            sendSettings();
        }).m_252987_(this.f_97735_ + this.f_97726_ - 78, this.f_97736_ + 4, 70, 16).m_253136_());

        // Loot table id with suggestions, where the grid is in Items mode; the known tables are
        // requested from the server
        this.lootTableBox = new EditBox(this.f_96547_, this.f_97735_ + 8, this.f_97736_ + 36 + LootPlateMenu.TOP_EXTRA, 160, 16, Component.m_237115_("gui.eltevan.loot_table"));
        // Ids up to 256 characters can be typed or chosen.
        this.lootTableBox.m_94199_(256);
        this.lootTableBox.m_94144_(plate.getLootTableId());
        // Attaching resets the suggestion state for the box built in this init.
        this.lootSuggestions.attach(this.lootTableBox);
        this.m_142416_(this.lootTableBox);
        // The suggestions recompute when the index generation changes, so a reply that arrives
        // after this point still shows up.
        ModNetwork.CHANNEL.sendToServer(new RequestLootTablesPacket());

        // Respawn timer (seconds) in the settings band under the grid
        int settingsTop = 17 + LootPlateMenu.TOP_EXTRA + 54;
        // The settings band starts at 17 + 10 + 54 = 81, so the box runs from 85 to 101, inside
        // the 24-pixel band.
        this.respawnBox = new EditBox(this.f_96547_, this.f_97735_ + 8, this.f_97736_ + settingsTop + 4, 40, 16, Component.m_237115_("gui.eltevan.respawn"));
        // At most 8 digits, so the largest possible entry, 99999999, still fits an int.
        this.respawnBox.m_94199_(8);
        this.respawnBox.m_94144_(Integer.toString(plate.getRespawnSeconds()));
        // Empty text is allowed so the field can be cleared while typing; sendSettings then keeps
        // the plate's value.
        this.respawnBox.m_94153_(t -> t.isEmpty() || t.chars().allMatch(Character::isDigit));
        this.m_142416_(this.respawnBox);

        // Runs after both boxes exist, so the loot-table field starts hidden or shown to match the
        // mode.
        updateModeWidgets();
    }

    private Component modeLabel() {
        return Component.m_237115_(this.mode == LootPlateBlockEntity.Mode.ITEMS
                ? "gui.eltevan.mode.items" : "gui.eltevan.mode.loot_table");
    }

    private boolean isItemMode() {
        return this.mode == LootPlateBlockEntity.Mode.ITEMS;
    }

    /** Show the loot-table field only in loot-table mode; drop its focus when hidden. */
    private void updateModeWidgets() {
        // Before the first init the box is null and there is nothing to hide.
        if (this.lootTableBox != null) {
            this.lootTableBox.f_93624_ = !isItemMode();
            if (isItemMode()) {
                // A hidden field keeps no focus, so typing cannot reach it.
                this.lootTableBox.m_93692_(false);
                this.lootSuggestions.hide();
            }
        }
    }

    @Override
    public void m_7379_() {
        // An open entry editor is saved before the settings go out.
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

    // Sends mode, loot table and respawn time; an empty or unparsable respawn field keeps the
    // plate's current value.
    private void sendSettings() {
        // Before init there are no fields to read, so nothing is sent.
        if (this.lootTableBox == null || this.respawnBox == null) return;
        // Starts from the plate's value; it is replaced only when the field parses.
        int seconds = this.f_97732_.getPlate().getRespawnSeconds();
        String raw = this.respawnBox.m_94155_();
        if (raw != null && !raw.isBlank()) {
            try {
                seconds = Integer.parseInt(raw);
            } catch (NumberFormatException ignored) {}
        }
        // The mode sent is the screen's current one, which the toggle has already applied to the
        // client plate.
        ModNetwork.CHANNEL.sendToServer(new UpdateLootPlatePacket(this.f_97732_.getPlate().m_58899_(),
                this.mode, this.lootTableBox.m_94155_(), seconds));
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_;
        int top = this.f_97736_;
        graphics.m_280218_(TEXTURE, left, top, 0, 0, this.f_97726_, 17); // title band
        // Row 16 of the texture is plain background; repeated, it stretches an empty band.
        for (int i = 0; i < LootPlateMenu.TOP_EXTRA; i++) graphics.m_280218_(TEXTURE, left, top + 17 + i, 0, 16, this.f_97726_, 1);

        int gridY = top + 17 + LootPlateMenu.TOP_EXTRA;
        // In loot-table mode the slot grid is covered with 54 filler rows, so the id field sits on
        // a blank background.
        if (isItemMode()) {
            graphics.m_280218_(TEXTURE, left, gridY, 0, 17, this.f_97726_, 54); // template grid
        } else {
            for (int i = 0; i < 54; i++) graphics.m_280218_(TEXTURE, left, gridY + i, 0, 16, this.f_97726_, 1);
        }

        int settingsY = gridY + 54;
        // 24 filler rows for the settings band, from 81 to 105.
        for (int i = 0; i < LootPlateMenu.SETTINGS_PIXELS; i++) graphics.m_280218_(TEXTURE, left, settingsY + i, 0, 16, this.f_97726_, 1);
        graphics.m_280218_(TEXTURE, left, top + INVENTORY_TOP, 0, 126, this.f_97726_, 96); // player inventory
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Positions here are relative to the panel: the respawn label at x 52 sits right of the
        // 40-wide field at x 8, which ends at 48.
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
        int settingsTop = 17 + LootPlateMenu.TOP_EXTRA + 54;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.eltevan.respawn"), 52, settingsTop + 8, 0x404040, false);
        if (!isItemMode()) {
            // At y 22 + 10 = 32, above the id field, whose top is at 36 + 10 = 46.
            graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.eltevan.loot_table"), 8, 22 + LootPlateMenu.TOP_EXTRA, 0x404040, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background goes first so the container and the widgets draw over it.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (isItemMode()) {
            LootPlateBlockEntity plate = this.f_97732_.getPlate();
            // The badges cover only the first 27 slots, the template grid.
            ItemEntryEditor.drawEntries(graphics, this.f_96547_, this.f_97735_, this.f_97736_,
                    this.f_97732_.f_38839_, LootPlateBlockEntity.SLOT_COUNT,
                    plate::getChance, plate::getCountMin, plate::getCountMax,
                    i -> !plate.getTemplate().getStackInSlot(i).m_41619_(),
                    i -> plate.getTemplate().getStackInSlot(i).m_41763_(),
                    plate::isRandomDamage);
        }
        if (this.editor.isOpen()) {
            this.editor.render(graphics, this.f_96547_, mouseX, mouseY);
        } else {
            // Item tooltips are suppressed while the editor is open so they do not cover it.
            this.m_280072_(graphics, mouseX, mouseY);
        }
        // Drawn last, so the dropdown covers the slots, the tooltips and the editor.
        if (!isItemMode()) this.lootSuggestions.render(graphics, mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The open editor gets every key first.
        if (this.editor.isOpen() && this.editor.keyPressed(keyCode, scanCode, modifiers)) return true;
        // 256 is the escape key; with the editor open it saves and closes the editor, not the screen.
        if (this.editor.isOpen() && keyCode == 256) {
            this.editor.save();
            return true;
        }
        // The dropdown takes arrows, Tab and Enter before the field sees them.
        if (!isItemMode() && this.lootSuggestions.keyPressed(keyCode, scanCode, modifiers)) return true;
        // The inventory key must not close the screen while typing in a field
        if ((this.lootTableBox.m_93696_() || this.respawnBox.m_93696_())
                && this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) return true;
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (this.editor.isOpen() && this.editor.charTyped(codePoint, modifiers)) return true;
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // While the editor is open, every click goes to it; a click outside saves and is consumed
        // so it never reaches a slot.
        if (this.editor.isOpen()) {
            if (this.editor.mouseClicked(mouseX, mouseY, button)) return true;
            this.editor.save(); // clicking outside saves
            return true;
        }
        // The dropdown reaches up to 8 × 12 = 96 pixels below the id field, down over the settings
        // band and the inventory, so it must take clicks before the slots.
        if (!isItemMode() && this.lootSuggestions.mouseClicked(mouseX, mouseY, button)) return true;
        Slot slot = templateAt(mouseX, mouseY);
        // A right click with an empty cursor on a filled template slot opens the editor instead of
        // the normal slot action.
        if (button == 1 && isItemMode() && this.f_97732_.m_142621_().m_41619_()
                && slot != null && slot.m_6657_()) {
            openEditor(slot.f_40219_);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (this.editor.isOpen() && this.editor.mouseScrolled(mouseX, mouseY, delta)) return true;
        if (!isItemMode() && this.lootSuggestions.mouseScrolled(mouseX, mouseY, delta)) return true;
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.editor.isOpen() && this.editor.mouseDragged(mouseX, mouseY, button, dragX, dragY)) return true;
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (this.editor.isOpen() && this.editor.mouseReleased(mouseX, mouseY, button)) return true;
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * The editor is placed at the panel's top-left plus (8, 18), and its result goes to the server
     * as one entry update for that slot.
     */
    private void openEditor(int slot) {
        LootPlateBlockEntity plate = this.f_97732_.getPlate();
        ItemStack stack = plate.getTemplate().getStackInSlot(slot);
        // An empty slot has no entry to edit.
        if (stack.m_41619_()) return;
        this.editor.open(slot,
                plate.getCountMin(slot), plate.getCountMax(slot),
                plate.getChance(slot), stack.m_41763_(),
                plate.isRandomDamage(slot),
                TagSlipItem.isSlip(stack), TagSlipItem.read(stack), TagSlipItem.pickToken(stack),
                this.f_96547_,
                this.f_97735_ + 8,
                this.f_97736_ + 18,
                result -> ModNetwork.CHANNEL.sendToServer(new UpdateItemEntryPacket(
                        plate.m_58899_(), result.slot(), result.min(), result.max(),
                        result.chance(), result.randomDamage(), result.tag(), result.pick())));
    }

    private Slot templateAt(double mouseX, double mouseY) {
        // Loot-table mode has no template slots to hit.
        if (!isItemMode()) return null;
        for (Slot slot : this.f_97732_.f_38839_) {
            // Only the first 27 slots, the template, are considered.
            if (slot.f_40219_ >= LootPlateBlockEntity.SLOT_COUNT || !slot.m_6659_()) continue;
            if (m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) return slot;
        }
        return null;
    }

    @Override
    protected List<Component> m_280553_(ItemStack stack) {
        // Hint lines are added to a copy, which leaves the returned list as it was.
        List<Component> lines = new ArrayList<>(super.m_280553_(stack));
        // The hints are added only when a right click would actually open the editor.
        if (isItemMode() && this.f_97732_.m_142621_().m_41619_()
                && this.f_97734_ != null && this.f_97734_.f_40219_ < LootPlateBlockEntity.SLOT_COUNT && this.f_97734_.m_6657_()) {
            lines.add(Component.m_237115_("gui.eltevan.rmb_open").m_130940_(ChatFormatting.GRAY));
            lines.add(Component.m_237115_("gui.eltevan.lmb_remove").m_130940_(ChatFormatting.GRAY));
        }
        return lines;
    }
}
