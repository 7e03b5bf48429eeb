/*
 * Tests the bytecode patch on hand-built ASM class nodes: target makes a class holding the given
 * methods, and handler makes a private handler$render method with the patch's descriptor,
 * optionally tagged with a MixinMerged annotation naming its source mixin. Every apply call here
 * must report false and leave the handler body alone. fingerprint is checked to treat field reads
 * on the owning class alike whatever that class is called.
 */
package com.obtarel.createechoescore.perf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

class SableEmptyPassPatchTest {
    private static ClassNode target(String name, MethodNode... handlers) {
        ClassNode node = new ClassNode();
        node.name = name;
        node.methods.addAll(List.of(handlers));
        return node;
    }

    private static MethodNode handler(String mixin) {
        MethodNode method = new MethodNode(Opcodes.ACC_PRIVATE, "handler$render", SableEmptyPassPatch.HANDLER_DESCRIPTOR, null, null);
        // A null mixin gives an untagged method, one not merged from any mixin.
        if (mixin != null) {
            AnnotationNode merged = new AnnotationNode("Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;");
            // ASM stores annotation values as alternating names and values, so this holds the
            // single entry mixin set to the given class name.
            merged.values = new ArrayList<>(List.of("mixin", mixin));
            method.invisibleAnnotations = new ArrayList<>(List.of(merged));
        }
        method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        method.instructions.add(new FieldInsnNode(Opcodes.GETFIELD, SableEmptyPassPatch.TARGET_INTERNAL, "level", "Ljava/lang/Object;"));
        method.instructions.add(new InsnNode(Opcodes.RETURN));
        return method;
    }

    @Test
    void classesAndHandlersItMustNotTouchAreLeftAlone() {
        MethodNode owned = handler(SableEmptyPassPatch.SOURCE_MIXIN);
        // The right handler in a class other than the target is ignored.
        assertFalse(SableEmptyPassPatch.apply(target("net/minecraft/client/renderer/LevelRenderer", owned)));
        assertFalse(SableEmptyPassPatch.apply(target(SableEmptyPassPatch.TARGET_INTERNAL, handler(null))));
        assertFalse(SableEmptyPassPatch.apply(target(SableEmptyPassPatch.TARGET_INTERNAL, handler("other.mod.SodiumWorldRendererMixin"))));
        // Two matching handlers in one class are refused as well.
        assertFalse(SableEmptyPassPatch.apply(target(SableEmptyPassPatch.TARGET_INTERNAL, owned, handler(SableEmptyPassPatch.SOURCE_MIXIN))));
        // One Sable handler whose body is not the pinned one.
        assertFalse(SableEmptyPassPatch.apply(target(SableEmptyPassPatch.TARGET_INTERNAL, owned)));
        // The handler still has its three instructions, so none of the refused calls rewrote it.
        assertEquals(3, owned.instructions.size());
    }

    @Test
    void theFingerprintIgnoresTheOwningClassNameButNotOtherOwners() {
        MethodNode method = handler(null);
        // A copy whose field read names a renamed class, fingerprinted with that same class as
        // owner, matches the original fingerprinted with the target name.
        assertEquals(SableEmptyPassPatch.fingerprint(method, SableEmptyPassPatch.TARGET_INTERNAL),
                SableEmptyPassPatch.fingerprint(readingFrom("a/Renamed"), "a/Renamed"));
        // The unchanged method checked against a different owner no longer matches, since its
        // field read now points at a foreign class.
        assertNotEquals(SableEmptyPassPatch.fingerprint(method, SableEmptyPassPatch.TARGET_INTERNAL),
                SableEmptyPassPatch.fingerprint(method, "a/Renamed"));
    }

    private static MethodNode readingFrom(String owner) {
        MethodNode copy = handler(null);
        ((FieldInsnNode) copy.instructions.get(1)).owner = owner;
        return copy;
    }
}
