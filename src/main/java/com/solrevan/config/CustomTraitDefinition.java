/*
 * Holds one operator-defined trait: its normalized id, display name, the item or item tag it is
 * crafted from, its effect type and a value clamped to that effect's range, plus mutable enabled
 * and conflicted flags. matchesMaterial tests a stack against the recorded item id or tag, and
 * toRuntime turns the definition into a TraitRuntime flagged as not built-in. save/load round-trip
 * it through NBT, and toNetwork/fromNetwork through a packet buffer. Both readers re-normalize the
 * id, replace an unusable display name with the id, and return null instead of building a
 * definition they cannot resolve.
 */
package com.solrevan.config;

import com.solrevan.data.TraitEffectType;
import com.solrevan.data.TraitNaming;
import com.solrevan.data.TraitRuntime;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Working definition of a custom trait matched by an item or item tag ingredient. */
public final class CustomTraitDefinition {

    public static final int CURRENT_DATA_VERSION = 1;

    /**
     * Keys shared by save and load; renaming one makes previously saved definitions unreadable.
     */
    static final String TAG_ID = "id";
    static final String TAG_DISPLAY_NAME = "display_name";
    static final String TAG_INGREDIENT_KIND = "ingredient_kind";
    static final String TAG_INGREDIENT_ID = "ingredient_id";
    static final String TAG_EFFECT = "effect";
    static final String TAG_VALUE = "value";
    static final String TAG_ENABLED = "enabled";
    static final String TAG_CONFLICTED = "conflicted";
    static final String TAG_DATA_VERSION = "data_version";

    /**
     * Serialized by id() in NBT but only as a boolean (true for TAG) on the network.
     */
    public enum IngredientKind {
        ITEM("item"),
        TAG("tag");

        private final String id;

        IngredientKind(String id) {
            this.id = id;
        }

        public String id() {
            return this.id;
        }

        /**
         * Lower-cases with Locale.ROOT, so "TAG" and "tag" both give TAG; null input and any
         * unknown id give null, which load treats as an unreadable entry.
         */
        @Nullable
        public static IngredientKind byId(String id) {
            if (id == null) {
                return null;
            }
            return switch (id.toLowerCase(Locale.ROOT)) {
                case "item" -> ITEM;
                case "tag" -> TAG;
                default -> null;
            };
        }
    }

    private final String id;
    private final String displayName;
    private final IngredientKind ingredientKind;
    private final ResourceLocation ingredientId;
    private final TraitEffectType effect;
    private final int dataVersion;
    /**
     * Kept in the effect's internal range because both the constructor and setInternalValue clamp
     * it.
     */
    private double internalValue;
    private boolean enabled;
    private boolean conflicted;
    /**
     * Built lazily from the final ingredientId, so a cached key can never go stale.
     */
    @Nullable
    private TagKey<Item> cachedTag;

    /**
     * internalValue is clamped, not rejected: a DURABILITY value of 15 is stored as 10, and a
     * SPEED value of 1.5 becomes 1.0 (100 percent).
     */
    public CustomTraitDefinition(String id, String displayName, IngredientKind ingredientKind, ResourceLocation ingredientId,
                                 TraitEffectType effect, double internalValue, boolean enabled, boolean conflicted,
                                 int dataVersion) {
        this.id = id;
        this.displayName = displayName;
        this.ingredientKind = ingredientKind;
        this.ingredientId = ingredientId;
        this.effect = effect;
        this.internalValue = effect.clampInternal(internalValue);
        this.enabled = enabled;
        this.conflicted = conflicted;
        this.dataVersion = dataVersion;
    }

    public String id() { return this.id; }

    public String displayName() { return this.displayName; }

    public IngredientKind ingredientKind() { return this.ingredientKind; }

    public ResourceLocation ingredientId() { return this.ingredientId; }

    public TraitEffectType effect() { return this.effect; }

    public double internalValue() { return this.internalValue; }

    public void setInternalValue(double internalValue) {
        this.internalValue = this.effect.clampInternal(internalValue);
    }

    public boolean enabled() { return this.enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean conflicted() { return this.conflicted; }

    public void setConflicted(boolean conflicted) { this.conflicted = conflicted; }

    public int dataVersion() { return this.dataVersion; }

    /**
     * A tag ingredient is prefixed with "#", the same form BuiltInTrait uses, so an id of
     * forge:gems shows as "#forge:gems".
     */
    public String ingredientText() {
        return (this.ingredientKind == IngredientKind.TAG ? "#" : "") + this.ingredientId;
    }

    /**
     * Creates the tag key whatever the ingredient kind; matchesMaterial only asks for it when the
     * kind is TAG.
     */
    public TagKey<Item> ingredientTagKey() {
        if (this.cachedTag == null) {
            this.cachedTag = ItemTags.create(this.ingredientId);
        }
        return this.cachedTag;
    }

    /** Returns true when the held material stack matches the recorded material. */
    public boolean matchesMaterial(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        // Tag ingredients match any item in the tag; item ingredients need the stack's registry
        // key to equal ingredientId exactly.
        if (this.ingredientKind == IngredientKind.TAG) {
            return stack.m_204117_(ingredientTagKey());
        }
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return this.ingredientId.equals(key);
    }

    /**
     * builtin is always false here, which separates these entries from BuiltInTrait values in the
     * runtime view.
     */
    public TraitRuntime toRuntime() {
        return new TraitRuntime(this.id, this.displayName, this.effect, this.internalValue, this.enabled, this.conflicted, false, ingredientText());
    }

    /**
     * The copy carries its own enabled, conflicted and value state, so changing it leaves this
     * instance untouched; its tag key is rebuilt on first use.
     */
    public CustomTraitDefinition copy() {
        return new CustomTraitDefinition(this.id, this.displayName, this.ingredientKind, this.ingredientId, this.effect,
                this.internalValue, this.enabled, this.conflicted, this.dataVersion);
    }

    /**
     * Writes every field under its TAG_ key, including dataVersion, so load can tell which layout
     * it is reading.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_(TAG_ID, this.id);
        tag.m_128359_(TAG_DISPLAY_NAME, this.displayName);
        tag.m_128359_(TAG_INGREDIENT_KIND, this.ingredientKind.id());
        tag.m_128359_(TAG_INGREDIENT_ID, this.ingredientId.toString());
        tag.m_128359_(TAG_EFFECT, this.effect.id());
        tag.m_128347_(TAG_VALUE, this.internalValue);
        tag.m_128379_(TAG_ENABLED, this.enabled);
        tag.m_128379_(TAG_CONFLICTED, this.conflicted);
        tag.m_128405_(TAG_DATA_VERSION, this.dataVersion);
        return tag;
    }

    /**
     * Returns null when the id, ingredient kind, ingredient location or effect cannot be resolved;
     * callers must skip such entries.
     */
    @Nullable
    public static CustomTraitDefinition load(CompoundTag tag) {
        // The id is normalized first, so the empty and 48-character checks apply to the normalized
        // form.
        String id = TraitNaming.normalize(tag.m_128461_(TAG_ID));
        if (id.isEmpty() || id.length() > 48) {
            return null;
        }
        String displayName = tag.m_128461_(TAG_DISPLAY_NAME);
        // A bad display name does not reject the entry; it falls back to the id.
        if (displayName.isEmpty() || TraitNaming.containsControlCharacters(displayName)
                || displayName.length() > 48) {
            displayName = id;
        }
        IngredientKind kind = IngredientKind.byId(tag.m_128461_(TAG_INGREDIENT_KIND));
        ResourceLocation ingredientId = ResourceLocation.m_135820_(tag.m_128461_(TAG_INGREDIENT_ID));
        TraitEffectType effectType = TraitEffectType.byName(tag.m_128461_(TAG_EFFECT));
        // All three lookups run before this single check, so any one failing to resolve drops the
        // whole entry.
        if (kind == null || ingredientId == null || effectType == null) {
            return null;
        }
        double value = effectType.clampInternal(tag.m_128459_(TAG_VALUE));
        // When m_128441_ reports no enabled key, the trait defaults to enabled; an absent data
        // version likewise defaults to 1.
        boolean enabled = !tag.m_128441_(TAG_ENABLED) || tag.m_128471_(TAG_ENABLED);
        boolean conflicted = tag.m_128471_(TAG_CONFLICTED);
        int dataVersion = tag.m_128441_(TAG_DATA_VERSION) ? tag.m_128451_(TAG_DATA_VERSION) : 1;
        return new CustomTraitDefinition(id, displayName, kind, ingredientId, effectType, value, enabled, conflicted, dataVersion);
    }

    /**
     * Field order and string limits here must match fromNetwork read for read, or every later
     * field is decoded from the wrong bytes.
     */
    public void toNetwork(FriendlyByteBuf buf) {
        buf.m_130072_(this.id, 48);
        buf.m_130072_(this.displayName, 48);
        // Only two kinds exist, so a single boolean is enough to carry the kind.
        buf.writeBoolean(this.ingredientKind == IngredientKind.TAG);
        buf.m_130085_(this.ingredientId);
        buf.m_130072_(this.effect.id(), 32);
        buf.writeDouble(this.internalValue);
        buf.writeBoolean(this.enabled);
        buf.writeBoolean(this.conflicted);
        buf.m_130130_(this.dataVersion);
    }

    /**
     * Returns null for an empty id or an unknown effect, which the caller has to handle.
     */
    @Nullable
    public static CustomTraitDefinition fromNetwork(FriendlyByteBuf buf) {
        // Every field is read before any validation, so the buffer is fully consumed even when the
        // entry is rejected.
        String id = TraitNaming.normalize(buf.m_130136_(48));
        String displayName = buf.m_130136_(48);
        boolean tag = buf.readBoolean();
        ResourceLocation ingredientId = buf.m_130281_();
        String effectId = buf.m_130136_(32);
        double internalValue = buf.readDouble();
        boolean enabled = buf.readBoolean();
        boolean conflicted = buf.readBoolean();
        int dataVersion = buf.m_130242_();
        TraitEffectType effect = TraitEffectType.byName(effectId);
        if (id.isEmpty() || effect == null) {
            return null;
        }
        // As in load, a bad display name is replaced by the id instead of rejecting the entry.
        if (displayName.isEmpty() || TraitNaming.containsControlCharacters(displayName)) {
            displayName = id;
        }
        return new CustomTraitDefinition(id, displayName, tag ? IngredientKind.TAG : IngredientKind.ITEM, ingredientId,
                effect, effect.clampInternal(internalValue), enabled, conflicted, dataVersion);
    }
}
