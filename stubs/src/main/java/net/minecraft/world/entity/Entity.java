// Stand-in (stubs/) for Minecraft 1.20.1's Entity: a thing in a level, ticked by it.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;
    private BlockPos pos = new BlockPos(0, 0, 0);

    /** The type is the game's constructor shape; the stand-in creates entities from it but keeps nothing of it. */
    protected Entity(EntityType<?> type, Level level) {
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    /** Where a game test placed the entity; nothing here moves it. */
    public void setPos(BlockPos pos) {
        this.pos = pos;
    }

    /** One game tick, called by the level; a plain entity does nothing. */
    public void tick() {
    }
}
