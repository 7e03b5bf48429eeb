// Stand-in for Progressive Stages' StageId: only what elsatec_core calls.
package com.enviouse.progressivestages.common.api;

public record StageId(String name) {
    @Override
    public String toString() {
        return name;
    }
}
