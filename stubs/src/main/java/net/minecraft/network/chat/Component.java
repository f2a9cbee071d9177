// Stand-in (stubs/) for Minecraft 1.20.1's Component: a piece of chat/tooltip text, with only the members the mod and the stand-in call.
package net.minecraft.network.chat;

public interface Component {
    /** literal. */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    /** translatable(key). */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, new Object[0]);
    }

    /** translatable(key, args...). */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(key, args.clone());
    }

    /** The text as shown: a literal's text, or a translation with its arguments filled in. */
    String getString();
}
