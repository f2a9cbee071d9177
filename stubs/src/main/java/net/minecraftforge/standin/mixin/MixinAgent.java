// Stand-in (stubs/) for the game's mixin launcher service: the Java agent that hooks class loading.
package net.minecraftforge.standin.mixin;

import java.lang.instrument.Instrumentation;

/**
 * Started by {@code -javaagent:} before any game class loads, so mixin targets are woven on their
 * first load as in the game's launcher. {@link MixinWeaver} does the work.
 */
public final class MixinAgent {

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) throws Exception {
        inst.addTransformer(MixinWeaver.fromClassPath());
    }
}
