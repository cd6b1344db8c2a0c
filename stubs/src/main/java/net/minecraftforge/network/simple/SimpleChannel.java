// Stand-in for the Forge 47 API (not the game).
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

/** Delivers in-process: encode to bytes, decode a new message, run its handler on the other side. */
public class SimpleChannel {
    private record Codec<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    public final ResourceLocation name;
    private final TreeMap<Integer, Codec<?>> codecs = new TreeMap<>();
    /** Every message delivered, as decoded on the receiving side, in order. */
    public final List<Object> delivered = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (codecs.containsKey(index)) throw new IllegalArgumentException("Message index " + index + " used twice");
        codecs.put(index, new Codec<>(type, encoder, decoder, handler));
    }

    /** The registered message classes in id order. */
    public List<Class<?>> messageTypes() {
        return codecs.values().stream().<Class<?>>map(Codec::type).toList();
    }

    /** From the client of {@link NetworkHooks#clientPlayer}: the handler sees that player as sender. */
    public <M> void sendToServer(M message) {
        if (NetworkHooks.clientPlayer == null) throw new IllegalStateException("No client connected");
        deliver(message, NetworkHooks.clientPlayer);
    }

    /** Reaches the target player's client, if that player has one here. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Players other than the local client get nothing here; Forge sends to their connection.
        if (target.player() != null && target.player() == NetworkHooks.clientPlayer) deliver(message, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        var entry = codecs.entrySet().stream().filter(e -> e.getValue().type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass()));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(entry.getKey());
        ((Codec<M>) entry.getValue()).encoder().accept(message, buf);
        Codec<Object> codec = (Codec<Object>) codecs.get(buf.m_130242_());
        Object decoded = codec.decoder().apply(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + codec.type());
        delivered.add(decoded);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        codec.handler().accept(decoded, () -> context);
    }
}
