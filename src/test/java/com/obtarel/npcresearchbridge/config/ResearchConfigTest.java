/*
 * Runs the mentor config through a full cycle against the real config folder. It removes
 * daisy.json and reloads so the default is copied back, then reads it. Next it overwrites the file
 * and reloads to read the edit, and deletes the file at the end.
 */
package com.obtarel.npcresearchbridge.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarel.createechoescore.TestMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ResearchConfigTest {
    @Test
    void aDefaultIsCopiedOnceAndAnEditedFileIsRead() throws IOException {
        TestMod.modBus();
        Path mentors = ResearchConfig.configRoot().resolve("mentors");
        Path daisy = mentors.resolve("daisy.json");
        Files.deleteIfExists(daisy);
        ResearchConfig.reload();
        // The lookup " Daisy " finds daisy, so surrounding spaces and case are ignored.
        assertEquals("Daisy Bramble", ResearchConfig.loadMentor(" Daisy ").orElseThrow().displayName());
        assertTrue(Files.isRegularFile(daisy));

        Files.writeString(daisy, """
                {"display_name": "", "ftb_quest_sequence": [
                  {"ftb_quest_id": "0x1A2B", "status": "keep_daisy"}, {"ftb_quest_id": "NEEDS_ID", "status": "KEEP"},
                  {"ftb_quest_id": "FF", "status": "KEEP_NYX"}]}""");
        // The edit is not seen before reload; the earlier load is still served.
        assertEquals("Daisy Bramble", ResearchConfig.loadMentor("daisy").orElseThrow().displayName());
        ResearchConfig.reload();
        assertEquals(17, ResearchConfig.listMentorIds().size());
        MentorConfig edited = ResearchConfig.loadMentor("daisy").orElseThrow();
        // The id comes from the file name and stands in for the blank name.
        assertEquals("daisy", edited.displayName());
        // Of the three entries only the first stays active, its id read as hex with the 0x prefix.
        assertEquals(List.of(0x1A2BL), edited.activeEntries().stream().map(MentorConfig.ResearchEntry::questIdLong).toList());

        assertTrue(ResearchConfig.loadMentor("nobody").isEmpty());
        Files.delete(daisy);
    }
}
