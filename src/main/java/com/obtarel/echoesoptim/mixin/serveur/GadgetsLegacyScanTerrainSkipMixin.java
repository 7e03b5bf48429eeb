/*
 * Intercepts the two nested-migration calls inside migrateLegacyStorage and runs each on the
 * CompoundTag returned by ChunkTerrainSkip.view instead of the full chunk tag. Both redirects keep
 * the same order: build the view, run the shadowed private migration on it, then copy it back with
 * writeBack. When view returns null, the shadowed method gets the untouched tag.
 */
package com.obtarel.echoesoptim.mixin.serveur;

import com.obtarel.echoesoptim.serveur.ChunkTerrainSkip;
import com.rieno.gadgetsandgizmos.content.LegacyAdvancedControllerChunkCleanup;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Dans {@code migrateLegacyStorage}, les migrations reçoivent une vue allégée du tag de chunk (sans le terrain),
 * puis le résultat est réécrit dans le tag d'origine. Sans vue disponible, l'appel d'origine est conservé.
 */
@Pseudo
@Mixin(value = LegacyAdvancedControllerChunkCleanup.class, remap = false)
public abstract class GadgetsLegacyScanTerrainSkipMixin {

    /**
     * This is bound to the target's private static method, so the body here is never executed.
     */
    @Shadow
    private static int migrateNestedLinkers(Tag chunkTag) {
        throw new AssertionError();
    }

    @Shadow
    private static int migrateNestedCtrlItems(Tag chunkTag, Level level) {
        throw new AssertionError();
    }

    @Redirect(method = "migrateLegacyStorage", at = @At(value = "INVOKE", target = "Lcom/rieno/gadgetsandgizmos/content/LegacyAdvancedControllerChunkCleanup;migrateNestedLinkers(Lnet/minecraft/nbt/Tag;)I"))
    private static int echoes$linkersSkipTerrain(Tag chunkTag) {

        CompoundTag lean = ChunkTerrainSkip.view(chunkTag);
        if (lean == null) {
            return migrateNestedLinkers(chunkTag);
        }

        int migrated = migrateNestedLinkers(lean);
        // This runs after the migration so that whatever it changed in the view is copied into
        // chunkTag; the cast relies on a non-null view implying chunkTag is a CompoundTag.
        ChunkTerrainSkip.writeBack(lean, (CompoundTag) chunkTag);
        return migrated;
    }

    @Redirect(method = "migrateLegacyStorage", at = @At(value = "INVOKE", target = "Lcom/rieno/gadgetsandgizmos/content/LegacyAdvancedControllerChunkCleanup;migrateNestedCtrlItems(Lnet/minecraft/nbt/Tag;Lnet/minecraft/world/level/Level;)I"))
    private static int echoes$ctrlItemsSkipTerrain(Tag chunkTag, Level level) {

        CompoundTag lean = ChunkTerrainSkip.view(chunkTag);
        if (lean == null) {
            return migrateNestedCtrlItems(chunkTag, level);
        }

        // This follows the same view, migrate and write-back order as for linkers, and level is
        // passed through untouched.
        int migrated = migrateNestedCtrlItems(lean, level);
        ChunkTerrainSkip.writeBack(lean, (CompoundTag) chunkTag);
        return migrated;
    }
}
