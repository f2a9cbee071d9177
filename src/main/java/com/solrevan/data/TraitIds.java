/*
 * Holds the canonical built-in trait ids together with the alias table BuiltInTrait.byInput
 * consults and a set of words that custom trait names are checked against.
 */
package com.solrevan.data;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Shared canonical IDs for built-in traits. */
public final class TraitIds {

    public static final String COURIER = "courier";
    public static final String REINFORCED = "reinforced";
    public static final String SHINY = "shiny";
    public static final String SHINY_II = "shiny_ii";
    public static final String SWIFT = "swift";
    public static final String SUPER = "super";

    public static final List<String> BUILT_IN_IDS = List.of(
            COURIER,
            REINFORCED,
            SHINY,
            SHINY_II,
            SWIFT,
            SUPER
    );

    /**
     * All aliases point to SHINY_II.
     */
    public static final Map<String, String> BUILT_IN_ALIASES = Map.of(
            "shinyii", SHINY_II,
            "shiny2", SHINY_II,
            "shiny_2", SHINY_II
    );

    /**
     * Covers command words, every built-in id and every alias.
     */
    public static final Set<String> RESERVED_WORDS = Set.of(
            "list", "add", "remove", "reset", "all", "get",
            "value", "speed", "true", "false",
            COURIER, REINFORCED, SHINY, SHINY_II, SWIFT, SUPER,
            "shinyii", "shiny2", "shiny_2"
    );

    private TraitIds() {}
}
