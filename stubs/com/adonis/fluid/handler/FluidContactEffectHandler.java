// Stand-in for the fluid mod's FluidContactEffectHandler: only what elsatec_core calls.
package com.adonis.fluid.handler;

public final class FluidContactEffectHandler {
}
