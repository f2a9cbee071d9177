// Stand-in (stubs/) for Minecraft 1.20.1's BlockPos: a block's integer position.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}
