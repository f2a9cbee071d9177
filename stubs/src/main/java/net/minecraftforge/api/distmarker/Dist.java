// Stand-in (stubs/) for Forge's Dist: which physical game this JVM is.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
