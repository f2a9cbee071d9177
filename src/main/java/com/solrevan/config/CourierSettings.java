package com.solrevan.config;

import com.solrevan.data.BuiltInTrait;
import com.solrevan.data.TraitEffectType;
import com.solrevan.data.TraitMath;
import com.solrevan.data.TraitNaming;
import com.solrevan.data.TraitRuntime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;

/**
 * The live trait catalogue: built-in trait values plus custom trait definitions.
 *
 * <p>Built-in values always pass through {@link #setBuiltinInternalValue}, which clamps them
 * into the trait's range.</p>
 */
public final class CourierSettings {

    /** Bumped whenever the persisted/network shape changes. */
    public static final int SETTINGS_VERSION = 1;

    /**
     * Defensive bound for decoding a server-supplied catalogue, so a hostile snapshot cannot
     * force an unbounded allocation on the receiving client.
     */
    private static final int MAX_SYNCED_CUSTOM_TRAITS = 4096;

    static final String TAG_SETTINGS_VERSION = "settings_version";
    static final String TAG_BUILTIN = "builtin";
    static final String TAG_CUSTOM = "custom";
    static final String TAG_VALUE = "value";
    static final String TAG_ENABLED = "enabled";

    /**
     * Every built-in gets an entry at construction; entries are overwritten, never removed.
     */
    private final EnumMap<BuiltInTrait, Double> builtinValues = new EnumMap<>(BuiltInTrait.class);
    private final EnumMap<BuiltInTrait, Boolean> builtinEnabled = new EnumMap<>(BuiltInTrait.class);
    /**
     * Insertion order fixes the order of save, encode, allRuntimes and revalidate. Keys are custom
     * trait ids.
     */
    private final LinkedHashMap<String, CustomTraitDefinition> customTraits = new LinkedHashMap<>();

    private CourierSettings() {
        for (BuiltInTrait trait : BuiltInTrait.values()) {
            builtinValues.put(trait, trait.defaultInternalValue());
            builtinEnabled.put(trait, true);
        }
    }

    /** Fresh catalogue holding only the shipped defaults. */
    public static CourierSettings defaults() {
        return new CourierSettings();
    }

    // --- built-in traits ---

    /** @return the stored internal value, or the trait's default if none is stored. */
    public double builtinInternalValue(BuiltInTrait trait) {
        return builtinValues.getOrDefault(trait, trait.defaultInternalValue());
    }

    public boolean builtinEnabled(BuiltInTrait trait) {
        return builtinEnabled.getOrDefault(trait, true);
    }

    /** Clamps into the trait's range. */
    public void setBuiltinInternalValue(BuiltInTrait trait, double internalValue) {
        // Values arriving from NBT or the network go through here, so they are stored already
        // clamped.
        builtinValues.put(trait, trait.effect().clampInternal(internalValue));
    }

    public void setBuiltinEnabled(BuiltInTrait trait, boolean enabled) {
        builtinEnabled.put(trait, enabled);
    }

    /** Restores a built-in trait to its shipped defaults (value + enabled). */
    public void resetBuiltin(BuiltInTrait trait) {
        builtinValues.put(trait, trait.defaultInternalValue());
        builtinEnabled.put(trait, true);
    }

    /** Restores every built-in trait to its shipped defaults; custom traits are untouched. */
    public void resetAllBuiltins() {
        for (BuiltInTrait trait : BuiltInTrait.values()) resetBuiltin(trait);
    }

    // --- custom traits ---

    /** Unmodifiable — editors must go through the explicit {@code putCustomTrait} API. */
    public Collection<CustomTraitDefinition> customTraits() {
        // The view is live, so later puts and removes show through it, and the definitions inside
        // stay mutable through setConflicted.
        return Collections.unmodifiableCollection(customTraits.values());
    }

    @Nullable
    public CustomTraitDefinition customTrait(String normalizedId) {
        return customTraits.get(normalizedId);
    }

    /**
     * Replaces any trait with the same id, keeping the old entry's position. No built-in id check
     * is done here.
     */
    public void putCustomTrait(CustomTraitDefinition definition) {
        customTraits.put(definition.id(), definition);
    }

    @Nullable
    public CustomTraitDefinition removeCustomTrait(String normalizedId) {
        return customTraits.remove(normalizedId);
    }

    // --- resolution ---

    /**
     * Resolves a trait id against the catalogue: built-ins first, then custom definitions.
     * Returns {@code null} for unknown ids.
     */
    @Nullable
    public TraitRuntime resolve(String traitId) {
        // An id that normalizes to empty resolves to nothing.
        String id = TraitNaming.normalize(traitId);
        if (id.isEmpty()) return null;

        // Built-ins are checked first, so a custom trait stored under a built-in id is never
        // returned here.
        BuiltInTrait builtin = BuiltInTrait.byId(id);
        if (builtin != null) {
            return new TraitRuntime(builtin.id(), builtin.displayName(), builtin.effect(),
                    builtinInternalValue(builtin), builtinEnabled(builtin), false, true,
                    builtin.ingredientText());
        }
        CustomTraitDefinition custom = customTraits.get(id);
        return custom == null ? null : custom.toRuntime();
    }

    /** All known traits (built-ins then custom) with current values. */
    public List<TraitRuntime> allRuntimes() {
        List<TraitRuntime> out = new ArrayList<>();
        for (BuiltInTrait trait : BuiltInTrait.values()) out.add(resolve(trait.id()));
        for (CustomTraitDefinition custom : customTraits.values()) out.add(custom.toRuntime());
        return out;
    }

    /**
     * The single durability multiplier applied to boots carrying the given traits: enabled
     * DURABILITY traits only, unknown ids and disabled traits contribute nothing.
     */
    public double combinedDurabilityMultiplier(List<String> traitIds) {
        // Unknown, disabled and non-durability ids are skipped; an empty list is still passed to
        // combineDurabilityMultipliers.
        List<Double> multipliers = new ArrayList<>();
        for (String id : traitIds) {
            TraitRuntime runtime = resolve(id);
            if (runtime != null && runtime.enabled() && runtime.effect() == TraitEffectType.DURABILITY) {
                multipliers.add(runtime.internalValue());
            }
        }
        return TraitMath.combineDurabilityMultipliers(multipliers);
    }

    // --- persistence (NBT) ---

    public CompoundTag save(CompoundTag tag) {
        tag.m_128405_(TAG_SETTINGS_VERSION, SETTINGS_VERSION);

        CompoundTag builtins = new CompoundTag();
        for (BuiltInTrait trait : BuiltInTrait.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128347_(TAG_VALUE, builtinInternalValue(trait));
            entry.m_128379_(TAG_ENABLED, builtinEnabled(trait));
            // Built-ins are keyed by id in a compound; custom traits go in a list in catalogue
            // order.
            builtins.m_128365_(trait.id(), entry);
        }
        tag.m_128365_(TAG_BUILTIN, builtins);

        ListTag customs = new ListTag();
        for (CustomTraitDefinition custom : customTraits.values()) {
            customs.add(custom.save());
        }
        tag.m_128365_(TAG_CUSTOM, customs);
        return tag;
    }

    /**
     * Loads a catalogue from NBT. Built-in entries are validated through the normal setters;
     * custom entries that {@link CustomTraitDefinition#load} rejects are dropped.
     */
    public static CourierSettings load(CompoundTag tag) {
        // Starts from defaults, so a missing entry or key keeps its shipped value.
        CourierSettings settings = defaults();

        // A key of the wrong NBT type is treated as absent.
        if (tag.m_128425_(TAG_BUILTIN, Tag.TAG_COMPOUND)) {
            CompoundTag builtins = tag.m_128469_(TAG_BUILTIN);
            for (BuiltInTrait trait : BuiltInTrait.values()) {
                if (!builtins.m_128425_(trait.id(), Tag.TAG_COMPOUND)) continue;
                CompoundTag entry = builtins.m_128469_(trait.id());
                if (entry.m_128441_(TAG_VALUE)) {
                    settings.setBuiltinInternalValue(trait, entry.m_128459_(TAG_VALUE));
                }
                if (entry.m_128441_(TAG_ENABLED)) {
                    settings.setBuiltinEnabled(trait, entry.m_128471_(TAG_ENABLED));
                }
            }
        }

        if (tag.m_128425_(TAG_CUSTOM, Tag.TAG_LIST)) {
            ListTag customs = tag.m_128437_(TAG_CUSTOM, Tag.TAG_COMPOUND);
            for (int i = 0; i < customs.size(); i++) {
                CustomTraitDefinition custom = CustomTraitDefinition.load(customs.m_128728_(i));
                // A rejected entry is skipped. With duplicate ids the last entry wins, at the
                // first entry's position.
                if (custom != null) settings.customTraits.put(custom.id(), custom);
            }
        }
        return settings;
    }

    // --- network (full snapshot) ---

    public void encode(FriendlyByteBuf buf) {
        // The field order here must match decode exactly: version, built-in count, then id, value
        // and flag per built-in, then custom count and entries.
        buf.m_130130_(SETTINGS_VERSION);
        buf.m_130130_(BuiltInTrait.values().length);
        for (BuiltInTrait trait : BuiltInTrait.values()) {
            // Decode reads ids with the same 48 limit; keep the two equal.
            buf.m_130072_(trait.id(), 48);
            buf.writeDouble(builtinInternalValue(trait));
            buf.writeBoolean(builtinEnabled(trait));
        }
        buf.m_130130_(customTraits.size());
        for (CustomTraitDefinition custom : customTraits.values()) {
            custom.toNetwork(buf);
        }
    }

    /**
     * Decode is treated as untrusted: counts are bounded before reading entries, built-in
     * entries are validated through the clamping setters, and a wrong version or out-of-range
     * count returns {@code null}.
     */
    @Nullable
    public static CourierSettings decode(FriendlyByteBuf buf) {
        int version = buf.m_130242_();
        // A version mismatch rejects the whole snapshot instead of reading a different shape.
        if (version != SETTINGS_VERSION) return null;
        CourierSettings settings = defaults();

        int builtinCount = buf.m_130242_();
        // The count is bounded before anything is allocated or read.
        if (builtinCount < 0 || builtinCount > 64) return null;
        for (int i = 0; i < builtinCount; i++) {
            String id = buf.m_130136_(48);
            double value = buf.readDouble();
            boolean enabled = buf.readBoolean();
            // Unknown built-in ids are ignored.
            BuiltInTrait trait = BuiltInTrait.byId(TraitNaming.normalize(id));
            if (trait != null) {
                settings.setBuiltinInternalValue(trait, value);
                settings.setBuiltinEnabled(trait, enabled);
            }
        }
        int customCount = buf.m_130242_();
        // Checked before reading entries; a bad count returns null even after the built-ins were
        // read.
        if (customCount < 0 || customCount > MAX_SYNCED_CUSTOM_TRAITS) return null;
        for (int i = 0; i < customCount; i++) {
            // A rejected entry is dropped, and decoding continues with the next one.
            CustomTraitDefinition custom = CustomTraitDefinition.fromNetwork(buf);
            // Custom ids that name a built-in are dropped, since resolve would never reach them.
            if (custom != null && BuiltInTrait.byId(custom.id()) == null) {
                settings.customTraits.put(custom.id(), custom);
            }
        }
        return settings;
    }

    /** Independent deep copy — editable without touching this catalogue. */
    public CourierSettings copy() {
        // Every built-in is overwritten from this catalogue, and each definition gets its own
        // copy().
        CourierSettings copy = defaults();
        copy.builtinValues.putAll(builtinValues);
        copy.builtinEnabled.putAll(builtinEnabled);
        for (Map.Entry<String, CustomTraitDefinition> entry : customTraits.entrySet()) {
            copy.customTraits.put(entry.getKey(), entry.getValue().copy());
        }
        return copy;
    }
}
