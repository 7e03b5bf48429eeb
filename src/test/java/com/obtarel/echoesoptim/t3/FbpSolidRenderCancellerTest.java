/*
 * Checks the MixinCanceller that ServiceLoader finds. It cancels FBP's block-state mixin targeting
 * BlockStateBase unless echoes_optim.properties sets FbpSolidRenderMixin to false, and it never
 * cancels another FBP mixin. Each case rewrites the file, then loads a canceller and asks it.
 */
package com.obtarel.echoesoptim.t3;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.ServiceLoader;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

/**
 * The canceller as MixinSquared finds it through its service file, asked about FBP's block-state mixin.
 */
class FbpSolidRenderCancellerTest {
    /**
     * The file sits in the FML config directory that the test environment reports.
     */
    private static final Path PROPERTIES = FMLPaths.CONFIGDIR.get().resolve("echoes_optim.properties");
    private static final String FBP_MIXIN = "hantonik.fbp.mixin.MixinBlockStateBase";

    private static boolean cancelsFbp(String properties) throws Exception {
        Files.createDirectories(PROPERTIES.getParent());
        // Deleting first makes a null argument mean there is no file at all.
        Files.deleteIfExists(PROPERTIES);
        if (properties != null) {
            Files.writeString(PROPERTIES, properties);
        }
        // ServiceLoader.load makes a new loader on each call, so the first provider is
        // instantiated anew for each case.
        MixinCanceller canceller = ServiceLoader.load(MixinCanceller.class).findFirst().orElseThrow();
        // Another FBP mixin name is never cancelled, whatever the file says.
        assertFalse(canceller.shouldCancel(List.of(), "hantonik.fbp.mixin.MixinOther"));
        return canceller.shouldCancel(List.of("net.minecraft.world.level.block.state.BlockBehaviour$BlockStateBase"), FBP_MIXIN);
    }

    @Test
    void cancelsFbpMixinUnlessOurFixIsSwitchedOff() throws Exception {
        assertTrue(cancelsFbp(null), "no file");
        // Values other than false, such as off, leave the cancel on.
        assertTrue(cancelsFbp("FbpSolidRenderMixin=off\n"), "only false switches it off");
        // Spaces around the key and value and a capital F are tolerated, so this line still
        // switches the cancel off.
        assertFalse(cancelsFbp("FbpSolidRenderMixin = False \n"));
        assertFalse(cancelsFbp("FbpSolidRenderMixin=\\u00zz\n"), "unreadable");
        // The file is removed so that other tests start without it.
        Files.deleteIfExists(PROPERTIES);
    }
}
