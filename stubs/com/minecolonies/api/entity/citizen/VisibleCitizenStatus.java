// Stand-in for MineColonies's VisibleCitizenStatus: only what elsatec_core calls.
package com.minecolonies.api.entity.citizen;

/**
 * What a citizen is shown doing, named by a translation key.
 */
public class VisibleCitizenStatus {
    private final String translationKey;

    public VisibleCitizenStatus(String translationKey) {
        this.translationKey = translationKey;
    }

    public String getTranslationKey() {
        return translationKey;
    }
}
