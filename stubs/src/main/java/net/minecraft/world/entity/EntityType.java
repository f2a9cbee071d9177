// Stand-in (stubs/) for Minecraft 1.20.1's EntityType: a kind of entity and the factory that makes one.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<ArmorStand> f_20529_ = new EntityType<>(ArmorStand::new);

    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory) {
        this.factory = factory;
    }

    /** A new entity of this type in {@code level}, not yet added to it. */
    public T create(Level level) {
        return factory.apply(this, level);
    }
}
