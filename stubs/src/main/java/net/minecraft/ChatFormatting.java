// Stand-in (stubs/) for Minecraft 1.20.1's ChatFormatting: the text colours, with only the constants the mod and the stand-in use.
package net.minecraft;

public enum ChatFormatting {
    GOLD, GRAY, DARK_GRAY, AQUA
}
