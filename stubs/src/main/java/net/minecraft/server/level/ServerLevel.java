// Stand-in (stubs/) for Minecraft 1.20.1's ServerLevel: a server's level, its entities and its saved data.
package net.minecraft.server.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<Entity> entities = new CopyOnWriteArrayList<>();

    public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage) {
        super(server.getRecipeManager());
        this.server = server;
        this.dataStorage = dataStorage;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public Iterable<Entity> m_8583_() {
        return entities;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /**
     * Unlike the game, which refuses an entity already present and posts Forge's join event, this
     * stub adds any entity, even twice.
     */
    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** One game tick of every entity in the level. */
    public void tick() {
        entities.forEach(Entity::tick);
    }
}
