// Stand-in for Create Fishery Industry's HarpoonEnchantmentHandler: only what elsatec_core calls.
package com.adonis.createfisheryindustry.event;

public final class HarpoonEnchantmentHandler {
}
