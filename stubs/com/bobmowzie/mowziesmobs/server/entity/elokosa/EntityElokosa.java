// Stand-in for Mowzie's Mobs' EntityElokosa: only what elsatec_core calls.
package com.bobmowzie.mowziesmobs.server.entity.elokosa;

public abstract class EntityElokosa {
}
