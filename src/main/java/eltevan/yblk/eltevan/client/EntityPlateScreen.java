package eltevan.yblk.eltevan.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import eltevan.yblk.eltevan.blockentity.EntityPlateBlockEntity;
import eltevan.yblk.eltevan.blockentity.SpawnChance;
import eltevan.yblk.eltevan.menu.EntityPlateMenu;
import eltevan.yblk.eltevan.network.ModNetwork;
import eltevan.yblk.eltevan.network.UpdateEntityPlatePacket;

/**
 * Entity plate settings: 9 rows of an entity id and its chance, the randomize toggle, and the
 * count, respawn seconds and radius. The menu has no slots, so no inventory is drawn.
 */
public class EntityPlateScreen extends AbstractContainerScreen<EntityPlateMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/container/generic_54.png");
    /**
     * One row per plate slot, nine in all.
     */
    private static final int ROWS = EntityPlateBlockEntity.SLOT_COUNT;
    private static final int ROW_TOP = 18;
    private static final int ROW_HEIGHT = 18;
    /** Below the 9 rows: the randomize toggle, then count and radius, then respawn, each box with its label to the right. */
    private static final int TOGGLE_Y = ROW_TOP + ROWS * ROW_HEIGHT + 2;
    /**
     * With nine rows of 18 pixels starting at y 18, the toggle sits at 182, count and radius at
     * 204, and respawn at 224.
     */
    private static final int COUNT_Y = TOGGLE_Y + 22;
    private static final int RESPAWN_Y = COUNT_Y + 20;

    private final EditBox[] entityBoxes = new EditBox[ROWS];
    private final EditBox[] chanceBoxes = new EditBox[ROWS];
    private EditBox countBox;
    private EditBox respawnBox;
    private EditBox radiusBox;
    private boolean randomize;
    /** Guards sendSettingsOnce so closing and removal together send the settings only once per init. */
    private boolean sentOnClose;

    public EntityPlateScreen(EntityPlateMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Panel height 224 + 16 + 8 = 248: the respawn box plus an 8 pixel margin.
        this.f_97727_ = RESPAWN_Y + 16 + 8;
        // The title sits 6 pixels down, inside the 17 pixel title band drawn in the background.
        this.f_97729_ = 6;
        this.randomize = menu.getPlate().isRandomize();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        EntityPlateBlockEntity plate = this.f_97732_.getPlate();
        // Reread on every init so a resize or reopen shows the plate, not stale screen state.
        this.randomize = plate.isRandomize();
        // Each init may send once more when the screen closes.
        this.sentOnClose = false;
        String[] ids = plate.getEntityIds();
        int[] chances = plate.getChances();

        for (int i = 0; i < ROWS; i++) {
            // Rows are 18 pixels apart, so row i starts at ROW_TOP + 18 * i, for example 54 for
            // row 2.
            int y = this.f_97736_ + ROW_TOP + i * ROW_HEIGHT;
            EditBox idBox = new EditBox(this.f_96547_, this.f_97735_ + 8, y, 120, 16, Component.m_237115_("gui.eltevan.entity_id"));
            // The packet carries at most 128 characters per id.
            idBox.m_94199_(128);
            idBox.m_94144_(i < ids.length && ids[i] != null ? ids[i] : "");
            this.entityBoxes[i] = this.m_142416_(idBox);

            EditBox chanceBox = new EditBox(this.f_96547_, this.f_97735_ + 132, y, 28, 16, Component.m_237115_("gui.eltevan.chance"));
            // Three digits at most; the plate clamps whatever value arrives.
            chanceBox.m_94199_(3);
            chanceBox.m_94144_(Integer.toString(i < chances.length ? chances[i] : SpawnChance.DEFAULT));
            chanceBox.m_94153_(EntityPlateScreen::digits);
            this.chanceBoxes[i] = this.m_142416_(chanceBox);
        }

        // Toggling sends at once, taking the other fields as they stand.
        this.m_142416_(Button.m_253074_(randomizeLabel(), b -> {
            this.randomize = !this.randomize;
            b.m_93666_(randomizeLabel());
            sendSettings();
        }).m_252987_(this.f_97735_ + 8, this.f_97736_ + TOGGLE_Y, 160, 18).m_253136_());

        // Boxes are 40 wide, so each label starts 44 pixels to the right of its box, at 52 and
        // 136.
        this.countBox = numberBox(8, COUNT_Y, 3, plate.getCount(), "gui.eltevan.count");
        this.radiusBox = numberBox(92, COUNT_Y, 3, plate.getRadius(), "gui.eltevan.radius");
        // Eight digits stay below Integer.MAX_VALUE, so parsing cannot overflow; the plate then
        // clamps to 604,800.
        this.respawnBox = numberBox(8, RESPAWN_Y, 8, plate.getRespawnSeconds(), "gui.eltevan.respawn");
    }

    private EditBox numberBox(int x, int y, int maxLength, int value, String key) {
        EditBox box = new EditBox(this.f_96547_, this.f_97735_ + x, this.f_97736_ + y, 40, 16, Component.m_237115_(key));
        box.m_94199_(maxLength);
        box.m_94144_(Integer.toString(value));
        box.m_94153_(EntityPlateScreen::digits);
        return this.m_142416_(box);
    }

    /** Only digits may be typed, so parsing can fail only on an empty field. */
    private static boolean digits(String text) {
        return text.isEmpty() || text.chars().allMatch(Character::isDigit);
    }

    private Component randomizeLabel() {
        return Component.m_237115_(this.randomize ? "gui.eltevan.randomize.on" : "gui.eltevan.randomize.off");
    }

    @Override
    public void m_7379_() {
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

    // Sends every field; an empty number field keeps the plate's current value.
    private void sendSettings() {
        // The fields are null before the first init, and nothing is sent then.
        if (this.countBox == null || this.respawnBox == null || this.radiusBox == null) return;
        EntityPlateBlockEntity plate = this.f_97732_.getPlate();
        int[] current = plate.getChances();
        String[] ids = new String[ROWS];
        int[] chances = new int[ROWS];
        for (int i = 0; i < ROWS; i++) {
            ids[i] = this.entityBoxes[i].m_94155_().trim();
            // An empty chance box keeps the plate's current chance for that row.
            chances[i] = parse(this.chanceBoxes[i], i < current.length ? current[i] : SpawnChance.DEFAULT);
        }
        ModNetwork.CHANNEL.sendToServer(new UpdateEntityPlatePacket(plate.m_58899_(), ids, chances, this.randomize,
                parse(this.countBox, plate.getCount()), parse(this.respawnBox, plate.getRespawnSeconds()),
                parse(this.radiusBox, plate.getRadius())));
    }

    private static int parse(EditBox box, int fallback) {
        String raw = box.m_94155_();
        // Blank input keeps the fallback rather than sending 0.
        if (raw == null || raw.isBlank()) return fallback;
        try {
            return Integer.parseInt(raw);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_;
        int top = this.f_97736_;
        graphics.m_280218_(TEXTURE, left, top, 0, 0, this.f_97726_, 17); // title band
        // Row 16 of the texture is plain background; repeated, it stretches an empty panel.
        for (int i = 17; i < this.f_97727_ - 6; i++) graphics.m_280218_(TEXTURE, left, top + i, 0, 16, this.f_97726_, 1);
        // The texture's last rows, below the hotbar, close the panel with its bottom border.
        graphics.m_280218_(TEXTURE, left, top + this.f_97727_ - 6, 0, 216, this.f_97726_, 6);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Label positions here are relative to the panel's corner, unlike the boxes placed in
        // init.
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        for (int i = 0; i < ROWS; i++) {
            // The percent sign sits just right of each chance box, which spans x 132 to 160.
            graphics.m_280614_(this.f_96547_, Component.m_237113_("%"), 162, ROW_TOP + i * ROW_HEIGHT + 4, 0x404040, false);
        }
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.eltevan.count"), 52, COUNT_Y + 4, 0x404040, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.eltevan.radius"), 136, COUNT_Y + 4, 0x404040, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.eltevan.respawn"), 52, RESPAWN_Y + 4, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn first so the panel and widgets lie over it.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The inventory key must not close the screen while typing in a field
        if (anyBoxFocused() && this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) return true;
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private boolean anyBoxFocused() {
        for (int i = 0; i < ROWS; i++) {
            if (this.entityBoxes[i] != null && this.entityBoxes[i].m_93696_()) return true;
            if (this.chanceBoxes[i] != null && this.chanceBoxes[i].m_93696_()) return true;
        }
        return (this.countBox != null && this.countBox.m_93696_())
                || (this.respawnBox != null && this.respawnBox.m_93696_())
                || (this.radiusBox != null && this.radiusBox.m_93696_());
    }
}
