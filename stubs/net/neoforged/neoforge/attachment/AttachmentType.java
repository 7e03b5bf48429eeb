// Stand-in for NeoForge's AttachmentType: only what elsatec_core calls.
package net.neoforged.neoforge.attachment;

/**
 * A kind of data attached to a holder; compared by identity.
 */
public final class AttachmentType<T> {
}
