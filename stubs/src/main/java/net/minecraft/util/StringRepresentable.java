// Stand-in (stubs/) for Minecraft 1.20.1's StringRepresentable: enums known by a serialized name.
package net.minecraft.util;

import javax.annotation.Nullable;

public interface StringRepresentable {

    String m_7912_();

    /** The game's codec for such an enum; only its by-name lookup is needed. */
    final class EnumCodec<E extends Enum<E> & StringRepresentable> {

        private final E[] values;

        public EnumCodec(E[] values) {
            this.values = values;
        }

        public E m_262792_(@Nullable String name, E fallback) {
            for (E value : values) {
                if (value.m_7912_().equals(name)) return value;
            }
            return fallback;
        }
    }
}
