/*
 * Writes an en_us.snbt quest language file into the FTB Quests config folder, then reads a title
 * and two descriptions back through FtbQuestTranslations for a player. One description array opens
 * and closes on a single line with more keys after it, and another spans several lines; each must
 * give its single entry. Keys carry the quest id as sixteen upper-case hex digits, so id 0xA1B
 * becomes quest.0000000000000A1B.
 */
package com.obtarel.npcresearchbridge.ftb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

class FtbQuestTranslationsTest {
    @Test
    void anArrayClosedOnItsOpeningLineKeepsItsEntryAndTheKeysAfterIt() throws IOException {
        Path lang = FMLPaths.CONFIGDIR.get().resolve("ftbquests/quests/lang/en_us.snbt");
        Files.createDirectories(lang.getParent());
        Files.writeString(lang, """
                {
                    quest.0000000000000A1B.quest_desc: ["Plant the seeds."]
                    quest.0000000000000A1B.title: "Seeds"
                    quest.0000000000000C2D.quest_desc: [
                        "Mind the gears."
                    ]
                }
                """);
        ServerPlayer player = new ServerPlayer(new ServerLevel());
        Quest seeds = new Quest(new Chapter(), false);
        seeds.id = 0xA1B;
        Quest gears = new Quest(new Chapter(), false);
        gears.id = 0xC2D;
        assertEquals("Plant the seeds.", FtbQuestTranslations.questDescription(player, seeds));
        assertEquals("Seeds", FtbQuestTranslations.questTitle(player, seeds));
        assertEquals("Mind the gears.", FtbQuestTranslations.questDescription(player, gears));
        Files.delete(lang);
    }
}
