// Stand-in for Better Falling's StunnedProcedure: only what elsatec_core calls.
package net.mcreator.better_falling.procedures;

public final class StunnedProcedure {
}
