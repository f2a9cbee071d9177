package com.solrevan.mixin;

import com.solrevan.data.DurabilityScaling;

import net.minecraft.world.item.ItemStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Scales upgraded boots' max damage by their durability traits. Forge 1.20.1 posts no event for
 * max damage, so getMaxDamage is hooked here. The multipliers are read live from the settings
 * rather than stored on the stack, so a settings change applies to boots that already exist.
 */
@Mixin(ItemStack.class)
public abstract class ItemStackMixin {

    /** Replaces every value getMaxDamage ({@code m_41776_}) returns with the scaled one. */
    @Inject(method = "m_41776_", at = @At("RETURN"), cancellable = true, remap = false)
    private void solrevan$scaleMaxDamage(CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(DurabilityScaling.scaledMaxDamage((ItemStack) (Object) this, cir.getReturnValue()));
    }
}
