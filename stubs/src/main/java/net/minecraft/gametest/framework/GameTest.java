// Stand-in (stubs/) for Minecraft 1.20.1's @GameTest: marks a game-test method.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    /** The structure template; the stand-in builds none, so it is not read. */
    String m_177046_() default "";

    /** Ticks the test may run before it fails as timed out. */
    int m_177042_() default 100;
}
