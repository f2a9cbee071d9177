package com.solrevan.data;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Pure, deterministic helpers for the trait value model and durability scaling. */
public final class TraitMath {

    /**
     * Hard cap on the combined durability multiplier. Per-trait durability values are clamped by
     * {@link TraitEffectType#clampInternal}; only the combined product needs this explicit ceiling.
     */
    public static final double MAX_COMBINED_DURABILITY_MULTIPLIER = 1000.0;

    /** Stable namespace prefix for named attribute modifiers. */
    public static final String MODIFIER_NAME_PREFIX = "solrevan:";

    private static final String UUID_NAMESPACE = "solrevan";
    private static final String UUID_SLOT = "feet";

    private TraitMath() {}

    /** Converts a command-facing speed percentage (5) to internal multiplier value (0.05). */
    public static double percentToInternal(double percent) {
        return percent / 100.0D;
    }

    /** Converts an internal speed value (0.05) to the menu display percentage (5). */
    public static double internalToPercent(double internal) {
        return internal * 100.0D;
    }

    /** Stable UUID derived from a namespaced trait/effect/slot key. */
    public static UUID modifierUuid(String traitId, String effectId) {
        String key = UUID_NAMESPACE + "|" + traitId + "|" + effectId + "|" + UUID_SLOT;
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8));
    }

    /** Stable per-trait modifier name in the reserved {@code solrevan:} namespace. */
    public static String modifierName(String traitId) {
        return MODIFIER_NAME_PREFIX + traitId;
    }

    /** Clamps the combined durability multiplier into the safe range {@code [1, max]}. */
    public static double clampCombinedDurabilityMultiplier(double multiplier) {
        if (Double.isNaN(multiplier) || multiplier < 1.0D) {
            return 1.0D;
        }
        return Math.min(multiplier, MAX_COMBINED_DURABILITY_MULTIPLIER);
    }

    /**
     * Combines durability contributions multiplicatively. Only values above 1 contribute; each
     * positive multiplier stacks. Null and non-finite values are ignored.
     */
    public static double combineDurabilityMultipliers(Iterable<Double> multipliers) {
        double product = 1.0D;
        for (Double m : multipliers) {
            if (m == null || !Double.isFinite(m) || m <= 1.0D) {
                continue;
            }
            product *= m;
            if (product >= MAX_COMBINED_DURABILITY_MULTIPLIER) {
                return MAX_COMBINED_DURABILITY_MULTIPLIER;
            }
        }
        return clampCombinedDurabilityMultiplier(product);
    }

    /**
     * Scales a vanilla base max durability by a combined multiplier and clamps at the safe ceiling.
     * Never returns a value below {@code originalMaxDamage}.
     */
    public static int scaleMaxDamage(int originalMaxDamage, double combinedMultiplier) {
        if (originalMaxDamage <= 0) {
            return originalMaxDamage;
        }
        double clamped = clampCombinedDurabilityMultiplier(combinedMultiplier);
        if (clamped <= 1.0D) {
            return originalMaxDamage;
        }
        // The product is rounded in long, so it cannot wrap. Example: 250 × 2.0 gives 500. Results
        // above Integer.MAX_VALUE are capped there.
        long scaled = Math.round(originalMaxDamage * clamped);
        if (scaled < originalMaxDamage) {
            return originalMaxDamage;
        }
        return (int) Math.min(scaled, Integer.MAX_VALUE);
    }

    /** Formats a number for display: up to 4 decimals, trailing zeros removed. */
    public static String formatNumber(double value) {
        if (!Double.isFinite(value)) {
            return "0";
        }
        // Example: 0.123456 becomes "0.1235". For 100.0, stripTrailingZeros gives scale -2, so the
        // scale is reset to 0 to print "100" instead of "1E+2".
        BigDecimal bd = BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros();
        if (bd.scale() < 0) {
            bd = bd.setScale(0);
        }
        return bd.toPlainString();
    }
}
