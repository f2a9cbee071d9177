// Stand-in (stubs/) for Forge's SimpleChannel: each registered message is sent as its index and its encoded
// fields, and decoded and handled on the receiving side.
package net.minecraftforge.network.simple;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {

    private record Message<M>(Class<M> type, int index, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final List<Message<?>> messages = new CopyOnWriteArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /**
     * The direction is ignored, so unlike Forge a message is handled whichever side receives it.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(type, index);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> registered = (Message<M>) messages.stream().filter(m -> m.type() == message.getClass())
                .findFirst().orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass()));
        // Encodes once per recipient, so the encoder runs once per player and never with no
        // players, unlike Forge, which encodes the message once.
        for (ServerPlayer player : target.players().get()) {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            buf.m_130130_(registered.index());
            registered.encoder().accept(message, buf);
            player.connection.send(name, buf);
        }
    }

    /** The receiving side: decodes the message at its index and hands it to its consumer. */
    public void receive(FriendlyByteBuf buf, Executor mainThread) {
        int index = buf.m_130242_();
        // An unknown index throws here, where Forge logs it and drops the packet.
        Message<?> message = messages.stream().filter(m -> m.index() == index).findFirst()
                .orElseThrow(() -> new IllegalStateException("Unknown message index " + index + " on " + name));
        handle(message, buf, new NetworkEvent.Context(mainThread));
    }

    private static <M> void handle(Message<M> message, FriendlyByteBuf buf, NetworkEvent.Context context) {
        message.consumer().accept(message.decoder().apply(buf), () -> context);
    }

    public final class MessageBuilder<M> {

        private final Class<M> type;
        private final int index;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, int index) {
            this.type = type;
            this.index = index;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** As in Forge, the consumer itself runs on the receiving side's main thread. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (message, context) -> {
                context.get().enqueueWork(() -> handler.accept(message, context));
                context.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            messages.add(new Message<>(type, index, encoder, decoder, consumer));
        }
    }
}
