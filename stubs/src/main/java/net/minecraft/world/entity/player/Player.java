// Stand-in (stubs/) for Minecraft 1.20.1's Player: the living entity a person plays; the server's and the
// client's players extend it.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Players are not made from an EntityType here, so there is none to pass on. */
    protected Player(Level level) {
        super(null, level);
    }
}
