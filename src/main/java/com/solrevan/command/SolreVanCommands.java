/*
 * Builds the operator-only /solrevan tree and turns each subcommand into a read or an edit of the
 * catalogue that the server's saved data holds. A command about one existing trait first resolves
 * the typed name into a Target, then branches on built-in against custom, because the two are
 * stored through different setters. A successful edit returns through changed(), while every
 * refusal goes through refuse(), returns 0 and writes nothing. add() runs all of its checks before
 * it stores anything, so a refused add never leaves half a trait behind.
 */
package com.solrevan.command;

import com.solrevan.config.ConflictChecker;
import com.solrevan.config.CourierSettings;
import com.solrevan.config.CustomTraitDefinition;
import com.solrevan.config.SolreVanSavedData;
import com.solrevan.data.BuiltInTrait;
import com.solrevan.data.TraitEffectType;
import com.solrevan.data.TraitIds;
import com.solrevan.data.TraitMath;
import com.solrevan.data.TraitNaming;
import com.solrevan.data.TraitRuntime;
import com.solrevan.event.ServerEventHandler;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The {@code /solrevan} operator commands: list, read and edit the world's trait catalogue.
 *
 * <p>Every change ends in {@link ServerEventHandler#afterSettingsChange}, so it is saved, sent to
 * clients and applied to worn boots at once. A refusal says why and changes nothing.</p>
 */
public final class SolreVanCommands {

    /** Same limit as CustomTraitDefinition.load and the network codec, so an added trait always reloads. */
    private static final int MAX_NAME_LENGTH = 48;

    private SolreVanCommands() {}

    /**
     * A trait named as typed, resolved against one server's catalogue. {@code builtin} is null for a
     * custom trait.
     */
    private record Target(CourierSettings settings, TraitRuntime runtime, @Nullable BuiltInTrait builtin) {
        /**
         * Looks the definition up by the resolved id; callers use it only on the branch where
         * builtin is null.
         */
        CustomTraitDefinition custom() {
            return settings.customTrait(runtime.id());
        }
    }

    /**
     * Brigadier prefers a matching literal over the trait argument, so a trait whose id equals
     * list, get, reset, remove or add could not be reached through the bare-trait branch; add
     * refuses ids in TraitIds.RESERVED_WORDS. Both value and speed lead to the same setter, which
     * checks against the trait's own effect.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The ingredient is greedy because ids hold ':', '/' and '#', which a word cannot; the name is
        // quotable so a display name may hold spaces.
        event.getDispatcher().register(Commands.m_82127_("solrevan")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("list").executes(SolreVanCommands::list))
                .then(Commands.m_82127_("get").then(traitArgument().executes(SolreVanCommands::get)))
                .then(Commands.m_82127_("reset")
                        .then(Commands.m_82127_("all").executes(SolreVanCommands::resetAll))
                        .then(traitArgument().executes(SolreVanCommands::reset)))
                .then(Commands.m_82127_("remove").then(traitArgument().executes(SolreVanCommands::remove)))
                .then(Commands.m_82127_("add").then(Commands.m_82129_("name", StringArgumentType.string())
                        .then(Commands.m_82129_("effect", StringArgumentType.word())
                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg())
                        .then(Commands.m_82129_("ingredient", StringArgumentType.greedyString())
                                .executes(SolreVanCommands::add))))))
                .then(traitArgument()
                        .then(Commands.m_82127_("value").then(valueArgument()))
                        .then(Commands.m_82127_("speed").then(valueArgument()))
                        .then(Commands.m_82127_("true").executes(ctx -> setEnabled(ctx, true)))
                        .then(Commands.m_82127_("false").executes(ctx -> setEnabled(ctx, false)))));
    }

    private static RequiredArgumentBuilder<CommandSourceStack, String> traitArgument() {
        // A quotable string, so a typed display name with a space must be quoted, as in "Shiny
        // II"; target() normalizes it afterwards.
        return Commands.m_82129_("trait", StringArgumentType.string());
    }

    /** Unbounded here: each effect has its own range, refused with a message that names it. */
    private static RequiredArgumentBuilder<CommandSourceStack, Double> valueArgument() {
        // The setter runs only once a number is given; a bare /solrevan courier value matches no
        // executable node.
        return Commands.m_82129_("value", DoubleArgumentType.doubleArg()).executes(SolreVanCommands::setValue);
    }

    /**
     * The command result is the number of lines listed, so an empty catalogue reports 0. Lines go
     * only to the sender.
     */
    private static int list(CommandContext<CommandSourceStack> ctx) {
        List<TraitRuntime> traits = settings(ctx).allRuntimes();
        traits.forEach(trait -> tell(ctx, describe(trait), false));
        return traits.size();
    }

    /**
     * Reads only: nothing is saved, synced or broadcast.
     */
    private static int get(CommandContext<CommandSourceStack> ctx) {
        Target target = target(ctx);
        if (target == null) return 0;
        tell(ctx, describe(target.runtime()), false);
        return Command.SINGLE_SUCCESS;
    }

    private static int setValue(CommandContext<CommandSourceStack> ctx) {
        Target target = target(ctx);
        if (target == null) return 0;
        TraitEffectType effect = target.runtime().effect();
        // The number is in command units, the same units that isCommandValueValid checks and that
        // amount() prints.
        double value = DoubleArgumentType.getDouble(ctx, "value");
        // The range check comes before conversion, so a refused value never reaches toInternal.
        if (!effect.isCommandValueValid(value)) return refuse(ctx, outOfRange(effect, value));
        if (target.builtin() != null) {
            // toInternal maps command units to the stored form; for example courier value 30 (a
            // speed) is stored as 0.30.
            target.settings().setBuiltinInternalValue(target.builtin(), effect.toInternal(value));
        } else {
            target.custom().setInternalValue(effect.toInternal(value));
        }
        return changed(ctx, "Set " + target.runtime().displayName() + " to " + amount(effect, value) + ".");
    }

    /**
     * No comparison with the current state is made, so setting a trait to the state it already has
     * still saves, syncs and announces.
     */
    private static int setEnabled(CommandContext<CommandSourceStack> ctx, boolean enabled) {
        Target target = target(ctx);
        if (target == null) return 0;
        if (target.builtin() != null) {
            target.settings().setBuiltinEnabled(target.builtin(), enabled);
        } else {
            target.custom().setEnabled(enabled);
        }
        return changed(ctx, target.runtime().displayName() + " is now " + (enabled ? "enabled." : "disabled."));
    }

    /** Only built-ins have shipped defaults; a custom trait is whatever its add said. */
    private static int reset(CommandContext<CommandSourceStack> ctx) {
        Target target = target(ctx);
        if (target == null) return 0;
        String id = target.runtime().id();
        if (target.builtin() == null) {
            // The refusal points at remove, which is the only way back for a custom trait.
            return refuse(ctx, id + " is a custom trait and has no defaults; use /solrevan remove " + id + ".");
        }
        // Only this one built-in changes; other built-ins and all custom traits keep their values.
        target.settings().resetBuiltin(target.builtin());
        return changed(ctx, "Reset " + target.runtime().displayName() + " to its defaults.");
    }

    /**
     * Needs no trait argument; custom traits are left untouched, as the message says.
     */
    private static int resetAll(CommandContext<CommandSourceStack> ctx) {
        settings(ctx).resetAllBuiltins();
        return changed(ctx, "Reset every built-in trait to its defaults; custom traits are unchanged.");
    }

    private static int remove(CommandContext<CommandSourceStack> ctx) {
        Target target = target(ctx);
        if (target == null) return 0;
        String id = target.runtime().id();
        if (target.builtin() != null) {
            // The refusal points at the disable form, which keeps the trait in the catalogue.
            return refuse(ctx, id + " is built in and cannot be removed; use /solrevan " + id + " false to disable it.");
        }
        target.settings().removeCustomTrait(id);
        return changed(ctx, "Removed custom trait " + id + ".");
    }

    /**
     * The checks mirror what a stored trait must satisfy to load, plus the overlap rules that keep
     * one ingredient from meaning two upgrades at the crafting table.
     */
    private static int add(CommandContext<CommandSourceStack> ctx) {
        CourierSettings settings = settings(ctx);
        String name = StringArgumentType.getString(ctx, "name");
        // The id comes from the typed name and the display name keeps its typed form, e.g. "Heavy
        // Plating" gives id heavy_plating and display name Heavy Plating.
        String id = TraitNaming.normalize(name);
        String effectName = StringArgumentType.getString(ctx, "effect");
        // Null for an unknown effect; that is only checked after the name checks, so a bad name is
        // reported first.
        TraitEffectType effect = TraitEffectType.byName(effectName);
        double value = DoubleArgumentType.getDouble(ctx, "value");
        // Trimmed because the greedy argument keeps everything after the value, trailing spaces
        // included.
        String ingredient = StringArgumentType.getString(ctx, "ingredient").trim();
        boolean isTag = ingredient.startsWith("#");
        // The text after an optional leading '#' is parsed; malformed text such as Not:An:Id gives
        // null, which is refused below.
        ResourceLocation ingredientId = ResourceLocation.m_135820_(isTag ? ingredient.substring(1) : ingredient);

        // Checked on the normalized id: a name of 49 x characters is refused here with "1 to 48
        // characters".
        if (id.isEmpty() || id.length() > MAX_NAME_LENGTH) {
            return refuse(ctx, "A trait id must be 1 to " + MAX_NAME_LENGTH + " characters; '" + id + "' is not.");
        }
        // byInput also matches aliases, so shiny-2, which normalizes to shiny_2, is refused as a
        // built-in name.
        if (TraitIds.RESERVED_WORDS.contains(id) || BuiltInTrait.byInput(id) != null) {
            return refuse(ctx, "'" + id + "' is a command word or a built-in trait name; choose another name.");
        }
        // The display name is limited on its own, because trimming can make the id shorter than
        // the typed name.
        if (name.length() > MAX_NAME_LENGTH || TraitNaming.containsControlCharacters(name)) {
            return refuse(ctx, "A display name must be at most " + MAX_NAME_LENGTH + " characters, without control characters.");
        }
        if (effect == null) {
            return refuse(ctx, "Unknown effect '" + effectName + "'; use one of: "
                    + String.join(", ", TraitEffectType.canonicalNames()) + ".");
        }
        if (!effect.isCommandValueValid(value)) return refuse(ctx, outOfRange(effect, value));
        if (ingredientId == null) {
            return refuse(ctx, "'" + ingredient + "' is not an item id (namespace:path) or item tag (#namespace:path).");
        }
        // Only single items are looked up in the registry; a tag is accepted even while it is
        // empty and is only warned about after saving.
        if (!isTag && !ForgeRegistries.ITEMS.containsKey(ingredientId)) {
            return refuse(ctx, "No item is registered as " + ingredientId + ".");
        }
        ConflictChecker.IngredientSpec spec = new ConflictChecker.IngredientSpec(
                isTag ? CustomTraitDefinition.IngredientKind.TAG : CustomTraitDefinition.IngredientKind.ITEM, ingredientId);
        // Runs after every format check, so a malformed ingredient is never compared with the
        // others.
        String overlap = overlap(settings, id, spec);
        if (overlap != null) {
            return refuse(ctx, spec.text() + " overlaps " + overlap + "; each upgrade needs its own ingredient.");
        }

        // An add with an existing id overwrites that trait rather than refusing it, and overlap()
        // skips that trait for the same reason.
        boolean replacing = settings.customTrait(id) != null;
        settings.putCustomTrait(new CustomTraitDefinition(id, name, spec.kind(), ingredientId, effect,
                effect.toInternal(value), true, false, CustomTraitDefinition.CURRENT_DATA_VERSION));
        // The result is taken before the warning, so the tag warning follows the announcement and
        // cannot change the command's result.
        int result = changed(ctx, (replacing ? "Replaced " : "Added ") + describe(settings.resolve(id)));
        // The trait is already stored and enabled at this point; the warning does not undo it.
        if (isTag && ConflictChecker.isTagEmpty(ingredientId)) {
            tell(ctx, "Warning: tag " + spec.text() + " holds no items yet, so " + id
                    + " cannot be crafted until a datapack fills it.", true);
        }
        return result;
    }

    /** What the ingredient would clash with, named for the refusal, or null when it is free. */
    @Nullable
    private static String overlap(CourierSettings settings, String id, ConflictChecker.IngredientSpec spec) {
        // Checks run in a fixed order (boots, then built-ins, then customs), and the first clash
        // found is the one named; #forge:gems/diamonds is reported against the built-in courier.
        if (ConflictChecker.overlapsBoots(spec)) return "upgradeable boots";
        BuiltInTrait builtin = ConflictChecker.findBuiltinOverlap(spec);
        if (builtin != null) return "the built-in trait " + builtin.id() + " (" + builtin.ingredientText() + ")";
        // The trait being replaced is skipped: its old ingredient is about to go.
        for (CustomTraitDefinition other : settings.customTraits()) {
            if (!other.id().equals(id) && ConflictChecker.overlaps(spec, ConflictChecker.IngredientSpec.of(other))) {
                return "the custom trait " + other.id() + " (" + other.ingredientText() + ")";
            }
        }
        return null;
    }

    /** Always the saved data's own catalogue, the one afterSettingsChange marks dirty. */
    private static CourierSettings settings(CommandContext<CommandSourceStack> ctx) {
        // The catalogue belongs to the sender's server, so console and player commands edit the
        // same one.
        return SolreVanSavedData.get(ctx.getSource().m_81377_()).settings();
    }

    /**
     * Resolves the {@code trait} argument as typed: normalized, with built-in aliases such as
     * {@code shiny2}, then custom ids. An unknown name is refused here and gives null.
     */
    @Nullable
    private static Target target(CommandContext<CommandSourceStack> ctx) {
        CourierSettings settings = settings(ctx);
        String typed = StringArgumentType.getString(ctx, "trait");
        // A built-in is looked up through its canonical id, so shiny2 and "Shiny II" both reach
        // shiny_ii; any other text goes to resolve exactly as typed.
        BuiltInTrait builtin = BuiltInTrait.byInput(TraitNaming.normalize(typed));
        TraitRuntime runtime = settings.resolve(builtin != null ? builtin.id() : typed);
        if (runtime == null) {
            // The refusal is sent here, so callers only return 0 on null and add no second
            // message.
            refuse(ctx, "Unknown trait '" + typed + "'; /solrevan list shows every trait.");
            return null;
        }
        return new Target(settings, runtime, builtin);
    }

    /** One catalogue line, e.g. "Courier (courier): speed 10%, ingredient #forge:gems/diamonds". */
    private static String describe(TraitRuntime trait) {
        // The disabled and conflicted marks appear only when set, e.g. "Shiny II (shiny_ii): speed
        // 10%, disabled, ingredient ...".
        return trait.displayName() + " (" + trait.id() + "): " + trait.effect().id() + " "
                + amount(trait.effect(), trait.displayValue()) + (trait.enabled() ? "" : ", disabled")
                + (trait.conflicted() ? ", conflicted" : "") + ", ingredient " + trait.ingredientText();
    }

    /** A value in command units; speed is typed and shown in percent. */
    private static String amount(TraitEffectType effect, double commandValue) {
        // Speed 15 prints as 15%, while toughness 2 prints as 2, with no unit.
        return TraitMath.formatNumber(commandValue) + (effect == TraitEffectType.SPEED ? "%" : "");
    }

    private static String outOfRange(TraitEffectType effect, double value) {
        // Courier value 150 gives "150% is out of range: speed takes 0% to 100%.", with the limits
        // written in the same units the operator typed.
        return amount(effect, value) + " is out of range: " + effect.id() + " takes " + amount(effect, effect.commandMin())
                + " to " + amount(effect, effect.commandMax()) + ".";
    }

    /** The change is saved, synced and applied before it is announced. */
    private static int changed(CommandContext<CommandSourceStack> ctx, String message) {
        // Runs before the message is sent, so anyone who sees the broadcast line already has the
        // new settings.
        ServerEventHandler.afterSettingsChange(ctx.getSource().m_81377_());
        tell(ctx, message, true);
        return Command.SINGLE_SUCCESS;
    }

    private static void tell(CommandContext<CommandSourceStack> ctx, String message, boolean broadcast) {
        // Changes and the tag warning pass broadcast as true; list and get pass false, so their
        // lines go only to the sender.
        ctx.getSource().m_288197_(() -> Component.m_237113_(message), broadcast);
    }

    private static int refuse(CommandContext<CommandSourceStack> ctx, String reason) {
        ctx.getSource().m_81352_(Component.m_237113_(reason));
        // Zero is Brigadier's count for a command that did nothing, the same value a null Target
        // leads to.
        return 0;
    }
}
