// Stand-in (stubs/) for Minecraft 1.20.1's Entity: a thing in a level, ticked by it.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;

    /** The type is the game's constructor shape; the stand-in creates entities from it but keeps nothing of it. */
    protected Entity(EntityType<?> type, Level level) {
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    /** One game tick, called by the level; a plain entity does nothing. */
    public void tick() {
    }
}
