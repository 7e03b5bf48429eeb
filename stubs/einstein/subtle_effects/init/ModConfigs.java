// Stand-in for Subtle Effects' ModConfigs: only what elsatec_core calls.
package einstein.subtle_effects.init;

import me.fzzyhmstrs.fzzy_config.validation.ValidatedField;

public final class ModConfigs {
    public static final Environment ENVIRONMENT = new Environment();

    private ModConfigs() {
    }

    public static final class Environment {
        public final Fireflies fireflies = new Fireflies();
    }

    public static final class Fireflies {
        /**
         * Always true here; Subtle Effects reads it from its config.
         */
        public final ValidatedField<Boolean> firefliesEnabled = new ValidatedField<>(true);
    }
}
