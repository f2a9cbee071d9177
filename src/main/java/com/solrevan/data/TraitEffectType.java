/*
 * Defines each effect's id, its command-facing range, and the conversion between command values
 * and internal values. Only SPEED differs between the two scales, where 5 percent is stored
 * internally as 0.05. clampInternal converts the command range into internal units before
 * clamping.
 */
package com.solrevan.data;

import java.util.List;
import java.util.Locale;

/** Trait effect emitters and their input <-> internal value conversion contracts. */
public enum TraitEffectType {

    /**
     * Ranges are in command units; DURABILITY starts at 1, so it can never shrink durability.
     */
    DURABILITY("durability", 1.0, 10.0),
    SPEED("speed", 0.0, 100.0),
    ARMOUR("armour", 0.0, 100.0),
    TOUGHNESS("toughness", 0.0, 100.0);

    private final String id;
    private final double commandMin;
    private final double commandMax;

    TraitEffectType(String id, double commandMin, double commandMax) {
        this.id = id;
        this.commandMin = commandMin;
        this.commandMax = commandMax;
    }

    public String id() {
        return this.id;
    }

    public double commandMin() {
        return this.commandMin;
    }

    public double commandMax() {
        return this.commandMax;
    }

    /**
     * Rejects NaN and infinite input as well as anything outside the command range.
     */
    public boolean isCommandValueValid(double value) {
        return Double.isFinite(value) && value >= this.commandMin && value <= this.commandMax;
    }

    /** Converts command-facing input to the internal modifier/multiplier value. */
    public double toInternal(double commandValue) {
        return this == SPEED ? TraitMath.percentToInternal(commandValue) : commandValue;
    }

    /** Converts internal values to the command-facing menu/list value. */
    public double toDisplay(double internalValue) {
        return this == SPEED ? TraitMath.internalToPercent(internalValue) : internalValue;
    }

    /** Clamps an internal value into the valid command range, in internal units. */
    public double clampInternal(double internalValue) {
        // A non-finite value falls back to the effect's minimum, for example 0.0 for SPEED and 1.0
        // for DURABILITY.
        if (!Double.isFinite(internalValue)) {
            return toInternal(this.commandMin);
        }
        double min = toInternal(this.commandMin);
        double max = toInternal(this.commandMax);
        return Math.min(Math.max(internalValue, min), max);
    }

    public static List<String> canonicalNames() {
        return List.of(DURABILITY.id, SPEED.id, ARMOUR.id, TOUGHNESS.id);
    }

    /**
     * Input is trimmed and lower-cased, and "armor" and "thoughness" are accepted as extra
     * spellings; unknown names give null.
     */
    public static TraitEffectType byName(String raw) {
        if (raw == null) {
            return null;
        }
        return switch (raw.trim().toLowerCase(Locale.ROOT)) {
            case "durability" -> DURABILITY;
            case "speed" -> SPEED;
            case "armour", "armor" -> ARMOUR;
            case "toughness", "thoughness" -> TOUGHNESS;
            default -> null;
        };
    }
}
