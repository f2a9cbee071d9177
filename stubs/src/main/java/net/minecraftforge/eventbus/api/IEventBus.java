// Stand-in (stubs/) for Forge's IEventBus: the members the mod and the stand-in call.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** A Class subscribes its static @SubscribeEvent methods (the only form the mod registers). */
    void register(Object target);

    /** The event type is read from the consumer's type argument. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls every listener whose event type the event is an instance of, in registration order. */
    void post(Event event);
}
