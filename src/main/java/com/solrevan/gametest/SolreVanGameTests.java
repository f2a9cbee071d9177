/*
 * Game tests for the boot-upgrade mod, run against the live server, covering built-in and custom
 * trait recipes, durability scaling, attribute modifiers and settings persistence. Grids built by
 * grid() go through findRecipe(); craft() returns the assembled result, and assertNoRecipe()
 * checks that nothing matched. All tests share one settings object stored with the server, so any
 * test that changes it must undo the change through cleanup(). Multi-step tests wrap their steps
 * in cleanupOnFailure(), because steps after a failing one never run.
 */
package com.solrevan.gametest;

import com.solrevan.config.SolreVanSavedData;
import com.solrevan.config.CourierSettings;
import com.solrevan.config.CustomTraitDefinition;
import com.solrevan.data.BuiltInTrait;
import com.solrevan.data.CourierUpgradeData;
import com.solrevan.data.TraitEffectType;
import com.solrevan.data.TraitMath;
import com.solrevan.effect.AttributeRefresher;
import com.solrevan.registry.UpgradeableBoots;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * In-game verification suite. Each test places items in a crafting grid, looks the recipe up
 * through the server's {@link net.minecraft.world.item.crafting.RecipeManager}, and inspects
 * the resulting stacks.
 */
@GameTestHolder("solrevan")
@PrefixGameTestTemplate(false)
public class SolreVanGameTests {

    /**
     * Structure name given to every test; with the template prefix turned off by the class
     * annotation, it is used as written instead of being prefixed with the class name.
     */
    private static final String TEMPLATE = "empty";

    // -- grid helpers -------------------------------------------------------------------------

    /** A free-standing 3x3 grid with {@code input} placed row-major, packaged like a crafting screen. */
    private static CraftingContainer grid(ItemStack... input) {
        // The container needs an owning menu, so a throwaway anonymous menu is built with id -1;
        // its two overrides return an empty stack and true and carry no other logic.
        AbstractContainerMenu dummyMenu = new AbstractContainerMenu(MenuType.f_39968_, -1) {
            @Override
            public ItemStack m_7648_(Player player, int slot) {
                return ItemStack.f_41583_;
            }

            @Override
            public boolean m_6875_(Player player) {
                return true;
            }
        };
        // Always 3x3, so index i maps to row i / 3 and column i % 3; two inputs land in the first
        // two slots of the top row.
        TransientCraftingContainer container = new TransientCraftingContainer(dummyMenu, 3, 3);
        // Slots past input.length stay empty, so a call with one or two stacks leaves the rest of
        // the grid blank.
        for (int i = 0; i < input.length; i++) {
            container.m_6836_(i, input[i]);
        }
        return container;
    }

    /** Full crafting recipe lookup for the given grid. */
    private static Optional<CraftingRecipe> findRecipe(ServerLevel level, CraftingContainer container) {
        // Asks the server's recipe manager for the first crafting recipe matching this container;
        // it is empty when nothing matches, for example when a trait is disabled or already
        // present.
        return level.m_7465_().m_44015_(RecipeType.f_44107_, container, level);
    }

    /** Assemble the grid and return the crafted result (fails the test and returns an empty stack if no recipe matched). */
    private static ItemStack craft(GameTestHelper helper, ItemStack... input) {
        // The recipe is looked up and assembled against the same level, so the result reflects the
        // settings in force at this moment.
        ServerLevel level = helper.m_177100_();
        CraftingContainer container = grid(input);
        Optional<CraftingRecipe> recipe = findRecipe(level, container);
        if (recipe.isEmpty()) {
            helper.m_177284_("Expected a matching upgrade recipe but found none");
            return ItemStack.f_41583_;
        }
        // Assembles from the container itself, so the result is built from the stacks placed in
        // the grid and not from fresh items.
        return recipe.get().m_5874_(container, level.m_9598_());
    }

    /**
     * Unlike craft(), this never assembles anything; it only checks that the lookup for the given
     * grid comes back empty.
     */
    private static void assertNoRecipe(GameTestHelper helper, String message, ItemStack... input) {
        ServerLevel level = helper.m_177100_();
        Optional<CraftingRecipe> recipe = findRecipe(level, grid(input));
        // On failure the message names the recipe that wrongly matched; when the lookup is empty
        // the map is skipped and "?" is appended, but then the condition holds anyway.
        helper.m_246336_(recipe.isEmpty(), message + " (matched "
                + recipe.map(r -> r.m_6423_().toString()).orElse("?") + ")");
    }

    // -- settings helpers ---------------------------------------------------------------------

    private static CourierSettings settings(GameTestHelper helper) {
        // Reads the live settings from the server's saved data, so any change made through this
        // object is seen by every later lookup and by other tests until it is undone.
        return SolreVanSavedData.get(helper.m_177100_().m_7654_()).settings();
    }

    /**
     * Registers an item-based custom trait whose id also serves as its display name; internalValue
     * is stored as given, so 0.08 for a speed effect or 3.0 for durability.
     */
    private static void addCustom(GameTestHelper helper, String id, String item,
                                  TraitEffectType effect, double internalValue) {
        // The two boolean flags are fixed at true and false for every helper-made trait; tests
        // that need other states change them later through the settings object.
        CustomTraitDefinition definition = new CustomTraitDefinition(id, id,
                CustomTraitDefinition.IngredientKind.ITEM, new ResourceLocation(item),
                effect, internalValue, true, false, CustomTraitDefinition.CURRENT_DATA_VERSION);
        // Takes effect at once: the next recipe lookup already sees the new trait, with no reload
        // step in between.
        settings(helper).putCustomTrait(definition);
    }

    /**
     * Removes only the custom ids passed in, yet always resets every built-in, so even a test that
     * only toggles a built-in must call this, as disabled_builtin_does_not_craft does with no ids.
     */
    private static void cleanup(GameTestHelper helper, String... customIds) {
        CourierSettings settings = settings(helper);
        for (String id : customIds) {
            settings.removeCustomTrait(id);
        }
        // Runs after the removals, so built-ins are back to their defaults whether or not any
        // custom ids were given.
        settings.resetAllBuiltins();
    }

    /**
     * A sequence step that runs {@link #cleanup} when it fails: the steps after a failing one never
     * run, so a cleanup step at the end of the sequence would not either.
     */
    private static Runnable cleanupOnFailure(GameTestHelper helper, Runnable step, String... customIds) {
        // The wrapper only intercepts RuntimeException; the original exception is rethrown after
        // cleanup so the test still fails with its own message.
        return () -> {
            try {
                step.run();
            } catch (RuntimeException e) {
                // Must run before the rethrow, since once the exception leaves the step no later
                // step of the sequence gets another chance to reset the shared settings.
                cleanup(helper, customIds);
                throw e;
            }
        };
    }

    // -- recipe registration & crafting -------------------------------------------------------

    @GameTest(m_177046_ = TEMPLATE)
    public void builtin_recipes_add_traits(GameTestHelper helper) {
        // Each case pairs one built-in material with the trait id it should add; six cases, one
        // per built-in trait.
        List<TraitCase> cases = List.of(
                new TraitCase(new ItemStack(Items.f_42415_), "courier"),
                new TraitCase(new ItemStack(Items.f_41959_), "reinforced"),
                new TraitCase(new ItemStack(Items.f_42616_), "shiny"),
                new TraitCase(new ItemStack(Items.f_42110_), "shiny_ii"),
                new TraitCase(new ItemStack(Items.f_42418_), "swift"),
                new TraitCase(new ItemStack(Items.f_42791_), "super"));
        // Every case starts from a fresh, untouched boot stack, which is why exactly one trait is
        // expected afterwards.
        for (TraitCase c : cases) {
            // The boots go in the first slot and the material in the second; the recipe is
            // expected to find them anywhere in the grid.
            ItemStack result = craft(helper, new ItemStack(Items.f_42471_), c.material());
            helper.m_246336_(result.m_150930_(Items.f_42471_), "Result must remain the same boot item");
            helper.m_246336_(result.m_41613_() == 1, "Result count must be one");
            // Checks by trait id, so the result must carry the id string listed in the case, not
            // just any trait.
            helper.m_246336_(CourierUpgradeData.hasTrait(result, c.trait()),
                    "Expected trait " + c.trait() + " on the result");
            // Also rules out a recipe that adds extra traits alongside the intended one.
            helper.m_246336_(CourierUpgradeData.getTraitIds(result).size() == 1,
                    "Exactly one trait expected after one upgrade");
        }
        helper.m_177412_();
    }

    /**
     * Applies the same three materials in two different orders to fresh boots and expects the same
     * set of trait ids either way.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public void traits_stack_and_order_does_not_matter(GameTestHelper helper) {
        // Different ingredient orders, same final trait set.
        ItemStack a = craft(helper, new ItemStack(Items.f_42471_), new ItemStack(Items.f_42415_));
        // Each craft feeds the previous result back in as the boots, so traits accumulate across
        // steps.
        a = craft(helper, a, new ItemStack(Items.f_42616_));
        a = craft(helper, a, new ItemStack(Items.f_42418_));

        // Sequence B uses the same materials in a different order.
        ItemStack b = craft(helper, new ItemStack(Items.f_42471_), new ItemStack(Items.f_42418_));
        b = craft(helper, b, new ItemStack(Items.f_42415_));
        b = craft(helper, b, new ItemStack(Items.f_42616_));

        // Results are compared as sets, so the order in which trait ids are stored on the stack
        // plays no part.
        Set<String> expected = Set.of("courier", "shiny", "swift");
        helper.m_246336_(Set.copyOf(CourierUpgradeData.getTraitIds(a)).equals(expected),
                "Sequence A must yield courier+shiny+swift, got " + CourierUpgradeData.getTraitIds(a));
        helper.m_246336_(Set.copyOf(CourierUpgradeData.getTraitIds(b)).equals(expected),
                "Sequence B must yield the same trait set, got " + CourierUpgradeData.getTraitIds(b));
        helper.m_177412_();
    }

    /**
     * Uses a different boot item from most other tests, then applies all six built-in materials
     * one after another.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public void all_six_builtin_traits_coexist(GameTestHelper helper) {
        // Each step feeds the previous result back in; a failed match in craft() would return an
        // empty stack and break the chain.
        ItemStack boots = new ItemStack(Items.f_42475_);
        boots = craft(helper, boots, new ItemStack(Items.f_42415_));
        boots = craft(helper, boots, new ItemStack(Items.f_41959_));
        boots = craft(helper, boots, new ItemStack(Items.f_42616_));
        boots = craft(helper, boots, new ItemStack(Items.f_42110_));
        boots = craft(helper, boots, new ItemStack(Items.f_42418_));
        boots = craft(helper, boots, new ItemStack(Items.f_42791_));

        // Six ids are expected, one per material, so no later upgrade may drop or replace an
        // earlier one.
        helper.m_246336_(CourierUpgradeData.getTraitIds(boots).size() == 6,
                "All six built-in traits must coexist, got " + CourierUpgradeData.getTraitIds(boots));
        helper.m_177412_();
    }

    /**
     * A trait already on the boots must block the recipe for its own material.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public void reapplying_same_trait_is_rejected(GameTestHelper helper) {
        // The first craft adds courier; the same material is then offered again with that result.
        ItemStack solreVan = craft(helper, new ItemStack(Items.f_42471_), new ItemStack(Items.f_42415_));
        // The built-in Courier trait is already present; another diamond must not match.
        assertNoRecipe(helper, "Boots already containing Courier + Diamond must not craft",
                solreVan, new ItemStack(Items.f_42415_));
        helper.m_177412_();
    }

    /**
     * Every grid here must fail to match: extra boots, two materials, an unrelated item, no boots
     * at all, or a non-boot item in place of boots.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public void invalid_grids_are_rejected(GameTestHelper helper) {
        // One boot stack serves as the template for every grid below.
        ItemStack boots = new ItemStack(Items.f_42471_);
        // Two pairs of boots.
        assertNoRecipe(helper, "Two pairs of boots plus a material must not craft",
                boots.m_41777_(), boots.m_41777_(), new ItemStack(Items.f_42415_));
        // Two different upgrade materials.
        assertNoRecipe(helper, "Two different upgrade materials must not craft",
                boots.m_41777_(), new ItemStack(Items.f_42415_), new ItemStack(Items.f_42616_));
        // An unrelated extra item.
        assertNoRecipe(helper, "An unrelated extra item must reject the recipe",
                boots.m_41777_(), new ItemStack(Items.f_42415_), new ItemStack(Items.f_42398_));
        // Materials without boots.
        assertNoRecipe(helper, "A material without boots must not craft", new ItemStack(Items.f_42415_));
        // An item that is not tagged footwear.
        assertNoRecipe(helper, "Untagged footwear must not craft",
                new ItemStack(Items.f_42398_), new ItemStack(Items.f_42415_));
        helper.m_177412_();
    }

    /**
     * A disabled built-in must stop matching at once, and re-enabling it must make the recipe
     * match again without any reload.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public void disabled_builtin_does_not_craft(GameTestHelper helper) {
        // Changes the shared settings, so the finally block below resets them even if the check
        // fails.
        settings(helper).setBuiltinEnabled(BuiltInTrait.COURIER, false);
        try {
            assertNoRecipe(helper, "A disabled trait must not craft",
                    new ItemStack(Items.f_42471_), new ItemStack(Items.f_42415_));
        } finally {
            // cleanup() resets every built-in, which is what re-enables Courier before the craft
            // that follows.
            cleanup(helper);
        }
        // Re-enabled → crafts again immediately.
        ItemStack again = craft(helper, new ItemStack(Items.f_42471_), new ItemStack(Items.f_42415_));
        // Proves the reset is picked up by the very next lookup.
        helper.m_246336_(CourierUpgradeData.hasTrait(again, "courier"), "Re-enabled trait must craft again");
        helper.m_177412_();
    }

    /**
     * Boots carrying damage 40, enchantment level 2, a custom name and an extra tag key must come
     * out of an upgrade with all of them intact.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public void crafting_preserves_itemstack_data(GameTestHelper helper) {
        // Each of the following calls sets one of the values the assertions later compare against.
        ItemStack boots = new ItemStack(Items.f_42471_);
        boots.m_41721_(40);
        boots.m_41663_(Enchantments.f_44986_, 2);
        boots.m_41714_(Component.m_237113_("Postman's Pride"));
        boots.m_41784_().m_128359_("some_other_mod_data", "kept");
        // The grid gets this stack rather than the configured one; its trait list is checked after
        // crafting to show that assembling left it unchanged.
        ItemStack input = boots.m_41777_();

        // The only upgrade applied is Courier, so any difference besides the new trait points at
        // lost stack data.
        ItemStack result = craft(helper, input, new ItemStack(Items.f_42415_));

        helper.m_246336_(result.m_150930_(Items.f_42471_), "Item type must be preserved");
        helper.m_246336_(result.m_41773_() == 40, "Current damage must be preserved, got "
                + result.m_41773_());
        helper.m_246336_(EnchantmentHelper.m_44843_(Enchantments.f_44986_, result) == 2,
                "Enchantments must be preserved");
        helper.m_246336_(result.m_41786_().getString().equals("Postman's Pride"),
                "Custom name must be preserved");
        helper.m_246336_(result.m_41783_() != null && "kept".equals(result.m_41783_().m_128461_("some_other_mod_data")),
                "Unrelated NBT must be preserved");
        helper.m_246336_(CourierUpgradeData.hasTrait(result, "courier"), "Trait must be added");
        // The input must still have no traits, which shows the trait is written only to the result
        // stack.
        helper.m_246336_(CourierUpgradeData.getTraitIds(input).isEmpty(),
                "Grid input must not be mutated");
        helper.m_177412_();
    }

    /**
     * Mixes built-in and custom traits on one stack; each upgrade must keep what the earlier ones
     * added.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public void upgrades_preserve_existing_traits(GameTestHelper helper) {
        // The custom trait is keyed to the sugar item id, so the second craft below matches it.
        addCustom(helper, "gt_runner", "minecraft:sugar", TraitEffectType.SPEED, 0.08);
        try {
            // Order is built-in, then custom, then built-in, so preservation is checked in both
            // directions.
            ItemStack boots = craft(helper, new ItemStack(Items.f_42471_), new ItemStack(Items.f_42415_));
            boots = craft(helper, boots, new ItemStack(Items.f_42501_));
            boots = craft(helper, boots, new ItemStack(Items.f_42791_));
            // Compared as a set to ignore the order in which ids are stored.
            Set<String> ids = Set.copyOf(CourierUpgradeData.getTraitIds(boots));
            helper.m_246336_(ids.equals(Set.of("courier", "gt_runner", "super")),
                    "Built-in and custom traits must preserve each other, got " + ids);
        } finally {
            cleanup(helper, "gt_runner");
        }
        helper.m_177412_();
    }

    // -- custom traits ------------------------------------------------------------------------

    @GameTest(m_177046_ = TEMPLATE)
    public void custom_trait_recipe_lifecycle(GameTestHelper helper) {
        // Enabled, valid, unambiguous → crafts.
        addCustom(helper, "gt_custom", "minecraft:sugar", TraitEffectType.SPEED, 0.08);
        // Every state change below is undone before the next check, so each assertion exercises
        // one condition on its own.
        try {
            // Uses yet another boot item, showing that custom traits are not limited to one kind
            // of boots.
            ItemStack result = craft(helper, new ItemStack(Items.f_42479_), new ItemStack(Items.f_42501_));
            helper.m_246336_(result.m_150930_(Items.f_42479_), "Modded/vanilla boots stay the same item");
            helper.m_246336_(CourierUpgradeData.hasTrait(result, "gt_custom"), "Custom trait must be added");

            // Reapply-prevention.
            assertNoRecipe(helper, "Reapplying the same custom trait must be rejected",
                    result, new ItemStack(Items.f_42501_));

            // Disabled → does not craft.
            settings(helper).customTrait("gt_custom").setEnabled(false);
            // After re-enabling, the conflicted flag is tested next, starting from the same
            // baseline.
            assertNoRecipe(helper, "A disabled custom trait must not craft",
                    new ItemStack(Items.f_42479_), new ItemStack(Items.f_42501_));
            // Restored before the next check so that disabling does not hide the effect of the
            // conflict flag.
            settings(helper).customTrait("gt_custom").setEnabled(true);

            // Conflicted → does not craft.
            settings(helper).customTrait("gt_custom").setConflicted(true);
            // A conflicted definition stays registered but must not produce a recipe match.
            assertNoRecipe(helper, "A conflicted custom trait must not craft",
                    new ItemStack(Items.f_42479_), new ItemStack(Items.f_42501_));
            settings(helper).customTrait("gt_custom").setConflicted(false);

            // Removed → does not craft.
            settings(helper).removeCustomTrait("gt_custom");
            // Removal comes last because nothing can be restored after it; the finally block still
            // runs cleanup() so the built-ins are reset.
            assertNoRecipe(helper, "A removed custom trait must not craft",
                    new ItemStack(Items.f_42479_), new ItemStack(Items.f_42501_));
        } finally {
            // Also runs when an earlier check throws, so a failing step cannot leave gt_custom
            // registered for later tests.
            cleanup(helper, "gt_custom");
        }
        helper.m_177412_();
    }

    /**
     * Two custom traits sharing one material id must block the recipe, not pick one of them.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public void ambiguous_custom_materials_do_not_craft(GameTestHelper helper) {
        // Two custom traits sharing the same material must never craft.
        addCustom(helper, "gt_amb_a", "minecraft:sugar", TraitEffectType.SPEED, 0.05);
        // Same material as gt_amb_a but a different effect type, so the two definitions differ
        // only in their effect.
        addCustom(helper, "gt_amb_b", "minecraft:sugar", TraitEffectType.ARMOUR, 2.0);
        try {
            // Any match here would mean one of the two traits was chosen arbitrarily.
            assertNoRecipe(helper, "Two custom traits sharing one material must never craft arbitrarily",
                    new ItemStack(Items.f_42471_), new ItemStack(Items.f_42501_));
        } finally {
            cleanup(helper, "gt_amb_a", "gt_amb_b");
        }
        helper.m_177412_();
    }

    // -- effects & durability -----------------------------------------------------------------

    @GameTest(m_177046_ = TEMPLATE)
    public void durability_scaling_is_multiplicative(GameTestHelper helper) {
        // Base max durability of plain boots, taken before any trait is applied; every expected
        // value below is a whole multiple of it.
        int base = new ItemStack(Items.f_42471_).m_41776_();

        // Built-in Reinforced = 2.0x.
        ItemStack reinforced = craft(helper, new ItemStack(Items.f_42471_), new ItemStack(Items.f_41959_));
        // Reinforced's default value is 2.0, so base 100 would give 200.
        helper.m_246336_(reinforced.m_41776_() == base * 2,
                "Reinforced must double durability: " + reinforced.m_41776_() + " vs base " + base);

        // Two custom durability traits (3.0x * 4.0x) on top → base * 24.
        addCustom(helper, "gt_durable", "minecraft:obsidian", TraitEffectType.DURABILITY, 3.0);
        // Two custom durability traits with multipliers 3.0 and 4.0, each keyed to its own
        // material.
        addCustom(helper, "gt_ancient", "minecraft:flint", TraitEffectType.DURABILITY, 4.0);
        try {
            // Reinforced 2.0 times gt_durable 3.0 gives 6, so base 100 would give 600.
            ItemStack six = craft(helper, reinforced, new ItemStack(Items.f_41999_));
            helper.m_246336_(six.m_41776_() == base * 6,
                    "Reinforced 2x + Durable 3x must give 6x, got " + six.m_41776_());
            // Adding gt_ancient gives 2 x 3 x 4 = 24, or 2400 for base 100.
            ItemStack twentyFour = craft(helper, six, new ItemStack(Items.f_42484_));
            helper.m_246336_(twentyFour.m_41776_() == base * 24,
                    "2x * 3x * 4x must give 24x, got " + twentyFour.m_41776_());

            // Current damage is preserved by the scaling.
            ItemStack damaged = new ItemStack(Items.f_42471_);
            // A fresh stack with damage 40, used to show that raising max durability does not
            // reset or scale current damage.
            damaged.m_41721_(40);
            // Reinforced doubles max durability, yet current damage must stay exactly 40.
            ItemStack upgraded = craft(helper, damaged, new ItemStack(Items.f_41959_));
            helper.m_246336_(upgraded.m_41773_() == 40, "Current damage must remain unchanged, got "
                    + upgraded.m_41773_());

            // Disabling a built-in removes its contribution, leaving only the 3x trait.
            settings(helper).setBuiltinEnabled(BuiltInTrait.REINFORCED, false);
            // No craft happens here: the existing `six` stack is queried again and now reports
            // base * 3, so max durability is worked out from live settings each time it is asked
            // for, not stored on the stack.
            helper.m_246336_(six.m_41776_() == base * 3,
                    "Disabling Reinforced must leave only the 3x trait, got " + six.m_41776_());
            settings(helper).setBuiltinEnabled(BuiltInTrait.REINFORCED, true);
            // Re-enabling restores 2 x 3 = 6 on the same stack, again without crafting.
            helper.m_246336_(six.m_41776_() == base * 6, "Re-enabling Reinforced must restore 6x");

            // Editing the built-in's tuning changes the result.
            settings(helper).setBuiltinInternalValue(BuiltInTrait.REINFORCED, 4.0);
            // Reinforced's value becomes 4.0; `six` carries only Reinforced and gt_durable, so 4 x
            // 3 = 12, and gt_ancient's 4.0 does not apply.
            helper.m_246336_(six.m_41776_() == base * 12,
                    "Reinforced edited to 4x must give 12x with the 3x trait, got " + six.m_41776_());

            // Non-boots are never affected.
            helper.m_246336_(new ItemStack(Items.f_42385_).m_41776_()
                    == Items.f_42385_.m_41462_(), "Non-boot items must be unaffected");
        } finally {
            // Resets the Reinforced value and enabled state and removes both custom traits, even
            // if an assertion above threw.
            cleanup(helper, "gt_durable", "gt_ancient");
        }
        helper.m_177412_();
    }

    /**
     * Checks the two clamps in TraitMath directly, without crafting or settings.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public void durability_multiplier_is_clamped(GameTestHelper helper) {
        // Four 10.0 multipliers give 10000, which must be clamped to 1000.
        double combined = TraitMath.combineDurabilityMultipliers(List.of(10.0, 10.0, 10.0, 10.0));
        helper.m_246336_(combined == 1000.0,
                "Combined multiplier must clamp to 1000, got " + combined);
        // 1073741823 times 1000 exceeds the int range, so the scaled value must clamp to
        // Integer.MAX_VALUE instead of wrapping around.
        int scaled = TraitMath.scaleMaxDamage(1073741823, 1000.0);
        helper.m_246336_(scaled == Integer.MAX_VALUE, "Overflow must clamp to Integer.MAX_VALUE, got " + scaled);
        helper.m_177412_();
    }

    /**
     * Equips upgraded boots on an armor stand, then alternates setting changes with checks of its
     * attribute modifiers across a chained sequence of steps.
     */
    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public void attributes_apply_and_refresh(GameTestHelper helper) {
        // A custom armour trait of 3.0 is added alongside the built-ins Courier and Shiny.
        addCustom(helper, "gt_plating", "minecraft:iron_block", TraitEffectType.ARMOUR, 3.0);
        ItemStack boots;
        try {
            boots = craft(helper, new ItemStack(Items.f_42471_), new ItemStack(Items.f_42415_));
            boots = craft(helper, boots, new ItemStack(Items.f_42616_));
            boots = craft(helper, boots, new ItemStack(Items.f_41913_));
        } catch (RuntimeException e) {
            // Crafting happens before the sequence exists, so a failure here needs its own cleanup
            // and rethrow, or gt_plating would remain registered.
            cleanup(helper, "gt_plating");
            throw e;
        }

        // The stand wearing the boots is the loaded entity whose attributes are read in every step
        // below.
        ArmorStand stand = helper.m_177176_(EntityType.f_20529_, new BlockPos(1, 1, 1));
        stand.m_20242_(true);
        stand.m_8061_(EquipmentSlot.FEET, boots);

        // Modifier UUIDs come from the trait id plus the effect id, so each step can look up one
        // trait's modifier directly.
        UUID courierUuid = TraitMath.modifierUuid("courier", TraitEffectType.SPEED.id());
        UUID shinyUuid = TraitMath.modifierUuid("shiny", TraitEffectType.SPEED.id());
        UUID platingUuid = TraitMath.modifierUuid("gt_plating", TraitEffectType.ARMOUR.id());

        // Each step except the last is wrapped with cleanupOnFailure, because a failing step stops
        // the sequence before the final cleanup step can run.
        helper.m_177425_().m_177546_(5, cleanupOnFailure(helper, () -> {
            AttributeInstance speed = stand.m_21051_(Attributes.f_22279_);
            AttributeInstance armor = stand.m_21051_(Attributes.f_22284_);
            // Courier and Shiny are both speed traits but have separate UUIDs, so both modifiers
            // sit on the same attribute.
            AttributeModifier courier = speed.m_22111_(courierUuid);
            AttributeModifier shiny = speed.m_22111_(shinyUuid);
            AttributeModifier plating = armor.m_22111_(platingUuid);
            // Courier's default is 0.10 applied as MULTIPLY_BASE, so a base speed of 0.1 would
            // gain 0.01.
            helper.m_246336_(courier != null && courier.m_22218_() == 0.10
                            && courier.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE,
                    "Courier must apply +10% MULTIPLY_BASE movement speed");
            // Shiny adds its own 0.05 modifier rather than replacing Courier's.
            helper.m_246336_(shiny != null && shiny.m_22218_() == 0.05,
                    "Shiny must stack alongside Courier (+5%)");
            // The custom armour value of 3.0 is applied as a flat ADDITION to armor.
            helper.m_246336_(plating != null && plating.m_22218_() == 3.0
                            && plating.m_22217_() == AttributeModifier.Operation.ADDITION,
                    "Custom armour trait must apply +3 ADDITION armor");
        }, "gt_plating")).m_177562_(cleanupOnFailure(helper, () -> {
            // Editing a value must refresh already-equipped, loaded entities immediately.
            settings(helper).setBuiltinInternalValue(BuiltInTrait.COURIER, 0.20);
            // Changing the settings alone is not enough; refreshAll pushes the new value onto
            // entities that are already loaded.
            AttributeRefresher.refreshAll(helper.m_177100_().m_7654_());
        }, "gt_plating")).m_177546_(2, cleanupOnFailure(helper, () -> {
            AttributeInstance speed = stand.m_21051_(Attributes.f_22279_);
            AttributeModifier courier = speed.m_22111_(courierUuid);
            helper.m_246336_(courier != null && courier.m_22218_() == 0.20,
                    "Edited Courier value must refresh on loaded entities immediately");
            // Counts modifiers carrying Courier's UUID to show the refresh replaced the old
            // modifier instead of adding a second one.
            long courierModifiers = speed.m_22122_().stream()
                    .filter(m -> m.m_22209_().equals(courierUuid)).count();
            // A count of 2 would mean the 0.10 modifier survived next to the new 0.20 one.
            helper.m_246336_(courierModifiers == 1, "No duplicate modifiers may accumulate");
        }, "gt_plating")).m_177562_(cleanupOnFailure(helper, () -> {
            // Disabling a trait must remove its attribute.
            settings(helper).setBuiltinEnabled(BuiltInTrait.COURIER, false);
            AttributeRefresher.refreshAll(helper.m_177100_().m_7654_());
        }, "gt_plating")).m_177546_(2, cleanupOnFailure(helper, () -> {
            // After disabling and refreshing, Courier's modifier must be gone while Shiny's stays.
            AttributeInstance speed = stand.m_21051_(Attributes.f_22279_);
            helper.m_246336_(speed.m_22111_(courierUuid) == null,
                    "Disabled Courier must be removed from loaded entities");
            // Disabling one speed trait must not strip other modifiers on the same attribute.
            helper.m_246336_(speed.m_22111_(shinyUuid) != null,
                    "Shiny must remain while Courier is disabled");
        }, "gt_plating")).m_177562_(() -> {
            // Remove the custom trait, reset built-ins and refresh loaded entities.
            cleanup(helper, "gt_plating");
            // Refreshing after cleanup pulls the custom and edited values back off loaded
            // entities, leaving no modified attributes behind for later tests.
            AttributeRefresher.refreshAll(helper.m_177100_().m_7654_());
        }).m_177543_();
    }

    // -- determinism & survival ---------------------------------------------------------------

    @GameTest(m_177046_ = TEMPLATE)
    public void speed_uuids_are_deterministic_and_unique(GameTestHelper helper) {
        // Calling twice with identical arguments must yield equal UUIDs; changing either the trait
        // or the effect must change the UUID.
        UUID a1 = TraitMath.modifierUuid("courier", "speed");
        UUID a2 = TraitMath.modifierUuid("courier", "speed");
        UUID b = TraitMath.modifierUuid("swift", "speed");
        UUID c = TraitMath.modifierUuid("courier", "armour");
        // Determinism is what lets the attribute test find a modifier again by its UUID across
        // refreshes.
        helper.m_246336_(a1.equals(a2), "Same trait+effect must always derive the same UUID");
        helper.m_246336_(!a1.equals(b), "Different traits must never share a UUID");
        helper.m_246336_(!a1.equals(c), "Different effects must never share a UUID");
        helper.m_177412_();
    }

    /**
     * The registry scan must flag every listed boot item and leave out a non-wearable item and
     * both chest and head equipment.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public void all_boot_items_are_auto_imported(GameTestHelper helper) {
        // Checks the auto-detected set itself, independent of any recipe lookup.
        Set<Item> autoDetected = UpgradeableBoots.autoDetectedBoots();
        // Six boot items, each expected in the detected set.
        for (Item boots : List.of(Items.f_42463_, Items.f_42467_, Items.f_42479_,
                Items.f_42471_, Items.f_42475_, Items.f_42483_)) {
            helper.m_246336_(autoDetected.contains(boots),
                    "Registry scan must auto-import " + boots + " as upgradeable");
        }
        // Each of these three negative cases must stay out of the set.
        helper.m_246336_(!autoDetected.contains(Items.f_42398_), "Non-boots must not be imported");
        helper.m_246336_(!autoDetected.contains(Items.f_42741_), "Chest equipment must not be imported");
        helper.m_246336_(!autoDetected.contains(Items.f_42468_), "Head equipment must not be imported");
        // Auto-imported boots pass the upgradeable check.
        helper.m_246336_(UpgradeableBoots.isUpgradeableBoots(new ItemStack(Items.f_42483_)),
                "Auto-imported boots must pass the upgradeable check");
        helper.m_177412_();
    }

    /**
     * Saves a settings object to a fresh tag, loads it back, and compares both built-in and custom
     * fields.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public void settings_survive_nbt_roundtrip(GameTestHelper helper) {
        // Built from defaults rather than the server's settings, so this test changes no shared
        // state and needs no cleanup.
        CourierSettings original = CourierSettings.defaults();
        original.setBuiltinInternalValue(BuiltInTrait.SUPER, 0.30);
        original.setBuiltinEnabled(BuiltInTrait.SUPER, false);
        original.putCustomTrait(new CustomTraitDefinition("gt_saved", "Heavy Plating",
                CustomTraitDefinition.IngredientKind.TAG, new ResourceLocation("forge", "ingots/steel"),
                TraitEffectType.TOUGHNESS, 2.0, true, false, CustomTraitDefinition.CURRENT_DATA_VERSION));

        // save() writes into the empty tag passed in, and load() builds a separate settings object
        // from that tag.
        CourierSettings reloaded = CourierSettings.load(original.save(new CompoundTag()));
        // Exact equality is expected because the value must come back as stored, with no rounding
        // or rescaling.
        helper.m_246336_(reloaded.builtinInternalValue(BuiltInTrait.SUPER) == 0.30,
                "Built-in value must survive the NBT round-trip");
        helper.m_246336_(!reloaded.builtinEnabled(BuiltInTrait.SUPER),
                "Built-in enabled state must survive the NBT round-trip");
        CustomTraitDefinition saved = reloaded.customTrait("gt_saved");
        // Covers a tag-based ingredient and the toughness effect, neither of which the item-based
        // addCustom() helper produces.
        helper.m_246336_(saved != null && saved.displayName().equals("Heavy Plating")
                        && saved.ingredientKind() == CustomTraitDefinition.IngredientKind.TAG
                        && saved.effect() == TraitEffectType.TOUGHNESS
                        && saved.internalValue() == 2.0,
                "Custom definitions must survive the NBT round-trip");
        helper.m_177412_();
    }
}
