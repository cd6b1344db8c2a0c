/*
 * Carries a book name to the server, which applies it to the sender's open LootBookMenu and then
 * passes that menu's book to LootTableFiles.write. The sender is then sent a Component with key
 * export_done and the book's name, or export_fail if anything thrown during the write or success
 * message is caught. Nothing happens if there is no sender or the sender's f_36096_ is not a
 * LootBookMenu.
 */
package eltevan.yblk.eltevan.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import eltevan.yblk.eltevan.item.LootTableFiles;
import eltevan.yblk.eltevan.menu.LootBookMenu;

public class ExportLootBookPacket {
    private final String name;

    public ExportLootBookPacket(String name) {
        this.name = name;
    }

    public static void encode(ExportLootBookPacket packet, FriendlyByteBuf buf) {
        // The 128 limit here must equal the one decode passes, or a name accepted on one side
        // could be refused on the other.
        buf.m_130072_(packet.name, 128);
    }

    public static ExportLootBookPacket decode(FriendlyByteBuf buf) {
        return new ExportLootBookPacket(buf.m_130136_(128));
    }

    public static void handle(ExportLootBookPacket packet, Supplier<NetworkEvent.Context> context) {
        // Forge runs enqueued work on the main thread rather than the network thread, so the menu
        // and the file write are touched only there.
        context.get().enqueueWork(() -> {
            ServerPlayer player = context.get().getSender();
            if (player != null && player.f_36096_ instanceof LootBookMenu menu) {
                // The name is set before writing so the exported book and the export_done message
                // both carry the new name rather than the old one.
                menu.setName(packet.name);
                try {
                    LootTableFiles.write(menu.book());
                    player.m_5661_(Component.m_237110_("gui.eltevan.export_done", menu.book().name()), false);
                } catch (Exception exception) {
                    player.m_5661_(Component.m_237115_("gui.eltevan.export_fail"), false);
                }
            }
        });
        // The packet is marked handled at once, before the queued work has run.
        context.get().setPacketHandled(true);
    }
}
