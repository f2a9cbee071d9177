package com.solrevan.data;

/** Immutable, effect-ready runtime view of one plain-string boots trait. */
public record TraitRuntime(
        String id,
        String displayName,
        TraitEffectType effect,
        double internalValue,
        boolean enabled,
        boolean conflicted,
        boolean builtin,
        String ingredientText
) {

    /** Display/command value (percent-facing for speed). */
    public double displayValue() {
        return this.effect.toDisplay(this.internalValue);
    }
}
