// Stand-in for Fancy Block Particles's FancyBlockParticles: only what elsatec_core calls.
package hantonik.fbp;

import hantonik.fbp.config.FBPConfig;

public final class FancyBlockParticles {
    public static final FBPConfig CONFIG = new FBPConfig();

    private FancyBlockParticles() {
    }
}
