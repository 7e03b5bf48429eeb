/*
 * Wraps each command that StunnedProcedure.execute sends through performPrefixedCommand and drops
 * one case: the command removing the movement speed modifier with id ECHOES$ID, when the source is
 * a living entity whose movement speed attribute exists but lacks that modifier. Every other
 * command, and this one under any other condition, goes to the original call unchanged.
 */
package com.obtarel.echoesoptim.mixin.s2;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.mcreator.better_falling.procedures.StunnedProcedure;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(value = StunnedProcedure.class, remap = false)
public abstract class BetterFallingIdleCommandMixin {
    /**
     * Matched by exact string equality, so any difference in spacing or case lets the command
     * execute normally.
     */
    @Unique
    private static final String ECHOES$REMOVE = "attribute @s minecraft:generic.movement_speed modifier remove 00000000-0000-0000-0000-000000000001";
    /**
     * Built from the same text that ends ECHOES$REMOVE, in the default namespace, and passed to
     * hasModifier.
     */
    @Unique
    private static final ResourceLocation ECHOES$ID = ResourceLocation.withDefaultNamespace("00000000-0000-0000-0000-000000000001");

    // Le remove ne fait rien si le modifier est absent.
    @WrapOperation(
            method = "execute(Lnet/neoforged/bus/api/Event;Lnet/minecraft/world/entity/Entity;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/commands/Commands;performPrefixedCommand(Lnet/minecraft/commands/CommandSourceStack;Ljava/lang/String;)V")
    )
    private static void echoes$skipNoOpRemove(Commands commands, CommandSourceStack source, String command, Operation<Void> original) {
        // A non-living source entity, or no entity at all, fails the instanceof test and falls
        // through to the original call.
        if (ECHOES$REMOVE.equals(command) && source.getEntity() instanceof LivingEntity living) {
            AttributeInstance speed = living.getAttributes().getInstance(Attributes.MOVEMENT_SPEED);

            // Sans instance, la commande est executee telle quelle.
            if (speed != null && !speed.hasModifier(ECHOES$ID)) {
                // Returning without calling original skips the command entirely.
                return;
            }
        }

        original.call(commands, source, command);
    }
}
