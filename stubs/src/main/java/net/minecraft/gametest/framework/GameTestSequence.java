// Stand-in (stubs/) for Minecraft 1.20.1's GameTestSequence: test steps run a given number of ticks apart.
package net.minecraft.gametest.framework;

import java.util.ArrayDeque;
import java.util.Deque;

public class GameTestSequence {
    private record Step(int ticks, Runnable task) {
    }

    private final GameTestHelper helper;
    private final Deque<Step> steps = new ArrayDeque<>();
    private int ticksSinceStep;
    private boolean succeedWhenDone;

    GameTestSequence(GameTestHelper helper) {
        this.helper = helper;
    }

    /** Runs {@code task} once {@code ticks} ticks have passed since the previous step (or the start). */
    public GameTestSequence m_177546_(int ticks, Runnable task) {
        steps.add(new Step(ticks, task));
        return this;
    }

    /** Runs {@code task} on the tick after the previous step. */
    public GameTestSequence m_177562_(Runnable task) {
        return m_177546_(1, task);
    }

    /** The test passes once every step has run. */
    public void m_177543_() {
        succeedWhenDone = true;
    }

    /** One game tick: runs the steps now due; a step's exception fails the test. */
    void tick() {
        ticksSinceStep++;
        while (!steps.isEmpty() && ticksSinceStep >= steps.peekFirst().ticks()) {
            steps.removeFirst().task().run();
            ticksSinceStep = 0;
        }
        if (steps.isEmpty() && succeedWhenDone) {
            helper.m_177412_();
        }
    }
}
