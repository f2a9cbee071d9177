/*
 * Keeps one CourierSettings per world in the overworld's data storage and writes it out through
 * CourierSettings.save.
 */
package com.solrevan.config;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-world persistence for the trait catalogue.
 *
 * <p>Stored under the {@value #NAME} key in the overworld data storage.</p>
 */
public class SolreVanSavedData extends SavedData {

    public static final String NAME = "solrevan_settings";

    private final CourierSettings settings;

    public SolreVanSavedData() {
        this(CourierSettings.defaults());
    }

    private SolreVanSavedData(CourierSettings settings) {
        this.settings = settings;
    }

    public static SolreVanSavedData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        // Returns the cached instance when present. Otherwise it reads the stored NAME entry
        // through load, or falls back to defaults through the no-arg constructor, so callers share
        // one settings object.
        return overworld.m_8895_().m_164861_(
                SolreVanSavedData::load, SolreVanSavedData::new, NAME);
    }

    public CourierSettings settings() {
        return settings;
    }

    public static SolreVanSavedData load(CompoundTag tag) {
        return new SolreVanSavedData(CourierSettings.load(tag));
    }

    /**
     * Writes the full catalogue, including its version and built-in and custom entries, into the
     * tag the storage persists.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        return settings.save(tag);
    }
}
