/*
 * Adds an early return to one Mixin-merged render handler in the Sodium world renderer class,
 * using ASM's tree API, when the sub-level list that handler fetches is empty. apply finds the
 * single handler by its descriptor and MixinMerged annotation, then checks its access flags, its
 * instruction fingerprint and the exact instructions around the list fetch. Only after every check
 * passes does it splice in a guard with a matching stack map frame. fingerprint turns the
 * instructions into canonical text, so the hash does not depend on label objects or on the owning
 * class's name. The class keeps no state between calls.
 */
package com.obtarel.createechoescore.perf;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.IincInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Inserts an early return into Sable's merged Sodium render handler when the client
 * sub-level list fetched by that handler is empty.
 */
public final class SableEmptyPassPatch implements Opcodes {

    /**
     * Dotted name of the class to patch; TARGET_INTERNAL converts it to the slash form that
     * ClassNode.name uses, which is the first thing apply compares.
     */
    public static final String TARGET_CLASS = "net.caffeinemc.mods.sodium.client.render.SodiumWorldRenderer";
    public static final String TARGET_INTERNAL = TARGET_CLASS.replace('.', '/');
    /**
     * Mixin class name that the MixinMerged annotation must carry in its mixin value for a method
     * to count as the handler.
     */
    public static final String SOURCE_MIXIN =
            "dev.ryanhcode.sable.mixin.sublevel_render.impl.sodium.SodiumWorldRendererMixin";
    public static final String SOURCE_INTERNAL = SOURCE_MIXIN.replace('.', '/');
    public static final String SUPPORTED_SABLE_VERSION = "2.0.6";
    public static final String SUPPORTED_SABLE_SHA256 =
            "9c199157843bf953a47dff625fc5bb41c01a90538d35ad18e6996bbcb8a617c2";
    public static final String SUPPORTED_SODIUM_VERSION = "0.8.13+mc1.21.1";
    public static final String SUPPORTED_SODIUM_SHA256 =
            "575d187b15328d7bddd8a9b1bee64333c22c14735f5780ec49eac0cd5503c08d";
    /**
     * Signature of the handler: a void method taking a RenderType, the chunk matrices, three
     * doubles and a trailing CallbackInfo, the shape of a Mixin inject handler. Each double takes
     * two local slots, which is part of why the list lands in slot 13.
     */
    public static final String HANDLER_DESCRIPTOR =
            "(Lnet/minecraft/client/renderer/RenderType;"
                    + "Lnet/caffeinemc/mods/sodium/client/render/chunk/ChunkRenderMatrices;"
                    + "DDD"
                    + "Lorg/spongepowered/asm/mixin/injection/callback/CallbackInfo;"
                    + ")V";

    /**
     * Annotation the Mixin transformer puts on methods it merges into a target; ownedBySable reads
     * its mixin value.
     */
    private static final String OWNER_ANNOTATION = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";
    /**
     * Hash the handler must produce; if its instructions differ in any detail the fingerprint
     * counts, apply leaves the class untouched.
     */
    private static final String EXPECTED_FINGERPRINT =
            "8b1b8c25e562a2f087ac11065a76e2d86a4d55a48b4894ca7cc5f898fb13030b";

    private SableEmptyPassPatch() {
    }

    /**
     * Returns true only after inserting the guard. Every check that fails returns false before the
     * only modification, the final insert, so a false result leaves classNode unchanged.
     */
    public static boolean apply(ClassNode classNode) {
        if (!TARGET_INTERNAL.equals(classNode.name)) return false;

        List<MethodNode> methods = new ArrayList<>(1);
        for (MethodNode method : classNode.methods) {
            if (HANDLER_DESCRIPTOR.equals(method.desc) && ownedBySable(method)) methods.add(method);
        }
        // No candidate and several candidates both abort, so the patch never picks between
        // methods.
        if (methods.size() != 1) return false;

        MethodNode method = methods.getFirst();
        // Abstract and native methods have no body, and the frame below puts this in slot 0, which
        // a static method would not have.
        if ((method.access & (ACC_ABSTRACT | ACC_NATIVE | ACC_SYNCHRONIZED | ACC_STATIC)) != 0) return false;
        if (!EXPECTED_FINGERPRINT.equals(fingerprint(method, classNode.name))) return false;
        // A method with try/catch blocks is rejected even when the fingerprint matches, because
        // the fingerprint hashes only instructions and not exception tables.
        if (method.tryCatchBlocks != null && !method.tryCatchBlocks.isEmpty()) return false;

        VarInsnNode containerStore = null;
        int containerFetches = 0;
        // Scans for every getAllSubLevels call; each one must be followed directly by ASTORE 13,
        // and one that is not aborts the whole patch rather than being skipped.
        for (AbstractInsnNode insn : method.instructions) {
            if (!(insn instanceof MethodInsnNode call)) continue;
            if (call.getOpcode() != INVOKEVIRTUAL
                    || !"dev/ryanhcode/sable/api/sublevel/ClientSubLevelContainer".equals(call.owner)
                    || !"getAllSubLevels".equals(call.name)
                    || !"()Ljava/util/List;".equals(call.desc)) continue;
            // nextReal skips labels, line numbers and frames, so debug info between the call and
            // the store does not matter.
            AbstractInsnNode store = nextReal(call.getNext());
            if (!(store instanceof VarInsnNode var) || var.getOpcode() != ASTORE || var.var != 13) return false;
            containerFetches++;
            containerStore = var;
        }
        // Exactly one fetch is allowed, which gives a single insertion point.
        if (containerFetches != 1 || containerStore == null) return false;
        // The instruction after the store must be NEW org/joml/Matrix4f, which pins the insertion
        // point to the expected code shape.
        AbstractInsnNode firstInstruction = nextReal(containerStore.getNext());
        if (!(firstInstruction instanceof TypeInsnNode first)
                || first.getOpcode() != NEW
                || !"org/joml/Matrix4f".equals(first.desc)) return false;

        // The guard loads the list from slot 13 and calls isEmpty; if the result is 0 (not empty),
        // IFEQ jumps past a RETURN, so an empty list ends the void handler early. The frame's 11
        // entries cover slots 0 to 13: this, RenderType, matrices, doubles at 3, 5 and 7 taking
        // two slots each, CallbackInfo at 9, dispatcher at 10, Minecraft at 11, float at 12 and
        // the List at 13.
        LabelNode notEmpty = new LabelNode();
        InsnList guard = new InsnList();
        guard.add(new VarInsnNode(ALOAD, 13));
        guard.add(new MethodInsnNode(INVOKEINTERFACE, "java/util/List", "isEmpty", "()Z", true));
        guard.add(new JumpInsnNode(IFEQ, notEmpty));
        guard.add(new InsnNode(RETURN));
        guard.add(notEmpty);
        // The scan stops at the first F_NEW frame; a method with no frames, or only compressed
        // ones, gets an F_FULL frame.
        boolean hasFrames = false;
        for (AbstractInsnNode insn : method.instructions) {
            if (insn instanceof FrameNode frame && frame.type == F_NEW) {
                hasFrames = true;
                break;
            }
        }
        // Frame at the guard's jump target: the handler's locals up to the stored sub-level list,
        // expanded when the method already uses expanded frames.
        guard.add(new FrameNode(hasFrames ? F_NEW : F_FULL,
                11,
                new Object[]{
                        classNode.name,
                        "net/minecraft/client/renderer/RenderType",
                        "net/caffeinemc/mods/sodium/client/render/chunk/ChunkRenderMatrices",
                        DOUBLE,
                        DOUBLE,
                        DOUBLE,
                        "org/spongepowered/asm/mixin/injection/callback/CallbackInfo",
                        "dev/ryanhcode/sable/sublevel/render/dispatcher/SubLevelRenderDispatcher",
                        "net/minecraft/client/Minecraft",
                        FLOAT,
                        "java/util/List"
                },
                0,
                new Object[]{}));
        // Inserting right after the ASTORE means slot 13 already holds the list when the guard
        // loads it, and the following NEW runs only on the not-empty branch.
        method.instructions.insert(containerStore, guard);
        return true;
    }

    /**
     * Returns the first instruction from insn onward that has a real opcode, or null if the list
     * ends first; ASM pseudo-nodes report opcode -1.
     */
    private static AbstractInsnNode nextReal(AbstractInsnNode insn) {
        while (insn != null && insn.getOpcode() < 0) insn = insn.getNext();
        return insn;
    }

    private static boolean ownedBySable(MethodNode method) {
        return owns(method.visibleAnnotations) || owns(method.invisibleAnnotations);
    }

    /**
     * AnnotationNode.values alternates names and values, so pairs are read at even indexes, and
     * the i + 1 bound skips a trailing unpaired entry. A null list, or null values, counts as no
     * match.
     */
    private static boolean owns(List<AnnotationNode> annotations) {
        if (annotations == null) return false;
        for (AnnotationNode annotation : annotations) {
            if (!OWNER_ANNOTATION.equals(annotation.desc) || annotation.values == null) continue;
            for (int i = 0; i + 1 < annotation.values.size(); i += 2) {
                if ("mixin".equals(annotation.values.get(i))
                        && SOURCE_MIXIN.equals(annotation.values.get(i + 1))) return true;
            }
        }
        return false;
    }

    /**
     * SHA-256 over the method's real instructions, with references to the owning class
     * canonicalized to {@code <self>} and jump targets to instruction ordinals.
     */
    public static String fingerprint(MethodNode method, String ownerName) {
        // In the first pass, each label maps to the number of real instructions before it, so it
        // names the instruction it precedes. For example, a label after three real instructions
        // gets 3, and any jump to it hashes as 3 whichever LabelNode object it is.
        Map<LabelNode, Integer> labelOrdinals = new IdentityHashMap<>();
        int ordinal = 0;
        for (AbstractInsnNode insn : method.instructions) {
            if (insn instanceof LabelNode label) {
                labelOrdinals.put(label, ordinal);
                continue;
            }
            if (insn.getOpcode() < 0) continue;
            ordinal++;
        }
        StringBuilder canonical = new StringBuilder();
        // The second pass writes one line per real instruction: the opcode, a colon, then the
        // operand in the form its node type uses.
        for (AbstractInsnNode insn : method.instructions) {
            if (insn.getOpcode() < 0) continue;
            canonical.append(insn.getOpcode()).append(':');
            if (insn instanceof VarInsnNode var) {
                canonical.append(var.var);
            } else if (insn instanceof FieldInsnNode field) {
                canonical.append(owner(field.owner, ownerName)).append('.').append(field.name)
                        .append(field.desc);
            } else if (insn instanceof MethodInsnNode call) {
                canonical.append(owner(call.owner, ownerName)).append('.').append(call.name)
                        .append(call.desc).append('/').append(call.itf);
            } else if (insn instanceof TypeInsnNode type) {
                canonical.append(type.desc);
            } else if (insn instanceof JumpInsnNode jump) {
                canonical.append(labelOrdinals.get(jump.label));
            } else if (insn instanceof LdcInsnNode ldc) {
                // Type constants are written as descriptors; other constants use their string
                // form.
                canonical.append(ldc.cst instanceof Type type ? type.getDescriptor() : ldc.cst);
            } else if (insn instanceof IntInsnNode intInsn) {
                canonical.append(intInsn.operand);
            } else if (insn instanceof IincInsnNode iinc) {
                canonical.append(iinc.var).append('/').append(iinc.incr);
            } else if (!(insn instanceof InsnNode)) {
                // Instruction kinds without a case, such as switches, still add their node class
                // name; a plain InsnNode contributes only its opcode.
                canonical.append("unsupported:").append(insn.getClass().getName());
            }
            canonical.append('\n');
        }
        try {
            // Digests the UTF-8 bytes of the canonical text and returns 64 lowercase hex
            // characters.
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest(canonical.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException exception) {
            // Every Java platform implementation must support SHA-256, so reaching this would mean
            // a broken runtime.
            throw new IllegalStateException("SHA-256 unavailable", exception);
        }
    }

    private static String owner(String owner, String selfName) {
        // Maps the method's own class to a fixed token, so the hash is the same whatever name the
        // owning class has.
        return owner.equals(selfName) ? "<self>" : owner;
    }
}
