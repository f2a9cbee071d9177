// Stand-in (stubs/) for Minecraft 1.20.1's GameTestHelper: what a running game test sees of the world, and how
// it passes or fails.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class GameTestHelper {
    private final ServerLevel level;
    private final List<Entity> spawned = new ArrayList<>();
    private final List<GameTestSequence> sequences = new ArrayList<>();
    private boolean succeeded;

    public GameTestHelper(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel m_177100_() {
        return level;
    }

    public void m_177284_(String message) {
        throw new GameTestAssertException(message);
    }

    public void m_246336_(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }

    public void m_177412_() {
        succeeded = true;
    }

    /** Creates the entity in the test's level (nothing here reads positions); the runner removes it after the test. */
    public <E extends Entity> E m_177176_(EntityType<E> type, BlockPos pos) {
        E entity = type.create(level);
        level.addFreshEntity(entity);
        spawned.add(entity);
        return entity;
    }

    public GameTestSequence m_177425_() {
        GameTestSequence sequence = new GameTestSequence(this);
        sequences.add(sequence);
        return sequence;
    }

    /** For the runner: whether the test has passed. */
    public boolean hasSucceeded() {
        return succeeded;
    }

    /** For the runner, once per game tick: advances the test's sequences (a failing step throws). */
    public void tick() {
        sequences.forEach(GameTestSequence::tick);
    }

    /** For the runner, after the test: takes out of the level what the test spawned. */
    public void removeSpawned() {
        spawned.forEach(level::removeEntity);
    }
}
