// Stand-in for TFMG's TFMGDataAttachments: only what elsatec_core calls.
package com.drmangotea.tfmg.registry;

import net.neoforged.neoforge.attachment.AttachmentType;

public final class TFMGDataAttachments {
    public static final AttachmentType<Object> FLUID_RESERVOIR = new AttachmentType<>();

    private TFMGDataAttachments() {
    }
}
