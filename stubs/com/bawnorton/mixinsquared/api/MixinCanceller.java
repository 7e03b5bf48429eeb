// Stand-in for MixinSquared's MixinCanceller: only what elsatec_core calls.
package com.bawnorton.mixinsquared.api;

import java.util.List;

/**
 * Found through META-INF/services; asked once per mixin whether to drop it.
 */
public interface MixinCanceller {
    boolean shouldCancel(List<String> targetClassNames, String mixinClassName);
}
