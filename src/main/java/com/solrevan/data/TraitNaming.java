package com.solrevan.data;

import java.util.Locale;
import java.util.regex.Pattern;

/** Turns typed trait names into the ids that the catalogue, commands and stacks share. */
public final class TraitNaming {

    /** A run of spaces or hyphens becomes one underscore, so "Shiny II" and "shiny-ii" meet. */
    private static final Pattern SEPARATORS = Pattern.compile("[ -]+");

    private TraitNaming() {}

    /**
     * Never null (null gives ""), and idempotent, so stored ids and the alias keys of
     * {@link TraitIds#BUILT_IN_ALIASES} pass through unchanged.
     */
    public static String normalize(String raw) {
        if (raw == null) return "";
        return SEPARATORS.matcher(raw.trim().toLowerCase(Locale.ROOT)).replaceAll("_");
    }

    /** Display names are shown in chat and tooltips, where control characters would garble them. */
    public static boolean containsControlCharacters(String text) {
        return text.chars().anyMatch(Character::isISOControl);
    }
}
